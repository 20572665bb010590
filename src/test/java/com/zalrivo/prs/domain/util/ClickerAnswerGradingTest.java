/*
 * Sends IR responses through QuestionUtils.isCorrectAnswer with no answer key, checking how digits
 * map to letters and to true or false.
 */
package com.zalrivo.prs.domain.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionType;

import org.junit.Test;

/**
 * Clickers send digits; questions keep letters (A, B...) and T/F. Grading must match them.
 */
public class ClickerAnswerGradingTest {

	private static Question question(QuestionType type, String... answers) {
		Question question = new Question("Q1");
		question.setQuestionType(type);
		for (String answer : answers) {
			question.addCorrectAnswer(answer);
		}
		return question;
	}

	private static boolean graded(Question question, String content) {
		return QuestionUtils.isCorrectAnswer(null, question, new Response("12", content, ClickerType.IR));
	}

	@Test
	public void digitsOfAnIrClickerAreGradedAsLetters() {
		Question single = question(QuestionType.MULTIPLE_CHOICE, "B");
		// Digit n stands for the nth letter, so 2 is B and 1 is A.
		assertTrue(graded(single, "2"));
		assertFalse(graded(single, "1"));

		Question two = question(QuestionType.MULTIPLE_CHOICE, "A", "C");
		// 31 means C and A, which matches the correct set A, C in any order. 12 means A and B,
		// which adds B and misses C.
		assertTrue(graded(two, "31"));
		assertFalse(graded(two, "12"));

		Question tenth = question(QuestionType.MULTIPLE_CHOICE, "J");
		// 0 maps to the tenth letter, J.
		assertTrue(graded(tenth, "0"));
	}

	@Test
	public void oneIsTrueAndTwoIsFalse() {
		Question trueFalse = question(QuestionType.TRUE_FALSE, "T");
		assertTrue(graded(trueFalse, "1"));
		assertFalse(graded(trueFalse, "2"));
		// The letter T is still accepted as sent.
		assertTrue(graded(trueFalse, "T"));
	}
}
