/*
 * Keeps the known data sets and the active one, and writes itself to the preferences database
 * through PrefsRepository on every change, so the stored copy stays current. getDataSetInfo gives
 * the first stored manager or builds a default. The list relies on DataSet equality by path, so
 * each path is listed once.
 */
package com.zalrivo.prs.persistence;

import com.zalrivo.prs.repository.PrefsRepository;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's data sets and the active one. It is kept in the preferences database (Prefs.prs),
 * so it is there again on the next start.
 */
public class DataSetManager implements Serializable {

	public static final String DEFAULT_DB_NAME = "defaultDB.prs";

	private final List<DataSet> dataSets = new ArrayList<DataSet>();
	private DataSet activeDataSet;

	/**
	 * The stored manager; the first call on a new preferences database stores one whose active
	 * data set is defaultDB.prs in the database directory.
	 */
	public static DataSetManager getDataSetInfo() {
		List<DataSetManager> stored = PrefsRepository.query(DataSetManager.class);
		// When more than one manager is stored, only the first is used.
		if (!stored.isEmpty()) {
			return stored.get(0);
		}
		DataSetManager manager = new DataSetManager();
		// setActiveDataSet adds and saves this default, so the next call finds it stored.
		manager.setActiveDataSet(new DataSet(new File(PrsFileUtils.getDatabaseDirStr(), DEFAULT_DB_NAME).getPath()));
		return manager;
	}

	public DataSet getActiveDataSet() {
		return activeDataSet;
	}

	/**
	 * Makes the data set active, adding it to the list if it is new, and saves the list.
	 */
	public void setActiveDataSet(DataSet dataSet) {
		if (!dataSets.contains(dataSet)) {
			dataSets.add(dataSet);
		}
		activeDataSet = dataSet;
		PrefsRepository.save(this);
	}

	public List<DataSet> getDataSets() {
		return dataSets;
	}

	public void removeDataSet(DataSet dataSet) {
		// activeDataSet is left unchanged, so the active data set may be one no longer listed.
		dataSets.remove(dataSet);
		PrefsRepository.save(this);
	}
}
