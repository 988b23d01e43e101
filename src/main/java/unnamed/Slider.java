package unnamed;

import java.util.HashMap;

/**
 * A widget that sets a value by dragging; GuiScreen.clickWidgets handles it, but no screen has one.
 * The label reads the name, then the value's own name where valueNames has one, else its percent of
 * maxValue.
 */
public class Slider extends Widget {
    public float value;
    /**
     * Nothing in this class keeps value between minValue and maxValue.
     */
    public float minValue = 0.0F;
    public float maxValue = 1.0F;
    public String name = "";
    public HashMap<Float, String> valueNames = new HashMap<Float, String>();
    public String label;

    public Slider(int id, int x, int y, int width, int height) {
        super(id, x, y, width, height);
    }

    /**
     * Always false here, so a subclass that drags must override it.
     */
    public boolean isDragging() {
        return false;
    }
}
