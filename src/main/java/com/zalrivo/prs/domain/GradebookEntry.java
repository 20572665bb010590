/*
 * An immutable pair of a student's total and possible points, from which the percentage and,
 * through the shared preferences, the grade are derived.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.SingletonObjects;

import java.math.BigDecimal;

/**
 * A student's totals over the sessions that count in the gradebook.
 */
public class GradebookEntry {

	private final double totalPoints;
	private final double totalPossiblePoints;

	public GradebookEntry(double totalPoints, double totalPossiblePoints) {
		this.totalPoints = totalPoints;
		this.totalPossiblePoints = totalPossiblePoints;
	}

	public double getTotalPoints() {
		return totalPoints;
	}

	public double getTotalPossiblePoints() {
		return totalPossiblePoints;
	}

	/**
	 * Points as a percentage (0 to 100) of the possible points, rounded to two places; 0 when
	 * nothing was possible.
	 */
	public double getPercentCorrectValue() {
		// Guards the division, so zero or negative possible points give 0 rather than infinity or
		// a negative percentage.
		if (totalPossiblePoints <= 0) {
			return 0;
		}
		// BigDecimal is used only to round. Example: 5 of 6 points gives 83.333..., which rounds
		// half-even to 83.33.
		return new BigDecimal(totalPoints * 100 / totalPossiblePoints).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}

	/**
	 * The percentage as shown, for example "83.46%".
	 */
	public String getPercentCorrect() {
		// Uses the double's own string form, so 80 percent shows as "80.0%" and 83.5 as "83.5%",
		// not padded to two places.
		return getPercentCorrectValue() + "%";
	}

	/**
	 * The grade the gradebook preferences give the percentage.
	 */
	public String getGrade() {
		// Reads the preferences on each call, so a changed grading scale applies at once; before a
		// data set is opened, the defaults are used.
		return SingletonObjects.getPreferences().getGradebookPrefs().getGrade(getPercentCorrectValue());
	}
}
