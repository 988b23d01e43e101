/*
 * Offers a menu of world sizes. Each size button starts a new square world of that size through
 * game.newWorld and closes the screen. The last size button has to be pressed again and again:
 * each press advances selected through warnings, and the current entry is drawn in red under the
 * heading. Only once selected moves past the final warning is the largest world built. The back
 * button swaps to a PauseMenu instead of closing.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

public final class GenerateScreen extends GuiScreen {

	private int selected = 0;
	/**
	 * Nine entries mean the largest world needs nine presses: presses one to eight show entries 1
	 * to 8, and the ninth pushes selected to 9, which passes the length check in onButtonClick.
	 */
	private String[] warnings = { "", "Seriously?", "Don't!", "There's no good reason to do this!", "You will set your computer on fire!", "It really is gigantic!", "Well, if you're really really sure", "Don't say I didn't warn you!", "Here goes nothing!" };

	public GenerateScreen(CliffBlaster game, int width, int height) {
		super(game, width, height);
		init();
	}

	public final void init() {
		widgets.clear();
		// Every button is a 200-pixel-wide column centred on the screen, stacked 25 pixels apart,
		// and its id matches a branch in onButtonClick.
		widgets.add(new Button(1, width / 2 - 100, 24 + 35, 200, 22, "Tiny", game.font, game));
		widgets.add(new Button(2, width / 2 - 100, 24 + 60, 200, 22, "Small", game.font, game));
		widgets.add(new Button(3, width / 2 - 100, 24 + 85, 200, 22, "Normal", game.font, game));
		widgets.add(new Button(4, width / 2 - 100, 24 + 110, 200, 22, "Huge", game.font, game));
		widgets.add(new Button(5, width / 2 - 100, 24 + 135, 200, 22, "Irationally Huge", game.font, game));
		widgets.add(new Button(6, width / 2 - 100, 24 + 160, 200, 22, "Are You Insane?", game.font, game));
		widgets.add(new Button(7, width / 2 - 100, 24 + 185, 200, 22, "Back to Game", game.font, game));
	}

	public final void draw() {
		super.draw();
		int x = width / 2 - game.font.getStringWidth("Generate") / 2;
		game.font.drawString("Generate", x, 30, 0xFFFFFF);
		int warning = width / 2 - game.font.getStringWidth(warnings[selected]) / 2;
		game.font.drawString(warnings[selected], warning, 40, 0xFF0000);
	}

	protected final void onButtonClick(int id) {
		if (id == 1) {
			game.newWorld(16, 16);
			close();
		} else if (id == 2) {
			game.newWorld(128, 128);
			close();
		} else if (id == 3) {
			game.newWorld(256, 256);
			close();
		} else if (id == 4) {
			game.newWorld(512, 512);
			close();
		} else if (id == 5) {
			game.newWorld(1024, 1024);
			close();
		} else if (id == 6) {
			selected++;
			// selected is never reset, so presses add up for as long as this screen lives.
			if (selected >= warnings.length) {
				game.newWorld(2048, 2048);
				close();
			}
		} else if (id == 7) {
			game.setScreen(new PauseMenu(game, game.getScaledWidth(), game.getScaledHeight()));
		}
	}

}
