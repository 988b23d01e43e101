package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import ca.solnelin.cliffblaster.CliffBlaster;

/**
 * Levels for the tests, read by World.load from a file in the form World.saveTo writes, and the
 * one Display a GL test class runs with.
 */
final class TestWorlds {

    /**
     * An empty level of that size.
     */
    static World empty(int width, int height, int depth) throws IOException {
        File file = File.createTempFile("level", ".dat");
        // Removed when the JVM exits.
        file.deleteOnExit();
        // Gzipped: width, height and depth as shorts, then one zero byte per cell; 16 × 16 × 16
        // gives 4096.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeShort(width);
            out.writeShort(height);
            out.writeShort(depth);
            out.write(new byte[width * height * depth]);
        }
        return World.load(file);
    }

    /**
     * Sets every cell of the box with setBlock, as a player would.
     */
    static void fill(World world, int x0, int y0, int z0, int x1, int y1, int z1, int id) {
        // Both corners are included: 0,0,0 to 15,4,15 sets 16 × 5 × 16 = 1280 cells.
        for (int y = y0; y <= y1; y++) {
            for (int z = z0; z <= z1; z++) {
                for (int x = x0; x <= x1; x++) {
                    world.setBlock(x, y, z, id);
                }
            }
        }
    }

    /**
     * Opens the 640x480 Display with keyboard and mouse, saves levels under a new home folder, and
     * makes the game as main does, with the font and first level that run sets up.
     */
    static CliffBlaster startGame() throws Exception {
        // Set before the game is made, so no level is saved in the real home folder.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Display.setDisplayMode(new DisplayMode(640, 480));
        Display.create(new PixelFormat().withDepthBits(24));
        // Keyboard and Mouse need the Display to exist first.
        Keyboard.create();
        Mouse.create();
        // Camera state is static and would carry over from an earlier test class.
        Camera.reset();
        CliffBlaster game = new CliffBlaster(null, 640, 480, null);
        game.font = new Font(game.textures, "/font.png");
        game.newWorld(16, 16);
        return game;
    }

    /**
     * Puts the level into the game the way the Load screen does, through slot 4.
     */
    static void play(CliffBlaster game, World world) {
        // Slot 4 is overwritten each time.
        world.saveTo(new File(BlockHit.getSavesDir(), "4.dat"));
        LevelListScreen screen = new LevelListScreen(game, game.getScaledWidth(), game.getScaledHeight(), false);
        game.setScreen(screen);
        // The game gets a new World read from the file, not the one passed in; tests then use
        // game.world.
        screen.onButtonClick(4);
    }
}
