package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * A box of a model, compiled into a display list on first use.
 */
public abstract class BoxModel {
    protected int width;
    protected int height;
    protected int depth;
    protected int texU;
    protected int texV;
    /**
     * 0 marks a box not compiled yet. glGenLists returns 0 only on failure, and then the next call
     * tries again.
     */
    protected int displayList = 0;

    public BoxModel(int width, int height, int depth, int texU, int texV) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.texU = texU;
        this.texV = texV;
    }

    public abstract void compileList();

    /**
     * Draws the box at that offset in the current matrix.
     */
    public final void setPivot(float x, float y, float z) {
        if (this.displayList == 0) {
            this.displayList = GL11.glGenLists(1);
            // The new id is stored before compileList runs, so the list it compiles is
            // displayList.
            compileList();
        }
        // The push and pop keep the translation out of the caller's matrix.
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, z);
        GL11.glCallList(this.displayList);
        GL11.glPopMatrix();
    }
}
