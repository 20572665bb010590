package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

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
 * Manufactures the AnswerKey menu
 */
public class AnswerKeyMenuFactory extends CommandBarFactory {
    
    
    public static final String NAME = "AnswerKeyMenuBar";

    /**
     * The single instance is built during class initialization, and its constructor stores the
     * command bar in the static field below. That field must keep having no initializer, because
     * one placed after this line would run later and overwrite the bar.
     */
    private static AnswerKeyMenuFactory oneInstance = new AnswerKeyMenuFactory();
    private static CommandBar menuCommandBar;
    /**
     * Instance fields are initialized before the constructor body runs, so these items and menus
     * exist when addMenuBars fills them in.
     */
    private final JMenuItem newClassMenuItem = new JMenuItem();
    private final JMenuItem newLessonMenuItem = new JMenuItem();
    private final JMenuItem editAnswerKeyMenuItem = new JMenuItem();   
    private final JMenuItem deleteAnswerKeyMenuItem = new JMenuItem(); 
    private final JMenu toolsJideMenu = AnalyzeMenubarToolbarFactory.createToolsMenu();
    private JMenuItem newAnswerKeyMenuItem = new JMenuItem();
    private JMenuItem newSessionMenuItem = new JMenuItem();
    private JMenuItem importStandardMenuItem = new JMenuItem();
    private final JMenu fileJideMenu = AnalyzeMenubarToolbarFactory.createFileMenu();
    private final JMenu editJideMenu = AnalyzeMenubarToolbarFactory.createEditMenu();


    /**
     *   
     * @return the singleton AnswerKeyMenuFactory object
     */
    public static AnswerKeyMenuFactory getInstance() {
        return oneInstance;
    }

    /**
     * Creates a new instance of AnswerKeyMenuFactory
     */
    private AnswerKeyMenuFactory() {
        // The bar has to exist before addMenuBars, which adds every top-level menu to it.
        menuCommandBar = createMenuCommandBar();
        addMenuBars();
    }
    
    /**
     * Create the menubar as a CommandBar for the AnswerKey view
     * 
     * @return CommandBar
     */
    private static CommandBar createMenuCommandBar() {
        CommandBar menuCommandBar;

        //Create the menubar as a CommandBar
        menuCommandBar = new CommandMenuBar(AnswerKeyMenuFactory.NAME);
        menuCommandBar.setInitSide(1);
        menuCommandBar.setInitIndex(0);
        menuCommandBar.setInitSubindex(0);
        menuCommandBar.setPaintBackground(false);
        menuCommandBar.setStretch(true);
        menuCommandBar.setFloatable(true);

        return menuCommandBar;
    }
    
    /**
     * Returns the menubar CommandBar for the MainFrame
     * 
     * @return CommandBar
     */
    public static CommandBar getMenuCommandBar() {
        // Calling this static method initializes the class first, which runs the constructor. It
        // therefore returns the finished bar even if getInstance was never called.
        return menuCommandBar;
    }
    
    /**
     * Adds the toplevel and dropdown menu's to the menubar
     */
    private void addMenuBars() {
        // Menus appear in the order they are added: File, Edit, Tools, then Help.
        menuCommandBar.add(createFileMenu());
        menuCommandBar.add(createEditMenu());
        menuCommandBar.add(createToolsMenu());
        menuCommandBar.add(AnalyzeMenubarToolbarFactory.createHelpMenu());
    } 
    
    /**
     * Creates a menu for the File JMenu: New and Exit
     * 
     * @return JMenu containing  selections
     */
    private JMenu createFileMenu() {
        //Create split button for new operations
        JideSplitButton assessmentNewSplitButton = AnalyzeMenubarToolbarFactory.createNewMenu();

        fileJideMenu.add(assessmentNewSplitButton);        
        // The items are placed now and have no text yet. Each setter below gives one its text,
        // icon and behaviour through setAction, and a setter may be called at any time after
        // getInstance.
        assessmentNewSplitButton.add(newAnswerKeyMenuItem);
        assessmentNewSplitButton.add(newClassMenuItem);
        assessmentNewSplitButton.add(newLessonMenuItem);
        // Separates the Session entry from the AnswerKey, Class and Lesson entries.
        assessmentNewSplitButton.add(new JSeparator());
        assessmentNewSplitButton.add(newSessionMenuItem);
        
        // Added after the New split button, so Exit is listed below it.
        AnalyzeMenubarToolbarFactory.addExitMenuItem(fileJideMenu);
       
        return fileJideMenu;
    }

    /**
     * Creates a menu for the Edit JMenu: Edit, Delete and preferences
     * 
     * @return JMenu containing Edit selections
     */
    private JMenu createEditMenu() {
        //Create the Edit Menu
        editJideMenu.add(editAnswerKeyMenuItem);
        editJideMenu.add(deleteAnswerKeyMenuItem);
        AnalyzeMenubarToolbarFactory.addEditPrefs(editJideMenu, true);
        return editJideMenu;
    }
    
    /**
     * Creates a menu for the Tools JMenu: hardware setup
     * 
     * @return JMenu containing Tools selections
     */
    private JMenu createToolsMenu() {
        AnalyzeMenubarToolbarFactory.addSetupHardware(toolsJideMenu, false);
        return toolsJideMenu;
    }


    /**
     * Sets the action that will execute upon selection of 
     * File	> New > Class
     *
     * @param action the action to be performed when the above 
     * 			menu selection is made
     */
    public void setPrsClassNewAction(Action action) {
	newClassMenuItem.setAction(action);
    }


    /**
     * Sets the action that will execute upon selection of 
     * File	> New > Lesson
     *
     * @param action the action to be performed when the above 
     * 			menu selection is made
     */
    public void setLessonNewAction(Action action) {
        newLessonMenuItem.setAction(action);
    }


    /**
     * Sets the action that will execute upon selection of 
     * File	> New > AnswerKey
     *
     * @param action the action to be performed when the above 
     * 			menu selection is made
     */    
    public void setAnswerKeyNewAction(Action action) {
        newAnswerKeyMenuItem.setAction(action);
    }


    /**
     * Sets the action that will execute upon selection of 
     * File	> New > Session
     *
     * @param action the action to be performed when the above 
     * 			menu selection is made
     */    
    public void setSessionNewAction(Action action) {
        newSessionMenuItem.setAction(action);
    }


    /**
     * Sets the action of the standards import menu item
     *
     * @param action the action to be performed when the 
     * 			menu selection is made
     */
    public void setStandardsImportAction(Action action) {
        importStandardMenuItem.setAction(action);
    }

    /**
     * Sets the action that will execute upon selection of 
     * Edit	> Edit ...
     *
     * @param action the action to be performed when the above 
     * 			menu selection is made
     */
    public void setEditAction(Action action) {
        editAnswerKeyMenuItem.setAction(action);
    }


    /**
     * Sets the action that will execute upon selection of 
     * Edit	> Delete ...
     *
     * @param action the action to be performed when the above 
     * 			menu selection is made
     */
    public void setDeleteAction(Action action) {
        deleteAnswerKeyMenuItem.setAction(action);
    }
}
