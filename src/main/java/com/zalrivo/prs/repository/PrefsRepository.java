package com.zalrivo.prs.repository;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.PrefsManager;

import java.io.File;
import java.util.List;

/**
 * The preferences database (Prefs.prs): the global preferences and the list of data sets,
 * kept apart from the data sets themselves.
 */
public class PrefsRepository {

	private static ObjectContainer prefsDB;
	private static GlobalPreferences globalPreferences;

	/**
	 * Closes the open preferences database, if any, and opens this file, creating it if needed.
	 */
	public static void openPrefsDB(File prefsFile) {
		closeDB();
		globalPreferences = null;
		prefsFile.getAbsoluteFile().getParentFile().mkdirs();
		prefsDB = Db4o.openFile(prefsFile.getAbsolutePath());
	}

	public static void closeDB() {
		if (prefsDB != null) {
			prefsDB.close();
			prefsDB = null;
		}
	}

	/**
	 * Stores the object and writes the preferences database.
	 */
	public static void save(Object obj) {
		prefsDB.set(obj);
		prefsDB.commit();
	}

	public static <T> List<T> query(Class<T> type) {
		return prefsDB.query(type);
	}

	/**
	 * The stored global preferences; a new preferences database gets new defaults stored. Once
	 * the database is closed (on exit, before the shutdown hook backs up) the last ones read are
	 * given.
	 */
	public static GlobalPreferences getGlobalPreferences() {
		if (prefsDB != null) {
			List<GlobalPreferences> stored = query(GlobalPreferences.class);
			globalPreferences = stored.isEmpty() ? PrefsManager.createGlobalPreferences() : stored.get(0);
		}
		return globalPreferences;
	}
}
