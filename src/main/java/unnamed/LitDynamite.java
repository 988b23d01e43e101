/*
 * Falls like FallingBlock but pops upward at spawn, and each tick counts down a fuse while
 * toggling a white flash whose period shrinks with the fuse. If SpongeBlock.hasSpongeNearby
 * reports true on a toggle tick, the entity is removed without a blast. When the fuse ends, it
 * explodes with power 5 unless the cell flags at its feet have bit 1 set.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Lit dynamite: it blinks and explodes when its lifetime runs out.
 */
public final class LitDynamite extends FallingBlock {
    private int lifetime;
    private float explosionPower;
    private int pulseTimer = 0;
    private boolean flashing = false;

    public LitDynamite(World world, Block blockType, float x, float y, float z, int lifetime) {
        super(world, blockType, x, y, z);
        super.motionY = 0.3F;
        this.lifetime = lifetime;
        this.explosionPower = 5.0F;
    }

    @Override
    public final void tick() {
        super.tick();
        --this.lifetime;
        --this.pulseTimer;
        if(this.pulseTimer <= 0) {
            // The period is a tenth of the fuse left: with 200 ticks left the next toggle is 20
            // ticks away, and under 10 ticks it toggles every tick.
            this.pulseTimer = this.lifetime / 10;
            this.flashing = !this.flashing;
            // The sponge check runs only on toggle ticks, not on every tick.
            if(SpongeBlock.hasSpongeNearby(super.world, (int)super.x + 1, (int)super.y + 1, (int)super.z + 1)) {
                super.removeSelf();
                return;
            }
        }

        if(this.lifetime <= 0) {
            super.removeSelf();
            // The entity is removed either way; bit 1 of the feet flags only decides whether the
            // blast happens.
            if((super.getFeetFlags() & 1) == 0) {
                super.world.explode(super.x + 1.0F, super.y + 1.0F, super.z + 1.0F, this.explosionPower);
            }
        }

    }

    @Override
    public final void updateRender(float partial) {
        // Eases the render position the same way as MovingEntity.updateRender, without calling it.
        if(partial < 4.0F) {
            super.renderX += (super.x - super.renderX) * partial / 4.0F;
            super.renderY += (super.y - super.renderY) * Math.min(partial / 3.0F, 1.0F);
            super.renderZ += (super.z - super.renderZ) * partial / 4.0F;
        } else {
            super.renderX = super.x;
            super.renderY = super.y;
            super.renderZ = super.z;
        }

        Tessellator.instance.begin(GL11.GL_TRIANGLES, 3);
        if(this.flashing) {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            BoundingBox box = super.blockType.getCollisionBox((int)super.x, (int)super.y, (int)super.z);
            box.moveTo(super.renderX - 0.25F, super.renderY, super.renderZ - 0.25F);
            BlockHit.drawBox(box);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
        } else {
            super.blockType.renderInventory(super.world, super.renderX + 0.75F, super.renderY + 1.0F, super.renderZ + 0.75F);
        }

        Tessellator.instance.draw();
    }
}
