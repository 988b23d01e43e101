import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import ca.solnelin.cliffblaster.CliffBlasterApplet;

/**
 * Plays the part of a web page's applet host, which these machines do not have: a frame holding
 * the applet, a code base that is where the game's classes were loaded from, init and start, and
 * stop when the frame closes.
 */
public class AppletHost {
    public static void main(String[] args) {
        final CliffBlasterApplet applet = new CliffBlasterApplet();
        // The location the applet's classes were loaded from, a jar or a directory, serves as both
        // code base and document base.
        final URL codeBase = CliffBlasterApplet.class.getProtectionDomain().getCodeSource().getLocation();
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
                // Every parameter reads as absent.
                return null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });

        final Frame frame = new Frame("Cliff Blaster applet");
        frame.add(applet);
        frame.setSize(640, 480);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // stop waits up to five seconds for the game thread, so disposing comes after the
                // game has let go of the canvas or that time has passed.
                applet.stop();
                frame.dispose();
            }
        });
        // The frame is shown before init and start, so the applet already has its frame size when
        // start reads getWidth and getHeight.
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
