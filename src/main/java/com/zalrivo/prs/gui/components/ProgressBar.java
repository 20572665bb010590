/*
 * Shows a small window that the user cannot close, with a message and a progress bar, while long
 * work runs. The constructor builds the dialog on the calling thread and queues its packing and
 * showing on the event thread. updateProgress and kill queue their work there too, so it runs in
 * call order after the window appears.
 */
package com.zalrivo.prs.gui.components;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small window with a message and a progress bar, shown while long work runs. It may be made and
 * driven from a worker thread; the window itself is handled on the event thread.
 */
public class ProgressBar {

	private final JDialog dialog = new JDialog();
	private final JProgressBar progressBar = new JProgressBar();
	/**
	 * Amount each updateProgress call adds; the no-argument constructor keeps 1.
	 */
	private int step = 1;

	/**
	 * A progress bar that shows no window; kill() still ends it.
	 */
	public ProgressBar() {
	}

	/**
	 * Shows the window.
	 *
	 * @param title			window title
	 * @param message		text above the bar
	 * @param maximum		value of a full bar
	 * @param indeterminate	true for a bar that only shows that work goes on
	 * @param step			how much updateProgress() adds
	 */
	public ProgressBar(String title, String message, int maximum, boolean indeterminate, int step) {
		this.step = step;
		progressBar.setMaximum(maximum);
		progressBar.setIndeterminate(indeterminate);
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(message), BorderLayout.PAGE_START);
		panel.add(progressBar, BorderLayout.CENTER);
		dialog.setTitle(title);
		dialog.getContentPane().add(panel);
		// The close box does nothing, so only kill disposes of the window.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.pack();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Moves the bar on by one step.
	 */
	public void updateProgress() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Capped at the maximum: with maximum 10 and step 4, the value goes 4, 8, 10 and
				// then stays at 10.
				progressBar.setValue(Math.min(progressBar.getMaximum(), progressBar.getValue() + step));
			}
		});
	}

	/**
	 * Closes the window.
	 */
	public void kill() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}
}
