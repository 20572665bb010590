/*
 * Hosts StandardsImportPanel as the only page of a Jide wizard dialog and hands the chosen file to
 * the ImportStateStandardsManager passed to the constructor. The constructor builds the page list
 * and the finish and cancel actions, sizes and centres the dialog, and then shows it. Finish first
 * asks the page to close, then runs finishAction. finishAction imports the chosen file and
 * disposes; with no file it asks a yes/no question and disposes only on yes. Cancel disposes
 * without importing anything. The dialog size lives in static fields that both the dialog and the
 * page's content pane read.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.imports;

import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.standards.ImportStateStandardsManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**  This will be the actual window that hosts the StandardsImportPanel.
 */
public class StandardsImportWizard extends WizardDialog {
    private static final String STANDARDS_IMPORT_WIZARD_TITLE = PrsResourceBundle.getString("STANDARDS_IMPORT_WIZARD_TITLE");
    private static final String SELECT_STATE_STANDARDS_DATABASE = PrsResourceBundle.getString("STANDARDS_IMPORT_WIZARD_1");

    private StandardImportPage standardImportPage;
    /**
     * finishAction records the import file here before importing it.
     */
    private ImportOptions options;
    /**
     * dialogWidth and dialogHeight are static so the static nested StandardImportPage can size its
     * content pane to match the dialog's own setSize.
     */
    private static int dialogWidth = 630;
    private static int dialogHeight = 400;

    private ImportStateStandardsManager importStateStandardsManager;

    public StandardsImportWizard(ImportStateStandardsManager importStateStandardsManager) {
        // The owner is a new JFrame that this code never shows, not an existing application
        // window.
        super(new JFrame(), STANDARDS_IMPORT_WIZARD_TITLE);
        options = new ImportOptions();
        this.importStateStandardsManager = importStateStandardsManager;
        WizardStyle.setStyle(0);

        ImageIcon imageIcon = PrsIconFactory.getImageIcon("InterWrite_logo_32x32.png");

        PageList list = new PageList();
        // The page gets its title from the resource bundle and an empty description.
        standardImportPage = new StandardImportPage(SELECT_STATE_STANDARDS_DATABASE, "",  imageIcon);
        list.append(standardImportPage);
        setPageList(list);

        // create finish action
        setFinishAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_IMPORT")) {
            public void actionPerformed(ActionEvent e) {
                // If closeCurrentPage does not return true, nothing is imported and the dialog
                // stays open.
                if (closeCurrentPage()) {
                    finishAction();
                }
            }
        });

        // create cancel action
        setCancelAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_CANCEL")) {
            public void actionPerformed(ActionEvent e) {
                if (closeCurrentPage()) {
                    dispose();
                    nextWindow();
                }
            }
        });

        // Size, resizability and centring must all be set before setVisible, because the dialog is
        // shown from inside this constructor.
        setSize(dialogWidth, dialogHeight);
        setResizable(false);
        JideSwingUtilities.globalCenterWindow(this);
        setVisible(true);
    }

    @Override
    public JComponent createBannerPanel() {
        return new PrsDefaultBanner("","");
    }

    private void nextWindow(){
    }

    /**
     * Delegates through the page to the panel, so this returns null if the user never approved a
     * file.
     */
    public File getFileToImport(){
        return standardImportPage.getImportFile();
    }

    /**
     * If a file was chosen, it is imported and the dialog closes. If none was chosen, a yes/no
     * confirm appears: YES closes the dialog without importing, and NO leaves the wizard open so
     * the user can browse again.
     */
    protected void finishAction() {
        options.setImportFile(standardImportPage.getImportFile());
        File toImport =standardImportPage.getImportFile();
        // Only null counts as "nothing chosen"; a directory or a file that does not exist is still
        // passed to importSingleFile.
        if (toImport != null){
            this.importStateStandardsManager.importSingleFile(toImport);
            dispose();
            nextWindow();
        }  else {
            if (PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("STANDARDS_IMPORT_1"),
                                                    PrsResourceBundle.getString("STANDARDS_IMPORT_2"),
                                                    JOptionPane.YES_NO_OPTION, true) == JOptionPane.YES_OPTION) {
                dispose();
                nextWindow();
            }
        }
    }

//---- Inner classes -------------------------------------------------------------------------------------------------------

    /** Subdivision of StandardsImportWizard that shows the StandardsImportPanel on the window.
     */
    public static class StandardImportPage extends AbstractWizardPage{
        private StandardsImportPanel standardsImportPanel;
        private PrsDefaultWizardContentPane contentPane;

        public StandardImportPage(String title, String description, ImageIcon image) {
            super(title, description, image);   
            standardsImportPanel = new StandardsImportPanel();
            // The content pane is built once per page, and createWizardContent returns this same
            // instance on every call.
            contentPane = new PrsDefaultWizardContentPane(standardsImportPanel,
                    PrsResourceBundle.getString("STANDARDS_IMPORT_PANEL_HELP"),
                    dialogWidth,
                    dialogHeight);
        }

        public JComponent createWizardContent() {
            // The panel's border is replaced with the wizard's thin content border each time the
            // content is requested.
            standardsImportPanel.setBorder(getContentThinBorder());
            return contentPane;
        }

        public void setupWizardButtons() {
            // NEXT and BACK are sent the same event code; FINISH is sent a different one.
            fireButtonEvent(3300, "NEXT");
            fireButtonEvent(3300, "BACK");
            fireButtonEvent(3301, "FINISH");
            updateNextPage();
        }

        private void updateNextPage() {
        }

        /**
         * Returns the panel's current selection, or null if nothing has been approved.
         */
        public File getImportFile(){
            return standardsImportPanel.getSelectedFile();

        }
    }
}
