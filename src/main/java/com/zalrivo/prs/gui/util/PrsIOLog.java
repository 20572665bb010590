/*
 * Writes each hub line to the PRS logger at FINE level, tagged with the hub's radio id. The
 * traffic only shows when that logger passes FINE messages.
 */
package com.zalrivo.prs.gui.util;

import com.zalrivo.prs.utilities.PrsLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The log of the lines sent to and read from the clicker hubs.
 */
public class PrsIOLog {

	private static final Logger LOGGER = PrsLogger.getPrsLog(PrsIOLog.class);

	/**
	 * @param line the line, led by its direction ("TO Hub:   ", "FROM Hub: ")
	 * @param hubRadioId the radio id of the hub
	 */
	public static void addIO(String line, String hubRadioId) {
		// Example: hub "A1" and the line "TO Hub:   X" are logged as "[A1] TO Hub:   X".
		LOGGER.log(Level.FINE, "[" + hubRadioId + "] " + line);
	}
}
