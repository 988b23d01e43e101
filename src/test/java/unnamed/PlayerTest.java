/*
 * Runs the player's actions against one game opened once for the class. Each test except the
 * figure one loads its own small level through TestWorlds.play. facingWall sets the position and
 * angles and then updates the Camera before any item is used, so what the items act on follows the
 * pose just set. Results are read back as block ids, the entity list, the toolbar, GL feedback
 * values and the player's height after world ticks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.FloatBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

import ca.solnelin.cliffblaster.CliffBlaster;

/**
 * What the player does: build, pick from the tool bin, fire the rocket, fall and swim, put down a
 * figure.
 */
class PlayerTest {
    static CliffBlaster game;

    @BeforeAll
    static void start() throws Exception {
        game = TestWorlds.startGame();
    }

    /**
     * A stone floor with its top at y 4, a wall of wood planks at x 7 with siding behind it, and
     * the player on the floor looking along x at the wall.
     */
    private static LocalPlayer facingWall() throws Exception {
        World level = TestWorlds.empty(16, 16, 16);
        TestWorlds.fill(level, 0, 0, 0, 15, 4, 15, Block.STONE.id);
        TestWorlds.fill(level, 7, 5, 0, 7, 8, 15, Block.WOOD_PLANKS.id);
        TestWorlds.fill(level, 8, 5, 0, 8, 8, 15, Block.SIDING.id);
        TestWorlds.play(game, level);
        LocalPlayer player = game.player;
        player.setPosition(4.2F, 4.0F, 4.2F);
        player.yaw = 90.0F;
        player.pitch = 0.0F;
        Camera.update(1.0F);
        return player;
    }

    @Test
    void blockItemRemovesThenPlacesAtTheBlockInViewAndPicksIt() throws Exception {
        LocalPlayer player = facingWall();
        World world = game.world;
        // The first use clears the plank at (7, 6, 5), the first wall cell along the player's line
        // of sight.
        player.getSelectedItem().useItem();
        assertEquals(0, world.getBlockId(7, 6, 5), "left click takes the block in view");

        // With that plank gone the line reaches the siding at x 8, so picking selects Siding.
        player.getSelectedItem().pickBlock();
        assertEquals("Siding", player.getSelectedItem().getName(), "middle click picks the block now in view");

        // Toggling switches the item to placing. The struck face is the siding's side toward the
        // player, so the block lands back in the emptied cell at x 7 and not at x 6. The second
        // toggle returns the item to its first mode.
        player.getSelectedItem().toggleMode();
        player.getSelectedItem().useItem();
        player.getSelectedItem().toggleMode();
        assertEquals(Block.SIDING.id, world.getBlockId(7, 6, 5), "in the other mode it places on the struck face");
        assertEquals(0, world.getBlockId(6, 6, 5));
    }

    @Test
    void toolBinPutsTheClickedItemInTheSelectedSlot() throws Exception {
        LocalPlayer player = facingWall();
        // Slot 2 is chosen so the check shows the pick went to the selected slot.
        player.selectedSlot = 2;
        // The B key
        player.toolbarProvider.openScreen(game, player);
        GuiScreen screen = game.screen;
        assertTrue(screen instanceof ToolBinScreen);
        // The last registered item is the rocket, as the name check below confirms.
        Widget rocket = screen.getButtonById(ItemRegistry.items.size() - 1);
        // The GUI is 320x240 units on the 640x480 display, and the mouse counts y from the bottom.
        Mouse.setCursorPosition((rocket.x + 12) * 2, 480 - (rocket.y + 12) * 2);
        screen.clickWidgets();
        assertEquals("Rocket", player.toolbar[2].getName());
        // Choosing an item also closes the tool bin.
        assertNull(game.screen);
    }

    @Test
    void rocketFliesAndBlastsAHoleWhereItHits() throws Exception {
        LocalPlayer player = facingWall();
        World world = game.world;
        // Puts a copy of the last registered item, the rocket, bound to this player into the
        // selected slot.
        player.toolbar[player.selectedSlot] = ItemRegistry.items.get(ItemRegistry.items.size() - 1).copyFor(player);
        player.getSelectedItem().useItem();
        // Firing appends a Bullet after the player in the entity list.
        assertTrue(world.entities.get(world.entities.size() - 1) instanceof Bullet);
        for (int i = 0; i < 3; i++) {
            world.tick();
        }
        // The wall is 2.8 blocks away in x. Three ticks are not enough for the shot to reach it;
        // thirteen are.
        assertEquals(Block.WOOD_PLANKS.id, world.getBlockId(7, 6, 5), "it is still flying");
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        assertEquals(1, world.entities.size(), "only the player is left");
        assertEquals(0, world.getBlockId(7, 6, 5));
        // The blast also clears the siding behind the struck plank.
        assertEquals(0, world.getBlockId(8, 6, 5));
        assertEquals(1, game.effects.drawables.size(), "the blast is shown");
    }

    @Test
    void figureDrawsItsSixBoxesWithTheSideFacesNextToEachOtherOnTheSkin() {
        // The G key
        WanderingPlayer figure = new WanderingPlayer(game.world, game.textures);
        figure.setPosition(0.0F, 0.0F, 0.0F);
        FloatBuffer feedback = BufferUtils.createFloatBuffer(4096);
        // Feedback mode returns the drawn triangles as floats in this buffer instead of pixels.
        // With culling off, faces turned away are reported too, and a 20-unit orthographic box
        // surrounds the origin.
        GL11.glFeedbackBuffer(GL11.GL_3D_COLOR_TEXTURE, feedback);
        GL11.glRenderMode(GL11.GL_FEEDBACK);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(-10.0D, 10.0D, -10.0D, 10.0D, -10.0D, 10.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        figure.updateRender(1.0F);
        // Leaving feedback mode returns how many floats were written.
        int values = GL11.glRenderMode(GL11.GL_RENDER);

        // Each triangle: a token, its vertex count, then x, y, z, RGBA and STRQ for each vertex.
        float[] minU = new float[72];
        // 72 = 6 boxes * 6 faces * 2 triangles. maxU starts at 0 by default.
        float[] maxU = new float[72];
        int triangles = 0;
        for (int i = 0; i < values; triangles++) {
            assertEquals(GL11.GL_POLYGON_TOKEN, (int) feedback.get(i));
            // u lies between 0 and 1, so each minimum starts at the top of that range.
            minU[triangles] = 1.0F;
            for (int v = 0; v < 3; v++) {
                // Within a vertex, floats 0 to 2 are x, y and z and 3 to 6 are RGBA, so index 7 is
                // S, the u texture coordinate.
                float u = feedback.get(i + 2 + v * 11 + 7);
                minU[triangles] = Math.min(minU[triangles], u);
                maxU[triangles] = Math.max(maxU[triangles], u);
            }
            // Each triangle takes 35 floats: the token, the count, and 11 for each of its 3
            // vertices.
            i += 2 + 3 * 11;
        }
        assertEquals(6 * 12, triangles, "head, body, two legs and two arms");
        // The body, 4 wide and 8 deep, is the second box: top and bottom side by side, then the
        // four sides in a row.
        for (int face : new int[] { 0, 2, 3, 4 }) {
            // The body's triangles are 12 to 23, and face f starts at triangle 12 + 2f. Faces 0
            // and 1 are top and bottom, and faces 2 to 5 are the sides, so the
            // bottom-to-first-side pair is left out. For face 3, triangle 18 must end at the u
            // where triangle 20 begins.
            int triangle = 12 + face * 2;
            assertEquals(maxU[triangle], minU[triangle + 2], 1.0E-6F, "face " + (face + 2) + " starts where face " + (face + 1) + " ends");
        }
    }

    @Test
    void playerFallsOntoTheGroundAndSinksSlowlyInWater() throws Exception {
        World level = TestWorlds.empty(16, 32, 16);
        TestWorlds.fill(level, 0, 0, 0, 15, 4, 15, Block.STONE.id);
        // A stone block from x and z 7 to 13 rises to y 20, and still water fills 8 to 12 inside
        // it, leaving a one-block stone rim around the pool.
        TestWorlds.fill(level, 7, 5, 7, 13, 20, 13, Block.STONE.id);
        TestWorlds.fill(level, 8, 5, 8, 12, 20, 12, Block.STILL_WATER.id);
        TestWorlds.play(game, level);
        LocalPlayer player = game.player;
        World world = game.world;

        player.setPosition(2.2F, 12.0F, 2.2F);
        // 40 ticks are enough to drop from y 12 onto the floor.
        for (int i = 0; i < 40; i++) {
            world.tick();
        }
        assertTrue(player.onGround);
        assertEquals(4.0F, player.y);
        // One more tick checks that standing does not let it sink.
        world.tick();
        assertEquals(4.0F, player.y, "it stays on the ground");

        player.setPosition(2.2F, 14.0F, 2.2F);
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        assertTrue(player.y < 14.0F - 3.0F, "it falls fast in the air");

        player.setPosition(9.2F, 19.0F, 9.2F);
        // Starting at zero vertical speed means the drop measured is what ten ticks in the water
        // add.
        player.motionY = 0.0F;
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        assertTrue(player.y < 19.0F, "it sinks");
        // It falls less than 2 blocks in ten ticks in water, against more than 3 in the air.
        assertTrue(player.y > 19.0F - 2.0F, "but slowly");
    }
}
