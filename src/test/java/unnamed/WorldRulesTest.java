/*
 * Checks the level's block rules on small levels from TestWorlds. Cells are changed with setBlock
 * and time is advanced with World.tick, then block ids, flags, lighting, face visibility and the
 * entity list are read back. Some rules act inside setBlock itself: the grass and flower asserts
 * read their result with no tick in between. The entity tests call FallingBlock.move directly to
 * see how collision, fluids, the trampoline and the elevator change its position and motion.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The rules of the level that the jobs rest on: fluids, the sponge, falling sand, dynamite,
 * blasts, light and the faces it decides.
 */
class WorldRulesTest {

    /**
     * Advances the level by that many ticks, one World.tick at a time.
     */
    private static void tick(World world, int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.tick();
        }
    }

    /**
     * A stone floor at y 1 and walls at y 2 round a 7x7 basin (x and z 1 to 7).
     */
    private static World basin() throws Exception {
        // The level is 9 x 8 x 9. Stone fills y 0 and 1 and the ring at y 2, then the ring's
        // inside is emptied, leaving air at y 2 over x and z 1 to 7.
        World world = TestWorlds.empty(9, 8, 9);
        TestWorlds.fill(world, 0, 0, 0, 8, 1, 8, Block.STONE.id);
        TestWorlds.fill(world, 0, 2, 0, 8, 2, 8, Block.STONE.id);
        TestWorlds.fill(world, 1, 2, 1, 7, 2, 7, 0);
        return world;
    }

    @Test
    void waterFlowsIntoAHoleSettlesStillAndTurnsTheLavaItMeetsToStone() throws Exception {
        World world = basin();
        // Refills the basin's open layer so the water and lava each sit in their own cup of stone.
        TestWorlds.fill(world, 1, 2, 1, 7, 2, 7, Block.STONE.id);
        world.setBlock(3, 2, 3, Block.STILL_WATER.id);
        world.setBlock(5, 2, 3, Block.STILL_LAVA.id);
        tick(world, 20);
        assertEquals(Block.STILL_WATER.id, world.getBlockId(3, 2, 3), "still water stays still");
        // Lava holds flags 7 after the ticks, where still water carries 5.
        assertEquals(7, world.getFlags(5, 2, 3));

        world.setBlock(4, 2, 3, 0);
        // Opens the cell between them and the one beneath it, so water has a path sideways and
        // down that touches the lava's cell.
        world.setBlock(4, 1, 3, 0);
        tick(world, 60);
        assertEquals(Block.STILL_WATER.id, world.getBlockId(4, 2, 3));
        assertEquals(Block.STILL_WATER.id, world.getBlockId(4, 1, 3), "it flows down too");
        assertEquals(Block.STILL_WATER.id, world.getBlockId(3, 2, 3));
        // The cell above the opened gap stays empty.
        assertEquals(0, world.getBlockId(4, 3, 3), "it never rises");
        assertEquals(5, world.getFlags(4, 1, 3));
        assertEquals(Block.STONE.id, world.getBlockId(5, 2, 3), "water meeting lava makes stone");
    }

    @Test
    void spongeDriesTheWaterAroundItAndLetsItBackWhenRemoved() throws Exception {
        World world = basin();
        TestWorlds.fill(world, 1, 2, 1, 7, 2, 7, Block.STILL_WATER.id);
        // The sponge sits one above the water's level, over the middle of the basin.
        world.setBlock(4, 3, 4, Block.SPONGE.id);
        tick(world, 100);
        assertEquals(0, world.getBlockId(4, 2, 4));
        // (2, 2, 2) is 2 away in x and z and 1 in y. (1, 2, 4) is 3 away in x, just out of reach.
        assertEquals(0, world.getBlockId(2, 2, 2), "the sponge reaches two blocks");
        assertEquals(Block.STILL_WATER.id, world.getBlockId(1, 2, 4), "the water beyond stays");

        world.setBlock(4, 3, 4, 0);
        // With the sponge gone, water flows back into the dried cells.
        tick(world, 100);
        assertEquals(Block.STILL_WATER.id, world.getBlockId(4, 2, 4));
        assertEquals(Block.STILL_WATER.id, world.getBlockId(2, 2, 2));
    }

    @Test
    void sandFallsOntoTheGround() throws Exception {
        World world = basin();
        world.setBlock(3, 6, 3, Block.SAND.id);
        // From y 6 the sand falls onto the floor at y 1 and becomes a block again at y 2, leaving
        // no entity behind.
        tick(world, 60);
        assertEquals(0, world.getBlockId(3, 6, 3));
        assertEquals(Block.SAND.id, world.getBlockId(3, 2, 3));
        assertTrue(world.entities.isEmpty());

        world.setBlock(3, 3, 3, Block.GRAVEL.id);
        // The gravel rests on the sand; removing the sand under it is what starts its fall.
        world.setBlock(3, 2, 3, 0);
        tick(world, 60);
        assertEquals(Block.GRAVEL.id, world.getBlockId(3, 2, 3), "taking the block under it lets it fall");
    }

    @Test
    void dynamiteBurnsItsFuseThenLightsTheDynamiteInReach() throws Exception {
        World world = TestWorlds.empty(16, 16, 8);
        // Stone fills y 0 to 8, and both sticks sit on top, 4 apart in x.
        TestWorlds.fill(world, 0, 0, 0, 15, 8, 7, Block.STONE.id);
        world.setBlock(3, 9, 3, Block.DYNAMITE.id);
        world.setBlock(7, 9, 3, Block.DYNAMITE.id);
        // The player takes it away, which lights it.
        Block.DYNAMITE.onRemovedByPlayer(world, null, 3, 9, 3);
        assertEquals(0, world.getBlockId(3, 9, 3));
        // 90 ticks are still inside the fuse; by 110 it has gone off.
        tick(world, 90);
        assertEquals(Block.STONE.id, world.getBlockId(3, 8, 3), "nothing goes off during the fuse");
        assertEquals(Block.DYNAMITE.id, world.getBlockId(7, 9, 3));

        tick(world, 20);
        // The first blast makes a crater under it and reaches the second stick. That stick is
        // removed as a block and comes back as a lit entity.
        assertEquals(0, world.getBlockId(3, 8, 3));
        assertEquals(0, world.getBlockId(7, 9, 3));
        assertEquals(1, world.entities.size(), "the second stick is lit");
        assertTrue(world.entities.get(0) instanceof LitDynamite);
        int before = countBlocks(world);
        // 60 more ticks let the second fuse run out.
        tick(world, 60);
        assertTrue(world.entities.isEmpty());
        assertTrue(countBlocks(world) < before, "the second stick went off");
    }

    /**
     * Counts every cell whose id is not 0, the id these tests use for air.
     */
    private static int countBlocks(World world) {
        int count = 0;
        for (byte block : world.blocks) {
            if (block != 0) {
                count++;
            }
        }
        return count;
    }

    @Test
    void explodeEmptiesTheCellsWithinItsPower() throws Exception {
        World world = TestWorlds.empty(11, 11, 11);
        TestWorlds.fill(world, 0, 0, 0, 10, 10, 10, Block.STONE.id);
        // Measured from the blast centre to cell centres, the emptied cells lie at 0, 3 and about
        // 2.83. The kept ones lie at 4 and about 3.46.
        world.explode(5.5F, 5.5F, 5.5F, 3.0F);
        assertEquals(0, world.getBlockId(5, 5, 5));
        assertEquals(0, world.getBlockId(8, 5, 5));
        assertEquals(0, world.getBlockId(7, 7, 5));
        assertEquals(Block.STONE.id, world.getBlockId(9, 5, 5));
        assertEquals(Block.STONE.id, world.getBlockId(7, 7, 7));
    }

    @Test
    void cellsUnderAnOpaqueBlockAreDarkAndTheirFacesDrawnInTheSecondPass() throws Exception {
        World world = basin();
        // A stone roof over (3, 3, 3) and leaves over (5, 3, 5), both at y 5.
        world.setBlock(3, 5, 3, Block.STONE.id);
        world.setBlock(5, 5, 5, Block.LEAVES.id);
        assertTrue(world.isLit(3, 5, 3), "the block itself is lit");
        assertFalse(world.isLit(3, 3, 3));
        assertTrue(world.isLit(5, 3, 5), "leaves let the light through");
        // z 23 is past the level's depth of 9.
        assertTrue(world.isLit(3, 3, 3 + 20), "outside the level is lit");

        // The floor's top face under the roof is drawn dark, the one in the open bright.
        assertFalse(Block.STONE.shouldRenderFace(world, 3, 2, 3, 0));
        assertTrue(Block.STONE.shouldRenderFace(world, 3, 2, 3, 1));
        assertTrue(Block.STONE.shouldRenderFace(world, 4, 2, 4, 0));
        assertFalse(Block.STONE.shouldRenderFace(world, 4, 2, 4, 1));
        assertFalse(Block.STONE.shouldRenderFace(world, 4, 2, 4, 2));
        // (4, 1, 4) is floor stone, so the face against it is drawn in neither pass.
        assertFalse(Block.STONE.shouldRenderFace(world, 4, 1, 4, 0), "a face against stone is hidden");
        assertFalse(Block.STONE.shouldRenderFace(world, 4, 1, 4, 1));

        world.setBlock(3, 5, 3, 0);
        assertTrue(world.isLit(3, 3, 3), "taking the roof away lights the column");

        world.setBlock(6, 3, 6, Block.GLASS.id);
        world.setBlock(6, 4, 6, Block.GLASS.id);
        // The stone face under (6, 3, 6) looks into glass, which does not hide it.
        assertTrue(Block.STONE.shouldRenderFace(world, 6, 3, 6, 0), "glass shows the face behind it");
        assertFalse(Block.GLASS.shouldRenderFace(world, 6, 4, 6, 0), "glass hides glass");
    }

    @Test
    void grassAndDirtFollowTheLight() throws Exception {
        World world = basin();
        world.setBlock(3, 5, 3, Block.STONE.id);
        world.setBlock(3, 3, 3, Block.GRASS.id);
        // The change happens inside setBlock with no tick: grass placed under the roof comes back
        // as dirt.
        assertEquals(Block.DIRT.id, world.getBlockId(3, 3, 3), "grass in the dark turns to dirt");
        world.setBlock(4, 3, 4, Block.GRASS.id);
        world.setBlock(5, 3, 4, Block.DIRT.id);
        // (5, 3, 4) is lit and next to the grass at (4, 3, 4).
        assertEquals(Block.GRASS.id, world.getBlockId(5, 3, 4), "dirt in the light by grass turns to grass");
        world.setBlock(4, 2, 5, Block.ROSE.id);
        assertEquals(Block.ROSE.id, world.getBlockId(4, 2, 5));
        world.setBlock(3, 4, 3, Block.ROSE.id);
        // (3, 4, 3) is under the roof at y 5, so the rose is not kept.
        assertEquals(0, world.getBlockId(3, 4, 3), "flowers stay only in the light");
    }

    @Test
    void entitiesStopAtWallsAndSinkIntoFluids() throws Exception {
        World world = basin();
        // Puts a wall cell in the entity's path along x.
        world.setBlock(5, 2, 3, Block.STONE.id);
        FallingBlock entity = new FallingBlock(world, Block.SAND, 3, 3, 3);
        entity.setPosition(2.25F, 1.5F, 2.25F);
        // Asking to drop a full block from y 1.5 stops at y 1.0 on the floor.
        entity.move(0.0F, -1.0F, 0.0F);
        assertTrue(entity.onGround);
        assertEquals(1.0F, entity.y, "the floor holds it");
        entity.move(3.0F, 0.0F, 0.0F);
        // Of the 3 asked for, only 1 is moved before the wall, and motionX is left at that
        // distance.
        assertEquals(1.0F, entity.motionX, "the wall stops it after a block");
        assertEquals(3.25F, entity.x);

        // Swaps a floor cell for water under the entity's next position.
        world.setBlock(4, 1, 5, Block.STILL_WATER.id);
        entity.setPosition(3.25F, 1.0F, 4.25F);
        entity.move(0.0F, -0.5F, 0.0F);
        assertFalse(entity.onGround);
        // A drop of 0.5 now goes the full distance, where the same request on stone was stopped.
        assertEquals(0.5F, entity.y, 0.001F, "it sinks into the water");
    }

    @Test
    void trampolineBouncesWhatLandsOnIt() throws Exception {
        World world = basin();
        world.setBlock(3, 2, 3, Block.TRAMPOLINE.id);
        FallingBlock entity = new FallingBlock(world, Block.SAND, 3, 3, 3);
        entity.setPosition(2.25F, 2.2F, 2.25F);
        entity.move(0.0F, -0.5F, 0.0F);
        // Landing turns into an upward motion of 2, with the entity off the ground.
        assertEquals(2.0F, entity.motionY);
        assertFalse(entity.onGround);
    }

    @Test
    void elevatorLiftsWhatRisesIntoItUnlessItIsCovered() throws Exception {
        World world = basin();
        world.setBlock(3, 5, 3, Block.ELEVATOR.id);
        FallingBlock entity = new FallingBlock(world, Block.SAND, 3, 3, 3);
        entity.setPosition(2.25F, 2.9F, 2.25F);
        entity.move(0.0F, 0.3F, 0.0F);
        // Rising 0.3 from 2.9 into the elevator's cell moves the entity to 5.0 instead of 3.2.
        assertEquals(5.0F, entity.y, "it is put on top");

        world.setBlock(3, 6, 3, Block.STONE.id);
        entity.setPosition(2.25F, 2.9F, 2.25F);
        entity.move(0.0F, 0.3F, 0.0F);
        // With stone above it, the same rise is blocked below y 4.
        assertTrue(entity.y < 4.0F, "a covered elevator stops it like a ceiling");
    }
}
