/*
 * A modal three-page wizard that fills in a PrsClass supplied by NewClassWizardManager. Each page
 * enables its buttons from the validation result models of its panels, and listen re-runs
 * setupWizardButtons whenever one of those models changes while the page shows. The finish action
 * wraps the manager's action: it closes the current page, copies the class info into the class,
 * runs the manager's action and then, if import was chosen, opens the roster import wizard. The
 * pages are inner classes that share the wizard's class, info panel and import choice.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.wizard;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.ClickerSetupPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.ClickerTypePanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassIDPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassInfoPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.RfSetupPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.roster.ImportRosterWizard;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.validation.ValidationResultModel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The New Class wizard: class information, clicker setup, then the roster (none, entered by hand,
 * or imported once the class is saved). Each page lets the user go on only while its form is
 * valid.
 */
public class NewClassWizard extends WizardDialog {

    private final NewClassWizardManager manager;
    private final PrsClass prsClass;
    private final PrsClassInfoPanel prsClassInfoPanel;
    /**
     * Shared by the roster page, which shows it, and finish, which reads the import choice from
     * it.
     */
    private final ImportRosterPanel importRosterPanel = new ImportRosterPanel();

    public NewClassWizard(NewClassWizardManager manager) {
        super(IwLearningManager.getAnalyzeMainFrame(), PrsResourceBundle.getString("PRS_CLASS_MANAGER_NEW_CLASS"), true);
        this.manager = manager;
        this.prsClass = manager.getPrsClass();
        // The info panel needs prsClass, and the pages built below read this panel and prsClass,
        // so this order must stay.
        prsClassInfoPanel = new PrsClassInfoPanel(prsClass);

        WizardStyle.setStyle(0);
        PageList pages = new PageList();
        pages.append(new ClassInfoPage());
        pages.append(new ClickerSetupPage());
        pages.append(new RosterPage());
        setPageList(pages);

        final Action finishAction = manager.getFinishAction();
        // The wrapper keeps the manager action's name, so the finish button shows the same text.
        setFinishAction(new AbstractAction((String) finishAction.getValue(Action.NAME)) {
            public void actionPerformed(ActionEvent e) {
                // If the current page refuses to close, nothing is copied or saved.
                if (closeCurrentPage()) {
                    finish(finishAction, e);
                }
            }
        });
        setCancelAction(manager.getCancelAction());
        setSize(650, 600);
        setResizable(true);
        JideSwingUtilities.globalCenterWindow(this);
    }

    @Override
    public JComponent createBannerPanel() {
        return new PrsDefaultBanner("", "");
    }

    /**
     * Copies the class information into the class, lets the manager save and announce it, and
     * then opens the roster import when the user chose to import.
     */
    private void finish(Action finishAction, ActionEvent e) {
        // The info is copied before the manager's action runs, so that action sees the edited
        // class.
        prsClassInfoPanel.updateClassInfo(prsClass);
        finishAction.actionPerformed(e);
        // The import starts only after the manager's action has run, so the class exists before
        // students are imported into it.
        if (importRosterPanel.getImportType() == ImportRosterPanel.ImportType.IMPORT) {
            new ImportRosterWizard(new JFrame(), 0, prsClass);
        }
    }

    private static void listen(ValidationResultModel model, final AbstractWizardPage page) {
        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Changes on a page that is not showing are ignored; each page sets its buttons
                // again when it is shown.
                if (page.isShowing()) {
                    page.setupWizardButtons();
                }
            }
        });
    }

    private class ClassInfoPage extends AbstractWizardPage {

        public ClassInfoPage() {
            super(PrsResourceBundle.getString("EDIT_PRS_CLASS_PANEL_1"), "");
            listen(prsClassInfoPanel.getValidationResultModel(), this);
        }

        @Override
        public JComponent createWizardContent() {
            return prsClassInfoPanel;
        }

        @Override
        public void setupWizardButtons() {
            fireButtonEvent(3300, "BACK");
            // Only NEXT depends on the info panel's validation result; BACK and FINISH get fixed
            // states every time.
            fireButtonEvent(prsClassInfoPanel.getValidationResultModel().hasErrors() ? 3302 : 3301, "NEXT");
            fireButtonEvent(3302, "FINISH");
        }
    }

    private class ClickerSetupPage extends AbstractWizardPage {

        private final ClickerTypePanel clickerTypePanel = new ClickerTypePanel(prsClass);
        private final RfSetupPanel rfSetupPanel = new RfSetupPanel(prsClass);
        private final PrsClassIDPanel prsClassIDPanel = new PrsClassIDPanel(prsClass);

        public ClickerSetupPage() {
            super(PrsResourceBundle.getString("EDIT_PRS_CLASS_PANEL_3"), "");
            listen(clickerTypePanel.getValidationResultModel(), this);
            listen(rfSetupPanel.getValidationResultModel(), this);
            listen(prsClassIDPanel.getValidationResultModel(), this);
        }

        @Override
        public JComponent createWizardContent() {
            return new ClickerSetupPanel(clickerTypePanel, rfSetupPanel, prsClassIDPanel);
        }

        /**
         * The same checks as the Clicker setup tab of Edit Class: clicker types, then the RF setup
         * for RF clickers, then the class ID for closed systems.
         */
        private boolean isValidSetup() {
            // Both CLOSED and CLOSED_LOANER count as closed systems.
            boolean closed = prsClass.getSystemType() == SystemType.CLOSED || prsClass.getSystemType() == SystemType.CLOSED_LOANER;
            // Example: RF clickers on a system that is not closed, with an error in the class ID,
            // still pass, because the class ID is checked only for RF clickers on a closed system.
            return !clickerTypePanel.getValidationResultModel().hasErrors()
                    && !(prsClass.isRfClickers() && rfSetupPanel.getValidationResultModel().hasErrors())
                    && !(prsClass.isRfClickers() && closed && prsClassIDPanel.getValidationResultModel().hasErrors());
        }

        @Override
        public void setupWizardButtons() {
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(isValidSetup() ? 3301 : 3302, "NEXT");
            fireButtonEvent(3302, "FINISH");
        }
    }

    private class RosterPage extends AbstractWizardPage {

        /**
         * Holds the manual roster panel only while the manual option is selected, and is empty
         * otherwise.
         */
        private final JPanel rosterPanel = new JPanel(new BorderLayout());

        public RosterPage() {
            super(PrsResourceBundle.getString("GLOBAL_ROSTER"), "");
        }

        @Override
        public JComponent createWizardContent() {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(importRosterPanel, BorderLayout.NORTH);
            panel.add(rosterPanel, BorderLayout.CENTER);
            // Selecting the manual roster button shows the manager's roster panel, and selecting
            // another option clears it.
            importRosterPanel.getManualRosterRB().addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    showManualRoster(e.getStateChange() == ItemEvent.SELECTED);
                }
            });
            return panel;
        }

        private void showManualRoster(boolean show) {
            rosterPanel.removeAll();
            if (show) {
                rosterPanel.add(manager.getStudentRosterPanel(), BorderLayout.CENTER);
            }
            // revalidate and repaint are needed after changing the children of a container that is
            // already showing, or the change does not appear.
            rosterPanel.revalidate();
            rosterPanel.repaint();
        }

        @Override
        public void setupWizardButtons() {
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3302, "NEXT");
            fireButtonEvent(3301, "FINISH");
        }
    }
}
