/*
 * A falling block that becomes a placed world block on landing: onLand writes its block id at its
 * own cell, then removes the entity.
 */
package unnamed;

public final class LandingBlock extends FallingBlock {
    public LandingBlock(World world, Block blockType, float x, float y, float z) {
        super(world, blockType, x, y, z);
    }

    @Override
    public final void onLand() {
        super.world.setBlock((int)super.x + 1, (int)super.y + 1, (int)super.z + 1, this.blockType.id);
        super.removeSelf();
    }
}
