/*
 * Holds installation-wide settings as one serializable object that PrefsRepository stores. Callers
 * change fields through setters and then call save, which writes the whole object back. Nothing is
 * stored until save runs. Only getBackupDirectory fills in a default when it is read. Every other
 * field starts from its initializer and is returned exactly as stored.
 */
package com.zalrivo.prs.domain.preferences;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.Serializable;

import com.zalrivo.prs.domain.type.WhenToBackupType;
import com.zalrivo.prs.repository.PrefsRepository;
import com.zalrivo.prs.utilities.PrsFileUtils;

/**
 * The preferences of the installation rather than of a data set, kept in Prefs.prs: language,
 * view, data directory mode, automatic backups, and the layout of the Manage My Data window.
 */
public class GlobalPreferences implements Serializable {

	private String systemLanguage = "";
	private boolean simpleView;
	/**
	 * True by default, so a new installation shows the first-look dialog until this is set to
	 * false.
	 */
	private boolean showFirstLookDialog = true;
	private boolean sharedDirectory;
	private boolean cpsShowCorrectResponsedEnabled;

	/**
	 * Automatic backups are off until a schedule is chosen.
	 */
	private WhenToBackupType whenToBackup = WhenToBackupType.NEVER;
	private String backupDirectory;
	/**
	 * Starts at PreferenceDefaults.NUM_BACKUPS; the setter does no range check, so zero or
	 * negative values are stored as given.
	 */
	private int numBackups = PreferenceDefaults.NUM_BACKUPS;

	/**
	 * These layout fields stay null until a setter stores them, so a reader must treat null as no
	 * saved layout.
	 */
	private Rectangle manageMyDataBounds;
	private Point manageMyDataLocation;
	private int[] visibleOutlookTabs;
	/**
	 * Unlike the other layout fields, this one starts with a non-null value.
	 */
	private int bottomButtonCount = 5;
	private String[] tabOrder;

	/**
	 * Stores these preferences in Prefs.prs.
	 */
	public void save() {
		// Hands this object, as it stands now, to PrefsRepository, so every setter call made
		// before this is included.
		PrefsRepository.save(this);
	}

	/**
	 * The language the texts are shown in ("en", "en_US"); blank means the system language.
	 */
	public String getSystemLanguage() {
		return systemLanguage;
	}

	public void setSystemLanguage(String systemLanguage) {
		this.systemLanguage = systemLanguage;
	}

	public boolean isSimpleView() {
		return simpleView;
	}

	public void setSimpleView(boolean simpleView) {
		this.simpleView = simpleView;
	}

	public boolean getShowFirstLookDialog() {
		return showFirstLookDialog;
	}

	public void setShowFirstLookDialog(boolean showFirstLookDialog) {
		this.showFirstLookDialog = showFirstLookDialog;
	}

	public boolean getSharedDirectory() {
		return sharedDirectory;
	}

	public void setSharedDirectory(boolean sharedDirectory) {
		this.sharedDirectory = sharedDirectory;
	}

	/**
	 * Whether CPS receivers are sent the correct answers, whatever the session preference says.
	 */
	public boolean getCPSShowCorrectResponsedEnabled() {
		return cpsShowCorrectResponsedEnabled;
	}

	public WhenToBackupType getWhenToBackup() {
		return whenToBackup;
	}

	public void setWhenToBackup(WhenToBackupType whenToBackup) {
		this.whenToBackup = whenToBackup;
	}

	/**
	 * The folder backups go to; unless chosen, "Backups" in the active data directory.
	 */
	public String getBackupDirectory() {
		if (backupDirectory == null) {
			// Uses java.io.File so the platform's separator joins the two parts. The path is
			// rebuilt on each call and never stored, so it follows the active data directory until
			// a folder is set.
			return new File(PrsFileUtils.getActiveInterwriteResponseDirStr(), "Backups").getPath();
		}
		return backupDirectory;
	}

	/**
	 * Passing null brings back the computed default.
	 */
	public void setBackupDirectory(String backupDirectory) {
		this.backupDirectory = backupDirectory;
	}

	public int getNumBackups() {
		return numBackups;
	}

	public void setNumBackups(int numBackups) {
		this.numBackups = numBackups;
	}

	public Rectangle getManageMyDataBounds() {
		return manageMyDataBounds;
	}

	public void setManageMyDataBounds(Rectangle manageMyDataBounds) {
		this.manageMyDataBounds = manageMyDataBounds;
	}

	public Point getManageMyDataLocation() {
		return manageMyDataLocation;
	}

	public void setManageMyDataLocation(Point manageMyDataLocation) {
		this.manageMyDataLocation = manageMyDataLocation;
	}

	public int[] getVisibleOutlookTabs() {
		return visibleOutlookTabs;
	}

	/**
	 * Stores the array reference itself, so later changes to the caller's array show up here.
	 */
	public void setVisibleOutlookTabs(int[] visibleOutlookTabs) {
		this.visibleOutlookTabs = visibleOutlookTabs;
	}

	public int getBottomButtonCount() {
		return bottomButtonCount;
	}

	public void setBottomButtonCount(int bottomButtonCount) {
		this.bottomButtonCount = bottomButtonCount;
	}

	public String[] getTabOrder() {
		return tabOrder;
	}

	public void setTabOrder(String[] tabOrder) {
		this.tabOrder = tabOrder;
	}
}
