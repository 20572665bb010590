/*
 * Edits a class roster through one modal student dialog, and publishes the roster's toolbar and
 * menubar actions on the EventBus. Table events from the base class (single click, double click,
 * new student) and the toolbar actions all lead into showStudentDialog. That method builds the
 * dialog the first time and afterwards refreshes it with another student. Deletes and saves run on
 * SwingWorker threads against the repositories. The dialog field is null until the dialog is first
 * shown and is set back to null when the dialog closes, so the next request builds a new one.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.gui.actions.CloseAction;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.ProgressBar;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.event.ButtonEventInfo;
import com.zalrivo.prs.gui.event.DeleteButtonEvent;
import com.zalrivo.prs.gui.event.EditButtonEvent;
import com.zalrivo.prs.gui.event.ExportEvent;
import com.zalrivo.prs.gui.event.HelpEvent;
import com.zalrivo.prs.gui.event.ImportEvent;
import com.zalrivo.prs.gui.event.NewButtonEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.PrsSubjectPanel;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.PrsShortcutInterface;
import com.zalrivo.prs.gui.util.SwingThreader;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.PersistenceException;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.Repository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.bushe.swing.event.EventBus;

public class OfficialRosterDialogManager extends AbstractRosterTableManager
		implements PrsShortcutInterface {
	private static final Logger LOGGER = PrsLogger.getPrsLog(OfficialRosterDialogManager.class);

	/**
	 * The edit and delete actions are kept as fields because refreshToolbarButtons changes their
	 * enabled state; the new and help actions are reached only through their ButtonEventInfo
	 * wrappers.
	 */
	private DeleteStudentToolbarAction deleteStudentToolbarAction;
	private EditStudentToolbarAction editStudentToolbarAction;
	/**
	 * Each wrapper is built once and reused in every published button event, so listeners always
	 * receive the same action instance.
	 */
	private ButtonEventInfo           newButtonInfo;
	private ButtonEventInfo           editButtonInfo;
	private ButtonEventInfo           deleteButtonInfo;
	private ButtonEventInfo           helpButtonInfo;

	private StudentRosterDialog dialog;
	/**
	 * Holds the id of the last student shown or checked; it starts empty, so the first check
	 * against a non-empty id reports a change.
	 */
	private String              oldStudentId = "";

	/**
	 * Replaced each time createRosterActions runs, so it belongs to the student currently in the
	 * dialog; singleClicked reads it only after checking that the dialog exists.
	 */
	private OfficialRosterDialogManager.SaveStudentDialogAction thisSaveStudentDialogAction;

	private boolean updateStudent = false;

	public OfficialRosterDialogManager() {
		super(true);
		deleteStudentToolbarAction = new DeleteStudentToolbarAction();
		editStudentToolbarAction   = new EditStudentToolbarAction();
		newButtonInfo              = new ButtonEventInfo(new NewStudentToolbarAction());
		editButtonInfo             = new ButtonEventInfo(editStudentToolbarAction);
		deleteButtonInfo           = new ButtonEventInfo(deleteStudentToolbarAction);
		helpButtonInfo             = new ButtonEventInfo(new HelpAction());
	}

	/**
	 * All six events carry the menubar refresh key; the import and export events carry no action
	 * info.
	 */
	public void fireAddActionsToToolbarAndMenubar() {
		EventBus.publish(new NewButtonEvent(this, newButtonInfo, "PRSCLASS_MENUBAR_STUDENT_REFRESH"));
		EventBus.publish(new EditButtonEvent(this, editButtonInfo, "PRSCLASS_MENUBAR_STUDENT_REFRESH"));
		EventBus.publish(new DeleteButtonEvent(this, deleteButtonInfo, "PRSCLASS_MENUBAR_STUDENT_REFRESH"));
		EventBus.publish(new ImportEvent(this, null, "PRSCLASS_MENUBAR_STUDENT_REFRESH"));
		EventBus.publish(new ExportEvent(this, null, "PRSCLASS_MENUBAR_STUDENT_REFRESH"));
		EventBus.publish(new HelpEvent(this, helpButtonInfo, "PRSCLASS_MENUBAR_STUDENT_REFRESH"));
	}

	public void setSelected() {
		fireRefreshNewButtonEvent();
		fireRefreshEditButtonEvent();
		fireRefreshDeleteButtonEvent();
	}

	/**
	 * A non-null student's id is stored, and a wait cursor is shown while the dialog is built or
	 * refreshed. A modal setVisible blocks until the dialog closes, so on first creation the
	 * cursor is cleared only after that. A null student only refreshes a dialog that already
	 * exists and never creates one.
	 */
	public void showStudentDialog(final boolean isNew, final Student student) {
		if (student != null) {
			oldStudentId = student.getStudentID();
			SwingThreader threader = getNewSwingThreader();
			threader.setWaitCursor(true);
			if (dialog == null) {
				dialog = new StudentRosterDialog(isNew, student);
				dialog.setVisible(true);
			} else {
				dialog.refresh(isNew, student);
			}
			threader.setWaitCursor(false);
		} else if (dialog != null) {
			dialog.refresh(isNew, student);
		}
	}

	/**
	 * Compares without case and stores the new id each time. After "ab12", passing "AB12" returns
	 * false, while "ab13" returns true and becomes the new reference. Two nulls count as equal.
	 */
	@Override public boolean hasStudentIdBeenUpdated(String studentId) {
		boolean updated = !StringUtils.equalsIgnoreCase(oldStudentId, studentId);
		oldStudentId    = studentId;
		return updated;
	}

	/**
	 * The same ButtonEventInfo is published again with the toolbar key, so listeners see the
	 * action's current enabled state.
	 */
	protected void fireRefreshEditButtonEvent() {
			EventBus.publish(new EditButtonEvent(this, editButtonInfo, "PRSCLASS_TOOLBAR_REFRESH"));
	}

	protected void fireRefreshDeleteButtonEvent() {
			EventBus.publish(new DeleteButtonEvent(this, deleteButtonInfo,
			                                       "PRSCLASS_TOOLBAR_REFRESH"));
	}

	protected void fireRefreshNewButtonEvent() {
			EventBus.publish(new NewButtonEvent(this, newButtonInfo,
			                                       "PRSCLASS_TOOLBAR_REFRESH"));
	}

	/**
	 * Edit and delete are switched together and the new action keeps its own state; the state is
	 * set before the refresh events so listeners read the updated values.
	 */
	public void refreshToolbarButtons(boolean enable) {
		this.editStudentToolbarAction.setEnabled(enable);
		this.deleteStudentToolbarAction.setEnabled(enable);
		fireRefreshEditButtonEvent();
		fireRefreshDeleteButtonEvent();
		fireRefreshNewButtonEvent();
		EventBus.publish(new HelpEvent(this, helpButtonInfo, "PRSCLASS_MENUBAR_STUDENT_REFRESH"));
	}

	/**
	 * The parameter is ignored; a fresh non-null Student is passed, so the dialog is created if it
	 * does not exist yet.
	 */
	@Override protected void displayNewStudentInPanel(Student student) {
		showStudentDialog(true, new Student());
	}

	@Override
	protected void deleteStudent(final Student student) {
		// The delete runs off the event thread; a PersistenceException is printed and the worker
		// returns null.
		SwingWorker worker = new SwingWorker("OfficialRosterDialogManager.deleteStudent") {
			public Object construct() {
				try {
					PrsClassRepository.deleteStudent(roster, student);
				} catch (PersistenceException pe) {
					pe.printStackTrace();
				}
				return null;
			}
		};
		worker.start();
	}

	/**
	 * Starts one worker per student rather than one worker for the whole list.
	 */
	protected void deleteStudents(List<Student> deleteStudentSet) {
		for (Student student : deleteStudentSet) {
			deleteStudent(student);
		}
	}

	/**
	 * The student is added to the roster before the commit. Persistence failures are logged as
	 * severe, and any other exception is printed.
	 */
	protected void saveStudent(final Student student) {
		SwingWorker worker = new SwingWorker("OfficialRosterDialogManager.deleteStudent") {
			public Object construct() {
				try {
					roster.addStudent(student);
					Repository.saveWithCommit(student);
				} catch (PersistenceException pe) {
					LOGGER.log(Level.SEVERE, "Save student error: student is not storeable.", pe);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		worker.start();
	}

	@Override protected void rowSelectionChange(boolean enable) {
		// Empty on purpose.
	}

	/**
	 * Before the dialog moves to the newly clicked row, the user may save the student it shows,
	 * provided that student's save action is enabled. The toolbar is then refreshed, and the new
	 * selection is loaded only when the dialog is open and visible.
	 */
	@Override protected void singleClicked(boolean enable) {
		if (dialog != null && thisSaveStudentDialogAction.isEnabled()) {
			dialog.savePreviousStudent();
		}
		refreshToolbarButtons(enable);
		if (dialog != null && dialog.isVisible()) {
			showStudentDialog(false, getSelectedStudent());
		}
	}

	/**
	 * Opens the dialog in edit mode for the selected row, or refreshes the dialog if it is already
	 * open.
	 */
	@Override protected void doubleClicked() {
		showStudentDialog(false, getSelectedStudent());
	}

	/**
	 * Commits the roster's official container; the close worker calls this only when the roster is
	 * dirty.
	 */
	protected void saveRoster(){
		try{
			Repository.saveWithCommit(roster.getOfficialRosterContainer());
		}catch(PersistenceException pe){
			LOGGER.log(Level.SEVERE, "Failed to save roster.", pe);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error while selecting and displaying a newly saved student.", e);
		}
	}

	/**
	 * Modal dialog owned by the analyze main frame, holding one StudentRosterPanel; it is reused
	 * through refresh until the close listener disposes it.
	 */
	private class StudentRosterDialog extends JDialog {
		private StudentRosterPanel studentRosterPanel;
		/**
		 * The student shown before the current one; when it is replaced, it is refreshed only if
		 * it is stored in the database.
		 */
		private Student            previousStudent;

		public StudentRosterDialog(boolean isNew, Student student) throws HeadlessException {
			super(IwLearningManager.getAnalyzeMainFrame(), true);
			previousStudent      = student;
			Dimension actualSize = deriveDialogSizeFromPrsSubjectPanel();
			setSize(actualSize);
			studentRosterPanel = new StudentRosterPanel(roster, student, createRosterActions(isNew, student),
			                                            prsDefaultTablePanel, true);
			setTitle(PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_1"));
			setSize(700, 800);
			GuiUtils.setScreenCenterLocation(this);
			getContentPane().add(studentRosterPanel);
			// Closing the window does nothing by itself; DialogClosingListener prompts to save,
			// saves the roster and disposes the dialog.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener();
			SwingThreader grabFocus = new SwingThreader(IwLearningManager.getIwLearningFrame());
			grabFocus.grabFocusSafely(studentRosterPanel);
		}

		/**
		 * derives the dimensions from the ancestor PrsSubjectPanel.
		 *
		 * @return The dimensions derived from the ancestor PrsSubjectPanel.
		 */
		private Dimension deriveDialogSizeFromPrsSubjectPanel() {
			// Looks up the table panel's ancestors; a PrsSubjectPanel of 805 by 611 gives 800 by
			// 600, and with no such ancestor the size is 650 by 600.
			Container clazz = SwingUtilities.getAncestorOfClass(PrsSubjectPanel.class, prsDefaultTablePanel);
			if (clazz != null) {
				Dimension size   = clazz.getSize();
				int       width  = size.width - 5;
				int       height = size.height - 11;
				return new Dimension(width, height);
			} else {
				return new Dimension(650, 600);
			}
		}

		/**
		 * Builds new actions bound to this student on each call and stores the save action in the
		 * manager's field as a side effect.
		 */
		private StudentPanelActions createRosterActions(final boolean isNew,
		                                                final Student student) {
			thisSaveStudentDialogAction = new SaveStudentDialogAction(true, isNew, student);
			return new StudentPanelActions(thisSaveStudentDialogAction,
			                                   new DeleteStudentPanelAction(true, student),
			                                   new NewStudentAction(),
			                                   new CloseDialogAction());
		}

		/**
		 * The previous student is refreshed before it is replaced; the panel then gets new
		 * actions, the roster's maps are cached, and the layout is validated and repainted.
		 */
		public void refresh(boolean isNew, final Student student) {
			refreshPreviousStudent(student);
			studentRosterPanel.refreshView(roster, student, createRosterActions(isNew, student));
			roster.cashRosterMaps();
			dialog.validate();
			dialog.repaint();
		}

		/**
		 * A new Student that is not stored is simply dropped here and not refreshed.
		 */
		private void refreshPreviousStudent(Student newStudent) {
			if (previousStudent != null && previousStudent.isStoredInDB()) {
				previousStudent.refresh();
			}
			previousStudent = newStudent;
		}

		private void addWindowListener() {
			addWindowListener(new DialogClosingListener());
		}

		/**
		 * Prompts only when the panel reports changes and its save button is enabled. It returns
		 * true once the user chooses Yes and the save is attempted, and false when no prompt
		 * appeared or the user chose No.
		 */
		public boolean savePreviousStudent() {
			if (studentRosterPanel.isStudentUpdated() && studentRosterPanel.isEnabledSaveButton()) {
				int command = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_SAVE_STUDENT"),
				                                                      PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_SAVE_STUDENT_TEXT"),
				                                                      JOptionPane.YES_NO_OPTION,
				                                                      true);
				if (command == JOptionPane.YES_OPTION) {
					try {
						studentRosterPanel.clickSaveButton();
					} catch (Exception e) {
						System.out.println("error saving student");
					}
					return true;
				}
			}
			return false;
		}

		/**
		 * Both closing events lead to the same cleanup.
		 */
		private class DialogClosingListener extends WindowAdapter {
			@Override public void windowClosing(WindowEvent wEvt) {
				cleanUpAfterClose();
			}

			@Override public void windowClosed(WindowEvent wEvt) {
				cleanUpAfterClose();
			}

			/**
			 * The dialog's contents are removed and the dialog is disabled before the worker
			 * starts. On the worker, the user may save the previous student; if not saved, that
			 * student is refreshed and cleared. A dirty roster is saved while a progress bar
			 * shows. finished then releases the panel, disposes the dialog, clears the fields and
			 * the wait cursor, and closes the progress bar.
			 */
			private void cleanUpAfterClose() {
				final DialogClosingListener enclosingListener = this;
				final SwingThreader         swingThreader     = new SwingThreader(IwLearningManager.getIwLearningFrame());
				// A one-element array lets the worker store the progress bar it creates, so
				// finished can close it later.
				final ProgressBar[]         progressDialog    = new ProgressBar[1];
				swingThreader.setWaitCursor(true);
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						updateStudent = savePreviousStudent();
						if (!updateStudent && previousStudent != null) {
							previousStudent.refresh();
							previousStudent = null;
						}
						if (roster.isDirty()) {
							progressDialog[0] = new ProgressBar(PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_3"),
							                                    PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_2"), 50, true,
							                                    1);
							progressDialog[0].updateProgress();
							saveRoster();
						}
						return null;
					}

					@Override public void finished() {
						studentRosterPanel.release();
						// The listener is removed before dispose, so the windowClosed event raised
						// by dispose does not start the cleanup a second time.
						removeWindowListener(enclosingListener);
						StudentRosterDialog.this.dispose();
						StudentRosterDialog.this.studentRosterPanel = null;
						// Clearing the manager's field makes the next showStudentDialog build a
						// new dialog.
						dialog                                      = null;
						swingThreader.setWaitCursor(false);
						if (progressDialog[0] != null) {
							progressDialog[0].kill();
						}
					}
				};
				removeAll();
				setEnabled(false);
				worker.start();
			}
		}
	}

	/**
	 * If the user declines to save, or no save is needed, the current selection is reloaded into
	 * the dialog; dispose then fires windowClosed, so the listener's cleanup still runs.
	 */
	private class CloseDialogAction extends CloseAction {
		@Override public void actionPerformed(ActionEvent e) {
			updateStudent = dialog.savePreviousStudent();
			if (!updateStudent) {
				dialog.refresh(false, getSelectedStudent());
				System.out.println("!updateStudent: refresh");
			}
			dialog.dispose();
		}
	}

	/**
	 * Adds nothing to the base save action; it is a separate type for the instance held in
	 * thisSaveStudentDialogAction.
	 */
	private class SaveStudentDialogAction extends AbstractRosterTableManager.SaveStudentAction {
		public SaveStudentDialogAction(boolean showText, boolean showIcon, Student student) {
			super(showText, showIcon, student);
		}
	}

	/**
	 * An icon-only help action: the empty name keeps button text blank, and triggering it opens
	 * the help dialog.
	 */
	private class HelpAction extends PrsAbstractAction {
		public HelpAction() {
			this.putValue(Action.NAME, "");
			this.putValue(Action.SMALL_ICON, PrsIconFactory.getImageIcon("helpIcon16x16.png"));
			this.putValue(Action.SHORT_DESCRIPTION, PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_3"));
		}

		public void actionPerformed(ActionEvent evt) {
			new PrsHelpDialog(
			 PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER"),
			 PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_TITLE"));
		}
	}

	/**
	 * Starts disabled and is switched only by refreshToolbarButtons; Ctrl+Shift+2 triggers it.
	 */
	private class EditStudentToolbarAction extends PrsAbstractAction {
		public EditStudentToolbarAction() {
			setI18nText("EDIT_STUDENT");
			setIcon("editstudent_16x16.png");
			this.setI18nToolTip("EDIT_STUDENT");
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control shift 2"));
			setEnabled(false);
		}

		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {
			Student student = getSelectedStudent();
			showStudentDialog(false, student);
		}
	}

	/**
	 * Enabled from the start; Ctrl+Shift+U opens the dialog in new mode.
	 */
	private class NewStudentToolbarAction extends PrsAbstractAction {
		public NewStudentToolbarAction() {
			setI18nText("NEW_STUDENT");
			setIcon("addstudent_16x16.png");
			this.setI18nToolTip("NEW_STUDENT");
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control shift U"));
			setEnabled(true);
		}

		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {
			Student student = new Student();
			displayNewStudentInPanel(student);
		}
	}

	/**
	 * Starts disabled and has no accelerator; refreshToolbarButtons enables it together with the
	 * edit action.
	 */
	private class DeleteStudentToolbarAction extends PrsAbstractAction {
		public DeleteStudentToolbarAction() {
			setI18nText("DELETE_STUDENT");
			setIcon("deletestudent_16x16.png");
			this.setI18nToolTip("DELETE_STUDENT");
			setEnabled(false);
		}

		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {
			if (getSelectedStudent() != null) {
				// The super qualifier calls the base class's deleteRows for every selected
				// student, and only when at least one is selected.
				OfficialRosterDialogManager.super.deleteRows(getSelectedStudents());
			}
		}
	}
}
