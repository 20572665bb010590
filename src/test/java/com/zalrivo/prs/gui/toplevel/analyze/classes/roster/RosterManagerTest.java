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
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.bushe.swing.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The class roster view: moving pending students, locking the roster, and a student ID change
 * reaching the class's sessions.
 */
public class RosterManagerTest {

    private PrsClass prsClass;
    private Roster roster;
    private RosterManager manager;
    private Student lee;

    @Before
    public void setUp() throws Exception {
        File home = Files.createTempDirectory("prs-rostermanager").toFile();
        System.setProperty("user.home", home.getPath());
        DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
        prsClass = new PrsClass(null, "Geology");
        roster = prsClass.getRoster();
        lee = new Student("Ann", "Lee");
        lee.setStudentID("1");
        lee.setClickerID("AA");
        lee.setClickerType(ClickerType.PRS_RF);
        roster.addStudentsToPendingStatusRoster(Arrays.asList(lee));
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
        final JCheckBox lock = (JCheckBox) find(manager.getMasterView(), PrsResourceBundle.getString("ROSTER_PANEL_2"));
        onEdt(new Runnable() {
            public void run() {
                lock.doClick();
            }
        });
        assertTrue(roster.getLocked());
        final AbstractButton moveAll = byToolTip("ROSTER_MOVE_ALL_STUDENTS_TO_OFFICIAL_ROSTER");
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
        onEdt(new Runnable() {
            public void run() {
            }
        });
        assertEquals(Arrays.asList(lee), roster.getStudentList());
    }

    @Test
    public void changedStudentIdReachesTheSessions() throws Exception {
        Question question = new Question("Q1");
        PolledQuestion pq = new PolledQuestion(question, 1, false);
        Response response = new Response("AA", "A", ClickerType.PRS_RF);
        response.setStudentID("1");
        pq.addResponse(response);
        Session session = new Session(SessionType.PARTICIPATION, "Mon", roster);
        session.addQuestion(pq);
        prsClass.addSession(prsClass.getActiveSubject(), session);

        lee.setStudentID("11");
        EventBus.publish(new UpdateEvent(roster, lee, "RosterStudentIdUpdate"));
        onEdt(new Runnable() {
            public void run() {
            }
        });
        assertEquals("11", response.getStudentID());
    }
}
