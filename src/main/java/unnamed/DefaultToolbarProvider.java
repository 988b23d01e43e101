package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

/**
 * Fills the toolbar from the first nine registered items.
 */
public final class DefaultToolbarProvider extends ToolbarProvider {
    public DefaultToolbarProvider(LocalPlayer player) {
        super(player);
        // This list is built and then discarded.
        int[] blockIds = {Block.LAVA.id, Block.STONE.id, Block.DIRT.id, Block.GRASS.id, Block.STONE_BRICKS.id,
                Block.WOOD_PLANKS.id, Block.TRAMPOLINE.id, Block.ELEVATOR.id, Block.PLANT.id, Block.GLASS.id,
                Block.LOG.id, Block.LEAVES.id, Block.SPONGE.id, Block.ROSE.id, Block.DANDELION.id, Block.SAND.id,
                Block.GRAVEL.id};
    }

    @Override
    public final HeldItem[] createItems() {
        HeldItem[] items = new HeldItem[9];

        for(int i = 0; i < 9; ++i) {
            // Needs at least nine entries in the registry, or get throws.
            items[i] = ((HeldItem)ItemRegistry.items.get(i)).copyFor(super.player);
        }

        return items;
    }

    @Override
    public final void openScreen(CliffBlaster game, LocalPlayer player) {
        game.setScreen(new ToolBinScreen(game, game.getScaledWidth(), game.getScaledHeight(), player));
    }
}
