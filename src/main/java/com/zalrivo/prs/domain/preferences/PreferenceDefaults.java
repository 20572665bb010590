/*
 * One place for the constants that preference classes use both as field start values and as the
 * values their reset methods restore.
 */
package com.zalrivo.prs.domain.preferences;

import java.awt.Color;
import java.awt.Font;

import com.zalrivo.prs.domain.type.MobiResponseFilterType;
import com.zalrivo.prs.domain.type.MobiStudentSortType;

/**
 * The values a preference takes before the user sets it, and after a reset.
 */
public class PreferenceDefaults {

	public static final MobiResponseFilterType MOBI_RESPONSE_FILTER_TYPE = MobiResponseFilterType.SHOW_ALL_RESPONSES;
	public static final MobiStudentSortType MOBI_STUDENT_SORT_TYPE = MobiStudentSortType.SCORE_DESCENDING;

	/**
	 * Every preferences object given one of these Color or Font values shares the same instance;
	 * nothing is copied per object.
	 */
	public static final Color CHART_BACKGROUND_COLOR = Color.WHITE;
	public static final Color CORRECT_RESPONSE_COLOR = new Color(0, 153, 0);
	public static final Color INCORRECT_RESPONSE_COLOR = new Color(204, 0, 0);
	public static final Color INVALID_RESPONSE_COLOR = Color.GRAY;
	public static final Color HIGH_CONFIDENCE_COLOR = new Color(0, 102, 204);
	public static final Color MEDIUM_CONFIDENCE_COLOR = new Color(102, 153, 255);
	public static final Color LOW_CONFIDENCE_COLOR = new Color(204, 221, 255);

	public static final Font CHART_TITLE_FONT = new Font("SansSerif", Font.BOLD, 18);
	public static final Font DOMAIN_AXIS_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font RANGE_AXIS_FONT = new Font("SansSerif", Font.PLAIN, 12);
	/**
	 * Start value of the vote toolbar font in SystemPreferences.
	 */
	public static final Font VOTE_TOOLBAR_FONT = new Font("Dialog", Font.BOLD, 20);

	/**
	 * Start value of the backup count in GlobalPreferences.
	 */
	public static final int NUM_BACKUPS = 5;
}
