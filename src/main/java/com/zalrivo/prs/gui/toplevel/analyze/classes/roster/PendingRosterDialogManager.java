/*
 * Manages a roster table whose students are viewed and edited in a modal dialog, and publishes the
 * toolbar's New, Edit and Delete actions over the EventBus. Table clicks and toolbar actions call
 * showStudentDialog, which builds the single StudentRosterDialog on first use and otherwise
 * reloads it with another student. Before switching students or closing, the dialog offers to save
 * unsaved edits, and unsaved edits to a stored student are reverted by reloading it. Closing runs
 * a worker that saves the pending-status roster when it is dirty, then releases the panel,
 * disposes the dialog and clears the dialog field so the next request builds a new one.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.gui.actions.CloseAction;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.ProgressBar;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.event.ButtonEventInfo;
import com.zalrivo.prs.gui.event.DeleteButtonEvent;
import com.zalrivo.prs.gui.event.EditButtonEvent;
import com.zalrivo.prs.gui.event.NewButtonEvent;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.PrsSubjectPanel;
import com.zalrivo.prs.gui.util.GuiUtils;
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

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.bushe.swing.event.EventBus;

public class PendingRosterDialogManager extends AbstractRosterTableManager {

    //// CLASS VARIABLES

    private static final Logger LOGGER = PrsLogger.getPrsLog(PendingRosterDialogManager.class);
    /**
     * Kept as fields so refreshToolbarButtons can enable or disable them; the New action needs no
     * field because nothing here changes its enabled state after construction.
     */
    private DeleteStudentToolbarAction deleteStudentToolbarAction = new DeleteStudentToolbarAction();
    private EditStudentToolbarAction editStudentToolbarAction = new EditStudentToolbarAction();
    /**
     * Wrappers carried by the toolbar refresh events, built once in the constructor around the
     * three toolbar actions.
     */
    private ButtonEventInfo newButtonInfo;
    private ButtonEventInfo editButtonInfo;
    private ButtonEventInfo deleteButtonInfo;

    /**
     * The one student dialog, or null when none exists; set back to null when the dialog's close
     * cleanup finishes.
     */
    private StudentRosterDialog dialog;
    /**
     * Id of the student last shown or checked; it starts empty, so the first check against any
     * non-empty id reports a change.
     */
    private String oldStudentId = "";

    /**
     * Save action of the student the dialog currently shows, replaced each time the dialog builds
     * its actions; null until a dialog is first created.
     */
    private SaveStudentDialogAction thisSaveStudentDialogAction;

    /** Whether the previous student was saved when the dialog was last closed. */
    private boolean updateStudent = false;

    //// CTOR

    public PendingRosterDialogManager() {
        super(false);
        newButtonInfo = new ButtonEventInfo(new NewStudentToolbarAction());
        editButtonInfo = new ButtonEventInfo(editStudentToolbarAction);
        deleteButtonInfo = new ButtonEventInfo(deleteStudentToolbarAction);
    }

    //// PUBLIC METHODS

    public void showStudentDialog(boolean newStudent, Student student) {
        if (student != null) {
            oldStudentId = student.getStudentID();
            SwingThreader swingThreader = getNewSwingThreader();
            swingThreader.setWaitCursor(true);
            if (dialog == null) {
                dialog = new StudentRosterDialog(newStudent, student);
                dialog.setVisible(true);
            }
            else {
                dialog.refresh(newStudent, student);
            }
            swingThreader.setWaitCursor(false);
        }
        else {
            if (dialog != null) {
                dialog.refresh(newStudent, student);
            }
        }
    }

    @Override
    public boolean hasStudentIdBeenUpdated(String studentId) {
        boolean hasBeenUpdated = !StringUtils.equalsIgnoreCase(oldStudentId, studentId);
        oldStudentId = studentId;
        return hasBeenUpdated;
    }

    /**
     * Each refresh event carries its action wrapper and the same refresh string, so EventBus
     * listeners can update the matching toolbar button.
     */
    protected void fireRefreshEditButtonEvent() {
        EventBus.publish(new EditButtonEvent(this, editButtonInfo, "PRSCLASS_TOOLBAR_REFRESH"));
    }

    protected void fireRefreshDeleteButtonEvent() {
        EventBus.publish(new DeleteButtonEvent(this, deleteButtonInfo, "PRSCLASS_TOOLBAR_REFRESH"));
    }

    protected void fireRefreshNewButtonEvent() {
        EventBus.publish(new NewButtonEvent(this, newButtonInfo, "PRSCLASS_TOOLBAR_REFRESH"));
    }

    /**
     * Edit and Delete follow the row selection while New keeps its constructor state; the events
     * are published after the flags change, so a listener reading the wrapped actions sees the new
     * state.
     */
    public void refreshToolbarButtons(boolean rowSelected) {
        editStudentToolbarAction.setEnabled(rowSelected);
        deleteStudentToolbarAction.setEnabled(rowSelected);
        fireRefreshEditButtonEvent();
        fireRefreshDeleteButtonEvent();
        fireRefreshNewButtonEvent();
    }

    @Override
    protected void displayNewStudentInPanel(Student newStudent) {
        showStudentDialog(true, new Student());
    }

    @Override
    protected void deleteStudent(Student student) {
        try {
            PrsClassRepository.deleteStudent(roster, student);
        } catch (PersistenceException e) {
            LOGGER.log(Level.SEVERE, "Save student error: student is not storable.", e);
        }
    }

    @Override
    protected void deleteStudents(List<Student> students) {
        for (Student student : students) {
            deleteStudent(student);
        }
    }

    @Override
    protected void saveStudent(Student student) {
        try {
            Repository.saveWithCommit(student);
            super.refreshTable();
        } catch (PersistenceException e) {
            LOGGER.log(Level.SEVERE, "Save student error: student is not storeable.", e);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while selecting and displaying a newly saved student.", e);
        }
    }

    @Override
    protected void rowSelectionChange(boolean rowSelected) {
    }

    @Override
    protected void singleClicked(boolean rowSelected) {
        if (dialog != null) {
            if (thisSaveStudentDialogAction.isEnabled()) {
                dialog.savePreviousStudent();
            }
        }
        refreshToolbarButtons(rowSelected);
        if (dialog != null && dialog.isVisible()) {
            showStudentDialog(false, getSelectedStudent());
        }
    }

    @Override
    protected void doubleClicked() {
        showStudentDialog(false, getSelectedStudent());
    }

    /**
     * Commits the roster's pending-status container and logs any failure without rethrowing; in
     * this class it runs only from the close cleanup, and only when the roster is dirty.
     */
    protected void saveRoster() {
        try {
            Repository.saveWithCommit(roster.getPendingStatusRosterContainer());
        } catch (PersistenceException e) {
            LOGGER.log(Level.SEVERE, "Failed to save roster.", e);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while selecting and displaying a newly saved student.", e);
        }
    }

    //// INNER CLASSES

    private class SaveStudentDialogAction extends SaveStudentAction {

        public SaveStudentDialogAction(boolean enabled, boolean newStudent, Student student) {
            super(enabled, newStudent, student);
        }
    }

    private class CloseDialogAction extends CloseAction {

        /**
         * Offers to save edits to the shown student; when they are not saved, reloading the
         * selected student reverts the previous one. dispose then fires windowClosed, which runs
         * the listener's cleanup and saves the roster when needed.
         */
        public void actionPerformed(ActionEvent evt) {
            updateStudent = dialog.savePreviousStudent();
            if (!updateStudent) {
                dialog.refresh(false, getSelectedStudent());
                System.out.println("!updateStudent: refresh");
            }
            dialog.dispose();
        }
    }

    private class StudentRosterDialog extends JDialog {

        private StudentRosterPanel studentRosterPanel;
        private Student previousStudent;    // To handle "goto previousStudent" stuff


        /**
         * Builds the modal dialog owned by the analyze main frame, sized from the enclosing
         * subject panel and centred on screen, with its New action disabled.
         */
        public StudentRosterDialog(boolean newStudent, Student student) throws HeadlessException {

            super(IwLearningManager.getAnalyzeMainFrame(), true);

            previousStudent = student;
            setSize(deriveDialogSizeFromPrsSubjectPanel());

            StudentPanelActions rosterActions = createRosterActions(newStudent, student);

            rosterActions.getNewAction().setEnabled(false);


            studentRosterPanel = new StudentRosterPanel(roster, student, rosterActions, prsDefaultTablePanel, false);

            GuiUtils.setScreenCenterLocation(this);
            getContentPane().add(studentRosterPanel);

            // With DO_NOTHING_ON_CLOSE, the window's close button neither hides nor disposes the
            // dialog; DialogClosingListener handles the close instead.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            addWindowListener();
            new SwingThreader(IwLearningManager.getIwLearningFrame()).grabFocusSafely(studentRosterPanel);
        }

        /**
         * Uses the size of the subject panel that contains the roster table, shrunk by 5 and 11
         * pixels, so 800x700 gives 795x689; when the table is not inside such a panel, falls back
         * to 650x600.
         */
        private Dimension deriveDialogSizeFromPrsSubjectPanel() {

            Container prsSubjectPanel = SwingUtilities.getAncestorOfClass(PrsSubjectPanel.class, prsDefaultTablePanel);

            if (prsSubjectPanel != null) {

                Dimension prsSubjectSize = prsSubjectPanel.getSize();
                return new Dimension(prsSubjectSize.width - 5, prsSubjectSize.height - 11);
            }
            else {
                return new Dimension(650, 600);
            }
        }

        /**
         * Builds a fresh action set for the given student and replaces the manager's
         * thisSaveStudentDialogAction, so singleClicked always checks the save action of the
         * student now shown. The New action is disabled before the set is returned.
         */
        private StudentPanelActions createRosterActions(boolean newStudent, Student student) {

            final boolean stayEnabled = true;

            thisSaveStudentDialogAction = new SaveStudentDialogAction(stayEnabled, newStudent, student);
            NewStudentAction thisNewStudentAction = new NewStudentAction();
            thisNewStudentAction.setEnabled(false);

            return new StudentPanelActions(
                    thisSaveStudentDialogAction, new DeleteStudentPanelAction(stayEnabled, student),
                    thisNewStudentAction,
                    new CloseDialogAction()
            );
        }

        /**
         * Reverting comes first, while previousStudent still holds the student that was shown, and
         * only then is the panel rebound to the new student with new actions.
         */
        public void refresh(boolean newStudent, Student student) {
            refreshPreviousStudent(student);
            studentRosterPanel.refreshView(roster, student, createRosterActions(newStudent, student));
        }

        /**
         * Only a student already stored in the database is reloaded, dropping its unsaved edits; a
         * new, unsaved student has nothing to reload and is simply replaced.
         */
        private void refreshPreviousStudent(Student currentStudent) {
            if ((previousStudent != null) && previousStudent.isStoredInDB()) {
                previousStudent.refresh();      // Revert student back to previous data
            }
            previousStudent = currentStudent;
        }
        private void addWindowListener() {
            DialogClosingListener closingListener = new DialogClosingListener();
            this.addWindowListener(closingListener);
        }

        /**
         * Returns true only when the panel reports changes, its Save button is enabled and the
         * user answers Yes; after Yes the result is true even if clicking Save throws, since that
         * exception is caught here. Every other case returns false without saving.
         */
        public boolean savePreviousStudent() {
            if (studentRosterPanel.isStudentUpdated()) {
                if (studentRosterPanel.isEnabledSaveButton()) {
                    int choice = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_SAVE_STUDENT"),
                        PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_SAVE_STUDENT_TEXT"),
                        0,
                        true);
                    if (choice == JOptionPane.YES_OPTION) {
                        try {
                            studentRosterPanel.clickSaveButton();
                        } catch (Exception ex) {
                            System.out.println("error saving student");
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * windowClosing and windowClosed both start the same cleanup.
         */
        private class DialogClosingListener extends WindowAdapter {

            @Override
            public void windowClosing(WindowEvent e) {
                cleanUpAfterClose();
            }

            private void cleanUpAfterClose() {
                // Kept so the worker can remove this listener from the dialog when it finishes.
                final DialogClosingListener enclosingListener = this;
                SwingThreader swingThreader = new SwingThreader(IwLearningManager.getIwLearningFrame());

                // A one-element array lets the anonymous worker set the progress bar, since a
                // captured local variable cannot be reassigned.
                final ProgressBar[] progressDialog = new ProgressBar[1];

                swingThreader.setWaitCursor(true);

                // Offer to save the previous student, then save the roster if it changed

                SwingWorker swingWorker = new SwingWorker("PendingRosterDialogManager.cleanUpAfterClose") {

                    @Override
                    public Object construct() {
                        updateStudent = savePreviousStudent();

                        // If the student was not saved, revert the previous student

                        if (!updateStudent && (previousStudent != null)) {
                            previousStudent.refresh();
                            previousStudent = null;
                        }

                        // The progress bar is only created here, so finished kills it only after a
                        // roster save has run.
                        if (roster.isDirty()) {
                            progressDialog[0] = new ProgressBar(PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_3"),
                                    PrsResourceBundle.getString("OFFICIAL_ROSTER_DIALOG_MANAGER_2"),
                                    50, true, 1);
                            progressDialog[0].updateProgress();
                            saveRoster();
                        }

                        return null;
                    }

                    @Override
                    public void finished() {

                        studentRosterPanel.release();
                        // The listener is removed before dispose, so the windowClosed event that
                        // dispose fires does not start the cleanup again; setting dialog to null
                        // makes the next showStudentDialog build a new dialog.
                        removeWindowListener(enclosingListener);
                        StudentRosterDialog.this.dispose();
                        studentRosterPanel = null;
                        dialog = null;
                        swingThreader.setWaitCursor(false);
                        if (progressDialog[0] != null) {
                            progressDialog[0].kill();
                        }
                    }
                };
                // The dialog is emptied and disabled before the worker starts, so it takes no
                // further input while the saves run.
                removeAll();
                setEnabled(false);
                swingWorker.start();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                cleanUpAfterClose();
            }
        }
    }


    /**
     * Starts disabled until refreshToolbarButtons enables it for a selected row; it opens the
     * dialog in edit mode for the selected student.
     */
    private class EditStudentToolbarAction extends PrsAbstractAction {
        public EditStudentToolbarAction() {
            setI18nText("EDIT_STUDENT");
            setIcon("editstudent_16x16.png");
            setI18nToolTip("EDIT_STUDENT");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            showStudentDialog(false, getSelectedStudent());
        }
    }

    /**
     * Enabled from the start; it opens the dialog on a blank student.
     */
    private class NewStudentToolbarAction extends PrsAbstractAction {
        public NewStudentToolbarAction() {
            setI18nText("NEW_STUDENT");
            setIcon("addstudent_16x16.png");
            setI18nToolTip("NEW_STUDENT");
            setEnabled(true);
        }

        public void actionPerformed(ActionEvent e) {
            Student student = new Student();
            displayNewStudentInPanel(student);
        }
    }

    /**
     * Starts disabled until a row is selected; it does nothing when no student is selected and
     * otherwise passes the selection to deleteRow.
     */
    private class DeleteStudentToolbarAction extends PrsAbstractAction {

        public DeleteStudentToolbarAction() {
            setI18nText("DELETE_STUDENT");
            setIcon("deletestudent_16x16.png");
            setI18nToolTip("DELETE_STUDENT");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            Student student = getSelectedStudent();
            if (null != student) {
                PendingRosterDialogManager.this.deleteRow(getSelectedStudent());
            }
        }
    }
}
