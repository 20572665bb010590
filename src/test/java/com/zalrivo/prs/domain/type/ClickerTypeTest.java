/*
 * Checks that CRICKET and IR count as higher-ed cricket-or-IR clickers while CRICKET_CLASSPACK
 * does not.
 */
package com.zalrivo.prs.domain.type;

import static org.junit.Assert.*;

import org.junit.Test;

public class ClickerTypeTest {

	@Test
	public void classpackIsNotAHigherEdCricket() {
		assertTrue(ClickerType.CRICKET.isHigherEdCricketOrIr());
		assertTrue(ClickerType.IR.isHigherEdCricketOrIr());
		assertFalse(ClickerType.CRICKET_CLASSPACK.isHigherEdCricketOrIr());
	}
}
