/*
 * Names the attendance reports; each constant keeps a text key, and toString looks that key up in
 * PrsResourceBundle on every call.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Attendance report kinds; the label is also the report title.
 */
public enum AttendanceReportType {

	ATTENDANCE_BY_SESSION ("ATTENDANCE_REPORT_TYPE_1"),
	ATTENDANCE_BY_ABSENCE ("ATTENDANCE_REPORT_TYPE_2"),
	ATTENDANCE_BY_STUDENT_ABSENCE ("ATTENDANCE_REPORT_TYPE_3");

	private final String name;

	private AttendanceReportType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
