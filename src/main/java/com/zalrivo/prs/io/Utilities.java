/*
 * Forwards sleeping to the general utilities class, so both classes behave the same.
 */
package com.zalrivo.prs.io;

/**
 * Helpers of the io layer; the same as com.zalrivo.prs.utilities.Utilities.
 */
public class Utilities {

	public static void mySleep(int millis) {
		com.zalrivo.prs.utilities.Utilities.mySleep(millis);
	}
}
