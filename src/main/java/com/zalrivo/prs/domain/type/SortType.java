/*
 * Chooses alphabetical or date order for the lesson tree; toString returns the PrsResourceBundle
 * text of each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Orders in which the lesson tree lists lessons.
 */
public enum SortType {

	ALPHABETICAL ("SORT_TYPE_ALPHABETICAL"),
	DATE ("GLOBAL_DATE");

	private final String name;

	private SortType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
