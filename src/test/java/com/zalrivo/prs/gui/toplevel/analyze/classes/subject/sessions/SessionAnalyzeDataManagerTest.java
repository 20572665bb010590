/*
 * Builds a Chemistry class with two students and one unassigned session, then drives
 * SessionAnalyzeDataManager and its SessionPanel. The first test opens the session data view,
 * edits Day's response with a double click, and switches the question in and out of the mark. The
 * second merges two sessions with MergeWizard, moves one to a new subject with MoveSessionDialog,
 * and deletes one. Row selection goes through select, which calls manager.setSelected after
 * changing the table. Every mark can be traced from the fixed session built by session().
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import static com.zalrivo.prs.gui.toplevel.analyze.GuiDriver.*;
import static org.junit.Assert.*;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.mergeWizard.MergeWizard;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A class's sessions as the Sessions tab shows them: view, edit a response, include a question in
 * the mark, merge, move and delete.
 */
public class SessionAnalyzeDataManagerTest {

    private PrsClass prsClass;
    private Student lee;
    private Student day;
    private SessionAnalyzeDataManager manager;
    private SessionPanel panel;

    @Before
    public void setUp() throws Exception {
        // Setting user.home to the temporary folder keeps anything stored under the home folder
        // out of the real one.
        File home = Files.createTempDirectory("prs-sessions").toFile();
        System.setProperty("user.home", home.getPath());
        DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
        prsClass = new PrsClass(null, "Chemistry");
        lee = student("Lee", "1", "C1");
        day = student("Day", "2", "C2");
        prsClass.getRoster().addStudents(Arrays.asList(lee, day));
        // Quiz 1 goes into the unassigned sessions, and the second test later reads that list
        // through PrsClass.UNASSIGNED_SESSIONS.
        prsClass.addSession(PrsClass.UNASSIGNED_SESSIONS, session("Quiz 1"));
        manager = new SessionAnalyzeDataManager();
        // panel is taken before updateGUI runs, and the tests rely on it being the same view that
        // updateGUI fills.
        panel = manager.getMasterView();
        manager.updateGUI(prsClass);
    }

    @After
    public void tearDown() throws Exception {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        DB.close(false);
    }

    private static Student student(String last, String id, String clicker) {
        Student student = new Student("A", last);
        student.setStudentID(id);
        student.setClickerID(clicker);
        return student;
    }

    /** One MC question worth 2 points, answer A; Lee answers A, Day answers B. */
    private Session session(String name) {
        // Each call builds its own Question, so two sessions never share one. The responses carry
        // only clicker IDs, C1 for Lee and C2 for Day, which tie them to the students.
        Question question = new Question("Q1");
        question.setQuestionType(QuestionType.MULTIPLE_CHOICE);
        question.setPoints(2);
        question.addCorrectAnswer("A");
        PolledQuestion pq = new PolledQuestion(question, 1, false);
        pq.addResponse(new Response("C1", "A", ClickerType.PRS_RF));
        pq.addResponse(new Response("C2", "B", ClickerType.PRS_RF));
        Session session = new Session(SessionType.PARTICIPATION, name, prsClass.getRoster());
        session.addQuestion(pq);
        return session;
    }

    /**
     * Replaces the table selection with the given rows and then calls setSelected, so the manager
     * holds the new selection before any action runs on it.
     */
    private void select(final int... rows) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                JTable table = panel.getPrsDefaultTablePanel().getTable();
                table.clearSelection();
                for (int row : rows) {
                    table.addRowSelectionInterval(row, row);
                }
                manager.setSelected();
            }
        });
    }

    /**
     * Returns the first PrsDefaultTablePanel in the window whose model is of the given type. This
     * is how the response table is told apart from the question table.
     */
    private static PrsDefaultTablePanel tableOf(Window window, Class<?> modelType) {
        for (Component c : all(window)) {
            if (c instanceof PrsDefaultTablePanel && modelType.isInstance(((PrsDefaultTablePanel) c).getTableModel())) {
                return (PrsDefaultTablePanel) c;
            }
        }
        throw new AssertionError("no table of " + modelType);
    }

    @Test
    public void viewEditAndMarkInclusionRegrade() throws Exception {
        final Session session = prsClass.getSessions().get(0);
        select(0);
        onEdt(new Runnable() {
            public void run() {
                panel.showSessionDataView();
            }
        });
        // The data view is found among all windows as a showing SessionDataView. If there are
        // several, the last one found is used.
        SessionDataView view = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof SessionDataView && window.isShowing()) {
                view = (SessionDataView) window;
            }
        }
        assertNotNull(view);
        final JTable responses = tableOf(view, ResponseTableModel.class).getTable();
        assertEquals(2, responses.getRowCount());
        // Before any edit, Lee answered A and has the full 2 points, while Day answered B and has
        // 0.
        assertEquals(2.0, session.getMarkByStudent(lee), 0.001);
        assertEquals(0.0, session.getMarkByStudent(day), 0.001);

        // Double-click Day's response and change it to A: Day now earns the points too.
        final int dayRow = "C2".equals(responses.getValueAt(0, 2)) ? 0 : 1;
        later(new Runnable() {
            public void run() {
                responses.setRowSelectionInterval(dayRow, dayRow);
                // Click count 2 makes this a double click. It goes through later because it opens
                // the edit dialog.
                responses.dispatchEvent(new MouseEvent(responses, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false));
            }
        });
        JDialog edit = waitForDialog(PrsResourceBundle.getString("EDIT_RESPONSE_DATA_FRAME_TITLE"));
        // With Day's answer changed to A, Day earns the 2 points too. Both students are now right,
        // so the session is at 100 percent.
        first(edit, JTextField.class).setText("A");
        click(edit, PrsResourceBundle.getString("GLOBAL_OK"));
        assertEquals(2.0, session.getMarkByStudent(day), 0.001);
        assertEquals(100.0, session.getSessionPercentCorrect(), 0.001);

        // Take the question out of the mark.
        final QuestionTableModel questions = (QuestionTableModel) tableOf(view, QuestionTableModel.class).getTableModel();
        onEdt(new Runnable() {
            public void run() {
                // Column 1 of row 0 is the include flag. Setting it to false takes the only
                // question out of the mark, so Lee drops from 2 to 0.
                questions.setValueAt(Boolean.FALSE, 0, 1);
            }
        });
        assertEquals(0.0, session.getMarkByStudent(lee), 0.001);

        // Check all and Uncheck all, with no question row selected, set every flag.
        final PrsDefaultTablePanel questionTable = tableOf(view, QuestionTableModel.class);
        onEdt(() -> questionTable.getTable().clearSelection());
        // The tool tip under RESPONSE_DATA_VIEW_2 is taken as Check all, which brings Lee back to
        // 2. The one under RESPONSE_DATA_VIEW_3 is Uncheck all, which drops Lee to 0 again.
        for (final Component c : all(view)) {
            if (c instanceof AbstractButton && PrsResourceBundle.getString("RESPONSE_DATA_VIEW_2").equals(((AbstractButton) c).getToolTipText())) {
                onEdt(() -> ((AbstractButton) c).doClick());
            }
        }
        assertEquals(2.0, session.getMarkByStudent(lee), 0.001);
        for (final Component c : all(view)) {
            if (c instanceof AbstractButton && PrsResourceBundle.getString("RESPONSE_DATA_VIEW_3").equals(((AbstractButton) c).getToolTipText())) {
                onEdt(() -> ((AbstractButton) c).doClick());
            }
        }
        assertEquals(0.0, session.getMarkByStudent(lee), 0.001);
    }

    @Test
    public void mergeMoveAndDeleteSessions() throws Exception {
        // A second session with the same question and answers gives the merge two matching
        // sessions.
        prsClass.addSession(PrsClass.UNASSIGNED_SESSIONS, session("Quiz 2"));
        manager.updateGUI(prsClass);
        select(0, 1);
        later(new Runnable() {
            public void run() {
                new MergeWizard(prsClass, panel);
            }
        });
        JDialog wizard = waitForDialog(PrsResourceBundle.getString("MERGE_SESSION_WIZARD"));
        click(wizard, "Next >");
        click(wizard, "Finish");
        // The merge adds a third session at index 2 and keeps the two it came from. Its name is
        // expected to be Quiz 12. Its one question holds all four responses, two of them right, so
        // the session is at 50 percent.
        assertEquals(3, prsClass.getSessions().size());
        Session merged = prsClass.getSessions().get(2);
        assertEquals("Quiz 12", merged.getSessionName());
        assertEquals(4, merged.getPolledQuestions().get(0).getResponseList().size());
        assertEquals(50.0, merged.getSessionPercentCorrect(), 0.001);

        // Move Quiz 2 to the subject Lab.
        prsClass.addSubject("Lab");
        // Quiz 2 is at index 1 of the full list, after Quiz 1.
        final Session quiz2 = prsClass.getSessions().get(1);
        later(new Runnable() {
            public void run() {
                new MoveSessionDialog(null, prsClass, quiz2);
            }
        });
        final JDialog move = waitForDialog(PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_1"));
        // The last combo box found in the dialog is taken to be the subject choice.
        onEdt(new Runnable() {
            public void run() {
                JComboBox subjects = null;
                for (Component c : all(move)) {
                    if (c instanceof JComboBox) {
                        subjects = (JComboBox) c;
                    }
                }
                subjects.setSelectedItem("Lab");
            }
        });
        click(move, PrsResourceBundle.getString("GLOBAL_OK"));
        // After OK, the subject Lab holds exactly Quiz 2.
        assertEquals(Arrays.asList(quiz2), prsClass.getSessions("Lab"));

        // Delete the first session of the list.
        manager.updateGUI(prsClass);
        // The GUI is refreshed first so that the table shows only what is left unassigned. Quiz 1
        // is then the first unassigned session and sits in row 0.
        final Session quiz1 = prsClass.getSessions(PrsClass.UNASSIGNED_SESSIONS).get(0);
        select(0);
        // Deleting asks for confirmation in a dialog, so the call goes through later and the test
        // answers it with Yes.
        later(new Runnable() {
            public void run() {
                panel.deleteSelectedSessions();
            }
        });
        click(waitForDialog(PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_DELETE_SESSION")), "Yes");
        // The empty runnable only makes the test wait behind the work queued by the Yes click.
        onEdt(new Runnable() {
            public void run() {
            }
        });
        assertFalse(prsClass.getSessions().contains(quiz1));
        // The session must be gone both from the class and from a query of the data set.
        assertFalse(DB.query(Session.class).contains(quiz1));
    }
}
