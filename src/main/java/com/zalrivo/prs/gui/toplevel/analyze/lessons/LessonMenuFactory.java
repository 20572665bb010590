/*
 * Builds, once per run, the JIDE menu bar for the lessons tab: the shared File, Edit, Tools and
 * Help menus from AnalyzeMenubarToolbarFactory, with the lesson items added to them. The
 * constructor runs while the class loads and fills the static bar. The items start without text
 * and take their text, icon and enabled state from the actions handed to the setters. Unlike the
 * tool bar, no setter re-lays-out the bar, because all items live inside menus.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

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
 * The menu bar of the lessons tab: File (New, Import, Export, Exit), Edit (Edit, Copy, Delete,
 * Preferences), Tools and Help.
 */
public class LessonMenuFactory extends CommandBarFactory {

	public static final String NAME = "LessonMenuBar";

	/** Built when the class loads; the constructor fills menuCommandBar, which has no initializer. */
	private static LessonMenuFactory oneInstance = new LessonMenuFactory();
	/**
	 * An initializer here would run after the constructor above and overwrite the bar it built.
	 */
	private static CommandBar menuCommandBar;

	private final JMenuItem newLessonMenuItem = new JMenuItem();
	private final JMenuItem newClassMenuItem = new JMenuItem();
	private final JMenuItem newAnswerKeyMenuItem = new JMenuItem();
	private final JMenuItem newSessionMenuItem = new JMenuItem();
	private final JMenuItem importMenuItem = new JMenuItem();
	private final JMenuItem exportMenuItem = new JMenuItem();
	private final JMenuItem editMenuItem = new JMenuItem();
	private final JMenuItem copyMenuItem = new JMenuItem();
	private final JMenuItem deleteMenuItem = new JMenuItem();
	private final JMenuItem helpMenuItem = new JMenuItem();

	public static LessonMenuFactory getInstance() {
		return oneInstance;
	}

	public static CommandBar getMenuCommandBar() {
		return menuCommandBar;
	}

	private LessonMenuFactory() {
		menuCommandBar = new CommandMenuBar(NAME);
		menuCommandBar.setInitSide(1);
		menuCommandBar.setInitIndex(0);
		menuCommandBar.setInitSubindex(0);
		menuCommandBar.setPaintBackground(false);
		menuCommandBar.setStretch(true);
		menuCommandBar.setFloatable(true);

		JMenu fileMenu = AnalyzeMenubarToolbarFactory.createFileMenu();
		// The New entry is a split button inside the File menu, holding four items, with a
		// separator before the session item.
		JideSplitButton newSplitButton = AnalyzeMenubarToolbarFactory.createNewMenu();
		newSplitButton.add(newLessonMenuItem);
		newSplitButton.add(newClassMenuItem);
		newSplitButton.add(newAnswerKeyMenuItem);
		newSplitButton.add(new JSeparator());
		newSplitButton.add(newSessionMenuItem);
		fileMenu.add(newSplitButton);
		fileMenu.add(importMenuItem);
		fileMenu.add(exportMenuItem);
		// Added last, so Exit comes after Import and Export.
		AnalyzeMenubarToolbarFactory.addExitMenuItem(fileMenu);

		JMenu editMenu = AnalyzeMenubarToolbarFactory.createEditMenu();
		editMenu.add(editMenuItem);
		editMenu.add(copyMenuItem);
		editMenu.add(deleteMenuItem);
		// Preferences follow the three lesson items in the Edit menu.
		AnalyzeMenubarToolbarFactory.addEditPrefs(editMenu, true);

		JMenu toolsMenu = AnalyzeMenubarToolbarFactory.createToolsMenu();
		AnalyzeMenubarToolbarFactory.addSetupHardware(toolsMenu, false);

		JMenu helpMenu = AnalyzeMenubarToolbarFactory.createHelpMenu();
		// Inserted at index 0 so the lesson help item comes before whatever the shared help menu
		// already holds.
		helpMenu.insert(helpMenuItem, 0);

		menuCommandBar.add(fileMenu);
		menuCommandBar.add(editMenu);
		menuCommandBar.add(toolsMenu);
		menuCommandBar.add(helpMenu);
	}

	public void setLessonNewAction(Action action) {
		// When the same Action is set here and on the tool bar, both controls share one enabled
		// state.
		newLessonMenuItem.setAction(action);
	}

	public void setPrsClassNewAction(Action action) {
		newClassMenuItem.setAction(action);
	}

	public void setAnswerKeyNewAction(Action action) {
		newAnswerKeyMenuItem.setAction(action);
	}

	public void setSessionNewAction(Action action) {
		newSessionMenuItem.setAction(action);
	}

	public void setImportAction(Action action) {
		importMenuItem.setAction(action);
	}

	public void setExportAction(Action action) {
		exportMenuItem.setAction(action);
	}

	public void setLessonEditAction(Action action) {
		editMenuItem.setAction(action);
	}

	public void setLessonCopyAction(Action action) {
		copyMenuItem.setAction(action);
	}

	public void setLessonDeleteAction(Action action) {
		deleteMenuItem.setAction(action);
	}

	public void setHelpAction(Action action) {
		helpMenuItem.setAction(action);
	}
}
