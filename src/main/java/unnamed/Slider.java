package unnamed;

/**
 * A widget that sets a value by dragging; GuiScreen.clickWidgets handles it, but no screen has one.
 */
public class Slider extends Widget {
    public float value;
    public String label;

    public Slider(int id, int x, int y, int width, int height) {
        super(id, x, y, width, height);
    }

    public boolean isDragging() {
        return false;
    }
}
