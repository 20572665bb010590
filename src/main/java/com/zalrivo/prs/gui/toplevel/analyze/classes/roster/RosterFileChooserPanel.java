/*
 * Builds a Swing form for importing a class roster: the user picks a CSV file or folder and
 * chooses comma, semicolon or tab as the field delimiter. The browse dialog starts in the roster
 * import folder held in the shared directory preferences and writes the chosen item's parent
 * folder back there. The caller wires the browse button through setListener and then reads the
 * results through getImportDirectory and getParseByType. The delimiter buttons keep no separate
 * state, so their selection is read only when getParseByType is called.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.DirectoryPreferences;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.gui.ExampleFileFilter;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class RosterFileChooserPanel extends JPanel {
    private Preferences prefsMgr = SingletonObjects.getPreferences();
    private DirectoryPreferences preferences = prefsMgr.getDirectoryPrefs();
    /**
     * Starting folder for the chooser; set here from the export-directory preference, then
     * replaced with the import-directory preference each time the browse dialog opens.
     */
    private File defaultRosterExportDir = new File(preferences.getRosterExportDirectory());
    /**
     * Null until the user approves a choice in the browse dialog; it keeps the last approved
     * choice across later cancelled dialogs.
     */
    private File selectedFile;

    public RosterFileChooserPanel() {
        initComponents();
        // Comma is the initial delimiter; the ButtonGroup built in initComponents then keeps at
        // most one of the three buttons selected.
        byCommaRB.setSelected(true);
    }

    /**
     * The panel attaches no handler of its own to the browse button; the listener passed in here
     * decides what a click does.
     */
    public void setListener(ActionListener listener) {
        browseDirButton.addActionListener(listener);
    }


    /**
     * Opens a modal open dialog filtered to csv names; on approval it stores the choice, shows its
     * absolute path in the text field and saves its parent folder as the next import folder, while
     * cancel or close changes nothing.
     */
    public void browseDirButtonActionPerformed() {
        defaultRosterExportDir = new File(preferences.getRosterImportDirectory());
        JFileChooser fc = new JFileChooser(defaultRosterExportDir);
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("csv");
        fc.setFileFilter(filter);
        // With FILES_AND_DIRECTORIES, a folder can be approved too, so selectedFile may be a
        // directory rather than a csv file.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int returnVal = fc.showOpenDialog(RosterFileChooserPanel.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            selectedFile = fc.getSelectedFile();
            rosterLocationTextField.setText(selectedFile.getAbsolutePath());
            // remember the folder for the next import
            preferences.setRosterImportDirectory(selectedFile.getParent());
        }
    }


    /**
     * Empty: getParseByType reads the delimiter from the radio buttons on demand, so a click has
     * nothing to record.
     */
    private void byCommaRBActionPerformed(ActionEvent e) {
    }


    private void bySemicolonRBActionPerformed(ActionEvent e) {
    }


    /**
     * Creates the widgets and places them on a five-column form: label, gap, a text-field column
     * that starts at 70 dialog units and takes all extra width, gap, then the browse button.
     */
    private void initComponents() {
        CellConstraints cc = new CellConstraints();

        rosterFileLabel = new JLabel();
        rosterLocationTextField = new JTextField();
        browseDirButton = new JButton();
        label1 = new JLabel();
        byCommaRB = new JRadioButton();
        bySemicolonRB = new JRadioButton();
        byTabRB = new JRadioButton();

        //======== this ========
        setPreferredSize(new Dimension(50, 248));
        setBorder(new EmptyBorder(15, 15, 14, 15));
        setMinimumSize(new Dimension(50, 249));
        // Even-numbered rows are line gaps, so components sit on rows 1, 3, 5, 7 and 9; the last
        // row has weight 1 and takes any spare height.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                // cols
                FormFactory.PREF_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(70), 1),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.PREF_COLSPEC,
                },
                new RowSpec[]{
                // rows
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0),
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0),
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,     // gap
                new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
                }));

        //---- rosterFileLabel ----
        rosterFileLabel.setText(PrsResourceBundle.getString("ROSTER_FILE_CHOOSER_PANEL_ROSTER_FILE_LABEL"));
        add(rosterFileLabel, cc.xy(1, 1));
        add(rosterLocationTextField, cc.xy(3, 1));
        //---- browseDirButton ----
        browseDirButton.setText(PrsResourceBundle.getString("ROSTER_FILE_CHOOSER_PANEL_browseDirButton.text"));
        add(browseDirButton, cc.xy(5, 1));
        //---- label1 ----
        label1.setText(PrsResourceBundle.getString("ROSTER_FILE_CHOOSER_PANEL_label1.text"));
        add(label1, cc.xy(1, 3));

        //---- byCommaRB ----
        byCommaRB.setText(PrsResourceBundle.getString("ROSTER_FILE_CHOOSER_PANEL_byCommaRB.text"));
        byCommaRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                byCommaRBActionPerformed(e);
            }
        });
        add(byCommaRB, cc.xy(1, 5));

        //---- bySemicolonRB ----
        bySemicolonRB.setText(PrsResourceBundle.getString("ROSTER_FILE_CHOOSER_PANEL_bySemicolonRB.text"));
        bySemicolonRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bySemicolonRBActionPerformed(e);
            }
        });
        add(bySemicolonRB, cc.xy(1, 7));

        //---- byTabRB ----
        byTabRB.setText(PrsResourceBundle.getString("ROSTER_FILE_CHOOSER_PANEL_byTabRB.text"));
        byTabRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bySemicolonRBActionPerformed(e);
            }
        });
        add(byTabRB, cc.xy(1, 9));

        // Grouping makes the three delimiter choices mutually exclusive, so getParseByType sees at
        // most one selected button.
        ButtonGroup group = new ButtonGroup();
        group.add(byCommaRB);
        group.add(bySemicolonRB);
        group.add(byTabRB);
    }

    /**
     * Returns the chosen file or folder, not necessarily a directory, or null if no dialog has
     * been approved yet.
     */
    public File getImportDirectory() {
        return selectedFile;
    }

    /**
     * Checks comma, then semicolon, then tab; the final COMMA return is the default when no button
     * is selected.
     */
    public com.zalrivo.prs.domain.type.ParseByType getParseByType() {
        if(byCommaRB.isSelected())
            return ParseByType.COMMA;
        if(bySemicolonRB.isSelected())
            return ParseByType.SEMICOLON;
        if(byTabRB.isSelected())
            return ParseByType.TAB;
        return ParseByType.COMMA;
    }

    /**
     * These are assigned only in initComponents, which the constructor calls before anything else
     * touches them.
     */
    private JLabel rosterFileLabel;
    private JTextField rosterLocationTextField;
    private JButton browseDirButton;
    private JLabel label1;
    private JRadioButton byCommaRB;
    private JRadioButton bySemicolonRB;
    private JRadioButton byTabRB;

}
