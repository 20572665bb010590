/*
 * Presses the session chooser (position 1) and the standards chooser (position 6) of the Reports
 * tab for Math101. It checks figures that follow from the Week 1 data ReportFixture stores once
 * for the class. Pressing the first row of the session table is what picks Week 1.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.openedReport;
import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.pressReport;
import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.type.SessionReportType;
import com.zalrivo.prs.domain.type.StandardsReportType;
import com.zalrivo.prs.languages.PrsResourceBundle;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang.StringUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The session and standards reports of a session, from the Reports tab.
 */
public class SessionReportsTest {

	@BeforeClass
	public static void storeData() throws Exception {
		ReportFixture.storeClassWithSession();
	}

	@Test
	public void detailsByQuestionShowTheAnswersTheirShareAndTheChart() throws Exception {
		pressReport(1, SessionReportType.SESSION_DETAILS_BY_QUESTION.toString(), "Math101");
		JasperPrint print = openedReport();
		String report = text(print);
		// Only Ann and Bob answered Q1, with B and C, so each of those choices got 50% and A and D
		// got none.
		assertTrue(report, report.contains("Question 1: Q1|Correct answer: B|A: 0%   B: 50%   C: 50%   D: 0%   |"));
		assertTrue(report, report.contains("Ann Baker|1001|A1|B|2|"));
		assertTrue(report, report.contains("Bob Clark|1002|B2|C|"));
		assertTrue(ReportFixture.hasImage(print));
	}

	@Test
	public void summaryByStudentGivesEachStudentsCounts() throws Exception {
		pressReport(1, SessionReportType.SESSION_SUMMARY_BY_STUDENT.toString(), "Math101");
		String report = text(openedReport());
		// Ann answered both questions right for 3 of 3 points; Bob missed the 2-point Q1, which
		// leaves 1 of 3, shown rounded as 33%.
		assertTrue(report, report.contains("Ann Baker|1001|A1|2|0|0|2|2|100.00%|3|3|100%|"));
		assertTrue(report, report.contains("Bob Clark|1002|B2|1|1|0|2|2|50.00%|1|3|33%|"));
		assertEquals(report, 1, StringUtils.countMatches(report, "Ann Baker"));
	}

	@Test
	public void detailsByStudentMarkTheAbsentStudent() throws Exception {
		pressReport(1, SessionReportType.SESSION_DETAILS_BY_STUDENT.toString(), "Math101");
		// This report first shows the REPORT_SIZE_WARNING message, which must be answered before
		// the viewer opens.
		ReportFixture.closeDialog(PrsResourceBundle.getString("REPORT_SIZE_WARNING"));
		String report = text(openedReport());
		assertTrue(report, report.contains("Cy Dunn|ID: 1003|Clicker: C3|" + PrsResourceBundle.getString("GLOBAL_ABSENT") + "|"));
		// For Cy, Q1 shows its correct answer B, no vote and its 2 points.
		assertTrue(report, report.contains("1|B|" + PrsResourceBundle.getString("GLOBAL_NOVOTE") + "|2|"));
		assertTrue(report, report.contains("Mark: 33%   "));
	}

	@Test
	public void studyGuideOfMissedQuestionsLeavesOutWhoGotAllRight() throws Exception {
		pressReport(1, SessionReportType.STUDY_GUIDE_MISSED_QUESTIONS.toString(), "Math101");
		String report = text(openedReport());
		assertTrue(report, report.contains("Bob Clark|"));
		assertTrue(report, report.contains("Cy Dunn|"));
		// Ann got both questions right, so she is left out, while Bob missed Q1 and Cy answered
		// nothing.
		assertFalse(report, report.contains("Ann Baker"));
	}

	@Test
	public void standardsByClassGiveTheClassMastery() throws Exception {
		pressReport(6, StandardsReportType.SESSION_SUMMARY_BY_CLASS_BY_STANDARD.toString(), "Math101");
		String report = text(openedReport());
		// Q1 is the one question tagged with MA.1's T1, and only Ann of the three students on the
		// roster got it right, which matches 33%.
		assertTrue(report, report.startsWith("Math101 - Algebra - Week 1|") && report.contains("|MA.1 - Solve equations|33%|"));
	}
}
