/*
 * A Swing panel where the user picks a folder and types a file name for a session export. The
 * folder chooser starts on the session export directory stored in the directory preferences. Each
 * property change event from the chooser writes the selected folder back to those preferences, but
 * only when it differs from the stored one. setDefaultFileName fills the name field.
 * getExportDirectory joins the chosen folder and the typed name into a single path.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.DirectoryPreferences;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.combobox.FolderChooserComboBox;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SessionDirectorySelectionPanel extends JPanel
{
    /**
     * Field initializers run before the constructor body, so both preference objects already exist
     * when initComponents reads the stored export directory.
     */
    Preferences prefsMgr=SingletonObjects.getPreferences();
    DirectoryPreferences preferences=prefsMgr.getDirectoryPrefs();

    public SessionDirectorySelectionPanel()
    {
        initComponents();
    }

    public void setDefaultFileName(String fileName)
    {
        fileNameTextField.setText(fileName);
    }

    /**
     * The chooser fires many kinds of property change, not only selection changes, so the stored
     * value is compared first to avoid needless writes.
     */
    private void fcExportDirectoryPropertyChange(PropertyChangeEvent e)
    {
        if (e.getSource().equals(fcExportDirectory))
        {
            File selection=new File(preferences.getSessionExportDirectory());
            File newSelection=(File)fcExportDirectory.getSelectedItem();

            // File.equals compares abstract path names, so a relative stored path and the absolute
            // form of the same folder count as different, and the absolute path is then stored.
            if (!newSelection.equals(selection))
                preferences.setSessionExportDirectory(newSelection.getAbsolutePath());
        }
    }

    private void initComponents()
    {
        Calendar.getInstance();
        ResourceBundle rb=ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        CellConstraints cc=null;

        fileNameLabel=new JLabel();
        fileNameTextField=new JTextField();
        label1=new JLabel();

        File exportDirectory=new File(preferences.getSessionExportDirectory());
        fcExportDirectory=new FolderChooserComboBox();
        // The listener is only added later, at the end of initComponents, so this initial
        // selection is not written back to the preferences.
        fcExportDirectory.setSelectedItem(exportDirectory);

        cc=new CellConstraints();

        setPreferredSize(new Dimension(486, 252));
        setBorder(new EmptyBorder(5, 5, 5, 5));
        // Column 3 has weight 1.0 and takes all extra width, so the name field and the chooser
        // stretch while the labels in column 1 keep their natural width. Row 5 takes the leftover
        // height below the two rows of controls.
        setLayout(new FormLayout(new ColumnSpec[] {
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0d),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 0.0d)
        }, new RowSpec[] {
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0d)
        }));

        //---- fileNameLabel ----
        fileNameLabel.setText(rb.getString("SESSION_DIRECTORY_SELECTION_PANEL.fileNameLabel.text"));
        add(fileNameLabel, cc.xy(1, 1));

        //---- fileNameTextField ----
        add(fileNameTextField, cc.xy(3, 1));
        //---- label1 ----
        label1.setText(rb.getString("SESSION_DIRECTORY_SELECTION_PANEL.label1.text"));
        add(label1, cc.xy(1, 3));

        //---- fcExportDirectory ----
        fcExportDirectory.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent e)
            {
                fcExportDirectoryPropertyChange(e);
            }
        });
        add(fcExportDirectory, cc.xy(3, 3));
    }

    /**
     * The result is a full file path, not only a folder: "/data/exports" with name "s1.csv" gives
     * "/data/exports" + separator + "s1.csv". An empty name field yields a path that ends in the
     * separator.
     */
    public String getExportDirectory()
    {
        File selectedDirectory=(File)fcExportDirectory.getSelectedItem();
        return selectedDirectory.getAbsolutePath()+File.separator+fileNameTextField.getText();
    }

    private JLabel fileNameLabel;
    private JTextField fileNameTextField;
    private JLabel label1;
    private FolderChooserComboBox fcExportDirectory;
}
