/*
 * Builds a lesson tree through the LessonTreeModel of a LessonListPanel, stores it, renames one
 * lesson afterwards, then calls openDB again on the same DataSet and reads the tree back through a
 * second, newly built panel.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import static org.junit.Assert.assertEquals;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.LessonRepository;

import java.io.File;

import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Lessons made, renamed and given questions in the tree are shown again after a restart. */
public class LessonListPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception {
		DB.close();
	}

	@Test
	public void lessonsAreStoredAndShownAgainSorted() throws Exception {
		// Both user.home and the data set file point into the rule's temporary folder, which JUnit
		// deletes after the test.
		System.setProperty("user.home", tmp.getRoot().getPath());
		DataSet dataSet = new DataSet(new File(tmp.getRoot(), "test.prs").getPath());
		DB.openDB(dataSet, false);
		LessonTreeModel model = new LessonListPanel().getLessonTreeModel();
		Lesson root = (Lesson) model.getRoot();
		Lesson cells = new Lesson("Cells");
		Lesson algebra = new Lesson("Algebra");
		model.insertNodeIntoParent(root, cells);
		model.insertNodeIntoParent(root, algebra);
		Lesson part = new Lesson("Part 2");
		model.insertNodeIntoParent(cells, part);
		cells.addQuestion(new Question("Q1"));
		LessonRepository.saveWithCommit(root, 2);
		// The rename comes after the explicit save, so the Zoology assertion holds only if
		// valueForPathChanged stores the new name by itself.
		model.valueForPathChanged(new TreePath(new Object[] { root, algebra }), "Zoology");

		DB.openDB(dataSet, false);
		model = new LessonListPanel().getLessonTreeModel();
		root = (Lesson) model.getRoot();
		// Algebra would sort before Cells, but renamed to Zoology it sorts after, so index 0 is
		// Cells and index 1 is Zoology.
		assertEquals(2, model.getChildCount(root));
		Lesson first = (Lesson) model.getChild(root, 0);
		assertEquals("Cells", first.getLessonName());
		assertEquals("Zoology", ((Lesson) model.getChild(root, 1)).getLessonName());
		assertEquals("Part 2", ((Lesson) model.getChild(first, 0)).getLessonName());
		assertEquals("Q1", first.getSelectedQuestions().get(0).getName());
	}
}
