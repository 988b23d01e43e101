/*
 * Axis-aligned box given by its min and max corners, used for block selection, outlines and
 * collisions. The enabled flag travels with the box so that ray searches can skip it. The expand
 * and shrink methods return new boxes, while moveTo changes this one in place.
 */
package unnamed;

public final class BoundingBox {
    public float minX;
    public float minY;
    public float minZ;
    public float maxX;
    public float maxY;
    public float maxZ;

    /**
     * Defaults to true. Ray.findClosestBox ignores any box where it is false.
     */
    public boolean enabled = true;

    public BoundingBox(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public BoundingBox(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, boolean enabled) {
        this(minX, minY, minZ, maxX, maxY, maxZ);
        this.enabled = enabled;
    }

    public final boolean intersectsWith(BoundingBox other) {
        // Touching boxes count as intersecting because every test uses >=. For example, a box
        // ending at x=5 and one starting at x=5 overlap.
        return this.maxX >= other.minX && other.maxX >= this.minX && this.maxY >= other.minY && other.maxY >= this.minY && this.maxZ >= other.minZ && other.maxZ >= this.minZ;
    }

    /**
     * Keeps the box's size and puts its min corner at (x, y, z). The max fields are updated first
     * because they still need the old min values.
     */
    public final void moveTo(float x, float y, float z) {
        this.maxX = x + (this.maxX - this.minX);
        this.maxY = y + (this.maxY - this.minY);
        this.maxZ = z + (this.maxZ - this.minZ);
        this.minX = x;
        this.minY = y;
        this.minZ = z;
    }

    public final BoundingBox expand(float amount) {
        return new BoundingBox(this.minX - amount, this.minY - amount, this.minZ - amount, this.maxX + amount, this.maxY + amount, this.maxZ + amount);
    }

    public final BoundingBox expandHorizontal(float amountX, float amountZ) {
        return new BoundingBox(this.minX - amountX, this.minY, this.minZ - amountZ, this.maxX + amountX, this.maxY, this.maxZ + amountZ);
    }

    /**
     * Returns a bit mask of the two faces on the axis through which the ray
     * enters the box (3: y, 12: x, 48: z), or 0 if the ray misses it.
     */
    public final int getInterceptFace(Ray ray) {
        // Slab test: each axis gives an entry time and an exit time, swapped when the ray runs
        // toward smaller coordinates. The running interval [tMin, tMax] is narrowed axis by axis,
        // and the method returns 0 as soon as it becomes empty.
        float tMin = (this.minX - ray.origin.x) / ray.direction.x;
        float tMax = (this.maxX - ray.origin.x) / ray.direction.x;
        if (tMin > tMax) {
            float swap = tMin;
            tMin = tMax;
            tMax = swap;
        }

        float tMinY = (this.minY - ray.origin.y) / ray.direction.y;
        float tMaxY = (this.maxY - ray.origin.y) / ray.direction.y;
        if (tMinY > tMaxY) {
            float swap = tMinY;
            tMinY = tMaxY;
            tMaxY = swap;
        }

        if (tMin > tMaxY || tMinY > tMax) {
            return 0;
        }
        if (tMinY > tMin) {
            tMin = tMinY;
        }

        if (tMaxY < tMax) {
            tMax = tMaxY;
        }

        float tMinZ = (this.minZ - ray.origin.z) / ray.direction.z;
        float tMaxZ = (this.maxZ - ray.origin.z) / ray.direction.z;
        if (tMinZ > tMaxZ) {
            float swap = tMinZ;
            tMinZ = tMaxZ;
            tMaxZ = swap;
        }

        if (tMin > tMaxZ || tMinZ > tMax) {
            return 0;
        }
        if (tMinZ > tMin) {
            tMin = tMinZ;
        }

        if (tMaxZ < tMax) {
            tMax = tMaxZ;
        }

        // Hits behind the origin give 0, and so do rays starting inside the box, where tMin is
        // negative. The entry face comes from the axis whose entry time became tMin, checked z
        // first, then y, defaulting to x, so ties favour z.
        return tMax < 0.0F || tMin < 0.0F ? 0 : (tMin == tMinZ ? 48 : (tMin == tMinY ? 3 : 12));
    }

    public final BoundingBox shrinkVertical() {
        // Subtracting -0.1 raises minY and adding -0.1 lowers maxY, so a box from y=0 to y=2
        // becomes one from 0.1 to 1.9.
        return new BoundingBox(this.minX, this.minY - -0.1F, this.minZ, this.maxX, this.maxY + -0.1F, this.maxZ);
    }
}
