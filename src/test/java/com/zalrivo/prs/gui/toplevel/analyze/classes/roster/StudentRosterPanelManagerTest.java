/*
 * Tests StudentRosterPanelManager over the roster of a new PrsClass. Each test fills the student
 * form through the fields' label keys and reads whether Save is enabled before clicking it. A save
 * must show up both in the Roster and in the manager's table model. Deleting selects a table row,
 * loads it into the form with singleClicked and then confirms Delete.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import static com.zalrivo.prs.gui.toplevel.analyze.GuiDriver.*;
import static org.junit.Assert.*;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Adding, editing and deleting students through the roster editor the New Class wizard embeds,
 * with the student form's checks.
 */
public class StudentRosterPanelManagerTest {

    private Roster roster;
    private StudentRosterPanelManager manager;

    @Before
    public void setUp() throws Exception {
        // Setting user.home to the temporary folder keeps anything stored under the home folder
        // out of the real one.
        File home = Files.createTempDirectory("prs-students").toFile();
        System.setProperty("user.home", home.getPath());
        DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
        roster = new PrsClass(false).getRoster();
        manager = new StudentRosterPanelManager(roster, true);
    }

    @After
    public void tearDown() throws Exception {
        DB.close(false);
    }

    /**
     * Types all four fields every time, with the first name always Ann, so each call replaces
     * whatever the form held before.
     */
    private void fill(String last, String id, String clicker) throws Exception {
        StudentRosterPanel panel = manager.getStudentRosterPanel();
        type(panel, "GLOBAL_LASTNAME", last);
        type(panel, "GLOBAL_FIRSTNAME", "Ann");
        type(panel, "GLOBAL_STUDENTID", id);
        type(panel, "GLOBAL_CLICKERID", clicker);
    }

    /**
     * Whether Save is enabled stands in for the form's checks: enabled means the student as typed
     * would be accepted.
     */
    private boolean canSave() {
        return find(manager.getStudentRosterPanel(), PrsResourceBundle.getString("GLOBAL_SAVE")).isEnabled();
    }

    @Test
    public void savesValidStudentsOnlyAndDeletesThem() throws Exception {
        fill("Lee", "42", "1A2B3C");
        assertTrue(canSave());
        click(manager.getStudentRosterPanel(), PrsResourceBundle.getString("GLOBAL_SAVE"));
        assertEquals(1, roster.getStudentList().size());
        assertEquals(1, manager.getRosterTableModel().getRowCount());

        // The form is blank again; an empty last name and a clicker ID in use are refused.
        fill("", "43", "1a2b3c");
        assertFalse(canSave());
        // With Day as the last name, Save stays off because 1a2b3c differs from the saved 1A2B3C
        // only in case, so the clicker check ignores case.
        fill("Day", "43", "1a2b3c");
        assertFalse(canSave());
        // A clicker ID not yet in use, together with ID 043, makes the form valid.
        fill("Day", "043", "FFEEDD");
        assertTrue(canSave());
        click(manager.getStudentRosterPanel(), PrsResourceBundle.getString("GLOBAL_SAVE"));
        assertEquals(2, roster.getStudentList().size());

        // Select the first row, then delete the student the form shows, confirming.
        final JTable table = manager.getPrsDefaultTablePanel().getTable();
        onEdt(new Runnable() {
            public void run() {
                // singleClicked(true) loads the selected row into the form, and the form's student
                // is the one Delete removes.
                table.setRowSelectionInterval(0, 0);
                manager.singleClicked(true);
            }
        });
        final AbstractButton delete = (AbstractButton) find(manager.getStudentRosterPanel(), PrsResourceBundle.getString("DELETE_STUDENT"));
        // Delete opens a confirmation dialog under ROSTER_MANAGER_4, so the click goes through
        // later and the test answers the dialog with Yes.
        later(new Runnable() {
            public void run() {
                delete.doClick();
            }
        });
        click(waitForDialog(PrsResourceBundle.getString("ROSTER_MANAGER_4")), "Yes");
        // The empty runnable only makes the test wait behind the work queued by the Yes click,
        // before the counts are read.
        onEdt(new Runnable() {
            public void run() {
            }
        });
        // One student is left, and the roster and the table model agree.
        assertEquals(1, roster.getStudentList().size());
        assertEquals(1, manager.getRosterTableModel().getRowCount());
    }
}
