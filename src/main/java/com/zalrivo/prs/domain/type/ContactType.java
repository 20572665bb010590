/*
 * Names the kind of a stored contact; each constant holds a text key whose PrsResourceBundle text
 * toString returns.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Kinds of e-mail address and phone number kept for a student.
 */
public enum ContactType {

	HOME ("CONTACT_TYPE_HOME"),
	WORK ("CONTACT_TYPE_WORK"),
	OTHER ("GLOBAL_OTHER");

	private final String name;

	private ContactType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
