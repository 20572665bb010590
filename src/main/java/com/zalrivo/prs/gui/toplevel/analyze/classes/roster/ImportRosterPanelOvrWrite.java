/*
 * Import Roster wizard page with two radio groups: overwrite or merge, and, indented below,
 * whether a merge matches students by student ID or by clicker ID, plus an independent check box
 * for a non-RESPONSE roster. A listener on both action buttons enables the matching buttons only
 * while merge is selected, and it runs once at construction to set the starting state. Callers
 * attach their own listeners through the setters and read the choices through the getters.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Import Roster wizard page: overwrite the class roster or merge into it, matching students by
 * student ID or by clicker ID.
 */
public class ImportRosterPanelOvrWrite extends JPanel {

    private final JRadioButton overwriteRB = new JRadioButton(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVRWRITE_1"), true);
    private final JRadioButton mergeRB = new JRadioButton(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVRWRITE_2"));
    /**
     * Student ID is the matching rule until clicker ID is picked.
     */
    private final JRadioButton byStudentIdRB = new JRadioButton(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVRWRITE_3"), true);
    private final JRadioButton byClickerIdRB = new JRadioButton(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_OVRWRITE_4"));
    /**
     * Not in any group, so it is ticked independently of the other choices.
     */
    private final JCheckBox nonResponseRosterCB = new JCheckBox(PrsResourceBundle.getString("IMPORT_ROSTER_PANEL_cbNonPRSrosterImporter.text"));

    public ImportRosterPanelOvrWrite() {
        super(new GridLayout(0, 1));
        ButtonGroup actionGroup = new ButtonGroup();
        actionGroup.add(overwriteRB);
        actionGroup.add(mergeRB);
        ButtonGroup mergeGroup = new ButtonGroup();
        mergeGroup.add(byStudentIdRB);
        mergeGroup.add(byClickerIdRB);
        add(overwriteRB);
        add(mergeRB);
        // The 25-pixel left border indents the matching buttons under the merge choice.
        byStudentIdRB.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
        byClickerIdRB.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
        add(byStudentIdRB);
        add(byClickerIdRB);
        add(nonResponseRosterCB);
        ActionListener enabler = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both matching buttons follow the merge button alone, so with overwrite selected
                // neither can be changed.
                byStudentIdRB.setEnabled(mergeRB.isSelected());
                byClickerIdRB.setEnabled(mergeRB.isSelected());
            }
        };
        overwriteRB.addActionListener(enabler);
        mergeRB.addActionListener(enabler);
        // Run once with no event to set the starting state: overwrite is selected, so both
        // matching buttons start disabled.
        enabler.actionPerformed(null);
    }

    public void setMergeByClickerIdListener(ActionListener listener) {
        byClickerIdRB.addActionListener(listener);
    }

    public void setMergeByStudentIdListener(ActionListener listener) {
        byStudentIdRB.addActionListener(listener);
    }

    public void setMergeRosterListener(ActionListener listener) {
        mergeRB.addActionListener(listener);
    }

    public void setOvrwriteRosterListener(ActionListener listener) {
        overwriteRB.addActionListener(listener);
    }

    /**
     * @return 0 to overwrite the roster, 1 to merge into it
     */
    public int getRosterAction() {
        // Matches the 0 and 1 that ImportOptions keeps for roster action.
        return mergeRB.isSelected() ? 1 : 0;
    }

    public boolean isUseNonResponseRoster() {
        return nonResponseRosterCB.isSelected();
    }

    public boolean isMergeRoster() {
        return mergeRB.isSelected();
    }

    public boolean isMergeByClickerId() {
        // With overwrite selected this is false even though a matching button stays selected, so
        // at most one of the two merge-by getters is ever true and both are false on overwrite.
        return mergeRB.isSelected() && byClickerIdRB.isSelected();
    }

    public boolean isMergeByStudentId() {
        return mergeRB.isSelected() && byStudentIdRB.isSelected();
    }
}
