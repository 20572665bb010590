/*
 * Runs the lessons tab: a LessonListPanel goes into the outlook bar, and a card shows the
 * questions of the selected lesson in a table, with an editor view of the selected question below.
 * Selection drives everything. A tree change calls showLesson, which loads the table and calls
 * showQuestion; showQuestion rebuilds the preview and calls fireToolbarAndMenubarRefresh, which
 * sets which actions are enabled and publishes them on the EventBus. The actions change lessons
 * and questions in memory, store them with LessonRepository and call lessonsChanged, since neither
 * the tree model nor the table learns of changes any other way.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.QuestionManager;
import com.zalrivo.prs.domain.util.DeepCopy;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.event.CopyEvent;
import com.zalrivo.prs.gui.event.DeleteButtonEvent;
import com.zalrivo.prs.gui.event.EditButtonEvent;
import com.zalrivo.prs.gui.event.ExportEvent;
import com.zalrivo.prs.gui.event.HelpEvent;
import com.zalrivo.prs.gui.event.ImportEvent;
import com.zalrivo.prs.gui.event.NewButtonEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.OutlookButtonInfo;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.LessonExportWizard;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.LessonRepository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

import org.bushe.swing.event.EventBus;

/**
 * The lessons tab: the lesson tree in the outlook bar and, as the card, the questions of the
 * selected lesson with a view of the selected question. Its actions reach the bars through
 * LESSON_TOOLBAR_LESSON_REFRESH.
 */
public class LessonManagerPanel {

	private static final Logger LOGGER = PrsLogger.getPrsLog(LessonManagerPanel.class);
	private static final String TITLE = PrsResourceBundle.getString("GLOBAL_LESSONS");
	/**
	 * Every event published by fireToolbarAndMenubarRefresh carries this topic.
	 */
	private static final String TOPIC = "LESSON_TOOLBAR_LESSON_REFRESH";

	private final LessonListPanel lessonListPanel = new LessonListPanel();
	private final JPanel lessonPanel = new JPanel(new BorderLayout());
	private final PrsDefaultBanner banner = new PrsDefaultBanner(TITLE, "", PrsIconFactory.getImageIcon("script_24x24.png"));
	private final QuestionTableModel tableModel = new QuestionTableModel();
	private final JTable questionTable = new JTable(tableModel);
	private final JPanel previewPanel = new JPanel(new BorderLayout());

	private final Action newLessonAction = new NewLessonAction();
	private final Action newQuestionAction = new NewQuestionAction();
	private final Action editAction = new EditAction();
	private final Action copyAction = new CopyAction();
	private final Action deleteAction = new DeleteAction();
	private final Action partialCreditAction = new PartialCreditAction();
	private final Action exportAction = new ExportAction();
	private final Action helpAction = new HelpAction();

	public LessonManagerPanel() {
		questionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		questionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the interim events of a selection in progress, so the preview is built
				// once per change.
				if (!e.getValueIsAdjusting()) {
					showQuestion();
				}
			}
		});
		lessonListPanel.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				showLesson();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// These buttons share the Action objects that are also published, so one setEnabled call
		// affects every control built on an action.
		for (Action action : new Action[] { newQuestionAction, editAction, copyAction, deleteAction, partialCreditAction }) {
			buttons.add(new JButton(action));
		}
		JPanel questions = new JPanel(new BorderLayout());
		questions.add(new JScrollPane(questionTable), BorderLayout.CENTER);
		questions.add(buttons, BorderLayout.SOUTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, questions, new JScrollPane(previewPanel));
		split.setResizeWeight(0.5);
		lessonPanel.add(banner, BorderLayout.NORTH);
		lessonPanel.add(split, BorderLayout.CENTER);
		// Nothing is selected yet, so this shows the tab title and an empty table, with the
		// lesson-dependent actions disabled.
		showLesson();
	}

	public static String getTitle() {
		return TITLE;
	}

	public Component getLessonPanel() {
		return lessonPanel;
	}

	public OutlookButtonInfo getOutlookButtonInfo() {
		return new OutlookButtonInfo(1, TITLE, PrsIconFactory.getImageIcon("script_16x16.png"),
				PrsIconFactory.getImageIcon("script_24x24.png"), lessonListPanel, 0);
	}

	/** Reads the lessons of the newly opened data set. */
	public void reinitializeLessonsForNewDB() {
		// reload builds a new tree model and the old selection is gone, so showLesson resets the
		// card.
		lessonListPanel.reload();
		showLesson();
	}

	private Lesson getSelectedLesson() {
		return lessonListPanel.getSelectedLesson();
	}

	private QuestionManager getSelectedQuestionManager() {
		int row = questionTable.getSelectedRow();
		// Reads the model list by view row, which matches only while the table has no sorter or
		// filter, as here.
		return row >= 0 ? tableModel.rows.get(row) : null;
	}

	private void showLesson() {
		Lesson lesson = getSelectedLesson();
		banner.setTitle(lesson != null ? lesson.getLessonName() : TITLE);
		// Replaces the rows and fires a full change, which also makes JTable drop its selection,
		// so showQuestion then finds no question.
		tableModel.setLesson(lesson);
		showQuestion();
	}

	private void showQuestion() {
		QuestionManager qm = getSelectedQuestionManager();
		// The preview is rebuilt from nothing each time; the revalidate and repaint below are
		// needed because components were removed and added after layout.
		previewPanel.removeAll();
		if (qm != null) {
			previewPanel.add(new QuestionEditorBasicLayout(qm.getQuestion()).getPanel(), BorderLayout.CENTER);
		}
		previewPanel.revalidate();
		previewPanel.repaint();
		// Runs on every question change, so the enabled states always match the current selection.
		fireToolbarAndMenubarRefresh();
	}

	/** Sets the enabled states, then hands the actions to the lesson bars. */
	private void fireToolbarAndMenubarRefresh() {
		// Example: with only the root selected, lesson is false, the table is empty and question
		// is false, so all six actions below are off; New lesson and Help are never disabled here.
		boolean lesson = getSelectedLesson() != null;
		boolean question = getSelectedQuestionManager() != null;
		newQuestionAction.setEnabled(lesson);
		editAction.setEnabled(lesson);
		copyAction.setEnabled(question);
		deleteAction.setEnabled(lesson);
		partialCreditAction.setEnabled(question);
		exportAction.setEnabled(lesson);
		// The New control receives newLessonAction, not newQuestionAction; the question action
		// lives only as a button in the card.
		EventBus.publish(new NewButtonEvent(this, newLessonAction, TOPIC));
		EventBus.publish(new EditButtonEvent(this, editAction, TOPIC));
		EventBus.publish(new CopyEvent(this, copyAction, TOPIC));
		EventBus.publish(new DeleteButtonEvent(this, deleteAction, TOPIC));
		EventBus.publish(new ImportEvent(this, null, TOPIC));
		EventBus.publish(new ExportEvent(this, exportAction, TOPIC));
		EventBus.publish(new HelpEvent(this, helpAction, TOPIC));
	}

	private void save(Lesson lesson) {
		try {
			LessonRepository.saveWithCommit(lesson, Integer.MAX_VALUE);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to save lesson " + lesson.getLessonName(), e);
			JOptionPane.showMessageDialog(getFrame(), "Failed to save lesson " + lesson.getLessonName(), TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void lessonsChanged() {
		// The tree model fires no events, so the tree is redrawn here.
		lessonListPanel.refreshTree();
		// The table reads the lesson's list on every call, so a full change event shows added or
		// removed questions; JTable also clears its selection on such an event.
		tableModel.fireTableDataChanged();
		showQuestion();
	}

	private static Frame getFrame() {
		// Null when no AnalyzeDataManager exists; dialogs then open without an owner frame.
		return AnalyzeDataManager.getInstance() != null ? AnalyzeDataManager.getInstance().getAnalyzeMainFrame() : null;
	}

	/** The questions of one lesson, in order. */
	private static class QuestionTableModel extends AbstractTableModel {
		private static final String[] COLUMNS = { "#", PrsResourceBundle.getString("GLOBAL_NAME"),
				PrsResourceBundle.getString("GLOBAL_TYPE"), PrsResourceBundle.getString("GLOBAL_ANSWER"),
				PrsResourceBundle.getString("GLOBAL_POINTS") };
		/**
		 * Holds the list the lesson returned and is read again on every getValueAt; the outer
		 * class reads it directly to map a selected row to its QuestionManager.
		 */
		private List<QuestionManager> rows = new ArrayList<QuestionManager>();

		void setLesson(Lesson lesson) {
			// With no lesson the table is empty, instead of still holding the previous lesson's
			// questions.
			rows = lesson != null ? lesson.getQuestionManagers() : new ArrayList<QuestionManager>();
			fireTableDataChanged();
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(int row, int column) {
			Question q = rows.get(row).getQuestion();
			switch (column) {
			case 0:
				// The one-based position in the lesson: the third row shows 3.
				return row + 1;
			case 1:
				return q.getName();
			case 2:
				return q.getQuestionType();
			case 3:
				return q.getPackedCorrectAnswers();
			// Column 4, the points.
			default:
				return q.getPoints();
			}
		}
	}

	/** New lesson under the lesson chosen in the dialog (the root allowed). */
	private class NewLessonAction extends AbstractAction {
		public NewLessonAction() {
			putValue(NAME, PrsResourceBundle.getString("NEW_LESSON_DIALOG_1"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("script_16x16.png"));
			putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("NEW_LESSON_DIALOG_1"));
		}

		public void actionPerformed(ActionEvent e) {
			TreePath path = lessonListPanel.getLessonsTree().getSelectionPath();
			// With nothing selected, the root is offered as the parent.
			if (path == null) {
				path = new TreePath(lessonListPanel.getLessonTreeModel().getRoot());
			}
			// The dialog gets its own LessonListPanel, and so its own query and tree model, and
			// starts at the current path.
			NewLessonDialog dialog = new NewLessonDialog(new LessonListPanel(), path, 0);
			if (dialog.getDialogResult() == NewLessonDialog.RESULT_AFFIRMED) {
				// The parent is whatever node the user picked in the dialog, which may be the
				// root.
				Lesson parent = (Lesson) dialog.getTreePath().getLastPathComponent();
				Lesson lesson = new Lesson(dialog.getLessonName());
				lessonListPanel.getLessonTreeModel().insertNodeIntoParent(parent, lesson);
				// After the child is put into this panel's model, the parent is stored, not the
				// new lesson.
				save(parent);
				lessonsChanged();
				lessonListPanel.getLessonsTree().expandPath(dialog.getTreePath());
				// Done after lessonsChanged so the new node is laid out before it is expanded and
				// selected; selecting it fires showLesson.
				lessonListPanel.getLessonsTree().setSelectionPath(dialog.getTreePath().pathByAddingChild(lesson));
			}
		}
	}

	private class NewQuestionAction extends AbstractAction {
		public NewQuestionAction() {
			putValue(NAME, PrsResourceBundle.getString("LESSON_MANAGER_NEW_QUESTION"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("addquestion_16x16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// The action is enabled only while a lesson is selected, so lesson is not null here.
			Lesson lesson = getSelectedLesson();
			// The default name continues the count: a lesson with three questions gets the
			// GLOBAL_QUESTION text followed by " 4".
			Question question = new Question(PrsResourceBundle.getString("GLOBAL_QUESTION") + " "
					+ (lesson.getQuestionManagers().size() + 1));
			lesson.addQuestion(question);
			save(lesson);
			lessonsChanged();
			// Set after lessonsChanged because that call clears the table selection; the last row
			// is taken as the question just added.
			int row = tableModel.getRowCount() - 1;
			questionTable.setRowSelectionInterval(row, row);
			new EditingPolledQuestionDialog(getFrame(), question).setVisible(true);
			// Redrawn again after the editor dialog's setVisible call returns.
			lessonsChanged();
		}
	}

	/** Edits the selected question, or renames the selected lesson when no question is selected. */
	private class EditAction extends AbstractAction {
		public EditAction() {
			putValue(NAME, PrsResourceBundle.getString("GLOBAL_EDIT"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("edit_16x16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			QuestionManager qm = getSelectedQuestionManager();
			// A selected question takes precedence over the lesson.
			if (qm != null) {
				new EditingPolledQuestionDialog(getFrame(), qm.getQuestion()).setVisible(true);
				lessonsChanged();
			} else if (getSelectedLesson() != null) {
				// Starts in-place renaming; the committed name is handled by the editor listener
				// in LessonListPanel, which redraws the tree.
				lessonListPanel.getLessonsTree().startEditingAtPath(lessonListPanel.getLessonsTree().getSelectionPath());
			}
		}
	}

	/** Copies the selected question into the lesson chosen in the dialog. */
	private class CopyAction extends AbstractAction {
		public CopyAction() {
			putValue(NAME, PrsResourceBundle.getString("GLOBAL_COPY_QUESTION"));
		}

		public void actionPerformed(ActionEvent e) {
			final QuestionManager qm = getSelectedQuestionManager();
			if (qm == null) {
				return;
			}
			// A separate panel with its own query, so the choice made in the dialog does not touch
			// this tab's tree selection.
			final LessonListPanel targets = new LessonListPanel();
			final LessonTreeDialog dialog = new LessonTreeDialog(getFrame(), targets);
			dialog.addListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Lesson target = targets.getSelectedLesson();
					try {
						// The target gets the object that DeepCopy.copy returns, not the selected
						// question itself.
						target.addQuestion((Question) DeepCopy.copy(qm.getQuestion()));
						save(target);
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Failed to copy question", ex);
					}
					dialog.closeDialog();
				}
			});
			dialog.setVisible(true);
			// Redrawn once the setVisible call returns.
			lessonsChanged();
		}
	}

	/** Deletes the selected question, or the selected lesson with its children, after a yes. */
	private class DeleteAction extends AbstractAction {
		public DeleteAction() {
			putValue(NAME, PrsResourceBundle.getString("GLOBAL_DELETE"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("deladmin_16x16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			Lesson lesson = getSelectedLesson();
			QuestionManager qm = getSelectedQuestionManager();
			// The confirm text names the question when one is selected, otherwise the lesson;
			// lesson is not null because the action is enabled only while one is selected.
			String name = qm != null ? qm.getQuestion().getName() : lesson.getLessonName();
			if (PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("GLOBAL_DELETE"),
					PrsResourceBundle.getString("DB_DELETE_INITIAL") + " " + name + "?", JOptionPane.YES_NO_OPTION, true) != JOptionPane.YES_OPTION) {
				return;
			}
			if (qm != null) {
				lesson.getQuestionManagers().remove(qm);
				save(lesson);
			} else {
				TreePath path = lessonListPanel.getLessonsTree().getSelectionPath();
				// The selected node is never the root here, since getSelectedLesson treats the
				// root as no selection, so the path always has a parent.
				Lesson parent = (Lesson) path.getParentPath().getLastPathComponent();
				// Removed from the parent in the model before the parent is saved, so the stored
				// parent no longer lists it; the lesson's own record is deleted separately.
				lessonListPanel.getLessonTreeModel().removeNodeFromParent(parent, lesson);
				DB.delete(lesson);
				save(parent);
				// Selecting the parent fires showLesson, which loads the parent's questions.
				lessonListPanel.getLessonsTree().setSelectionPath(path.getParentPath());
			}
			lessonsChanged();
		}
	}

	private class PartialCreditAction extends AbstractAction {
		public PartialCreditAction() {
			putValue(NAME, PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_4"));
		}

		public void actionPerformed(ActionEvent e) {
			// The action is enabled only while a question is selected, so this chain does not meet
			// a null.
			Question question = getSelectedQuestionManager().getQuestion();
			PartialCreditPanel panel = new PartialCreditPanel(question);
			// The dialog title is this action's own name.
			if (new PartialCreditDialog(getFrame(), (String) getValue(NAME), panel).getReturnCode() == JOptionPane.OK_OPTION) {
				// The question changes only on OK, and it receives the rows that
				// getPartialCreditAnswers kept.
				question.setPartialCreditAnswers(panel.getPartialCreditAnswers());
				// Saved through the selected lesson, which holds the question.
				save(getSelectedLesson());
			}
		}
	}

	private class ExportAction extends AbstractAction {
		public ExportAction() {
			putValue(NAME, PrsResourceBundle.getString("LESSON_EXPORT_TITLE"));
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("export_16x16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// The wizard gets the lesson that is selected at the moment of the click.
			new LessonExportWizard(getSelectedLesson());
		}
	}

	/**
	 * Static because it uses nothing from the outer panel; the empty NAME gives an icon-only
	 * control, with its text shown as a tooltip.
	 */
	private static class HelpAction extends AbstractAction {
		public HelpAction() {
			putValue(NAME, "");
			putValue(SMALL_ICON, PrsIconFactory.getImageIcon("helpIcon16x16.png"));
			putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("LESSON_MANAGER_HELP_TITLE"));
		}

		public void actionPerformed(ActionEvent e) {
			new PrsHelpDialog(PrsResourceBundle.getString("LESSON_MANAGER_HELP"),
					PrsResourceBundle.getString("LESSON_MANAGER_HELP_TITLE"));
		}
	}
}
