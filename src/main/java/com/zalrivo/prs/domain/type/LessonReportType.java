/*
 * Names the lesson reports LESSON_BY_QUESTION, LESSON_NO_CHOICES and LESSON_NO_CORRECT_ANSWER;
 * toString returns the PrsResourceBundle text of each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Lesson report kinds.
 */
public enum LessonReportType {

	LESSON_BY_QUESTION ("LESSON_REPORT_TYPE_1"),
	LESSON_NO_CHOICES ("LESSON_REPORT_TYPE_2"),
	LESSON_NO_CORRECT_ANSWER ("LESSON_REPORT_TYPE_3");

	private final String name;

	private LessonReportType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
