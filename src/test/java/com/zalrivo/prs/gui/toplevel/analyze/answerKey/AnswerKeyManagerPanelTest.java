/*
 * Drives the answer-key screens against a real data set in a temporary folder, with user.home
 * pointed there first so the program's files land in it. One test stores a key, builds the manager
 * panel, and deletes the key through the list's delete action. The other checks that the edit
 * dialog's close box undoes a rename and that OK is disabled once a key's last question is
 * removed. The @After hook closes the database each test opened.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.grid.SortableTable;
import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.gui.toplevel.analyze.GuiDriver;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.AnswerKeyInfoPanel;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.KeyInfoPanel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.AnswerKeyRepository;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The answer-key tab lists the stored answer keys and shows the selected one's tests; Delete removes
 * it. The edit dialog's close box is a Cancel, and a test key must keep a question.
 */
public class AnswerKeyManagerPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception {
		DB.close();
	}

	@Test
	public void storedAnswerKeyIsShownAndDeleted() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		DialogCloser.start();
		DataSet dataSet = new DataSet(new File(tmp.getRoot(), "test.prs").getPath());
		DB.openDB(dataSet, false);
		AnswerKey midterm = new AnswerKey("Midterm");
		Key test = new Key();
		test.setName("VERSIONA");
		midterm.addKey(test);
		AnswerKeyRepository.save(midterm);
		// The data set is opened again after the save and again after the delete, so each check
		// reads back what that step left in the data set.
		DB.openDB(dataSet, false);

		// A one-element array lets the anonymous Runnable hand the panel built on the event thread
		// back to the test thread.
		final AnswerKeyManagerPanel[] manager = new AnswerKeyManagerPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				manager[0] = new AnswerKeyManagerPanel();
			}
		});
		AnswerKey shown = AnswerKeyList.getInstance().getSelectedAnswerKey();
		assertEquals("Midterm", shown.getName());
		assertEquals("VERSIONA", shown.getKeys().get(0).getName());
		// An AnswerKeyPanel as the panel's first child shows that the selected key's details are
		// on screen.
		assertTrue(((Container) manager[0].getPanel()).getComponent(0) instanceof AnswerKeyPanel);

		// The delete action is invoked directly with a dummy event rather than through a button
		// click.
		AnswerKeyList.getInstance().getDeleteAction().actionPerformed(new ActionEvent(this, 0, ""));
		DB.openDB(dataSet, false);
		assertTrue(AnswerKeyRepository.getAllAnswerKeys().isEmpty());
	}

	@Test(timeout = 30000)
	public void theCloseBoxPutsTheNameBackAndOkNeedsAQuestion() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		DB.openDB(new DataSet(new File(tmp.getRoot(), "test.prs").getPath()), false);
		AnswerKey midterm = new AnswerKey("Midterm");
		// The test thread carries on while the dialog is built, then waits for a window titled
		// Rename before touching it.
		GuiDriver.later(() -> new EditAnswerKeyDialog(null, "Rename", new AnswerKeyInfoPanel(midterm)));
		JDialog rename = GuiDriver.waitForDialog("Rename");
		GuiDriver.onEdt(() -> GuiDriver.first(rename, JTextField.class).setText("Final"));
		// Typing into the name field writes straight through to the AnswerKey, before any OK.
		assertEquals("Final", midterm.getName());
		// A WINDOW_CLOSING event stands for the close box; the name returning to Midterm shows
		// that closing acts as Cancel.
		GuiDriver.onEdt(() -> rename.dispatchEvent(new WindowEvent(rename, WindowEvent.WINDOW_CLOSING)));
		assertEquals("Midterm", midterm.getName());

		// The key panel is filled before a dialog wraps it: name T1, then B and save, which leaves
		// one row in the panel's table.
		KeyInfoPanel test = new KeyInfoPanel();
		GuiDriver.onEdt(() -> GuiDriver.first(test, JTextField.class).setText("T1"));
		GuiDriver.click(test, "B");
		GuiDriver.click(test, PrsResourceBundle.getString("KEY_INFO_PANEL_saveButton.text"));
		GuiDriver.later(() -> new EditAnswerKeyDialog(null, "Edit", test));
		JDialog edit = GuiDriver.waitForDialog("Edit");
		SortableTable table = GuiDriver.first(test, SortableTable.class);
		GuiDriver.onEdt(() -> {
			// Selecting row 0 and sending a mouse release mimics a real click on the row before
			// Delete is pressed.
			table.setRowSelectionInterval(0, 0);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		});
		GuiDriver.click(test, PrsResourceBundle.getString("KEY_INFO_PANEL_deleteButton.text"));
		// An empty onEdt call is made so that work queued by the delete runs before the OK button
		// is read.
		GuiDriver.onEdt(() -> { });
		// With its only question deleted the key has none, so OK must be disabled.
		assertFalse(GuiDriver.find(edit, PrsResourceBundle.getString("GLOBAL_OK")).isEnabled());
		// The dialog is disposed here because nothing in the test closes it otherwise.
		GuiDriver.onEdt(() -> edit.dispose());
	}
}
