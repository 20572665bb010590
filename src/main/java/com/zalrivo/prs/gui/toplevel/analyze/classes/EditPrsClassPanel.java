package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This panel is used to modify existing <code>PRSClass</code> instances.
 * The panel contains several tabs which the user can used to modify the class info, including the clicker type 
 * associated with various students within the class cohort.
 */
public class EditPrsClassPanel extends JPanel {

    static PrsResourceBundle res;
    private final PrsClass prsClass;
    private final Action okAction;

    private ValidationResultModel classInfoValidationResultModel;
    private ValidationResultModel prsSubjectValidationResultModel;

    // Variables used to modify PRS class information, subject info, and clicker setup info panels.
    private ClickerSetupPanel clickerSetupPanel;
    private PrsClassInfoPanel prsClassInfoPanel;
    private PrsSubjectSelectionPanel prsSubjectPanel;


    /**
     * Creates new <code>EditPrsClassPanel</code> object.
     * @param prsClass  prs class that is being modified (edited)
     * @param okAction  refers to the ok action class as defined in the <code>EditPrsClassManager</code>
     */
    public EditPrsClassPanel(PrsClass prsClass, Action okAction) {
        super();
        this.prsClass = prsClass;
        this.okAction = okAction;
        initComponents();
        addTabs();
    }

    /**
     * Tabs are added in this fixed order. The validation models are null until this runs, so the
     * getters only return them after construction.
     */
    private void addTabs() {
        prsClassInfoPanel = new PrsClassInfoPanel(prsClass);
        classInfoValidationResultModel = prsClassInfoPanel.getValidationResultModel();
        tabbedPanel.addTab(PrsResourceBundle.getString("EDIT_PRS_CLASS_PANEL_1"), prsClassInfoPanel);

        prsSubjectPanel = new PrsSubjectSelectionPanel(prsClass);
        prsSubjectValidationResultModel = prsSubjectPanel.getValidationResultModel();
        tabbedPanel.addTab(PrsResourceBundle.getString("EDIT_PRS_CLASS_PANEL_2"), prsSubjectPanel);

        clickerSetupPanel = new ClickerSetupManager(prsClass, this).getClickerSetupPanel();
        tabbedPanel.addTab(PrsResourceBundle.getString("EDIT_PRS_CLASS_PANEL_3"), clickerSetupPanel);
    }


    /**
     * Gets the validation result model
     * @return  validation model for the class info form
     */
    public ValidationResultModel getClassInfoValidationResultModel() {
        return classInfoValidationResultModel;
    }

    /**
     * Gets the validation result model associated with the PRS subject panel
     * @return  validation model for the subject info form
     */
    public ValidationResultModel getPrsSubjectValidationResultModel() {
        return prsSubjectValidationResultModel;
    }

    /**
     * Enables/disables various tabs associated with the class info form
     * @param enabled  true if all non-class info tabs "ready" to select
     */
    public void setEnabledNonPrsClassInfoTabs(boolean enabled) {
        // indexOfComponent gives -1 for a panel that is not a tab, and setEnabledAt then throws,
        // so these setters need addTabs to have run.
        tabbedPanel.setEnabledAt(tabbedPanel.indexOfComponent(prsSubjectPanel), enabled);
        tabbedPanel.setEnabledAt(tabbedPanel.indexOfComponent(clickerSetupPanel), enabled);
        // This setter sets OK from its own form only; the subject and clicker setup setters also
        // require the class info form to be free of errors.
        okAction.setEnabled(enabled);
    }

    /**
     * Enables/disables various tabs associated with the subject info form
     * @param enabled  true if all non-subject info tabs "ready" to select
     */
    public void setEnabledNonPrsSubjectTabs(boolean enabled) {
        tabbedPanel.setEnabledAt(tabbedPanel.indexOfComponent(prsClassInfoPanel), enabled);
        tabbedPanel.setEnabledAt(tabbedPanel.indexOfComponent(clickerSetupPanel), enabled);
        okAction.setEnabled(enabled && !classInfoValidationResultModel.hasErrors());

    }

    /**
     * Enables/disables various tabs associated with the clicker setup form
     * @param enabled  true if all non-clicker setup tabs "ready" to select
     */
    public void setEnabledNonClickerSetupTabs(boolean enabled) {
        tabbedPanel.setEnabledAt(tabbedPanel.indexOfComponent(prsClassInfoPanel), enabled);
        tabbedPanel.setEnabledAt(tabbedPanel.indexOfComponent(prsSubjectPanel), enabled);
        okAction.setEnabled(enabled && !classInfoValidationResultModel.hasErrors());
    }

    /**
     * Loads the class info from the class form model and stores data into the <code>PrsClass</code> instance.
     */
    public void updateClassInfo() {
        // Copies the class info form into prsClass; the manager calls this before saving.
        prsClassInfoPanel.updateClassInfo(prsClass);
    }

    private void initComponents() {
        tabbedPanel = new JTabbedPane();
        setLayout(new BorderLayout());
        add(tabbedPanel, BorderLayout.CENTER);
    }
    private JTabbedPane tabbedPanel;

}
