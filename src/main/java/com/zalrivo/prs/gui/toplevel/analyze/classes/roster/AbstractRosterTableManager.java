/*
 * Base manager for a roster table, official or pending, that wraps a RosterTableModel in a
 * PrsDefaultTablePanel and forwards selection changes, single clicks and double clicks to its
 * subclass. Rows are filled from a Roster and a student list, and deletion asks for confirmation,
 * then removes from the table, the roster and storage in that order. The inner actions for the
 * student form beside the table call the subclass hooks to save, delete and show students.
 * updateRoster must run before any delete, because deletion uses the roster it stores.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.exception.DomainException;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.util.SwingThreader;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.EventBus;

/**
 * A roster table (official or pending) and the actions of the student form beside it. Subclasses
 * decide how a student is stored, deleted and shown.
 */
public abstract class AbstractRosterTableManager {

    /**
     * Set only by updateRoster; deleteRow and deleteRows read it.
     */
    protected Roster roster;
    protected PrsDefaultTablePanel prsDefaultTablePanel;
    private final RosterTableModel rosterTableModel;

    /**
     * The official flag is passed straight to the table model, which decides which roster it
     * shows.
     */
    public AbstractRosterTableManager(boolean official) {
        rosterTableModel = new RosterTableModel(official);
        prsDefaultTablePanel = new PrsDefaultTablePanel(rosterTableModel);
        final JTable table = prsDefaultTablePanel.getTable();
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips events while the selection is still being dragged, so the subclass hears
                // one call per finished change.
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChange(table.getSelectedRow() >= 0);
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Swing reports a double click as a click with count 1 followed by one with count
                // 2, so a double click also runs singleClicked first.
                if (e.getClickCount() == 1) {
                    singleClicked(table.getSelectedRow() >= 0);
                } else if (e.getClickCount() == 2 && table.getSelectedRow() >= 0) {
                    doubleClicked();
                }
            }
        });
    }

    public PrsDefaultTablePanel getPrsDefaultTablePanel() {
        return prsDefaultTablePanel;
    }

    public RosterTableModel getRosterTableModel() {
        return rosterTableModel;
    }

    /**
     * Shows the given students of the roster in place of the rows shown so far.
     */
    public void updateRoster(Roster roster, List<Student> students) {
        // The roster is stored and given to the model before the rows are replaced, so the new
        // rows belong to that roster.
        this.roster = roster;
        rosterTableModel.setRoster(roster);
        rosterTableModel.removeAllStudentRows();
        rosterTableModel.addRows(students, true);
    }

    public void addStudent(Student student) {
        rosterTableModel.addRow(student);
    }

    public void addStudents(List<Student> students) {
        rosterTableModel.addRows(students, true);
    }

    /**
     * @return the student of the selected row, or null when no row is selected
     */
    public Student getSelectedStudent() {
        JTable table = prsDefaultTablePanel.getTable();
        int row = table.getSelectedRow();
        // A negative index means no row is selected.
        if (row < 0) {
            return null;
        }
        // Converts the view row of the possibly sorted table to the row of the underlying model;
        // with the table sorted, view row 0 may be model row 3, and without the conversion the
        // wrong student would be returned.
        return rosterTableModel.getStudentForRowIndex(TableModelWrapperUtils.getActualRowAt(table.getModel(), row));
    }

    public List<Student> getSelectedStudents() {
        JTable table = prsDefaultTablePanel.getTable();
        List<Student> students = new ArrayList<Student>();
        // Gives an empty list when nothing is selected, converting each view row as above.
        for (int row : table.getSelectedRows()) {
            students.add(rosterTableModel.getStudentForRowIndex(TableModelWrapperUtils.getActualRowAt(table.getModel(), row)));
        }
        return students;
    }

    /**
     * After confirmation the student leaves the table and the roster, and the subclass deletes
     * it from storage.
     */
    public void deleteRow(Student student) {
        // Nothing changes unless the user answers Yes.
        if (confirmDelete()) {
            rosterTableModel.removeStudentRow(student);
            roster.removeFromEitherRoster(student);
            deleteStudent(student);
        }
    }

    public void deleteRows(List<Student> students) {
        // An empty list asks nothing; otherwise one confirmation covers every student in the list.
        if (!students.isEmpty() && confirmDelete()) {
            rosterTableModel.removeRows(students);
            for (Student student : students) {
                roster.removeFromEitherRoster(student);
            }
            // The subclass deletes the whole list from storage in one call.
            deleteStudents(students);
        }
    }

    private boolean confirmDelete() {
        // Any answer other than Yes, including closing the dialog, counts as No.
        return PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("ROSTER_MANAGER_4"),
                PrsResourceBundle.getString("ROSTER_MANAGER_8"), JOptionPane.YES_NO_OPTION, true) == JOptionPane.YES_OPTION;
    }

    public void refreshTable() {
        // Tells the table all rows may have changed, so every row is redrawn.
        rosterTableModel.fireTableDataChanged();
    }

    public SwingThreader getNewSwingThreader() {
        // A new threader on every call, each tied to this table panel.
        return new SwingThreader(prsDefaultTablePanel);
    }

    protected abstract boolean hasStudentIdBeenUpdated(String studentId);

    protected abstract void displayNewStudentInPanel(Student student);

    protected abstract void deleteStudent(Student student);

    protected abstract void deleteStudents(List<Student> students);

    protected abstract void saveStudent(Student student) throws DomainException;

    protected abstract void rowSelectionChange(boolean rowSelected);

    protected abstract void singleClicked(boolean rowSelected);

    protected abstract void doubleClicked();

    /**
     * Saves the student shown in the form. A new student joins the table and the form is cleared
     * for the next one; a changed student ID of a known student is announced so sessions follow.
     */
    public class SaveStudentAction extends PrsAbstractAction {
        private final Student student;
        private final boolean newStudent;

        public SaveStudentAction(boolean enabled, boolean newStudent, Student student) {
            this.student = student;
            this.newStudent = newStudent;
            setI18nText("GLOBAL_SAVE");
            setIcon("save_16x16.png");
            setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Computed before saveStudent runs, so the answer reflects the state before this
                // save.
                boolean idUpdated = hasStudentIdBeenUpdated(student.getStudentID());
                // If this throws, the table, the form and the event are left untouched and the
                // error dialog below shows the message.
                saveStudent(student);
                if (newStudent) {
                    addStudent(student);
                    displayNewStudentInPanel(student);
                } else {
                    // An existing student's row is redrawn in place rather than added again.
                    rosterTableModel.updateRow(student);
                    if (idUpdated) {
                        // Published only for an existing student whose ID changed; a new student
                        // never triggers it.
                        EventBus.publish(new UpdateEvent(this, student, "RosterStudentIdUpdate"));
                    }
                }
            } catch (DomainException de) {
                PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("GLOBAL_SAVE"), de.getMessage(), true);
            }
        }
    }

    /**
     * Deletes the student shown in the form and clears the form.
     */
    public class DeleteStudentPanelAction extends PrsAbstractAction {
        private final Student student;

        public DeleteStudentPanelAction(boolean enabled, Student student) {
            this.student = student;
            setI18nText("DELETE_STUDENT");
            setIcon("deletestudent_16x16.png");
            setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent e) {
            // Only a student shown in the table is offered for deletion, which asks for
            // confirmation.
            if (rosterTableModel.getRowIndexFor(student) >= 0) {
                deleteRow(student);
            }
            // Checked again after the delete: after Yes, or for a student that was never in the
            // table, the form is cleared; after No the student stays in the form.
            if (rosterTableModel.getRowIndexFor(student) < 0) {
                displayNewStudentInPanel(new Student());
            }
        }
    }

    /**
     * Clears the form for a new student.
     */
    public class NewStudentAction extends PrsAbstractAction {
        public NewStudentAction() {
            setI18nText("NEW_STUDENT");
            setIcon("addstudent_16x16.png");
        }

        /**
         * A blank Student in the form means the next save adds a new row.
         */
        public void actionPerformed(ActionEvent e) {
            displayNewStudentInPanel(new Student());
        }
    }
}
