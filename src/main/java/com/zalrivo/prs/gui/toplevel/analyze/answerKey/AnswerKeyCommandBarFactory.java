/*
 * Builds the JIDE tool bar of the answer-key tab once, while the class loads. The bar holds a New
 * split button with five menu items, Edit, Delete and an icon-only Help button. Views hand in
 * Actions later through the set...Action methods, and each Action takes over its item's text,
 * icon, enabled state and behaviour. The factory and the bar are static, so every caller shares
 * the same components and the last Action set for an item is the one in effect.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import com.zalrivo.prs.gui.images.PrsIconFactory;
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
 * The tool bar of the answer-key tab: New (answer key, test, class, lesson, session), Edit, Delete
 * and Help.
 */
public class AnswerKeyCommandBarFactory extends CommandBarFactory {

	/**
	 * Also the name passed to CommandBar.
	 */
	public static final String NAME = "AnswerKeyToolBar";

	/** Built when the class loads; the constructor fills toolCommandbar, which has no initializer. */
	private static AnswerKeyCommandBarFactory oneInstance = new AnswerKeyCommandBarFactory();
	/**
	 * Static, filled once by the only constructor call; read through getToolCommandBar.
	 */
	private static CommandBar toolCommandbar;

	private JideSplitButton newSplitButton;
	private JideButton editButton;
	private JideButton deleteButton;
	private JideButton helpButton;
	private final JMenuItem newAnswerKeyMenuItem = new JMenuItem();
	private final JMenuItem newKeyMenuItem = new JMenuItem();
	private final JMenuItem newPrsClassMenuItem = new JMenuItem();
	private final JMenuItem newLessonMenuItem = new JMenuItem();
	private final JMenuItem newSessionMenuItem = new JMenuItem();

	/**
	 * The constructor is private and called only from the static field, so this is the one
	 * instance.
	 */
	public static AnswerKeyCommandBarFactory getInstance() {
		return oneInstance;
	}

	public static CommandBar getToolCommandBar() {
		return toolCommandbar;
	}

	private AnswerKeyCommandBarFactory() {
		toolCommandbar = new CommandBar(NAME);
		toolCommandbar.setInitSide(1);
		toolCommandbar.setInitMode(2);
		toolCommandbar.setInitIndex(1);
		toolCommandbar.setInitSubindex(0);

		// Clicking the arrow opens these items; the separator sets New Session apart from the
		// rest.
		newSplitButton = createSplitButton(PrsResourceBundle.getString("GLOBAL_NEW"), PrsIconFactory.getImageIcon("new_16x16.png"));
		newSplitButton.add(newAnswerKeyMenuItem);
		newSplitButton.add(newKeyMenuItem);
		newSplitButton.add(newPrsClassMenuItem);
		newSplitButton.add(newLessonMenuItem);
		newSplitButton.add(new JSeparator());
		newSplitButton.add(newSessionMenuItem);
		// The three text buttons get the same locale-specific font. Help carries no text and keeps
		// its default font.
		newSplitButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		editButton = createButton(PrsResourceBundle.getString("GLOBAL_EDIT"), PrsIconFactory.getImageIcon("edit_16x16.png"));
		editButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		deleteButton = createButton(PrsResourceBundle.getString("GLOBAL_DELETE"));
		deleteButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		// Empty text, so Help shows only its icon until an action is set.
		helpButton = createButton("", PrsIconFactory.getImageIcon("helpIcon16x16.png"));

		toolCommandbar.add(newSplitButton);
		toolCommandbar.add(editButton);
		toolCommandbar.add(deleteButton);
		toolCommandbar.addSeparator();
		toolCommandbar.add(helpButton);
	}

	private void myValidate() {
		// Revalidates and repaints so the bar lays out again after an action changes a button's
		// text or icon.
		toolCommandbar.validate();
		toolCommandbar.repaint();
	}

	/** New on this tab makes an answer key, so this is also the split button's own action. */
	public void setAnswerKeyNewAction(Action action) {
		newAnswerKeyMenuItem.setAction(action);
		newSplitButton.setAction(action);
		// The menu item setters below skip this, because they change no button on the bar itself.
		myValidate();
	}

	/** New test (key) in the selected answer key. */
	public void setNewKeyAction(Action action) {
		newKeyMenuItem.setAction(action);
	}

	public void setPrsClassNewAction(Action action) {
		newPrsClassMenuItem.setAction(action);
	}

	public void setLessonNewAction(Action action) {
		newLessonMenuItem.setAction(action);
	}

	public void setSessionNewAction(Action action) {
		newSessionMenuItem.setAction(action);
	}

	public void setEditAction(Action action) {
		editButton.setAction(action);
		myValidate();
	}

	public void setDeleteAction(Action action) {
		deleteButton.setAction(action);
		myValidate();
	}

	public void setHelpAction(Action action) {
		helpButton.setAction(action);
		myValidate();
	}
}
