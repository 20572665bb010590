/*
 * Wraps the argument array, treating null as no arguments, and tells whether an option was given;
 * each argument is trimmed and null entries are skipped.
 */
package com.zalrivo.prs.utilities;

/**
 * The command-line options the program was started with.
 */
public class Arguments {

	private final String[] args;

	public Arguments(String[] args) {
		this.args = args != null ? args : new String[0];
	}

	/**
	 * Whether the option was given, ignoring case: "-TRAY" counts as "-tray".
	 */
	public boolean lookFor(String option) {
		for (String arg : args) {
			if (arg != null && arg.trim().equalsIgnoreCase(option)) {
				return true;
			}
		}
		return false;
	}
}
