/*
 * Sets two system properties read on macOS: the menu bar at the screen top and the application
 * menu's name.
 */
package com.zalrivo.prs.gui.toplevel;

/**
 * macOS only (PRS calls it behind its own OS check): the menu bar at the top of the screen and
 * the program's name in the application menu.
 */
public class MacSetup {

	public void setMacProperties() {
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Response");
	}
}
