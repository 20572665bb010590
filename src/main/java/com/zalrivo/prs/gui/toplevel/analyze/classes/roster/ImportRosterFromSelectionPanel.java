/*
 * First page of the Import Roster wizard: three radio buttons in one group, one per
 * ImportRosterFromType, with the first selected at start. The existing-class button can be
 * disabled, which moves a selection away from it, and one listener can be attached to all three
 * buttons. The chosen source is read back as an ImportRosterFromType.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.type.ImportRosterFromType;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First page of the Import Roster wizard: import from a RESPONSE roster file, from another
 * delimited file, or from an existing class.
 */
public class ImportRosterFromSelectionPanel extends JPanel {

    /**
     * Labels come from each type's string form; this button starts selected, so a choice always
     * exists.
     */
    private final JRadioButton prs4RB = new JRadioButton(ImportRosterFromType.PRS4.toString(), true);
    private final JRadioButton nonPrsRB = new JRadioButton(ImportRosterFromType.NON_PRS.toString());
    private final JRadioButton existingClassRB = new JRadioButton(ImportRosterFromType.EXISTING_CLASS.toString());

    public ImportRosterFromSelectionPanel() {
        super(new GridLayout(0, 1));
        // One group keeps exactly one of the three selected.
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton rb : new JRadioButton[] {prs4RB, nonPrsRB, existingClassRB}) {
            group.add(rb);
            add(rb);
        }
    }

    /**
     * The existing-class choice is offered only when another class has students.
     */
    public void setDisableExistingClassImport(boolean disabled) {
        existingClassRB.setEnabled(!disabled);
        // A disabled button must not stay chosen, so the selection moves to the first choice;
        // setSelected fires no action event, so the listener given to setListener does not hear
        // this switch.
        if (disabled && existingClassRB.isSelected()) {
            prs4RB.setSelected(true);
        }
    }

    public void setListener(ActionListener listener) {
        // Each call adds the listener again, so calling twice makes each click reach it twice.
        prs4RB.addActionListener(listener);
        nonPrsRB.addActionListener(listener);
        existingClassRB.addActionListener(listener);
    }

    public ImportRosterFromType getImportRosterFromAction() {
        // Checks the other two buttons and falls back to PRS4, so a result is returned even when
        // the first button is the one selected.
        if (existingClassRB.isSelected()) {
            return ImportRosterFromType.EXISTING_CLASS;
        }
        return nonPrsRB.isSelected() ? ImportRosterFromType.NON_PRS : ImportRosterFromType.PRS4;
    }
}
