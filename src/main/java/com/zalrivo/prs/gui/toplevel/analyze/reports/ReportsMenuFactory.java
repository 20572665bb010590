/*
 * Builds, once per run, the Reports tab's menu bar from the shared File, Edit, Tools and Help
 * menus of AnalyzeMenubarToolbarFactory. It adds a New split button whose lesson item gets its
 * action later from setLessonNewAction. As with the tool bar, the instance is created when the
 * class loads.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeMenubarToolbarFactory;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The menu bar of the reports tab: File (New Lesson, Exit), Edit (Preferences), Tools and Help.
 */
public class ReportsMenuFactory extends CommandBarFactory {

	public static final String NAME = "ReportsMenuBar";

	/** Built when the class loads; the constructor fills menuCommandBar, which has no initializer. */
	private static ReportsMenuFactory oneInstance = new ReportsMenuFactory();
	/**
	 * oneInstance is initialized first, so an initializer added here would run after the
	 * constructor and replace the menu bar it built.
	 */
	private static CommandBar menuCommandBar;

	private final JMenuItem newLessonMenuItem = new JMenuItem();

	public static ReportsMenuFactory getInstance() {
		return oneInstance;
	}

	public static CommandBar getMenuCommandBar() {
		return menuCommandBar;
	}

	private ReportsMenuFactory() {
		menuCommandBar = new CommandMenuBar(NAME);
		menuCommandBar.setInitSide(1);
		menuCommandBar.setInitIndex(0);
		menuCommandBar.setInitSubindex(0);
		menuCommandBar.setPaintBackground(false);
		menuCommandBar.setStretch(true);
		menuCommandBar.setFloatable(true);

		JMenu fileMenu = AnalyzeMenubarToolbarFactory.createFileMenu();
		JideSplitButton newSplitButton = AnalyzeMenubarToolbarFactory.createNewMenu();
		newSplitButton.add(newLessonMenuItem);
		// The New split button is added to File before the exit item, so it appears above it.
		fileMenu.add(newSplitButton);
		AnalyzeMenubarToolbarFactory.addExitMenuItem(fileMenu);

		JMenu editMenu = AnalyzeMenubarToolbarFactory.createEditMenu();
		AnalyzeMenubarToolbarFactory.addEditPrefs(editMenu, false);

		JMenu toolsMenu = AnalyzeMenubarToolbarFactory.createToolsMenu();
		AnalyzeMenubarToolbarFactory.addSetupHardware(toolsMenu, false);

		menuCommandBar.add(fileMenu);
		menuCommandBar.add(editMenu);
		menuCommandBar.add(toolsMenu);
		menuCommandBar.add(AnalyzeMenubarToolbarFactory.createHelpMenu());
	}

	public void setLessonNewAction(Action action) {
		// Only the menu item is bound here; the split button itself is not given this action.
		newLessonMenuItem.setAction(action);
	}
}
