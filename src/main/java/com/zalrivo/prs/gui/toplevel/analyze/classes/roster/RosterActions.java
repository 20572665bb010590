/*
 * Holds four Swing actions (save, delete, new and close) so they can be passed around as one unit.
 * Each field is set once in the constructor and returned unchanged by its getter, and null
 * arguments are stored as given.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import javax.swing.Action;

public class RosterActions {

    private final Action saveAction;
    private final Action deleteAction;
    private final Action newAction;
    private final Action closeAction;

    public RosterActions(Action saveAction, Action deleteAction, Action newAction, Action closeAction) {
        this.saveAction = saveAction;
        this.deleteAction = deleteAction;
        this.newAction = newAction;
        this.closeAction = closeAction;
    }

    public Action getSaveAction() {
        return saveAction;
    }

    public Action getDeleteAction() {
        return deleteAction;
    }

    public Action getNewAction() {
        return newAction;
    }

    public Action getCloseAction() {
        return closeAction;
    }
}
