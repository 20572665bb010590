/*
 * Reads os.name once at class load, lower-cased, and answers each question by a prefix match. A
 * missing property becomes an empty string, which makes every answer false.
 */
package com.zalrivo.prs.io.port;

/**
 * Tells which operating system PRS runs on, from the os.name system property.
 */
public class OSdetection {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	public static boolean isWindowsOS() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isVistaOS() {
		// A Vista machine also counts as Windows, since both prefixes match it.
		return OS_NAME.startsWith("windows vista");
	}

	public static boolean isMacOS() {
		return OS_NAME.startsWith("mac");
	}

	public static boolean isLinuxOS() {
		return OS_NAME.startsWith("linux");
	}
}
