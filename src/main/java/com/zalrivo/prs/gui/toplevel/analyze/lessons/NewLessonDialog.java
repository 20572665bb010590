/*
 * Collects the name of a new lesson and the parent it goes under, in a JIDE StandardDialog whose
 * banner, content and button parts come from the create methods here. The constructor hides the
 * banner and sort checkbox of the given LessonListPanel, selects the path passed in and shows the
 * dialog. A selection listener tracks the chosen parent path and switches OK on or off, OK refuses
 * an empty name, and getTreePath and getLessonName report the choice afterwards.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class NewLessonDialog extends StandardDialog {
	private JTextField lessonName;
	private LessonListPanel lessonTreePanel;
	private final boolean rootSelectionAllowed = true;
	private JButton saveButton = new JButton();
	/**
	 * getTreePath returns this parent path; it starts as the path passed in and follows the
	 * selection whenever a row is selected.
	 */
	TreePath path;
	/**
	 * This row stands in for the selection when the tree has none.
	 */
	int selectionRow;

	public NewLessonDialog(LessonListPanel lessonTreePanel1,
			TreePath selectedPath, int lastSelectionRow)
			throws HeadlessException {
		super((Frame) null);

		setTitle(PrsResourceBundle.getString("NEW_LESSON_DIALOG_1"));
		setResizable(false);
		setSize(450, 350);

		lessonTreePanel1.getBannerPanel().setVisible(false);
		lessonTreePanel1.getSortLessonsCheckBox().setVisible(false);
		lessonTreePanel1.addTreeSelectionListener(new MyTreeSelectionListener());

		this.path = selectedPath;
		this.selectionRow = lastSelectionRow;
		this.saveButton.setEnabled(false);

		this.setLocationRelativeTo(AnalyzeDataManager.getInstance()
				.getAnalyzeMainFrame());
		// The field is assigned before the selection below, since setting the selection can fire
		// the listener added above, which reads this field; createContentPanel also places this
		// panel.
		this.lessonTreePanel = lessonTreePanel1;
		lessonTreePanel1.getLessonsTree().setSelectionPath(selectedPath);
		this.setVisible(true);
	}

	@Override
	public JComponent createBannerPanel() {
		// Returning null leaves the dialog with no banner area.
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		JPanel contentPanel1 = new JPanel(new BorderLayout(10, 10));
		contentPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// lesson name field
		JLabel textLabel = new JLabel(
				PrsResourceBundle.getString("NEW_LESSON_DIALOG_4"));
		textLabel.setDisplayedMnemonic('L');
		textLabel.setHorizontalAlignment(JLabel.CENTER);
		this.lessonName = new JTextField();
		textLabel.setLabelFor(this.lessonName);
		contentPanel1.add(textLabel);
		contentPanel1.add(this.lessonName);

		// name row
		JPanel ruleNameOne = new JPanel(new BorderLayout(6, 6));
		// Adding the label and field here moves them out of contentPanel1, because a Swing
		// component has only one parent; this row then sits at the top of contentPanel1.
		ruleNameOne.add(textLabel, BorderLayout.BEFORE_LINE_BEGINS);
		ruleNameOne.add(this.lessonName, BorderLayout.CENTER);
		contentPanel1.add(ruleNameOne, BorderLayout.PAGE_START);

		// parent lesson tree
		JPanel ruleNameTwo = new JPanel(new BorderLayout());
		ruleNameTwo.add(new JLabel(
				PrsResourceBundle.getString("NEW_LESSON_DIALOG_3")),
				BorderLayout.NORTH);
		ruleNameTwo.add(this.lessonTreePanel, BorderLayout.CENTER);
		contentPanel1.add(ruleNameTwo, BorderLayout.CENTER);

		// The name field gets the initial focus, so typing goes straight into the lesson name.
		this.setInitFocusedComponent(this.lessonName);

		return contentPanel1;
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		final JButton cancelButton = new JButton();
		JButton helpButton = new JButton();
		this.saveButton.setName("OK");
		cancelButton.setName("CANCEL");
		helpButton.setName("HELP");
		buttonPanel.addButton(this.saveButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		this.saveButton.setAction(new AbstractAction(UIDefaultsLookup
				.getString("OptionPane.okButtonText")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only an exactly empty name is refused, with an info message and the dialog left
				// open; a name of spaces passes.
				if (NewLessonDialog.this.lessonName.getText().equals("")) {
					PrsDefaultDialogs.showInfoDialog(
							PrsResourceBundle.getString("NEW_LESSON_DIALOG_1"),
							PrsResourceBundle.getString("NEW_LESSON_DIALOG_2"),
							true);
				} else {
					setDialogResult(RESULT_AFFIRMED);
					NewLessonDialog.this.setVisible(false);
					NewLessonDialog.this.dispose();
				}
			}
		});
		cancelButton.setAction(new AbstractAction(UIDefaultsLookup
				.getString("OptionPane.cancelButtonText")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				setDialogResult(RESULT_CANCELLED);
				NewLessonDialog.this.setVisible(false);
				NewLessonDialog.this.dispose();
			}
		});

		// Registers the cancel and OK actions as the dialog's defaults and makes OK the root
		// pane's default button, so Enter runs the OK check.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(this.saveButton.getAction());
		this.getRootPane().setDefaultButton(this.saveButton);

		// add borders
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		return buttonPanel;
	}

	public TreePath getTreePath() {
		return this.path;
	}

	public String getLessonName() {
		return this.lessonName.getText();
	}

	private class MyTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			int row = NewLessonDialog.this.lessonTreePanel.getLessonsTree()
					.getRowForPath(
							NewLessonDialog.this.lessonTreePanel
							.getLessonsTree().getSelectionPath());
			Lesson les = (Lesson) NewLessonDialog.this.lessonTreePanel
					.getLessonsTree().getLastSelectedPathComponent();

			// with no selection fall back to the row given at construction
			if (row == -1) {
				row = NewLessonDialog.this.selectionRow;
			} else {
				// A real selection replaces the stored parent path with the path at that row.
				NewLessonDialog.this.path = NewLessonDialog.this.lessonTreePanel
						.getLessonsTree().getPathForRow(row);
			}

			if (row >= 0) {
				NewLessonDialog.this.saveButton.setEnabled(true);
			} else {
				NewLessonDialog.this.saveButton.setEnabled(false);
			}
		}
	}
}
