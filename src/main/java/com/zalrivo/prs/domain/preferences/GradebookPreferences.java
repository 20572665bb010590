/*
 * Turns a percentage into a letter grade by scanning two parallel arrays in order.
 */
package com.zalrivo.prs.domain.preferences;

import java.io.Serializable;

/**
 * The grade scale: the letter given for a percentage, each letter with its lowest percentage,
 * highest letter first.
 */
public class GradebookPreferences implements Serializable {

	/**
	 * Parallel to gradeMinimums: index i of each array describes one grade, and getGrade needs the
	 * minimums array to be at least as long as this one.
	 */
	private String[] gradeLetters = { "A", "B", "C", "D", "F" };
	private double[] gradeMinimums = { 90, 80, 70, 60, 0 };

	/**
	 * The letter for a percentage from 0 to 100: the first whose minimum it reaches, so 80 gives B
	 * and 79.9 gives C. A percentage below every minimum gets the last letter. The small
	 * tolerance keeps 0.7 * 100 (69.99999...) at 70.
	 */
	public String getGrade(double percent) {
		for (int i = 0; i < gradeLetters.length; i++) {
			if (percent + 1e-9 >= gradeMinimums[i]) {
				return gradeLetters[i];
			}
		}
		// Reached only when the percentage is below every minimum; if the letters array is empty,
		// this index is -1 and the access throws.
		return gradeLetters[gradeLetters.length - 1];
	}

	/**
	 * Returns the live array, so editing it changes the scale.
	 */
	public String[] getGradeLetters() {
		return gradeLetters;
	}

	public double[] getGradeMinimums() {
		return gradeMinimums;
	}

	/**
	 * Letters and minimums pair up by index, highest minimum first.
	 */
	public void setGradeScale(String[] gradeLetters, double[] gradeMinimums) {
		this.gradeLetters = gradeLetters;
		this.gradeMinimums = gradeMinimums;
	}
}
