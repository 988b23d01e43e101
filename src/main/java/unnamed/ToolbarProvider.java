/*
 * Strategy behind a player's toolbar: createItems builds the items, and openScreen shows a screen
 * for the given player.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

public abstract class ToolbarProvider {
    LocalPlayer player;

    public ToolbarProvider(LocalPlayer player) {
        this.player = player;
    }

    public abstract HeldItem[] createItems();

    public abstract void openScreen(CliffBlaster game, LocalPlayer player);
}
