/*
 * Builds, once per run, the Reports tab's tool bar holding a single New split button, and exposes
 * it through static getters. The instance is created while the class loads. Until
 * setLessonNewAction is called, the button and its menu item have no action.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * The tool bar of the reports tab: New (Lesson).
 */
public class ReportsCommandBarFactory extends CommandBarFactory {

	public static final String NAME = "ReportsToolBar";

	/** Built when the class loads; the constructor fills toolCommandbar, which has no initializer. */
	private static ReportsCommandBarFactory oneInstance = new ReportsCommandBarFactory();
	/**
	 * oneInstance is initialized first, so an initializer added here would run after the
	 * constructor and replace the bar it built.
	 */
	private static CommandBar toolCommandbar;

	private JideSplitButton newSplitButton;
	private final JMenuItem newLessonMenuItem = new JMenuItem();

	public static ReportsCommandBarFactory getInstance() {
		return oneInstance;
	}

	public static CommandBar getToolCommandBar() {
		return toolCommandbar;
	}

	private ReportsCommandBarFactory() {
		toolCommandbar = new CommandBar(NAME);
		toolCommandbar.setInitSide(1);
		toolCommandbar.setInitMode(2);
		toolCommandbar.setInitIndex(1);
		toolCommandbar.setInitSubindex(0);

		newSplitButton = createSplitButton(PrsResourceBundle.getString("GLOBAL_NEW"), PrsIconFactory.getImageIcon("new_16x16.png"));
		newSplitButton.add(newLessonMenuItem);
		newSplitButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		toolCommandbar.add(newSplitButton);
	}

	/** New on this tab makes a lesson, so this is also the split button's own action. */
	public void setLessonNewAction(Action action) {
		// Both components are bound to the same Action, so its name, icon and enabled state show
		// on the menu item and the button alike.
		newLessonMenuItem.setAction(action);
		newSplitButton.setAction(action);
	}
}
