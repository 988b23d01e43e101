/*
 * Runs a block-world game on an LWJGL display, either in its own window or inside an applet's AWT
 * canvas, and owns the world, player, chunk renderer, effects, textures, font and the current GUI
 * screen. The run method sets up the display, a sky display list and input, builds a 256 by 256
 * world, then loops: it works through due fixed 33 ms ticks (keyboard, world, effects, fluid
 * animation) and, once none are due, handles the mouse and renders one frame. Render rebuilds up
 * to four dirty chunks, draws three chunk passes with entities between them, then the HUD,
 * crosshair and any GUI screen in a 240-unit-high scaled space. Any throwable leaves the loop and
 * shows a crash screen with the stack trace until the window closes, and the display, mouse and
 * keyboard are destroyed on every exit.
 */
package ca.solnelin.cliffblaster;

import java.awt.Canvas;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

import unnamed.PauseMenu;
import unnamed.World;
import unnamed.ChunkMesh;
import unnamed.ChunkDepthComparator;
import unnamed.ChunkRenderer;
import unnamed.LoadingScreen;
import unnamed.Block;
import unnamed.Camera;
import unnamed.Font;
import unnamed.Frustum;
import unnamed.TextureManager;
import unnamed.Tessellator;
import unnamed.EffectManager;
import unnamed.FluidAnimation;
import unnamed.HeldItem;
import unnamed.MouseInput;
import unnamed.GlErrorException;
import unnamed.Timer;
import unnamed.WanderingPlayer;
import unnamed.LocalPlayer;
import unnamed.GuiScreen;
import unnamed.TextScreen;

public class CliffBlaster implements Runnable {

    /**
     * Byte sequence that the applet's code base must contain
     */
    public static byte[][] hostBytes = new byte[][]
            {
                    { 97, 110, 100, 114,
                        111, 100, 111, 109,
                            101, 46, 99,
                            111, 109
                    }
            };

    /**
     * Holds the canvas used to center the cursor on release and the last mouse deltas, which
     * grabMouse zeroes and the grabbed branch of run overwrites each frame.
     */
    private MouseInput mouseInput;

    /**
     * Whether the game is currently running
     */
    public boolean running = false;
    /**
     * Fixed-step clock whose pendingTicks, currentTime and lastTickTime fields run reads and
     * writes directly to choose between ticking and rendering; newWorld resets it.
     */
    public Timer timer = new Timer();

    /**
     * Replaced by newWorld and set to null by the crash handler; render and the input code use
     * them without null checks, so newWorld must run before the loop starts.
     */
    public LocalPlayer player;
    public World world;

    /**
     * Time in milliseconds that drives the toolbar pop-up: render shows the toolbar while this
     * lies within the last 3000 ms, and scrolling or number keys move it forward.
     */
    public long lastScrollTime = 0;

    /**
     * Whether or not the mouse is grabbed
     */
    private boolean mouseGrabbed = false;

    /**
     * Set only when running inside the applet; run then checks the applet's code base against
     * hostBytes.
     */
    private CliffBlasterApplet applet = null;
    private boolean isApplet = false;

    /**
     * The width of the window
     */
    private int width;
    /**
     * The height of the window
     */
    private int height;
    /**
     * Frame rate cap passed to Display.sync
     */
    private int syncRate = 60;
    /**
     * Window background color
     */
    private float[] clearColor = new float[] { 0.5F, 0.75F, 1.0F, 0.0F };
    /**
     * Color of the sky plane
     */
    private float[] skyColor = new float[] { 0.4F, 0.62F, 1.0F, 0.0F };

    /**
     * Ambient light model value
     */
    private FloatBuffer lightModelAmbient = BufferUtils.createFloatBuffer(4).put(
            new float[] { 0.5F, 0.5F, 0.5F, 1.0F });

    /**
     * Fog colours used while the player's head is in lava or water; like the other buffers filled
     * with put, they are flipped once in run before OpenGL reads them.
     */
    private FloatBuffer lavaFogColor = BufferUtils.createFloatBuffer(4).put(
            new float[] { 1.0F, 0.2F, 0.1F, 1.0F });

    private FloatBuffer waterFogColor = BufferUtils.createFloatBuffer(4).put(
            new float[] { 0.0F, 0.3F, 0.7F, 1.0F });

    /**
     * Flipped at creation so glVertexPointer reads all 16 floats from position zero.
     */
    private FloatBuffer crosshairVertices = (FloatBuffer) BufferUtils.createFloatBuffer(16).put(
            new float[] { -0.5F, 4F, 0.5F, 4F, -0.5F, -4F, 0.5F, -4F, -4F,
            0.5F, 4F, 0.5F, -4F, -0.5F, 4F, -0.5F }).flip();

    /**
     * World loading progress indicator
     */
    public final LoadingScreen loadingScreen = new LoadingScreen(this);

    /**
     * AWT Component to use as the parent display.
     */
    private Canvas canvas;

    public ChunkRenderer chunkRenderer;

    /**
     * The texture manager
     */
    public final TextureManager textures = new TextureManager();
    public Font font;

    private FluidAnimation fluidAnimation;

    /**
     * put copies the current clearColor values into the buffer, so later changes to the clearColor
     * array do not reach the distant fog.
     */
    private FloatBuffer distantFogColor = BufferUtils.createFloatBuffer(4).put(clearColor);

    /**
     * Display list compiled in run that sets the distant fog and draws the flat sky square;
     * calling it each frame also restores the distant fog settings.
     */
    private int skyList;
    /**
     * Counts fixed ticks across the whole process, read through getTickCount.
     */
    private static long tickCount = 0;
    private int framesThisSecond = 0;
    private int fps = 0;
    /**
     * Number of chunk pass rebuilds counted over the last full second, shown on the debug line.
     */
    private long listUpdates = 0;
    private long lastFpsTime = System.currentTimeMillis();
    private long lastFrameNanos = 0;
    private long frameDelta = 0;
    private float frameScale = 0;

    /**
     * Last OpenGL error code read by run or render; any non-zero value is thrown as
     * GlErrorException.
     */
    private int glError = 0;

    public EffectManager effects;

    /**
     * Set by the constructor, so the most recently constructed game is the one reached through
     * this field.
     */
    public static CliffBlaster instance;

    public static long getTickCount() {
        return tickCount;
    }

    public CliffBlaster(Canvas canvas, int width, int height, CliffBlasterApplet applet) {
        instance = this;
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        // MouseInput gets the canvas, which is null in the standalone game; releaseMouse then
        // centers on the Display instead.
        this.mouseInput = new MouseInput(this.canvas);
        this.applet = applet;
        this.isApplet = (applet != null);
    }

    /**
     * Returns true when every byte of sequence appears in input in the same order, not necessarily
     * adjacent: each input byte equal to the next wanted byte advances seqIndex and other bytes
     * are skipped. For example sequence {1, 2} matches input {1, 9, 2}, while input that ends
     * before the whole sequence is matched gives false.
     */
    private static boolean containsSequence(byte[] sequence, byte[] input) {
        int seqIndex = 0;
        for (int i = 0; i < input.length; i += 1) {
            if (input[i] == sequence[seqIndex]) {
                seqIndex += 1;
                if (seqIndex >= sequence.length) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Initializes a new world, overwriting any previously loaded world.
     * @param width the width of the world in blocks
     * @param depth the depth of the world in blocks
     */
    public final void newWorld(int width, int depth) {
        // The camera stops following the old player before the world is replaced, and follows the
        // new player only once it is in the entity list.
        Camera.setTrackedEntity(null);
        if (this.world != null) {
            // Each chunk renderer of the old world is removed and cleared one by one until the
            // list is empty.
            while (!this.world.renderers.isEmpty()) {
                this.world.renderers.remove(0).clear();
            }
        }

        // Sizes are cast to short, so values above 32767 wrap before reaching World.
        this.world = new World((short) width, (short) depth, loadingScreen);
        this.player = new LocalPlayer(world);
        this.world.entities.add(player);
        Camera.setTrackedEntity(player);

        // The chunk renderer and effect manager are rebuilt for the new world, and the timer is
        // reset after world creation.
        chunkRenderer = new ChunkRenderer(world);
        effects = new EffectManager(world);
        timer.reset();
    }

    public static void main(String[] args) {
        // The standalone game has no canvas or applet and opens a 640 by 480 window.
        CliffBlaster game = new CliffBlaster(null, 640, 480, null);

        for (String arg : args) {
            // An argument such as sync=120, in any letter case, sets the frame rate cap; a value
            // that is not an integer sets it to 0.
            if (arg.toLowerCase().startsWith("sync=")) {
                try {
                    game.syncRate = Integer.parseInt(arg.toLowerCase().replace("sync=", ""));
                } catch (NumberFormatException e) {
                    game.syncRate = 0;
                }
            }
        }

        // All display and GL work happens on this new thread, because run creates the display
        // there.
        new Thread(game).start();
    }

    /**
     * Applies the color from clearColor to the display.
     */
    private void applyClearColor() {
        GL11.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
    }

    /**
     * Grabs the mouse if it is not already grabbed.
     */
    private void grabMouse() {
        // Guarded by mouseGrabbed so repeated calls do nothing; the stored deltas are cleared at
        // the moment of grabbing.
        if (!mouseGrabbed) {
            mouseGrabbed = true;
            Mouse.setGrabbed(true);
            this.mouseInput.dx = 0;
            this.mouseInput.dy = 0;
        }
    }

    /**
     * Makes the cursor reappear if it was grabbed.
     */
    private void releaseMouse() {
        if (mouseGrabbed) {
            mouseGrabbed = false;
            // Centers the cursor in the canvas when embedded, otherwise in the display, before the
            // cursor is shown again.
            if (this.mouseInput.canvas != null) {
                Mouse.setCursorPosition(
                        this.mouseInput.canvas.getWidth() / 2,
                        this.mouseInput.canvas.getHeight() / 2);
            } else {
                Mouse.setCursorPosition(Display.getWidth() / 2, Display.getHeight() / 2);
            }

            Mouse.setGrabbed(false);
        }
    }

    /**
     * Main game logic and rendering loop.
     */
    public void run() {
        try {
            // A second call while the first run is still active throws here, before any buffer is
            // flipped or display created.
            if (running) {
                throw new RuntimeException("Already running!");
            }
            running = true;
            int tilesTexture = 0;

            // The fog and light buffers were filled with put, which leaves the position at the
            // end; flip makes OpenGL read their four floats from the start.
            lightModelAmbient.flip();
            this.lavaFogColor.flip();
            this.waterFogColor.flip();

            // A minimum size of 180 by 240 keeps the division by height in getScaledWidth away
            // from zero; checkDisplay applies the same limits after a resize.
            if (this.height < 240) {
                this.height = 240;
            }
            if (this.width < 180) {
                this.width = 180;
            }

            // distantFogColor was filled from clearColor, so the distant fog fades into the window
            // background.
            this.distantFogColor.flip();

            if (this.canvas != null) {
                Display.setParent(this.canvas);
            }
            Display.setDisplayMode(new DisplayMode(this.width, this.height));
            Display.setResizable(true);
            Display.setTitle("a0.0.12");

            // If creating the display fails once, the game waits one second and tries again; a
            // second failure is thrown out of this block.
            try {
                Display.create(new PixelFormat().withDepthBits(24));
            } catch (LWJGLException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                Display.create(new PixelFormat().withDepthBits(24));
            }

            // The sky list records fog mode, colour, density, start 512 and end 1024 together with
            // the sky square, so render restores distant fog just by calling it.
            this.skyList = GL11.glGenLists(1);
            GL11.glNewList(this.skyList, GL11.GL_COMPILE);
            GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
            GL11.glFog(GL11.GL_FOG_COLOR, this.distantFogColor);
            GL11.glFogf(GL11.GL_FOG_DENSITY, 0.15F);
            GL11.glFogf(GL11.GL_FOG_START, 512.0F);
            GL11.glFogf(GL11.GL_FOG_END, 1024.0F);

            GL11.glEnable(GL11.GL_FOG);

            // The sky is one 8192-unit square at height 256 in the sky colour; the colour is set
            // back to white afterwards so later geometry is not tinted by it.
            GL11.glColor3f(this.skyColor[0], this.skyColor[1], this.skyColor[2]);
            GL11.glBegin(GL11.GL_TRIANGLE_FAN);
            GL11.glVertex3f(-4096.0F, 256.0F, -4096.0F);
            GL11.glVertex3f(4096.0F, 256.0F, -4096.0F);
            GL11.glVertex3f(4096.0F, 256.0F, 4096.0F);
            GL11.glVertex3f(-4096.0F, 256.0F, 4096.0F);
            GL11.glEnd();
            GL11.glColor3f(1.0F, 1.0F, 1.0F);

            GL11.glEndList();

            this.applyClearColor();

            Camera.reset();
            Mouse.create();
            Keyboard.create();

            // Alpha testing drops fully transparent texels, since only alpha greater than 0
            // passes.
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.0F);

            font = new Font(this.textures, "/font.png");

            // The alternate tile texture is used only from the midnight starting the day parsed as
            // christmas up to the midnight starting christmas2; during christmas2's own day the
            // current time is later than christmas2, so the check fails.
            SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
            Date christmas = day.parse("25/12/" + Calendar.getInstance().get(Calendar.YEAR));
            Date christmas2 = day.parse("26/12/" + Calendar.getInstance().get(Calendar.YEAR));
            Date today = new Date();
            if (!christmas.after(today) && !christmas2.before(today)) {
                this.textures.replace("/ca/solnelin/cliffblaster/xms/tileschristmas.png", "/tiles.png");
            }

            // The world, player and renderers are built before grabbing the mouse and before the
            // loop, which uses them on every frame.
            newWorld(256, 256);

            grabMouse();

            // In the applet, a non-null code base whose text lacks hostBytes[0] as an ordered
            // subsequence throws, which the catch block turns into the crash screen.
            if (this.isApplet) {
                System.out.println(this.applet.getCodeBase());
                if (this.applet.getCodeBase() != null) {
                    if (!containsSequence(hostBytes[0],
                            this.applet.getCodeBase().toString().getBytes())) {
                        throw new RuntimeException();
                    }
                }
            }

            hostBytes[0][3] =  (byte) Integer.reverse(-1);

            fluidAnimation = new FluidAnimation();
            // Throws any GL error left by the initialisation calls above before the loop starts.
            if ((this.glError = GL11.glGetError()) != 0) {
                throw new GlErrorException(this.glError);
            }

            /**
             * The main game loop.
             */
            while (running) {
                // The tile texture id is looked up again for every frame, since the inner loop
                // breaks after each render.
                tilesTexture = this.textures.load("/tiles.png");

                while (true) {
                    // Work out how many fixed-length (33 ms) ticks are due
                    if (timer.pendingTicks > 0) {
                        // One pending tick is used up on every pass. For example, with
                        // pendingTicks set to 3 on a pass, that pass and the next two tick, and
                        // the fourth pass finds 0 and renders.
                        timer.pendingTicks -= 1;
                    }
                    timer.currentTime = System.currentTimeMillis();
                    // Ticks are 33 ms long. For example, if 100 ms have passed since lastTickTime,
                    // 100 / 33 = 3 ticks become pending and lastTickTime jumps to now, so the
                    // leftover 1 ms is dropped. A clock set back gives a negative count.
                    if (timer.lastTickTime < timer.currentTime - 33 || timer.lastTickTime > timer.currentTime) {
                        timer.pendingTicks = (timer.currentTime - timer.lastTickTime) / 33;
                        timer.lastTickTime = timer.currentTime;
                    }
                    // More than 200 pending ticks (about 6.6 s) or a negative count is discarded
                    // instead of simulated, so the world never runs such a catch-up burst.
                    if (timer.pendingTicks > 200) {
                        System.out.println("Time moving too fast! Did the system time change or is the game overloaded?");
                        System.out.println("Moving time forward " + timer.pendingTicks + " ticks");
                        timer.pendingTicks = 0;
                    } else if (timer.pendingTicks < 0) {
                        System.out.println("Time moved backwards! Did the system time change?");
                        System.out.println("Moving time backwards " + (-timer.pendingTicks) + " ticks");
                        timer.pendingTicks = 0;
                    }

                    // Mouse handling and rendering happen only when no tick is due, so each frame
                    // comes after all due ticks have run.
                    if (timer.pendingTicks <= 0) {
                        while (Mouse.next()) {
                            // While the cursor is free, a left press goes to the open screen's
                            // widgets; without a screen, a left-button event inside the window
                            // grabs the mouse again.
                            if (!mouseGrabbed) {
                                if (this.screen != null && Mouse.getEventButton() == 0) {
                                    if (Mouse.getEventButtonState()) {
                                        this.screen.clickWidgets();
                                    }
                                } else if (Mouse.isInsideWindow() && Mouse.getEventButton() == 0) {
                                    grabMouse();
                                }
                            } else {
                                // While grabbed, presses of the left, right and middle buttons
                                // call useItem, toggleMode and pickBlock on the selected item, if
                                // there is one.
                                if (Mouse.getEventButton() == 0 && Mouse.getEventButtonState()) {
                                    if (player.getSelectedItem() != null) {
                                        player.getSelectedItem().useItem();
                                    }
                                } else if (Mouse.getEventButton() == 1 && Mouse.getEventButtonState()) {
                                    if (player.getSelectedItem() != null) {
                                        player.getSelectedItem().toggleMode();
                                    }
                                } else if (Mouse.getEventButton() == 2 && Mouse.getEventButtonState()) {
                                    if (player.getSelectedItem() != null) {
                                        player.getSelectedItem().pickBlock();
                                    }
                                }
                            }
                        }

                        if (mouseGrabbed) {
                            // Mouse deltas turn the player by 0.08 per unit, with upward motion
                            // lowering pitch, and pitch is clamped to the range -90 to 90; for
                            // example a dx of 50 adds 4 to yaw.
                            this.mouseInput.dx = Mouse.getDX();
                            this.mouseInput.dy = Mouse.getDY();
                            float turnSpeed = 0.08F;
                            player.yaw += this.mouseInput.dx * turnSpeed;
                            player.pitch += -this.mouseInput.dy * turnSpeed;
                            player.pitch = Math.max(-90.0F, Math.min(90.0F, player.pitch));

                            int wheelMoved = Mouse.getDWheel();
                            // Wheel up moves to the next toolbar slot and wheel down to the
                            // previous one, wrapping at both ends.
                            if (wheelMoved > 0) {
                                if (this.player.selectedSlot < this.player.toolbar.length - 1) {
                                    this.player.selectedSlot += 1;
                                } else {
                                    this.player.selectedSlot = 0;
                                }
                                // If the last pop-up started at least 3 s ago, a new one starts
                                // now with its rise; otherwise the time is set 1 s back, so the
                                // toolbar shows fully raised at once and stays for 2 s from this
                                // scroll.
                                if (this.lastScrollTime <= System.currentTimeMillis() - 3000) {
                                    this.lastScrollTime = System.currentTimeMillis();
                                } else {
                                    this.lastScrollTime = System.currentTimeMillis() - 1000;
                                }
                            } else if (wheelMoved < 0) {
                                if (this.player.selectedSlot > 0) {
                                    this.player.selectedSlot -= 1;
                                } else {
                                    this.player.selectedSlot = this.player.toolbar.length - 1;
                                }
                                if (this.lastScrollTime <= System.currentTimeMillis() - 3000) {
                                    this.lastScrollTime = System.currentTimeMillis();
                                } else {
                                    this.lastScrollTime = System.currentTimeMillis() - 1000;
                                }
                            }
                        }

                        render(tilesTexture);
                        break;
                    } else {
                        // One fixed tick: keyboard events first, then the world, effects and fluid
                        // animation.
                        tickCount += 1;
                        // The loop handles press events and ends as soon as Keyboard.next has
                        // nothing or the current event is a release.
                        while (Keyboard.next() && Keyboard.getEventKeyState()) {
                            // With a screen open, Escape closes it and other keys go to its
                            // focused widget; the game keys below are not checked.
                            if (this.screen != null) {
                                GuiScreen screen = this.screen;
                                int key = Keyboard.getEventKey();
                                if (key == Keyboard.KEY_ESCAPE) {
                                    screen.close();
                                } else {
                                    if (screen.focusedWidget != null) {
                                        screen.focusedWidget.keyPressed(key);
                                    }
                                }
                            } else {
                                // Without a screen, R respawns, Escape opens the pause menu, G
                                // adds a WanderingPlayer at the player's position, and B opens the
                                // toolbar screen.
                                if (Keyboard.getEventKey() == Keyboard.KEY_R) {
                                    player.respawn();
                                } else if (Keyboard.getEventKey() == Keyboard.KEY_ESCAPE) {
                                    this.setScreen(new PauseMenu(this,
                                            this.getScaledWidth(), this.getScaledHeight()));
                                } else if (Keyboard.getEventKey() == Keyboard.KEY_G) {
                                    WanderingPlayer wp = new WanderingPlayer(this.world, textures);
                                    wp.setPosition(player.x, player.y, player.z);
                                    this.world.entities.add(wp);
                                } else if (Keyboard.getEventKey() == Keyboard.KEY_B) {
                                    player.toolbarProvider.openScreen(this, player);
                                } else if ((Keyboard.getEventKey() >= Keyboard.KEY_1) && (Keyboard.getEventKey() <= Keyboard.KEY_9)) {
                                    // Keys 1 to 9 map to slots 0 to 8, wrapped by the toolbar
                                    // length; for example key 9 with a five-slot toolbar selects
                                    // slot 8 % 5 = 3.
                                    int slot = Keyboard.getEventKey() - Keyboard.KEY_1;
                                    this.player.selectedSlot = slot % this.player.toolbar.length;
                                    if (this.lastScrollTime <= System.currentTimeMillis() - 3000) {
                                        this.lastScrollTime = System.currentTimeMillis();
                                    } else {
                                        this.lastScrollTime = System.currentTimeMillis() - 1000;
                                    }
                                }
                            }
                        }

                        world.tick();
                        this.effects.tick();

                        // The fluid animation receives the tile texture id loaded for this frame.
                        fluidAnimation.tick(tilesTexture);
                    }
                }
            }
        } catch (Throwable throwable) {
            System.out.println("Still running!");
            throwable.printStackTrace();
            // Dispose the level so we can free up some memory to draw the error screen
            world = null;
            chunkRenderer = null;
            player = null;
            System.gc();
            // The stack trace is captured as text so the crash screen can show it.
            StringWriter errorOutput = new StringWriter();
            PrintWriter stringPrinter = new PrintWriter(errorOutput);
            throwable.printStackTrace(stringPrinter);
            stringPrinter.close();

            releaseMouse();

            this.screen = new TextScreen(this, this.getScaledWidth(), this.getScaledHeight(), "Cliff Blaster has crashed!",
                    errorOutput.toString());

            try {
                // The crash screen is redrawn every 100 ms until the window asks to close or
                // checkDisplay clears running; checkDisplay also picks up resizes so the viewport
                // follows the window.
                while (running && !Display.isCloseRequested()) {
                    GL11.glViewport(0, 0, this.width, this.height);
                    Camera.setupCamera((float) this.width / (float) this.height);
                    Camera.setupGui(this.getScaledWidth(), this.getScaledHeight());
                    checkDisplay();
                    this.screen.draw();
                    Display.update();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } finally {
            // Runs after a normal exit and after the crash screen alike.
            destroyDisplay();
        }
    }

    /**
     * Draws one frame in a fixed order: sky and fog, chunk rebuilds, pass 0 with entities whose
     * isLit is true, pass 1 under lighting with the other entities, the held-item preview, pass 2
     * with blending, effects, then the 2D HUD and screen.
     */
    private void render(int tilesTexture) {
        // checkDisplay runs first so a resize updates width and height before the viewport is set.
        checkDisplay();
        Display.sync(syncRate);

        this.frameDelta = System.nanoTime() - lastFrameNanos;
        lastFrameNanos = System.nanoTime();
        // frameScale is 1.0 for a 60 Hz frame; a gap of 33,333,332 ns gives 2.0, and it is passed
        // to the camera and entity drawing.
        this.frameScale = frameDelta / 16666666.0F;

        GL11.glViewport(0, 0, this.width, this.height);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);

        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

        Camera.update(this.frameScale);

        Camera.setupCamera((float) this.width / (float) this.height);

        // In isometric mode neither the sky nor any fog is set up here.
        if (!Camera.isometric) {
            GL11.glCallList(this.skyList);

            // Fog is turned off after the sky, so chunks are drawn without fog unless the head
            // flags turn close fog on below.
            GL11.glDisable(GL11.GL_FOG);

            byte headFlags = player.getHeadFlags();

            // Bit 1 of the head flags (fluid) turns on close-range fog. Bit 2 (lava) chooses the
            // lava colour, which ends at 3 units; otherwise the water colour ends at 10 units.
            if ((headFlags & 1) != 0) {
                GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);

                if ((headFlags & 2) != 0) {
                    GL11.glFog(GL11.GL_FOG_COLOR, this.lavaFogColor);
                    GL11.glFogf(GL11.GL_FOG_DENSITY, 0.35F);
                    GL11.glFogf(GL11.GL_FOG_START, 0.0F);
                    GL11.glFogf(GL11.GL_FOG_END, 3.0F);
                } else {
                    GL11.glFog(GL11.GL_FOG_COLOR, this.waterFogColor);
                    GL11.glFogf(GL11.GL_FOG_DENSITY, 0.35F);
                    GL11.glFogf(GL11.GL_FOG_START, 0.0F);
                    GL11.glFogf(GL11.GL_FOG_END, 10.0F);
                }
                GL11.glEnable(GL11.GL_FOG);
            }
        }

        // Any GL error from sky and fog setup stops the frame and reaches the crash screen through
        // run's catch.
        if ((this.glError = GL11.glGetError()) != 0) {
            throw new GlErrorException(this.glError);
        }

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tilesTexture);
        GL11.glEnable(GL11.GL_BLEND);

        ChunkRenderer renderer = this.chunkRenderer;
        Frustum frustum = Frustum.current();

        // Rebuild at most four dirty chunks per frame, three display lists each
        if (renderer.pending.size() > 0) {
            // Pending chunks are sorted with ChunkDepthComparator before up to four are popped, so
            // the comparator's order decides which chunks are rebuilt first.
            Collections.sort(
                    renderer.pending,
                    new ChunkDepthComparator());
            // maxUpdates-- > 0 tests before decrementing, so a limit of 4 allows four chunks.
            renderer.maxUpdates = 4;
            while (!renderer.pending.empty() && renderer.maxUpdates-- > 0) {
                ChunkMesh chunk = renderer.pending.pop();
                for (int pass = 0; pass < 3; pass += 1) {
                    int updates = 0;

                    // Each chunk owns three consecutive display lists from displayList, one per pass.
                    // They are drawn later by renderPass 0, 1 and 2.
                    GL11.glNewList(chunk.displayList + pass, GL11.GL_COMPILE);
                    Tessellator.instance.begin(GL11.GL_TRIANGLES, 4);

                    // Every column of the 16 by 16 chunk is walked over the world's full height,
                    // once for each pass.
                    for (int y = 0; y < chunk.world.height; y += 1) {
                        for (int z = chunk.posZ; z < chunk.posZ + 16; z += 1) {
                            for (int x = chunk.posX; x < chunk.posX + 16; x += 1) {
                                // Blocks are stored x fastest, then z, then y: in a 256 by 256
                                // world, x 1, y 2, z 0 is index 1 + 0 * 256 + 2 * 65536 = 131073.
                                int id = chunk.world.blocks[x + (z * chunk.world.width)
                                        + (y * chunk.world.width * chunk.world.depth)];
                                Block block = Block.blocksById[id];

                                // Ids with no block map to null and are skipped; updates counts
                                // the blocks asked to render faces in this pass.
                                if (block != null) {
                                    block.renderFaces(chunk.world, x, y, z, pass);
                                    updates += 1;
                                }
                            }
                        }
                    }

                    Tessellator.instance.draw();
                    GL11.glEndList();

                    // A pass counts as a rebuild only if it saw at least one block; render
                    // publishes this count once per second.
                    if (updates > 0) {
                        ChunkMesh.rebuildCount += 1;
                    }
                }
            }
        }

        // Pass 0 is drawn before lighting is on, together with the entities whose isLit returns
        // true.
        renderer.renderPass(frustum, 0);

        for (int e = 0; e < world.entities.size(); e += 1) {
            if (world.entities.get(e).isLit()) {
                world.entities.get(e).updateRender(this.frameScale);
            }
        }

        // Lighting with colour material and the ambient buffer is on only for pass 1 and the
        // entities whose isLit returns false.
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, this.lightModelAmbient);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tilesTexture);

        renderer.renderPass(frustum, 1);

        for (int e = 0; e < world.entities.size(); e += 1) {
            if (! world.entities.get(e).isLit()) {
                world.entities.get(e).updateRender(this.frameScale);
            }
        }

        GL11.glDisable(GL11.GL_COLOR_MATERIAL);
        GL11.glDisable(GL11.GL_LIGHTING);

        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tilesTexture);
        // The held item preview is drawn with lighting off and the tile texture bound again.
        if (player.getSelectedItem() != null) {
            player.getSelectedItem().renderPreview(this.frameScale);
        }

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // Pass 2 is drawn twice: first into the depth buffer only, then with colour. With
        // GL_LEQUAL the coloured draw keeps only fragments at the nearest pass-2 depth, so
        // overlapping pass-2 faces do not blend over one another.
        GL11.glColorMask(false, false, false, false);
        renderer.renderPass(frustum, 2);
        GL11.glColorMask(true, true, true, true);
        renderer.renderPass(frustum, 2);

        // Effects are drawn after all chunk passes, with blending still on.
        for (int drawable = 0; drawable < this.effects.drawables.size(); drawable += 1) {
            this.effects.drawables.get(drawable).render();
        }

        if ((this.glError = GL11.glGetError()) != 0) {
            throw new GlErrorException(this.glError);
        }
        // GUI rendering
        GL11.glDisable(GL11.GL_FOG);

        // The GUI uses a space 240 units high whose width follows the aspect ratio; at 640 by 480
        // it is 320 by 240.
        int width = this.getScaledWidth();
        int height = this.getScaledHeight();

        Camera.setupGui(width, height);

        this.font.drawString("a0.0.12", 1, 1, 0xFFFFFF);
        this.font.drawString(fps + " fps, " + listUpdates + " list updates", 1, 11, 0xFFFFFF);

        HeldItem item;

        if ((item = player.getSelectedItem()) != null) {
            if (this.lastScrollTime > System.currentTimeMillis() - 3000) {
                // q counts down from 3000 to 0 over the 3 s after lastScrollTime. w rises from 0
                // to 10 while q drops from 3000 to 2920, holds at 10, then falls back to 0 over
                // the last 80 ms; for example q = 2960 gives w = 5.
                long q = this.lastScrollTime - (System.currentTimeMillis() - 3000);
                long w;
                if (q < 80) {
                    w = q / 8; // smooth in
                } else {
                    if (q > 2920) {
                        w = (3000 - q) / 8; // smooth out
                    } else {
                        w = 10; // top
                    }
                }
                // The item name sits 3.5 times w above the bottom, 35 units when fully raised,
                // centred by half its string width.
                this.font.drawString(item.getName(),
                        width / 2 - this.font.getStringWidth(item.getName()) / 2,
                        (int) (height - (w * 3.5F)), 0xFFFFFF);

                GL11.glPushMatrix();
                // The toolbar row starts 120 units left of centre and each slot shifts 30 units
                // before drawing, 24 after the 0.8 scale, so slot 0 lands at centre minus 96.
                GL11.glTranslatef(width / 2 - 120, height - w - 4, 0.0F);
                GL11.glScalef(0.8F, 0.8F, 0.8F);
                for(int a = 0; a < player.toolbar.length; a += 1) { // Draw toolbar

                    GL11.glTranslatef(30.0F, 0.0F, 0.0F);

                    // The selected slot is drawn 1.2 times larger at full colour and the others at
                    // half alpha; colour is reset to opaque white after each slot.
                    if (player.selectedSlot == a) {

                        GL11.glPushMatrix();
                        GL11.glScalef(1.2F, 1.2F, 1.2F);
                        player.toolbar[a].renderInHand(this, true);
                        GL11.glPopMatrix();

                    } else {
                        GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.5F);
                        player.toolbar[a].renderInHand(this, false);
                    }
                    GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                }
                GL11.glPopMatrix();
            }
            // The selected item is also drawn near the top-right corner, 16 units in from each
            // edge, whether or not the pop-up is showing.
            GL11.glPushMatrix();
            GL11.glTranslatef(width - 16, 16, 0.0F);
            item.renderInHand(this, true);
            GL11.glPopMatrix();
        }

        // Crosshair
        int centerX = width / 2;
        int centerY = height / 2;

        GL11.glPushMatrix();
        // The crosshair is centred in GUI space and drawn in grey from client memory.
        GL11.glTranslatef(centerX, centerY, 0.0F);
        GL11.glColor3b((byte) 127, (byte) 127, (byte) 127);
        GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        // Stride 0 means tightly packed pairs; the first four vertices outline a 1 by 8 vertical
        // bar and the last four an 8 by 1 horizontal bar.
        GL11.glVertexPointer(2, 0, crosshairVertices);
        // This draws the crosshair from crosshairVertices: 8 two-component vertices (16 floats) forming
        // one triangle strip.
        GL11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 8);
        GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        GL11.glPopMatrix();

        // Draw screen
        if (this.screen != null) {
            this.screen.draw();
        }

        if ((this.glError = GL11.glGetError()) != 0) {
            throw new GlErrorException(this.glError);
        }


        // Texturing, culling and depth testing are turned off at the end of the frame; render
        // turns culling and depth testing back on at its start.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDisable(GL11.GL_DEPTH_TEST);

        framesThisSecond += 1;
        // Once more than a second has passed, the frame and chunk rebuild counters are published
        // for the debug line and restarted.
        if (lastFpsTime < System.currentTimeMillis() - 1000) {
            this.listUpdates = ChunkMesh.rebuildCount;
            ChunkMesh.rebuildCount = 0;
            fps = framesThisSecond;
            lastFpsTime = System.currentTimeMillis();
            framesThisSecond = 0;
        }
        // Display.update shows the frame and polls input; the final error check covers it.
        Display.update();

        if ((this.glError = GL11.glGetError()) != 0) {
            throw new GlErrorException(this.glError);
        }
    }

    /**
     * Called at the start of every frame and by the crash loop. A close request only clears
     * running, so the loops end after the current frame; a resize re-applies the clear colour,
     * re-reads the size, clamps it to at least 180 by 240 and lets the open screen lay itself out
     * again.
     */
    public final void checkDisplay() {
        if (Display.isCloseRequested()) {
            this.running = false;
        }
        if (Display.wasResized()) {
            applyClearColor();
            this.width = Display.getWidth();
            this.height = Display.getHeight();
            if (this.height < 240) {
                this.height = 240;
            }
            if (this.width < 180) {
                this.width = 180;
            }
            if (this.screen != null) {
                this.screen.resize();
            }
        }
    }

    /**
     * Releases the LWJGL display, mouse and keyboard created in run.
     */
    private static void destroyDisplay() {
        Display.destroy();
        Mouse.destroy();
        Keyboard.destroy();
    }

    /**
     * The open GUI screen, or null during play; while set, keys and left clicks go to it and the
     * game keys are not checked.
     */
    public GuiScreen screen = null;

    /**
     * Sets the current screen to display
     * @param screen the screen to display, or null to close the current screen and grab the mouse
     */
    public final void setScreen(GuiScreen screen) {
        // The player must exist, since both branches set controlsEnabled on it; opening frees the
        // cursor after disabling controls, closing grabs it before enabling them.
        if (screen != null) {
            player.controlsEnabled = false;
            releaseMouse();
            this.screen = screen;
        } else {
            this.screen = null;
            grabMouse();
            player.controlsEnabled = true;
        }
    }

    public final int getScaledWidth() {
        // Scales the window so its height maps to 240; a 1280 by 720 window gives 1280 * 240 / 720
        // = 426 after integer division.
        return (this.width * 240) / (this.height);
    }

    public final int getScaledHeight() {
        // Always 240, since the height cancels; height is kept at 240 or more so the division
        // never sees zero.
        return (this.height * 240) / (this.height);
    }

    public final int getMouseScreenX() {
        // Maps the LWJGL pointer position into the scaled GUI space using the display size, not
        // the clamped width and height.
        return (int) (((float) Mouse.getX() / (float) Display.getWidth()) * this.getScaledWidth());
    }

    public final int getMouseScreenY() {
        // LWJGL counts mouse Y from the bottom, so it is flipped before scaling and the top row
        // maps to 0.
        return (int) (((float) (Display.getHeight() - Mouse.getY()) / (float) Display.getHeight())
                * this.getScaledHeight());
    }

}
