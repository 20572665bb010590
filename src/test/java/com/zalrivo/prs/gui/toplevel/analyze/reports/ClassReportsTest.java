/*
 * Drives the class-level report choosers of the Reports tab against the data ReportFixture stores
 * once for the whole class. Each opened report is read as its texts joined by '|'. Choosers are
 * picked by position: 0 for rosters, 4 for attendance and 5 for the gradebook. The tests share the
 * stored data and the static prsClass, so anything one test adds, such as Chem101 or the Week 2
 * session, is still there for the tests that run after it.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.openedReport;
import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.pressReport;
import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.AttendanceReportType;
import com.zalrivo.prs.domain.type.GradebookReportType;
import com.zalrivo.prs.domain.type.RosterReportType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.toplevel.analyze.GuiDriver;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.apache.commons.lang.StringUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The roster, attendance and gradebook reports of a class, from the Reports tab.
 */
public class ClassReportsTest {

	@BeforeClass
	public static void storeData() throws Exception {
		ReportFixture.storeClassWithSession();
	}

	@Test
	public void rosterListsEachStudentOnce() throws Exception {
		pressReport(0, RosterReportType.STUDENTS_REPORT.toString(), "Math101");
		String report = text(openedReport());
		// Ann, Bob and Cy are on Math101's roster, and counting Baker once shows the roster
		// repeats no row.
		assertTrue(report, report.startsWith("Roster: Math101|") && report.contains("|Baker|Ann|"));
		assertTrue(report, report.contains("|Dunn|Cy|"));
		assertEquals(report, 1, StringUtils.countMatches(report, "Baker"));
	}

	@Test
	public void theTabListsAClassMadeSinceItWasBuilt() throws Exception {
		// A one-element array lets the lambda hand the manager back to the test thread.
		final ReportManager[] reports = new ReportManager[1];
		GuiDriver.onEdt(() -> reports[0] = new ReportManager());
		// Chem101 is saved only after the ReportManager exists, so its combos can list it only if
		// they are filled again when shown.
		PrsClassRepository.save(new PrsClass(null, "Chem101"));
		final JFrame frame = new JFrame();
		GuiDriver.onEdt(() -> {
			frame.add(reports[0].getReportPanel());
			// The frame is shown so that isShowing is true for the combos of the visible chooser,
			// and those are the only combos read.
			frame.setVisible(true);
		});
		StringBuilder classes = new StringBuilder();
		GuiDriver.onEdt(() -> {
			for (Component c : GuiDriver.all((Container) reports[0].getReportPanel())) {
				if (c instanceof JComboBox && c.isShowing()) {
					JComboBox combo = (JComboBox) c;
					for (int i = 0; i < combo.getItemCount(); i++) {
						classes.append(combo.getItemAt(i)).append('|');
					}
				}
			}
		});
		frame.dispose();
		assertTrue(classes.toString(), classes.toString().contains("Chem101|"));
	}

	@Test
	public void rosterOfAClassWithoutStudentsSaysThereIsNoData() throws Exception {
		pressReport(0, RosterReportType.STUDENTS_REPORT.toString(), "Empty101");
		// Empty101 has no students, so the REPORT_NO_DATA message comes up in place of a report,
		// and closeDialog answers it.
		ReportFixture.closeDialog(PrsResourceBundle.getString("REPORT_NO_DATA"));
	}

	@Test
	public void attendanceCountsTheAbsentStudent() throws Exception {
		pressReport(4, AttendanceReportType.ATTENDANCE_BY_SESSION.toString(), "Math101", "Algebra");
		String report = text(openedReport());
		// Ann and Bob answered in Week 1 and Cy did not, which gives two present and one absent.
		assertTrue(report, report.contains("Week 1|Present: 2   Absent: 1|"));
		assertTrue(report, report.contains("Dunn|1003|C3|" + PrsResourceBundle.getString("GLOBAL_ABSENT") + "|"));
	}

	@Test
	public void gradebookGivesEachStudentsPointsAndGrade() throws Exception {
		// a session without questions has no points to share
		ReportFixture.prsClass.addSession("Algebra", new Session(SessionType.PARTICIPATION, "Week 2", ReportFixture.prsClass.getRoster()));
		// In Week 1 Ann scored 2 plus 1 of 3 points, which is 100%, and Bob only the true/false
		// point, 1 of 3 or 33%. Week 2 has no questions, so 0 of 0 shows as 0%.
		pressReport(5, GradebookReportType.GRADES_BY_STUDENT.toString(), "Math101");
		String report = text(openedReport());
		assertTrue(report, report.contains("Grade: A|Total: 100%|"));
		assertTrue(report, report.contains("Week 1|3|3|100%|"));
		assertTrue(report, report.contains("Week 1|1|3|33%|"));
		assertTrue(report, report.contains("Week 2|0|0|0%|"));
		assertFalse(report, report.contains("Empty101"));
	}
}
