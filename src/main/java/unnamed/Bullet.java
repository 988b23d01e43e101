/*
 * A projectile fired along a shooter's facing that flies at a fixed velocity and blows up on its
 * first collision or when its lifetime ends. The constructor derives the velocity once and keeps
 * it as a target. MovingEntity.move rewrites motionX, motionY and motionZ to the distance actually
 * covered, so each tick a blocked axis shows up as motion that differs from the target.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public final class Bullet extends MovingEntity {
    private float targetMotionX;
    private float targetMotionY;
    private float targetMotionZ;
    /**
     * Counted down once per tick; when it reaches zero the bullet explodes even without a hit.
     */
    private int lifeTicks = 300;

    public Bullet(World world, MovingEntity shooter) {
        super(world);
        super.boundingBox = new BoundingBox(0.0F, 0.0F, 0.0F, 0.25F, 0.25F, 0.25F);
        this.targetMotionX = Trig.sin(shooter.pitch + 90.0F) * Trig.cos(shooter.yaw - 90.0F) / 2.0F;
        this.targetMotionZ = Trig.sin(shooter.pitch + 90.0F) * Trig.sin(shooter.yaw - 90.0F) / 2.0F;
        // Each component is halved, which sets the bullet's speed per tick.
        this.targetMotionY = -Trig.sin(shooter.pitch) / 2.0F;
        super.motionX = this.targetMotionX;
        super.motionY = this.targetMotionY;
        super.motionZ = this.targetMotionZ;
        // Subtracting 0.125, half of the 0.25 box, centres the bullet on the shooter's middle; it
        // starts 0.2 below the top of the shooter.
        this.setPosition(shooter.x + shooter.width / 2.0F - 0.125F, shooter.y + shooter.height - 0.2F, shooter.z + shooter.depth / 2.0F - 0.125F);
    }

    @Override
    public final void tick() {
        --this.lifeTicks;
        // Any change of motion means the bullet hit something
        if(this.targetMotionX != super.motionX || this.targetMotionY != super.motionY || this.targetMotionZ != super.motionZ) {
            this.explode();
        } else if(this.lifeTicks <= 0) {
            this.explode();
        } else {
            this.move(super.motionX, super.motionY, super.motionZ);
        }

    }

    private void explode() {
        // The blast of power 3 is placed one unit past the position on every axis.
        super.world.explode(super.x + 1.0F, super.y + 1.0F, super.z + 1.0F, 3.0F);
        this.removeSelf();
    }

    @Override
    public final void updateRender(float partial) {
        super.updateRender(partial);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor3f(1.0F, 0.0F, 0.0F);
        BoundingBox box = super.boundingBox.expand(0.0F);
        box.moveTo(super.renderX, super.renderY, super.renderZ);
        BlockHit.drawBox(box);
        GL11.glColor3f(1.0F, 1.0F, 1.0F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }
}
