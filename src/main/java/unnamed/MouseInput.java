package unnamed;

import java.awt.Canvas;

/**
 * The canvas the game draws in, if any, and the mouse movement of the current frame.
 */
public final class MouseInput {
    public Canvas canvas;
    public int dx;
    public int dy;

    /**
     * The canvas is stored as given, and it may be null.
     */
    public MouseInput(Canvas canvas) {
        this.canvas = canvas;
    }
}
