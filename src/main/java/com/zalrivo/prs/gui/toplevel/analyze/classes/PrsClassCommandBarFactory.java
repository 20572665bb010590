/*
 * Builds one shared JIDE command bar for the class view. It holds a New split button with class,
 * student, lesson, answer key and session items, then Edit, Delete, Move and Merge buttons, Import
 * and Export split buttons, and a Help button. The private constructor runs while the class loads.
 * It creates the bar, creates the buttons and adds them, so the static bar is complete before
 * getInstance or getToolCommandBar can be called. Callers then attach Swing Actions through the
 * setters, and some of those setters revalidate and repaint the bar afterwards.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.gui.components.PrsButtonWithText;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class PrsClassCommandBarFactory extends CommandBarFactory
{
	/**
	 * The single instance is built during class initialization, and its constructor assigns
	 * toolCommandbar. That field has no initializer, so later static initialization does not reset
	 * it. NAME is a compile-time constant, so it already has its value when createToolCommandbar
	 * reads it.
	 */
	private static PrsClassCommandBarFactory oneInstance = new PrsClassCommandBarFactory();
	
	private JideSplitButton newSplitButton;	
	private PrsButtonWithText newSB;
	/**
	 * Instance initializers run before the constructor body, so this icon is already loaded when
	 * createButtons uses it.
	 */
	private ImageIcon defaultNewIcon=PrsIconFactory.getImageIcon("new_16x16.png"); 
	
	private JideSplitButton exportButton;

	private JideButton editButton;

	private JideButton deleteButton;

	private JideButton helpButton;	
	private JideButton  moveButton;
	private JideButton  mergeButton;
	
	/**
	 * Static and shared by every caller of getToolCommandBar, but it is assigned only once, inside
	 * the private constructor of the single instance.
	 */
	private static CommandBar toolCommandbar;
	public static final String NAME = "PrsClassToolBar";
	
	private JideSplitButton importButton;
	

	/**
	 * These items are created empty and get their text and icons only when a setter assigns them
	 * an Action.
	 */
	private JMenuItem importRosterMenuItem = new JMenuItem();		
	private JMenuItem exportSessionMenuItem = new JMenuItem();
	private JMenuItem exportRosterMenuItem = new JMenuItem();
	private JMenuItem exportGradebookMenuItem = new JMenuItem();
	
	private JMenuItem newPrsClassMenuItem=new JMenuItem();
	private JMenuItem newStudentMenuItem = new JMenuItem();
	private JMenuItem newLessonMenuItem  = new JMenuItem();
	private JMenuItem newAnswerKeyMenuItem = new JMenuItem();
	private JMenuItem newSessionMenuItem = new JMenuItem();
	
	public static PrsClassCommandBarFactory getInstance()
	{
		return oneInstance;
	}
	
	private PrsClassCommandBarFactory() 
	{
		// The order matters: addButtons adds newSplitButton, editButton and the other fields to
		// toolCommandbar, so both the bar and the buttons must exist first.
		toolCommandbar = createToolCommandbar();
		createButtons();
		addButtons();
	}
	
	private static CommandBar createToolCommandbar() 
	{
		CommandBar  commandBar = new CommandBar(NAME);
		
		// These calls set the starting placement the JIDE command bar uses the first time it is
		// laid out.
		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(1);
		commandBar.setInitSubindex(0);
		
		return commandBar;
	}
	
	private void createButtons()
	{
		// The separator puts the session item apart from the class, student, lesson and answer key
		// items above it.
		newSplitButton = createSplitButton(PrsResourceBundle.getString("GLOBAL_NEW"), defaultNewIcon); //NEW
		newSplitButton.add(newPrsClassMenuItem);
		newSplitButton.add(newStudentMenuItem);
		newSplitButton.add(newLessonMenuItem);
		newSplitButton.add(newAnswerKeyMenuItem);
		newSplitButton.add(new JSeparator());
		newSplitButton.add(newSessionMenuItem);
		newSplitButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		
		editButton = createButton(PrsResourceBundle.getString("GLOBAL_EDIT"), PrsIconFactory.getImageIcon("edit_16x16.png"));//EDIT
		editButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		deleteButton = createButton(PrsResourceBundle.getString("GLOBAL_DELETE"));//DELETE
		deleteButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		// Empty text makes this an icon-only button until setHelpAction installs an Action, which
		// may supply its own name.
		helpButton = createButton("", PrsIconFactory.getImageIcon("helpIcon16x16.png"));
		helpButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		
		// Move and Merge take literal labels instead of resource bundle keys, so their text is not
		// localized here.
		moveButton = createButton("Move");
		moveButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		mergeButton = createButton("Merge");
		mergeButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
	}

	public static CommandBar getToolCommandBar()
	{
		return toolCommandbar;
	}

	private void addButtons()
	{
		toolCommandbar.add(newSplitButton);
		toolCommandbar.add(editButton);
		toolCommandbar.add(deleteButton);
		toolCommandbar.add(moveButton);
		toolCommandbar.add(mergeButton);
		toolCommandbar.addSeparator();
		// The import and export split buttons are created only at this point, so importButton and
		// exportButton stay null until addButtons runs.
		toolCommandbar.add(createImportSplitButton());
		toolCommandbar.add(createExportSplitButton());
		toolCommandbar.addSeparator();
		toolCommandbar.add(helpButton);
	}

	private JideSplitButton createExportSplitButton()
	{
		exportButton =createSplitButton(PrsResourceBundle.getString("GLOBAL_EXPORT"), PrsIconFactory.getImageIcon("export_16x16.png")); //EXPORT
		exportButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));
		// This replaces the item assigned in the field initializer. setExportRosterAction runs
		// after construction, so it acts on this replacement, which is the one placed in the menu.
		exportRosterMenuItem = new JMenuItem();
		exportButton.add(exportRosterMenuItem); //EXPORT_ROSTER
		exportButton.add(exportGradebookMenuItem); //EXPORT_GRADEBOOK
		exportButton.setEnabled(true);
		return exportButton;
	}

	private JideSplitButton createImportSplitButton()
	{   

		importButton =createSplitButton(PrsResourceBundle.getString("GLOBAL_IMPORT"), PrsIconFactory.getImageIcon("import_16x16.png")); //IMPORT
		importButton.setFont(GuiUtils.getLocaleSpecificFont(12, 0));	
		importRosterMenuItem = new JMenuItem();
	
		importButton.add(importRosterMenuItem); //IMPORT_ROSTER
		return importButton;
	}

	private void myValidate()
	{
		// Validating before repainting lets the bar lay out again after an Action changes a
		// button's text or icon.
		toolCommandbar.validate();
		toolCommandbar.repaint();
	}

	public void setNewAction(Action action)
	{
		// Setting an Action on the split button replaces the default New text and icon with the
		// Action's own properties.
		newSplitButton.setAction(action);
		myValidate();
	}
	
	
	public void setPrsClassNewAction(Action action)
	{
		// The same Action becomes both the split button's main face and the class menu item. The
		// lesson and answer key setters below change only their items and leave the main face
		// alone.
		setNewAction(action);
		newPrsClassMenuItem.setAction(action);
		myValidate();
	}
	
	public void setSessionNewAction(Action action)
	{
		setNewAction(action);
		newSessionMenuItem.setAction(action);
		myValidate();
	}
	
	public void setStudentNewAction(Action action)
	{
		setNewAction(action);
		newStudentMenuItem.setAction(action);
		myValidate();
	}
	
	public void setLessonNewAction(Action action)
	{
		newLessonMenuItem.setAction(action);
	}
	
	public void setAnswerKeyNewAction(Action action)
	{
		newAnswerKeyMenuItem.setAction(action);
	}
	
	public void setImportRosterAction(Action action)
	{
		importRosterMenuItem.setAction(action);		
	}
	
	public void setExportRosterAction(Action action)
	{
		exportRosterMenuItem.setAction(action);
	}
	
	public void setEditAction(Action action)
	{
		editButton.setAction(action);
	}
	
	public void setDeleteAction(Action action)
	{
		deleteButton.setAction(action);
	}
	
	public void setExportGradebookAction(Action action)
	{
		exportGradebookMenuItem.setAction(action);
	}
	
	public void setImportAction(Action action)
	{
		importButton.setAction(action);
	}
	
	public void setExportAction(Action action)
	{
		exportButton.setAction(action);
		myValidate();
	}
	public void setHelpAction(Action action)
	{
		helpButton.setAction(action);
		myValidate();
	}
	public void setMoveAction(Action action)
	{
		moveButton.setAction(action);
	}
	
	public void setMergeAction(Action action)
	{
		mergeButton.setAction(action);
	}
	
	public void setExportSessionAction(Action action)
	{ 
		// remove first so the session item is never added twice
		removeSessionExport();
		exportSessionMenuItem.setAction(action);
		exportButton.add(exportSessionMenuItem);
	}
	
	public void removeSessionExport()
	{
		// The item object stays in its field, so setExportSessionAction can add it back later with
		// a new Action.
		exportButton.remove(exportSessionMenuItem);
	}
}
