/*
 * Unrelated static helpers: a registration check that always reports false with a notice that does
 * not block, the working directory, opening a PDF, a sleep that keeps interrupts and a bounded
 * random integer. The only shared state is the Random used by pickRandomInteger.
 */
package com.zalrivo.prs.utilities;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Small helpers used across the program.
 */
public class Utilities {

	private static final Random RANDOM = new Random();

	/**
	 * Checks whether this copy is registered. A registration is made and verified by the
	 * product's registration service, which this build does not have, so the copy is found
	 * unregistered; the user is told so in a notice that does not hold up the start.
	 */
	public static boolean checkRegistration() {
		System.out.println("This copy is not registered.");
		// Headless runs skip the dialog, since Swing windows cannot be created there; the message
		// is still printed.
		if (!GraphicsEnvironment.isHeadless()) {
			// invokeLater builds the dialog on the event thread, and the non-modal dialog lets
			// this method return at once.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane pane = new JOptionPane(PrsResourceBundle.getString("UTILITIES_NOT_REGISTERED_TEXT"), JOptionPane.WARNING_MESSAGE);
					JDialog dialog = pane.createDialog(PrsResourceBundle.getString("UTILITIES_NOT_REGISTERED_TITLE"));
					dialog.setModal(false);
					dialog.setVisible(true);
				}
			});
		}
		return false;
	}

	public static String getCurrentWorkingDirectory() {
		return System.getProperty("user.dir");
	}

	/**
	 * Opens the PDF file in the system's viewer.
	 */
	public static void launchPDF(String path) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(new File(path));
			} else {
				// Without Desktop OPEN support, xdg-open is tried; if it cannot be started, exec
				// throws and the message is printed.
				Runtime.getRuntime().exec(new String[] { "xdg-open", path });
			}
		} catch (Exception e) {
			System.out.println("Could not open " + path + ": " + e.getMessage());
		}
	}

	/**
	 * Sleeps the current thread; an interrupt only ends the sleep early.
	 */
	public static void mySleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets again the interrupt flag that the caught exception cleared, so callers can
			// still see it.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * A random whole number from 0 to max, both included.
	 */
	public static int pickRandomInteger(int max) {
		// nextInt's bound is exclusive, hence max + 1: max 3 gives 0 to 3, and max 0 or less gives
		// 0.
		return max <= 0 ? 0 : RANDOM.nextInt(max + 1);
	}
}
