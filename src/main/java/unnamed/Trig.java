/*
 * Looks up sine and cosine of an angle in degrees in 4096-entry tables sampled at step midpoints.
 */
package unnamed;

public final class Trig {

	private static float[] sinTable = new float[4096];
	private static float[] cosTable = new float[4096];

	static {
		for(int i = 0; i < 4096; i++) {
			sinTable[i] = (float)Math.sin((((float)i + 0.5F) / 4096F) * ((float)Math.PI * 2F));
			cosTable[i] = (float)Math.cos((((float)i + 0.5F) / 4096F) * ((float)Math.PI * 2F));
		}
		// Entries for 0, 90, 180 and 270 degrees get exact values.
		for(int i = 0; i < 360; i += 90) {
			int index = ((int)((float)i * 11.377778F)) & 4095;
			sinTable[index] = (float)Math.sin(((double)i * Math.PI) / 180.0D);
			cosTable[index] = (float)Math.cos(((double)i * Math.PI) / 180.0D);
		}
	}

	public static final float sin(float f) {
		// Truncating and masking wraps any angle; -90 gives index 3072.
		return sinTable[((int)(f * 11.377778F)) & 4095];
	}

	public static final float cos(float f) {
		return cosTable[((int)(f * 11.377778F)) & 4095];
	}
}
