/*
 * Sums several independently shuffled PerlinNoise layers into one fractal value, drawing each
 * layer from the same Random.
 */
package unnamed;

import java.util.Random;

public final class OctaveNoise
    extends NoiseGenerator
{
	private PerlinNoise octaves[];

	public OctaveNoise(int amount, Random random)
	{
		octaves = new PerlinNoise[amount];
		
		for(int i = 0; i < amount; i++)
		{
			octaves[i] = new PerlinNoise(random);
		}
	}

	public final float noise2(float x, float y)
	{
		float total = 0.0F;
		float frequency = 1.0F;
		for(PerlinNoise octave : octaves)
		{
			// Layer i samples at coordinates divided by 2^i and is weighted by 2^i, so three
			// layers get weights 1, 2 and 4 and the broadest layer dominates. noise2 fixes z at 0,
			// and zero layers return 0.
			total += octave.noise(x / frequency, y / frequency, 0) * frequency;
			frequency *= 2;
		}

		return total;
	}

	public final float noise3(float x, float y, float z)
	{
		float total = 0.0F;
		float frequency = 1.0F;
		for(PerlinNoise octave : octaves)
		{
			total += octave.noise(x / frequency, y / frequency, z / frequency) * frequency;
			frequency *= 2;
		}
		
		return total;
	}
}
