/*
 * On construction, registers an application-wide AWT listener for window events that calls toFront
 * on any window of this program when it is deiconified. Building it twice registers two listeners.
 */
package com.zalrivo.prs.utilities;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

/**
 * Windows only: when the user restores a minimized window of the program, brings it back to the
 * front. Built once at start.
 */
public class WinEventHookCallback {

	public WinEventHookCallback() {
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				if (event.getID() == WindowEvent.WINDOW_DEICONIFIED) {
					Window window = ((WindowEvent) event).getWindow();
					window.toFront();
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}
}
