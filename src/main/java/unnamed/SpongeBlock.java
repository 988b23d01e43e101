/*
 * A sponge acts on the 5 by 5 by 5 cube that reaches radius cells from it on each axis.
 * hasSpongeNearby scans that cube for FluidBlock.isFlowable. Placing a sponge clears every cell in
 * its cube whose flag bit 1 is set and removes every LitDynamite in world.entities, wherever it
 * is. Removing a sponge notifies each cell in the cube with id 0, which
 * FluidBlock.onNeighborChanged does not filter out.
 */
package unnamed;

import java.util.Iterator;

public final class SpongeBlock extends Block
{
    public SpongeBlock()
    {
        super(16, 16);
    }

    private final static int radius = 2;

    public static boolean hasSpongeNearby(World world, int x, int y, int z)
    {
        for (int aY = y - radius; aY <= y + radius; aY++)
            for (int aZ = z - radius; aZ <= z + radius; aZ++)
                for (int aX = x - radius; aX <= x + radius; aX++)
                    if (world.getBlockId(aX, aY, aZ) == Block.SPONGE.id)
                        return true;

        return false;
    }

    @Override
    public final void onBlockSet(World world, int x, int y, int z)
    {
        for (int aY = y - radius; aY <= y + radius; aY++)
            for (int aZ = z - radius; aZ <= z + radius; aZ++)
                for (int aX = x - radius; aX <= x + radius; aX++)
                    if ((world.getFlags(aX, aY, aZ) & 1) != 0)
                        world.setBlock(aX, aY, aZ, 0);

        Iterator<MovingEntity> itr = world.entities.iterator();
        while (itr.hasNext())
        {
            MovingEntity entity;
            if ((entity = itr.next()) instanceof LitDynamite)
            {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                itr.remove();
                entity.removeSelf();
            }
        }
    }

    @Override
    public final void onBlockRemoved(World world, int x, int y, int z)
    {
        for (int aY = y - radius; aY <= y + radius; aY++)
            for (int aZ = z - radius; aZ <= z + radius; aZ++)
                for (int aX = x - radius; aX <= x + radius; aX++)
                    world.notifyNeighbors(aX, aY, aZ, 0);
    }
}
