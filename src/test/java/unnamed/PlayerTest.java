package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;

import ca.solnelin.cliffblaster.CliffBlaster;

/**
 * What the player does: build, pick from the tool bin, fire the rocket, fall and swim.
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
        player.getSelectedItem().useItem();
        assertEquals(0, world.getBlockId(7, 6, 5), "left click takes the block in view");

        player.getSelectedItem().onSelect();
        assertEquals("Siding", player.getSelectedItem().getName(), "middle click picks the block now in view");

        player.getSelectedItem().tick();
        player.getSelectedItem().useItem();
        player.getSelectedItem().tick();
        assertEquals(Block.SIDING.id, world.getBlockId(7, 6, 5), "in the other mode it places on the struck face");
        assertEquals(0, world.getBlockId(6, 6, 5));
    }

    @Test
    void toolBinPutsTheClickedItemInTheSelectedSlot() throws Exception {
        LocalPlayer player = facingWall();
        player.selectedSlot = 2;
        // The B key
        player.toolbarProvider.openScreen(game, player);
        GuiScreen screen = game.screen;
        assertTrue(screen instanceof ToolBinScreen);
        Widget rocket = screen.getButtonById(ItemRegistry.items.size() - 1);
        // The GUI is 320x240 units on the 640x480 display, and the mouse counts y from the bottom.
        Mouse.setCursorPosition((rocket.x + 12) * 2, 480 - (rocket.y + 12) * 2);
        screen.clickWidgets();
        assertEquals("Rocket", player.toolbar[2].getName());
        assertNull(game.screen);
    }

    @Test
    void rocketFliesAndBlastsAHoleWhereItHits() throws Exception {
        LocalPlayer player = facingWall();
        World world = game.world;
        player.toolbar[player.selectedSlot] = ItemRegistry.items.get(ItemRegistry.items.size() - 1).copyFor(player);
        player.getSelectedItem().useItem();
        assertTrue(world.entities.get(world.entities.size() - 1) instanceof Bullet);
        for (int i = 0; i < 3; i++) {
            world.tick();
        }
        assertEquals(Block.WOOD_PLANKS.id, world.getBlockId(7, 6, 5), "it is still flying");
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        assertEquals(1, world.entities.size(), "only the player is left");
        assertEquals(0, world.getBlockId(7, 6, 5));
        assertEquals(0, world.getBlockId(8, 6, 5));
        assertEquals(1, game.effects.drawables.size(), "the blast is shown");
    }

    @Test
    void playerFallsOntoTheGroundAndSinksSlowlyInWater() throws Exception {
        World level = TestWorlds.empty(16, 32, 16);
        TestWorlds.fill(level, 0, 0, 0, 15, 4, 15, Block.STONE.id);
        TestWorlds.fill(level, 7, 5, 7, 13, 20, 13, Block.STONE.id);
        TestWorlds.fill(level, 8, 5, 8, 12, 20, 12, Block.STILL_WATER.id);
        TestWorlds.play(game, level);
        LocalPlayer player = game.player;
        World world = game.world;

        player.setPosition(2.2F, 12.0F, 2.2F);
        for (int i = 0; i < 40; i++) {
            world.tick();
        }
        assertTrue(player.onGround);
        assertEquals(4.0F, player.y);
        world.tick();
        assertEquals(4.0F, player.y, "it stays on the ground");

        player.setPosition(2.2F, 14.0F, 2.2F);
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        assertTrue(player.y < 14.0F - 3.0F, "it falls fast in the air");

        player.setPosition(9.2F, 19.0F, 9.2F);
        player.motionY = 0.0F;
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        assertTrue(player.y < 19.0F, "it sinks");
        assertTrue(player.y > 19.0F - 2.0F, "but slowly");
    }
}
