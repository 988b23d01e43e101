/*
 * Generates a 128 by 128 level through newWorld and walks every cell above the bottom layer. It
 * counts grass, earth resting on stone, still water, logs and leaves. Along the way it checks that
 * grass sits on dirt and that water lies at or below y 32 with flags 5. The level comes out 64
 * high for that size, and the player must be among its entities.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ca.solnelin.cliffblaster.CliffBlaster;

/**
 * A new level as the game generates it.
 */
class LevelTest {

    @Test
    void newLevelHasStoneUnderEarthUnderGrassSeaLevelWaterAndTrees() throws Exception {
        CliffBlaster game = TestWorlds.startGame();
        // Replaces the 16 by 16 level that startGame made.
        game.newWorld(128, 128);
        World world = game.world;
        assertEquals(128, world.width);
        assertEquals(64, world.height);
        assertEquals(128, world.depth);
        // One byte per cell: 128 * 64 * 128 = 1,048,576.
        assertEquals(128 * 64 * 128, world.blocks.length);

        int grass = 0, dirtOnStone = 0, water = 0, logs = 0, leaves = 0;
        // Starting at y 1 keeps y - 1 inside the level for every cell read.
        for (int y = 1; y < world.height; y++) {
            for (int z = 0; z < world.depth; z++) {
                for (int x = 0; x < world.width; x++) {
                    int id = world.getBlockId(x, y, z);
                    int below = world.getBlockId(x, y - 1, z);
                    if (id == Block.GRASS.id) {
                        grass++;
                        assertEquals(Block.DIRT.id, below, "grass lies on earth");
                    } else if (id == Block.DIRT.id && below == Block.STONE.id) {
                        dirtOnStone++;
                    } else if (id == Block.STILL_WATER.id) {
                        water++;
                        assertTrue(y <= 32, "no water above sea level");
                        assertEquals(5, world.getFlags(x, y, z));
                    } else if (id == Block.LOG.id) {
                        logs++;
                    } else if (id == Block.LEAVES.id) {
                        leaves++;
                    }
                }
            }
        }
        assertTrue(grass > 0);
        assertTrue(dirtOnStone > 0, "earth lies on stone");
        assertTrue(water > 0);
        assertTrue(logs > 0 && leaves > 0, "at least one tree");
        assertTrue(world.entities.contains(game.player));
    }
}
