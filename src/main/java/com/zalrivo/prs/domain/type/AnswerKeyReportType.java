/*
 * Enum whose display label is looked up in PrsResourceBundle each time toString is called.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Answer key report kinds; the label comes from the resource bundle.
 */
public enum AnswerKeyReportType {

	ANSWERKEY_REPORT ("ANSWERKEY_REPORT_TYPE_1");

	/**
	 * Holds the bundle key, not the constant's name; name() still returns ANSWERKEY_REPORT.
	 */
	private final String name;

	private AnswerKeyReportType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Looked up on every call rather than cached.
		return PrsResourceBundle.getString(name);
	}
}
