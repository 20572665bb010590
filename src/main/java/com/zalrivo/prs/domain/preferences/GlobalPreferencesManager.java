/*
 * Static access point that fetches the global preferences from PrefsRepository and saves them.
 */
package com.zalrivo.prs.domain.preferences;

import com.zalrivo.prs.repository.PrefsRepository;

/**
 * Access to the global preferences of the open preferences database (Prefs.prs).
 */
public class GlobalPreferencesManager {

	/**
	 * The stored global preferences; a new preferences database gets defaults stored.
	 */
	public static GlobalPreferences getGlobalPreferences() {
		return PrefsRepository.getGlobalPreferences();
	}

	/**
	 * Same as getGlobalPreferences().save(); it saves whatever object the repository returns at
	 * the time of the call.
	 */
	public static void save() {
		getGlobalPreferences().save();
	}
}
