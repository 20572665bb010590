/*
 * Stores one data set of classes, a session, a lesson and an answer key, then drives the Reports
 * tab on the event thread and pulls the resulting JasperPrint out of the viewer window. A test
 * calls storeClassWithSession once, then pressReport to build a new ReportManager and press Report
 * on one chooser. It calls closeDialog when the report asks something first, then openedReport,
 * and reads the print with text or hasImage. prsClass and session are static and shared with the
 * test classes in this package, which may change them after storing.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Standard;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.toplevel.analyze.GuiDriver;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.repository.LessonRepository;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.Repository;
import com.zalrivo.prs.repository.UiRepository;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Test data for the reports, and the Reports tab driven as a user does: pick the kind of report,
 * its type and the class, press Report, read the report the viewer shows.
 */
public class ReportFixture {

	static PrsClass prsClass;
	static Session session;

	/**
	 * A new data set holding Math101 (Ann Baker, Bob Clark, Cy Dunn) with the session Week 1 under
	 * Algebra: Q1 (choice, B correct, 2 points) Ann B, Bob C; Q2 (true/false, T correct) Ann T, Bob
	 * T. Cy did not answer. Q1 is of the standard MA.1. Also Empty101, a class with no students, the
	 * lesson Algebra basics (Factor, with its image) and the answer key Midterm (Version A: K1, AC).
	 */
	public static void storeClassWithSession() throws Exception {
		// Each call makes a new temporary directory and points user.home and the data set file
		// into it, so every test class starts from a data set of its own.
		File home = new File(Files.createTempDirectory("prs").toFile(), "home");
		System.setProperty("user.home", home.getPath());
		DB.close(true);
		DB.openDB(new DataSet(new File(home, "class.prs").getPath()), false);
		new UiRepository();
		PrsClassRepository.save(new PrsClass(null, "Empty101"));
		prsClass = new PrsClass(null, "Math101");
		// Math101 is saved before its students are added; each student is then saved alone and
		// joined to this roster.
		PrsClassRepository.save(prsClass);
		student("Ann", "Baker", "1001", "A1");
		student("Bob", "Clark", "1002", "B2");
		student("Cy", "Dunn", "1003", "C3");
		prsClass.addSubject("Algebra");
		// Sessions are filed under the subject name Algebra, the same text the attendance test
		// picks in its combo.
		prsClass.setActiveSubject("Algebra");
		session = new Session(SessionType.PARTICIPATION, "Week 1", prsClass.getRoster());
		PolledQuestion q1 = new PolledQuestion(question("Q1", QuestionType.MULTIPLE_CHOICE, 4, "B", 2), 1, false);
		PolledQuestion q2 = new PolledQuestion(question("Q2", QuestionType.TRUE_FALSE, 2, "T", 1), 2, false);
		// The question's standard list holds T1, the second value given to the MA.1 standard,
		// which is what links Q1 to MA.1 in the standards report.
		q1.getQuestion().setStandards(Arrays.asList("T1"));
		Repository.saveWithCommit(new Standard("MA.1", "T1", "M1", "Solve equations"));
		// Cy gets no response, so he shows as absent and as not voting in the reports.
		answer(q1, "A1", "1001", "B");
		answer(q1, "B2", "1002", "C");
		answer(q2, "A1", "1001", "T");
		answer(q2, "B2", "1002", "T");
		session.addQuestion(q1);
		session.addQuestion(q2);
		session.calculateSessionPercentCorrect();
		prsClass.addSession("Algebra", session);

		Lesson lesson = new Lesson("Algebra basics");
		Question q = question("Factor", QuestionType.MULTIPLE_CHOICE, 4, "A", 1);
		q.setQuestionImage(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB));
		lesson.addQuestion(q);
		LessonRepository.saveWithCommit(lesson, Integer.MAX_VALUE);
		AnswerKey answerKey = new AnswerKey("Midterm");
		Key key = new Key();
		key.setName("Version A");
		KeyQuestion keyQuestion = new KeyQuestion();
		keyQuestion.setQuestionNumber(1);
		keyQuestion.setQuestion(question("K1", QuestionType.MULTIPLE_CHOICE, 4, "A", 1));
		// addCorrectAnswer adds to the A set by question, so K1 ends up with two correct answers.
		keyQuestion.getQuestion().addCorrectAnswer("C");
		key.addKeyQuestion(keyQuestion);
		answerKey.addKey(key);
		AnswerKeyRepository.save(answerKey);
		DB.commit();
	}

	/**
	 * Makes a question with one correct answer; callers add more with addCorrectAnswer.
	 */
	static Question question(String name, QuestionType type, int choices, String correct, int points) {
		Question q = new Question(name);
		q.setQuestionType(type);
		q.setNumChoices(choices);
		q.addCorrectAnswer(correct);
		q.setPoints(points);
		return q;
	}

	private static void student(String first, String last, String id, String clicker) throws Exception {
		Student s = new Student(first, last);
		s.setStudentID(id);
		s.setClickerID(clicker);
		prsClass.getRoster().addStudent(s);
		Repository.saveWithCommit(s);
	}

	static void answer(PolledQuestion q, String clicker, String studentID, String content) {
		Response r = new Response(clicker, content, ClickerType.HERF);
		r.setStudentID(studentID);
		q.addResponse(r);
	}

	/**
	 * Opens the Reports tab, shows the chooser of the kind (its place in the outlook list), picks
	 * the items whose text is given in its combos (report type, class), presses Report (pressing
	 * the first session row first when the button waits for one).
	 */
	public static void pressReport(final int kind, final String... items) throws Exception {
		// A one-element array carries the found Report button from the event-thread pass to the
		// later click.
		final AbstractButton[] button = new AbstractButton[1];
		GuiDriver.onEdt(new Runnable() {
			public void run() {
				// A new ReportManager is built on every call, and kind picks the chooser by its
				// index among the report panel's children: 0 roster, 1 session, 2 lesson, 3 answer
				// key, 4 attendance, 5 gradebook, 6 standards.
				JPanel chooser = (JPanel) ((Container) new ReportManager().getReportPanel()).getComponent(kind);
				for (Component c : GuiDriver.all(chooser)) {
					if (c instanceof JComboBox) {
						JComboBox combo = (JComboBox) c;
						for (int i = 0; i < combo.getItemCount(); i++) {
							// The same items are matched against every combo, so one list serves
							// the report type and the class; if a combo holds several matching
							// items, the last one stays selected.
							if (Arrays.asList(items).contains(String.valueOf(combo.getItemAt(i)))) {
								combo.setSelectedIndex(i);
							}
						}
					}
					if (c instanceof JTable && ((JTable) c).getRowCount() > 0) {
						// A mouse press at 5,5 falls inside the first row, which is the session
						// the report then uses.
						c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
					}
					if (c instanceof AbstractButton && PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2").equals(((AbstractButton) c).getText())) {
						// If no button has that text, button[0] stays null and the later click
						// fails on the event thread.
						button[0] = (AbstractButton) c;
					}
				}
			}
		});
		// later: the report may ask first in a modal dialog
		GuiDriver.later(new Runnable() {
			public void run() {
				button[0].doClick();
			}
		});
	}

	/** Waits for the message dialog with the title or text and answers OK. */
	public static void closeDialog(String text) throws Exception {
		final JDialog dialog = GuiDriver.waitForDialog(text);
		GuiDriver.later(new Runnable() {
			public void run() {
				// Setting the option pane's value closes the dialog that JOptionPane built around
				// it.
				for (Component c : GuiDriver.all(dialog)) {
					if (c instanceof JOptionPane) {
						((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
					}
				}
			}
		});
	}

	/**
	 * @return the report the viewer opened (the viewer is closed)
	 */
	public static JasperPrint openedReport() throws Exception {
		// Polls up to 400 times, 50 ms apart, for about 20 seconds in all, until a JasperViewer is
		// showing.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JasperViewer && w.isShowing()) {
					// The print is read through the viewer's private fields viewer and
					// viewerContext; if either field is absent, getDeclaredField throws
					// NoSuchFieldException.
					Field viewer = JasperViewer.class.getDeclaredField("viewer");
					viewer.setAccessible(true);
					Field context = JRViewer.class.getDeclaredField("viewerContext");
					context.setAccessible(true);
					JasperPrint print = ((JRViewerController) context.get(viewer.get(w))).getJasperPrint();
					// The viewer is disposed before returning, so the next openedReport cannot
					// pick up the same window.
					w.dispose();
					return print;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no report viewer");
	}

	/** Whether the first page shows an image (a chart, a question). */
	public static boolean hasImage(JasperPrint print) {
		// Only page 0 is searched, and a print with no pages makes get(0) throw.
		for (JRPrintElement e : print.getPages().get(0).getElements()) {
			if (e instanceof JRPrintImage) {
				return true;
			}
		}
		return false;
	}

	/** The texts of the report, page by page, each followed by "|". */
	public static String text(JasperPrint print) {
		StringBuilder text = new StringBuilder();
		for (JRPrintPage page : print.getPages()) {
			for (JRPrintElement e : page.getElements()) {
				if (e instanceof JRPrintText) {
					// The '|' after each text lets assertions match neighbouring fields, such as
					// Dunn|1003|C3|.
					text.append(((JRPrintText) e).getFullText()).append('|');
				}
			}
		}
		return text.toString();
	}
}
