package unnamed;

public final class GravityBlock extends Block
{
    public GravityBlock(int id, int textureIndex)
    {
        super(id, textureIndex);
    }

    @Override
    public final void onBlockSet(World world, int x, int y, int z)
    {
        // Falls when the block below is air or a fluid (flag bit 1).
        if (world.getBlockId(x, y - 1, z) == 0 || (world.getFlags(x, y - 1, z) & 1) != 0)
            world.spawnFallingBlock(x, y, z);
    }

    @Override
    public final void onNeighborChanged(World world, int x, int y, int z, int neighborId)
    {
        // Only a neighbour emptied to air can trigger the fall check.
        if (neighborId == 0 && (world.getBlockId(x, y - 1, z) == 0 || (world.getFlags(x, y - 1, z) & 1) != 0))
            world.spawnFallingBlock(x, y, z);
    }

    @Override
    public final void onScheduledUpdate(World world, int x, int y, int z)
    {
        // The scheduled update turns the block into a moving entity and empties its cell straight
        // away.
        world.entities.add(new LandingBlock(world, this, x, y, z));
        world.setBlock(x, y, z, 0);
    }

    @Override
    public final long getTickRate()
    {
        return 4;
    }
}
