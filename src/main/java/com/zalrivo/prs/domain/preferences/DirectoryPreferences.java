/*
 * Keeps one folder per import or export kind. Each getter returns the stored folder, or a default
 * from PrsFileUtils when none was set. The default is worked out again on every call and never
 * written back. So an unset field keeps following whatever PrsFileUtils returns at the time of the
 * call.
 */
package com.zalrivo.prs.domain.preferences;

import java.io.Serializable;

import com.zalrivo.prs.utilities.PrsFileUtils;

/**
 * The folders the user last chose for imports and exports. A folder never chosen is the default
 * folder PrsFileUtils names under the active data directory.
 */
public class DirectoryPreferences implements Serializable {

	/**
	 * Null means never chosen; any non-null string, even an empty one, is returned as it is.
	 */
	private String rosterImportDirectory;
	private String rosterExportDirectory;
	private String sessionExportDirectory;
	private String gradebookExportDirectory;
	private String lessonExportDirectory;

	public String getRosterImportDirectory() {
		// When unset, this returns the same default folder as getRosterExportDirectory.
		return rosterImportDirectory != null ? rosterImportDirectory : PrsFileUtils.getRosterExportDirStr();
	}

	/**
	 * Passing null clears the choice, so the getter goes back to its computed default.
	 */
	public void setRosterImportDirectory(String rosterImportDirectory) {
		this.rosterImportDirectory = rosterImportDirectory;
	}

	public String getRosterExportDirectory() {
		return rosterExportDirectory != null ? rosterExportDirectory : PrsFileUtils.getRosterExportDirStr();
	}

	public void setRosterExportDirectory(String rosterExportDirectory) {
		this.rosterExportDirectory = rosterExportDirectory;
	}

	public String getSessionExportDirectory() {
		return sessionExportDirectory != null ? sessionExportDirectory : PrsFileUtils.getSessionExportDirStr();
	}

	public void setSessionExportDirectory(String sessionExportDirectory) {
		this.sessionExportDirectory = sessionExportDirectory;
	}

	public String getGradebookExportDirectory() {
		return gradebookExportDirectory != null ? gradebookExportDirectory : PrsFileUtils.getGradebookExportDirStr();
	}

	public void setGradebookExportDirectory(String gradebookExportDirectory) {
		this.gradebookExportDirectory = gradebookExportDirectory;
	}

	public String getLessonExportDirectory() {
		return lessonExportDirectory != null ? lessonExportDirectory : PrsFileUtils.getLessonExportDirStr();
	}

	public void setLessonExportDirectory(String lessonExportDirectory) {
		this.lessonExportDirectory = lessonExportDirectory;
	}
}
