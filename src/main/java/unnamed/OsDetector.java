/*
 * Classifies the OS by substring of os.name, tested in order so the first match wins, and caches
 * the result after the first call.
 */
package unnamed;

public final class OsDetector {
	
	private static OsType cachedOs = null;
	
	public static OsType getOs() {
		if(cachedOs == null) {
			String os = System.getProperty("os.name").toLowerCase();
			if(os.contains("win")) {
				cachedOs = OsType.WINDOWS;
			} else if(os.contains("nix") || os.contains("nux") || os.contains("aix")) {
				cachedOs = OsType.LINUX;
			} else if(os.contains("mac")) {
				cachedOs = OsType.MAC;
			} else if(os.contains("sunos") || os.contains("solaris")) {
				cachedOs = OsType.SOLARIS;
			} else {
				cachedOs = OsType.UNKNOWN;
			}
		}
		return cachedOs;
	}
}
