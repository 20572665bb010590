/*
 * Holds a case rule for exported IDs as two flags, and the static forceString applies it to a
 * value. The two-argument constructor keeps the flags from both being true at once.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards;

import java.io.Serializable;

/**
 * The case an exported ID is forced to: none, upper or lower. Kept in the session preferences.
 */
public class ForceString implements Serializable {

	private boolean forceUpper;
	private boolean forceLower;

	public ForceString() {
	}

	/**
	 * Upper wins when both flags are given.
	 */
	public ForceString(boolean forceUpper, boolean forceLower) {
		this.forceUpper = forceUpper;
		// Upper wins: (true, true) leaves forceLower false, so isForceLower is false and
		// isForceNone is false.
		this.forceLower = forceLower && !forceUpper;
	}

	public boolean isForceNone() {
		return !forceUpper && !forceLower;
	}

	public boolean isForceUpper() {
		return forceUpper;
	}

	public boolean isForceLower() {
		return forceLower;
	}

	/**
	 * Returns the value in the forced case; a null value gives "" and a null force leaves it as it is.
	 */
	public static String forceString(ForceString force, String value) {
		if (value == null) {
			return "";
		}
		if (force != null && force.isForceUpper()) {
			// toUpperCase and toLowerCase use the default locale, so the result can depend on the
			// machine's language setting.
			return value.toUpperCase();
		}
		if (force != null && force.isForceLower()) {
			return value.toLowerCase();
		}
		return value;
	}
}
