/*
 * Base for every entity with a position, motion, facing and an axis-aligned box. Subclasses change
 * motion in tick and pass it to move, which walks the box through the world in steps, stops it
 * against block collision boxes, and leaves in motionX, motionY and motionZ the distance actually
 * travelled. The render fields trail the real position and are eased each frame by updateRender.
 * The world's collisionBoxes list is reused as scratch space on every step.
 */
package unnamed;

import java.util.ArrayList;

public abstract class MovingEntity {
    public World world;
    public float x;
    public float y;
    public float z;
    public float motionX;
    public float motionY;
    public float motionZ;
    public float pitch;
    public float yaw;
    public float width;
    public float height;
    public float depth;
    public BoundingBox boundingBox;
    public boolean onGround = false;
    public float renderX;
    public float renderY;
    public float renderZ;

    public MovingEntity(World world) {
        this.world = world;
        this.height = 1.0F;
        this.width = 0.6F;
        this.depth = 0.6F;
        this.boundingBox = new BoundingBox(this.x, this.y, this.z, this.x + this.width, this.y + this.height, this.z + this.depth);
    }

    public final boolean isLit() {
        // Samples the cell at the box centre, with x and z rounded up and y truncated.
        return this.world.isLit((int)Math.ceil(this.x + this.width / 2.0F), (int)(this.y + this.height / 2.0F), (int)Math.ceil(this.z + this.depth / 2.0F));
    }

    // Flags at the feet; when bit 1 is clear there, the flags above the head are used instead.
    public final byte getFeetFlags() {
        byte flags;
        if(((flags = this.world.getFlags((int)Math.ceil(this.x + 0.6F), (int)Math.floor(this.y + 1.0F), (int)Math.ceil(this.z + 0.6F))) & 1) == 0) {
            flags = this.getHeadFlags();
        }

        return flags;
    }

    /**
     * The byte argument only selects this constructor, which makes a body 1.8 tall.
     */
    public MovingEntity(World world, byte marker) {
        this(world);
        this.height = 1.8F;
        this.boundingBox = new BoundingBox(this.x, this.y, this.z, this.x + 0.6F, this.y + this.height, this.z + 0.6F);
    }

    /**
     * Unlike setPosition, this leaves the render position alone, so updateRender can ease towards
     * the new spot.
     */
    private void setPositionRaw(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.boundingBox.moveTo(x, y, z);
    }

    public final void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.renderX = x;
        this.renderY = y;
        this.renderZ = z;
        this.boundingBox.moveTo(x, y, z);
    }

    /**
     * Eases render position a fraction towards the real one; at partial 4 or more it snaps.
     * Vertical eases faster: partial 2 closes half of x and z but two thirds of y, and from
     * partial 3 on y is reached.
     */
    public void updateRender(float partial) {
        if(partial < 4.0F) {
            this.renderX += (this.x - this.renderX) * partial / 4.0F;
            this.renderY += (this.y - this.renderY) * Math.min(partial / 3.0F, 1.0F);
            this.renderZ += (this.z - this.renderZ) * partial / 4.0F;
        } else {
            this.renderX = this.x;
            this.renderY = this.y;
            this.renderZ = this.z;
        }
    }

    public final void move(float dx, float dy, float dz) {
        // Cleared here and set only by a downward hit below, so a move with no such hit leaves the
        // entity airborne.
        this.onGround = false;
        // Movement is split into steps of at most half a block
        float steps = (float)Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)))) * 2.0F;
        float stepX = dx / steps;
        float stepY = dy / steps;
        float stepZ = dz / steps;
        // Motion is rebuilt from the steps actually taken, so a blocked axis ends the move with
        // less motion than was asked for.
        this.motionZ = 0.0F;
        this.motionY = 0.0F;
        this.motionX = 0.0F;

        for(int step = 0; (float)step < steps; ++step) {
            World world = this.world;
            // Candidate blocks are those inside the box grown by 2; they are gathered again on
            // every step into the world's shared list.
            BoundingBox area = this.boundingBox.expand(2.0F);
            world.collisionBoxes.clear();

            for(int blockX = (int)area.minX; (float)blockX < area.maxX; ++blockX) {
                for(int blockY = (int)area.minY; (float)blockY < area.maxY; ++blockY) {
                    for(int blockZ = (int)area.minZ; (float)blockZ < area.maxZ; ++blockZ) {
                        int blockId;
                        BoundingBox blockBox;
                        if((blockId = world.getBlockId(blockX, blockY, blockZ)) != 0 && (blockBox = Block.blocksById[blockId].getCollisionBox(blockX, blockY, blockZ)) != null) {
                            world.collisionBoxes.add(blockBox);
                        }
                    }
                }
            }

            ArrayList<BoundingBox> boxes = world.collisionBoxes;
            // Only the dominant horizontal axis reports a side, so a hit along the other axis
            // still stops it but sets no side.
            boolean mostlyAlongX = Math.max(Math.abs(stepX), Math.abs(stepZ)) == Math.abs(stepX);

            for(BoundingBox box : boxes) {
                if(box != null && box.enabled) {
                    // Direction of the hit: 1 down, 2 up, 4/8 towards -x/+x, 16/32 towards -z/+z
                    int side = 0;
                    // The check runs 0.01 above the current y, so a box resting on a floor is not
                    // counted as hitting it sideways.
                    this.boundingBox.moveTo(this.x + stepX, this.y + 0.01F, this.z);
                    if(box.intersectsWith(this.boundingBox)) {
                        if(mostlyAlongX && dx <= 0.0F) {
                            side = 4;
                        } else if(mostlyAlongX) {
                            side = 8;
                        }

                        // stepX is declared outside the loop, so once zeroed it stays zero for the
                        // rest of this move and for any later box; the same holds for stepZ and
                        // stepY.
                        stepX = 0.0F;
                    }

                    this.boundingBox.moveTo(this.x + stepX, this.y + 0.01F, this.z + stepZ);
                    if(box.intersectsWith(this.boundingBox)) {
                        if(!mostlyAlongX && dz <= 0.0F) {
                            side = 16;
                        } else if(!mostlyAlongX) {
                            side = 32;
                        }

                        stepZ = 0.0F;
                    }

                    this.boundingBox.moveTo(this.x, this.y + stepY, this.z);
                    // The box is narrowed by 0.045 on each side, so touching a wall does not count
                    // as landing on it or bumping it from below.
                    if(box.intersectsWith(this.boundingBox.expandHorizontal(-0.045F, -0.045F))) {
                        if(dy <= 0.0F) {
                            this.onGround = true;
                            // Landing snaps y to the top of the box instead of stepping the
                            // remaining distance.
                            this.y = box.maxY;
                            side = 1;
                        } else {
                            this.y = box.minY - this.height - 0.1F;
                            side = 2;
                        }

                        stepY = 0.0F;
                    }

                    int hitBlockId;
                    // The hook receives the block at the integer maximum corner of the colliding
                    // box, and runs only when that cell holds a non-zero id.
                    if(side != 0 && (hitBlockId = this.world.getBlockId((int)box.maxX, (int)box.maxY, (int)box.maxZ)) != 0) {
                        Block.blocksById[hitBlockId].onEntityCollision(this.world, (int)box.maxX, (int)box.maxY, (int)box.maxZ, this, side);
                    }
                }
            }

            this.motionX += stepX;
            this.motionY += stepY;
            this.motionZ += stepZ;
            this.setPositionRaw(this.x + stepX, this.y + stepY, this.z + stepZ);
        }

    }

    public void respawn() {
        // Picks a random x and z below the world's width and depth minus one, 32 above the
        // surface; the render fields are then synced so there is no easing from the old spot.
        this.setPositionRaw((float)this.world.random.nextInt(this.world.width - 1), (float)(this.world.surfaceHeight + 32), (float)this.world.random.nextInt(this.world.depth - 1));
        this.renderX = this.x;
        this.renderY = this.y;
        this.renderZ = this.z;
    }

    public void tick() {
    }

    public final void removeSelf() {
        this.world.entities.remove(this);
    }

    public final byte getHeadFlags() {
        // Uses the same horizontal cell as getFeetFlags, at 1.1 above the top of the body.
        return this.world.getFlags((int)Math.ceil(this.x + 0.6F), (int)Math.floor(this.y + this.height + 1.0F + 0.1F), (int)Math.ceil(this.z + 0.6F));
    }
}
