/*
 * Holds the one open db4o container and its DataSet in static fields that every method shares, so
 * openDB must have run before save, query, delete or commit, which use the container directly.
 * Opening a data set first closes the previous one with a commit. close clears the container
 * reference even when closing fails, so isOpen turns false and a later openDB starts fresh, while
 * dataSet keeps the last opened value.
 */
package com.zalrivo.prs.persistence;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.io.File;
import java.util.List;

/**
 * The open data set's db4o database. One data set is open at a time.
 */
public class DB {

	private static ObjectContainer db;
	private static DataSet dataSet;
	/**
	 * Set by -showdbupdates: every save is printed.
	 */
	private static boolean showUpdates;

	/**
	 * Closes the open data set, if any, and opens this one; a missing file is created.
	 */
	public static synchronized void openDB(DataSet ds, boolean showDbUpdates) throws PersistenceException {
		// A failure closing the previous data set propagates, and the new file is then not opened.
		close(true);
		File file = new File(ds.getPathName()).getAbsoluteFile();
		// getAbsoluteFile makes getParentFile non-null even for a bare file name, and the folders
		// are created so db4o can create the file.
		file.getParentFile().mkdirs();
		try {
			db = Db4o.openFile(file.getPath());
		} catch (RuntimeException e) {
			throw new PersistenceException("Cannot open " + file, e);
		}
		// Set only after the open succeeded, so a failed open leaves the previous data set
		// recorded.
		dataSet = ds;
		showUpdates = showDbUpdates;
	}

	/**
	 * Opens defaultDB.prs in the database directory.
	 */
	public static void openDefaultDB() throws PersistenceException {
		openDB(new DataSet(new File(PrsFileUtils.getDatabaseDirStr(), DataSetManager.DEFAULT_DB_NAME).getPath()), false);
	}

	public static ObjectContainer getDBinstance() {
		return db;
	}

	public static boolean isOpen() {
		return db != null;
	}

	public static String getDbName() {
		// Needs some data set to have been opened before; dataSet is not cleared on close, so the
		// last name is still given.
		return new File(dataSet.getPathName()).getName();
	}

	public static String getDirectoryName() {
		return new File(dataSet.getPathName()).getAbsoluteFile().getParent();
	}

	/**
	 * Stores the object; it is written to the file at the next commit or close.
	 */
	public static void save(Object obj) {
		if (showUpdates) {
			System.out.println("DB save: " + obj);
		}
		db.set(obj);
	}

	/**
	 * Stores the object and writes the data set. The whole object graph is always written, so
	 * any update depth is enough.
	 */
	public static void saveWithCommit(Object obj, int depth) throws PersistenceException {
		save(obj);
		commit();
	}

	public static <T> List<T> query(Class<T> type) {
		return db.query(type);
	}

	public static void delete(Object obj) {
		db.delete(obj);
	}

	public static void commit() throws PersistenceException {
		try {
			db.commit();
		} catch (RuntimeException e) {
			throw new PersistenceException("Cannot write " + dataSet.getPathName(), e);
		}
	}

	public static void close() throws PersistenceException {
		close(true);
	}

	/**
	 * Closes the open data set, writing what was stored since the last commit only when commit
	 * is true.
	 */
	public static synchronized void close(boolean commit) throws PersistenceException {
		if (db == null) {
			return;
		}
		try {
			// Without commit, rollback drops what was stored since the last commit, so the close
			// that follows writes nothing new.
			if (!commit) {
				db.rollback();
			}
			db.close();
		} catch (RuntimeException e) {
			throw new PersistenceException("Cannot close " + dataSet.getPathName(), e);
		} finally {
			// Cleared in finally, so a failed close still counts as closed for isOpen and the next
			// openDB.
			db = null;
		}
	}

	/**
	 * Closes the open data set when the program ends; a failure is only printed.
	 */
	public static void systemClose() {
		try {
			close(true);
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}
}
