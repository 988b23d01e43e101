package unnamed;

/**
 * Base of the level generators: the world being built and the screen that shows the progress.
 */
public abstract class GeneratorBase {
    protected World world;
    protected LoadingScreen loadingScreen;

    /**
     * Both references are stored as given, with no checks.
     */
    public GeneratorBase(World world, LoadingScreen loadingScreen) {
        this.world = world;
        this.loadingScreen = loadingScreen;
    }
}
