/*
 * Shows a panel with every registered item as a grid of buttons, and a click puts that item on the
 * given player's toolbar. If a toolbar slot already holds an equal item, that slot is selected
 * instead. Otherwise the selected slot gets a copy made for the player. Either way the screen
 * closes.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import org.lwjgl.opengl.GL11;

public final class ToolBinScreen extends GuiScreen {

	private int panelWidth = 300;
	private int panelHeight = 160;
	/**
	 * Field initializers run after the superclass constructor, so these use the width and height
	 * it has just set.
	 */
	private int x = width / 2 - panelWidth / 2;
	private int y = height / 2 - panelHeight / 2;
	private String title = "Tool Bin";
	private int titleX;
	private LocalPlayer player;

	public ToolBinScreen(CliffBlaster game, int width, int height, LocalPlayer player) {
		super(game, width, height);
		this.player = player;
		init();
	}
	
	public final void init() {
		widgets.clear();
		titleX = width / 2 - game.font.getStringWidth(title) / 2;
		
		for (int i = 0; i < ItemRegistry.items.size(); i++) {
			// Items are laid out twelve to a row at 24-pixel spacing, so index 12 starts the
			// second row. Each button id is the registry index that onButtonClick reads back.
			widgets.add(new ItemButton(i, x + 6 + 24 * (i % 12), y + 20 + 24 * (i / 12), game.font, game, (ItemRegistry.items.get(i))));
		}
	}
	
	
	public final void draw() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// This is reset on every frame, so while the panel is open the value stays 1.5 seconds
		// behind the clock.
		game.lastScrollTime = System.currentTimeMillis() - 1500;
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		BlockHit.drawGradientRect(x, y, x + panelWidth, y + panelHeight, 0x90050500, 0xC0303060);
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		game.font.drawString(title, titleX, y + 10, 0xFFFFFF);

		for (int i = 0; i < widgets.size(); i++) {
			widgets.get(i).render();
		}
	}

	
	protected final void onButtonClick(int id) {
		if (id == -1)
			return;
		// select the toolbar slot that already holds this item, if any
		for (int j = 0; j < player.toolbar.length; j++)
			if (player.toolbar[j].equals(ItemRegistry.items.get(id))) {
				player.selectedSlot = j;
				close();
				return;
			}
		// A copy made for the player is stored, not the registry's own item.
		player.toolbar[player.selectedSlot] = ItemRegistry.items.get(id).copyFor(player);
		close();
	}

}
