/*
 * Names the six reports that can go to the Mobi tablet, from the question summary to cumulative
 * student data; toString returns the PrsResourceBundle text for each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Reports the Mobi tablet can be sent during a session.
 */
public enum MobiReportType {

	QUESTION_SUMMARY ("MOBI_REPORT_TYPE_1"),
	BAR_GRAPH ("MOBI_REPORT_TYPE_2"),
	STUDENT_RESPONSE_PER_QUESTION ("MOBI_REPORT_TYPE_3"),
	RESPONSE_GRID ("MOBI_REPORT_TYPE_4"),
	QUESTION_DATA ("MOBI_REPORT_TYPE_5"),
	CUMULATIVE_STUDENT_DATA ("MOBI_REPORT_TYPE_6");

	private final String name;

	private MobiReportType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
