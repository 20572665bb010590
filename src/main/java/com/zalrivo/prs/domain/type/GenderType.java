/*
 * Lists the genders a student record can take, UNKNOWN first; toString returns the
 * PrsResourceBundle text of each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Gender of a student; the label is also the text a roster file holds for it.
 */
public enum GenderType {

	UNKNOWN ("GENDER_TYPE_UNKNOWN"),
	MALE ("GENDER_TYPE_MALE"),
	FEMALE ("GENDER_TYPE_FEMALE");

	private final String name;

	private GenderType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
