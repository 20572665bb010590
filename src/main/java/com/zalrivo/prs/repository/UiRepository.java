/*
 * Keeps the open data set's Preferences in a static field that the constructor loads and the
 * static methods share. getPreferences therefore returns null until one UiRepository has been
 * built, and a new one must be built after another data set is opened.
 */
package com.zalrivo.prs.repository;

import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.PersistenceException;

import java.util.List;

/**
 * The preferences kept in the open data set (chart, directories, grid, gradebook, session...).
 */
public class UiRepository {

	private static Preferences preferences;

	/**
	 * Loads the open data set's preferences; a data set without any gets new defaults stored.
	 */
	public UiRepository() throws PersistenceException {
		List<Preferences> stored = DB.query(Preferences.class);
		if (stored.isEmpty()) {
			preferences = new Preferences();
			// Storing the defaults at once means the next construction finds them.
			savePreferences();
		} else {
			preferences = stored.get(0);
		}
	}

	public static Preferences getPreferences() {
		return preferences;
	}

	public static void savePreferences() throws PersistenceException {
		DB.saveWithCommit(preferences, Preferences.PREFERENCES_ACTIVATION_DEPTH);
	}
}
