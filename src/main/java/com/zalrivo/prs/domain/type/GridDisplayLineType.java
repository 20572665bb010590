/*
 * Names what a response-box line or a picked student shows; toString gives the PrsResourceBundle
 * text of each key, and forName turns a stored constant name back into a constant.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * What a line of a response box, or a randomly picked student, shows. ResponsePreferences keeps
 * the top and bottom lines by constant name, an empty name for a blank line.
 */
public enum GridDisplayLineType {

	FIRSTNAME ("GLOBAL_FIRSTNAME"),
	LASTNAME ("GLOBAL_LASTNAME"),
	NICKNAME ("GLOBAL_NICKNAME"),
	STUDENTID ("GLOBAL_STUDENTID"),
	LASTNAMEFIRSTINIT ("GRID_DISPLAY_LINE_TYPE_LASTNAMEFIRSTINIT"),
	FIRSTNAMELASTINIT ("GRID_DISPLAY_LINE_TYPE_FIRSTNAMELASTINIT"),
	LAST2 ("GRID_DISPLAY_LINE_TYPE_LAST2"),
	LAST4 ("GRID_DISPLAY_LINE_TYPE_LAST4"),
	CLICKERID ("GLOBAL_CLICKERID");

	private final String name;

	private GridDisplayLineType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}

	/**
	 * The constant a stored line names; a blank or unknown name gives CLICKERID, the line shown
	 * when nothing else is.
	 */
	public static GridDisplayLineType forName(String lineName) {
		// Matches the exact, case-sensitive constant name from name(), not the looked-up label, so
		// "LAST4" gives LAST4 while "last4", an empty name or null falls through to CLICKERID.
		for (GridDisplayLineType type : values()) {
			if (type.name().equals(lineName)) {
				return type;
			}
		}
		return CLICKERID;
	}
}
