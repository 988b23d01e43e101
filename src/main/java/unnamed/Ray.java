/*
 * Ray with an origin and a direction, used to pick the nearest box along it. findClosestBox runs a
 * slab test on each enabled box through getIntersectionDistance and keeps the smallest result.
 * Both vectors are stored as given, not copied.
 */
package unnamed;

import java.util.Collection;

import org.lwjgl.util.vector.Vector3f;

public final class Ray {
    public Vector3f origin;
    public Vector3f direction;

    public Ray(Vector3f origin, Vector3f direction) {
        this.origin = origin;
        this.direction = direction;
    }

    /**
     * Returns the enabled box whose exit point along the ray is nearest, or null if the collection
     * is empty or the ray hits nothing.
     */
    public final BoundingBox findClosestBox(Collection<BoundingBox> boxes) {
        // A miss returns infinity, which never beats Float.MAX_VALUE, so closest stays null when
        // nothing is hit. On equal distances the earlier box wins because the comparison is
        // strict.
        BoundingBox closest = null;
        float closestDistance = Float.MAX_VALUE;

        for (BoundingBox box : boxes) {
            if (!box.enabled) {
                continue;
            }
            float distance = getIntersectionDistance(this, box);
            if (distance < closestDistance) {
                closest = box;
                closestDistance = distance;
            }
        }

        return closest;
    }

    // Distance along the ray to where it leaves the box, or infinity if it misses.
    private static float getIntersectionDistance(Ray ray, BoundingBox box) {
        // Times are multiples of direction, so they equal world distances only for a unit-length
        // direction, such as the one getViewRay builds.
        float tMin = (box.minX - ray.origin.x) / ray.direction.x;
        float tMax = (box.maxX - ray.origin.x) / ray.direction.x;
        if (tMin > tMax) {
            float swap = tMin;
            tMin = tMax;
            tMax = swap;
        }

        float tMinY = (box.minY - ray.origin.y) / ray.direction.y;
        float tMaxY = (box.maxY - ray.origin.y) / ray.direction.y;
        if (tMinY > tMaxY) {
            float swap = tMinY;
            tMinY = tMaxY;
            tMaxY = swap;
        }

        if (tMin > tMaxY || tMinY > tMax) {
            return Float.POSITIVE_INFINITY;
        }
        if (tMinY > tMin) {
            tMin = tMinY;
        }

        if (tMaxY < tMax) {
            tMax = tMaxY;
        }

        float tMinZ = (box.minZ - ray.origin.z) / ray.direction.z;
        float tMaxZ = (box.maxZ - ray.origin.z) / ray.direction.z;
        if (tMinZ > tMaxZ) {
            float swap = tMinZ;
            tMinZ = tMaxZ;
            tMaxZ = swap;
        }

        if (tMin > tMaxZ || tMinZ > tMax) {
            return Float.POSITIVE_INFINITY;
        }
        if (tMinZ > tMin) {
            tMin = tMinZ;
        }

        if (tMaxZ < tMax) {
            tMax = tMaxZ;
        }

        // Rays starting inside a box have a negative tMin and are treated as misses. For example,
        // a box entered at t=2 and left at t=3 scores 3.
        return tMax < 0.0F || tMin < 0.0F ? Float.POSITIVE_INFINITY : tMax;
    }
}
