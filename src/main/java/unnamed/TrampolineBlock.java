/*
 * Block that launches any entity touching it, choosing the push from the contact face mask.
 */
package unnamed;

public final class TrampolineBlock extends Block {
    /**
     * Speed set along the contact axis. Bits 1 and 2 send the entity up or down; the other bits
     * push it sideways.
     */
    private float bounceVelocity = 2.0F;

    public TrampolineBlock() {
        super(6, 6);
    }

    @Override
    public final void onEntityCollision(World world, int x, int y, int z, MovingEntity entity, int face) {
        // Only the lowest set bit is acted on, so a mask of 3 takes the upward branch. Every
        // branch clears onGround. Sideways pushes also lift y by 0.1 and set 0.2 upward speed.
        if ((face & 1) != 0) {
            entity.onGround = false;
            entity.motionY = bounceVelocity;
            return;
        } else if ((face & 2) != 0) {
            entity.onGround = false;
            entity.motionY = -bounceVelocity;
            return;
        } else if ((face & 4) != 0) {
            entity.onGround = false;
            entity.motionY = 0.2F;
            entity.y += 0.1F;
            entity.motionX = bounceVelocity;
            return;
        } else if ((face & 8) != 0) {
            entity.onGround = false;
            entity.motionY = 0.2F;
            entity.y += 0.1F;
            entity.motionX = -bounceVelocity;
            return;
        } else if ((face & 16) != 0) {
            entity.onGround = false;
            entity.motionY = 0.2F;
            entity.y += 0.1F;
            entity.motionZ = bounceVelocity;
            return;
        } else if ((face & 32) != 0) {
            entity.onGround = false;
            entity.motionY = 0.2F;
            entity.y += 0.1F;
            entity.motionZ = -bounceVelocity;
        }
    }
}
