/*
 * Supplies java.util.logging loggers named after the owning class, and can redirect the console to
 * a log file in the single-user directory.
 */
package com.zalrivo.prs.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Logger;

/**
 * The program's logs.
 */
public class PrsLogger {

	public static final String LOG_FILE_NAME = "PrsLog.txt";

	public static Logger getPrsLog(Class<?> owner) {
		return Logger.getLogger(owner.getName());
	}

	/**
	 * Sends standard output and standard error (and so the loggers' console output) to
	 * PrsLog.txt in the single-user directory, replacing the last run's log. If the file cannot
	 * be opened, output stays on the console.
	 */
	public static void redirectConsole() {
		File dir = new File(PrsFileUtils.SINGLE_USER_DIR);
		dir.mkdirs();
		try {
			// FileOutputStream without append empties the file, and autoflush writes each println
			// at once, so output reaches the file even when the program ends abruptly.
			PrintStream log = new PrintStream(new FileOutputStream(new File(dir, LOG_FILE_NAME)), true);
			System.setOut(log);
			System.setErr(log);
		} catch (IOException e) {
			System.out.println("Console not redirected: " + e.getMessage());
		}
	}
}
