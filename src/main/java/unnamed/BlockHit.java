/*
 * Locates the block the camera's view ray strikes and the side of it facing the player, and also
 * provides static helpers: per-OS data and saves directories, created on demand, and Tessellator
 * or immediate-mode GL drawing of rectangles, bars, gradients and box surfaces. hitTest takes the
 * closest box on the ray from the world's colliding boxes for the player's bounding box. It then
 * narrows the intercept axis to one side using the player's position, and wraps the result in a
 * BlockHit whose coordinates come from the box's max corner.
 */
package unnamed;

import static org.lwjgl.opengl.GL11.*;

import java.io.File;

public final class BlockHit {
	
	public final int blockX;
	public final int blockY;
	public final int blockZ;
	/**
	 * One side bit after hitTest narrows an axis pair: 1 or 2 on y, 4 or 8 on x, 16 or 32 on z.
	 * BlockItem steps +1 for 1, 4 and 16 and -1 for 2, 8 and 32; other intercept values pass
	 * through unchanged.
	 */
	public final int face;

	/** Returns the file describing the user's CliffBlaster data directory. */
	private static File getDataDir() {
		// Windows uses the AppData environment variable, Mac appends Library/Application Support
		// to the home directory, and every other OS uses the home directory directly; the hidden
		// subfolder is then made if it is not already a directory.
		String dataDir = "";
		OsType os = OsDetector.getOs();
		if(os == OsType.WINDOWS) {
			dataDir = System.getenv("AppData");
		} else {
			dataDir = System.getProperty("user.home");
			if(os == OsType.MAC) {
				dataDir += "/Library/Application Support";
			}
		}
		File file;
		if(!(file = new File(dataDir + "/.cliffblaster")).isDirectory()) {
			file.mkdirs();
		}
		return file;
	}
	
	/** Returns the file describing the user's CliffBlaster saves directory. */
	public static File getSavesDir() {
		File file;
		// Going through getDataDir means one call creates both the data folder and the saves
		// folder beneath it when either is missing.
		if(!(file = new File(getDataDir(), "/saves")).isDirectory()) {
			file.mkdirs();
		}
		return file;
	}

	private BlockHit(BoundingBox box, int face) {
		// Ceiling of the max corner: a box spanning 3.0 to 4.0 on x gives blockX 4, while a max of
		// 4.2 gives 5.
		blockX = (int)Math.ceil(box.maxX);
		blockY = (int)Math.ceil(box.maxY);
		blockZ = (int)Math.ceil(box.maxZ);
		this.face = face;
	}

	public static BlockHit hitTest(LocalPlayer player) {
		Ray ray = Camera.getViewRay();
		BoundingBox closestBox = ray.findClosestBox(player.world.getCollidingBoxes(player.boundingBox));
		if(closestBox != null) {
			int face = closestBox.getInterceptFace(ray);
			// the intercept gives the axis; pick the side of that axis the player is on
			switch(face) {
				case 3:
					// Example: box maxY 5 and a player at y 3 with height 1.8 gives 4.8 < 5, so
					// face 2, which BlockItem turns into a placement one cell lower.
					if(player.y + player.height < closestBox.maxY) {
						face = 2;
					} else {
						face = 1;
					}
					break;
				case 12:
					// The x and z tests compare the player's coordinate plus 0.3 with the box's
					// max on that axis.
					if(player.x + 0.3F < closestBox.maxX) {
						face = 8;
					} else {
						face = 4;
					}
					break;
				case 48:
					if(player.z + 0.3F < closestBox.maxZ) {
						face = 32;
					} else {
						face = 16;
					}
					break;
			}
			return new BlockHit(closestBox, face);
		} else {
			return null;
		}
	}

	/**
	 * Corners run from (0,0) to (width,height), so callers position it with their own transform;
	 * argb1 colors the y=0 edge and argb2 the y=height edge.
	 */
	public static void drawFilledRect(int width, int height, int argb1, int argb2) {
		Tessellator tess = Tessellator.instance;
		tess.begin(GL_TRIANGLE_FAN, 1);
		tess.setColor(argb1);
		tess.vertex(0, 0, 0);
		tess.vertex(width, 0, 0);
		tess.setColor(argb2);
		tess.vertex(width, height, 0);
		tess.vertex(0, height, 0);
		tess.draw();
	}

	public static void drawGradientRect(int left, int top, int right, int bottom, int s1, int s2) {
    	// The unsigned shift keeps alpha in 0..255 even when the top bit is set, and each channel
    	// is scaled to 0..1; e.g. 0x80FF0000 gives alpha 128/255 ≈ 0.50 and red 1.0.
    	float startAlpha = (float)(s1 >>> 24) / 255F;
        float startRed = (float)(s1 >> 16 & 0xff) / 255F;
        float startGreen = (float)(s1 >> 8 & 0xff) / 255F;
        float startBlue = (float)(s1 & 0xff) / 255F;
        float endAlpha = (float)(s2 >>> 24) / 255F;
        float endRed = (float)(s2 >> 16 & 0xff) / 255F;
        float endGreen = (float)(s2 >> 8 & 0xff) / 255F;
        float endBlue = (float)(s2 & 0xff) / 255F;
        // Blending is switched on for the alpha and switched off afterwards, whatever its earlier
        // state; s2 colors the bottom edge and s1 the top.
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glBegin(GL_TRIANGLE_FAN);
        	glColor4f(endRed, endGreen, endBlue, endAlpha);
            glVertex2i(left, bottom);
            glVertex2i(right, bottom);
            glColor4f(startRed, startGreen, startBlue, startAlpha);
            glVertex2i(right, top);
            glVertex2i(left, top);
        glEnd();
        glDisable(GL_BLEND);
    }

	/**
	 * Fixed 2-unit thickness, extending len units right of x and from y to y + 2.
	 */
	public static void drawHorizontalBar(int x, int y, int len, int argb) {
		Tessellator tess = Tessellator.instance;
		tess.begin(GL_TRIANGLE_FAN, 1);
		tess.setColor(argb);
		tess.vertex(x, y, 0);
		tess.vertex(x + len, y, 0);
		tess.vertex(x + len, y + 2, 0);
		tess.vertex(x, y + 2, 0);
		tess.draw();
	}

	/**
	 * Emits 36 vertices: two triangles for each face, in the order top, bottom, +x, -x, +z, -z. It
	 * sets no color; BlockItem.renderPreview sets glColor4f and blending before each call.
	 */
	public static void drawBox(BoundingBox box) {
		Tessellator tess = Tessellator.instance;
		tess.begin(GL_TRIANGLES, 3);

		tess.vertex(box.minX, box.maxY, box.minZ);
		tess.vertex(box.minX, box.maxY, box.maxZ);
		tess.vertex(box.maxX, box.maxY, box.maxZ);
		tess.vertex(box.maxX, box.maxY, box.maxZ);
		tess.vertex(box.maxX, box.maxY, box.minZ);
		tess.vertex(box.minX, box.maxY, box.minZ);

		tess.vertex(box.minX, box.minY, box.minZ);
		tess.vertex(box.maxX, box.minY, box.minZ);
		tess.vertex(box.maxX, box.minY, box.maxZ);
		tess.vertex(box.maxX, box.minY, box.maxZ);
		tess.vertex(box.minX, box.minY, box.maxZ);
		tess.vertex(box.minX, box.minY, box.minZ);

		tess.vertex(box.maxX, box.minY, box.minZ);
		tess.vertex(box.maxX, box.maxY, box.minZ);
		tess.vertex(box.maxX, box.maxY, box.maxZ);
		tess.vertex(box.maxX, box.maxY, box.maxZ);
		tess.vertex(box.maxX, box.minY, box.maxZ);
		tess.vertex(box.maxX, box.minY, box.minZ);

		tess.vertex(box.minX, box.minY, box.minZ);
		tess.vertex(box.minX, box.minY, box.maxZ);
		tess.vertex(box.minX, box.maxY, box.maxZ);
		tess.vertex(box.minX, box.maxY, box.maxZ);
		tess.vertex(box.minX, box.maxY, box.minZ);
		tess.vertex(box.minX, box.minY, box.minZ);
		
		tess.vertex(box.minX, box.minY, box.maxZ);
		tess.vertex(box.maxX, box.minY, box.maxZ);
		tess.vertex(box.maxX, box.maxY, box.maxZ);
		tess.vertex(box.maxX, box.maxY, box.maxZ);
		tess.vertex(box.minX, box.maxY, box.maxZ);
		tess.vertex(box.minX, box.minY, box.maxZ);

		tess.vertex(box.minX, box.minY, box.minZ);
		tess.vertex(box.minX, box.maxY, box.minZ);
		tess.vertex(box.maxX, box.maxY, box.minZ);
		tess.vertex(box.maxX, box.maxY, box.minZ);
		tess.vertex(box.maxX, box.minY, box.minZ);
		tess.vertex(box.minX, box.minY, box.minZ);
		tess.draw();
	}
}
