/*
 * OS families from OsDetector; UNKNOWN covers names matching no test.
 */
package unnamed;

public enum OsType {
	WINDOWS, LINUX, MAC, SOLARIS, UNKNOWN
}
