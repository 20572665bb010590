/*
 * Builds one participation session over a three-student roster with two polled multiple-choice
 * questions, then checks marks, percent correct and attendance. Q1 is worth 2 points, with A
 * correct and B earning partial credit. Q2 is worth 3 points, with C correct. Ann answers A then
 * C, Bob answers B then C, and Cy never answers.
 */
package com.zalrivo.prs.domain;

import static org.junit.Assert.*;

import com.zalrivo.prs.domain.type.AttendanceType;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SessionTest {

	private Session session;
	private Student ann;
	private Student bob;
	private Student cy;

	@Before
	public void setUp() throws Exception {
		File home = Files.createTempDirectory("prs-session").toFile();
		System.setProperty("user.home", home.getPath());
		DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
		PrsClass prsClass = new PrsClass(null, "Biology");
		ann = student("Ann", "11", "AAAAAA");
		bob = student("Bob", "22", "BBBBBB");
		cy = student("Cy", "33", "CCCCCC");
		prsClass.getRoster().addStudents(Arrays.asList(ann, bob, cy));
		session = new Session(SessionType.PARTICIPATION, "Monday", prsClass.getRoster());
		PolledQuestion first = polled(1, 2, "A");
		// B earns 1 of Q1's 2 points, as Bob's marks below show.
		first.getQuestion().getPartialCreditAnswers().add(new PartialCreditAnswer("B", 1));
		first.addResponse(new Response("AAAAAA", "A", ClickerType.PRS_RF));
		first.addResponse(new Response("BBBBBB", "B", ClickerType.PRS_RF));
		PolledQuestion second = polled(2, 3, "C");
		second.addResponse(new Response("AAAAAA", "C", ClickerType.PRS_RF));
		second.addResponse(new Response("BBBBBB", "C", ClickerType.PRS_RF));
		session.addQuestion(first);
		session.addQuestion(second);
	}

	@After
	public void tearDown() throws Exception {
		DB.close(false);
	}

	private static Student student(String name, String studentID, String clickerID) {
		Student student = new Student(name, "Smith");
		student.setStudentID(studentID);
		student.setClickerID(clickerID);
		return student;
	}

	private static PolledQuestion polled(int number, int points, String answer) {
		Question question = new Question("Q" + number);
		question.setQuestionType(QuestionType.MULTIPLE_CHOICE);
		question.setPoints(points);
		question.addCorrectAnswer(answer);
		return new PolledQuestion(question, number, false);
	}

	@Test
	public void marksAddPointsAndPartialCreditOfMarkedQuestions() {
		session.initTotalAbsence();
		// The maximum is 2 + 3 = 5. Ann is right on both questions for 5, Bob gets 1 partial point
		// plus 3 for 4, and Cy, who never answered, gets 0.
		assertEquals(5.0, session.getMaximumSessionPoints(null), 0.0);
		assertEquals(5.0, session.getMarkByStudent(ann), 0.0);
		// A student ID string gives the same mark as the Student object; 22 is Bob.
		assertEquals(4.0, session.getMarkByStudent("22"), 0.0);
		assertEquals(0.0, session.getPoints(cy), 0.0);
		// Over two copies of the session, Bob has 4 + 4 of 5 + 5 points, which is 8 of 10, or 80
		// percent.
		assertEquals(80.0, new Gradebook().getGradebookEntry(bob, Arrays.asList(session, session)).getPercentCorrectValue(), 0.0);

		// Leaving Q2 out of the mark drops its 3 points: the maximum becomes 2, and Bob keeps only
		// his 1 partial point.
		session.getPolledQuestions().get(1).setIncludeInMark(false);
		assertEquals(2.0, session.getMaximumSessionPoints(null), 0.0);
		assertEquals(1.0, session.getMarkByStudent(bob), 0.0);
	}

	@Test
	public void percentCorrectAndAttendanceComeFromTheResponses() {
		// Percent correct is computed first and read afterward. Three of the four responses are
		// correct, which gives the expected 75; Bob's partial-credit B does not count as correct.
		session.calculateSessionPercentCorrect();
		assertEquals(75.0, session.getSessionPercentCorrect(), 0.0);
		// Only students with responses are listed, in roster order. Cy answered nothing, so he is
		// absent, while Bob participated.
		assertEquals(Arrays.asList(ann, bob), session.getParticipatingStudentList());
		assertEquals(AttendanceType.ABSENT, session.getAttendanceType(cy));
		assertEquals(AttendanceType.PARTICIPATED, session.getAttendanceType(bob));
	}
}
