/*
 * Drives a StudentRosterPanel from roster table events. Clicking a row rebuilds the editing panel
 * for the selected student, and creating a new student rebuilds it blank. Each rebuild makes a
 * fresh set of actions built with that student, and the wait cursor is shown while the panel is
 * constructed. Saving adds the edited student to the roster.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.exception.DomainException;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.util.SwingThreader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class StudentRosterPanelManager extends AbstractRosterTableManager{

    private  StudentRosterPanel studentRosterPanel;

    public StudentRosterPanelManager(Roster roster,boolean official) {
        super(official);

        // Loads the roster into the inherited table, with an empty list, before the panel is
        // built, because the constructor below hands prsDefaultTablePanel to the new
        // StudentRosterPanel.
        super.updateRoster(roster, new ArrayList<>());

        // The panel starts on a blank Student, and the first action set is built with this same
        // object.
        Student selectedStudent = new Student();

        SwingThreader swingThreader = new SwingThreader(IwLearningManager.getIwLearningFrame());
        swingThreader.setWaitCursor(true);

        studentRosterPanel = new StudentRosterPanel(roster, selectedStudent, createRosterActions(true, selectedStudent ) , prsDefaultTablePanel, official);

        swingThreader.setWaitCursor(false);
        swingThreader.grabFocusSafely(studentRosterPanel);
    }

    public StudentRosterPanel getStudentRosterPanel() {
        return studentRosterPanel;
    }

    public void refresh(boolean updateListener, Student selectedStudent){
        SwingThreader swingThreader = getNewSwingThreader();
        swingThreader.setWaitCursor(true);

        this.studentRosterPanel.refreshView(roster, selectedStudent, createRosterActions(true, selectedStudent));

        swingThreader.setWaitCursor(false);
   }

    /**
     * Actions are created with the given student, so each refresh gets a set tied to the new
     * selection. No close action is supplied, so that slot is null.
     */
    private StudentPanelActions createRosterActions(boolean updatePanel, Student selectedStudent) {
        Action saveAction = new SaveStudentDialogAction(true, updatePanel, selectedStudent);
        Action deleteAction = new DeleteStudentPanelAction(true, selectedStudent);
        Action newAction = new NewStudentAction();
        return new StudentPanelActions(saveAction, deleteAction, newAction, null);
    }


    private class SaveStudentDialogAction extends SaveStudentAction {

        public SaveStudentDialogAction(boolean rosterSavable, boolean updatePanel, Student selectedStudent) {
            super(rosterSavable, updatePanel, selectedStudent);
        }


    }

    @Override
    protected void displayNewStudentInPanel(Student displayStudent) {
        refresh(true, new Student());
    }

    @Override
    protected void deleteStudent(Student student) {

    }

    @Override
    protected void deleteStudents(List<Student> selectedStudent) {

    }

    /**
     * Adds the edited student to the roster; any DomainException passes to the caller.
     */
    @Override
    protected void saveStudent(Student selectedStudent) throws DomainException {
        roster.addStudent(selectedStudent);

    }

    @Override
    protected void rowSelectionChange(boolean isAdjusting) {

    }

    /**
     * Both single and double clicks rebuild the editing panel for the row's selected student,
     * differing only in the flag passed to refresh.
     */
    @Override
    protected void singleClicked(boolean updatePanel) {
        refresh(false, getSelectedStudent());

    }

    @Override
    protected void doubleClicked() {
        refresh(true, getSelectedStudent());

    }

    /**
     * Always reports that the ID did not change.
     */
    @Override
    protected boolean hasStudentIdBeenUpdated(String origIDString) {
        return false;
    }

}
