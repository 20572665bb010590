/*
 * Stand-in for the commercial JIDE Action Framework class com.jidesoft.action.DefaultDockableBarHolder:
 * a frame whose content pane holds the command bars of its DockableBarManager.
 */
package com.jidesoft.action;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public class DefaultDockableBarHolder extends JFrame {
	private final DockableBarManager dockableBarManager;

	public DefaultDockableBarHolder(String title) throws HeadlessException {
		super(title);
		dockableBarManager = new DockableBarManager(getContentPane());
	}

	public DockableBarManager getDockableBarManager() {
		return dockableBarManager;
	}
}
