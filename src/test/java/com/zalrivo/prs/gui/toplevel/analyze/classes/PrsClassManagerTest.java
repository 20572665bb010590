/*
 * Exercises the Classes tab against a real data set file kept in a temporary home folder. One test
 * runs the New Class wizard, then closes and reopens the data set to check what was stored. The
 * other builds AnalyzeDataManager over two classes, switches between them, edits Biology's
 * subjects in the Edit Class dialog and deletes a class from the tool bar. The pattern throughout
 * is the same: an action that opens a dialog is passed to later, the dialog is awaited by its
 * title and answered, and field changes run through onEdt.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import static com.zalrivo.prs.gui.toplevel.analyze.GuiDriver.*;
import static org.junit.Assert.*;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.PrsSubjectPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.wizard.NewClassWizardManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.PrsClassRepository;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Classes tab as Manage My Data builds it: new class wizard, switching, editing and deleting
 * classes through the tool bar.
 */
public class PrsClassManagerTest {

    /**
     * The data set file is kept so the first test can close it and open the same path again.
     */
    private File dataSet;

    @Before
    public void setUp() throws Exception {
        File home = Files.createTempDirectory("prs-classes").toFile();
        // user.home is set to a new temporary folder before the data set opens, so anything the
        // code keeps under the home folder goes there and not into the real one.
        System.setProperty("user.home", home.getPath());
        dataSet = new File(home, "test.prs");
        DB.openDB(new DataSet(dataSet.getPath()), false);
    }

    @After
    public void tearDown() throws Exception {
        // Every open window is disposed, including any dialog left open by a failed test, before
        // the data set closes, so no window carries over into the next test.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        DB.close(false);
    }

    /**
     * The click is handed to later because it opens a dialog. The test then waits for that dialog
     * by its title and answers it.
     */
    private static void doClickLater(final AbstractButton button) {
        later(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Reads all classes from the repository and returns the first one whose name matches exactly,
     * or null. The delete check relies on that null.
     */
    private static PrsClass named(String name) throws Exception {
        for (PrsClass prsClass : PrsClassRepository.findAllPrsClassList()) {
            if (name.equals(prsClass.getName())) {
                return prsClass;
            }
        }
        return null;
    }

    @Test
    public void newClassWizardStoresClassAndStudentAcrossRestart() throws Exception {
        // The wizard is created inside later because creating it brings up the dialog that
        // waitForDialog looks for by title.
        later(new Runnable() {
            public void run() {
                new NewClassWizardManager();
            }
        });
        JDialog wizard = waitForDialog(PrsResourceBundle.getString("PRS_CLASS_MANAGER_NEW_CLASS"));
        final JTextField name = first(wizard, JTextField.class);
        onEdt(new Runnable() {
            public void run() {
                name.setText("Algebra");
            }
        });
        click(wizard, "Next >");
        // PRS RF clickers need a broadcast name before Next is allowed.
        AbstractButton next = (AbstractButton) find(wizard, "Next >");
        assertFalse(next.isEnabled());
        // The first check box on the page is taken to be the RF clickers option. Ticking it is the
        // step after which a broadcast name makes Next usable.
        final JCheckBox rfClickers = first(wizard, JCheckBox.class);
        onEdt(new Runnable() {
            public void run() {
                rfClickers.doClick();
            }
        });
        type(wizard, "RF_SETUP_PANEL_BROADCAST_NAME", "ALG1");
        // Typing ALG1 into the broadcast name field is enough to turn Next back on.
        assertTrue(next.isEnabled());
        click(wizard, "Next >");
        // Picks manual roster entry, fills one student's last name, student ID and clicker ID,
        // saves the student, and ends the wizard.
        click(wizard, PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_rbManualRoster.text"));
        type(wizard, "GLOBAL_LASTNAME", "Lee");
        type(wizard, "GLOBAL_STUDENTID", "42");
        type(wizard, "GLOBAL_CLICKERID", "1A2B3C");
        click(wizard, PrsResourceBundle.getString("GLOBAL_SAVE"));
        click(wizard, PrsResourceBundle.getString("ANSWER_KEY_WIZARD_MANAGER_1"));

        // Closing and reopening the same path means the class is read back through the repository,
        // as it would be after a restart, and not taken from the wizard's objects.
        DB.close(true);
        DB.openDB(new DataSet(dataSet.getPath()), false);
        PrsClass algebra = named("Algebra");
        assertNotNull(algebra);
        assertTrue(algebra.isPrsRfClickers());
        assertEquals("ALG1", algebra.getBroadcastName());
        // The single student entered by hand is at index 0 of the stored roster.
        assertEquals("42", algebra.getRoster().getStudentList().get(0).getStudentID());
    }

    @Test
    public void switchEditAndDeleteClassesFromTheToolBar() throws Exception {
        // Art is saved through the repository. Biology gets Lab as its active subject and one
        // participation session under it, so renaming the subject has a session to carry along.
        PrsClassRepository.save(new PrsClass(null, "Art"));
        PrsClass biology = new PrsClass(null, "Biology");
        biology.setUseSubject(true);
        biology.addSubject("Lab");
        biology.setActiveSubject("Lab");
        biology.addSession("Lab", new Session(SessionType.PARTICIPATION, "Cells", biology.getRoster()));
        // The order of this list matters, because the test takes index 1 to be Biology.
        final List<PrsClass> classes = PrsClassRepository.findAllPrsClassList();
        // A one-element array lets the runnable, which can only use captured final variables, hand
        // the new manager back to the test thread.
        final AnalyzeDataManager[] analyze = new AnalyzeDataManager[1];
        onEdt(new Runnable() {
            public void run() {
                analyze[0] = new AnalyzeDataManager();
                analyze[0].initClassManager(classes);
            }
        });
        // The subject manager's view must be a PrsSubjectPanel, and the same view object is
        // searched again after the switch to show that it refreshes in place.
        final PrsClassManager manager = analyze[0].getPrsClassManager();
        Component view = manager.getPrsSubjectManager().getView();
        assertTrue(view instanceof PrsSubjectPanel);
        assertNotNull(find((PrsSubjectPanel) view, "Art"));
        onEdt(new Runnable() {
            public void run() {
                // Selecting the second class, Biology, must make the view show its name.
                manager.selectClass(classes.get(1));
            }
        });
        assertNotNull(find((PrsSubjectPanel) view, "Biology"));

        // The tool bar's Edit button runs Edit Class on the selected class, which has the subject Lab.
        AbstractButton edit = (AbstractButton) find(PrsClassCommandBarFactory.getToolCommandBar(),
                PrsResourceBundle.getString("PRS_CLASS_MANAGER_EDIT_CLASS"));
        doClickLater(edit);
        JDialog dialog = waitForDialog(PrsResourceBundle.getString("EDIT_CLASS"));
        // Tab index 1 holds the subject list.
        final JTabbedPane tabs = first(dialog, JTabbedPane.class);
        onEdt(new Runnable() {
            public void run() {
                tabs.setSelectedIndex(1);
            }
        });
        PrsSubjectSelectionPanel subjects = first(dialog, PrsSubjectSelectionPanel.class);
        final JTextField subject = first(subjects, JTextField.class);
        // Rename Lab to Lab 2 with Update (its session goes with it), then add Art and delete it again,
        // then Update with an empty name.
        final JList list = first(subjects, JList.class);
        // Lab is the only subject, so it is at index 0 of the list.
        onEdt(() -> list.setSelectedIndex(0));
        onEdt(() -> subject.setText("Lab 2"));
        click(subjects, PrsResourceBundle.getString("GLOBAL_UPDATE"));
        onEdt(() -> subject.setText("Art"));
        click(subjects, PrsResourceBundle.getString("GLOBAL_ADD"));
        // Art has just been added, so it is at index 1. Delete asks for confirmation in a dialog
        // that the test answers with Yes.
        onEdt(() -> list.setSelectedIndex(1));
        doClickLater((AbstractButton) find(subjects, PrsResourceBundle.getString("GLOBAL_DELETE")));
        click(waitForDialog(PrsResourceBundle.getString("GLOBAL_DELETE_SUBJECT")), "Yes");
        // An empty name is not taken by Update.
        onEdt(() -> list.setSelectedIndex(0));
        onEdt(() -> subject.setText(""));
        click(subjects, PrsResourceBundle.getString("GLOBAL_UPDATE"));
        // OK closes the dialog and stores the edits. Biology is then read again by name, so the
        // checks see the stored class.
        click(dialog, PrsResourceBundle.getString("GLOBAL_OK"));
        biology = named("Biology");
        // Only Lab 2 is left. The Art subject was deleted, and the Update with an empty name
        // changed nothing.
        assertEquals(Arrays.asList("Lab 2"), biology.getSubjects());
        assertEquals("Lab 2", biology.getActiveSubject());
        // The session moved with the rename, and its own subject field now says Lab 2 as well.
        assertEquals("Lab 2", biology.getSessions("Lab 2").get(0).getSubject());

        // Delete asks first; Yes removes the class from the data set.
        doClickLater((AbstractButton) find(PrsClassCommandBarFactory.getToolCommandBar(),
                PrsResourceBundle.getString("PRS_CLASS_MANAGER_DELETE_CLASS")));
        // The title of the confirmation dialog is the Delete Class label followed by ": " and the
        // name of the selected class.
        click(waitForDialog(PrsResourceBundle.getString("PRS_CLASS_MANAGER_DELETE_CLASS") + ": Biology"), "Yes");
        // The runnable does no work of its own. It is passed to onEdt so that it runs after
        // whatever the Yes click queued, before the repository is read again.
        onEdt(new Runnable() {
            public void run() {
            }
        });
        assertNull(named("Biology"));
        // Only the selected class is deleted, and Art is still there.
        assertNotNull(named("Art"));
    }
}
