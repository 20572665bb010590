/*
 * Shows the lessons of the open data set as a JTree over a LessonTreeModel, with a check box that
 * switches the model between alphabetical and date order. The constructor wires the editor, the
 * selection mode and the check box, then calls reload. reload finds the root lesson by scanning
 * every stored lesson and builds a new model on it. The model fires no change events, so every
 * change that should be seen goes through refreshTree. Each instance runs its own query, so two
 * panels hold separate models.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.type.SortType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.LessonRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jidesoft.dialog.BannerPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The lesson tree of the data set under one root lesson, with a banner and a sort-by-date box.
 * The lessons tab, its dialogs and the session tool bar's lesson picker each use one.
 */
public class LessonListPanel extends JPanel {

	private static final Logger LOGGER = PrsLogger.getPrsLog(LessonListPanel.class);

	private final BannerPanel bannerPanel = new PrsDefaultBanner(PrsResourceBundle.getString("GLOBAL_LESSONS"), "",
			PrsIconFactory.getImageIcon("script_24x24.png"));
	private final JCheckBox sortLessonsCheckBox = new JCheckBox(PrsResourceBundle.getString("LESSON_LIST_PANEL_SORT_BY_DATE"));
	private final JTree lessonsTree = new JTree();
	private LessonTreeModel lessonTreeModel;

	public LessonListPanel() {
		super(new BorderLayout());
		lessonsTree.setEditable(true);
		// A rename goes to LessonTreeModel.valueForPathChanged, which fires no event. The editor is
		// set here so that it outlives the UI changes of refreshTree.
		DefaultTreeCellEditor editor = new DefaultTreeCellEditor(lessonsTree, new DefaultTreeCellRenderer());
		lessonsTree.setCellEditor(editor);
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				// Deferred so that the tree's own handling of the stopped edit, which passes the
				// new name to the model, finishes before the tree is redrawn.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refreshTree();
					}
				});
			}

			// A cancelled edit leaves the model as it was, so there is nothing to redraw.
			public void editingCanceled(ChangeEvent e) {
			}
		});
		// getSelectedLesson reads a single path, so only one node may be selected.
		lessonsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		sortLessonsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The model is told first and the tree is redrawn after; without refreshTree the
				// old order would stay on screen.
				lessonTreeModel.setSortByType(sortLessonsCheckBox.isSelected() ? SortType.DATE : SortType.ALPHABETICAL);
				refreshTree();
			}
		});
		JPanel north = new JPanel(new BorderLayout());
		north.add(bannerPanel, BorderLayout.NORTH);
		north.add(sortLessonsCheckBox, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(lessonsTree), BorderLayout.CENTER);
		// Done in the constructor, so each new panel reads the data set once.
		reload();
	}

	/**
	 * The root is the stored lesson that no other lesson holds as a child; a data set without
	 * lessons gets a new root, stored at once.
	 */
	private static Lesson findRootLesson() {
		List<Lesson> lessons = DB.query(Lesson.class);
		// IdentityHashMap compares by reference, so a lesson counts as a child only when that very
		// object appears in some child list; equals is never consulted.
		Map<Lesson, Lesson> children = new IdentityHashMap<Lesson, Lesson>();
		for (Lesson lesson : lessons) {
			for (Lesson child : lesson.getChildLessons()) {
				children.put(child, child);
			}
		}
		// Example: the query returns A, B and C, and A holds B and C. The map then holds B and C,
		// so A is returned. If several lessons are no one's child, the first in query order wins.
		for (Lesson lesson : lessons) {
			if (!children.containsKey(lesson)) {
				return lesson;
			}
		}
		Lesson root = new Lesson(PrsResourceBundle.getString("GLOBAL_LESSONS"));
		try {
			LessonRepository.saveWithCommit(root, Integer.MAX_VALUE);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to store the root lesson", e);
		}
		return root;
	}

	/** Reads the lesson tree of the open data set again. */
	public void reload() {
		// A new model replaces the old one, so callers must fetch it through getLessonTreeModel
		// instead of keeping a reference; the sort choice carries over from the check box.
		lessonTreeModel = new LessonTreeModel(findRootLesson());
		lessonTreeModel.setSortByType(sortLessonsCheckBox.isSelected() ? SortType.DATE : SortType.ALPHABETICAL);
		lessonsTree.setModel(lessonTreeModel);
	}

	/**
	 * LessonTreeModel fires no events, so the tree is laid out again after a change; expanded paths
	 * stay expanded.
	 */
	public void refreshTree() {
		TreePath selection = lessonsTree.getSelectionPath();
		// updateUI replaces the tree's UI delegate, which drops its cached row sizes and child
		// counts and reads the model afresh.
		lessonsTree.updateUI();
		if (selection != null) {
			// The path saved before the UI swap is set again, so the same node stays selected.
			lessonsTree.setSelectionPath(selection);
		}
	}

	public BannerPanel getBannerPanel() {
		return bannerPanel;
	}

	public JCheckBox getSortLessonsCheckBox() {
		return sortLessonsCheckBox;
	}

	public JTree getLessonsTree() {
		return lessonsTree;
	}

	public LessonTreeModel getLessonTreeModel() {
		return lessonTreeModel;
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		lessonsTree.addTreeSelectionListener(listener);
	}

	/** The selected lesson, or null when nothing or only the root is selected. */
	public Lesson getSelectedLesson() {
		Object selected = lessonsTree.getLastSelectedPathComponent();
		// The root is the container of the data set, not a lesson the user works on, so it counts
		// as no selection.
		if (selected == null || lessonTreeModel.isRoot(selected)) {
			return null;
		}
		return (Lesson) selected;
	}
}
