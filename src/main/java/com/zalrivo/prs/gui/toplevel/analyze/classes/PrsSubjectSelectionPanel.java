/*
 * Builds the Subjects tab: a use-subjects check box, a name field, a subject list and stacked Add,
 * Update and Delete buttons, all wired to one PrsClassSubjectCompositeModel built from the class.
 * The model gets the field, the list model and the list, and the constructor binds them, validates
 * once, and only then binds the check box and hooks list selection to the model. An extra listener
 * on the Update button renames the subject on the class and in the list before the model's own
 * update action runs. The model's validation result drives the feedback panel and is handed to
 * callers.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.model.PrsClassSubjectCompositeModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * Subjects tab of Edit Class: whether the class uses subjects, and the list of its subjects with a
 * name field and Add, Update and Delete buttons. The rules live in PrsClassSubjectCompositeModel.
 */
public class PrsSubjectSelectionPanel extends PrsFeedbackPanel {

    private final PrsClassSubjectCompositeModel subjectModel;

    public PrsSubjectSelectionPanel(final PrsClass prsClass) {
        JCheckBox useSubjectsCheckBox = new JCheckBox();
        JTextField subjectField = new JTextField();
        final DefaultListModel subjectListModel = new DefaultListModel();
        final JList subjectList = new JList(subjectListModel);

        // The model receives the same field, list model and list the panel shows, so its actions
        // and the panel's rename listener act on one shared list.
        subjectModel = new PrsClassSubjectCompositeModel(prsClass, subjectField, subjectListModel, subjectList);
        subjectModel.bindPrsSubjectName(subjectField);
        useSubjectsCheckBox.setAction(subjectModel.getEnableComponentAction());
        useSubjectsCheckBox.setText(PrsResourceBundle.getString("PRS_SUBJECT_SELECTION_PANEL_USE_SUBJECTS"));
        // The field and the list start enabled only if the class already uses subjects.
        subjectField.setEnabled(prsClass.getUseSubject());
        subjectList.setEnabled(prsClass.getUseSubject());
        // validated first: a class that uses subjects enables the add action from the result
        subjectModel.getValidationResultModel();
        // Bound after the validation call above, so the first validation happens before the check
        // box is tied to the class.
        subjectModel.bindClassHasSubject(useSubjectsCheckBox);
        // Selecting a subject is reported to the model through its own listener.
        subjectList.addListSelectionListener(subjectModel.getPrsSubjectJListListener());

        // Zero rows and one column: the buttons stack vertically at equal size with 5-pixel gaps
        // however many are added.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
        buttons.add(new JButton(subjectModel.getAddAction()));
        JButton updateButton = new JButton(subjectModel.getUpdateAction());
        // Update renames the selected subject to the name typed (the field writes it to the
        // class). A button tells its last listener first, so this runs before the update action
        // clears the selection and the field. A blank name or a warned one (a duplicate) is not
        // taken, by the rule that keeps Add off.
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (StringUtils.isBlank(prsClass.getFakeActiveSubject()) || subjectModel.getValidationResult().hasWarnings()) {
                    return;
                }
                // The old name is the list's current selection and the new one is what the name
                // field wrote to the class.
                prsClass.renameSubject((String) subjectList.getSelectedValue(), prsClass.getFakeActiveSubject());
                // Replaces the entry at the same index, so the renamed subject keeps its place in
                // the list instead of moving to the end.
                subjectListModel.set(subjectList.getSelectedIndex(), prsClass.getFakeActiveSubject());
            }
        });
        buttons.add(updateButton);
        buttons.add(new JButton(subjectModel.getDeleteAction()));
        // The button column sits in the NORTH slot, so the buttons keep their preferred height
        // instead of stretching over the list's height.
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);

        JPanel editPanel = new JPanel(new BorderLayout(5, 5));
        editPanel.add(subjectField, BorderLayout.NORTH);
        editPanel.add(new JScrollPane(subjectList), BorderLayout.CENTER);
        editPanel.add(east, BorderLayout.EAST);

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(useSubjectsCheckBox, BorderLayout.NORTH);
        panel.add(editPanel, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        // The feedback panel shows the same validation result the model keeps.
        setModel(subjectModel.getValidationResultModel());
    }

    /**
     * Callers read the very result the panel displays, not a copy.
     */
    public ValidationResultModel getValidationResultModel() {
        return subjectModel.getValidationResultModel();
    }
}
