/*
 * Draws a full-frame loading screen with the title and message centred 20 pixels apart, plus a
 * 100-wide bar 13 below centre that a second bar, progress wide, draws over. It then shows the
 * frame with Display.update. For a scaled width of 320 the bar runs from 110 to 210, and progress
 * 40 fills 110 to 150.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import org.lwjgl.opengl.Display;

public final class LoadingScreen
{
    private CliffBlaster game;
    private int progress;

    public String title;
    public String message;

    public LoadingScreen()
    {
    }

    public final void renderProgress(int progress)
    {
        // The redraw is skipped for an unchanged value; because progress starts at 0, a first call
        // with 0 draws nothing.
        if (this.progress == progress)
            return;

        this.progress = progress;
        {
            game.checkDisplay();
            int width = game.getScaledWidth();
            int height = game.getScaledHeight();
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            int titleWidth = game.font.getStringWidth(title);
            int messageWidth = game.font.getStringWidth(message);
            Camera.setupGui(width, height);
            BlockHit.drawFilledRect(width, height, 0, 0x303060);
            game.font.drawString(title, halfWidth - (titleWidth / 2), halfHeight - 20, 0xFFFFFF);
            game.font.drawString(message, halfWidth - (messageWidth / 2), halfHeight, 0xFFFFFF);
            BlockHit.drawHorizontalBar(halfWidth - 50, halfHeight + 13, 100, 0xFFFFFF);
            BlockHit.drawHorizontalBar(halfWidth - 50, halfHeight + 13, progress, 0x66DD66);
        }

        Display.update();
    }

    public LoadingScreen(CliffBlaster game)
    {
        this();
        title = "";
        message = "";
        progress = 0;
        this.game = game;
    }
}
