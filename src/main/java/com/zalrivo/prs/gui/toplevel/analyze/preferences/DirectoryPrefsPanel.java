/*
 * Swing preferences panel for choosing the folders used for roster, session, lesson and gradebook
 * exports, with a checkbox for the shared-directory setting. The constructor reads the directory
 * preferences object, then initComponents builds the form and seeds each folder combo from it. A
 * combo's property-change handler writes its selected folder straight back into that object. A
 * default button resets one preference to the path from PrsFileUtils and shows that folder in its
 * combo. The gradebook row is built and wired like the others but hidden, and callers read the
 * checkbox through isSharedDirectory.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.DirectoryPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.utilities.PrsFileUtils;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.combobox.FolderChooserComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Form panel whose export-directory rows write through to the directory preferences as the user
 * edits them, rather than on a separate save step.
 */
public class DirectoryPrefsPanel extends JPanel {

    /**
     * Application preferences from SingletonObjects; kept only to reach the directory preferences
     * below.
     */
    private Preferences                 prefsMgr;
    /**
     * Directory preferences that every handler writes into, and that initComponents reads for each
     * combo's starting folder.
     */
    private DirectoryPreferences        preferences;

    private Logger                      logger                              = Logger.getLogger("GeneralPrefs");

    /**
     * Takes the caller's action for the shared-directory checkbox, so ticking it runs the caller's
     * code instead of anything in this panel.
     */
    public DirectoryPrefsPanel(Action action) {

        prefsMgr = SingletonObjects.getPreferences();
        // Must be set before initComponents, which reads the four stored directories from it to
        // build the combos.
        preferences = prefsMgr.getDirectoryPrefs();
        initComponents();
        // Comes after initComponents because the checkbox does not exist before it; setAction also
        // reconfigures the button from the action's properties.
        sharedPrefsCheckBox.setAction(action);
        // The tick state comes from the global preferences, not the directory preferences, and is
        // set after setAction so the action cannot override it.
        sharedPrefsCheckBox.setSelected(GlobalPreferencesManager.getGlobalPreferences().getSharedDirectory());

        // The gradebook label, combo and default button still get listeners and a starting folder,
        // but the user cannot see or change them.
        gradebookExportDirLabel.setVisible(false);
        gradebookExportDirCombo.setVisible(false);
        gradebookDirectoryDefaultButton.setVisible(false);
    }

    /**
     * Resets the roster preference to the PrsFileUtils default path, then shows the same path as a
     * File in the combo so display and stored value agree.
     */
    private void btnRosterDirectoryDefaultActionPerformed(ActionEvent event) {

        preferences.setRosterExportDirectory(PrsFileUtils.getRosterExportDirStr());
        rosterExportDirCombo.setSelectedItem(new File(PrsFileUtils.getRosterExportDirStr()));
        // Refreshes the combo's display; replacing the UI is itself a property change, so the
        // combo's listener can run and store the selected folder's absolute path.
        rosterExportDirCombo.updateUI();
    }

    /**
     * Stores the gradebook combo's selection as an absolute path; it runs on every property change
     * the combo fires, not only on a new selection.
     */
    private void cbGradebookExportDirPropertyChange(PropertyChangeEvent event) {

        FolderChooserComboBox fcrb = (FolderChooserComboBox) event.getSource();
        try {
            // The selected item may not be a File, for example text typed into the field; that
            // case is caught below, logged, and the preference keeps its old value.
            File dir = (File) fcrb.getSelectedItem();
            String str = dir.getAbsolutePath();
            preferences.setGradebookExportDirectory(str);
        }
        catch (ClassCastException ex) {
            logger.warning("Error Setting Gradebook Export Directory Default");
        }
    }

    /**
     * Unlike the session and lesson defaults, this does not call updateUI after changing the
     * selection.
     */
    private void btnGradebookDirectoryDefaultActionPerformed(ActionEvent event) {

        preferences.setGradebookExportDirectory(PrsFileUtils.getGradebookExportDirStr());
        // Applies GuiUtils.validateDirectory to the default path before the combo is pointed at
        // it.
        GuiUtils.validateDirectory(PrsFileUtils.getGradebookExportDirStr());
        gradebookExportDirCombo.setSelectedItem(new File(PrsFileUtils.getGradebookExportDirStr()));
    }

    /**
     * Same write-through as the gradebook handler, for the session directory: reads the File,
     * stores its absolute path, and logs a warning when the item is not a File.
     */
    private void cbSessionExportDirPropertyChange(PropertyChangeEvent event) {

        FolderChooserComboBox fcrb = (FolderChooserComboBox) event.getSource();
        try {
            File dir = (File) fcrb.getSelectedItem();
            String str = dir.getAbsolutePath();
            preferences.setSessionExportDirectory(str);
        }
        catch (ClassCastException ex) {
            logger.warning("Error Setting Session Export Directory Default");
        }
    }

    /**
     * Stores the default session path first, applies validateDirectory to it, then selects it in
     * the combo and refreshes the combo's display.
     */
    private void btnSessionDirectoryDefaultActionPerformed(ActionEvent event) {

        preferences.setSessionExportDirectory(PrsFileUtils.getSessionExportDirStr());
        GuiUtils.validateDirectory(PrsFileUtils.getSessionExportDirStr());
        sessionExportDirCombo.setSelectedItem(new File(PrsFileUtils.getSessionExportDirStr()));
        sessionExportDirCombo.updateUI();
    }

    /**
     * Roster version of the write-through handler; it skips the local string variable the others
     * use but behaves the same way.
     */
    private void rosterExportDirComboPropertyChange(PropertyChangeEvent event) {

        FolderChooserComboBox fcrb = (FolderChooserComboBox) event.getSource();
        try {
            File dir = (File) fcrb.getSelectedItem();
            preferences.setRosterExportDirectory(dir.getAbsolutePath());
        }
        catch (ClassCastException ex) {
            logger.warning("Error Setting Roster Export Directory Default");
        }
    }

    /**
     * Lesson default: unlike the session default, it does not call validateDirectory before
     * selecting the path.
     */
    private void lessonDirectoryDefaultButtonActionPerformed(ActionEvent event) {

        preferences.setLessonExportDirectory(PrsFileUtils.getLessonExportDirStr());
        lessonExportDirCombo.setSelectedItem(new File(PrsFileUtils.getLessonExportDirStr()));
        lessonExportDirCombo.updateUI();
    }

    /**
     * Lesson version of the write-through handler; a non-File selection is logged and the stored
     * lesson directory stays as it was.
     */
    private void lessonExportDirComboPropertyChange(PropertyChangeEvent event) {

        FolderChooserComboBox fcrb = (FolderChooserComboBox) event.getSource();
        try {
            File dir = (File) fcrb.getSelectedItem();
            String str = dir.getAbsolutePath();
            preferences.setLessonExportDirectory(str);
        }
        catch (ClassCastException ex) {
            logger.warning("Error Setting Lesson Export Directory Default");
        }
    }

    /**
     * Builds every component, then lays them out in a 9-column FormLayout grid; it must run after
     * the preferences field is set and before any handler can fire.
     */
    private void initComponents() {

        // All visible texts and tooltips come from this bundle, so a missing key throws
        // MissingResourceException here and the panel is not built.
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        directoryPanel = new JPanel();
        dataDirectorySeparator = compFactory.createSeparator(bundle.getString("DIRECTORY_PREFS_PANEL_5"));
        sharedPrefsCheckBox = new JCheckBox();
        ExportSeparator = compFactory.createSeparator(bundle.getString("DIRECTORY_PREFS_PANEL_6"));
        rosterExportDirLabel = new JLabel();
        // Each stored directory string becomes a File because the folder combos hold File items,
        // which the handlers cast back to File.
        File rosterDir = new File(preferences.getRosterExportDirectory());
        rosterExportDirCombo = new FolderChooserComboBox();
        rosterDirectoryDefaultButton = new JButton();
        sessionExportDirLabel = new JLabel();
        File sessionDir = new File(preferences.getSessionExportDirectory());
        sessionExportDirCombo = new FolderChooserComboBox();
        sessionDirectoryDefaultButton = new JButton();
        lessonExportDirLabel = new JLabel();
        File lessonDir = new File(preferences.getLessonExportDirectory());
        lessonExportDirCombo = new FolderChooserComboBox();
        lessonDirectoryDefaultButton = new JButton();
        gradebookExportDirLabel = new JLabel();
        File gradebookDir = new File(preferences.getGradebookExportDirectory());
        gradebookExportDirCombo = new FolderChooserComboBox();
        gradebookDirectoryDefaultButton = new JButton();

        CellConstraints cc = new CellConstraints();

        // ======== this ========
        setPreferredSize(new Dimension(484, 384));
        setLayout(new BorderLayout());

        // ======== directoryPanel ========
        {
            directoryPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
            // Columns: 10 dlu margin, 8 dlu indent, 60 dlu label area, a fill column with grow
            // weight 1 for the combos, and 66 dlu for buttons, with gaps in between. Rows
            // alternate content and line gaps, with a paragraph gap at row 5 between the two
            // sections.
            directoryPanel.setLayout(new FormLayout(new ColumnSpec[] { new ColumnSpec(Sizes.dluX(10)), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes.DLUX8), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(Sizes.dluX(60)), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes.dluX(66)), },
                    new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC }));
            // Spans all 9 columns, like the export separator at row 7, so section titles run the
            // full width.
            directoryPanel.add(dataDirectorySeparator, cc.xywh(1, 1, 9, 1));

            // ---- sharedPrefsCheckBox ----
            sharedPrefsCheckBox.setText(bundle.getString("DIRECTORY_PREFS_PANEL_7"));
            sharedPrefsCheckBox.setBorder(new EmptyBorder(4, 0, 0, 0));
            // Starts at column 3 so the checkbox lines up with the labels below, and spans to the
            // button column.
            directoryPanel.add(sharedPrefsCheckBox, cc.xywh(3, 3, 7, 1));
            directoryPanel.add(ExportSeparator, cc.xywh(1, 7, 9, 1));

            // ---- rosterExportDirLabel ----
            rosterExportDirLabel.setText(bundle.getString("DIRECTORY_PREFS_PANEL_8"));
            rosterExportDirLabel.setToolTipText(bundle.getString("DIRECTORY_PREFS_PANEL_8"));
            // Labels span columns 3 to 5: the indent, its gap and the 60 dlu column.
            directoryPanel.add(rosterExportDirLabel, cc.xywh(3, 9, 3, 1));

            // ---- rosterExportDirCombo ----
            rosterExportDirCombo.setPreferredSize(new Dimension(120, 22));
            // Added before the initial setSelectedItem below, so any property change during setup
            // already goes through the handler.
            rosterExportDirCombo.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent e) {

                    rosterExportDirComboPropertyChange(e);
                }
            });
            rosterExportDirCombo.setSelectedItem(rosterDir);
            // Column 7 grows with the panel, so the combo takes any extra width beyond its
            // 120-pixel preferred width.
            directoryPanel.add(rosterExportDirCombo, cc.xy(7, 9));

            // ---- rosterDirectoryDefaultButton ----
            rosterDirectoryDefaultButton.setText(bundle.getString("DIRECTORY_PREFS_PANEL_9"));
            // The tooltip text comes from a key belonging to a different panel; the same key is
            // reused by all four default buttons.
            rosterDirectoryDefaultButton.setToolTipText(bundle.getString("GENERAL_PREFS_TAB_PANEL_btnChartFontDefault.text"));
            rosterDirectoryDefaultButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    btnRosterDirectoryDefaultActionPerformed(e);
                }
            });
            directoryPanel.add(rosterDirectoryDefaultButton, cc.xy(9, 9));

            // ---- sessionExportDirLabel ----
            sessionExportDirLabel.setText(bundle.getString("DIRECTORY_PREFS_PANEL_12"));
            sessionExportDirLabel.setToolTipText(bundle.getString("DIRECTORY_PREFS_PANEL_12"));
            // Session row at grid row 11, directly below the roster row at 9.
            directoryPanel.add(sessionExportDirLabel, cc.xywh(3, 11, 3, 1));

            // ---- sessionExportDirCombo ----
            sessionExportDirCombo.setPreferredSize(new Dimension(120, 22));
            sessionExportDirCombo.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent e) {

                    cbSessionExportDirPropertyChange(e);
                }
            });
            // Starts at the stored session directory, matching the value the preference already
            // holds.
            sessionExportDirCombo.setSelectedItem(sessionDir);
            directoryPanel.add(sessionExportDirCombo, cc.xy(7, 11));

            // ---- sessionDirectoryDefaultButton ----
            sessionDirectoryDefaultButton.setText(bundle.getString("DIRECTORY_PREFS_PANEL_9"));
            sessionDirectoryDefaultButton.setToolTipText(bundle.getString("GENERAL_PREFS_TAB_PANEL_btnChartFontDefault.text"));
            sessionDirectoryDefaultButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    btnSessionDirectoryDefaultActionPerformed(e);
                }
            });
            directoryPanel.add(sessionDirectoryDefaultButton, cc.xy(9, 11));

            // ---- lessonExportDirLabel ----
            lessonExportDirLabel.setText(bundle.getString("DIRECTORY_PREFS_PANEL_13"));
            lessonExportDirLabel.setToolTipText(bundle.getString("DIRECTORY_PREFS_PANEL_13"));
            // Lesson row at grid row 13; rows 15 and 17 stay empty.
            directoryPanel.add(lessonExportDirLabel, cc.xywh(3, 13, 3, 1));

            // ---- lessonExportDirCombo ----
            lessonExportDirCombo.setPreferredSize(new Dimension(120, 22));
            lessonExportDirCombo.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent e) {

                    lessonExportDirComboPropertyChange(e);
                }
            });
            // Same seeding as the roster and session combos, from the lesson directory read above.
            lessonExportDirCombo.setSelectedItem(lessonDir);
            directoryPanel.add(lessonExportDirCombo, cc.xy(7, 13));

            // ---- lessonDirectoryDefaultButton ----
            lessonDirectoryDefaultButton.setText(bundle.getString("DIRECTORY_PREFS_PANEL_9"));
            lessonDirectoryDefaultButton.setToolTipText(bundle.getString("GENERAL_PREFS_TAB_PANEL_btnChartFontDefault.text"));
            lessonDirectoryDefaultButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    lessonDirectoryDefaultButtonActionPerformed(e);
                }
            });
            directoryPanel.add(lessonDirectoryDefaultButton, cc.xy(9, 13));

            // ---- gradebookExportDirLabel ----
            gradebookExportDirLabel.setText(bundle.getString("DIRECTORY_PREFS_PANEL_10"));
            gradebookExportDirLabel.setToolTipText(bundle.getString("DIRECTORY_PREFS_PANEL_10"));
            // The gradebook row sits at grid row 19, leaving rows 15 and 17 blank; the constructor
            // hides this row after layout.
            directoryPanel.add(gradebookExportDirLabel, cc.xywh(3, 19, 3, 1));

            // ---- gradebookExportDirCombo ----
            gradebookExportDirCombo.setPreferredSize(new Dimension(120, 22));
            gradebookExportDirCombo.addPropertyChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent e) {

                    cbGradebookExportDirPropertyChange(e);
                }
            });
            // Seeded even though the constructor hides the row, so the stored gradebook path is
            // still what the hidden combo holds.
            gradebookExportDirCombo.setSelectedItem(gradebookDir);
            directoryPanel.add(gradebookExportDirCombo, cc.xy(7, 19));

            // ---- gradebookDirectoryDefaultButton ----
            gradebookDirectoryDefaultButton.setText(bundle.getString("DIRECTORY_PREFS_PANEL_9"));
            gradebookDirectoryDefaultButton.setToolTipText(bundle.getString("GENERAL_PREFS_TAB_PANEL_btnChartFontDefault.text"));
            gradebookDirectoryDefaultButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    btnGradebookDirectoryDefaultActionPerformed(e);
                }
            });
            directoryPanel.add(gradebookDirectoryDefaultButton, cc.xy(9, 19));
        }
        // BorderLayout.CENTER lets the form fill the panel's whole 484 by 384 preferred area.
        add(directoryPanel, BorderLayout.CENTER);
    }

    /**
     * Reports the checkbox's current tick state, which starts from the global shared-directory
     * setting; this panel never writes it back to any preferences.
     */
    public boolean isSharedDirectory() {

        return sharedPrefsCheckBox.isSelected();
    }

    /**
     * Components created in initComponents; the constructor and handlers use them only after it
     * has run.
     */
    private JPanel               directoryPanel;
    private JComponent           dataDirectorySeparator;
    private JCheckBox            sharedPrefsCheckBox;
    private JComponent           ExportSeparator;
    private JLabel               rosterExportDirLabel;
    private FolderChooserComboBox rosterExportDirCombo;
    private JButton              rosterDirectoryDefaultButton;
    private JLabel               sessionExportDirLabel;
    private FolderChooserComboBox sessionExportDirCombo;
    private JButton              sessionDirectoryDefaultButton;
    private JLabel               lessonExportDirLabel;
    private FolderChooserComboBox lessonExportDirCombo;
    private JButton              lessonDirectoryDefaultButton;
    private JLabel               gradebookExportDirLabel;
    private FolderChooserComboBox gradebookExportDirCombo;
    private JButton              gradebookDirectoryDefaultButton;
}
