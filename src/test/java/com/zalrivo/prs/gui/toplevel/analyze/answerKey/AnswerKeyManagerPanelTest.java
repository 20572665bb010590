/*
 * Stores answer key Midterm with one test, VERSIONA, in a temporary data set and builds the
 * answer-key panel on the event thread. It checks that the shared AnswerKeyList has that key
 * selected and that the panel's first component is an AnswerKeyPanel. It then runs the list's
 * delete action and checks that no answer key is left. DialogCloser answers any message dialog the
 * delete opens with OK.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.AnswerKeyRepository;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The answer-key tab lists the stored answer keys and shows the selected one's tests; Delete removes it. */
public class AnswerKeyManagerPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception {
		DB.close();
	}

	@Test
	public void storedAnswerKeyIsShownAndDeleted() throws Exception {
		// Redirected before the data set opens, so its files stay in the temporary folder.
		System.setProperty("user.home", tmp.getRoot().getPath());
		DialogCloser.start();
		DataSet dataSet = new DataSet(new File(tmp.getRoot(), "test.prs").getPath());
		DB.openDB(dataSet, false);
		AnswerKey midterm = new AnswerKey("Midterm");
		Key test = new Key();
		test.setName("VERSIONA");
		midterm.addKey(test);
		AnswerKeyRepository.save(midterm);
		// The same data set is opened again after each write and before it is read back, here and
		// after the delete.
		DB.openDB(dataSet, false);

		final AnswerKeyManagerPanel[] manager = new AnswerKeyManagerPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				manager[0] = new AnswerKeyManagerPanel();
			}
		});
		// AnswerKeyList is a single shared instance filled by building the panel. With one key
		// stored, that key is the one selected.
		AnswerKey shown = AnswerKeyList.getInstance().getSelectedAnswerKey();
		assertEquals("Midterm", shown.getName());
		assertEquals("VERSIONA", shown.getKeys().get(0).getName());
		assertTrue(((Container) manager[0].getPanel()).getComponent(0) instanceof AnswerKeyPanel);

		// Called on the test thread. If the delete shows a modal dialog, only DialogCloser's timer
		// lets this call return.
		AnswerKeyList.getInstance().getDeleteAction().actionPerformed(new ActionEvent(this, 0, ""));
		DB.openDB(dataSet, false);
		assertTrue(AnswerKeyRepository.getAllAnswerKeys().isEmpty());
	}
}
