/*
 * Coordinates the class detail view. It owns a roster manager and a session manager and builds a
 * PrsSubjectPanel from their master views. updateGUI pushes a class to the panel and to both
 * managers. A subject choice in the panel sets the class's active subject and reloads the
 * sessions. Each tab switch or subject change calls refreshBars, which hands the tool and menu
 * bars to the manager of the tab now shown.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.toplevel.analyze.classes.roster.RosterManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.SessionAnalyzeDataManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Builds the class detail view from the roster manager and the session manager, and shows the
 * selected class in it. Choosing a subject makes it the class's active subject.
 */
public class PrsSubjectManager {

    private final RosterManager rosterManager = new RosterManager();
    private final SessionAnalyzeDataManager sessionManager = new SessionAnalyzeDataManager();
    /**
     * Field initializers run in textual order, so both managers exist before their views are
     * passed here.
     */
    private final PrsSubjectPanel prsSubjectPanel = new PrsSubjectPanel(rosterManager.getMasterView(), sessionManager.getMasterView());
    /**
     * Set by updateGUI; until then subject choices are ignored.
     */
    private PrsClass prsClass;

    public PrsSubjectManager() {
        prsSubjectPanel.setSubjectListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String subject = prsSubjectPanel.getSelectedSubject();
                // Skips the case where the combo already shows the active subject, so the session
                // view is reloaded only on a real change.
                if (prsClass != null && subject != null && !subject.equals(prsClass.getActiveSubject())) {
                    prsClass.setActiveSubject(subject);
                    sessionManager.updateGUI(prsClass);
                    // the sessions listed again have no selection: the bars follow
                    refreshBars();
                }
            }
        });
        prsSubjectPanel.addTabChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                refreshBars();
            }
        });
    }

    /**
     * The tool bar and menu bar follow the tab shown: roster or sessions.
     */
    private void refreshBars() {
        if (prsSubjectPanel.getSelectedTab() == PrsSubjectPanel.ROSTER_TAB) {
            rosterManager.setSelected();
        } else {
            sessionManager.setSelected();
        }
    }

    public Component getView() {
        return prsSubjectPanel;
    }

    public void updateGUI(PrsClass prsClass) {
        // Stored before the panel is filled, so the subject listener sees the current class.
        this.prsClass = prsClass;
        prsSubjectPanel.setPrsClass(prsClass);
        rosterManager.updateGUI(prsClass);
        sessionManager.updateGUI(prsClass);
    }
}
