/*
 * Holds one serializable display setting, the vote toolbar font, set at construction from
 * PreferenceDefaults.VOTE_TOOLBAR_FONT.
 */
package com.zalrivo.prs.domain.preferences;

import java.awt.Font;
import java.io.Serializable;

/**
 * System-wide display preferences of a data set.
 */
public class SystemPreferences implements Serializable {

	/**
	 * Shares the default Font instance rather than making a copy.
	 */
	private Font voteToolbarFont = PreferenceDefaults.VOTE_TOOLBAR_FONT;

	/**
	 * The font of the session toolbar's response count and countdown timer.
	 */
	public Font getVoteToolbarFont() {
		return voteToolbarFont;
	}
}
