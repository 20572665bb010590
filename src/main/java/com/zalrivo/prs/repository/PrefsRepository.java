/*
 * Owns a second db4o container, separate from DB's, for preferences objects. Every query made
 * while it is open is cached per type in lastRead, so after closeDB the same lists are still
 * returned; openPrefsDB clears the cache so results from a previous file are not given. save uses
 * the container directly and needs it open, while query does not.
 */
package com.zalrivo.prs.repository;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The preferences database (Prefs.prs): the global preferences and the list of data sets,
 * kept apart from the data sets themselves.
 */
public class PrefsRepository {

	private static ObjectContainer prefsDB;
	private static final Map<Class<?>, List<?>> lastRead = new HashMap<Class<?>, List<?>>();

	/**
	 * Closes the open preferences database, if any, and opens this file, creating it if needed.
	 */
	public static void openPrefsDB(File prefsFile) {
		// Closing first means a second open replaces the earlier container instead of leaving it
		// open.
		closeDB();
		lastRead.clear();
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

	/**
	 * The stored objects of the type. Once the database is closed (on exit, before the shutdown
	 * hook backs up the data set) the objects last read are given.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> query(Class<T> type) {
		if (prefsDB != null) {
			lastRead.put(type, prefsDB.query(type));
		}
		List<T> objects = (List<T>) lastRead.get(type);
		// A type never queried while the database was open yields a new empty list.
		return objects != null ? objects : new ArrayList<T>();
	}

	/**
	 * The stored global preferences; a new preferences database gets new defaults stored.
	 */
	public static GlobalPreferences getGlobalPreferences() {
		List<GlobalPreferences> stored = query(GlobalPreferences.class);
		// Only the first stored object is used.
		return stored.isEmpty() ? PrefsManager.createGlobalPreferences() : stored.get(0);
	}
}
