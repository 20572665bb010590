/*
 * Writes roster text files into a temporary home folder, runs RosterImporter on them for an
 * in-memory PrsClass, and then reads the resulting Roster. The options helper writes the file and
 * sets the delimiter. Each test then adds its own settings: a custom column order taken from
 * SmartRosterImporter, or a merge by student ID. A data set is opened for each test and closed
 * afterwards.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import static org.junit.Assert.*;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The roster import rules on real files: the RESPONSE roster layout, a custom delimited file
 * mapped column by column, and a merge by student ID.
 */
public class RosterImporterTest {

    /**
     * The temporary folder is also user.home, and each test writes roster.csv into it.
     */
    private File home;
    private PrsClass prsClass;

    @Before
    public void setUp() throws Exception {
        home = Files.createTempDirectory("prs-import").toFile();
        System.setProperty("user.home", home.getPath());
        DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
        prsClass = new PrsClass(null, "Physics");
    }

    @After
    public void tearDown() throws Exception {
        DB.close(false);
    }

    /**
     * Each call overwrites roster.csv in the same folder, writing the content as UTF-8, and points
     * the options at that file with the chosen delimiter.
     */
    private ImportOptions options(String content, ParseByType parseBy) throws Exception {
        File file = new File(home, "roster.csv");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        ImportOptions options = new ImportOptions();
        options.setRosterDirectory(file);
        options.setParseByType(parseBy);
        return options;
    }

    @Test
    public void recognizedFileSkipsTwoLinesAndStripsClickerPrefix() throws Exception {
        // The first line marks the RESPONSE layout and the second is a header; the importer skips
        // both. Clicker IDs carry the prefixes R2: and V1:, which must be removed. Jane's row has
        // ten fields, and the checks read her student ID from the sixth and her email from the
        // tenth. Rick's row has only four fields.
        ImportOptions options = options("// RESPONSE Roster\nClicker,Group,Last,First\n"
                + "R2:1A2B3C,x,Doe,Jane,Q,00123,JJ,jdoe,555-1234,jd@x.edu\nV1:44,x,Roe,Rick\n", ParseByType.COMMA);
        // The constructor does the import, and the result is read from the class's own roster.
        new RosterImporter(options, prsClass);

        Roster roster = prsClass.getRoster();
        assertEquals(2, roster.getStudentList().size());
        Student jane = roster.getStudentByClickerID("1A2B3C");
        assertEquals("Doe", jane.getLastName());
        assertEquals("Jane", jane.getFirstName());
        assertEquals("00123", jane.getStudentID());
        assertEquals("jd@x.edu", jane.getEmailAddress());
        assertNotNull(roster.getStudentByClickerID("44"));
    }

    @Test
    public void customFileIsMappedInTheOrderTheUserSets() throws Exception {
        String content = "ID;Surname;Given;Clicker\n7;Smith;Ann;AB12\n8;Jones;Bo;CD34\n";
        ImportOptions options = options(content, ParseByType.SEMICOLON);
        SmartRosterImporter importer = new SmartRosterImporter();
        // With only two headers, not all required fields can be matched.
        importer.setCustomList(new String[] {"Surname", "Given"});
        assertFalse(importer.areAllRequiredFieldsMatching());
        // The file's real header line, ID;Surname;Given;Clicker, is loaded in its file order.
        importer.setCustomList(content.split("\n")[0].split(";"));
        // Move "ID" from the top down to the student ID row (row 2).
        JList customList = findLists(importer)[1];
        customList.setSelectedIndex(0);
        importer.downButtonRosterActionPerformed(null);
        importer.downButtonRosterActionPerformed(null);
        assertTrue(importer.areAllRequiredFieldsMatching());
        // The reordered headers and the header mapping are passed to the options, so
        // RosterImporter reads the columns in the order the user set.
        options.setUseCustomHeader(true);
        options.setCustomHeaderNewOrder(importer.getCustomHeaders());
        options.setRosterCustomHeader(importer.getCustomRosterHeader());
        new RosterImporter(options, prsClass);

        Student ann = prsClass.getRoster().getStudentByClickerID("AB12");
        assertEquals("Smith", ann.getLastName());
        assertEquals("Ann", ann.getFirstName());
        assertEquals("7", ann.getStudentID());
        assertEquals(2, prsClass.getRoster().getStudentList().size());
    }

    @Test
    public void mergeByStudentIdKeepsOldValuesTheFileLeavesEmpty() throws Exception {
        // Jane is already on the roster with ID 00123, clicker OLD1 and a phone number that the
        // file does not provide.
        Student old = new Student("Jane", "Doe");
        old.setStudentID("00123");
        old.setClickerID("OLD1");
        old.setPhoneNumber("555-0000");
        prsClass.getRoster().addStudents(Arrays.asList(old));

        // The file's row gives ID 123 where the roster holds 00123, with clicker NEW1 and first
        // name Janet. The asserts expect still one student afterwards, with ID 00123 and phone
        // 555-0000 kept, and with the new clicker and first name taken from the file.
        ImportOptions options = options("// RESPONSE Roster\nheader\nR2:NEW1,x,Doe,Janet,,123\n", ParseByType.COMMA);
        options.setMergeRoster(true);
        options.setMergeByStudentId(true);
        new RosterImporter(options, prsClass);

        Roster roster = prsClass.getRoster();
        assertEquals(1, roster.getStudentList().size());
        Student merged = roster.getStudentList().get(0);
        assertEquals("00123", merged.getStudentID());
        assertEquals("NEW1", merged.getClickerID());
        assertEquals("Janet", merged.getFirstName());
        assertEquals("555-0000", merged.getPhoneNumber());
    }

    /**
     * Gathers every JList under the container, in depth-first order.
     */
    private static JList[] findLists(Container container) {
        java.util.List<JList> lists = new java.util.ArrayList<JList>();
        collect(container, lists);
        return lists.toArray(new JList[0]);
    }

    /**
     * collect stops at a JList and does not look inside it, so a list is never collected twice
     * through its own children.
     */
    private static void collect(Container container, java.util.List<JList> lists) {
        for (Component c : container.getComponents()) {
            if (c instanceof JList) {
                lists.add((JList) c);
            } else if (c instanceof Container) {
                collect((Container) c, lists);
            }
        }
    }
}
