/*
 * A player figure that wanders without input. Each tick it applies the same ground stop and air
 * friction as LocalPlayer, jumps now and then, turns by a randomly drifting yaw speed and walks
 * forward, then moves through MovingEntity.move. Rendering sets up a transform at the body centre
 * and sets pivots on a PlayerModel shared by all instances.
 */
package unnamed;

import java.util.Random;

import org.lwjgl.opengl.GL11;

public final class WanderingPlayer extends MovingEntity {
    private Random random = new Random();
    private static PlayerModel model = new PlayerModel();
    private int textureId;
    private float yawVelocity;

    public WanderingPlayer(World world, TextureManager textureManager) {
        super(world, (byte)0);
        this.textureId = textureManager.load("/player.png");
        super.yaw = (float)this.random.nextInt(360);
    }

    @Override
    public final void tick() {
        if(super.y < -512.0F) {
            // Falling out of the world removes it, whereas LocalPlayer is put back above the
            // surface.
            super.removeSelf();
        }

        if(super.onGround) {
            super.motionY = 0.0F;
            super.motionZ = 0.0F;
            super.motionX = 0.0F;
        } else {
            super.motionX = (float)(super.motionX / 1.2D);
            super.motionZ = (float)(super.motionZ / 1.2D);
        }

        super.motionY -= 0.08F;
        if(super.motionY < -1.0F) {
            super.motionY = -1.0F;
        }

        float speed = 0.35F;
        // About one tick in ten spent on the ground starts a jump.
        if(this.random.nextInt(10) == 0 && super.onGround) {
            super.motionY += 0.5F;
        }

        // Adds a random amount in -1..1 each tick and clamps the result to plus or minus 10, so
        // the turn rate drifts gradually instead of jumping.
        this.yawVelocity += (float)(this.random.nextInt(101) - 50) / 50.0F;
        this.yawVelocity = Math.min(10.0F, Math.max(-10.0F, this.yawVelocity));
        super.yaw += this.yawVelocity;
        if(!super.onGround) {
            // 0.04375 is 0.35 / 8, the same airborne cut that LocalPlayer makes.
            speed = 0.04375F;
        }

        super.motionX += Trig.sin(super.yaw) * speed;
        super.motionZ += -Trig.cos(super.yaw) * speed;
        this.move(super.motionX, super.motionY, super.motionZ);
    }

    @Override
    public final void updateRender(float partial) {
        super.updateRender(partial);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.textureId);
        PlayerModel playerModel = model;
        float centerX = super.renderX + super.width / 2.0F;
        float centerY = super.renderY + super.height / 2.0F;
        float centerZ = super.renderZ + super.depth / 2.0F;
        GL11.glColor3f(1.0F, 1.0F, 1.0F);
        GL11.glPushMatrix();
        GL11.glTranslatef(centerX, centerY, centerZ);
        GL11.glRotatef(super.pitch, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(-super.yaw + 90.0F, 0.0F, 1.0F, 0.0F);
        GL11.glRotatef(0.0F, 0.0F, 0.0F, 1.0F);
        // Scales model units to sixteenths of a block.
        GL11.glScalef(0.0625F, 0.0625F, 0.0625F);
        GL11.glTranslatef(-2.0F, -2.0F, -4.0F);
        playerModel.head.setPivot(-1.0F, 12.0F, 1.0F);
        playerModel.body.setPivot(0.0F, 0.0F, 0.0F);
        playerModel.leftLeg.setPivot(0.0F, 0.0F, 8.0F);
        playerModel.rightLeg.setPivot(0.0F, 0.0F, -4.0F);
        playerModel.leftArm.setPivot(0.0F, -12.0F, 4.0F);
        playerModel.rightArm.setPivot(0.0F, -12.0F, 0.0F);
        GL11.glPopMatrix();
    }
}
