/*
 * Checks that selecting a tab in the Manage My Data window swaps the dockable bars for that tab's
 * own. setUp opens a temporary data set holding one class, Art, and builds the manager from the
 * stored classes on the event thread. tearDown disposes the window and closes the database.
 */
package com.zalrivo.prs.gui.toplevel.analyze;

import static com.zalrivo.prs.gui.toplevel.analyze.GuiDriver.*;
import static org.junit.Assert.*;

import com.jidesoft.action.CommandBar;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.PrsClassRepository;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Manage My Data: each tab brings its own menu bar and tool bar.
 */
public class AnalyzeDataManagerTest {

    private AnalyzeDataManager manager;

    @Before
    public void setUp() throws Exception {
        File home = Files.createTempDirectory("prs-analyze").toFile();
        System.setProperty("user.home", home.getPath());
        // user.home is redirected first, so the data set and any other files stay in the temporary
        // directory.
        DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
        // The class list passed to the manager is read back from the repository, so it holds the
        // saved Art class.
        PrsClassRepository.save(new PrsClass(null, "Art"));
        final List<PrsClass> classes = PrsClassRepository.findAllPrsClassList();
        // The Swing window is built on the event thread, and setUp waits for it to be finished.
        onEdt(new Runnable() {
            public void run() {
                manager = new AnalyzeDataManager();
                manager.initAllAnalyzeManagers(classes);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        manager.getAnalyzeMainFrame().dispose();
        DB.close(false);
    }

    /**
     * Selects the tab on the event thread and waits. The bar names are then read on the test
     * thread, after the switch has been made.
     */
    private List<String> barsOfTab(final int tab) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                manager.setSelectedTab(tab);
            }
        });
        List<String> names = new ArrayList<String>();
        for (CommandBar bar : manager.getAnalyzeMainFrame().getDockableBarManager().getAllDockableBars()) {
            names.add(bar.getName());
        }
        return names;
    }

    @Test
    public void eachTabShowsItsOwnBars() throws Exception {
        // The lesson tab comes first, so the class tab check below shows that its bars replace the
        // lesson tab's.
        assertTrue(barsOfTab(AnalyzeDataManager.LESSON_TAB).contains("LessonToolBar"));
        List<String> classBars = barsOfTab(AnalyzeDataManager.PRSCLASS_TAB);
        assertTrue(classBars.contains("PrsClassMenuBar"));
        assertTrue(classBars.contains("PrsClassToolBar"));
        // Exactly two bars on the class tab means no bar from the lesson tab is left.
        assertEquals(2, classBars.size());
        assertTrue(barsOfTab(AnalyzeDataManager.ANSWERKEY_TAB).contains("AnswerKeyMenuBar"));
        assertTrue(barsOfTab(AnalyzeDataManager.STANDARDS_TAB).contains("StandardsMenuBar"));
    }
}
