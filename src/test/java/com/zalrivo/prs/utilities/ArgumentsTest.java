/*
 * Checks that Arguments.lookFor ignores letter case, is false for an option not given, and is
 * false, not failing, for a null array.
 */
package com.zalrivo.prs.utilities;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArgumentsTest {

	@Test
	public void findsTheOptionsGivenWhateverTheirCase() {
		Arguments arguments = new Arguments(new String[] { "-TRAY", "-forceconsole" });
		assertTrue(arguments.lookFor("-tray"));
		assertTrue(arguments.lookFor("-forceconsole"));
		assertFalse(arguments.lookFor("-test"));
		assertFalse(new Arguments(null).lookFor("-tray"));
	}
}
