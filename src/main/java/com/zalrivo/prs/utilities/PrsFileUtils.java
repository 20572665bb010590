/*
 * Resolves every program folder under one active base directory held in a static field, which
 * stays the single-user directory until setActiveInterwriteResponseDirStr changes it. Each folder
 * path is computed from the current value at the time of the call, so the base should be set
 * before folders are asked for. The find methods only locate existing files and return null
 * otherwise, while the folder getters create what is missing.
 */
package com.zalrivo.prs.utilities;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Where the program keeps its files, all derived from the user's home directory (user.home):
 * <ul>
 * <li>single-user mode: &lt;home&gt;/Response, which also holds Response.properties (the mode);</li>
 * <li>shared mode: Shared/Response beside the home directory, e.g. /home/Shared/Response.</li>
 * </ul>
 * The active one of the two holds Prefs.prs and the folders Databases, Rosters, Sessions,
 * Gradebooks, Lessons, Media and Temp. The folder getters create their folder when missing.
 */
public class PrsFileUtils {

	public static final String FILE_SEP = File.separator;
	/**
	 * Computed once when the class loads, so later changes to user.home do not move it.
	 */
	public static final String SINGLE_USER_DIR = new File(System.getProperty("user.home"), "Response").getAbsolutePath();

	private static final String PROPERTIES_FILE_NAME = "Response.properties";
	private static final String PREFS_FILE_NAME = "Prefs.prs";

	private static String activeInterwriteResponseDirStr;

	public static String getSingleUserInterwriteResponseDirStr() {
		return SINGLE_USER_DIR;
	}

	public static String getSharedInterwriteResponseDirStr() {
		File home = new File(System.getProperty("user.home")).getAbsoluteFile();
		// A home at the file-system root has no parent, so Shared/Response is placed inside the
		// home itself.
		File parent = home.getParentFile() != null ? home.getParentFile() : home;
		return new File(new File(parent, "Shared"), "Response").getPath();
	}

	/**
	 * The data directory in use, single-user until the preferences say otherwise.
	 */
	public static String getActiveInterwriteResponseDirStr() {
		return activeInterwriteResponseDirStr != null ? activeInterwriteResponseDirStr : SINGLE_USER_DIR;
	}

	public static void setActiveInterwriteResponseDirStr(String dir) {
		activeInterwriteResponseDirStr = dir;
	}

	/**
	 * Response.properties in the single-user directory, or null when there is none yet (a new
	 * installation).
	 */
	public static File findPropertiesFile() {
		// Always looked for in the single-user directory, whatever the active directory, so the
		// mode can be read before the active directory is known.
		File file = new File(SINGLE_USER_DIR, PROPERTIES_FILE_NAME);
		return file.isFile() ? file : null;
	}

	/**
	 * Prefs.prs in the directory, or null.
	 */
	public static File findPrefsFileInDirectory(File dir) {
		File file = new File(dir, PREFS_FILE_NAME);
		return file.isFile() ? file : null;
	}

	public static String getDatabaseDirStr() {
		return activeSubDir("Databases");
	}

	public static String getRosterExportDirStr() {
		return activeSubDir("Rosters");
	}

	public static String getSessionExportDirStr() {
		return activeSubDir("Sessions");
	}

	public static String getGradebookExportDirStr() {
		return activeSubDir("Gradebooks");
	}

	public static String getLessonExportDirStr() {
		return activeSubDir("Lessons");
	}

	public static String getMediaDirectory() {
		return activeSubDir("Media");
	}

	/**
	 * The folder for temporary files, ending in a separator so a file name can be appended.
	 */
	public static String getTempDirPath() {
		// E.g. with the default base, the result is <home>/Response/Temp followed by the
		// separator.
		return activeSubDir("Temp") + FILE_SEP;
	}

	public static void deleteTempDir() {
		try {
			// Deletes the folder with its contents; getTempDirPath creates it again on its next
			// call.
			FileUtils.deleteDirectory(new File(getActiveInterwriteResponseDirStr(), "Temp"));
		} catch (IOException e) {
			System.out.println("Could not delete the temp directory: " + e.getMessage());
		}
	}

	public static void createDirectoryIfNotCreatedYet(String dir) {
		new File(dir).mkdirs();
	}

	/**
	 * Runs chmod with the mode (e.g. "0777") on the path, on all it holds when recursive, so every
	 * user of the machine can use the shared directory.
	 */
	public static void setLinuxFilePermissions(String path, boolean recursive, String mode) {
		// The path is passed as its own argument, not through a shell, so spaces in it need no
		// quoting.
		String[] command = recursive ? new String[] { "chmod", "-R", mode, path } : new String[] { "chmod", mode, path };
		try {
			// waitFor makes the call return only after chmod ends; its exit status is not checked,
			// so only a failure to start or an interrupt is printed.
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {
			System.out.println("chmod " + mode + " " + path + " failed: " + e.getMessage());
		}
	}

	private static String activeSubDir(String name) {
		File dir = new File(getActiveInterwriteResponseDirStr(), name);
		// The path is returned whether or not mkdirs created the folder.
		dir.mkdirs();
		return dir.getPath();
	}
}
