/*
 * Runs PrefsManager against a temporary home that is set once for the class. Before each test it
 * deletes Response.properties and both prefs files, so each test begins as a first start, and it
 * closes the prefs database after each test. The first test opens twice: the first start must
 * write single-user mode and the default data set, and the second must read back a saved backup
 * count and active data set. The second test has a Swing timer find the location dialog, pick the
 * shared choice and close it.
 */
package com.zalrivo.prs.domain.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.gui.toplevel.analyze.preferences.PreferencesLocationDialog;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.persistence.DataSetManager;
import com.zalrivo.prs.repository.PrefsRepository;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JRadioButton;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preferences database at start: a first start writes Response.properties and Prefs.prs in
 * the single-user directory, or in the shared one when chosen; later starts read back what was
 * saved.
 */
public class PrefsManagerTest {

	private static File properties;

	@BeforeClass
	public static void setHome() throws Exception {
		File home = new File(Files.createTempDirectory("prs").toFile(), "home");
		System.setProperty("user.home", home.getPath());
		properties = new File(PrsFileUtils.SINGLE_USER_DIR, "Response.properties");
	}

	@Before
	public void removeFiles() {
		// Deleting a file that is absent does no harm, so this also works before the first test.
		properties.delete();
		new File(PrefsManager.SINGLE_USER_FILE_NAME).delete();
		new File(PrefsManager.SHARED_FILE_NAME).delete();
	}

	@After
	public void close() {
		PrefsManager.closePrefsDB();
	}

	@Test
	public void firstStartWritesPropertiesAndPrefsAndNextStartReadsThem() throws Exception {
		PrefsManager manager = new PrefsManager();
		manager.openPrefsDB();

		assertTrue(manager.isNewInstall());
		// Response.properties holds nothing but the mode string, so the whole file equals
		// SINGLE_USER_MODE.
		assertEquals(PrefsManager.SINGLE_USER_MODE, FileUtils.readFileToString(properties));
		assertTrue(new File(PrefsManager.SINGLE_USER_FILE_NAME).isFile());
		assertEquals(DataSetManager.DEFAULT_DB_NAME, DataSetManager.getDataSetInfo().getActiveDataSet().getName());
		GlobalPreferences globalPreferences = GlobalPreferencesManager.getGlobalPreferences();
		assertFalse(globalPreferences.getSharedDirectory());
		globalPreferences.setNumBackups(7);
		// The backup count is saved through PrefsRepository before the close, so the second open
		// can read 7.
		PrefsRepository.save(globalPreferences);
		DataSet dataSet = new DataSet(new File(PrsFileUtils.getDatabaseDirStr(), "class.prs").getPath());
		// A data set other than the default is made active before closing, so the second start
		// must read this one back.
		DataSetManager.getDataSetInfo().setActiveDataSet(dataSet);
		// Closing and then opening with a new PrefsManager acts as a restart; since the files now
		// exist, isNewInstall is false.
		PrefsManager.closePrefsDB();

		manager = new PrefsManager();
		manager.openPrefsDB();

		assertFalse(manager.isNewInstall());
		assertEquals(7, GlobalPreferencesManager.getGlobalPreferences().getNumBackups());
		assertEquals(dataSet, DataSetManager.getDataSetInfo().getActiveDataSet());
	}

	@Test
	public void sharedChoiceInTheLocationDialogMovesThePrefsToTheSharedDirectory() throws Exception {
		PrefsManager manager = new PrefsManager();
		manager.openPrefsDB();
		// The timer fires every 100 ms on the event thread while showPreferencesLocationDialog
		// waits, checking the open windows for the showing dialog.
		Timer chooser = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window window : Window.getWindows()) {
					if (window instanceof PreferencesLocationDialog && window.isShowing()) {
						((Timer) e.getSource()).stop();
						clickSharedChoice((Container) window);
						window.dispose();
					}
				}
			}
		});
		chooser.start();
		manager.showPreferencesLocationDialog();

		// The shared choice rewrote the properties file to SHARED_MODE, created the shared prefs
		// file and set the shared-directory flag.
		assertEquals(PrefsManager.SHARED_MODE, FileUtils.readFileToString(properties));
		assertTrue(new File(PrefsManager.SHARED_FILE_NAME).isFile());
		assertTrue(GlobalPreferencesManager.getGlobalPreferences().getSharedDirectory());
	}

	/**
	 * Walks the component tree depth-first and clicks every radio button whose action class has
	 * the simple name SharedAction.
	 */
	private static void clickSharedChoice(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JRadioButton && ((JRadioButton) component).getAction().getClass().getSimpleName().equals("SharedAction")) {
				((JRadioButton) component).doClick();
			} else if (component instanceof Container) {
				clickSharedChoice((Container) component);
			}
		}
	}
}
