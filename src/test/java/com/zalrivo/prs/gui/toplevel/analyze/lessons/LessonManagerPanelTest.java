/*
 * Drives the lessons tab of an AnalyzeDataManager the way a user does, through the lesson command
 * bar, the tab's buttons and the modal dialogs they open. It then checks the result through a
 * LessonListPanel built afresh after openDB is called again on the same DataSet. The steps depend
 * on one another in order: the question is made in Cells, edited, given partial credit, copied
 * into Molecules, and Molecules is then deleted. Only Cells, with its one fully set question,
 * should remain.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import static com.zalrivo.prs.gui.toplevel.analyze.GuiDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.gui.components.questionProperties.QuestionProperties;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The lessons tab's jobs through its bar and buttons: lessons and questions made, edited, copied and deleted. */
public class LessonManagerPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LessonManagerPanel panel;

	@After
	public void close() throws Exception {
		// Disposing every window keeps dialogs or frames left by a failed step from reaching later
		// tests.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		DB.close();
	}

	/**
	 * The timeout stops the test if a step waits for a dialog that never comes.
	 */
	@Test(timeout = 60000)
	public void lessonsAndQuestionsAreMadeEditedCopiedAndDeleted() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		DataSet dataSet = new DataSet(new File(tmp.getRoot(), "test.prs").getPath());
		DB.openDB(dataSet, false);
		// The manager is built on the event thread, and panel is a field because the lambda cannot
		// assign a local.
		onEdt(() -> {
			AnalyzeDataManager analyze = new AnalyzeDataManager();
			analyze.initClassManager(new ArrayList<PrsClass>());
			analyze.initLessonManager();
			panel = analyze.getLessonManager();
		});
		Container tab = (Container) panel.getLessonPanel();
		// The lesson tree is taken from the component the panel hands to the outlook bar, not from
		// the tab itself.
		JTree tree = first((Container) panel.getOutlookButtonInfo().getComponent(), JTree.class);
		Lesson top = (Lesson) tree.getModel().getRoot();

		// Import on the lesson bar falls back on the classes tab's roster import.
		AbstractButton importButton = (AbstractButton) find(LessonCommandBarFactory.getToolCommandBar(),
				PrsResourceBundle.getString("GLOBAL_IMPORT_ROSTER"));
		assertTrue(importButton != null && importButton.isEnabled());

		newLesson("Cells");
		// The selection is cleared between the two lessons because the lookups below expect both
		// lessons directly under the root.
		onEdt(() -> tree.clearSelection());
		newLesson("Atoms");
		// Edit with no question selected renames the lesson in the tree.
		click(tab, PrsResourceBundle.getString("GLOBAL_EDIT"));
		onEdt(() -> first(tree, JTextField.class).setText("Molecules"));
		onEdt(() -> tree.stopEditing());
		// Children are sorted by name, so after the rename Cells is at index 0 and Molecules at
		// index 1.
		Lesson molecules = (Lesson) tree.getModel().getChild(top, 1);
		assertEquals("Molecules", molecules.getLessonName());

		onEdt(() -> tree.setSelectionPath(new TreePath(new Object[] { top, tree.getModel().getChild(top, 0) })));
		// This uses later, not onEdt, because the click opens a modal dialog that holds the event
		// thread until waitForDialog finds it and the test answers it.
		later(() -> ((AbstractButton) find(tab, PrsResourceBundle.getString("LESSON_MANAGER_NEW_QUESTION"))).doClick());
		JDialog editor = waitForDialog(PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_1"));
		QuestionProperties properties = first(editor, QuestionProperties.class);
		onEdt(() -> {
			properties.setQuestionType(QuestionType.MULTIPLE_CHOICE);
			properties.setNumChoices(4);
			properties.setPoints(3);
		});
		// Pressing the C choice button in the editor is what makes C the correct answer asserted
		// after the restart.
		click(editor, "C");
		click(editor, PrsResourceBundle.getString("GLOBAL_OK"));
		JTable questions = first(tab, JTable.class);
		onEdt(() -> questions.setRowSelectionInterval(0, 0));
		later(() -> ((AbstractButton) find(tab, PrsResourceBundle.getString("GLOBAL_EDIT"))).doClick());
		editor = waitForDialog(PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_1"));
		JTextField name = first(editor, JTextField.class);
		onEdt(() -> name.setText("Cell wall"));
		click(editor, PrsResourceBundle.getString("GLOBAL_OK"));
		// Row 0 is selected again before the partial credit and copy buttons, which work on the
		// selected question.
		onEdt(() -> questions.setRowSelectionInterval(0, 0));

		later(() -> ((AbstractButton) find(tab, PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_4"))).doClick());
		JDialog credit = waitForDialog(PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_4"));
		// Add makes an empty row; column 0 takes the answer and column 1 its points, read back at
		// the end as B and 1.5.
		click(credit, PrsResourceBundle.getString("GLOBAL_ADD"));
		JTable table = first(credit, JTable.class);
		onEdt(() -> {
			table.setValueAt("B", 0, 0);
			table.setValueAt("1.5", 0, 1);
		});
		click(credit, "OK");

		later(() -> ((AbstractButton) find(tab, PrsResourceBundle.getString("GLOBAL_COPY_QUESTION"))).doClick());
		JDialog copy = waitForDialog(PrsResourceBundle.getString("GLOBAL_COPY_QUESTION"));
		JTree targets = first(copy, JTree.class);
		// Index 1 under the copy dialog's root is Molecules, as the check right after the OK
		// confirms.
		onEdt(() -> targets.setSelectionPath(new TreePath(new Object[] { targets.getModel().getRoot(),
				targets.getModel().getChild(targets.getModel().getRoot(), 1) })));
		click(copy, PrsResourceBundle.getString("GLOBAL_OK"));
		assertEquals("Cell wall", molecules.getSelectedQuestions().get(0).getName());

		onEdt(() -> tree.setSelectionPath(new TreePath(new Object[] { top, molecules })));
		// DialogCloser answers Yes to the Delete question.
		DialogCloser.start();
		// With Molecules deleted, only Cells should be left below the root.
		click(tab, PrsResourceBundle.getString("GLOBAL_DELETE"));

		// openDB is called again on the same DataSet and a new panel is built, so the checks read
		// what was stored, not the objects the test still holds.
		DB.openDB(dataSet, false);
		LessonTreeModel model = new LessonListPanel().getLessonTreeModel();
		Lesson root = (Lesson) model.getRoot();
		assertEquals(1, model.getChildCount(root));
		Question question = ((Lesson) model.getChild(root, 0)).getSelectedQuestions().get(0);
		assertEquals("Cell wall", question.getName());
		assertEquals(QuestionType.MULTIPLE_CHOICE, question.getQuestionType());
		assertEquals(4, question.getNumChoices());
		assertEquals(3, question.getPoints());
		assertEquals(Arrays.asList("C"), question.getCorrectAnswers());
		assertEquals("B", question.getPartialCreditAnswers().get(0).getAnswer());
		assertEquals(1.5, question.getPartialCreditAnswers().get(0).getPoints(), 0);
	}

	/** New Lesson from the lesson bar's New split button (its button part runs its action). */
	private void newLesson(String name) throws Exception {
		// The action is invoked with a null event, so it must not read the event.
		later(() -> ((AbstractButton) find(LessonCommandBarFactory.getToolCommandBar(),
				PrsResourceBundle.getString("NEW_LESSON_DIALOG_1"))).getAction().actionPerformed(null));
		JDialog dialog = waitForDialog(PrsResourceBundle.getString("NEW_LESSON_DIALOG_1"));
		JTextField field = first(dialog, JTextField.class);
		onEdt(() -> field.setText(name));
		click(dialog, "OK");
	}
}
