package ca.solnelin.cliffblaster;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.junit.jupiter.api.Test;

import unnamed.TextScreen;

/**
 * The game as a page's applet host starts it.
 */
class AppletTest {

    @Test
    void gameRefusesACodeBaseThatFailsTheCheck() throws Exception {
        CliffBlasterApplet applet = new CliffBlasterApplet();
        final URL codeBase = new URL("http://localhost/");
        // The stub reports itself active, has no parameters and no applet context, and hands back
        // the same URL for both bases.
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return codeBase;
            }

            public URL getCodeBase() {
                return codeBase;
            }

            public String getParameter(String name) {
                return null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        Frame frame = new Frame();
        frame.add(applet);
        frame.setSize(320, 240);
        frame.setVisible(true);
        // The game prints the code base just before it checks it.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Swapped in before init and start, so anything either of them prints lands in the buffer.
        System.setOut(new PrintStream(printed, true));
        applet.init();
        applet.start();
        try {
            // The wait lasts two minutes at most and is checked every 200 ms. The loop ends early
            // as soon as the instance exists and its screen is a TextScreen.
            long end = System.currentTimeMillis() + 120000;
            while (!(CliffBlaster.instance != null && CliffBlaster.instance.screen instanceof TextScreen)
                    && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            assertTrue(CliffBlaster.instance.screen instanceof TextScreen, "the crash screen is up");
            assertNull(CliffBlaster.instance.world);
            assertTrue(printed.toString().contains("http://localhost/"), "it got as far as the check");
        } finally {
            System.setOut(out);
            applet.stop();
            frame.dispose();
        }
    }
}
