/*
 * Names the two labelling schemes of question choices; toString gives the text of each key, and
 * isLetters tells whether the choices are letters.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * How the choices of a question are labelled: A, B, C... or 1, 2, 3...
 */
public enum ChoiceType {

	ALPHABETIC ("CHOICE_TYPE_ALPHABETIC"),
	NUMERIC ("GLOBAL_NUMERIC");

	private final String name;

	private ChoiceType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}

	public boolean isLetters() {
		return this.equals(ALPHABETIC);
	}
}
