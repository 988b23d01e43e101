package unnamed;

/**
 * Base of the noise functions the level generator draws on.
 */
public abstract class NoiseGenerator {
}
