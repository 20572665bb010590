/*
 * A wizard page with two radio buttons in a single column, where exactly one is selected and merge
 * is selected first. isMergeOption reports the choice to the wizard.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.mergeWizard;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Merge wizard page: merge the sessions' responses into the same questions, or append the
 * sessions' questions one after another.
 */
public class MergeAppendOption extends JPanel {

    private final JRadioButton mergeRB = new JRadioButton(PrsResourceBundle.getString("MERGE_APPEND_OPTION_MERGE"), true);
    private final JRadioButton appendRB = new JRadioButton(PrsResourceBundle.getString("MERGE_APPEND_OPTION_APPEND"));

    public MergeAppendOption() {
        super(new GridLayout(0, 1));
        // The ButtonGroup makes the two buttons exclusive, so isMergeOption false means that
        // append is chosen.
        ButtonGroup group = new ButtonGroup();
        group.add(mergeRB);
        group.add(appendRB);
        add(mergeRB);
        add(appendRB);
    }

    public boolean isMergeOption() {
        return mergeRB.isSelected();
    }
}
