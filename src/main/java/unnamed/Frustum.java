package unnamed;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * The view frustum of the projection and modelview matrices in force.
 */
public final class Frustum {
    /**
     * Static scratch buffer reused by every call to current.
     */
    private static FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
    /**
     * Six planes, four values each: left, right, bottom, top, near, far.
     */
    private float[][] planes = new float[6][4];

    public static Frustum current() {
        float[] projection = new float[16];
        float[] modelview = new float[16];
        matrix.clear();
        GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, matrix);
        matrix.get(projection);
        // get moved the position to 16; clear rewinds it so the second matrix is read from index
        // 0.
        matrix.clear();
        GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrix);
        matrix.get(modelview);

        // clip = projection * modelview, both column-major
        float[] clip = new float[16];
        for (int column = 0; column < 4; column += 1) {
            for (int row = 0; row < 4; row += 1) {
                float sum = 0.0F;
                for (int k = 0; k < 4; k += 1) {
                    // Row `row` of projection times column `column` of modelview, with elements
                    // indexed column * 4 + row.
                    sum += projection[k * 4 + row] * modelview[column * 4 + k];
                }
                clip[column * 4 + row] = sum;
            }
        }

        // Each plane is the fourth row of clip plus or minus one of the other rows.
        Frustum frustum = new Frustum();
        for (int i = 0; i < 6; i += 1) {
            // i 0 and 1 use row 0, 2 and 3 row 1, and 4 and 5 row 2. Even i adds and odd i
            // subtracts, giving the order left, right, bottom, top, near, far.
            int row = i / 2;
            float sign = i % 2 == 0 ? 1.0F : -1.0F;
            float length = 0.0F;
            for (int j = 0; j < 4; j += 1) {
                frustum.planes[i][j] = clip[j * 4 + 3] + sign * clip[j * 4 + row];
                // Only the normal a, b, c goes into the length. d is divided too, so a plane value
                // is a signed distance.
                if (j < 3) {
                    length += frustum.planes[i][j] * frustum.planes[i][j];
                }
            }
            length = (float) Math.sqrt(length);
            for (int j = 0; j < 4; j += 1) {
                frustum.planes[i][j] /= length;
            }
        }
        return frustum;
    }

    /**
     * Whether the sphere touches the frustum.
     */
    public boolean isVisible(Bounds bounds) {
        for (float[] plane : this.planes) {
            // Rejects only when the centre lies more than radius outside one plane, so a sphere
            // just past a corner can still be kept.
            if (plane[0] * bounds.x + plane[1] * bounds.y + plane[2] * bounds.z + plane[3] < -bounds.radius) {
                return false;
            }
        }
        return true;
    }
}
