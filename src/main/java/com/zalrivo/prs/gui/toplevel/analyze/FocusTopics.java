/*
 * Holds shared focus-topic key strings; only the roster topic is defined.
 */
package com.zalrivo.prs.gui.toplevel.analyze;

public abstract class FocusTopics {

	// -- CONSTANTS --//
	public static final String ROSTER_TOPIC = "rosterTopic";

}
