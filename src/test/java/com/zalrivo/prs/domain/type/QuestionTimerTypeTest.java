/*
 * Checks that myValueOf reads a timer from seconds, a clock label or a constant name, and that
 * every toString label reads back to its own constant. Also checks the hour, minute and second
 * split of a timer, and which changes of session type switch hub mode.
 */
package com.zalrivo.prs.domain.type;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuestionTimerTypeTest {

	@Test
	public void readsTheAddinsTimerInSecondsLabelsOrNames() {
		assertEquals(QuestionTimerType.FORTY_FIVE, QuestionTimerType.myValueOf("45"));
		// 1:30 is the label of NINETY: 0 hours, 1 minute and 30 seconds, as the checks below
		// confirm.
		assertEquals(QuestionTimerType.NINETY, QuestionTimerType.myValueOf("1:30"));
		assertEquals(QuestionTimerType.TEN_MINUTES, QuestionTimerType.myValueOf("TEN_MINUTES"));
		for (QuestionTimerType type : QuestionTimerType.values()) {
			assertEquals(type, QuestionTimerType.myValueOf(type.toString()));
		}
		assertEquals("1:00:00", QuestionTimerType.SIXTY_MINUTES.toString());
		assertEquals(0, QuestionTimerType.NINETY.getHours());
		assertEquals(1, QuestionTimerType.NINETY.getMinutes());
		assertEquals(30, QuestionTimerType.NINETY.getSeconds());
	}

	@Test
	public void unknownTimersGetTheDefaultTime() {
		// Seven seconds, a word and null all fall back to getDefaultQuestionTime rather than
		// throwing.
		assertEquals(QuestionTimerType.getDefaultQuestionTime(), QuestionTimerType.myValueOf("7"));
		assertEquals(QuestionTimerType.getDefaultQuestionTime(), QuestionTimerType.myValueOf("soon"));
		assertEquals(QuestionTimerType.getDefaultQuestionTime(), QuestionTimerType.myValueOf(null));
	}

	@Test
	public void onlyAChangeInAndOutOfSelfPacedRestartsTheHubs() {
		assertTrue(SessionType.PARTICIPATION.switchHubMode(SessionType.SELF_PACED));
		assertTrue(SessionType.SELF_PACED.switchHubMode(SessionType.HOMEWORK));
		assertFalse(SessionType.PARTICIPATION.switchHubMode(SessionType.HOMEWORK));
		assertFalse(SessionType.SELF_PACED.switchHubMode(SessionType.SELF_PACED));
	}
}
