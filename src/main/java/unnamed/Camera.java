package unnamed;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.vector.Vector3f;

/**
 * Handles the camera view, including movement, rotation and projection.
 */
public final class Camera {
    /**
     * Distance per unit of elapsedTime in free-fly mode. Q multiplies it by 5 and E halves it.
     */
    private static float moveSpeed = 0.5F;
    private static Vector3f	position;
    private static Vector3f	rotation;
    private static float	fov = 70.0F;
    /**
     * When set, update follows this entity and the free-fly keys are ignored. The isometric view
     * also needs it, because it reads the entity's world size.
     */
    private static MovingEntity	trackedEntity = null;
    /**
     * Rewritten on every setupCamera call to record which projection is active.
     */
    public static boolean isometric = false;

    /**
     * Resets the position and rotation of the camera.
     */
    public static void reset() {
        position = new Vector3f(0.0F, 0.0F, 0.0F);
        rotation = new Vector3f(0.0F, 0.0F, 0.0F);
    }

    /**
     * Builds a ray from the camera position along the view direction.
     */
    public static Ray getViewRay() {
        Vector3f origin = position;
        Vector3f angles = rotation;
        // Angles are in degrees, the same values that glRotatef gets. At pitch 0 and yaw 0 this
        // gives sin(90)·cos(-90) = 0, y = 0 and sin(90)·sin(-90) = -1, so the view points along
        // -z, matching the forward step in update. The ray keeps a reference to position itself,
        // so later camera moves also move this ray's origin.
        return new Ray(origin, new Vector3f(Trig.sin(angles.x + 90.0F) * Trig.cos(angles.y - 90.0F), -Trig.sin(angles.x), Trig.sin(angles.x + 90.0F) * Trig.sin(angles.y - 90.0F)).normalise(null));
    }

    /**
     * Sets up the camera matrices.
     */
    public static void setupCamera(float aspectRatio) {
        if (Keyboard.isKeyDown(Keyboard.KEY_I) && trackedEntity != null) {
            isometric = true;
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();
            float scaleX = 1.0F;
            float scaleY = 1.0F;
            // Largest world dimension divided by 256, so a 256-wide world gives 1 and a 512-wide
            // one gives 2. The scale below divides by this value to keep larger worlds the same
            // size on screen.
            float worldScale = Math.max(Math.max(trackedEntity.world.width, trackedEntity.world.height), trackedEntity.world.depth) / 256F;
            // Widens the longer axis. With aspect 1.5 the x extent becomes ±192 while y stays
            // ±128; with aspect 0.5 the y extent becomes ±256.
            if (aspectRatio < 1.0F) {
                scaleY = aspectRatio;
            } else if (aspectRatio > 1.0F) {
                scaleX = aspectRatio;
            }
            GL11.glOrtho( 128 * -scaleX, 128F * scaleX, -128F / scaleY, 128F / scaleY, 1.0D, 1000D);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();
            // Tilts by the isometric angle of about 35.264 degrees, turns 45 degrees and moves to
            // a fixed point. OpenGL applies these to vertices in reverse order, so the scale acts
            // first.
            GL11.glRotatef(35.264F, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(-45F, 0.0F, 1.0F, 0.0F);
            GL11.glTranslatef(-512F, -490F, -512F);
            GL11.glScalef(0.7F / worldScale, 0.7F / worldScale, 0.7F / worldScale);
        } else {
            isometric = false;
            // Keeps yaw within one turn of zero: 370/360 > 1, so 370 becomes 10. Only one turn is
            // removed per call, and exactly ±360 is left as it is.
            if (rotation.y / 360F > 1.0F) {
                rotation.y -= 360F;
            } else if (rotation.y / 360F < -1.0F) {
                rotation.y += 360F;
            }
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();
            GLU.gluPerspective(fov, aspectRatio, 0.05F, 1000F);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();
            // Vertices are translated first, then turned by yaw, and pitch is applied last, which
            // places the world relative to the camera before orienting it.
            GL11.glRotatef(rotation.x, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(rotation.y, 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(rotation.z, 0.0F, 0.0F, 1.0F);
            GL11.glTranslatef(-position.x, -position.y, -position.z);
        }
    }

    public static void update(float elapsedTime) {
        if (trackedEntity != null) {
            // The eye is the entity's render position plus its height, offset 0.3 on x and z. It
            // reads renderX, renderY and renderZ, not the entity's x, y and z.
            float eyeX = trackedEntity.renderX + 0.3F;
            float eyeY = trackedEntity.renderY + trackedEntity.height;
            float eyeZ = trackedEntity.renderZ + 0.3F;
            position.x = eyeX;
            position.y = eyeY;
            position.z = eyeZ;
            float pitch = trackedEntity.pitch;
            float yaw = trackedEntity.yaw;
            rotation.x = pitch;
            rotation.y = yaw;
            rotation.z = 0.0F;
        } else {
            boolean moveForward = Keyboard.isKeyDown(Keyboard.KEY_W);
            boolean moveBackwards = Keyboard.isKeyDown(Keyboard.KEY_S);
            boolean moveRight = Keyboard.isKeyDown(Keyboard.KEY_D);
            boolean moveLeft = Keyboard.isKeyDown(Keyboard.KEY_A);
            boolean fast = Keyboard.isKeyDown(Keyboard.KEY_Q);
            boolean slow = Keyboard.isKeyDown(Keyboard.KEY_E);
            boolean moveUp = Keyboard.isKeyDown(Keyboard.KEY_SPACE);
            boolean moveDown = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT);
            float speed = fast ? moveSpeed * 5.0F : (slow ? moveSpeed / 2.0F : moveSpeed);
            float distance = speed * elapsedTime;
            if (moveUp) {
                position.y += distance;
            }

            if (moveDown) {
                position.y -= distance;
            }

            // At yaw 0, moving back goes toward +z and moving forward toward -z. Strafing uses yaw
            // ∓ 90, so "right" at yaw 0 gives sin(90) = 1 on x and cos(90) = 0 on z. Keys add
            // together, so W held with S cancels out.
            if (moveBackwards) {
                position.x -= Trig.sin(rotation.y) * distance;
                position.z += Trig.cos(rotation.y) * distance;
            }

            if (moveForward) {
                position.x += Trig.sin(rotation.y) * distance;
                position.z -= Trig.cos(rotation.y) * distance;
            }

            if (moveLeft) {
                position.x += Trig.sin(rotation.y - 90.0F) * distance;
                position.z -= Trig.cos(rotation.y - 90.0F) * distance;
            }

            if (moveRight) {
                position.x += Trig.sin(rotation.y + 90.0F) * distance;
                position.z -= Trig.cos(rotation.y + 90.0F) * distance;
            }

        }
    }

    public static void setTrackedEntity(MovingEntity entity) {
        trackedEntity = entity;
    }

    public static float getX() {
        return position.x;
    }

    public static float getZ() {
        return position.z;
    }

    /**
     * Clears only the depth buffer, so the GUI draws over the 3D scene. The projection maps window
     * pixels with y growing downward from the top-left corner.
     */
    public static void setupGui(int windowWidth, int windowHeight) {
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0D, windowWidth, windowHeight, 0.0D, 0.0D, 100.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }
}
