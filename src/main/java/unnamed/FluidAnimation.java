package unnamed;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Keeps the fluid tiles of the atlas moving: tile 240 (water) and 241 (lava) are rewritten every
 * tick from a pattern that shifts with the tick count.
 */
public final class FluidAnimation {
    /**
     * One 16x16 tile, four bytes per pixel, RGBA.
     */
    private ByteBuffer pixels = BufferUtils.createByteBuffer(16 * 16 * 4);
    private int ticks = 0;

    public final void tick(int tilesTexture) {
        this.ticks += 1;
        // glTexSubImage2D writes into the bound texture, so the bind comes first.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tilesTexture);
        // Water is blue and lava red; each is a set of diagonal stripes drifting by one pixel a tick.
        upload(240, 40, 80, 220);
        upload(241, 230, 60, 20);
    }

    private void upload(int tile, int red, int green, int blue) {
        this.pixels.clear();
        for (int y = 0; y < 16; y += 1) {
            for (int x = 0; x < 16; x += 1) {
                // shade swings between 0.6 and 1.0. The sine repeats every 16 steps of x + y +
                // ticks, so the pattern repeats every 16 ticks.
                float shade = 0.8F + 0.2F * (float) Math.sin((x + y + this.ticks) * Math.PI / 8.0D);
                // The largest value, 230 × 1.0, stays below 256, so the byte cast keeps it.
                this.pixels.put((byte) (red * shade)).put((byte) (green * shade)).put((byte) (blue * shade)).put((byte) 255);
            }
        }
        this.pixels.flip();
        // Tile 241 lands at pixel (16, 240), which is column 1, row 15 of the atlas.
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, (tile & 15) * 16, (tile >> 4) * 16, 16, 16,
                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, this.pixels);
    }
}
