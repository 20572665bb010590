/*
 * Holds two statics the whole program reads and replaces through plain static getters and setters,
 * with no locking: the main frame and the preferences of the open data set.
 */
package com.zalrivo.prs;

import javax.swing.JFrame;

import com.zalrivo.prs.domain.preferences.Preferences;

/**
 * The objects the whole program shares: the main frame (the IwLearningFrame, kept as a JFrame so
 * the domain classes that read the preferences here need none of the windows) and the open data
 * set's preferences.
 */
public class SingletonObjects {

	private static JFrame iwLearningFrame;
	private static Preferences preferences;

	public static JFrame getIwLearningFrame() {
		return iwLearningFrame;
	}

	public static void setIwLearningFrame(JFrame frame) {
		iwLearningFrame = frame;
	}

	/**
	 * The preferences set when the data set was opened; defaults until then.
	 */
	public static Preferences getPreferences() {
		// Builds default preferences the first time they are asked for before any are set. Setting
		// null makes the next call build fresh defaults again.
		if (preferences == null) {
			preferences = new Preferences();
		}
		return preferences;
	}

	public static void setPreferences(Preferences prefs) {
		preferences = prefs;
	}
}
