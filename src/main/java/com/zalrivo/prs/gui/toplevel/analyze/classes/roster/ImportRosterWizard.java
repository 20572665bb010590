/*
 * Runs a modal wizard that imports a student roster into one target class. The roster comes either
 * from another class that already has students or from a delimited file. Five pages are appended
 * in a fixed order, but several pages set their own next page by title, so the route depends on
 * the source chosen on the first page and, for files, on whether the file's first line is
 * recognized. The pages share the wizard's fields: the static ImportOptions, the static file and
 * class chooser pages, and the recognizedFormat and errorImportingRoster flags. Finishing copies
 * each page's choices into the options and runs the database or file import, which saves the
 * roster when its checks pass. An ImportEvent is published only if the error flag ends up false.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ImportRosterFromType;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.event.ImportEvent;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.CompletionWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.bushe.swing.event.EventBus;

/**
 * Each page is an inner class so it can reach the other pages, the listeners and the shared flags
 * held by the enclosing dialog.
 */
public class ImportRosterWizard extends WizardDialog {

    private static Logger logger = PrsLogger.getPrsLog(ImportRosterWizard.class);
    private static String IMPORT_FROM_PAGE_TITLE = PrsResourceBundle.getString("IMPORT_ROSTER_SOURCE");
    private static String ACTION_PAGE_TITLE = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_INFORMATION");
    private static String FILE_CHOOSE_PAGE_TITLE = PrsResourceBundle.getString("GLOBAL_IMPORT_ROSTER");
    private static String CLASS_CHOOSE_PAGE_TITLE = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_CLASS");
    private static String CUSTOM_IMPORT_PAGE_TITLE = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_CHOOSE_FIELDS");
    /**
     * Set when the action page sets up its buttons, for file sources, to whether the file's first
     * line contains "//". importFileRoster later reads it to decide whether a custom header is
     * used.
     */
    private boolean recognizedFormat = false;
    private RosterImportFromPage rosterImportFromPage;
    private RosterActionPage rosterActionPage;
    /**
     * These two pages are static, so every wizard instance reaches the pages built by the most
     * recent constructor call.
     */
    private static RosterFileChooserPage fileChooserPage;
    private static RosterClassChooserPage classChooserPage;
    private SmartRosterImporterPage smartRosterImporterPage;
    private PrsClass prsClass;  // import to this class
    /**
     * Static and created lazily, either in setCustomFields or in finishAction. Values set during
     * an earlier wizard run, such as the original header order, remain until they are overwritten.
     */
    private static ImportOptions options;
    private List<PrsClass> existingClassesWithRosters;
    /**
     * Stays true, which disables the existing-class option, unless getClassList returns at least
     * one class. An exception in getClassList also leaves it true.
     */
    private boolean disableExistingClassesWithRosters = true;
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the pages register them during construction and content creation.
     */
    DeleteListener deleteListener = new DeleteListener();
    UpArrowListener upArrowListener = new UpArrowListener();
    DownArrowListener downArrowListener = new DownArrowListener();
    FileTypeListener fileTypeListener = new FileTypeListener();
    RosterTypeListener rosterTypeListener = new RosterTypeListener();
    MergeClickerIdListener mergeByClickerIdListener = new MergeClickerIdListener();
    MergeStudentIdListener mergeByStudentIdListener = new MergeStudentIdListener();
    MergeRosterListener mergeRosterListener = new MergeRosterListener();
    OvrwriteRosterListener ovrwriteRosterListener = new OvrwriteRosterListener();
    /**
     * The dialog size is reused as the size of every page's content pane, so changing these values
     * resizes both.
     */
    private static int dialogWidth = 900;
    private static int dialogHeight = 445;
    /**
     * Shared between setCustomFields, importDatabaseRoster and importFileRoster. finishAction
     * reads it last to decide whether to announce the import.
     */
    private boolean errorImportingRoster = false;

    public ImportRosterWizard(JFrame parent, int button, PrsClass prsClass) {

        // The owner is always the analyze main frame returned by IwLearningManager, not the parent
        // argument. The final true makes the dialog modal.
        super(IwLearningManager.getAnalyzeMainFrame(), PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_1"), true);
        this.prsClass = prsClass;

        try {
            // Builds the list of source classes before any page exists, because both the first
            // page's disable flag and the class chooser depend on it.
            existingClassesWithRosters = getClassList();
            if (existingClassesWithRosters != null && existingClassesWithRosters.size() > 0) {
                disableExistingClassesWithRosters = false;
            }
        } catch (Exception e) {
            // something has gone wrong - Ignore for now
            System.out.println("ImportRosterWizard: " + e.getMessage());
            logger.log(Level.SEVERE, "ImportRosterWizard " + e.getMessage());
        }

        // add pages to Wizard

        WizardStyle.setStyle(0);
        PageList model = new PageList();

        rosterImportFromPage = new RosterImportFromPage(IMPORT_FROM_PAGE_TITLE, PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_FROM"));
        rosterActionPage = new RosterActionPage(ACTION_PAGE_TITLE, PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_CREATE_OVERWRITE"));
        // Passed before the page's content is created, so the option is already disabled when the
        // panel is first shown.
        rosterImportFromPage.setDisableExistingClassImport(disableExistingClassesWithRosters);
        fileChooserPage = new RosterFileChooserPage(FILE_CHOOSE_PAGE_TITLE, PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_SELECT_CSV"));
        classChooserPage = new RosterClassChooserPage(CLASS_CHOOSE_PAGE_TITLE, PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_SELECT_CLASS"));
        // This list is null if getClassList threw, and the class chooser page then receives null.
        classChooserPage.setExistingClasses(existingClassesWithRosters);
        smartRosterImporterPage = new SmartRosterImporterPage(CUSTOM_IMPORT_PAGE_TITLE, "");

        // Append order sets the default page sequence. The import-from, file chooser and action
        // pages override their next page by title when their buttons are set up.
        model.append(rosterImportFromPage);
        model.append(fileChooserPage);
        model.append(classChooserPage);
        model.append(rosterActionPage);
        model.append(smartRosterImporterPage);

        setPageList(model);
        setFinishAction(new AbstractAction(PrsResourceBundle.getString("ANSWER_KEY_WIZARD_MANAGER_1")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The finish and cancel actions both act only if closeCurrentPage agrees.
                // Finishing then runs the import and its result dialogs before the window is
                // disposed.
                if (closeCurrentPage()) {
                    finishAction();
                    dispose();
                }
            }
        });
        setCancelAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_CANCEL")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (closeCurrentPage()) {
                    dispose();
                }
            }
        });

        setSize(dialogWidth, dialogHeight);
        JideSwingUtilities.globalCenterWindow(this);
        setResizable(true);
        // Because the dialog is modal, setVisible blocks here, so the constructor returns only
        // after finish or cancel has disposed the wizard.
        setVisible(true);
    }

    /**
     * Collects every class except the target whose roster is non-null and has at least one
     * student. For example, classes A (empty roster), B (3 students) and the target give a list
     * holding B alone.
     */
    public List<PrsClass> getClassList()
            throws Exception {

        List<PrsClass> result = new ArrayList<PrsClass>();

        List<PrsClass> allClasses = PrsClassRepository.findAllPrsClassList();

        for (PrsClass pc : allClasses) {
            // The equals check keeps the target class out of its own source list.
            if (!pc.equals(prsClass)) {
                if (pc.getRoster() != null && pc.getRoster().getStudentList() != null) {
                    if (pc.getRoster().getStudentList().size() > 0) {
                        result.add(pc);
                    }
                }
            }
        }

        return result;

    }

    @Override
    public JComponent createBannerPanel() {
        // Replaces the library's default banner with one that has an empty title and an empty
        // description.
        PrsDefaultBanner banner = new PrsDefaultBanner("", "");
        return banner;
    }

    /**
     * Fired by the import-from panel when the source choice changes. It re-routes the next page
     * right away instead of waiting for the next button setup.
     */
    private class RosterTypeListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            rosterImportFromPage.updateNextPage();
        }
    }

    /**
     * These two listeners pass the overwrite-or-merge choice from the action page to the smart
     * importer panel: overwrite sends false and merge sends true.
     */
    private class OvrwriteRosterListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            smartRosterImporterPage.setIsMergeRoster(false);
        }
    }

    private class MergeRosterListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            smartRosterImporterPage.setIsMergeRoster(true);
        }
    }

    /**
     * These two listeners pass the merge key to the smart importer panel: true for clicker ID and
     * false for student ID.
     */
    private class MergeStudentIdListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            smartRosterImporterPage.setMergeByField(false);
        }
    }

    private class MergeClickerIdListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            smartRosterImporterPage.setMergeByField(true);
        }
    }

    private class FileTypeListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs the panel's browse step, then re-evaluates the buttons, so the state of Next
            // follows whether a file is now selected.
            fileChooserPage.browseDirButtonActionPerformed();
            fileChooserPage.setupWizardButtons();
        }
    }

    /**
     * The arrow and delete listeners forward to the smart importer page, which also re-checks the
     * finish button after each change.
     */
    private class UpArrowListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            smartRosterImporterPage.upArrowActionPerformed(ae);
        }
    }

    private class DownArrowListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            smartRosterImporterPage.downArrowActionPerformed(ae);
        }
    }

    private class DeleteListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ae) {
            smartRosterImporterPage.deleteActionPerformed(ae);
        }
    }

    public class RosterImportFromPage extends AbstractWizardPage {

        private ImportRosterFromSelectionPanel pImportFromAction = new ImportRosterFromSelectionPanel();
        /**
         * The content pane wraps the selection panel with help text at the wizard's size. Both are
         * built when the page object is constructed.
         */
        private PrsDefaultWizardContentPane contentPane = new PrsDefaultWizardContentPane(pImportFromAction, PrsResourceBundle.getString("IMPORT_ROSTER_FROM_SELECTION_PANEL_HELP"), dialogWidth, dialogHeight);

        public RosterImportFromPage(String title, String description) {
            super(title, description);
        }

        public void setDisableExistingClassImport(boolean disabled) {
            pImportFromAction.setDisableExistingClassImport(disabled);
        }

        @Override
        public JComponent createWizardContent() {
            pImportFromAction.setBorder(getContentThinBorder());
            // The source-type listener is attached when the content is created, so changes of
            // choice re-route the next page from then on.
            pImportFromAction.setListener(rosterTypeListener);
            return contentPane;
        }

        public ImportRosterFromType getImportFromType() {
            return pImportFromAction.getImportRosterFromAction();
        }

        @Override
        public void setupWizardButtons() {
            fireButtonEvent(3301, "NEXT");
            fireButtonEvent(3300, "BACK");
            fireButtonEvent(3300, "FINISH");
            // The next page is chosen after the button events, so the route always matches the
            // current radio choice when the page is entered.
            updateNextPage();
        }

        private void updateNextPage() {
            // EXISTING_CLASS goes to the class chooser, and every other source type goes to the
            // file chooser.
            if (pImportFromAction.getImportRosterFromAction() == ImportRosterFromType.EXISTING_CLASS) {
                getOwner().setNextPage(getOwner().getPageByTitle(CLASS_CHOOSE_PAGE_TITLE));
            } else {
                getOwner().setNextPage(getOwner().getPageByTitle(FILE_CHOOSE_PAGE_TITLE));
            }
        }

        public ImportRosterFromType getImportRosterFromAction() {
            return pImportFromAction.getImportRosterFromAction();
        }
    }

    public class RosterActionPage extends AbstractWizardPage {

        private ImportRosterPanelOvrWrite pRosterAction = new ImportRosterPanelOvrWrite();
        private PrsDefaultWizardContentPane contentPane = new PrsDefaultWizardContentPane(pRosterAction, PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVRWRITE_HELP"), dialogWidth, dialogHeight);

        public RosterActionPage(String title, String description) {
            super(title, description);
        }

        @Override
        public JComponent createWizardContent() {

            JComponent component = contentPane;
            pRosterAction.setBorder(getContentThinBorder());
            // All four merge-related listeners are attached at content creation, so they are in
            // place before the user can toggle any option on this panel.
            pRosterAction.setMergeByClickerIdListener(mergeByClickerIdListener);
            pRosterAction.setMergeByStudentIdListener(mergeByStudentIdListener);
            pRosterAction.setMergeRosterListener(mergeRosterListener);
            pRosterAction.setOvrwriteRosterListener(ovrwriteRosterListener);

            return component;
        }

        @Override
        public void setupWizardButtons() {

            // The file is inspected only for the two file source types. Those are the types routed
            // through the file chooser page, whose panel has been created by then.
            if (rosterImportFromPage.getImportFromType() == ImportRosterFromType.NON_PRS || rosterImportFromPage.getImportFromType() == ImportRosterFromType.PRS4) {

                // A file whose first line contains "//" counts as recognized, and the mapping page
                // is skipped. Any other file sends the wizard on to the smart importer page.
                recognizedFormat = isRecognizedFormat(fileChooserPage.getRosterDirectory());

                if (recognizedFormat == false) {
                    fireButtonEvent(3301, "NEXT");
                    fireButtonEvent(3301, "BACK");
                    fireButtonEvent(3300, "FINISH");
                    // Only an unrecognized file gets a next page: the smart importer page, looked
                    // up by its title.
                    updateNextPage();
                } else {
                    fireButtonEvent(3300, "NEXT");
                    fireButtonEvent(3301, "BACK");
                    fireButtonEvent(3301, "FINISH");
                }

            } else {
                // Existing-class imports finish from this page, because no field mapping is
                // needed.
                fireButtonEvent(3300, "NEXT");
                fireButtonEvent(3301, "BACK");
                fireButtonEvent(3301, "FINISH");
            }
        }

        private void updateNextPage() {
            getOwner().setNextPage(getOwner().getPageByTitle(CUSTOM_IMPORT_PAGE_TITLE));
        }

        public int getRosterAction() {
            return pRosterAction.getRosterAction();
        }

        public boolean isUseNonResponseRoster() {
            return pRosterAction.isUseNonResponseRoster();
        }

        public boolean isMergeRoster() {
            return pRosterAction.isMergeRoster();
        }

        public boolean isMergeByClickerId() {
            return pRosterAction.isMergeByClickerId();
        }

        public boolean isMergeByStudentId() {
            return pRosterAction.isMergeByStudentId();
        }
    }

    public class RosterFileChooserPage extends AbstractWizardPage {

        /**
         * Created only in createWizardContent, so getRosterDirectory and getParseByType work only
         * after this page's content has been built.
         */
        private RosterFileChooserPanel chooserPanel;

        public RosterFileChooserPage(String title, String description) {
            super(title, description);
        }

        @Override
        public JComponent createWizardContent() {

            chooserPanel = new RosterFileChooserPanel();
            PrsDefaultWizardContentPane pane = new PrsDefaultWizardContentPane(chooserPanel, PrsResourceBundle.getString("ROSTER_FILE_CHOOSER_PANEL_HELP"), dialogWidth, dialogHeight);
            chooserPanel.setListener(fileTypeListener);

            return pane;
        }

        public void browseDirButtonActionPerformed() {
            chooserPanel.browseDirButtonActionPerformed();
        }

        @Override
        public void setupWizardButtons() {

            // Whether Next is usable depends on whether a file has been chosen. The button is set
            // up again after each browse through the file-type listener.
            if (getRosterDirectory() != null) {
                fireButtonEvent(3301, "NEXT");
            } else {
                fireButtonEvent(3302, "NEXT");
            }

            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3300, "FINISH");
            updateNextPage();
        }

        private void updateNextPage() {
            // The file page always leads to the action page, whatever was chosen.
            getOwner().setNextPage(getOwner().getPageByTitle(ACTION_PAGE_TITLE));
        }

        public File getRosterDirectory() {
            return chooserPanel.getImportDirectory();
        }

        public ParseByType getParseByType() {
            return chooserPanel.getParseByType();
        }

        /**
         * Delegates to the smart importer page, so the header order comes from that page's panel.
         */
        public String[] getCustomHeaders() {
            return smartRosterImporterPage.getCustomHeaders();
        }
    }

    public class RosterClassChooserPage extends AbstractWizardPage {

        private RosterClassChooserPanel chooserPanel;
        /**
         * Holds whatever list the wizard passes in, which may be null.
         */
        private List<PrsClass> existingClasses;

        public RosterClassChooserPage(String title, String description) {
            super(title, description);
        }

        public void setExistingClasses(List<PrsClass> existingClasses) {
            this.existingClasses = existingClasses;
        }

        @Override
        public JComponent createWizardContent() {

            chooserPanel = new RosterClassChooserPanel();
            PrsDefaultWizardContentPane pane = new PrsDefaultWizardContentPane(chooserPanel, PrsResourceBundle.getString("ROSTER_CLASS_CHOOSER_PANEL_HELP"), dialogWidth, dialogHeight);

            try {
                // Any exception from filling the list is swallowed, so a null or bad list leaves
                // the chooser without classes instead of failing page creation.
                chooserPanel.setClassList(existingClasses);
            } catch (Exception e) {
            }
            return pane;
        }

        @Override
        public void setupWizardButtons() {
            // Sets button states only. No next page is set here, so the page list decides what
            // follows.
            fireButtonEvent(3301, "NEXT");
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3300, "FINISH");
        }

        /**
         * Throws when nothing is selected. importDatabaseRoster catches this and sets
         * errorImportingRoster.
         */
        public PrsClass getOriginalRosterClass() throws Exception {

            PrsClass selectedClass = chooserPanel.getSelectedClass();
            if (selectedClass == null) {
                throw new Exception("No class Selected to import roster from");
            }

            return selectedClass;
        }
    }

    public class SmartRosterImporterPage extends AbstractWizardPage {

        private SmartRosterImporter smartRosterPanel = new SmartRosterImporter();
        private PrsDefaultWizardContentPane contentPane = new PrsDefaultWizardContentPane(smartRosterPanel, PrsResourceBundle.getString("SMART_ROSTER_IMPORTER_HELP"), dialogWidth, dialogHeight);

        public SmartRosterImporterPage(String title, String description) {
            super(title, description);

            // The arrow and delete listeners are registered in the constructor, not in
            // createWizardContent, so they are attached as soon as the page exists.
            smartRosterPanel.addDeleteListener(deleteListener);
            smartRosterPanel.addMoveUpListener(upArrowListener);
            smartRosterPanel.addMoveDownListener(downArrowListener);
        }

        public void setMergeByField(boolean clicker) {
            smartRosterPanel.setMergeByField(clicker);
        }

        public void setIsMergeRoster(boolean isMergeRoster) {
            smartRosterPanel.setMergeRoster(isMergeRoster);
        }

        /**
         * Despite its name, this fires an event on the FINISH button, not on Next.
         */
        public void disableNext() {
            fireButtonEvent(3302, "FINISH");
        }

        /**
         * Finish is allowed only while the panel reports that every required field has a matching
         * column. It is re-checked after each move or delete.
         */
        public void setupFinishButton() {
            if (smartRosterPanel.areAllRequiredFieldsMatching()) {
                fireButtonEvent(3301, "FINISH");
            } else {
                fireButtonEvent(3302, "FINISH");
            }
        }

        public void deleteActionPerformed(ActionEvent e) {
            smartRosterPanel.deleteButtonActionPerformed(e);
            setupFinishButton();
        }

        public void downArrowActionPerformed(ActionEvent e) {
            smartRosterPanel.downButtonRosterActionPerformed(e);
            setupFinishButton();
        }

        public void upArrowActionPerformed(ActionEvent e) {
            smartRosterPanel.upButtonRosterActionPerformed(e);
            setupFinishButton();
        }

        @Override
        public JComponent createWizardContent() {

            JComponent component = contentPane;
            smartRosterPanel.setBorder(getContentThinBorder());

            return component;
        }

        @Override
        public void setupWizardButtons() {
            fireButtonEvent(3300, "NEXT");
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3301, "FINISH");
            // Reading and checking the file's header happens on every entry to this page, so
            // returning after choosing a different file or delimiter refreshes the field list.
            setCustomFields(smartRosterPanel);
        }

        /**
         * Reads the chosen file, checks that its first line does not contain a delimiter other
         * than the one picked earlier, splits that line into field names and hands them to the
         * panel. It also stores them as the original header order in the shared options.
         */
        private void setCustomFields(SmartRosterImporter importPanel) {

            try {

                // Despite the name, this is the roster file chosen on the file page.
                File customResponseFile = fileChooserPage.getRosterDirectory();

                if (customResponseFile == null) {
                    smartRosterImporterPage.disableNext();
                    PrsDefaultDialogs.showWarningDialog(CUSTOM_IMPORT_PAGE_TITLE, PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_NO_DIRECTORY"), true);
                } else {
                    // A null encoding makes commons-io read with the platform default charset. All
                    // lines are read even though only the first one is inspected here.
                    List<String> rawLineList = FileUtils.readLines(customResponseFile, (String) null);
                    int commaIndex = 0;
                    int semicolonIndex = 0;
                    int tabIndex = 0;
                    String firstLine = "";
                    String errorMessage = "";

                    // get index of deliminters
                    firstLine = rawLineList.get(0);
                    // Only the header line is scanned. Each index stays -1 when its delimiter is
                    // absent.
                    if (firstLine != null) {
                        semicolonIndex = firstLine.indexOf(";");
                        commaIndex = firstLine.indexOf(",");
                        tabIndex = firstLine.indexOf("\t");
                    }

                    // check if they chose the wrong deliminter on page one
                    errorImportingRoster = false;
                    // Checks run in a fixed order, semicolon first, then comma, then tab, so only
                    // the first mismatch is reported. For example, header "Last;First,ID" with
                    // COMMA chosen gives semicolonIndex 4, and the semicolon error wins.
                    if (semicolonIndex > -1 && fileChooserPage.getParseByType() != ParseByType.SEMICOLON) {
                        errorImportingRoster = true;
                        errorMessage = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_SEMICOLON");
                    } else if (commaIndex > -1 && fileChooserPage.getParseByType() != ParseByType.COMMA) {
                        errorImportingRoster = true;
                        errorMessage = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_COMMA");
                    } else if (tabIndex > -1 && fileChooserPage.getParseByType() != ParseByType.TAB) {
                        errorImportingRoster = true;
                        errorMessage = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_TAB");
                    }

                    // stop here if there are errors
                    if (errorImportingRoster) {
                        // On a mismatch, the finish button event fires and a warning is shown, and
                        // the panel is not repopulated.
                        fireButtonEvent(3302, "FINISH");
                        PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_ERROR_1"), PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_ERROR_2") + " " + errorMessage, true);
                    } else {
                        // no errors, populate smart importer panel

                        String[] fieldList = null;
                        // Any type other than SEMICOLON or TAB splits on commas. For example,
                        // "Last,First,ClickerID" gives three fields.
                        if (fileChooserPage.getParseByType() == ParseByType.SEMICOLON) {
                            fieldList = rawLineList.get(0).split(";");
                        } else if (fileChooserPage.getParseByType() == ParseByType.TAB) {
                            fieldList = rawLineList.get(0).split("\t");
                        } else {
                            fieldList = rawLineList.get(0).split(",");
                        }
                        importPanel.setCustomList(fieldList);

                        // At least two header fields are needed. A header with no delimiter splits
                        // into a single field and is rejected with the minimum-requirements
                        // dialog.
                        if (fieldList.length >= 2) {
                            // The options may not exist yet on a first run, because finishAction
                            // is the other place that creates them.
                            if (options == null) {
                                options = new ImportOptions();
                            }
                            options.setCustomHeaderOriginalOrder(fieldList);
                            if (importPanel.areAllRequiredFieldsMatching()) {
                                fireButtonEvent(3301, "FINISH");
                            } else {
                                fireButtonEvent(3302, "FINISH");
                            }
                        } else {
                            PrsDefaultDialogs.showInfoDialog(PrsResourceBundle.getString("GLOBAL_INVALID_ROSTER"), PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_MINIMUM_REQUIREMENTS_NOT_MET"), true);
                            fireButtonEvent(3302, "FINISH");
                        }
                    }
                }

            } // bad roster - improperly formatted
            catch (ArrayIndexOutOfBoundsException e) {
                // Treated as a malformed roster and answered with the same minimum-requirements
                // dialog as a header that is too short.
                PrsDefaultDialogs.showInfoDialog(PrsResourceBundle.getString("GLOBAL_INVALID_ROSTER"), PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_MINIMUM_REQUIREMENTS_NOT_MET"), true);
            } catch (IOException e) {
                // A failed read is only logged, so the panel keeps its previous field list and the
                // buttons keep their earlier state.
                logger.log(Level.WARNING, e.getLocalizedMessage());
                logger.log(Level.WARNING, "Unable to Read Custom Response File");
            }
        }

        public String[] getCustomHeaders() {
            return smartRosterPanel.getCustomHeaders();
        }

        public String[] getCustomRosterHeader() {
            return smartRosterPanel.getCustomRosterHeader();
        }
    }

    /**
     * Gathers the choices from the first, action and smart importer pages into the shared options
     * before dispatching on the source type. The options are created here if setCustomFields never
     * ran.
     */
    private void finishAction() {
        if (options == null) {
            options = new ImportOptions();
        }

        options.setImportRosterFromType(rosterImportFromPage.getImportRosterFromAction());
        options.setRosterAction(rosterActionPage.getRosterAction());
        // For file imports, importFileRoster replaces this value with the opposite of
        // recognizedFormat.
        options.setUseCustomHeader(rosterActionPage.isUseNonResponseRoster());
        options.setCustomHeaderNewOrder(smartRosterImporterPage.getCustomHeaders());
        options.setMergeRoster(rosterActionPage.isMergeRoster());
        options.setRosterCustomHeader(smartRosterImporterPage.getCustomRosterHeader());
        options.setMergeByClickerId(rosterActionPage.isMergeByClickerId());
        options.setMergeByStudentId(rosterActionPage.isMergeByStudentId());

        // NON_PRS and PRS4 take the same file path, and any other source type imports nothing.
        switch (options.getImportRosterFromType()) {
            case EXISTING_CLASS:
                importDatabaseRoster();
                break;
            case NON_PRS:
                importFileRoster();
                break;
            case PRS4:
                importFileRoster();
                break;
            default:
                break;
        }

        // importDatabaseRoster sets this flag when it fails. File checks and setCustomFields also
        // decide whether the event and the notice appear.
        if (!errorImportingRoster) {
            // Subscribers receive the target class, and the completion notice follows. The notice
            // text is a fixed English string, not a bundle lookup.
            EventBus.publish(new ImportEvent(this, prsClass, "ImportRosterEvent"));
            PrsDefaultDialogs.showInfoDialog(ACTION_PAGE_TITLE, "Import Complete", true);
        }
    }

    /**
     * Copies or merges the selected class's students into the target roster and saves it. Any
     * failure, including no selected class, is logged and sets errorImportingRoster, so no success
     * event is published.
     */
    public void importDatabaseRoster() {

        try {

            Roster sourceRoster = classChooserPage.getOriginalRosterClass().getRoster();
            Roster destinationRoster = prsClass.getRoster();
            List<Student> removeStudentList = new ArrayList<Student>();
            List<Student> addStudentList = new ArrayList<Student>();
            List<Student> importClonedRoster = new ArrayList<Student>();

            // A target without a roster gets a new Roster built for it, so the later steps always
            // have a destination.
            if (destinationRoster == null) {
                destinationRoster = new Roster(prsClass);
            }

            // roster action 0 overwrites, 1 merges
            if (destinationRoster.isOfficialRosterEmtpy() || (!destinationRoster.isOfficialRosterEmtpy() && options.getRosterAction() == 0)) {
                // In the overwrite branch, the target is emptied first and then receives clones,
                // so the source class keeps its own Student objects.
                destinationRoster.removeAllFromRoster();

                for (Student s : sourceRoster.getStudentList()) {
                    importClonedRoster.add(s.cloneStudent());
                }

                if (importClonedRoster.size() > 0) {
                    destinationRoster.addStudents(importClonedRoster);
                }
            } // merge roster
            else if (options.getRosterAction() == 1) {

                // Merging adds the source Student objects themselves, not clones. Student-ID
                // matching takes precedence when both keys are set, and with neither key set,
                // nothing is added.
                for (Student s : sourceRoster.getStudentList()) {
                    // For example, if source student ID 42 matches a target student, that target
                    // student is queued for removal and the source student is queued for addition.
                    // An unmatched ID is only added.
                    if (options.isMergeByStudentId()) {
                        Student currentStudent = destinationRoster.getMatchingStudentByStudentID(s.getStudentID());
                        if (currentStudent == null) {
                            addStudentList.add(s);
                        } else {
                            // keep the existing student's id on the imported student
                            s.setStudentID(currentStudent.getStudentID());
                            removeStudentList.add(currentStudent);
                            addStudentList.add(s);
                        }
                        // Merge by ClickerId
                    } else if (options.isMergeByClickerId()) {
                        // Clicker matching works the same way: a matching clicker ID replaces the
                        // student who holds it, and an unmatched one is simply added.
                        if (!destinationRoster.containsClickerID(s.getClickerID())) {
                            addStudentList.add(s);
                        } else {
                            removeStudentList.add(destinationRoster.getStudentByClickerID(s.getClickerID()));
                            addStudentList.add(s);
                        }
                    }
                }

            }

            // add and remove students appropriately
            try {
                // Removals are applied before additions, so the replaced students leave the roster
                // before their replacements are added.
                if (removeStudentList.size() > 0) {
                    destinationRoster.remove(removeStudentList);
                }
                if (addStudentList.size() > 0) {
                    destinationRoster.addStudents(addStudentList);
                }
            } catch (Exception e) {
                // A failure here is only printed and does not set errorImportingRoster, so the
                // roster is still saved below.
                System.out.println("error updating roster");
            }

            saveRoster(destinationRoster);

        } catch (Exception e) {
            System.out.println("importDatabaseRoster: " + e.getMessage());
            logger.log(Level.SEVERE, "importDatabaseRoster " + e.getMessage());
            // This is the only failure in the database path that sets the flag finishAction
            // checks.
            errorImportingRoster = true;
        }

    }

    /**
     * Validates the delimiter against the file's second line and, if it passes, builds a
     * RosterImporter from the options and the target class, then saves the class's roster. Without
     * a file, or when the clicker rule rejects the import, it warns and imports nothing.
     */
    public void importFileRoster() {

        // This preset message is replaced whenever a mismatch is found below.
        String errorMessage = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_COMMA");
        File csvDirectory = fileChooserPage.getRosterDirectory();

        if (csvDirectory == null) {
            smartRosterImporterPage.disableNext();
            PrsDefaultDialogs.showWarningDialog(FILE_CHOOSE_PAGE_TITLE, PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_NO_DIRECTORY"), true);
        } else {

            // The options record the file and delimiter here, because the RosterImporter reads
            // them from the options and not from the pages.
            options.setRosterDirectory(csvDirectory);
            options.setParseByType(fileChooserPage.getParseByType());

            // a class that already has clickers needs either an overwrite or a merge
            if (!prsClass.hasNoClickers() && (prsClass.hasNoClickers() || options.getRosterAction() != 0) && !options.isMergeRoster()) {
                // For example, a class with clickers, roster action 1 and merge unchecked lands
                // here. A warning is shown, and no file is read or saved.
                PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_ERROR_4"), PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_ERROR_5"), true);
            } else {

                // Recognized files, whose first line contains "//", are imported without the
                // custom header mapping. Unrecognized files use the header set on the smart
                // importer page.
                options.setUseCustomHeader(!recognizedFormat); // set custom header to opposite of recognized format
                errorImportingRoster = false;
                try {
                    List<String> rawLineList = FileUtils.readLines(csvDirectory, (String) null);
                    int commaIndex = 0;
                    int semicolonIndex = 0;
                    int tabIndex = 0;
                    String firstLine = "";

                    // The second line is checked, not the first, unlike setCustomFields, which
                    // checks the header. A file with fewer than two lines throws here, and the
                    // catch below leaves the flag false.
                    firstLine = rawLineList.get(1);
                    if (firstLine != null) {
                        semicolonIndex = firstLine.indexOf(";");
                        commaIndex = firstLine.indexOf(",");
                        tabIndex = firstLine.indexOf("\t");
                    }

                    // validators
                    // did they choose the wrong deliminter
                    if (semicolonIndex > -1 && options.getParseByType() != ParseByType.SEMICOLON) {
                        errorImportingRoster = true;
                        errorMessage = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_SEMICOLON");
                    } else if (commaIndex > -1 && options.getParseByType() != ParseByType.COMMA) {
                        errorImportingRoster = true;
                        errorMessage = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_COMMA");
                    } else if (tabIndex > -1 && options.getParseByType() != ParseByType.TAB) {
                        errorImportingRoster = true;
                        errorMessage = PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_TAB");
                    }

                } catch (Exception e) {
                    // Read and parse failures are only printed, so errorImportingRoster keeps its
                    // value from just above and the import still proceeds.
                    System.out.println("error parsing file");
                }

                // no validation errors, continue with import
                if (!errorImportingRoster) {
                    // The importer is given the options and the target class. The class's roster
                    // is then saved from the class itself.
                    new RosterImporter(options, prsClass);
                    saveRoster(prsClass.getRoster());
                } else {
                    PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_ERROR_1"), PrsResourceBundle.getString("IMPORT_ROSTER_WIZARD_ERROR_2") + " " + errorMessage, true);
                }
            }
        }

    }

    /**
     * Adds a spacer and a closing note below the base completion content. It is not part of the
     * page list built in the constructor.
     */
    public static class CompletionPage extends CompletionWizardPage {

        public CompletionPage(String title, String description) {
            super(title, description);
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();

            addSpace();
            addText(PrsResourceBundle.getString("GLOBAL_TO_CLOSE_WIZARD"));
        }

        @Override
        public void setupWizardButtons() {
            fireButtonEvent(3300, "NEXT");
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3301, "FINISH");
        }
    }

    /**
     * Both import paths persist through this single DB.save call.
     */
    private static void saveRoster(Roster roster) {
        DB.save(roster);
    }

    /**
     * Treats a file as recognized when its first line contains "//". A null file, an empty file or
     * any read error gives false.
     */
    private static boolean isRecognizedFormat(File csvDirectory) {

        boolean recognized = false;

        try {
            if (csvDirectory != null) {

                List<String> rawLineList = FileUtils.readLines(csvDirectory, (String) null);
                if (rawLineList != null && rawLineList.size() > 0) {
                    if (StringUtils.contains(rawLineList.get(0), "//")) {
                        recognized = true;
                    }
                }
            }
        } catch (Exception e) {
            // The error is printed and logged, and the method falls through to return false.
            System.out.println(e.getMessage());
            logger.log(Level.SEVERE, "ImportRosterWizard " + e.getMessage());
        }

        return recognized;

    }
}
