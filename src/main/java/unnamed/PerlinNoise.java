/*
 * Gradient noise over a lattice that repeats every 256 cells. The constructor shuffles a
 * permutation table from the given Random. noise hashes the eight corners of the cell around a
 * point through that table, takes a gradient dot product at each corner with grad, and blends the
 * eight results using fade-weighted interpolation.
 */
package unnamed;

import java.util.Random;

public final class PerlinNoise
    extends NoiseGenerator
{
	/**
	 * Holds a shuffle of 0 to 255 twice over, so chained lookups such as permutation[xi] + yi + 1
	 * can reach index 511 without wrapping.
	 */
	private int permutation[] = new int[512];
	
	public PerlinNoise(Random random)
	{
		for(int i = 0; i < 256; i++)
		{
			permutation[i] = i;
		}
		
		for(int i = 0; i < 256; i++)
		{
			// Swaps slot i with a random slot from i to 255; later passes never touch slot i
			// again, so copying it to i + 256 now keeps both halves equal.
			int j = random.nextInt(256 - i) + i;
			int k = permutation[i];
			permutation[i] = permutation[j];
			permutation[j] = k;
			permutation[i + 256] = permutation[i];
		}
	}
	
	public final float noise(float x, float y, float z)
	{
		// Flooring before masking wraps negative inputs correctly: x = -0.25 gives cell 255 and a
		// fraction of 0.75.
		int xi = (int)Math.floor(x) & 255;
		int yi = (int)Math.floor(y) & 255;
		int zi = (int)Math.floor(z) & 255;
		
		x -= Math.floor(x);
		y -= Math.floor(y);
		z -= Math.floor(z);
		
		// fade is 6t^5 - 15t^4 + 10t^3, which gives 0 at 0, 0.5 at 0.5 and 1 at 1, with zero slope
		// at both cell edges.
		float u = fade(x);
		float v = fade(y);
		float w = fade(z);
		
		int aaa, aba, aab, abb, baa, bba, bab, bbb;
		
		aaa = permutation[permutation[permutation[xi] + yi] + zi];
		aba = permutation[permutation[permutation[xi] + yi + 1] + zi];
		aab = permutation[permutation[permutation[xi] + yi] + zi + 1];
		abb = permutation[permutation[permutation[xi] + yi + 1] + zi + 1];
		baa = permutation[permutation[permutation[xi + 1] + yi] + zi];
		bba = permutation[permutation[permutation[xi + 1] + yi + 1] + zi];
		bab = permutation[permutation[permutation[xi + 1] + yi] + zi + 1];
		bbb = permutation[permutation[permutation[xi + 1] + yi + 1] + zi + 1];
		
		float low, high;
		float y0z0, y1z0, y0z1, y1z1;
		
		// Interpolates first along x for each of the four y, z edges, then along y, then along z.
		low = grad(aaa, x, y, z);
		high = grad(baa, x - 1, y, z);
		y0z0 = low + u * (high - low);
		
		low = grad(aba, x, y - 1, z);
		high = grad(bba, x - 1, y - 1, z);
		y1z0 = low + u * (high - low);
		
		low = grad(aab, x, y, z - 1);
		high = grad(bab, x - 1, y, z - 1);
		y0z1 = low + u * (high - low);
		
		low = grad(abb, x, y - 1, z - 1);
		high = grad(bbb, x - 1, y - 1, z - 1);
		y1z1 = low + u * (high - low);
		
		float z1 = y0z1 + v * (y1z1 - y0z1);
		float z0 = y0z0 + v * (y1z0 - y0z0);
		
		return z0 + w * (z1 - z0);
	}
	
    private static float fade(float t)
    {
        return t * t * t * (t * (t * 6F - 15F) + 10F);
    }
	
    private static float grad(int hash, float x, float y, float z)
    {
        // The low four bits choose the gradient: hash 5 picks u = x and v = z, and bit 0 negates
        // u, giving -x + z.
        int j = hash & 15;
        float u = j < 8 ? x : y;
        float v = j < 4 ? y : j == 12 || j == 14 ? x : z;
        return ((j & 1) != 0 ? -u : u) + ((j & 2) != 0 ? -v : v);
    }
	
}
