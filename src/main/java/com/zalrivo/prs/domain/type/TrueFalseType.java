/*
 * Names true/false answers; T and F carry no text key, so toString returns their constant names
 * unchanged, while TRUE and FALSE look up PrsResourceBundle.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * The answers of a true/false question. T and F are the letters a clicker sends and answers are
 * stored as; TRUE and FALSE are the words in the user's language.
 */
public enum TrueFalseType {

	T (null),
	F (null),
	TRUE ("TRUE_FALSE_TYPE_TRUE"),
	FALSE ("TRUE_FALSE_TYPE_FALSE");

	private final String key;

	private TrueFalseType(final String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key == null ? name() : PrsResourceBundle.getString(key);
	}
}
