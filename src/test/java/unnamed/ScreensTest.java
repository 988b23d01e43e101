/*
 * Drives the pause menu and the screens behind it by calling onButtonClick with button ids. It
 * moves the LWJGL cursor for the slider and types real keys through java.awt.Robot for the name
 * field. The tests share one game and one saves folder under the temporary home that startGame
 * sets, so each uses its own slots. Slot 1 belongs to the save test, 5 to 7 to the empty-slot
 * test, 8 and 9 to the damaged-slot test, and 4 to TestWorlds.play. In the level list a button's
 * id is its slot number, and slot n is stored in n.dat and n.nme.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

import ca.solnelin.cliffblaster.CliffBlaster;

/**
 * The pause menu and the screens it leads to.
 */
class ScreensTest {
    static CliffBlaster game;

    @BeforeAll
    static void start() throws Exception {
        game = TestWorlds.startGame();
    }

    /**
     * What the Esc key opens.
     */
    private static PauseMenu openMenu() {
        // Built at the scaled GUI size.
        PauseMenu menu = new PauseMenu(game, game.getScaledWidth(), game.getScaledHeight());
        game.setScreen(menu);
        return menu;
    }

    @Test
    void pauseMenuLeadsToGenerateSaveAndLoad() {
        // Button 1 of the menu opens the generator. Its button 2 makes a 128 by 128 level and
        // closes the screen.
        openMenu().onButtonClick(1);
        assertTrue(game.screen instanceof GenerateScreen);
        ((GenerateScreen) game.screen).onButtonClick(2);
        assertNull(game.screen);
        assertEquals(128, game.world.width);
        assertEquals(128, game.world.depth);

        openMenu().onButtonClick(2);
        // Slot 0 is never written, so its button shows whether the list is for saving or for
        // loading.
        assertFalse(game.screen.getButtonById(0).disabled, "save mode");
        openMenu().onButtonClick(3);
        assertTrue(game.screen.getButtonById(0).disabled, "load mode");
        // Button 4 closes the menu.
        openMenu().onButtonClick(4);
        assertNull(game.screen);
    }

    @Test
    void saveWritesTheSlotAndLoadBringsTheSameLevelBack() throws Exception {
        openMenu().onButtonClick(2);
        // In the save list, button 1 opens the naming screen for slot 1.
        game.screen.onButtonClick(1);
        assertTrue(game.screen instanceof SaveLevelScreen);
        ((TextField) game.screen.getButtonById(1)).text = "Hilltop";
        game.screen.onButtonClick(2);
        File saves = BlockHit.getSavesDir();
        assertTrue(new File(saves, "1.dat").exists());
        // The name file holds the name followed by a newline.
        assertEquals("Hilltop\n", new String(Files.readAllBytes(new File(saves, "1.nme").toPath())));

        World saved = game.world;
        byte[] blocks = saved.blocks.clone();
        // The live world is changed after the copy is taken, so a match after loading proves the
        // blocks came from the file.
        saved.setBlock(1, 1, 1, Block.SPONGE.id);
        openMenu().onButtonClick(3);
        assertEquals("Hilltop", ((Button) game.screen.getButtonById(1)).label);
        game.screen.onButtonClick(1);
        assertNull(game.screen);
        // Loading builds a new World and points the player at it.
        assertNotSame(saved, game.world);
        assertArrayEquals(blocks, game.world.blocks);
        assertSame(game.world, game.player.world);
    }

    @Test
    void emptySlotsAreDisabledOnlyWhenLoading() throws Exception {
        // Page 2, slots 5 to 9, which no other test writes
        openMenu().onButtonClick(2);
        game.screen.onButtonClick(-3);
        // Empty slot 6 stays clickable for saving but not for loading.
        assertFalse(game.screen.getButtonById(6).disabled);
        openMenu().onButtonClick(3);
        game.screen.onButtonClick(-3);
        assertTrue(game.screen.getButtonById(6).disabled);

        // saveTo and saveName report success as a boolean.
        assertTrue(game.world.saveTo(new File(BlockHit.getSavesDir(), "6.dat")));
        assertTrue(World.saveName(6, "Valley"));
        assertTrue(game.world.saveTo(new File(BlockHit.getSavesDir(), "7.dat")));
        // An empty name file falls back to World and the slot number plus one, so slot 7 reads
        // World 8.
        Files.write(new File(BlockHit.getSavesDir(), "7.nme").toPath(), new byte[0]);
        openMenu().onButtonClick(3);
        game.screen.onButtonClick(-3);
        assertFalse(game.screen.getButtonById(6).disabled);
        assertEquals("Valley", ((Button) game.screen.getButtonById(6)).label);
        assertEquals("World 8", ((Button) game.screen.getButtonById(7)).label, "an empty name file");
        // Slot 5 has no level file, so it stays disabled.
        assertTrue(game.screen.getButtonById(5).disabled);
    }

    @Test
    void damagedSlotFailsToLoadAndKeepsTheLevel() throws Exception {
        File damaged = new File(BlockHit.getSavesDir(), "8.dat");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            // Plain text rather than a gzip stream, so load gives null.
            out.write("not a level".getBytes());
        }
        assertNull(World.load(damaged));
        File truncated = new File(BlockHit.getSavesDir(), "9.dat");
        assertTrue(game.world.saveTo(truncated));
        byte[] whole = Files.readAllBytes(truncated.toPath());
        // Cut to half its length, so the stream ends early.
        Files.write(truncated.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        assertNull(World.load(truncated));

        World level = game.world;
        openMenu().onButtonClick(3);
        GuiScreen list = game.screen;
        list.onButtonClick(-3);
        // Loads slot 8, the damaged file.
        list.onButtonClick(8);
        assertSame(list, game.screen, "the list stays to say it failed");
        assertSame(level, game.world);
        // After the failure the list's buttons change: one with id -1 appears, and slot 9's is
        // gone even though 9.dat exists.
        assertNotNull(list.getButtonById(-1));
        assertNull(list.getButtonById(9));
    }

    @Test
    void draggedSliderTakesTheValueUnderTheMouseAndNamesIt() {
        GuiScreen screen = new GuiScreen(game, game.getScaledWidth(), game.getScaledHeight());
        // Overriding isDragging makes clickWidgets move the slider with no real button press.
        Slider slider = new Slider(0, 10, 20, 110, 20) {
            public boolean isDragging() {
                return true;
            }
        };
        slider.name = "Speed";
        slider.maxValue = 2.0F;
        slider.valueNames.put(1.0F, "Normal");
        screen.widgets.add(slider);
        game.setScreen(screen);
        // The track runs from x 15 to 115 in GUI units, two pixels each on the 640x480 display.
        Mouse.setCursorPosition(130, 200);
        screen.clickWidgets();
        assertEquals(1.0F, slider.value);
        assertEquals("Speed: Normal", slider.label);
        Mouse.setCursorPosition(80, 200);
        screen.clickWidgets();
        // 80 px is 40 units, a quarter along: 0.25 * 2 = 0.5. A value with no name is shown as a
        // share of the maximum, 0.5 / 2 = 25%.
        assertEquals(0.5F, slider.value);
        assertEquals("Speed: 25%", slider.label);
    }

    @Test
    void saveStaysDisabledUnderThreeCharacters() {
        // Slot 3, with a starting name of ab.
        SaveLevelScreen screen = new SaveLevelScreen(game, game.getScaledWidth(), game.getScaledHeight(), 3, "ab");
        game.setScreen(screen);
        // draw refreshes the Save button's enabled state, so it runs before each check.
        screen.draw();
        assertTrue(screen.getButtonById(2).disabled);
        ((TextField) screen.getButtonById(1)).text = "abc";
        screen.draw();
        assertFalse(screen.getButtonById(2).disabled);
    }

    @Test
    void nameFieldTakesAllowedCharactersAndBackspace() throws Exception {
        SaveLevelScreen screen = new SaveLevelScreen(game, game.getScaledWidth(), game.getScaledHeight(), 3, "ab");
        game.setScreen(screen);
        TextField field = (TextField) screen.getButtonById(1);
        // The name field has focus as soon as the screen is made.
        assertSame(field, screen.focusedWidget);
        Robot robot = new Robot();
        // With no window manager the keyboard goes to the window under the pointer.
        robot.mouseMove(Display.getX() + 100, Display.getY() + 100);
        press(robot, KeyEvent.VK_C);
        press(robot, KeyEvent.VK_SEMICOLON);
        press(robot, KeyEvent.VK_EQUALS);
        // c is added, while the semicolon and equals keys leave the text as it was.
        assertEquals("abc", field.text);
        press(robot, KeyEvent.VK_BACK_SPACE);
        press(robot, KeyEvent.VK_BACK_SPACE);
        // Two backspaces take abc back to a.
        assertEquals("a", field.text);
    }

    /**
     * Types the key and hands the presses to the focused widget as the game's loop does.
     */
    private static void press(Robot robot, int key) throws Exception {
        robot.keyPress(key);
        robot.keyRelease(key);
        // waitForIdle and the pause let the system deliver the keys to the window before LWJGL
        // reads them.
        robot.waitForIdle();
        Thread.sleep(200);
        // Pumps the window's messages into the Keyboard event queue. The loop then drains the
        // queue and passes only presses, not releases, on to the focused widget.
        Display.processMessages();
        while (Keyboard.next()) {
            if (Keyboard.getEventKeyState()) {
                game.screen.focusedWidget.keyPressed(Keyboard.getEventKey());
            }
        }
    }
}
