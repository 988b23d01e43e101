/*
 * Lays out four 200-wide buttons centred on the screen width and draws a centred title above them.
 * Each button id opens the matching screen, or closes the menu.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

/**
 * The menu Esc opens: the way to the generate, save and load screens.
 */
public final class PauseMenu extends GuiScreen {

	public PauseMenu(CliffBlaster game, int width, int height) {
		super(game, width, height);
		init();
	}

	public final void init() {
		widgets.clear();
		widgets.add(new Button(1, width / 2 - 100, 24 + 35, 200, 22, "Generate New Level...", game.font, game));
		widgets.add(new Button(2, width / 2 - 100, 24 + 60, 200, 22, "Save Level...", game.font, game));
		widgets.add(new Button(3, width / 2 - 100, 24 + 85, 200, 22, "Load Level...", game.font, game));
		widgets.add(new Button(4, width / 2 - 100, 24 + 185, 200, 22, "Back to Game", game.font, game));
	}

	public final void draw() {
		super.draw();
		// The title is centred by halving its width at 8 units a character. "Game Menu" has 9
		// characters, which is 72 units, so at width 320 it starts at x = 160 - 36 = 124.
		int x = width / 2 - game.font.getStringWidth("Game Menu") / 2;
		game.font.drawString("Game Menu", x, 30, 0xFFFFFF);
	}

	protected final void onButtonClick(int id) {
		if (id == 1) {
			game.setScreen(new GenerateScreen(game, game.getScaledWidth(), game.getScaledHeight()));
		} else if (id == 2) {
			game.setScreen(new LevelListScreen(game, game.getScaledWidth(), game.getScaledHeight(), true));
		} else if (id == 3) {
			game.setScreen(new LevelListScreen(game, game.getScaledWidth(), game.getScaledHeight(), false));
		} else if (id == 4) {
			close();
		}
	}

}
