/*
 * Draws a string as a row of 8x8 textured quads in one glBegin/glEnd batch. It binds the font
 * image through TextureManager on every call and turns texturing off afterwards. getStringWidth
 * uses the same 8-unit advance, so callers can centre text.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Draws text from a 16x16 grid of 8x8 glyph cells; a character's cell is its code.
 */
public final class Font {
    private TextureManager textures;
    private String path;

    public Font(TextureManager textures, String path) {
        this.textures = textures;
        this.path = path;
    }

    public final void drawString(String text, int x, int y, int rgb) {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.textures.load(this.path));
        GL11.glColor3f((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
        GL11.glBegin(GL11.GL_QUADS);
        for (int i = 0; i < text.length(); i += 1) {
            // Only the low byte picks the cell, so a character above 255 reuses the cell of its
            // code mod 256. For example, 'A' (65) is column 1, row 4, which gives u = 1/16 and v =
            // 4/16.
            int cell = text.charAt(i) & 255;
            float u = (cell & 15) / 16.0F;
            float v = (cell >> 4) / 16.0F;
            int left = x + i * 8;
            GL11.glTexCoord2f(u, v);
            GL11.glVertex2i(left, y);
            GL11.glTexCoord2f(u, v + 1.0F / 16.0F);
            GL11.glVertex2i(left, y + 8);
            GL11.glTexCoord2f(u + 1.0F / 16.0F, v + 1.0F / 16.0F);
            GL11.glVertex2i(left + 8, y + 8);
            GL11.glTexCoord2f(u + 1.0F / 16.0F, v);
            GL11.glVertex2i(left + 8, y);
        }
        GL11.glEnd();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    /**
     * The width drawString advances by: 8 units a character.
     */
    public final int getStringWidth(String text) {
        return text.length() * 8;
    }
}
