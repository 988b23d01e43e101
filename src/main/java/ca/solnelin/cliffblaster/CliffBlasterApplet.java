package ca.solnelin.cliffblaster;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;

/**
 * The class a web page's applet host starts: the game runs in a canvas over the applet's area.
 */
public class CliffBlasterApplet extends Applet {
    private CliffBlaster game = null;
    private Thread thread = null;

    @Override
    public void start() {
        Canvas canvas = new Canvas();
        setLayout(new BorderLayout());
        add(canvas, BorderLayout.CENTER);
        // Lays out the new canvas before the game is built on it.
        validate();
        game = new CliffBlaster(canvas, getWidth(), getHeight(), this);
        thread = new Thread(game);
        thread.start();
    }

    /**
     * Stops the game and waits for it to let go of the canvas, which the host may take away next.
     */
    @Override
    public void stop() {
        if (game != null) {
            // The loop is asked to end by clearing its flag; join returns after five seconds even
            // if the thread is still running.
            game.running = false;
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
