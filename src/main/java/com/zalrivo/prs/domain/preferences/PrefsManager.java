/*
 * Chooses between a single-user and a shared directory for the preferences database and opens that
 * database through PrefsRepository. The chosen mode lives in a properties file whose whole content
 * is a mode string. openPrefsDB reads that file, or writes a new one on first run, then points the
 * active response directory at the folder holding Prefs.prs. The static propertiesFile and
 * prefsFile fields set there are shared by the static helpers, so openPrefsDB must run before
 * changeDataDirectoryMode or createGlobalPreferences. The dialog actions rewrite the mode and
 * reopen the database through reinitPrefs.
 */
package com.zalrivo.prs.domain.preferences;

import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.toplevel.analyze.preferences.PreferencesLocationDialog;
import com.zalrivo.prs.repository.PrefsRepository;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

import static com.zalrivo.prs.domain.preferences.GlobalPreferencesManager.getGlobalPreferences;
import static com.zalrivo.prs.utilities.PrsFileUtils.FILE_SEP;
import static com.zalrivo.prs.utilities.PrsFileUtils.SINGLE_USER_DIR;
import static com.zalrivo.prs.utilities.PrsFileUtils.findPrefsFileInDirectory;
import static com.zalrivo.prs.utilities.PrsFileUtils.findPropertiesFile;
import static com.zalrivo.prs.utilities.PrsFileUtils.getSharedInterwriteResponseDirStr;
import static com.zalrivo.prs.utilities.PrsFileUtils.getSingleUserInterwriteResponseDirStr;
import static com.zalrivo.prs.utilities.PrsFileUtils.setActiveInterwriteResponseDirStr;

/**
 * Holds the logic for changing the data directory mode.
 */
public class PrefsManager {

  /**
   * Prepended with a separator, so a directory string "D" becomes "D" + FILE_SEP + "Prefs.prs".
   */
  private static final String SEPARATED_PREFS_NAME = FILE_SEP + "Prefs.prs";
  public static final File SINGLE_USER_INTERWRITE_RESPONSE_DIR = new File(getSingleUserInterwriteResponseDirStr());
  public static final File SHARED_INTERWRITE_RESPONSE_DIR = new File(getSharedInterwriteResponseDirStr());
  public static final String SINGLE_USER_FILE_NAME = getSingleUserInterwriteResponseDirStr() + SEPARATED_PREFS_NAME;
  public static final String SHARED_FILE_NAME = getSharedInterwriteResponseDirStr() + SEPARATED_PREFS_NAME;
  /**
   * Static, so every instance and the static helpers share one pair of files. Both are null until
   * openPrefsDB assigns them.
   */
  private static File propertiesFile;
  private static File prefsFile;
  public static final String SINGLE_USER_MODE = "SINGLE_USER_MODE";
  public static final String SHARED_MODE = "SHARED_MODE";
  /**
   * Starts true and is set false only by the shared and removable-media actions. It is read only
   * on the first-run path of openPrefsDB.
   */
  private boolean userSelectedSingleMode = true;
  private static boolean isSharedMode = false;
  private boolean newInstall = false;

  public PrefsManager() {
  }

  public void openPrefsDB() throws IOException {
    propertiesFile = findPropertiesFile();
    // First run, when no properties file is found: single-user mode is written to a new properties
    // file and prefsFile points at the single-user Prefs.prs before the database opens.
    if (propertiesFile == null) {
      propertiesFile = new File(SINGLE_USER_DIR + FILE_SEP + "Response.properties");
      newInstall = true;
      createSingleUserMode();
      if (userSelectedSingleMode) {
        setActiveInterwriteResponseDirStr(getActiveInterwriteResponseDirStr());
      }
      else {
        setActiveInterwriteResponseDirStr(getSharedInterwriteResponseDirStr());
        isSharedMode = true;
      }
      PrefsRepository.openPrefsDB(prefsFile);
    }
    else {
      // A null charset means the platform default encoding, and the whole file becomes the mode
      // string.
      String mode = FileUtils.readFileToString(propertiesFile, null);
      // The match is exact, and any other content counts as shared. For example, a file holding
      // "SINGLE_USER_MODE" followed by a newline goes to the shared branch.
      if (SINGLE_USER_MODE.equals(mode)) {
        prefsFile = findPrefsFileInDirectory(SINGLE_USER_INTERWRITE_RESPONSE_DIR);
        // With no Prefs.prs in the directory, a new one is created, opened and seeded with fresh
        // GlobalPreferences. Otherwise only the active directory is updated.
        if (prefsFile == null) {
          createNewPrefsFile(SINGLE_USER_FILE_NAME);
        }
        else {
          setActiveInterwriteResponseDirStr(getActiveInterwriteResponseDirStr());
        }
      }
      else {
        isSharedMode = true;
        prefsFile = findPrefsFileInDirectory(SHARED_INTERWRITE_RESPONSE_DIR);
        if (prefsFile == null) {
          createNewPrefsFile(SHARED_FILE_NAME);
        }
        else {
          setActiveInterwriteResponseDirStr(getActiveInterwriteResponseDirStr());
        }
      }
      PrefsRepository.openPrefsDB(prefsFile);
    }
  }

  public static void closePrefsDB() {
    PrefsRepository.closeDB();
  }

  public static boolean isSharedMode() {
    return isSharedMode;
  }

  /**
   * Needs prefsFile set and the database open. The shared flag is true whenever prefsFile's
   * absolute path differs from SINGLE_USER_FILE_NAME, e.g. a prefsFile at SHARED_FILE_NAME gives
   * true.
   */
  public static GlobalPreferences createGlobalPreferences() {
    GlobalPreferences globalPreferences = new GlobalPreferences();
    globalPreferences.setSharedDirectory(!SINGLE_USER_FILE_NAME.equals(prefsFile.getAbsolutePath()));
    PrefsRepository.save(globalPreferences);
    return globalPreferences;
  }

  /**
   * An invisible frame serves as the dialog's owner and is disposed once the dialog constructor
   * returns. The three actions passed in are what the dialog's choices run.
   */
  public void showPreferencesLocationDialog() {
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setVisible(false);
    new PreferencesLocationDialog(new SingleUserDirAction(), new RemovableMediaAction(), new SharedAction(), frame);
    frame.dispose();
  }

  public boolean isNewInstall() {
    return newInstall;
  }

  /**
   * Needs propertiesFile set by an earlier openPrefsDB. Writes the new mode, flags the current
   * global preferences, then opens a Prefs.prs in the target directory and stores new
   * GlobalPreferences there.
   */
  public static void changeDataDirectoryMode(boolean sharedMode) throws IOException {
    GlobalPreferences globalPreferences = getGlobalPreferences();
    if (sharedMode) {
      FileUtils.writeStringToFile(propertiesFile, SHARED_MODE, null);
      globalPreferences.setSharedDirectory(true);
      createNewPrefsFile(SHARED_FILE_NAME);
    }
    else {
      FileUtils.writeStringToFile(propertiesFile, SINGLE_USER_MODE, null);
      globalPreferences.setSharedDirectory(false);
      createNewPrefsFile(SINGLE_USER_FILE_NAME);
    }
  }

  private static void createNewPrefsFile(String fileName) {
    prefsFile = new File(fileName);
    setActiveInterwriteResponseDirStr(getActiveInterwriteResponseDirStr());
    PrefsRepository.openPrefsDB(prefsFile);
    createGlobalPreferences();
  }

  /**
   * Strips every "Prefs.prs" from the path and leaves the directory with its trailing separator,
   * e.g. "/u/Resp/Prefs.prs" becomes "/u/Resp/". Fails if prefsFile is null.
   */
  private static String getActiveInterwriteResponseDirStr() {
    return StringUtils.remove(prefsFile.getAbsolutePath(), "Prefs.prs");
  }

  private void createSingleUserMode() throws IOException {
    FileUtils.writeStringToFile(propertiesFile, SINGLE_USER_MODE, null);
    prefsFile = new File(SINGLE_USER_FILE_NAME);
  }

  private void createSharedMode() throws IOException {
    FileUtils.writeStringToFile(propertiesFile, SHARED_MODE, null);
    prefsFile = new File(SHARED_FILE_NAME);
  }

  /**
   * Closes the database, waits one second (ignoring interruption), and reruns openPrefsDB, which
   * now reads the mode the action just wrote. Any failure is only printed.
   */
  private void reinitPrefs() {
    try {
      closePrefsDB();
      try {
        Thread.sleep(1000);
      }
      catch (Exception e) {
      }
      openPrefsDB();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private class SharedAction extends PrsAbstractAction {

    public SharedAction() {
      setI18nText("PREFS_MANAGER_102");
      setI18nToolTip("PREFS_MANAGER_102");
    }

    /**
     * Writes shared mode, records the choice for the first-run path, and reopens the database in
     * the shared location.
     */
    public void actionPerformed(ActionEvent e) {
      try {
        createSharedMode();
        userSelectedSingleMode = false;
        reinitPrefs();
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }

  private class RemovableMediaAction extends PrsAbstractAction {

    public RemovableMediaAction() {
      setI18nText("PREFS_MANAGER_101");
      setI18nToolTip("PREFS_MANAGER_101");
    }

    /**
     * Does the same as the shared action: the removable-media choice also selects the shared
     * directory.
     */
    public void actionPerformed(ActionEvent e) {
      try {
        createSharedMode();
        userSelectedSingleMode = false;
        reinitPrefs();
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }

  private class SingleUserDirAction extends PrsAbstractAction {

    public SingleUserDirAction() {
      setI18nText("PREFS_MANAGER_100");
      setI18nToolTip("PREFS_MANAGER_100");
    }

    /**
     * Writes single-user mode and reopens the database. It leaves userSelectedSingleMode
     * unchanged.
     */
    public void actionPerformed(ActionEvent e) {
      try {
        createSingleUserMode();
        reinitPrefs();
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }
}
