/*
 * Chooses ordering by last name or by student ID for lists and grid seats; toString returns the
 * PrsResourceBundle text for each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Orders in which students are listed and seated in the response grid.
 */
public enum SeatingSortType {

	SORT_BY_LAST_NAME ("SEATING_SORT_TYPE_1"),
	SORT_BY_STUDENT_ID ("SEATING_SORT_TYPE_2");

	private final String name;

	private SeatingSortType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
