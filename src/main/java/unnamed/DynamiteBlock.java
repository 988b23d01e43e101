package unnamed;

public final class DynamiteBlock
    extends Block
{

    public DynamiteBlock()
    {
        super(22, 22);
        amount = 100;
        setTransparent(true);
    }

    /**
     * The first of the 27 surrounding cells with both flag bits 1 and 2 set spawns a pickup of 100
     * and zeroes the metadata.
     */
    @Override
    public final void onBlockAdded(World world, int x, int y, int z)
    {
        for(int yPos = y - 1; yPos <= y + 1; yPos++)
            for(int i = z - 1; i <= z + 1; i++)
                for(int j = x - 1; j <= x + 1; j++)
                    if((world.getFlags(j, yPos, i) & 1) != 0 && (world.getFlags(j, yPos, i) & 2) != 0)
                    {
                        world.entities.add(new LitDynamite(world, this, x, y, z, amount));
                        world.setBlock(x, y, z, 0);
                        return;
                    }

    }

    @Override
    public final int getTexture(int side)
    {
        // Side 0 gives topTexture (24), side 1 gives bottomTexture (23), and other sides give
        // textureIndex.
        return side != 0 && side != 1 ? textureIndex : side == 0 ? topTexture : bottomTexture;
    }

    private int amount;
    private int topTexture = 24;
    private int bottomTexture = 23;

    @Override
    public final void onBlockExploded(World world, int x, int y, int z, float chance)
    {
        world.entities.add(new LitDynamite(world, this, x, y, z, (int)Math.ceil(10F * chance)));
        world.setBlock(x, y, z, 0);
    }

    @Override
    public final void onBlockPlacedBy(World world, LocalPlayer player, int x, int y, int z)
    {
        super.onBlockPlacedBy(world, player, x, y, z);
        world.entities.add(new LitDynamite(world, this, x, y, z, 100));
        world.setBlock(x, y, z, 0);
    }

}
