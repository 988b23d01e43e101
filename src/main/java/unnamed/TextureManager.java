/*
 * Turns classpath images into GL textures and caches their ids by the requested path. A path can
 * be redirected to another resource. load checks the cache first, then the replacement map, reads
 * the image through ImageIO, repacks its ARGB ints as RGBA bytes and uploads them. A missing
 * resource or a read failure is thrown as a RuntimeException. A path that is already cached keeps
 * its texture even after replace.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Loads PNG images from the classpath into GL textures, once per path.
 */
public final class TextureManager {
    private HashMap<String, Integer> textures = new HashMap<String, Integer>();
    private HashMap<String, String> replacements = new HashMap<String, String>();

    /**
     * Later loads of original read replacement instead.
     */
    public final void replace(String replacement, String original) {
        this.replacements.put(original, replacement);
    }

    /**
     * Returns the GL texture id of the image at path, uploading it on first use with nearest
     * filtering.
     */
    public final int load(String path) {
        Integer id = this.textures.get(path);
        if (id != null) {
            return id;
        }
        // The cache is keyed by the requested path, not the source, so a replaced path and its
        // replacement each get their own texture.
        String source = this.replacements.getOrDefault(path, path);
        BufferedImage image;
        try {
            InputStream in = TextureManager.class.getResourceAsStream(source);
            if (in == null) {
                throw new RuntimeException("Missing texture " + source);
            }
            image = ImageIO.read(in);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to load texture " + source, e);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        for (int pixel : argb) {
            // getRGB gives packed ARGB ints, and each byte cast keeps the low 8 bits of its shift.
            // For example, 0x80FF0000 becomes R 255, G 0, B 0, A 128.
            pixels.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        pixels.flip();
        int texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA,
                GL11.GL_UNSIGNED_BYTE, pixels);
        this.textures.put(path, texture);
        return texture;
    }
}
