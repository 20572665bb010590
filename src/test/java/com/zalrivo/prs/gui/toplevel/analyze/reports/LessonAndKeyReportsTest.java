/*
 * Presses the lesson chooser (position 2) and the answer-key chooser (position 3) of the Reports
 * tab and checks the text and images of the reports. It uses the Algebra basics lesson and the
 * Midterm key that ReportFixture stores once for the class.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.openedReport;
import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.pressReport;
import static com.zalrivo.prs.gui.toplevel.analyze.reports.ReportFixture.text;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.type.AnswerKeyReportType;
import com.zalrivo.prs.domain.type.LessonReportType;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lesson and answer-key reports, from the Reports tab.
 */
public class LessonAndKeyReportsTest {

	@BeforeClass
	public static void storeData() throws Exception {
		ReportFixture.storeClassWithSession();
	}

	@Test
	public void lessonReportShowsEachQuestionWithItsImage() throws Exception {
		pressReport(2, LessonReportType.LESSON_BY_QUESTION.toString(), "Algebra basics");
		JasperPrint print = openedReport();
		String report = text(print);
		assertTrue(report, report.contains("Lesson: Algebra basics|Algebra basics - Factor|"));
		// The fixture gives Factor a 40 by 20 image, which must reach the first page as an image
		// element.
		assertTrue(ReportFixture.hasImage(print));
	}

	@Test
	public void lessonWithoutCorrectAnswersShowsTheQuestionImage() throws Exception {
		pressReport(2, LessonReportType.LESSON_NO_CORRECT_ANSWER.toString(), "Algebra basics");
		JasperPrint print = openedReport();
		String report = text(print);
		// This type numbers the question, as in 1. Factor, instead of putting the lesson name
		// before it.
		assertTrue(report, report.contains("Lesson: Algebra basics|1. Factor|"));
		assertTrue(ReportFixture.hasImage(print));
	}

	@Test
	public void answerKeyReportListsTheCorrectAnswersOfEachTest() throws Exception {
		pressReport(3, AnswerKeyReportType.ANSWERKEY_REPORT.toString(), "Midterm");
		String report = text(openedReport());
		assertTrue(report, report.contains("Answer Key: Midterm|Test: Version A|"));
		assertTrue(report, report.contains("1|Multiple Choice|4|"));
		// K1 is made with A correct and then given C, so both correct answers show together as AC.
		assertTrue(report, report.contains("|AC|"));
	}
}
