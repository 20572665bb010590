/*
 * Lets the user pick one file or directory through a chooser filtered to the "prs" extension and
 * keeps that choice for the caller. The Browse button's listener opens the chooser. When the user
 * approves, the chosen File is stored in selectedFile and its absolute path is shown in the text
 * field. getSelectedFile hands that stored File back. Typing in the text field never changes
 * selectedFile, so only the chooser sets the value that is returned.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.imports;

import com.zalrivo.prs.gui.ExampleFileFilter;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class StandardsImportPanel extends JPanel {
    private static final Logger LOGGER = PrsLogger.getPrsLog(StandardsImportPanel.class);

    /**
     * Package-private and null until the user first approves a choice in the chooser; each later
     * approval replaces it.
     */
    File selectedFile;

    private void browseStandardDirButtonActionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("prs");
        chooser.setFileFilter(filter);
        // Directories can be approved as well as files, so the stored File may name a directory
        // rather than a .prs file.
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int result = chooser.showOpenDialog(this);
        // A cancelled or failed dialog leaves both selectedFile and the text field as they were,
        // so an earlier choice survives.
        if (result == JFileChooser.APPROVE_OPTION) {
            // set the text to the file the user selected
            selectedFile = chooser.getSelectedFile();
            standardsDBFileTextField.setText(selectedFile.getAbsolutePath());
        }
    }

    /**
     * Returns null when the chooser has never been approved.
     */
    public File getSelectedFile() {
        return selectedFile;
    }

    public StandardsImportPanel() {
        initComponents();
    }


    private void initComponents() {
        selectionLabel = new JLabel();
        panel2 = new JPanel();
        standardsDBFileTextField = new JTextField();
        browseStandardsDirButton = new JButton();
        browseStandardsDirButton.setFont(GuiUtils.getLocaleSpecificFont(11, 0));
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setPreferredSize(new Dimension(705, 300));
        setBorder(new EmptyBorder(5, 5, 5, 5));
        // There are nine columns, with a gap column between each content column. The label and
        // panel2 span columns 3 to 7. Column 7 is fill with grow weight 1, so it takes any extra
        // width. Rows 1 and 2 are an empty default row and a 10dlu spacer; row 5 grows to soak up
        // leftover height.
        setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.PREF_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 0)
            },
            RowSpec.decodeSpecs("default, 10dlu, default, default, fill:default:grow")));

        //---- selectionLabel ----
        selectionLabel.setText(PrsResourceBundle.getString("LESSON_IMPORT_FORMAT_PANEL_selectionLabel.text"));
        // Starts at column 3 and spans 5 columns, ending on the growing column 7, so the caption
        // can widen with the panel.
        add(selectionLabel, cc.xywh(3, 3, 5, 1));

        //======== panel2 ========
        {
            // In TableLayout, -1 is FILL and -2 is PREFERRED. The text field column takes whatever
            // width the button's preferred width leaves, and the single row takes its preferred
            // height.
            panel2.setLayout(new TableLayout(new double[][] {
                {-1D, -2D},
                {-2D}}));
            ((TableLayout)panel2.getLayout()).setHGap(5);
            ((TableLayout)panel2.getLayout()).setVGap(5);
            panel2.add(standardsDBFileTextField, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

            //---- browseStandardsDirButton ----
            browseStandardsDirButton.setText(PrsResourceBundle.getString("GLOBAL_BROWSE"));
            // Only the chooser path sets selectedFile; this listener just forwards the event to
            // it.
            browseStandardsDirButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    browseStandardDirButtonActionPerformed(e);
                }
            });
            panel2.add(browseStandardsDirButton, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
        }
        // Row 4 sits directly under the caption in row 3, with the same 5-column span, so the
        // field lines up under the label.
        add(panel2, cc.xywh(3, 4, 5, 1));
    }

    private JLabel selectionLabel;
    private JPanel panel2;
    private JTextField standardsDBFileTextField;
    private JButton browseStandardsDirButton;
}
