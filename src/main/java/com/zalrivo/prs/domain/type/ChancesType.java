/*
 * Lists the allowed answer counts per question, one to five; toInt gives the count for
 * comparisons, and toString gives the same digit for display.
 */
package com.zalrivo.prs.domain.type;

/**
 * How many answers a student may give to one question; the label is the number itself.
 */
public enum ChancesType {

	ONE (1),
	TWO (2),
	THREE (3),
	FOUR (4),
	FIVE (5);

	private final int chances;

	private ChancesType(final int chances) {
		this.chances = chances;
	}

	public int toInt() {
		return chances;
	}

	@Override
	public String toString() {
		return String.valueOf(chances);
	}
}
