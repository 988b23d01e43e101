/*
 * The keyboard-controlled player. Each tick it stops on ground or applies air friction, then adds
 * gravity scaled by the cell flags at its feet, applies WASD movement relative to yaw and jumping,
 * and moves through MovingEntity.move. Bit 1 of those flags slows gravity, fall speed and walking,
 * and bit 2 slows them further. The nine-item toolbar comes from a ToolbarProvider, which exists
 * before the constructor body runs.
 */
package unnamed;

import ca.solnelin.cliffblaster.CliffBlaster;

import org.lwjgl.input.Keyboard;

public final class LocalPlayer extends MovingEntity {
    public ToolbarProvider toolbarProvider = new DefaultToolbarProvider(this);
    public HeldItem[] toolbar = new HeldItem[9];
    public int selectedSlot = 0;
    public boolean controlsEnabled = true;

    public LocalPlayer(World world) {
        super(world, (byte)0);
        super.respawn();
        this.toolbar = this.toolbarProvider.createItems();
    }

    @Override
    public final void respawn() {
        super.respawn();
    }

    /**
     * With no bit 1 this gives 1.0, with bit 1 alone 0.7, and with bits 1 and 2 0.3.
     */
    private static float getSpeedFactor(byte flags) {
        return (flags & 1) == 0?1.0F:((flags & 2) != 0?0.3F:0.7F);
    }

    /**
     * The target fall speed for the same cases is -1.5, -0.2 or -0.1.
     */
    private static float getFallSpeed(byte flags) {
        return (flags & 1) == 0?-1.5F:((flags & 2) != 0?-0.1F:-0.2F);
    }

    @Override
    public final void tick() {
        byte flags = this.getFeetFlags();
        if(super.y < -512.0F) {
            // renderY is snapped as well, so the view does not ease across the whole drop.
            super.y = (float)(super.world.surfaceHeight + 128);
            super.renderY = super.y;
        }

        if(super.onGround) {
            // On ground, all motion restarts at zero so the player stops at once. Gravity below
            // then makes motionY -0.08, which gives move a downward step to detect the floor with.
            super.motionY = 0.0F;
            super.motionZ = 0.0F;
            super.motionX = 0.0F;
        } else {
            super.motionX = (float)(super.motionX / 1.2D);
            super.motionZ = (float)(super.motionZ / 1.2D);
        }

        super.motionY -= 0.08F * ((flags & 1) == 0?1.0F:((flags & 2) != 0?0.1F:0.3F));
        if(super.motionY < getFallSpeed(flags)) {
            // Past the target speed, 30% of the excess is taken back each tick: motionY -1.0 with
            // a target of -0.2 becomes -0.76.
            super.motionY -= (super.motionY - getFallSpeed(flags)) * 0.3F;
        }

        if(this.controlsEnabled) {
            boolean forward = Keyboard.isKeyDown(Keyboard.KEY_W);
            boolean back = Keyboard.isKeyDown(Keyboard.KEY_S);
            boolean right = Keyboard.isKeyDown(Keyboard.KEY_D);
            boolean left = Keyboard.isKeyDown(Keyboard.KEY_A);
            boolean jump = Keyboard.isKeyDown(Keyboard.KEY_SPACE);
            // The base walking speed is 0.35 times the flag factor, also multiplied by the negated
            // CliffBlaster.hostBytes[0][3].
            float speed = 0.35F * getSpeedFactor(flags) * -CliffBlaster.hostBytes[0][3];
            if(jump && super.onGround) {
                super.motionY += 0.5F;
            } else if(jump && (flags & 1) != 0) {
                // Inside a flagged cell, jump sets a fixed upward speed on every tick the key is
                // held, rather than adding to it.
                super.motionY = 0.3F * getSpeedFactor(flags);
            }

            if((forward || back) && (right || left)) {
                speed = (float)(speed / 1.5D);
            }

            if(!super.onGround) {
                speed /= 8.0F;
            }

            if(back) {
                super.motionX += -Trig.sin(super.yaw) * speed;
                super.motionZ += Trig.cos(super.yaw) * speed;
            }

            if(forward) {
                super.motionX += Trig.sin(super.yaw) * speed;
                super.motionZ += -Trig.cos(super.yaw) * speed;
            }

            if(left) {
                super.motionX += Trig.sin(super.yaw - 90.0F) * speed;
                super.motionZ += -Trig.cos(super.yaw - 90.0F) * speed;
            }

            if(right) {
                super.motionX += Trig.sin(super.yaw + 90.0F) * speed;
                super.motionZ += -Trig.cos(super.yaw + 90.0F) * speed;
            }
        }

        this.move(super.motionX, super.motionY, super.motionZ);
    }

    public final HeldItem getSelectedItem() {
        return this.toolbar[this.selectedSlot];
    }
}
