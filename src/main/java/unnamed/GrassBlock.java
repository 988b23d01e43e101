/*
 * Grass that reverts to dirt when it is added at an unlit cell.
 */
package unnamed;

public final class GrassBlock
    extends Block
{

    public GrassBlock()
    {
        super(2, 1);
        setReactsToPlacement(true);
    }

    @Override
    public final int getTexture(int side)
    {
        // Side 0 uses textureIndex, side 1 uses the next tile, and every other side uses the tile
        // after that.
        return side == 0 ? textureIndex : side != 1 ? textureIndex + 2 : textureIndex + 1;
    }

    @Override
    public final void onBlockAdded(World world, int x, int y, int z)
    {
        if(!world.isLit(x, y, z))
        {
            world.setBlock(x, y, z, DIRT.id);
            return;
        } else
        {
            return;
        }
    }

}
