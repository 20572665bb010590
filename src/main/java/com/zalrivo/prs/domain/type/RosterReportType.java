/*
 * Names the roster reports STUDENTS_REPORT and STUDENTS_REPORT_NO_INFO; toString returns the
 * PrsResourceBundle text for each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Roster report kinds.
 */
public enum RosterReportType {

	STUDENTS_REPORT ("ROSTER_REPORT_TYPE_1"),
	STUDENTS_REPORT_NO_INFO ("ROSTER_REPORT_TYPE_2");

	private final String name;

	private RosterReportType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
