/*
 * Panel with a label and a combo box for choosing a class. The constructor lays out both
 * components; setClassList then loads the combo with a copy of the given list and installs a
 * renderer that shows each class by its name, and getSelectedClass returns the current choice as a
 * PrsClass.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.PrsClass;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RosterClassChooserPanel extends JPanel {

    public RosterClassChooserPanel() {
        initComponents();
    }

    /**
     * Every element must be a PrsClass, because both the renderer and getSelectedClass cast items
     * to it. The list is copied into a Vector, so later changes to the caller's list do not reach
     * the combo.
     */
    public void setClassList(List classList) {
        if (chooseClassCB != null) {
            chooseClassCB.setModel(new DefaultComboBoxModel(new Vector(classList)));
        }
        chooseClassCB.setRenderer(new ClassComboCellRenderer());
    }

    /**
     * Returns null when the combo has no selection, for example after an empty list is set.
     */
    public PrsClass getSelectedClass() {
        if (chooseClassCB != null) {
            return (PrsClass)chooseClassCB.getSelectedItem();
        }
        else {
            return null;
        }
    }

    private void chooseClassCBActionPerformed(java.awt.event.ActionEvent e) {
    }

    private void initComponents() {
// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        rosterFileLabel = new JLabel();
        chooseClassCB = new JComboBox();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBorder(new EmptyBorder(15, 15, 15, 15));
        setMinimumSize(new Dimension(100, 210));
        // There are seven columns: the label column, gap columns, a fixed 30 dlu column, a fill
        // column with grow weight 1 that takes any extra width, and a fixed 15 dlu column on the
        // right. Of the nine default-height rows only the last grows, which keeps the label and
        // combo at the top.
        setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(30)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(15), FormSpec.NO_GROW)
                },
                RowSpec.decodeSpecs("default, default, default, default, default, default, default, default, fill:default:grow")
        ));

        //---- rosterFileLabel ----
        rosterFileLabel.setText(bundle.getString("ROSTER_CLASS_CHOOSER_PANEL_rosterFileLabel.text"));
        add(rosterFileLabel, cc.xy(1, 1));

        //---- chooseClassCB ----
        chooseClassCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseClassCBActionPerformed(e);
            }
        });
        // The combo starts at column 2 and spans five columns, ending at column 6, so it covers
        // the fixed 30 dlu column and the growing fill column but not the rightmost 15 dlu column.
        add(chooseClassCB, cc.xywh(2, 1, 5, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    /**
     * Hands the class name, not the PrsClass itself, to the default renderer, so the list shows
     * each class as its name.
     */
    class ClassComboCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // An empty combo box renders a null selection
            Object name = (value == null) ? null : ((PrsClass)value).getName();
            return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
        }
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel rosterFileLabel;
    private JComboBox chooseClassCB;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
