/*
 * A non-opaque, non-full block whose faces are also skipped wherever the queried cell is itself
 * glass.
 */
package unnamed;

public final class GlassBlock
    extends Block
{

    public GlassBlock()
    {
        super(9, 9);
    }

    @Override
    public final boolean isFullCube()
    {
        return false;
    }

    @Override
    public final boolean isOpaque()
    {
        return false;
    }

    @Override
    protected final boolean shouldRenderFace(World world, int x, int y, int z, int side)
    {
        // Draws the face only if the base test passes and the block at the given coordinates is
        // not glass.
        return super.shouldRenderFace(world, x, y, z, side) && world.getBlockId(x, y, z) != id;
    }
}
