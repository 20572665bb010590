/*
 * Builds, once per run, the JIDE tool bar for the lessons tab and lets the lessons tab hand in the
 * actions its buttons fire. The constructor runs while the class loads. It creates the buttons in
 * a fixed order and places them on the shared static bar. The setters later bind actions to them,
 * and the setters for visible buttons re-lay-out the bar, because an action changes a button's
 * text and icon. The New split button carries four menu items, and its own click runs the lesson
 * action.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The tool bar of the lessons tab: New, Edit, Copy, Delete, Import, Export and Help. The actions
 * arrive through the setters.
 */
public class LessonCommandBarFactory extends CommandBarFactory {

	public static final String NAME = "LessonToolBar";

	/** Built when the class loads; the constructor fills toolCommandbar, which has no initializer. */
	private static LessonCommandBarFactory oneInstance = new LessonCommandBarFactory();
	/**
	 * Adding "= null" or any other initializer here would run after the constructor above and
	 * discard the bar it built.
	 */
	private static CommandBar toolCommandbar;

	private JideSplitButton newSplitButton;
	private JideButton editButton;
	private JideButton copyButton;
	private JideButton deleteButton;
	private JideButton importButton;
	private JideButton exportButton;
	private JideButton helpButton;
	private final JMenuItem newLessonMenuItem = new JMenuItem();
	private final JMenuItem newPrsClassMenuItem = new JMenuItem();
	private final JMenuItem newAnswerKeyMenuItem = new JMenuItem();
	private final JMenuItem newSessionMenuItem = new JMenuItem();

	public static LessonCommandBarFactory getInstance() {
		return oneInstance;
	}

	public static CommandBar getToolCommandBar() {
		return toolCommandbar;
	}

	private LessonCommandBarFactory() {
		toolCommandbar = new CommandBar(NAME);
		toolCommandbar.setInitSide(1);
		toolCommandbar.setInitMode(2);
		toolCommandbar.setInitIndex(1);
		toolCommandbar.setInitSubindex(0);

		newSplitButton = createSplitButton(PrsResourceBundle.getString("GLOBAL_NEW"), PrsIconFactory.getImageIcon("new_16x16.png"));
		newSplitButton.add(newLessonMenuItem);
		newSplitButton.add(newPrsClassMenuItem);
		newSplitButton.add(newAnswerKeyMenuItem);
		newSplitButton.add(new JSeparator());
		newSplitButton.add(newSessionMenuItem);
		editButton = createButton(PrsResourceBundle.getString("GLOBAL_EDIT"), PrsIconFactory.getImageIcon("edit_16x16.png"));
		copyButton = createButton(PrsResourceBundle.getString("GLOBAL_COPY_QUESTION"));
		deleteButton = createButton(PrsResourceBundle.getString("GLOBAL_DELETE"));
		importButton = createButton(PrsResourceBundle.getString("GLOBAL_IMPORT"), PrsIconFactory.getImageIcon("import_16x16.png"));
		exportButton = createButton(PrsResourceBundle.getString("GLOBAL_EXPORT"), PrsIconFactory.getImageIcon("export_16x16.png"));
		// Created with empty text; what it shows afterwards comes from the action given to
		// setHelpAction.
		helpButton = createButton("", PrsIconFactory.getImageIcon("helpIcon16x16.png"));
		// The array order is the order of the buttons on the bar.
		AbstractButton[] buttons = { newSplitButton, editButton, copyButton, deleteButton, importButton, exportButton, helpButton };
		for (AbstractButton b : buttons) {
			b.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
			// The separators split the bar into three groups: New, Edit, Copy and Delete; then
			// Import and Export; then Help alone.
			if (b == importButton || b == helpButton) {
				toolCommandbar.addSeparator();
			}
			toolCommandbar.add(b);
		}
	}

	/**
	 * Needed after setAction because the button takes its text and icon from the action, which can
	 * change its size; without it the bar keeps the old layout until something else revalidates
	 * it.
	 */
	private void myValidate() {
		toolCommandbar.validate();
		toolCommandbar.repaint();
	}

	/** New on the lessons tab makes a lesson, so this also becomes the split button's own action. */
	public void setLessonNewAction(Action action) {
		newLessonMenuItem.setAction(action);
		// The split button and the first menu item share one Action, so enabling or disabling it
		// changes both.
		newSplitButton.setAction(action);
		myValidate();
	}

	public void setPrsClassNewAction(Action action) {
		// Only an item inside the split button's drop-down changes, so the bar is not re-laid-out
		// here; the same holds for the next two setters.
		newPrsClassMenuItem.setAction(action);
	}

	public void setAnswerKeyNewAction(Action action) {
		newAnswerKeyMenuItem.setAction(action);
	}

	public void setSessionNewAction(Action action) {
		newSessionMenuItem.setAction(action);
	}

	public void setEditAction(Action action) {
		editButton.setAction(action);
		myValidate();
	}

	public void setCopyAction(Action action) {
		copyButton.setAction(action);
		myValidate();
	}

	public void setDeleteAction(Action action) {
		deleteButton.setAction(action);
		myValidate();
	}

	public void setImportAction(Action action) {
		importButton.setAction(action);
		myValidate();
	}

	public void setExportAction(Action action) {
		exportButton.setAction(action);
		myValidate();
	}

	public void setHelpAction(Action action) {
		helpButton.setAction(action);
		myValidate();
	}
}
