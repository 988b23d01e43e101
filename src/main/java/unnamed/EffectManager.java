package unnamed;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

/**
 * The short-lived effects of one world, drawn after the translucent pass: the boxes of its blasts.
 */
public final class EffectManager {
    public ArrayList<Blast> drawables = new ArrayList<Blast>();

    public EffectManager(World world) {
        // The world keeps only the latest manager; building another one replaces this one.
        world.effects = this;
    }

    public final void addBlast(float x, float y, float z, float power) {
        this.drawables.add(new Blast(x, y, z, power));
    }

    /**
     * Ages every effect by a tick and drops the finished ones.
     */
    public final void tick() {
        // Walks backwards so removing an entry does not skip the one after it.
        for (int i = this.drawables.size() - 1; i >= 0; i -= 1) {
            // Age rises before the test, so a blast is dropped on its tenth tick, having been
            // drawn at ages 0 to 9 at most.
            if (++this.drawables.get(i).age >= Blast.LIFETIME) {
                this.drawables.remove(i);
            }
        }
    }

    /**
     * A box at the blast's centre that grows to the blast's reach and fades.
     */
    public static final class Blast {
        static final int LIFETIME = 10;
        private float x;
        private float y;
        private float z;
        private float power;
        int age = 0;

        Blast(float x, float y, float z, float power) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.power = power;
        }

        public final void render() {
            // Half-size grows linearly: power 4 gives 0.4 at age 0 and 4.0 at age 9.
            float size = this.power * (this.age + 1) / LIFETIME;
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            // Alpha falls from 1.0 at age 0 to 0.1 at age 9.
            GL11.glColor4f(1.0F, 0.6F, 0.1F, 1.0F - (float) this.age / LIFETIME);
            // The point is in block coordinates, where cell x spans x - 1 to x in the world.
            BlockHit.drawBox(new BoundingBox(this.x - 1.0F - size, this.y - 1.0F - size, this.z - 1.0F - size,
                    this.x - 1.0F + size, this.y - 1.0F + size, this.z - 1.0F + size));
            // White and texturing are restored for whatever draws next.
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
        }
    }
}
