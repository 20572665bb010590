/*
 * Copies the standards of a second db4o data set file into the open database through DB. It opens
 * the other file, compares each of its standards against those already stored, saves only the new
 * ones, commits once, and always closes the other file. After a successful import it refreshes the
 * standards list, when a StandardsManager was given, and reports how many were added; any failure
 * is logged and shown as an error dialog instead.
 */
package com.zalrivo.prs.gui.toplevel.analyze.standards;

import com.zalrivo.prs.domain.Standard;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.utilities.PrsLogger;
import com.db4o.Db4o;
import com.db4o.ObjectContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Adds the standards held in another data set (.prs) to the open one.
 */
public class ImportStateStandardsManager {

	private static final Logger LOGGER = PrsLogger.getPrsLog(ImportStateStandardsManager.class);
	private static final String TITLE = PrsResourceBundle.getString("STANDARDS_IMPORT_WIZARD_TITLE");

	/** Refreshed after an import; may be null. */
	private final StandardsManager standardsManager;

	public ImportStateStandardsManager(StandardsManager standardsManager) {
		this.standardsManager = standardsManager;
	}

	/**
	 * Every standard of the file that the open data set does not already hold (by equals) is
	 * stored and committed; the other data set is left as it was.
	 */
	public void importSingleFile(File file) {
		int added = 0;
		ObjectContainer other = null;
		try {
			// A missing file or a directory is rejected before db4o opens anything; the catch
			// below turns it into the error dialog.
			if (!file.isFile()) {
				throw new IllegalArgumentException(file + " is not a data set file");
			}
			other = Db4o.openFile(file.getAbsolutePath());
			// A local copy, so the standards saved in this loop can be added to it; contains then
			// compares with equals.
			List<Standard> existing = new ArrayList<Standard>(DB.query(Standard.class));
			for (Standard standard : other.query(Standard.class)) {
				if (!existing.contains(standard)) {
					DB.save(standard);
					// Recorded here as well, so a standard that appears twice in the file is
					// stored only once.
					existing.add(standard);
					added++;
				}
			}
			// Only one commit, after the loop; when anything throws before this point, no commit
			// is made here.
			DB.commit();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to import standards from " + file, e);
			PrsDefaultDialogs.showErrorDialog(TITLE, PrsResourceBundle.getString("STANDARDS_IMPORT_3") + " " + file, true);
			// Returning skips the list refresh and the count dialog, while the finally block still
			// closes the other file.
			return;
		} finally {
			// Runs on success and on failure alike, so the other data set never stays open.
			if (other != null) {
				other.close();
			}
		}
		if (standardsManager != null) {
			standardsManager.reinitializeStandards();
		}
		PrsDefaultDialogs.showInfoDialog(TITLE, added + " " + PrsResourceBundle.getString("STANDARDS_IMPORT_4"), true);
	}
}
