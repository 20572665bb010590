/*
 * Chooses points or percent for exported grades; toString returns the PrsResourceBundle text of
 * the constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Whether an exported grade is given in points or as a percentage.
 */
public enum GradeType {

	POINTS ("GLOBAL_POINTS"),
	PERCENT ("GLOBAL_PERCENT");

	private final String name;

	private GradeType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
