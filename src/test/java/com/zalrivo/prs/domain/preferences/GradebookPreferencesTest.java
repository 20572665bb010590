package com.zalrivo.prs.domain.preferences;

import static org.junit.Assert.*;

import org.junit.Test;

public class GradebookPreferencesTest {

	@Test
	public void aPercentageGetsTheLetterWhoseMinimumItReaches() {
		GradebookPreferences gradebook = new GradebookPreferences();
		assertEquals("A", gradebook.getGrade(90));
		assertEquals("C", gradebook.getGrade(0.7 * 100));
		assertEquals("D", gradebook.getGrade(69.9));
		assertEquals("F", gradebook.getGrade(0));
	}
}
