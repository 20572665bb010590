/*
 * Builds the standards tab's menu bar once, when the class loads, from menus made by
 * AnalyzeMenubarToolbarFactory. The File menu holds a New split button with four menu items that
 * start with no action, the shared import action and Exit; Edit, Tools and Help follow. Owners
 * fill in the New items later through the set*Action methods, and the bar is read through
 * getMenuCommandBar.
 */
package com.zalrivo.prs.gui.toplevel.analyze.standards;

import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeMenubarToolbarFactory;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The menu bar of the standards tab: File (New, Import State Standards, Exit), Edit
 * (Preferences), Tools and Help.
 */
public class StandardsMenuFactory extends CommandBarFactory {

	public static final String NAME = "StandardsMenuBar";

	/** Built when the class loads; the constructor fills menuCommandBar, which has no initializer. */
	private static StandardsMenuFactory oneInstance = new StandardsMenuFactory();
	/**
	 * Static, so the bar built by the single instance is the one every caller of getMenuCommandBar
	 * gets.
	 */
	private static CommandBar menuCommandBar;

	private final JMenuItem newLessonMenuItem = new JMenuItem();
	private final JMenuItem newClassMenuItem = new JMenuItem();
	private final JMenuItem newAnswerKeyMenuItem = new JMenuItem();
	private final JMenuItem newSessionMenuItem = new JMenuItem();

	public static StandardsMenuFactory getInstance() {
		return oneInstance;
	}

	public static CommandBar getMenuCommandBar() {
		return menuCommandBar;
	}

	/**
	 * Runs once, from the static field above; the settings below make the bar stretch to full
	 * width, float, and draw no background of its own.
	 */
	private StandardsMenuFactory() {
		menuCommandBar = new CommandMenuBar(NAME);
		menuCommandBar.setInitSide(1);
		menuCommandBar.setInitIndex(0);
		menuCommandBar.setInitSubindex(0);
		menuCommandBar.setPaintBackground(false);
		menuCommandBar.setStretch(true);
		menuCommandBar.setFloatable(true);

		JMenu fileMenu = AnalyzeMenubarToolbarFactory.createFileMenu();
		// A split button placed inside the File menu, carrying the same four New items as the tool
		// bar.
		JideSplitButton newSplitButton = AnalyzeMenubarToolbarFactory.createNewMenu();
		newSplitButton.add(newLessonMenuItem);
		newSplitButton.add(newClassMenuItem);
		newSplitButton.add(newAnswerKeyMenuItem);
		newSplitButton.add(new JSeparator());
		newSplitButton.add(newSessionMenuItem);
		fileMenu.add(newSplitButton);
		// The same Action instance as the tool bar's import button, so both share text and enabled
		// state.
		fileMenu.add(new JMenuItem(AnalyzeMenubarToolbarFactory.IMPORT_STANDARDS_ACTION));
		// Added after the import item, so Exit stays last in the menu.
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
		newLessonMenuItem.setAction(action);
	}

	public void setPrsClassNewAction(Action action) {
		// Unlike the tool bar, only the menu item gets the class action; the split button keeps
		// its own.
		newClassMenuItem.setAction(action);
	}

	public void setAnswerKeyNewAction(Action action) {
		newAnswerKeyMenuItem.setAction(action);
	}

	public void setSessionNewAction(Action action) {
		newSessionMenuItem.setAction(action);
	}
}
