/*
 * Defines the base block type and a static registry of the built-in blocks, keyed by numeric id.
 * The static initializer creates the placement table first and then builds each block. Each
 * constructor stores its block in blocksById, so a block's id decides its slot, and a later block
 * with the same id replaces an earlier one. Rendering goes from renderFaces through
 * shouldRenderFace for each neighbour to renderFace, which adds two triangles per visible face
 * through the shared Tessellator. The event methods are empty defaults for subclasses, and the box
 * methods map a block at (x, y, z) to the unit cell ending at that corner.
 */
package unnamed;

import java.util.Arrays;

public class Block {
    /**
     * One slot per id from 0 to 255, filled by the constructor. An id of 256 or more throws
     * ArrayIndexOutOfBoundsException, and slots for ids never constructed stay null.
     */
    public static Block[] blocksById = new Block[256];
    /**
     * Indexed by block id like blocksById; filled in the static block before any block is built,
     * because setReactsToPlacement writes into it.
     */
    public static boolean[] reactsToPlacement;

    /**
     * Assigned in the static block below. For blocks built directly there, the first constructor
     * argument is the id and the second the texture tile, so STONE_BRICKS is id 4 with tile 4.
     */
    public static final Block STONE;
    public static final Block GRASS;
    public static final Block DIRT;
    public static final Block STONE_BRICKS;
    public static final Block WOOD_PLANKS;
    public static final Block TRAMPOLINE;
    public static final Block ELEVATOR;
    public static final Block PLANT;
    public static final Block GLASS;
    public static final Block WATER;
    public static final Block STILL_WATER;
    public static final Block LAVA;
    public static final Block STILL_LAVA;
    public static final Block LOG;
    public static final Block LEAVES;
    public static final Block SPONGE;
    public static final Block ROSE;
    public static final Block DANDELION;
    public static final Block SAND;
    public static final Block GRAVEL;
    public static final Block SIDING;
    public static final Block DYNAMITE;
    public static final Block AIR;

    public byte flags = 0;

    /**
     * Index into both blocksById and reactsToPlacement. It is final, so a block cannot drift away
     * from its registry slot.
     */
    public final int id;

    /**
     * Atlas tile number. renderFace reads the low four bits as the column and the remaining bits
     * as the row of a 16-wide grid.
     */
    public final int textureIndex;

    /**
     * Display name, defaulting to this placeholder. The static block sets it right after each
     * construction except AIR's.
     */
    public String name = "???";

    /**
     * Face extents measured from the (x, y, z) corner and read only by renderFace. The top face
     * sits at y + yOffsetUp, the bottom at y - yOffsetDown, the -x face at x - xOffsetNeg and the
     * -z face at z - zOffsetNeg, while the +x and +z faces stay at x and z. The defaults give the
     * cube from (x-1, y-1, z-1) to (x, y, z). The box methods do not read these fields, so
     * changing them reshapes only what is drawn.
     */
    float yOffsetUp = 0.0F;
    float xOffsetNeg = 1.0f;
    float yOffsetDown = 1.0f;
    float zOffsetNeg = 1.0f;

    /**
     * Registers the block in blocksById before any subclass constructor body runs. A second block
     * with the same id silently takes the slot.
     */
    protected Block(int id, int textureIndex) {
        this.id = id;
        this.textureIndex = textureIndex;
        Block.blocksById[id] = this;
    }

    /**
     * Used only for STONE, which therefore gets id 1 and texture 0.
     */
    private Block() {
        this(1, 0);
    }

    /**
     * Writes into the static table, so it works only after the static block has created
     * reactsToPlacement. Calling it from a constructor is fine, because every construction comes
     * after that line.
     */
    protected final void setReactsToPlacement(boolean reacts) {
        Block.reactsToPlacement[this.id] = reacts;
    }

    /**
     * Nothing is drawn against an opaque neighbour. Otherwise pass 0 draws against lit neighbours
     * and pass 1 against unlit ones; pass 2 never draws.
     */
    protected boolean shouldRenderFace(World world, int x, int y, int z, int pass) {
        // Because == binds tighter than ^, this reads (isLit ^ (pass == 1)). For example, on pass
        // 1 with a non-opaque, unlit neighbour it gives false ^ true = true, and pass is not 2, so
        // the face is drawn.
        return world.isOpaqueAt(x, y, z) ? false : (world.isLit(x, y, z) ^ pass == 1) && pass != 2;
    }

    /**
     * Checks the six neighbours in face order and draws each face that shouldRenderFace allows.
     * Top and bottom are tinted at full brightness, x faces at 0.85 and z faces at 0.7. setColor
     * is called before each renderFace so that each face gets its own tint.
     */
    public void renderFaces(World world, int x, int y, int z, int pass) {
        Tessellator tessellator = Tessellator.instance;
        if (this.shouldRenderFace(world, x, y + 1, z, pass)) {
            tessellator.setColor(1.0F, 1.0F, 1.0F);
            this.renderFace(world, 0, (float) x, (float) y, (float) z);
        }

        if (this.shouldRenderFace(world, x, y - 1, z, pass)) {
            tessellator.setColor(1.0F, 1.0F, 1.0F);
            this.renderFace(world, 1, (float) x, (float) y, (float) z);
        }

        if (this.shouldRenderFace(world, x + 1, y, z, pass)) {
            tessellator.setColor(0.85F, 0.85F, 0.85F);
            this.renderFace(world, 2, (float) x, (float) y, (float) z);
        }

        if (this.shouldRenderFace(world, x - 1, y, z, pass)) {
            tessellator.setColor(0.85F, 0.85F, 0.85F);
            this.renderFace(world, 3, (float) x, (float) y, (float) z);
        }

        if (this.shouldRenderFace(world, x, y, z + 1, pass)) {
            tessellator.setColor(0.7F, 0.7F, 0.7F);
            this.renderFace(world, 4, (float) x, (float) y, (float) z);
        }

        if (this.shouldRenderFace(world, x, y, z - 1, pass)) {
            tessellator.setColor(0.7F, 0.7F, 0.7F);
            this.renderFace(world, 5, (float) x, (float) y, (float) z);
        }

    }

    /**
     * Uses the same tints as renderFaces but skips neighbour checks, so all six faces are always
     * drawn. It is final, so subclasses change it only through renderFace and getTexture.
     */
    public final void renderInventory(World world, float x, float y, float z) {
        Tessellator tessellator = Tessellator.instance;
        tessellator.setColor(1.0F, 1.0F, 1.0F);
        this.renderFace(world, 0, x, y, z);
        this.renderFace(world, 1, x, y, z);
        tessellator.setColor(0.85F, 0.85F, 0.85F);
        this.renderFace(world, 2, x, y, z);
        this.renderFace(world, 3, x, y, z);
        tessellator.setColor(0.7F, 0.7F, 0.7F);
        this.renderFace(world, 4, x, y, z);
        this.renderFace(world, 5, x, y, z);
    }

    /**
     * Unit cell from (x-1, y-1, z-1) to (x, y, z). For example, the block at (5, 3, 7) spans 4..5
     * on x, 2..3 on y and 6..7 on z. Unlike the outline and collision boxes, subclasses can
     * override it.
     */
    public BoundingBox getSelectionBox(int x, int y, int z) {
        return new BoundingBox(x - 1, y - 1, z - 1, x, y, z);
    }

    /**
     * The cell's box as the base getSelectionBox spans it, even for blocks whose selection box is
     * null, so a preview always has an outline to draw.
     */
    public final BoundingBox getOutlineBox(int x, int y, int z) {
        return new BoundingBox(x - 1, y - 1, z - 1, x, y, z);
    }

    /**
     * Same cell, but enabled only when isSolid is true. A non-solid block therefore yields a
     * disabled box, which Ray.findClosestBox skips.
     */
    public final BoundingBox getCollisionBox(int x, int y, int z) {
        return new BoundingBox(x - 1, y - 1, z - 1, x, y, z, isSolid());
    }

    public boolean isSolid() {
        return true;
    }

    // Faces: 0 top, 1 bottom, 2 +x, 3 -x, 4 +z, 5 -z.
    protected void renderFace(World world, int face, float x, float y, float z) {
        Tessellator tessellator = Tessellator.instance;
        // For tile 4, the column is 4 and the row is 0, so minU = 4/15.99 ≈ 0.2502 and maxU =
        // 5/16.01 ≈ 0.3123. Dividing the start by 15.99 and the end by 16.01 pulls both edges
        // slightly inside the tile, so sampled texels stay within it. Column 0 still starts at
        // exactly 0.
        int texture = this.getTexture(face);
        float minU = (float) (texture & 15) / 15.99F;
        float minV = (float) (texture >> 4) / 15.99F;
        float maxU = (float) ((texture & 15) + 1) / 16.01F;
        float maxV = (float) ((texture >> 4) + 1) / 16.01F;
        // Each case adds six vertices as two triangles. The second triangle repeats the first
        // triangle's third and first vertices, so each quad is split along that diagonal, and the
        // vertex order sets the face's winding.
        switch (face) {
            case 0:
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, minU, minV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z + 0.0F, maxU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z + 0.0F, maxU, maxV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z + 0.0F, maxU, maxV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z - zOffsetNeg, minU, maxV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, minU, minV);
                break;
            case 1:
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, minU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z - zOffsetNeg, maxU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z + 0.0F, maxU, maxV);
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z + 0.0F, maxU, maxV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z + 0.0F, minU, maxV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, minU, minV);
                break;
            case 2:
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z - zOffsetNeg, maxU, maxV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z - zOffsetNeg, maxU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z + 0.0F, minU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z + 0.0F, minU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z + 0.0F, minU, maxV);
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z - zOffsetNeg, maxU, maxV);
                break;
            case 3:
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, minU, maxV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z + 0.0F, maxU, maxV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z + 0.0F, maxU, minV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z + 0.0F, maxU, minV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, minU, minV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, minU, maxV);
                break;
            case 4:
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z + 0.0F, minU, maxV);
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z + 0.0F, maxU, maxV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z + 0.0F, maxU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z + 0.0F, maxU, minV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z + 0.0F, minU, minV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z + 0.0F, minU, maxV);
                break;
            case 5:
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, maxU, maxV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y + yOffsetUp, z - zOffsetNeg, maxU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z - zOffsetNeg, minU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y + yOffsetUp, z - zOffsetNeg, minU, minV);
                tessellator.addVertexWithUV(x + 0.0F, y - yOffsetDown, z - zOffsetNeg, minU, maxV);
                tessellator.addVertexWithUV(x - xOffsetNeg, y - yOffsetDown, z - zOffsetNeg, maxU, maxV);
        }

    }

    /**
     * The default ignores contact. TrampolineBlock overrides it and reads face as a bit mask.
     */
    public void onEntityCollision(World world, int x, int y, int z, MovingEntity entity, int face) {
    }

    /**
     * Every face uses textureIndex here. Subclasses can return a tile per face, with faces
     * numbered as in renderFace.
     */
    public int getTexture(int face) {
        return this.textureIndex;
    }

    public boolean isOpaque() {
        return true;
    }

    public boolean isFullCube() {
        return true;
    }

    /**
     * This and the event methods that follow are empty defaults, so a subclass overrides only the
     * events it handles.
     */
    public void onBlockAdded(World world, int x, int y, int z) {
    }

    public void onNeighborChanged(World world, int x, int y, int z, int neighborId) {
    }

    public void onBlockSet(World world, int x, int y, int z) {
    }

    public void onBlockRemoved(World world, int x, int y, int z) {
    }

    public void onScheduledUpdate(World world, int x, int y, int z) {
    }

    /**
     * Default rate of 1; subclasses can return their own.
     */
    public long getTickRate() {
        return 1L;
    }

    public void onBlockExploded(World world, int x, int y, int z, float power) {
    }

    public void onRemovedByPlayer(World world, LocalPlayer player, int x, int y, int z) {
    }

    static {
        // Must run before any constructor calls setReactsToPlacement, so the array is created here,
        // first in the static block.
        Arrays.fill(reactsToPlacement = new boolean[256], false);

        // Each block must be built before its name is set, and all of them after the
        // reactsToPlacement array exists.
        STONE = new Block();
        STONE.name = "Stone";
        GRASS = new GrassBlock();
        GRASS.name = "Grass";
        DIRT = new DirtBlock();
        DIRT.name = "Dirt";
        STONE_BRICKS = new Block(4, 4);
        STONE_BRICKS.name = "Stone Bricks";
        WOOD_PLANKS = new Block(5, 5);
        WOOD_PLANKS.name = "Wood Planks";
        TRAMPOLINE = new TrampolineBlock();
        TRAMPOLINE.name = "Trampoline";
        ELEVATOR = new ElevatorBlock();
        ELEVATOR.name = "Elevator";
        PLANT = new SupportedBlock(8, 8);
        PLANT.name = "Plant";
        GLASS = new GlassBlock();
        GLASS.name = "Glass";
        // The flowing and still variants share a texture tile and trailing arguments, and differ
        // in class and id: 10 and 11 for water, 12 and 13 for lava.
        WATER = new FluidBlock(10, 240, 5, (byte) 1);
        WATER.name = "Water";
        STILL_WATER = new StillFluidBlock(11, 240, 5, (byte) 1);
        STILL_WATER.name = "Still Water";
        LAVA = new FluidBlock(12, 241, 15, (byte) 3);
        LAVA.name = "Lava";
        STILL_LAVA = new StillFluidBlock(13, 241, 15, (byte) 3);
        STILL_LAVA.name = "Still Lava";
        LOG = new DualTextureBlock(14, 14, 13);
        LOG.name = "Log";
        LEAVES = new LeavesBlock();
        LEAVES.name = "Leaves";
        SPONGE = new SpongeBlock();
        SPONGE.name = "Sponge";
        ROSE = new SupportedBlock(17, 17);
        ROSE.name = "Rose";
        DANDELION = new SupportedBlock(18, 18);
        DANDELION.name = "Dandelion";
        SAND = new GravityBlock(19, 19);
        SAND.name = "Sand";
        GRAVEL = new GravityBlock(20, 20);
        GRAVEL.name = "Gravel";
        SIDING = new Block(21, 21);
        SIDING.name = "Siding";
        DYNAMITE = new DynamiteBlock();
        DYNAMITE.name = "Dynamite";
        // AIR is not named here, so it keeps the placeholder unless AirBlock's own constructor
        // sets a name.
        AIR = new AirBlock();
    }

}
