package unnamed;

/**
 * A sphere around a chunk, tested against the view frustum.
 */
public final class Bounds {
    public float x;
    public float y;
    public float z;
    /**
     * A sphere is culled only when it lies beyond some plane by more than this.
     */
    public float radius;

    public Bounds(float x, float y, float z, float radius) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }
}
