/*
 * Names the four gradebook reports, by student, student ID, clicker ID and session; toString
 * returns the PrsResourceBundle text for each key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Gradebook report kinds.
 */
public enum GradebookReportType {

	GRADES_BY_STUDENT ("GRADEBOOK_REPORT_TYPE_1"),
	GRADES_BY_STUDENT_ID ("GRADEBOOK_REPORT_TYPE_2"),
	GRADES_BY_CLICKER_ID ("GRADEBOOK_REPORT_TYPE_3"),
	GRADES_BY_SESSION ("GRADEBOOK_REPORT_TYPE_4");

	private final String name;

	private GradebookReportType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
