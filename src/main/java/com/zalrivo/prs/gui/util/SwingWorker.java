/*
 * Runs a subclass's construct() on a new named thread and then queues finished() on the Swing
 * event thread. Each start() call repeats both on a fresh thread, and the value construct()
 * returns is discarded.
 */
package com.zalrivo.prs.gui.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own and then finished() on the Swing event thread, so long
 * work does not freeze the screen.
 */
public abstract class SwingWorker {

	private final String name;

	public SwingWorker() {
		this("SwingWorker");
	}

	/**
	 * @param name the name of the thread, seen in thread dumps
	 */
	public SwingWorker(String name) {
		this.name = name;
	}

	/**
	 * The work; runs off the event thread.
	 */
	public abstract Object construct();

	/**
	 * Runs on the event thread once construct() is done, also when it threw.
	 */
	public void finished() {
	}

	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finished();
					}
				});
			}
		}, name);
		thread.start();
	}
}
