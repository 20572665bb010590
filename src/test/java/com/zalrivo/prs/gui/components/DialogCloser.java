/*
 * Polls every window every 100 ms on a Swing timer. For each showing modal JDialog that holds a
 * JOptionPane anywhere in its component tree, it sets the pane's value to OK_OPTION, which closes
 * the dialog as that answer.
 */
package com.zalrivo.prs.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Test helper: answers every modal message dialog that shows with its first option (OK or Yes),
 * so code that reports to the user runs on.
 */
public class DialogCloser {

	/**
	 * One timer for the whole JVM. It is created once and never stopped.
	 */
	private static Timer timer;

	public static synchronized void start() {
		// Only the first call creates and starts the timer, so any number of tests can call start.
		if (timer == null) {
			timer = new Timer(100, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
							JOptionPane pane = findOptionPane((JDialog) w);
							if (pane != null) {
								pane.setValue(JOptionPane.OK_OPTION);
							}
						}
					}
				}
			});
			timer.start();
		}
	}

	/**
	 * Searches depth-first and returns the first JOptionPane found, or null if there is none.
	 */
	private static JOptionPane findOptionPane(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane) {
				return (JOptionPane) child;
			}
			if (child instanceof Container) {
				JOptionPane pane = findOptionPane((Container) child);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}
}
