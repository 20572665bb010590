/*
 * Stores a Biology class with two students and one participation session holding a single
 * two-point question. Each test then writes that session through
 * SessionExportWizard.exportSessionData for one target and compares the lines read back. Setup
 * runs before every test and the database is closed after it, so a test may change the roster
 * without affecting the others. The answers are fixed: one student gives the correct A and the
 * other gives B. Every target therefore shows 2 points (100 percent) for the first student and 0
 * for the second.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import static org.junit.Assert.assertEquals;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.GradeType;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.domain.type.SessionExportType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.ForceString;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each session export target writes its file from a stored class and session. */
public class SessionExportWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private PrsClass prsClass;
	private List<Session> sessions;

	@Before
	public void storeClassWithSession() throws Exception {
		// Points the home directory at the temporary folder before preferences or the database are
		// opened.
		System.setProperty("user.home", tmp.getRoot().getPath());
		DialogCloser.start();
		DB.openDB(new DataSet(new File(tmp.getRoot(), "test.prs").getPath()), false);
		prsClass = new PrsClass("C1", "Biology");
		prsClass.getRoster().addStudent(student("Jane", "Doe", "ab12", "jdoe", "11AA22"));
		prsClass.getRoster().addStudent(student("Bob", "Roe", "cd34", "broe", "33BB44"));
		Question question = new Question("Q1");
		question.addCorrectAnswer("A");
		question.setPoints(2);
		// Responses carry clicker IDs that match the roster entries, which is how each grade
		// reaches the right student.
		PolledQuestion polled = new PolledQuestion(question, 1, false);
		polled.addResponse(new Response("11AA22", "A", ClickerType.PRS_RF));
		polled.addResponse(new Response("33BB44", "B", ClickerType.PRS_RF));
		Session session = new Session(SessionType.PARTICIPATION, "Quiz 1", prsClass.getRoster());
		session.addQuestion(polled);
		// The session is stored under the class's active subject, so the export starts from a
		// stored class and session.
		prsClass.addSession(prsClass.getActiveSubject(), session);
		// Every test exports exactly this one session.
		sessions = Collections.singletonList(session);
	}

	@After
	public void close() throws Exception {
		DB.close();
	}

	private static Student student(String first, String last, String sid, String netId, String clicker) {
		Student s = new Student(first, last);
		s.setStudentID(sid);
		s.setNetID(netId);
		s.setClickerID(clicker);
		return s;
	}

	private List<String> export(SessionExportType type, ExportOptions options) throws Exception {
		// Each target writes its own file in the temporary folder, named after the enum constant.
		File file = new File(tmp.getRoot(), type.name());
		options.setPrsClass(prsClass);
		options.setExportFileWriter(file.getPath());
		options.setSilentExport(true);
		// Called statically with the options filled in; the lines are read back as UTF-8 once it
		// returns.
		SessionExportWizard.exportSessionData(type, sessions, options);
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void plainTargetWritesTheChosenOptions() throws Exception {
		ExportOptions options = new ExportOptions();
		// Semicolon delimiter, user ID first and percent grades under a custom item name. Two of 2
		// points prints as 100.0 and 0 of 2 as 0.0, and the net IDs come out uppercase.
		options.setParseByType(ParseByType.SEMICOLON);
		options.setIdUsage(ExportOptions.USER_ID);
		options.setForceNetId(new ForceString(true, false));
		options.setGradeType(GradeType.PERCENT);
		options.setGradeItemName("Week1");
		assertEquals(Arrays.asList("User ID;Last Name;First Name;Week1", "JDOE;Doe;Jane;100.0", "BROE;Roe;Bob;0.0"),
				export(SessionExportType.MOODLE, options));
	}

	@Test
	public void aNameHoldingTheDelimiterStaysOneColumn() throws Exception {
		// The comma inside the changed last name makes the default comma writer quote that field.
		// The default options also put the student ID first and print raw points, 2.0.
		prsClass.getRoster().getStudentByClickerID("11AA22").setLastName("Doe, Jr.");
		assertEquals("AB12,\"Doe, Jr.\",Jane,2.0", export(SessionExportType.MOODLE, new ExportOptions()).get(1));
	}

	@Test
	public void blackboardUsesItsGradebookWriter() throws Exception {
		// The combined name header and each student's name cell contain commas, so they are
		// quoted. PRS Total and the Quiz 1 column both show the points.
		assertEquals(Arrays.asList("\"Last Name, First Name, Student ID\",PRS Total,Quiz 1", "\"Doe, Jane, AB12\",2.0,2.0",
				"\"Roe, Bob, CD34\",0.0,0.0"), export(SessionExportType.BLACKBOARD, new ExportOptions()));
	}

	@Test
	public void rawDataUsesItsGradebookWriter() throws Exception {
		// The raw data file begins with a blank line, the class name and another blank line before
		// the header. Names are quoted, and 2 of 2 points gives grade A with 100.0% while 0 gives
		// F with 0.0%.
		ExportOptions options = new ExportOptions();
		options.setParseByType(ParseByType.TAB);
		assertEquals(Arrays.asList("", "Class Name:\tBiology", "", "Name\tStudent ID\tUser ID\tGrade\tPercent\tPoints\tPossible\tQuiz 1",
				"\"Jane Doe\"\tAB12\tjdoe\tA\t100.0%\t2.0\t2.0\t2.0", "\"Bob Roe\"\tCD34\tbroe\tF\t0.0%\t0.0\t2.0\t0.0"),
				export(SessionExportType.RAWDATA, options));
	}
}
