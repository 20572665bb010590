/*
 * Writes two standards straight into a second db4o file and stores one of them in the open data
 * set. It then runs the standards import wizard twice against that file. Expecting exactly two
 * standards afterwards checks two things: the one already present is not copied again, and a
 * repeated import adds nothing. Each run builds the wizard on the event thread, puts the source
 * file directly into its import panel and clicks the button named FINISH.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.imports;

import static org.junit.Assert.assertEquals;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.zalrivo.prs.domain.Standard;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.gui.toplevel.analyze.standards.ImportStateStandardsManager;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The standards import wizard adds the standards of another data set to the open one, each once. */
public class StandardsImportWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception {
		DB.close();
	}

	@Test
	public void standardsOfAnotherDataSetAreAddedOnce() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		final File state = new File(tmp.getRoot(), "state.prs");
		// The source data set is filled through db4o directly and closed before the wizard reads
		// it.
		ObjectContainer other = Db4o.openFile(state.getPath());
		other.set(new Standard("MA.1", "T1", "M1", "Counting"));
		other.set(new Standard("MA.2", "T2", "M2", "Adding"));
		other.close();
		DataSet dataSet = new DataSet(new File(tmp.getRoot(), "class.prs").getPath());
		DB.openDB(dataSet, false);
		// MA.1 already exists in the open data set with the same values as in the source file.
		DB.saveWithCommit(new Standard("MA.1", "T1", "M1", "Counting"), 1);

		DialogCloser.start();
		// Two full wizard runs against the same source; the second must add no duplicates.
		for (int i = 0; i < 2; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					StandardsImportWizard wizard = new StandardsImportWizard(new ImportStateStandardsManager(null));
					// Assigning selectedFile on the panel skips the file chooser.
					find(wizard, StandardsImportPanel.class).selectedFile = state;
					for (Component button : wizard.getButtonPanel().getComponents()) {
						if ("FINISH".equals(button.getName())) {
							((JButton) button).doClick();
						}
					}
				}
			});
		}
		// The data set is opened again, then the standards are counted: one present before and
		// MA.2 added, making 2.
		DB.openDB(dataSet, false);
		assertEquals(2, DB.query(Standard.class).size());
	}

	/**
	 * Depth-first search that returns the first component of the type, testing each child before
	 * its descendants; returns null when none is found.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
