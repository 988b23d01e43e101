/*
 * Shows a title and a block of text over a filled background, and any button click closes the
 * screen.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import org.lwjgl.opengl.GL11;

public final class TextScreen extends GuiScreen {

	private int titleX;
	private String lines, title;

	public TextScreen(CliffBlaster game, int width, int height, String title, String lines) {
		super(game, width, height);
		this.title = title;
		// Dropping carriage returns lets Windows line endings split cleanly on "\n", and tabs
		// become four spaces so width measurement sees real characters.
		this.lines = lines.replace("\r", "").replace("\t", "    ");
		init();
	}

	
	public final void init() {
		widgets.clear();
		titleX = width / 2 - game.font.getStringWidth(title) / 2;
	}
	
	
	public final void draw() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		BlockHit.drawFilledRect(width, height, 0x402020, 0x702020);
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		game.font.drawString(title, titleX, height / 2 - 20, 0xFFFFFF);
		int n = 0;
		String[] text = lines.split("\n");
		int maxSize = 0;
		for (String line : text) {
			int l = game.font.getStringWidth(line);
			if (l > maxSize)
				maxSize = l;
		}
		int textX = width / 2 - maxSize / 2;
		for (String line : text) {
			game.font.drawString(line, textX, height / 2 + n, 0xFFFFFF);
			n += 10;
		}

		for (int i = 0; i < widgets.size(); i++) {
			widgets.get(i).render();
		}
	}

	protected final void onButtonClick(int id) {
		close();
	}
}
