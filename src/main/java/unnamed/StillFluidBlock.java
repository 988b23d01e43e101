package unnamed;

public final class StillFluidBlock extends FluidBlock
{
    public StillFluidBlock(int id, int textureIndex, int tickRate, byte flags)
    {
        // Bit 4 is always added to the given light opacity.
        super(id, textureIndex, tickRate, (byte)(flags | 4));
        setReactsToPlacement(false);
    }

    @Override
    public final void onBlockAdded(World world, int x, int y, int z)
    {
        System.out.println("Not flowing! (This should not have been called!!!)");
    }

    @Override
    public final void onNeighborChanged(World world, int x, int y, int z, int neighborId)
    {
        if (neighborId != Block.SPONGE.id)
        {
            // Turn into the moving fluid
            world.setBlock(x, y, z, this.id - 1);
            ((FluidBlock)Block.blocksById[this.id - 1]).startFlow(world, x, y, z);
        }
    }

    @Override
    public final void onBlockSet(World world, int x, int y, int z)
    {
        // Still fluid does nothing when set or on a scheduled update; only a neighbour change sets
        // it moving again.
        ;
    }

    @Override
    public final void onScheduledUpdate(World world, int x, int y, int z)
    {
        ;
    }
}
