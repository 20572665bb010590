package com.zalrivo.prs.gui.toplevel.analyze.standards;

import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeMenubarToolbarFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The tool bar of the standards tab: New, Import State Standards and Help.
 */
public class StandardsCommandBarFactory extends CommandBarFactory {

	public static final String NAME = "StandardsToolBar";

	/** Built when the class loads; the constructor fills toolCommandbar, which has no initializer. */
	private static StandardsCommandBarFactory oneInstance = new StandardsCommandBarFactory();
	/**
	 * Static and reached through getToolCommandBar, so every caller shares the one bar built by
	 * the single instance.
	 */
	private static CommandBar toolCommandbar;

	private JideSplitButton newSplitButton;
	private JideButton helpButton;
	private final JMenuItem newLessonMenuItem = new JMenuItem();
	private final JMenuItem newPrsClassMenuItem = new JMenuItem();
	private final JMenuItem newAnswerKeyMenuItem = new JMenuItem();
	private final JMenuItem newSessionMenuItem = new JMenuItem();

	public static StandardsCommandBarFactory getInstance() {
		return oneInstance;
	}

	public static CommandBar getToolCommandBar() {
		return toolCommandbar;
	}

	/**
	 * The constructor runs once, from the static field above, and assembles the bar: a New split
	 * button whose menu items start with no action, the shared import action, and a help button.
	 * Owners fill in the empty slots later through the set*Action methods; until they do, those
	 * items show nothing and do nothing.
	 */
	private StandardsCommandBarFactory() {
		toolCommandbar = new CommandBar(NAME);
		// Initial docking placement for the bar; these calls only set where the bar first appears.
		toolCommandbar.setInitSide(1);
		toolCommandbar.setInitMode(2);
		toolCommandbar.setInitIndex(1);
		toolCommandbar.setInitSubindex(0);

		// The split button's items are empty JMenuItems; their text and behavior come only from
		// the actions set later.
		newSplitButton = createSplitButton(PrsResourceBundle.getString("GLOBAL_NEW"), PrsIconFactory.getImageIcon("new_16x16.png"));
		newSplitButton.add(newLessonMenuItem);
		newSplitButton.add(newPrsClassMenuItem);
		newSplitButton.add(newAnswerKeyMenuItem);
		newSplitButton.add(new JSeparator());
		newSplitButton.add(newSessionMenuItem);
		newSplitButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		JideButton importButton = createButton("");
		// This Action instance is also used by the menu bar, so its text and enabled state change
		// in both places at once.
		importButton.setAction(AnalyzeMenubarToolbarFactory.IMPORT_STANDARDS_ACTION);
		importButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		// Gets its behavior only when setHelpAction is called; StandardsManager calls it from its
		// constructor.
		helpButton = createButton("", PrsIconFactory.getImageIcon("helpIcon16x16.png"));

		toolCommandbar.add(newSplitButton);
		toolCommandbar.addSeparator();
		toolCommandbar.add(importButton);
		toolCommandbar.addSeparator();
		toolCommandbar.add(helpButton);
	}

	public void setLessonNewAction(Action action) {
		newLessonMenuItem.setAction(action);
	}

	public void setPrsClassNewAction(Action action) {
		newPrsClassMenuItem.setAction(action);
		// The class action also goes on the split button itself, so clicking the main part creates
		// a class; the button's label and icon then come from this action instead of the New text
		// and icon.
		newSplitButton.setAction(action);
	}

	public void setAnswerKeyNewAction(Action action) {
		newAnswerKeyMenuItem.setAction(action);
	}

	public void setSessionNewAction(Action action) {
		newSessionMenuItem.setAction(action);
	}

	public void setHelpAction(Action action) {
		// Replaces any earlier help action, so the last StandardsManager built is the one whose
		// help the button opens.
		helpButton.setAction(action);
	}
}
