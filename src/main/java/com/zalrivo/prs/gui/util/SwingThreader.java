/*
 * Lets code on any thread switch the wait cursor of the window that holds a given component, and
 * move keyboard focus. Both changes are carried out on the Swing event thread.
 */
package com.zalrivo.prs.gui.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Does the Swing calls a worker thread needs on the event thread: the wait cursor over a window
 * and moving the focus.
 */
public class SwingThreader {

	private final Component component;

	/**
	 * @param component the window, or a component in it, that gets the wait cursor
	 */
	public SwingThreader(Component component) {
		this.component = component;
	}

	public void setWaitCursor(final boolean wait) {
		runOnEventThread(new Runnable() {
			public void run() {
				// With no component there is nothing to put a cursor on, so the call does nothing.
				if (component == null) {
					return;
				}
				// The cursor goes on the whole window so it shows over every child. A component
				// that is not yet in a window gets the cursor itself.
				Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
				Component target = window != null ? window : component;
				target.setCursor(Cursor.getPredefinedCursor(wait ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
			}
		});
	}

	/**
	 * Gives the focus to the component once the event thread is free, after the windows shown
	 * before have settled.
	 */
	public void grabFocusSafely(final Component focus) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// This is queued even when the caller is already on the event thread, so the
				// request runs after the events already waiting.
				focus.requestFocusInWindow();
			}
		});
	}

	private static void runOnEventThread(Runnable runnable) {
		// Runs inline when already on the event thread, so the cursor changes at once; any other
		// thread queues the change.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}
}
