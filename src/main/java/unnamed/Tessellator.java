package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Buffers the vertices given between begin and draw, then emits them in one glBegin ... glEnd, so
 * a caller may begin again (and turn GL state on or off) before an earlier begin is drawn.
 */
public final class Tessellator {
    public static final Tessellator instance = new Tessellator();

    /**
     * Set by a caller before draw to keep the GL colour it set instead of the vertex colours;
     * draw clears it.
     */
    public boolean useColor = false;

    private int mode;
    private int count = 0;
    // Per vertex: x, y, z, u, v, r, g, b, and 1 where the vertex has texture coordinates.
    private float[] buffer = new float[9 * 1024];
    private boolean hasColor = false;
    private float red = 1.0F;
    private float green = 1.0F;
    private float blue = 1.0F;

    private Tessellator() {
    }

    /**
     * Starts a new batch of vertices; the second argument is ignored.
     */
    public void begin(int mode, int verticesPerPrimitive) {
        this.mode = mode;
        this.count = 0;
        this.hasColor = false;
    }

    public void setColor(float red, float green, float blue) {
        this.hasColor = true;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setColor(int rgb) {
        // Unpacks 0xRRGGBB and ignores the bits above 24. For example, 0xFF8000 gives 1.0, about
        // 0.502 and 0.0.
        setColor((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
    }

    public void vertex(float x, float y, float z) {
        add(x, y, z, 0.0F, 0.0F, 0.0F);
    }

    public void vertex(float x, float y, float z, float u, float v) {
        add(x, y, z, u, v, 1.0F);
    }

    public void vertexUV(float x, float y, float z, float u, float v) {
        add(x, y, z, u, v, 1.0F);
    }

    public void addVertexUV(float x, float y, float z, float u, float v) {
        add(x, y, z, u, v, 1.0F);
    }

    public void addVertexWithUV(float x, float y, float z, float u, float v) {
        add(x, y, z, u, v, 1.0F);
    }

    private void add(float x, float y, float z, float u, float v, float textured) {
        // Doubles the buffer when the next vertex won't fit, keeping what was written. For
        // example, the 1025th vertex grows 9216 floats to 18432.
        if ((this.count + 1) * 9 > this.buffer.length) {
            float[] larger = new float[this.buffer.length * 2];
            System.arraycopy(this.buffer, 0, larger, 0, this.buffer.length);
            this.buffer = larger;
        }
        int i = this.count * 9;
        this.buffer[i] = x;
        this.buffer[i + 1] = y;
        this.buffer[i + 2] = z;
        this.buffer[i + 3] = u;
        this.buffer[i + 4] = v;
        // Each vertex takes the colour set last, so setColor affects only the vertices added after
        // it.
        this.buffer[i + 5] = this.red;
        this.buffer[i + 6] = this.green;
        this.buffer[i + 7] = this.blue;
        this.buffer[i + 8] = textured;
        this.count += 1;
    }

    /**
     * Emits the buffered vertices, with their colours unless useColor was set.
     */
    public void draw() {
        // Vertex colours are sent only if setColor was called since begin and useColor is not set.
        // Otherwise the current GL colour stays.
        boolean colored = this.hasColor && !this.useColor;
        if (this.count > 0) {
            GL11.glBegin(this.mode);
            for (int i = 0; i < this.count * 9; i += 9) {
                if (colored) {
                    GL11.glColor3f(this.buffer[i + 5], this.buffer[i + 6], this.buffer[i + 7]);
                }
                // A vertex from the three-argument vertex sends no texture coordinate, so GL keeps
                // the last one given.
                if (this.buffer[i + 8] != 0.0F) {
                    GL11.glTexCoord2f(this.buffer[i + 3], this.buffer[i + 4]);
                }
                GL11.glVertex3f(this.buffer[i], this.buffer[i + 1], this.buffer[i + 2]);
            }
            GL11.glEnd();
        }
        // Resets even when nothing was buffered, so useColor never carries over to the next draw.
        this.count = 0;
        this.hasColor = false;
        this.useColor = false;
    }
}
