/*
 * Names the roster import sources EXISTING_CLASS, NON_PRS and PRS4; toString returns the
 * PrsResourceBundle text for each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Where an imported roster comes from.
 */
public enum ImportRosterFromType {

	EXISTING_CLASS ("IMPORT_ROSTER_FROM_TYPE_1"),
	NON_PRS ("IMPORT_ROSTER_FROM_TYPE_2"),
	PRS4 ("IMPORT_ROSTER_FROM_TYPE_3");

	private final String name;

	private ImportRosterFromType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
