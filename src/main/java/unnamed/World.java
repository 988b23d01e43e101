package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The level: a grid of block ids with the entities in it and the renderers that draw it. Blocks
 * are stored x fastest, then z, then y, and cell (x, y, z) spans x - 1 to x, y - 1 to y and z - 1
 * to z. Outside the grid every cell is empty and lit.
 */
public final class World {
    public int width;
    public int height;
    public int depth;
    public byte[] blocks;
    public Random random = new Random();
    /**
     * Sea level.
     */
    public int surfaceHeight = 32;
    public ArrayList<MovingEntity> entities = new ArrayList<MovingEntity>();
    public ArrayList<WorldRenderer> renderers = new ArrayList<WorldRenderer>();
    /**
     * Refilled by MovingEntity.move on every step.
     */
    public ArrayList<BoundingBox> collisionBoxes = new ArrayList<BoundingBox>();
    /**
     * Set by the EffectManager the game creates for this world; it shows the blasts.
     */
    public EffectManager effects;

    /**
     * Per column, the y of its highest opaque block; the cells at and above it are lit.
     */
    private int[] lightHeights;
    private long ticks = 0;
    /**
     * Delayed onScheduledUpdate calls, each x, y, z, block id and the tick it is due; a cell is
     * queued at most once at a time.
     */
    private ArrayList<long[]> scheduled = new ArrayList<long[]>();
    private HashSet<Integer> scheduledCells = new HashSet<Integer>();

    /**
     * Always 64 high. Every column is lit only after generation, because setTile leaves
     * lightHeights untouched.
     */
    public World(short width, short depth, LoadingScreen listener) {
        this(width, 64, depth);
        new LevelGenerator(this, listener).generate();
        computeLight();
    }

    /**
     * The sizes from load arrive as signed shorts. A negative size makes the allocation throw, and
     * load answers that with null.
     */
    private World(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.blocks = new byte[width * height * depth];
        this.lightHeights = new int[width * depth];
    }

    /**
     * The cell's place in blocks: x fastest, then z, then y.
     */
    private int index(int x, int y, int z) {
        // In a level 128 wide and 128 deep, (1, 2, 3) is 1 + 128 * (3 + 128 * 2) = 33153.
        return x + this.width * (z + this.depth * y);
    }

    private boolean contains(int x, int y, int z) {
        return x >= 0 && y >= 0 && z >= 0 && x < this.width && y < this.height && z < this.depth;
    }

    public final int getBlockId(int x, int y, int z) {
        // The & 255 reads the byte as 0 to 255, so ids above 127 do not come out negative.
        return contains(x, y, z) ? this.blocks[index(x, y, z)] & 255 : 0;
    }

    /**
     * The flags byte of the block in the cell: bit 1 fluid, bit 2 lava, bit 4 still.
     */
    public final byte getFlags(int x, int y, int z) {
        Block block = Block.blocksById[getBlockId(x, y, z)];
        return block == null ? 0 : block.flags;
    }

    /**
     * Whether the cell holds an opaque full cube, which hides the faces against it.
     */
    public final boolean isOpaqueAt(int x, int y, int z) {
        Block block = Block.blocksById[getBlockId(x, y, z)];
        return block != null && block.isOpaque() && block.isFullCube();
    }

    /**
     * Whether the cell is lit: no opaque block stands above it in its column.
     */
    public final boolean isLit(int x, int y, int z) {
        // A cell exactly at the light height, which is the top opaque block itself, counts as lit.
        return !contains(x, y, z) || y >= this.lightHeights[x + this.width * z];
    }

    private void computeLight() {
        for (int z = 0; z < this.depth; z += 1) {
            for (int x = 0; x < this.width; x += 1) {
                updateLight(x, z);
            }
        }
    }

    private void updateLight(int x, int z) {
        int y = this.height - 1;
        Block block;
        // Scans down to the first opaque block. A column without one ends at 0, so all its cells
        // count as lit.
        while (y > 0 && ((block = Block.blocksById[getBlockId(x, y, z)]) == null || !block.isOpaque())) {
            y -= 1;
        }
        this.lightHeights[x + this.width * z] = y;
    }

    /**
     * Changes the cell and lets the blocks involved react: the old block is removed, the new one
     * is set and, where Block.reactsToPlacement says it acts on it, is added, and when the cell
     * turned from empty to a block or back, its six neighbours are told with the new id.
     */
    public final void setBlock(int x, int y, int z, int id) {
        if (!contains(x, y, z)) {
            return;
        }
        int old = getBlockId(x, y, z);
        // The id is stored before any callback runs, and light and renderers update before them
        // too, so callbacks see the new block.
        this.blocks[index(x, y, z)] = (byte) id;
        updateLight(x, z);
        for (WorldRenderer renderer : this.renderers) {
            renderer.markDirty(x, z);
        }
        // This also runs when old equals id, so setting a cell to its own block removes it and
        // sets it again.
        if (Block.blocksById[old] != null) {
            Block.blocksById[old].onBlockRemoved(this, x, y, z);
        }
        Block block = Block.blocksById[id];
        if (block != null) {
            block.onBlockSet(this, x, y, z);
            if (Block.reactsToPlacement[id]) {
                block.onBlockAdded(this, x, y, z);
            }
        }
        // Neighbours hear only of a change between empty and not empty. Swapping one block for
        // another tells them nothing.
        if ((old == 0) != (id == 0)) {
            notifyNeighbors(x, y, z, id);
        }
    }

    /**
     * Tells the six neighbours of the cell of id, as setBlock does, without changing the cell.
     */
    public final void notifyNeighbors(int x, int y, int z, int id) {
        // Neighbours are told in the order +x, -x, +y, -y, +z, -z.
        int[][] neighbours = { { x + 1, y, z }, { x - 1, y, z }, { x, y + 1, z }, { x, y - 1, z }, { x, y, z + 1 }, { x, y, z - 1 } };
        for (int[] cell : neighbours) {
            Block block = Block.blocksById[getBlockId(cell[0], cell[1], cell[2])];
            if (block != null) {
                block.onNeighborChanged(this, cell[0], cell[1], cell[2], id);
            }
        }
    }

    /**
     * Stores the id and nothing more, for the generator; answers whether the cell changed.
     */
    public final boolean setTile(int x, int y, int z, int id) {
        // Lighting goes stale until computeLight runs, as the constructor calls it after
        // generating.
        if (!contains(x, y, z) || getBlockId(x, y, z) == id) {
            return false;
        }
        this.blocks[index(x, y, z)] = (byte) id;
        return true;
    }

    /**
     * Puts the block in the cell if it is not there yet, then queues its onScheduledUpdate there.
     */
    public final boolean tryPlaceBlock(int x, int y, int z, int id) {
        if (!contains(x, y, z)) {
            return false;
        }
        if (getBlockId(x, y, z) != id) {
            setBlock(x, y, z, id);
        }
        // setBlock's callbacks may change the cell again, so the id is read anew before queueing.
        if (getBlockId(x, y, z) == id) {
            schedule(x, y, z);
        }
        // Answers true for any cell inside the grid, even when the block did not stay.
        return true;
    }

    /**
     * Queues the onScheduledUpdate of the block in the cell, which turns a falling block into an
     * entity.
     */
    public final void spawnFallingBlock(int x, int y, int z) {
        schedule(x, y, z);
    }

    private void schedule(int x, int y, int z) {
        int id = getBlockId(x, y, z);
        // Empty cells and cells outside the grid read as 0 and are never queued. A cell already
        // queued keeps its first due tick.
        if (id != 0 && this.scheduledCells.add(index(x, y, z))) {
            // For example, queued at tick 10 with a tick rate of 5, the call runs in the tick that
            // counts to 15.
            this.scheduled.add(new long[] { x, y, z, id, this.ticks + Block.blocksById[id].getTickRate() });
        }
    }

    /**
     * Ticks every entity, then runs the queued calls that are due.
     */
    public final void tick() {
        this.ticks += 1;
        // Iterates a copy, so entities may add or remove entities while ticking.
        for (MovingEntity entity : new ArrayList<MovingEntity>(this.entities)) {
            entity.tick();
        }
        // Due calls are taken out before any runs, so calls queued while they run wait for a later
        // tick.
        ArrayList<long[]> due = new ArrayList<long[]>();
        Iterator<long[]> iterator = this.scheduled.iterator();
        while (iterator.hasNext()) {
            long[] call = iterator.next();
            if (call[4] <= this.ticks) {
                due.add(call);
                iterator.remove();
            }
        }
        for (long[] call : due) {
            int x = (int) call[0];
            int y = (int) call[1];
            int z = (int) call[2];
            // The cell is freed before the call, so onScheduledUpdate can queue it again.
            this.scheduledCells.remove(index(x, y, z));
            // A call whose cell no longer holds its block is dropped.
            if (getBlockId(x, y, z) == call[3]) {
                Block.blocksById[(int) call[3]].onScheduledUpdate(this, x, y, z);
            }
        }
    }

    /**
     * The collision boxes of the blocks within reach of the box, for the ray that picks the block
     * to build on.
     */
    public final ArrayList<BoundingBox> getCollidingBoxes(BoundingBox box) {
        BoundingBox area = box.expand(5.0F);
        ArrayList<BoundingBox> boxes = new ArrayList<BoundingBox>();
        for (int x = (int) area.minX; x < area.maxX; x += 1) {
            for (int y = (int) area.minY; y < area.maxY; y += 1) {
                for (int z = (int) area.minZ; z < area.maxZ; z += 1) {
                    int id = getBlockId(x, y, z);
                    if (id != 0) {
                        boxes.add(Block.blocksById[id].getCollisionBox(x, y, z));
                    }
                }
            }
        }
        return boxes;
    }

    /**
     * Whether a trunk fits above the cell.
     */
    public final boolean canGrowTree(int x, int y, int z) {
        return getBlockId(x, y + 1, z) == 0;
    }

    /**
     * Every block within power of the point is told and emptied. The point is in block
     * coordinates, where cell x spans x to x + 1.
     */
    public final void explode(float x, float y, float z, float power) {
        // Scans a cube of side 2 * reach + 1 around the point's cell. For example, power 2.5 gives
        // reach 3, a 7x7x7 cube, trimmed to the sphere below.
        int reach = (int) Math.ceil(power);
        for (int cy = (int) y - reach; cy <= (int) y + reach; cy += 1) {
            for (int cz = (int) z - reach; cz <= (int) z + reach; cz += 1) {
                for (int cx = (int) x - reach; cx <= (int) x + reach; cx += 1) {
                    // Distance is measured to the cell's centre, at +0.5 on each axis.
                    float dx = cx + 0.5F - x;
                    float dy = cy + 0.5F - y;
                    float dz = cz + 0.5F - z;
                    int id = getBlockId(cx, cy, cz);
                    if (id != 0 && dx * dx + dy * dy + dz * dz <= power * power) {
                        // The block is told before it is emptied, so its callback still finds it
                        // in place.
                        Block.blocksById[id].onBlockExploded(this, cx, cy, cz, power);
                        setBlock(cx, cy, cz, 0);
                    }
                }
            }
        }
        // Without an EffectManager the blast still clears blocks, just unseen.
        if (this.effects != null) {
            this.effects.addBlast(x, y, z, power);
        }
    }

    /**
     * Writes the sizes and the blocks, gzipped; answers whether it worked.
     */
    public final boolean saveTo(File file) {
        // Sizes are written as shorts and load reads them signed, so each must stay within 32767.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeShort(this.width);
            out.writeShort(this.height);
            out.writeShort(this.depth);
            out.write(this.blocks);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the level's name as the only line of the slot's name file.
     */
    public static boolean saveName(int slot, String name) {
        // Writes to the slot number plus ".nme" in the saves directory, ending the name with a
        // newline.
        try (FileWriter writer = new FileWriter(new File(BlockHit.getSavesDir(), slot + ".nme"))) {
            writer.write(name + "\n");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads a level written by saveTo, or answers null when the file cannot be read as one.
     */
    public static World load(File file) {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            // Arguments evaluate left to right, so the shorts are read as width, height, depth,
            // the order saveTo writes them.
            World world = new World(in.readShort(), in.readShort(), in.readShort());
            // readFully throws on a file with too few blocks, and that is answered with null.
            in.readFully(world.blocks);
            world.computeLight();
            return world;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
