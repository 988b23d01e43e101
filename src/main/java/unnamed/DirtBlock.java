/*
 * Dirt that becomes grass when it is added at a lit cell next to grass.
 */
package unnamed;

public final class DirtBlock
    extends Block
{

    protected DirtBlock()
    {
        super(3, 2);
        setReactsToPlacement(true);
    }

    @Override
    public final void onBlockAdded(World world, int x, int y, int z)
    {
        // Scans the 3 by 3 by 3 cube around and including this cell; the first grass found turns
        // this cell into grass and ends the scan, and an unlit cell is left unchanged.
        if(world.isLit(x, y, z))
        {
            for(int i = y - 1; i <= y + 1; i++)
            {
                for(int j = z - 1; j <= z + 1; j++)
                {
                    for(int k = x - 1; k <= x + 1; k++)
                        if(world.getBlockId(k, i, j) == GRASS.id)
                        {
                            world.setBlock(x, y, z, GRASS.id);
                            return;
                        }

                }

            }

        }
    }

}
