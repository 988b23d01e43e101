/*
 * Orders chunk meshes farthest first from the camera's x and z, comparing squared distances
 * truncated to int.
 */
package unnamed;

import java.util.Comparator;

public final class ChunkDepthComparator
    implements Comparator<ChunkMesh>
{
    public final int compare(ChunkMesh chunkA, ChunkMesh chunkB)
    {
        return (int)(chunkB.distanceSquared(Camera.getX(), Camera.getZ()) - chunkA.distanceSquared(Camera.getX(), Camera.getZ()));
    }
}
