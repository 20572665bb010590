/*
 * Drives a RosterManager shown for one class, Geology, whose only student, Lee, starts on the
 * pending roster. The tests lock the roster and try to move students, publish a student ID change
 * on the EventBus, merge pending students into official ones by student ID, delete pending
 * students, and import another class's roster through ImportRosterWizard, first merging and then
 * overwriting. The data set lives in a temporary home folder. Classes are built in memory and
 * saved through PrsClassRepository where the wizard needs to read them.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import static com.zalrivo.prs.gui.toplevel.analyze.GuiDriver.*;
import static org.junit.Assert.*;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.ImportRosterFromType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.PrsClassRepository;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.bushe.swing.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The class roster view: moving pending students, locking the roster, and a student ID change
 * reaching the class's sessions.
 */
public class RosterManagerTest {

    /**
     * These fields are shared by setUp and the tests: roster is the class's own Roster, and lee is
     * the pending student that the tests move, update or merge.
     */
    private PrsClass prsClass;
    private Roster roster;
    private RosterManager manager;
    private Student lee;

    @Before
    public void setUp() throws Exception {
        File home = Files.createTempDirectory("prs-rostermanager").toFile();
        // Setting user.home to the temporary folder keeps anything stored under the home folder
        // out of the real one.
        System.setProperty("user.home", home.getPath());
        DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
        prsClass = new PrsClass(null, "Geology");
        roster = prsClass.getRoster();
        lee = new Student("Ann", "Lee");
        lee.setStudentID("1");
        lee.setClickerID("AA");
        lee.setClickerType(ClickerType.PRS_RF);
        // Lee goes onto the pending list, not the official one, so the move and merge tests have
        // something to act on.
        roster.addStudentsToPendingStatusRoster(Arrays.asList(lee));
        // The manager is built and filled through onEdt, like the other Swing work in these tests.
        onEdt(new Runnable() {
            public void run() {
                manager = new RosterManager();
                manager.updateGUI(prsClass);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The roster and sessions are saved on workers; let them finish before the data set closes.
        Thread.sleep(500);
        DB.close(false);
    }

    /**
     * Finds a button by its tool tip, taking the text from the resource bundle for the given key.
     * If no button matches, it fails and names the key.
     */
    private AbstractButton byToolTip(String key) {
        for (Component c : all(manager.getMasterView())) {
            if (c instanceof AbstractButton && PrsResourceBundle.getString(key).equals(((AbstractButton) c).getToolTipText())) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no button " + key);
    }

    @Test
    public void lockedRosterRefusesMovesUntilUnlocked() throws Exception {
        // The lock check box is found by the label under ROSTER_PANEL_2. Clicking it sets the
        // roster's locked flag.
        final JCheckBox lock = (JCheckBox) find(manager.getMasterView(), PrsResourceBundle.getString("ROSTER_PANEL_2"));
        onEdt(new Runnable() {
            public void run() {
                lock.doClick();
            }
        });
        assertTrue(roster.getLocked());
        final AbstractButton moveAll = byToolTip("ROSTER_MOVE_ALL_STUDENTS_TO_OFFICIAL_ROSTER");
        // While the roster is locked, Move All opens a warning instead of moving anyone. The
        // warning's first button closes it, and Lee stays pending.
        later(new Runnable() {
            public void run() {
                moveAll.doClick();
            }
        });
        final AbstractButton close = first(waitForDialog(PrsResourceBundle.getString("GLOBAL_WARNING")), AbstractButton.class);
        onEdt(new Runnable() {
            public void run() {
                close.doClick();
            }
        });
        assertEquals(1, roster.getPendingStatusRosterStudentList().size());

        // After unlocking, Move All asks for confirmation under ROSTER_MANAGER_1, and Yes moves
        // Lee onto the official list.
        onEdt(new Runnable() {
            public void run() {
                lock.doClick();
            }
        });
        later(new Runnable() {
            public void run() {
                moveAll.doClick();
            }
        });
        click(waitForDialog(PrsResourceBundle.getString("ROSTER_MANAGER_1")), "Yes");
        // The empty runnable only makes the test wait its turn behind the work queued by the Yes
        // click, before the roster is checked.
        onEdt(new Runnable() {
            public void run() {
            }
        });
        assertEquals(Arrays.asList(lee), roster.getStudentList());
    }

    @Test
    public void changedStudentIdReachesTheSessions() throws Exception {
        // The response carries clicker AA and student ID 1, the same values as Lee, so it is Lee's
        // response before his ID changes.
        Question question = new Question("Q1");
        PolledQuestion pq = new PolledQuestion(question, 1, false);
        Response response = new Response("AA", "A", ClickerType.PRS_RF);
        response.setStudentID("1");
        pq.addResponse(response);
        Session session = new Session(SessionType.PARTICIPATION, "Mon", roster);
        session.addQuestion(pq);
        prsClass.addSession(prsClass.getActiveSubject(), session);

        // Lee's ID changes from 1 to 11, and the change is published as an UpdateEvent named
        // RosterStudentIdUpdate. The assert expects the response stored inside the session to
        // follow it from 1 to 11.
        lee.setStudentID("11");
        EventBus.publish(new UpdateEvent(roster, lee, "RosterStudentIdUpdate"));
        onEdt(new Runnable() {
            public void run() {
            }
        });
        assertEquals("11", response.getStudentID());
    }

    @Test(timeout = 30000)
    public void pendingStudentsMergeByStudentIdAndAreDeleted() throws Exception {
        // Kim is on the official list with ID 01 and clicker ZZ, while Lee is pending with ID 1
        // and clicker AA. The merge button is expected to treat them as one student, give Kim
        // clicker AA and empty the pending list.
        Student kim = new Student("Kim", "Lee");
        kim.setStudentID("01");
        kim.setClickerID("ZZ");
        roster.addStudents(Arrays.asList(kim));
        onEdt(() -> byToolTip("IMPORT_ROSTER_PANEL_OVERWRITE_MERGE_CREATE_ROSTER").doClick());
        assertEquals("AA", kim.getClickerID());
        assertTrue(roster.getPendingStatusRosterStudentList().isEmpty());
        // Both tables show the merge at once: Kim with the clicker AA, no pending row.
        StringBuilder tables = new StringBuilder();
        // Every table in the view is turned into text, one line per row with each cell followed by
        // |. The regex accepts only a single line containing a cell AA that comes after another
        // cell. So Kim's official row shows the new clicker, and the pending table has no rows.
        onEdt(() -> all(manager.getMasterView()).stream().filter(c -> c instanceof JTable).forEach(c -> {
            JTable table = (JTable) c;
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    tables.append(table.getValueAt(row, column)).append('|');
                }
                tables.append('\n');
            }
        }));
        assertTrue(tables.toString(), tables.toString().matches("[^\n]*\\|AA\\|[^\n]*\n"));

        Student day = new Student("Bo", "Day");
        day.setClickerID("BB");
        day.setClickerType(ClickerType.PRS_RF);
        roster.addStudentsToPendingStatusRoster(Arrays.asList(day));
        // Official and pending lists both have a Delete All button; take the pending one.
        AbstractButton deleteAll = (AbstractButton) all(manager.getMasterView()).stream().filter(c -> c instanceof AbstractButton
                && String.valueOf(((AbstractButton) c).getAction()).contains("DeleteAllPendingAction")).findFirst().get();
        later(() -> deleteAll.doClick());
        click(waitForDialog(PrsResourceBundle.getString("ROSTER_MANAGER_4")), "Yes");
        // The deletion may end after the dialog has closed, so the test polls every 50 ms until
        // the pending list is empty. The 30 s timeout stops the test if it never empties.
        while (!roster.getPendingStatusRosterStudentList().isEmpty()) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(kim), roster.getStudentList());
    }

    @Test(timeout = 30000)
    public void rosterImportedFromAnotherClassMergesThenOverwrites() throws Exception {
        // Mining has Day (ID 2) and Ray (ID 7). Geology has Kay (3) and Old (7). The merge is
        // expected to replace Old with Ray, since they share ID 7, and to keep Kay, giving Kay,
        // Day, Ray. The overwrite is expected to leave only Day, Ray.
        PrsClass source = new PrsClass(null, "Mining");
        Student day = new Student("Bo", "Day");
        day.setStudentID("2");
        Student ray = new Student("Al", "Ray");
        ray.setStudentID("7");
        source.getRoster().addStudents(Arrays.asList(day, ray));
        Student old = new Student("Ed", "Old");
        old.setStudentID("7");
        Student kay = new Student("Kay", "Kay");
        kay.setStudentID("3");
        roster.addStudents(Arrays.asList(kay, old));
        // Both classes are stored before the wizard runs, so it can read them from the data set.
        PrsClassRepository.save(source);
        PrsClassRepository.save(prsClass);
        importFromMining(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVRWRITE_2"));
        assertEquals(Arrays.asList("Kay", "Day", "Ray"), lastNames());
        importFromMining(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVRWRITE_1"));
        assertEquals(Arrays.asList("Day", "Ray"), lastNames());
    }

    /**
     * Opens the import wizard for Geology, chooses an existing class as the source, passes two
     * pages with Next and picks the given action. Finish goes through later because it brings up
     * the Import Complete message, which OK closes. The method returns only after the wizard
     * window has gone, polling every 50 ms.
     */
    private void importFromMining(String action) throws Exception {
        later(() -> new ImportRosterWizard(new JFrame(), 0, prsClass));
        JDialog wizard = waitForDialog(PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_1"));
        click(wizard, ImportRosterFromType.EXISTING_CLASS.toString());
        click(wizard, "Next >");
        click(wizard, "Next >");
        click(wizard, action);
        AbstractButton finish = (AbstractButton) find(wizard, PrsResourceBundle.getString("ANSWER_KEY_WIZARD_MANAGER_1"));
        later(() -> finish.doClick());
        click(waitForDialog("Import Complete"), "OK");
        while (wizard.isShowing()) {
            Thread.sleep(50);
        }
    }

    /**
     * Returns the last names on the official roster in list order, which the asserts compare
     * exactly, order included.
     */
    private List<String> lastNames() {
        List<String> names = new ArrayList<String>();
        for (Student student : roster.getStudentList()) {
            names.add(student.getLastName());
        }
        return names;
    }
}
