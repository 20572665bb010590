/*
 * Builds the JIDE menu bar of the Classes view once, while the class loads. File holds the New,
 * Import and Export split buttons, then Exit. Edit holds the edit, delete, move and merge items,
 * then what addEditPrefs adds. The shared Tools menu gets hardware setup, and Help comes last. The
 * common menus and split buttons come from AnalyzeMenubarToolbarFactory; this class only adds its
 * own blank items. Each item gets text, icon, enabled state and behaviour when a view calls the
 * matching set...Action method. The factory and bar are static, so the last action set for an item
 * is the one in effect.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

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
 * Manufactures the menu bar of the Classes view. The items get their text, icon and behaviour
 * from the actions the class, roster and session views send.
 */
public class PrsClassMenuFactory extends CommandBarFactory {

    /**
     * Also the name given to the CommandMenuBar.
     */
    public static final String NAME = "PrsClassMenuBar";

    /**
     * Built during class initialization; its constructor fills menuCommandBar, which therefore has
     * no initializer of its own.
     */
    private static PrsClassMenuFactory oneInstance = new PrsClassMenuFactory();
    /**
     * Static and filled by the only constructor call, so it holds the same bar for as long as the
     * class is loaded.
     */
    private static CommandBar menuCommandBar;

    /**
     * These items start blank and show no text until their action is set.
     */
    private final JMenuItem newClassMenuItem = new JMenuItem();
    private final JMenuItem newStudentMenuItem = new JMenuItem();
    private final JMenuItem newLessonMenuItem = new JMenuItem();
    private final JMenuItem newAnswerKeyMenuItem = new JMenuItem();
    private final JMenuItem newSessionMenuItem = new JMenuItem();
    private final JMenuItem importRosterMenuItem = new JMenuItem();
    private final JMenuItem exportRosterMenuItem = new JMenuItem();
    private final JMenuItem exportSessionMenuItem = new JMenuItem();
    private final JMenuItem editClassMenuItem = new JMenuItem();
    private final JMenuItem editStudentMenuItem = new JMenuItem();
    private final JMenuItem editSessionMenuItem = new JMenuItem();
    private final JMenuItem deleteClassMenuItem = new JMenuItem();
    private final JMenuItem deleteStudentMenuItem = new JMenuItem();
    private final JMenuItem deleteSessionMenuItem = new JMenuItem();
    private final JMenuItem moveSessionMenuItem = new JMenuItem();
    private final JMenuItem mergeSessionMenuItem = new JMenuItem();

    public static PrsClassMenuFactory getInstance() {
        // The constructor is private and runs only from the static field, so every caller gets
        // this instance.
        return oneInstance;
    }

    private PrsClassMenuFactory() {
        // A CommandMenuBar held as its CommandBar supertype, so the bar behaves as a menu bar.
        menuCommandBar = new CommandMenuBar(NAME);
        menuCommandBar.setInitSide(1);
        menuCommandBar.setInitIndex(0);
        menuCommandBar.setInitSubindex(0);
        menuCommandBar.setPaintBackground(false);
        // Stretch lets the bar take the full width of its row.
        menuCommandBar.setStretch(true);
        menuCommandBar.setFloatable(true);

        // The bar shows the menus in the order they are added: File, Edit, Tools, Help.
        menuCommandBar.add(createFileMenu());
        menuCommandBar.add(createEditMenu());
        // Tools comes ready from the shared factory; only the hardware setup item is added for
        // this view.
        JMenu toolsMenu = AnalyzeMenubarToolbarFactory.createToolsMenu();
        AnalyzeMenubarToolbarFactory.addSetupHardware(toolsMenu, false);
        menuCommandBar.add(toolsMenu);
        menuCommandBar.add(AnalyzeMenubarToolbarFactory.createHelpMenu());
    }

    public static CommandBar getMenuCommandBar() {
        return menuCommandBar;
    }

    private JMenu createFileMenu() {
        JMenu fileMenu = AnalyzeMenubarToolbarFactory.createFileMenu();
        // The shared New split button gets this view's five items, with New Session set apart by a
        // separator.
        JideSplitButton newSplitButton = AnalyzeMenubarToolbarFactory.createNewMenu();
        newSplitButton.add(newClassMenuItem);
        newSplitButton.add(newStudentMenuItem);
        newSplitButton.add(newLessonMenuItem);
        newSplitButton.add(newAnswerKeyMenuItem);
        newSplitButton.add(new JSeparator());
        newSplitButton.add(newSessionMenuItem);
        fileMenu.add(newSplitButton);

        // In this view, Import holds only the roster item.
        JideSplitButton importSplitButton = AnalyzeMenubarToolbarFactory.createImportMenu();
        importSplitButton.add(importRosterMenuItem);
        fileMenu.add(importSplitButton);

        // Export offers roster and session.
        JideSplitButton exportSplitButton = AnalyzeMenubarToolbarFactory.createExportMenu();
        exportSplitButton.add(exportRosterMenuItem);
        exportSplitButton.add(exportSessionMenuItem);
        fileMenu.add(exportSplitButton);

        // Added after the split buttons, so Exit ends the File menu.
        AnalyzeMenubarToolbarFactory.addExitMenuItem(fileMenu);
        return fileMenu;
    }

    private JMenu createEditMenu() {
        JMenu editMenu = AnalyzeMenubarToolbarFactory.createEditMenu();
        // Items are grouped by verb: edit, then delete, then the session move and merge, with a
        // separator between groups.
        editMenu.add(editClassMenuItem);
        editMenu.add(editStudentMenuItem);
        editMenu.add(editSessionMenuItem);
        editMenu.addSeparator();
        editMenu.add(deleteClassMenuItem);
        editMenu.add(deleteStudentMenuItem);
        editMenu.add(deleteSessionMenuItem);
        editMenu.addSeparator();
        editMenu.add(moveSessionMenuItem);
        editMenu.add(mergeSessionMenuItem);
        // Runs last, so whatever it adds follows the move and merge items.
        AnalyzeMenubarToolbarFactory.addEditPrefs(editMenu, true);
        return editMenu;
    }

    public void setPrsClassNewAction(Action action) {
        // setAction makes the item take the action's name, icon and enabled state and follow later
        // changes to them. The other setters below work the same way.
        newClassMenuItem.setAction(action);
    }

    public void setStudentNewAction(Action action) {
        // The student items exist only in this view's menus.
        newStudentMenuItem.setAction(action);
    }

    public void setLessonNewAction(Action action) {
        newLessonMenuItem.setAction(action);
    }

    public void setAnswerKeyNewAction(Action action) {
        // Answer keys can be created from this view as well, through its own menu item.
        newAnswerKeyMenuItem.setAction(action);
    }

    public void setSessionNewAction(Action action) {
        // New Session sits after the separator in the New split button.
        newSessionMenuItem.setAction(action);
    }

    public void setImportRosterAction(Action action) {
        // Items inside split buttons take actions the same way as plain menu items.
        importRosterMenuItem.setAction(action);
    }

    public void setExportRosterAction(Action action) {
        exportRosterMenuItem.setAction(action);
    }

    public void setExportSessionAction(Action action) {
        exportSessionMenuItem.setAction(action);
    }

    public void setPrsClassEditAction(Action action) {
        // Edit and delete actions are set separately, so one view can supply one without the
        // other.
        editClassMenuItem.setAction(action);
    }

    public void setStudentEditAction(Action action) {
        editStudentMenuItem.setAction(action);
    }

    public void setSessionEditAction(Action action) {
        editSessionMenuItem.setAction(action);
    }

    public void setPrsClassDeleteAction(Action action) {
        // Until this is called, the delete item stays blank.
        deleteClassMenuItem.setAction(action);
    }

    public void setStudentDeleteAction(Action action) {
        deleteStudentMenuItem.setAction(action);
    }

    public void setSessionDeleteAction(Action action) {
        deleteSessionMenuItem.setAction(action);
    }

    public void setMoveAction(Action action) {
        // Move and merge both act on sessions and form the last group of the Edit menu.
        moveSessionMenuItem.setAction(action);
    }

    public void setMergeAction(Action action) {
        mergeSessionMenuItem.setAction(action);
    }
}
