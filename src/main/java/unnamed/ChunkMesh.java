/*
 * Holds one 16 by 16 chunk of columns: its corner position, three consecutive GL display lists
 * drawn one per pass, and culling bounds built around the chunk centre at half world height. The
 * owning ChunkRenderer queues it for rebuild.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class ChunkMesh
{
	public int posX, posZ;
	public int displayList = GL11.glGenLists(3);
	private ChunkRenderer renderer;
	Bounds bounds;
    public World world;
    
    public static long rebuildCount = 0;

	ChunkMesh(int posX, int posZ, ChunkRenderer renderer, World world)
	{
		this.posX = posX;
		this.posZ = posZ;
		this.renderer = renderer;
        this.world = world;
		this.bounds = new Bounds(posX+8, world.height/2, posZ + 8, world.height/2+2);
	}

	public final void enqueue()
	{
		// contains is a linear scan that keeps each mesh queued at most once.
		if(!renderer.pending.contains(this))
			renderer.pending.push(this);
	}

    public final void render(int pass)
    {
        GL11.glCallList(this.displayList + pass);
    }

    public final float distanceSquared(float x, float z)
    {
        return (x - this.posX) * (x - this.posX) + (z - this.posZ) * (z - this.posZ);
    }
}
