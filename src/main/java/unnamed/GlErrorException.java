package unnamed;

import org.lwjgl.util.glu.GLU;

/**
 * Thrown when glGetError reports an error; the message names it.
 */
public final class GlErrorException extends RuntimeException {
    public GlErrorException(int code) {
        // The message carries both the numeric code and the name gluErrorString gives it.
        super("OpenGL error " + code + ": " + GLU.gluErrorString(code));
    }
}
