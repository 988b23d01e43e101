/*
 * Dynamite that replaces itself with a LitDynamite entity and empties its cell in three cases:
 * when it is added next to a cell flagged with bits 1 and 2, when it is caught in an explosion,
 * and when a player removes it.
 */
package unnamed;

public final class DynamiteBlock
    extends Block
{

    public DynamiteBlock()
    {
        super(22, 22);
        // fuseTicks has no initializer, so this 100 stays; topTexture and bottomTexture are
        // already set by now because field initializers run right after super.
        fuseTicks = 100;
        setReactsToPlacement(true);
    }

    /**
     * Lava (flag bits 1 and 2) in any of the 27 surrounding cells lights the dynamite with a fuse
     * of 100 ticks and empties its cell.
     */
    @Override
    public final void onBlockAdded(World world, int x, int y, int z)
    {
        for(int yPos = y - 1; yPos <= y + 1; yPos++)
            for(int i = z - 1; i <= z + 1; i++)
                for(int j = x - 1; j <= x + 1; j++)
                    if((world.getFlags(j, yPos, i) & 1) != 0 && (world.getFlags(j, yPos, i) & 2) != 0)
                    {
                        world.entities.add(new LitDynamite(world, this, x, y, z, fuseTicks));
                        world.setBlock(x, y, z, 0);
                        return;
                    }

    }

    @Override
    public final int getTexture(int side)
    {
        // Side 0 shows tile 24, side 1 shows tile 23, and every other side uses textureIndex.
        return side != 0 && side != 1 ? textureIndex : side == 0 ? topTexture : bottomTexture;
    }

    private int fuseTicks;
    private int topTexture = 24;
    private int bottomTexture = 23;

    @Override
    public final void onBlockExploded(World world, int x, int y, int z, float chance)
    {
        // The fuse scales with the explosion's chance and is rounded up: a chance of 0.35 gives 4
        // ticks, and a chance of 0 gives 0.
        world.entities.add(new LitDynamite(world, this, x, y, z, (int)Math.ceil(10F * chance)));
        world.setBlock(x, y, z, 0);
    }

    @Override
    public final void onRemovedByPlayer(World world, LocalPlayer player, int x, int y, int z)
    {
        // The base removal handling runs first, then the full 100-tick fuse starts.
        super.onRemovedByPlayer(world, player, x, y, z);
        world.entities.add(new LitDynamite(world, this, x, y, z, fuseTicks));
        world.setBlock(x, y, z, 0);
    }

}
