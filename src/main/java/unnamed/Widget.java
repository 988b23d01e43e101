package unnamed;

/**
 * Base of everything a screen lays out: a rectangle in GUI units with an id for onButtonClick.
 */
public class Widget {
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Both flags start false. TextField reads focused to show its cursor.
     */
    public boolean disabled = false;
    public boolean focused = false;

    public Widget(int id, int x, int y, int width, int height) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Draws nothing. Subclasses such as TextField draw themselves.
     */
    public void render() {
    }

    /**
     * Called with each key pressed while this widget has the screen's focus; most widgets take no
     * keys.
     */
    public void keyPressed(int key) {
    }
}
