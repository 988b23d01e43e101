/*
 * Simulates and draws a spreading fluid. Placement, and any neighbour change other than to a
 * sponge, calls startFlow, which hands this id to world.tryPlaceBlock at the block's own cell. A
 * scheduled update first turns adjoining fluid of the other base type into stone. It then tries to
 * spread into the five neighbours other than the one above, and swaps the cell to id + 1 if none
 * took it. getBaseType and getTransitionBlock treat both forms of water, and both forms of lava,
 * as one fluid for mixing and face culling.
 */
package unnamed;

public class FluidBlock extends Block
{
    /**
     * Per-instance value handed back unchanged by getTickRate.
     */
    private int tickRate;

    public FluidBlock(int id, int textureIndex, int tickRate, byte flags)
    {
        super(id, textureIndex);
        // renderFace draws the top at y + yOffsetUp and the bottom at y - yOffsetDown, so for y =
        // 5 the fluid spans 3.9 to 4.9: one unit tall, 0.1 lower than y - 1 to y.
        this.yOffsetUp = -0.1F;
        this.xOffsetNeg = this.zOffsetNeg = 1F;
        this.yOffsetDown = 1.1F;
        super.setReactsToPlacement(true);
        this.tickRate = tickRate;
        this.flags = flags;
    }

    @Override
    public final boolean isFullCube()
    {
        return false;
    }

    @Override
    public final boolean isSolid()
    {
        return false;
    }

    @Override
    public final BoundingBox getSelectionBox(int x, int y, int z)
    {
        return null;
    }

    @Override
    public final long getTickRate()
    {
        return tickRate;
    }

    @Override
    protected final boolean shouldRenderFace(World world, int x, int y, int z, int side)
    {
        // A face is culled when the cell given is opaque, holds this same fluid, or holds its
        // other form, so water never draws a face against still water.
        if (world.isOpaqueAt(x, y, z))
            return false;

        if (world.getBlockId(x, y, z) == this.id)
            return false;

        if (world.getBlockId(x, y, z) == getTransitionBlock(this.id))
            return false;

        // Lava only draws side 0, other fluids only side 2
        return side == 2 && getBaseType(this.id) != Block.LAVA.id || side == 0 && getBaseType(this.id) == Block.LAVA.id;
    }

    private static int getTransitionBlock(int id)
    {
        // Pairs water with still water and lava with still lava, so the two forms of one fluid
        // never draw a face against each other; any other id maps to -1, which matches no block.
        return id == Block.WATER.id
                ? Block.STILL_WATER.id
                : id == Block.STILL_WATER.id
                        ? Block.WATER.id
                        : id == Block.LAVA.id
                                ? Block.STILL_LAVA.id
                                : id == Block.STILL_LAVA.id
                                        ? Block.LAVA.id
                                        : -1;
    }

    public static int getBaseType(int id)
    {
        // Collapses both forms of a fluid to its moving form (water or lava); 0 means the id
        // is not a fluid, and callers test for that.
        return id == Block.WATER.id || id == Block.STILL_WATER.id
                ? Block.WATER.id
                : id == Block.LAVA.id || id == Block.STILL_LAVA.id
                        ? Block.LAVA.id
                        : 0;
    }

    @Override
    protected final void renderFace(World world, int side, float x, float y, float z)
    {
        super.renderFace(world, side, x, y, z);
        Tessellator tessellator = Tessellator.instance;
        // Uses a 16 by 16 tile atlas: the low four bits of the index pick the column and the rest
        // pick the row, so index 37 gives u 0.3125 to 0.375 and v 0.125 to 0.1875.
        float u0 = (getTexture(side) & 0xF) / 16F;
        float v0 = (getTexture(side) >> 4) / 16F;
        float u1 = ((getTexture(side) & 0xF) + 1) / 16F;
        float v1 = ((getTexture(side) >> 4) + 1) / 16F;
        // Each side is two triangles sharing a diagonal: side 0 lies on the top plane, 1 on the
        // bottom, 2 on x, 3 on x - xOffsetNeg, 4 on z and 5 on z - zOffsetNeg.
        switch (side)
        {
            case 0:
                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, u0, v0);
                tessellator.addVertexUV(x, y + yOffsetUp, z - zOffsetNeg, u0, v1);
                tessellator.addVertexUV(x, y + yOffsetUp, z, u1, v1);

                tessellator.addVertexUV(x, y + yOffsetUp, z, u1, v1);
                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z, u1, v0);
                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, u0, v0);
                return;
            case 1:
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u0, v0);
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z, u0, v1);
                tessellator.addVertexUV(x, y - yOffsetDown, z, u1, v1);

                tessellator.addVertexUV(x, y - yOffsetDown, z, u1, v1);
                tessellator.addVertexUV(x, y - yOffsetDown, z - zOffsetNeg, u1, v0);
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u0, v0);
                return;
            case 2:
                tessellator.addVertexUV(x, y - yOffsetDown, z - zOffsetNeg, u1, v1);
                tessellator.addVertexUV(x, y - yOffsetDown, z, u0, v1);
                tessellator.addVertexUV(x, y + yOffsetUp, z, u0, v0);

                tessellator.addVertexUV(x, y + yOffsetUp, z, u0, v0);
                tessellator.addVertexUV(x, y + yOffsetUp, z - zOffsetNeg, u1, v0);
                tessellator.addVertexUV(x, y - yOffsetDown, z - zOffsetNeg, u1, v1);
                return;
            case 3:
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u0, v1);
                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, u0, v0);
                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z, u1, v0);

                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z, u1, v0);
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z, u1, v1);
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u0, v1);
                return;
            case 4:
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z, u0, v1);
                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z, u0, v0);
                tessellator.addVertexUV(x, y + yOffsetUp, z, u1, v0);

                tessellator.addVertexUV(x, y + yOffsetUp, z, u1, v0);
                tessellator.addVertexUV(x, y - yOffsetDown, z, u1, v1);
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z, u0, v1);
                return;
            case 5:
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u1, v1);
                tessellator.addVertexUV(x, y - yOffsetDown, z - zOffsetNeg, u0, v1);
                tessellator.addVertexUV(x, y + yOffsetUp, z - zOffsetNeg, u0, v0);

                tessellator.addVertexUV(x, y + yOffsetUp, z - zOffsetNeg, u0, v0);
                tessellator.addVertexUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, u1, v0);
                tessellator.addVertexUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, u1, v1);
                return;
        }
    }

    @Override
    public void onBlockAdded(World world, int x, int y, int z)
    {
        startFlow(world, x, y, z);
    }

    @Override
    public void onNeighborChanged(World world, int x, int y, int z, int neighborId)
    {
        // A neighbour turned into a sponge does not restart the flow.
        if (neighborId != Block.SPONGE.id)
            startFlow(world, x, y, z);
    }

    protected final void startFlow(World world, int x, int y, int z)
    {
        // Protected and final so StillFluidBlock can call it on the moving block; the boolean from
        // tryPlaceBlock is ignored here, unlike in onScheduledUpdate.
        world.tryPlaceBlock(x, y, z, id);
    }

    @Override
    public void onScheduledUpdate(World world, int x, int y, int z)
    {
        // Mixing: each neighbour except the one above is reduced to its base type, where 0 means
        // no fluid and is skipped, and a different base type becomes stone. Lava ticking beside
        // water at x + 1 sees WATER != LAVA and turns that water to stone, but leaves still lava
        // alone.
        int ownType = getBaseType(this.id);
        int neighborType = 0;
        if ((neighborType = getBaseType(world.getBlockId(x + 1, y, z))) != 0 && neighborType != ownType)
            world.setBlock(x + 1, y, z, Block.STONE.id);

        if ((neighborType = getBaseType(world.getBlockId(x - 1, y, z))) != 0 && neighborType != ownType)
            world.setBlock(x - 1, y, z, Block.STONE.id);

        if ((neighborType = getBaseType(world.getBlockId(x, y - 1, z))) != 0 && neighborType != ownType)
            world.setBlock(x, y - 1, z, Block.STONE.id);

        if ((neighborType = getBaseType(world.getBlockId(x, y, z + 1))) != 0 && neighborType != ownType)
            world.setBlock(x, y, z + 1, Block.STONE.id);

        if ((neighborType = getBaseType(world.getBlockId(x, y, z - 1))) != 0 && neighborType != ownType)
            world.setBlock(x, y, z - 1, Block.STONE.id);

        boolean didFlow = false;
        {
            // Because |= evaluates every line, all five placements are tried even after one
            // succeeds, while && skips tryPlaceBlock for cells that isFlowable rejects.
            didFlow |= isFlowable(world, x + 1, y, z) && world.tryPlaceBlock(x + 1, y, z, id);
            didFlow |= isFlowable(world, x - 1, y, z) && world.tryPlaceBlock(x - 1, y, z, id);
            didFlow |= isFlowable(world, x, y - 1, z) && world.tryPlaceBlock(x, y - 1, z, id);
            didFlow |= isFlowable(world, x, y, z + 1) && world.tryPlaceBlock(x, y, z + 1, id);
            didFlow |= isFlowable(world, x, y, z - 1) && world.tryPlaceBlock(x, y, z - 1, id);
        }

        // When no neighbour took the fluid the cell becomes id + 1; StillFluidBlock goes back with
        // this.id - 1, so the two ids must stay adjacent.
        if (!didFlow)
            world.setBlock(x, y, z, id + 1);
    }

    private static boolean isFlowable(World world, int x, int y, int z)
    {
        // Only air (0) or the plant, dandelion and rose ids accept fluid, so it washes over those
        // plants but stops at anything else, other fluid included.
        int blockId = world.getBlockId(x, y, z);
        if (blockId != 0 && blockId != Block.PLANT.id && blockId != Block.DANDELION.id && blockId != Block.ROSE.id)
            return false;

        // An open cell is still refused when a sponge lies within two cells on every axis, in the
        // 5 by 5 by 5 cube around it.
        if (SpongeBlock.hasSpongeNearby(world, x, y, z))
            return false;

        return true;
    }
}
