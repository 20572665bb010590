/*
 * Exercises PRS.backupDB against a temporary home that keeps three backups. setUp redirects
 * user.home, opens a preferences database, makes class.prs the active data set and points backups
 * at home/backup. tearDown closes both databases. Tests identify the backup just written by the
 * newest modification time in the backup directory.
 */
package com.zalrivo.prs.gui.toplevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.domain.preferences.PrefsManager;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.persistence.DataSetManager;
import com.zalrivo.prs.repository.PrefsRepository;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Automatic backups (on open and on close) write class_1.prs up to class_n.prs, n the number
 * kept, and then start again at class_1.prs; the backup on close also runs after Exit has closed
 * the preferences database.
 */
public class PRSBackupTest {

	private File home;
	private File backupDir;
	private GlobalPreferences globalPreferences;

	@Before
	public void setUp() throws Exception {
		home = new File(Files.createTempDirectory("prs").toFile(), "home");
		// Set before anything reads user.home, so the preferences and data set files land under
		// the temporary home.
		System.setProperty("user.home", home.getPath());
		PrefsRepository.openPrefsDB(new File(home, "Prefs.prs"));
		DataSet dataSet = new DataSet(new File(home, "class.prs").getPath());
		DataSetManager.getDataSetInfo().setActiveDataSet(dataSet);
		backupDir = new File(home, "backup");
		globalPreferences = new GlobalPreferences();
		globalPreferences.setBackupDirectory(backupDir.getPath());
		// With three kept, the backup names cycle class_1.prs, class_2.prs, class_3.prs.
		globalPreferences.setNumBackups(3);
	}

	@After
	public void tearDown() throws Exception {
		DB.close(true);
		PrefsRepository.closeDB();
	}

	/**
	 * Backs up before the data set is opened, as PRS.openDB does, then opens and closes it (which
	 * writes it); returns the name of the backup written.
	 */
	private String backUpAndUse() throws Exception {
		PRS.backupDB(globalPreferences);
		// Puts time between this backup and the next, so their modification times differ and the
		// newest can be picked.
		Thread.sleep(20);
		DB.openDB(DataSetManager.getDataSetInfo().getActiveDataSet(), false);
		DB.close(true);
		File newest = null;
		// With equal times, the first file listed wins, since only a strictly later time replaces
		// it.
		for (File file : backupDir.listFiles()) {
			if (newest == null || file.lastModified() > newest.lastModified()) {
				newest = file;
			}
		}
		return newest.getName();
	}

	@Test
	public void backupsCycleThroughTheNumberKept() throws Exception {
		// Opens and closes the data set once before any backup, so class.prs exists when the first
		// backup runs.
		DB.openDB(DataSetManager.getDataSetInfo().getActiveDataSet(), false);
		DB.close(true);
		assertEquals("class_1.prs", backUpAndUse());
		assertEquals("class_2.prs", backUpAndUse());
		assertEquals("class_3.prs", backUpAndUse());
		// The fourth backup wraps round and writes over class_1.prs, so the directory still holds
		// three files after five backups.
		assertEquals("class_1.prs", backUpAndUse());
		assertEquals("class_2.prs", backUpAndUse());
		assertEquals(3, backupDir.listFiles().length);
	}

	@Test
	public void backupOnCloseWorksAfterExitClosedThePreferences() throws Exception {
		// Stores the preferences with the backup directory, so getGlobalPreferences reads them
		// back while the preferences database is still open.
		PrefsRepository.save(globalPreferences);
		GlobalPreferencesManager.getGlobalPreferences();
		DB.openDB(DataSetManager.getDataSetInfo().getActiveDataSet(), false);
		PrefsManager.closePrefsDB();

		// as the shutdown hook does after IwLearningManager.cleanUpOnExit
		GlobalPreferences atExit = GlobalPreferencesManager.getGlobalPreferences();
		DB.systemClose();
		PRS.backupDB(atExit);

		assertTrue(new File(backupDir, "class_1.prs").isFile());
	}
}
