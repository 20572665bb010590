/*
 * Names a student's attendance in one session; toString turns each constant's text key into its
 * text through PrsResourceBundle each time it is called.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * A student's attendance in one session: absent (no clicker seen), present (joined but no
 * response) or participated (at least one response).
 */
public enum AttendanceType {

	ABSENT ("GLOBAL_ABSENT"),
	PRESENT ("ATTENDANCE_TYPE_PRESENT"),
	PARTICIPATED ("ATTENDANCE_TYPE_PARTICIPATED");

	private final String name;

	private AttendanceType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
