/*
 * A block-shaped entity that falls under gravity and calls the onLand hook when it stands on
 * ground or is below y -5. The base hook does nothing, so subclasses decide what landing means.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

public class FallingBlock extends MovingEntity {
    Block blockType;

    public FallingBlock(World world, Block blockType, float x, float y, float z) {
        super(world);
        super.boundingBox = blockType.getCollisionBox((int)x, (int)y, (int)z).expandHorizontal(-0.25F, -0.25F).shrinkVertical();
        // The shift of +0.25 and -1 is undone in updateRender by adding 0.75 and 1, so the block
        // is drawn at the coordinates it was spawned with.
        this.setPosition(x + 0.25F - 1.0F, y - 1.0F, z + 0.25F - 1.0F);
        this.blockType = blockType;
    }

    @Override
    public void tick() {
        // Below -5, onLand runs on every tick rather than once, until something removes the
        // entity.
        if(super.y < -5.0F) {
            this.onLand();
        }

        if(super.y < -512.0F) {
            this.removeSelf();
        }

        if(super.onGround) {
            this.onLand();
            super.motionX = 0.0F;
            super.motionZ = 0.0F;
        }

        super.motionY -= 0.08F;
        if(super.motionY < -1.5F) {
            super.motionY = -1.5F;
        }

        this.move(super.motionX, super.motionY, super.motionZ);
    }

    public void onLand() {
    }

    @Override
    public void updateRender(float partial) {
        super.updateRender(partial);
        Tessellator.instance.begin(GL11.GL_TRIANGLES, 3);
        this.blockType.renderInventory(super.world, super.renderX + 0.75F, super.renderY + 1.0F, super.renderZ + 0.75F);
        Tessellator.instance.draw();
    }
}
