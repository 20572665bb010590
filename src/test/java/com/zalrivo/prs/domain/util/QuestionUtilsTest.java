/*
 * Checks how QuestionUtils grades PRS_RF responses: multiple choice, numeric ranges and fractions,
 * short answers, partial credit, grading against the key version a response names, and percent
 * correct when a question allows several chances. The correct helper grades a response from
 * clicker C1 with no answer key.
 */
package com.zalrivo.prs.domain.util;

import static org.junit.Assert.*;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.PartialCreditAnswer;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.languages.PrsResourceBundle;

import org.junit.Test;

public class QuestionUtilsTest {

	private static Question question(QuestionType type, String... correctAnswers) {
		Question question = new Question("Q");
		question.setQuestionType(type);
		for (String answer : correctAnswers) {
			question.addCorrectAnswer(answer);
		}
		return question;
	}

	private static Response response(String clickerID, String content) {
		return new Response(clickerID, content, ClickerType.PRS_RF);
	}

	private static boolean correct(Question question, String content) {
		return QuestionUtils.isCorrectAnswer(null, question, response("C1", content));
	}

	@Test
	public void gradesMultipleChoiceAnswersInAnyOrder() {
		assertTrue(correct(question(QuestionType.MULTIPLE_CHOICE, "B"), "B"));
		assertFalse(correct(question(QuestionType.MULTIPLE_CHOICE, "B"), "C"));
		// Several correct choices match as a set: CA equals A, C, while AB has a wrong letter and
		// lacks C.
		assertTrue(correct(question(QuestionType.MULTIPLE_CHOICE, "A", "C"), "CA"));
		assertFalse(correct(question(QuestionType.MULTIPLE_CHOICE, "A", "C"), "AB"));
		// A correct answer equal to the localized GLOBAL_ANY string accepts any choice, so D
		// passes.
		assertTrue(correct(question(QuestionType.MULTIPLE_CHOICE, PrsResourceBundle.getString("GLOBAL_ANY")), "D"));
		// An RF clicker may add a confidence digit.
		assertTrue(correct(question(QuestionType.MULTIPLE_CHOICE, "B"), "B9"));
	}

	@Test
	public void gradesNumericValuesRangesAndFractions() {
		// Two numeric answers form an inclusive range from 2 to 5. So 3.5 and 5 pass, 5.1 fails,
		// and a non-number fails rather than throwing.
		Question range = question(QuestionType.NUMERIC, "2", "5");
		assertTrue(correct(range, "3.5"));
		assertTrue(correct(range, "5"));
		assertFalse(correct(range, "5.1"));
		assertFalse(correct(range, "x"));
		// A fraction answer is compared by value, so 1/4 matches 0.25.
		assertTrue(correct(question(QuestionType.NUMERIC, "1/4"), "0.25"));
	}

	@Test
	public void gradesShortAnswersIgnoringSpacesAndCase() {
		// Spaces and case are ignored, so newyork matches, but part of the answer, such as York,
		// does not.
		assertTrue(correct(question(QuestionType.SHORT_ANSWER, "New York"), "newyork"));
		assertFalse(correct(question(QuestionType.SHORT_ANSWER, "New York"), "York"));
	}

	@Test
	public void givesPartialCreditForListedAnswers() {
		Question question = question(QuestionType.MULTIPLE_CHOICE, "A");
		question.getPartialCreditAnswers().add(new PartialCreditAnswer("B", 0.5));
		Response response = response("C1", "B");
		// A partial-credit answer is not counted as correct; its credit comes from
		// getPartialCredit instead.
		assertFalse(QuestionUtils.isCorrectAnswer(null, question, response));
		assertEquals(0.5, QuestionUtils.getPartialCredit(question, response), 0.0);
		assertEquals(0.0, QuestionUtils.getPartialCredit(question, response("C1", "C")), 0.0);
		// B1 earns B's 0.5, so the trailing digit is dropped here just as it is when judging
		// correctness.
		assertEquals(0.5, QuestionUtils.getPartialCredit(question, response("C1", "B1")), 0.0);
	}

	@Test
	public void gradesAgainstTheKeyVersionTheResponseNames() {
		AnswerKey answerKey = new AnswerKey("Quiz");
		answerKey.addKey(key("A", question(QuestionType.MULTIPLE_CHOICE, "A")));
		answerKey.addKey(key("B", question(QuestionType.MULTIPLE_CHOICE, "D")));
		Response response = response("C1", "D");
		response.setQuestionNumber(1);
		response.setTestKey("B");
		// The question passed in says A, but the response names key B, whose question 1 says D, so
		// D is graded against B and is correct. With key A, the same D is wrong.
		assertTrue(QuestionUtils.isCorrectAnswer(answerKey, question(QuestionType.MULTIPLE_CHOICE, "A"), response));
		response.setTestKey("A");
		assertFalse(QuestionUtils.isCorrectAnswer(answerKey, question(QuestionType.MULTIPLE_CHOICE, "A"), response));
	}

	/**
	 * Builds a key version holding one question numbered 1, which a response with question number
	 * 1 selects.
	 */
	private static Key key(String name, Question question) {
		KeyQuestion keyQuestion = new KeyQuestion();
		keyQuestion.setQuestion(question);
		keyQuestion.setQuestionNumber(1);
		Key key = new Key();
		key.setName(name);
		key.addKeyQuestion(keyQuestion);
		return key;
	}

	@Test
	public void percentCorrectCountsTheLastAnswerWithinTheChances() {
		Question question = question(QuestionType.MULTIPLE_CHOICE, "A");
		// With two chances, C1 answers B then A, so A is the last answer within the chances and is
		// correct; C2 answers only B. One correct student out of two gives 50.
		question.setNumChances(2);
		PolledQuestion polledQuestion = new PolledQuestion(question, 1, false);
		polledQuestion.addResponse(response("C1", "B"));
		polledQuestion.addResponse(response("C2", "B"));
		polledQuestion.addResponse(response("C1", "A"));
		// a third answer is past the two chances and does not count
		polledQuestion.addResponse(response("C1", "C"));
		assertEquals(50.0, QuestionUtils.getQuestionPercentCorrect(polledQuestion), 0.0);
	}
}
