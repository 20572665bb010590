/*
 * Runs the file dialogs for data sets, which are .prs files in the database directory. Creating
 * and browsing both end in switchTo. It makes the set active in the data set list, hands it to the
 * application manager and then publishes the change event. Deleting works only on sets other than
 * the active one and publishes no event.
 */
package com.zalrivo.prs.gui.toplevel.database;

import com.db4o.Db4o;
import com.zalrivo.prs.gui.PrsFileFilter;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.event.DatabaseEvent;
import com.zalrivo.prs.gui.toplevel.IwLearningFrame;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.persistence.DataSetManager;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.bushe.swing.event.EventBus;

/**
 * Creates, opens (browses to) and deletes data sets. A data set that becomes active is announced
 * with a DatabaseEvent on the "DatabasedChanged" topic, and its subscribers switch to it.
 */
public class DatabaseManager {

	private final IwLearningManager iwLearningManager;

	public DatabaseManager(IwLearningManager iwLearningManager) {
		this.iwLearningManager = iwLearningManager;
	}

	/**
	 * Asks for the new data set's file, creates it empty and switches to it.
	 */
	public void showNewDatabaseDialog() {
		JFileChooser chooser = createChooser(PrsResourceBundle.getString("DATABASE_MANAGER_1"));
		// Any answer other than approve, such as cancelling or closing the chooser, leaves
		// everything as it was.
		if (chooser.showSaveDialog(IwLearningManager.getIwLearningFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// Adds the extension when it is missing, so "biology" becomes "biology.prs"; the check
		// ignores case, so "BIO.PRS" stays as typed.
		if (!file.getName().toLowerCase().endsWith(".prs")) {
			file = new File(file.getPath() + ".prs");
		}
		// An existing file is never overwritten: the user gets an error and nothing changes.
		if (file.exists()) {
			PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("GLOBAL_ERROR"),
					PrsResourceBundle.getString("DATABASE_MANAGER_2"), true);
			return;
		}
		// Creates any directories the user typed into the path.
		file.getParentFile().mkdirs();
		// Opening the db4o file and closing it at once creates it empty before it is used as a
		// data set.
		Db4o.openFile(file.getPath()).close();
		switchTo(new DataSet(file.getPath()));
	}

	/**
	 * Lets the user pick an existing .prs file, adds it to the data sets and switches to it.
	 */
	public void browseDatabase(IwLearningFrame frame) {
		JFileChooser chooser = createChooser(PrsResourceBundle.getString("DATABASE_MANAGER_3"));
		// isFile rejects both a typed name that does not exist and a chosen directory.
		if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile().isFile()) {
			switchTo(new DataSet(chooser.getSelectedFile().getPath()));
		}
	}

	/**
	 * Deletes a data set other than the open one, from the list and from the disk, once the user
	 * confirms.
	 */
	public void deleteDatabase(IwLearningFrame frame) {
		DataSetManager manager = DataSetManager.getDataSetInfo();
		// Works on a copy, so removing the active set from it leaves the manager's list untouched.
		List<DataSet> others = new ArrayList<DataSet>(manager.getDataSets());
		others.remove(manager.getActiveDataSet());
		if (others.isEmpty()) {
			PrsDefaultDialogs.showInfoDialog(PrsResourceBundle.getString("IW_LEARNING_FRAME_108"),
					PrsResourceBundle.getString("DATABASE_MANAGER_4"), true);
			return;
		}
		// The first of the other sets is preselected, and the dialog returns null when the user
		// cancels.
		DataSet chosen = (DataSet) JOptionPane.showInputDialog(frame, PrsResourceBundle.getString("DATABASE_MANAGER_5"),
				PrsResourceBundle.getString("IW_LEARNING_FRAME_108"), JOptionPane.QUESTION_MESSAGE, null,
				others.toArray(), others.get(0));
		// A cancelled choice, or any answer but yes to the warning, stops before anything is
		// removed.
		if (chosen == null || PrsDefaultDialogs.showYesNoWarningDialog(PrsResourceBundle.getString("GLOBAL_CONFIRM_DELETE"),
				PrsResourceBundle.getString("DATABASE_MANAGER_6") + "\n" + chosen.getPathName(), true) != JOptionPane.YES_OPTION) {
			return;
		}
		// The set leaves the list before its file is deleted from disk.
		manager.removeDataSet(chosen);
		new File(chosen.getPathName()).delete();
		// The active set is the same as before, since it was never offered for deletion, and it is
		// passed to the manager again.
		iwLearningManager.setDatabase(manager.getActiveDataSet());
	}

	private void switchTo(DataSet dataSet) {
		DataSetManager.getDataSetInfo().setActiveDataSet(dataSet);
		iwLearningManager.setDatabase(dataSet);
		// Published last, so subscribers already find the new set active in both the list and the
		// manager.
		EventBus.publish(new DatabaseEvent(this, dataSet, "DatabasedChanged"));
	}

	private static JFileChooser createChooser(String title) {
		JFileChooser chooser = new JFileChooser(PrsFileUtils.getDatabaseDirStr());
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new PrsFileFilter(".prs"));
		return chooser;
	}
}
