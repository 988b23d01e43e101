/*
 * Supplies the standard toolbar, a copy bound to the player of each of the first nine items in
 * ItemRegistry.items, and opens a ToolBinScreen sized to the scaled window.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

public final class DefaultToolbarProvider extends ToolbarProvider {
    public DefaultToolbarProvider(LocalPlayer player) {
        super(player);
    }

    @Override
    public final HeldItem[] createItems() {
        HeldItem[] items = new HeldItem[9];

        for(int i = 0; i < 9; ++i) {
            // This expects entries at indices 0 through 8.
            items[i] = ItemRegistry.items.get(i).copyFor(super.player);
        }

        return items;
    }

    @Override
    public final void openScreen(CliffBlaster game, LocalPlayer player) {
        game.setScreen(new ToolBinScreen(game, game.getScaledWidth(), game.getScaledHeight(), player));
    }
}
