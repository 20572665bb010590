/*
 * Names the two standards session-summary reports, per student and per class; toString returns the
 * PrsResourceBundle text of each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Standards report kinds.
 */
public enum StandardsReportType {

	SESSION_SUMMARY_BY_STUDENT_BY_STANDARD ("STANDARDS_REPORT_TYPE_1"),
	SESSION_SUMMARY_BY_CLASS_BY_STANDARD ("STANDARDS_REPORT_TYPE_2");

	private final String name;

	private StandardsReportType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
