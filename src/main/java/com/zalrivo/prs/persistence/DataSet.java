/*
 * Identifies a data set by its path string alone: equals and hashCode use only pathName, so two
 * instances with one path are one entry in DataSetManager's list. The path is kept as given, so a
 * relative and an absolute path to the same file differ.
 */
package com.zalrivo.prs.persistence;

import java.io.File;
import java.io.Serializable;

/**
 * A data set: one database file (.prs) the user works in.
 */
public class DataSet implements Serializable {

	private final String pathName;
	/**
	 * Only held until the data set is opened, never written.
	 */
	private transient String password;

	public DataSet(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * The file name, e.g. defaultDB.prs.
	 */
	public String getName() {
		return new File(pathName).getName();
	}

	public String getPathName() {
		return pathName;
	}

	public boolean isPathValid() {
		// True only for an existing regular file, not a directory.
		return new File(pathName).isFile();
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean equals(Object o) {
		return (o instanceof DataSet) && pathName.equals(((DataSet) o).pathName);
	}

	public int hashCode() {
		return pathName.hashCode();
	}

	public String toString() {
		return pathName;
	}
}
