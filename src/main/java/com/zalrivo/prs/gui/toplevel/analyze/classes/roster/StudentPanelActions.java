/*
 * Bundles the four Swing actions a student panel needs so they can be passed as one argument; each
 * is fixed at construction and returned unchanged by its getter.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import javax.swing.Action;

public class StudentPanelActions {

    private final Action saveAction;

    private final Action deleteAction;

    private final Action newAction;

    /**
     * May be null; the roster panel manager builds this holder without a close action.
     */
    private final Action closeAction;

    public StudentPanelActions(Action saveAction, Action deleteAction, Action newAction, Action closeAction){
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
