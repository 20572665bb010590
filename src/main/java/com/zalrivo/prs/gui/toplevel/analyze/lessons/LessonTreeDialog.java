/*
 * Shows a LessonListPanel supplied by the caller in a modal dialog so the user can pick a lesson,
 * with the panel's banner and sort checkbox hidden and a prompt label above the tree. OK starts
 * disabled, and a selection listener on the panel's tree turns it on only for an acceptable row;
 * the root counts as acceptable only when the three-argument constructor allows it. OK handling
 * comes only from the listener passed to addListener, while Cancel and the window close button
 * dispose the dialog.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class LessonTreeDialog
extends JDialog {

	private static final String SAVE_LABEL = PrsResourceBundle.getString("GLOBAL_OK");
	private static final String CANCEL_LABEL = PrsResourceBundle
			.getString("GLOBAL_CANCEL");

	LessonListPanel lessonTreePanel;
	private ActionListener listener;
	/**
	 * The selection listener reads this at each event, so the constructors can set it after init
	 * and it still applies to every selection made once the dialog is shown.
	 */
	private boolean rootSelectionAllowed = false;

	public LessonTreeDialog(Frame parent, LessonListPanel lessonTreePanel1) {
		super(parent, true);
		init(lessonTreePanel1);
		this.rootSelectionAllowed = false;
	}

	public LessonTreeDialog(Frame parent, LessonListPanel lessonTreePanel1,
			boolean allowRootSelection) {
		super(parent, true);
		init(lessonTreePanel1);
		this.rootSelectionAllowed = allowRootSelection;
	}

	/**
	 * Each call adds another selection listener to the panel and rebuilds the buttons and inner
	 * panels, so it is meant to run once per dialog.
	 */
	public void init(LessonListPanel lessonTreePanel1) {
		this.lessonTreePanel = lessonTreePanel1;

		lessonTreePanel1.getBannerPanel().setVisible(false);
		lessonTreePanel1.getSortLessonsCheckBox().setVisible(false);
		lessonTreePanel1.addTreeSelectionListener(new MyTreeSelectionListener());

		// initComponents must run before the lines below, since it creates the contentPanel and
		// saveButton they use.
		initComponents();

		JPanel bogus = new JPanel(new BorderLayout());
		bogus.add(new JLabel(PrsResourceBundle
				.getString("LESSON_TREE_DIALOG_COPY_QUESTION_1")),
				BorderLayout.NORTH);
		bogus.add(lessonTreePanel1, BorderLayout.CENTER);
		this.contentPanel.add(bogus, BorderLayout.CENTER);

		// OK stays off until the first selection event enables it; a selection already present in
		// the panel's tree before init does not enable it by itself.
		saveButton.setEnabled(false);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);

		setTitle(PrsResourceBundle.getString("GLOBAL_COPY_QUESTION"));
	}

	/**
	 * Keeps the listener and attaches it to the OK button, which is how the caller learns of a
	 * confirmed choice; calling it twice leaves both listeners attached.
	 */
	public void addListener(ActionListener listener) {
		this.listener = listener;
		saveButton.addActionListener(listener);
	}

	public void closeDialog() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setVisible(false);
		this.dispose();
	}

	private void okButtonActionPerformed(ActionEvent e) {
	}

	private void cancelButtonActionPerformed(ActionEvent e) {
		this.closeDialog();
	}

	private void initComponents() {
		this.dialogPane = new JPanel();
		this.contentPanel = new JPanel();
		this.buttonBar = new JPanel();
		this.saveButton = new JButton();
		this.cancelButton = new JButton();
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			this.dialogPane.setBorder(Borders.DIALOG_BORDER);
			// This preferred size of 400 by 300 is what pack() below uses for the dialog, and init
			// turns resizing off, so it stays at that size.
			this.dialogPane.setPreferredSize(new Dimension(400, 300));
			this.dialogPane.setLayout(new BorderLayout());

			// ======== contentPanel ========
			{
				this.contentPanel.setLayout(new BorderLayout());
			}
			this.dialogPane.add(this.contentPanel, BorderLayout.CENTER);

			// ======== buttonBar ========
			{
				this.buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
				// The glue column pushes both buttons to the right: OK sits in column 2, Cancel in
				// column 4 with a related gap between them, and a narrow column closes the row.
				this.buttonBar
						.setLayout(new FormLayout(
								new ColumnSpec[] {
										FormFactory.GLUE_COLSPEC,
										FormFactory.BUTTON_COLSPEC,
										FormFactory.RELATED_GAP_COLSPEC,
										FormFactory.BUTTON_COLSPEC,
										FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
										new ColumnSpec(Sizes.DLUX1) },
								RowSpec.decodeSpecs("pref")));

				// ---- saveButton ----
				saveButton.setText(SAVE_LABEL);
				this.saveButton.setPreferredSize(new Dimension(15, 21));
				this.buttonBar.add(saveButton, cc.xy(2, 1));

				// ---- cancelButton ----
				cancelButton.setText(CANCEL_LABEL);
				this.cancelButton.setPreferredSize(new Dimension(15, 21));
				this.cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancelButtonActionPerformed(e);
					}
				});
				this.buttonBar.add(cancelButton, cc.xy(4, 1));
			}
			this.dialogPane.add(this.buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(this.dialogPane, BorderLayout.CENTER);
		// pack sizes the dialog from the preferred sizes set above, and only then is it centred on
		// the owner frame.
		this.pack();
		this.setLocationRelativeTo(this.getOwner());
	}

	private JPanel dialogPane;
	private JPanel contentPanel;
	private JPanel buttonBar;
	private JButton saveButton;
	private JButton cancelButton;

	private class MyTreeSelectionListener
	implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// This is null when nothing is selected; isRoot then returns false, so the row test
			// alone decides.
			Lesson thisLesson = (Lesson) LessonTreeDialog.this.lessonTreePanel
					.getLessonsTree().getLastSelectedPathComponent();
			int row = LessonTreeDialog.this.lessonTreePanel.getLessonsTree()
					.getRowForPath(
							LessonTreeDialog.this.lessonTreePanel
									.getLessonsTree().getSelectionPath());
			LessonTreeDialog.this.lessonTreePanel
					.getLessonsTree().getPathForRow(row);

			// check if node selection returned greater than 0, means not the root
			// and if the current node is not the root
			if (!rootSelectionAllowed) {
				// With the root excluded, the row must be past the top row 0 and the node must not
				// equal the model root. Example: a child lesson on row 3 enables OK, while the
				// root on row 0, or no selection giving row -1, disables it.
				if ((row > 0)
						&& (!LessonTreeDialog.this.lessonTreePanel
								.getLessonTreeModel().isRoot(thisLesson))) {
					LessonTreeDialog.this.saveButton.setEnabled(true);
				} else {
					LessonTreeDialog.this.saveButton.setEnabled(false);
				}
			} else {
                // With the root allowed, any displayed row counts, including row 0, and only -1
                // disables OK.
                if (row >= 0) {
                    LessonTreeDialog.this.saveButton.setEnabled(true);
                } else {
                    LessonTreeDialog.this.saveButton.setEnabled(false);
                }
			}
		}
	}
}
