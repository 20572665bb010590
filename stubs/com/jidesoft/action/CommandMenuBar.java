/*
 * Stand-in for the commercial JIDE Action Framework class com.jidesoft.action.CommandMenuBar:
 * a command bar whose menus sit in a real JMenuBar, so they pop up as top-level menus.
 */
package com.jidesoft.action;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class CommandMenuBar extends CommandBar {
	private final JMenuBar menuBar = new JMenuBar();

	public CommandMenuBar(String name) {
		super(name);
		setLayout(new BorderLayout());
		menuBar.setBorderPainted(false);
		super.add(menuBar, BorderLayout.CENTER);
	}

	public Component add(Component component) {
		if (component instanceof JMenu) {
			return menuBar.add((JMenu) component);
		}
		return super.add(component);
	}
}
