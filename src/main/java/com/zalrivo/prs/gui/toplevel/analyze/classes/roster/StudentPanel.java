/*
 * Edit form for one student of a roster. The text fields and combos are bound through StudentModel
 * and write directly into the Student. Every student property change sets infoUpdated. Every
 * change of the validation model re-evaluates the Save action, which is enabled only when the
 * student has changed and getValidationResult reports no errors. Pressing Save clears infoUpdated
 * again. release detaches the listeners this panel put on the student and on the validation model.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.model.CompositeModelValidator;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidator;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;

/**
 * The form of one student. Fields write straight to the Student; Save is enabled only once the
 * student was changed and the checks pass: a last name, a student ID unique in the roster, a
 * clicker ID unique in the roster.
 */
public class StudentPanel extends PrsFeedbackPanel implements CompositeModelValidator {

    private static final String MESSAGE_KEY = "StudentPanel";

    private final Roster roster;
    private final Student student;
    /**
     * The ID the student had when the form opened, handed to StudentValidator together with the
     * roster for the ID checks.
     */
    private final String initialStudentID;
    private final StudentPanelActions actions;
    private final StudentModel studentModel;
    private final JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 5, 5));
    /**
     * The button built for the save action; stays null when actions gives no save action.
     */
    private JButton saveButton;
    /**
     * True after any student property changed since opening or since the last Save click.
     */
    private boolean infoUpdated;
    private PropertyChangeListener publisher;

    /**
     * Any property change on the student counts as an edit.
     */
    private final PropertyChangeListener studentListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            infoUpdated = true;
            updateSaveButton();
        }
    };

    public StudentPanel(Roster roster, Student student, StudentPanelActions actions) {
        this.roster = roster;
        this.student = student;
        this.actions = actions;
        this.initialStudentID = student.getStudentID();
        studentModel = new StudentModel(student, this, MESSAGE_KEY);

        addField("GLOBAL_LASTNAME", bindText("lastName"));
        addField("GLOBAL_FIRSTNAME", bindText("firstName"));
        addField("GLOBAL_MIDDLE", bindText("middleName"));
        addField("GLOBAL_NICKNAME", bindText("nickName"));
        JTextField studentIdField = new JTextField();
        studentModel.bindStudentID(studentIdField, true);
        addField("GLOBAL_STUDENTID", studentIdField);
        JTextField clickerIdField = new JTextField();
        studentModel.bindClickerID(clickerIdField, true);
        addField("GLOBAL_CLICKERID", clickerIdField);
        JTextField netIdField = new JTextField();
        studentModel.bindNetID(netIdField, false);
        addField("GLOBAL_NETID", netIdField);
        addField("GLOBAL_EMAIL", contactPanel(true));
        addField("GLOBAL_PHONE", contactPanel(false));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Null actions are skipped, so the panel shows only the buttons the caller supplies, in
        // this fixed order.
        for (Action action : new Action[] {actions.getNewAction(), actions.getDeleteAction(), actions.getSaveAction(), actions.getCloseAction()}) {
            if (action != null) {
                JButton button = new JButton(action);
                buttonPanel.add(button);
                if (action == actions.getSaveAction()) {
                    saveButton = button;
                    // Once saved, the shown student counts as unchanged again.
                    button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            infoUpdated = false;
                            updateSaveButton();
                        }
                    });
                }
            }
        }

        fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new BorderLayout());
        add(fieldPanel, BorderLayout.NORTH);
        add(buttonPanel, BorderLayout.SOUTH);
        // The feedback panel shows the messages of the same validation model that drives the Save
        // state.
        setModel(studentModel.getValidationResultModel());

        student.addPropertyChangeListener(studentListener);
        studentModel.getValidationResultModel().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateSaveButton();
            }
        });
        // infoUpdated is still false here, so Save starts disabled.
        updateSaveButton();
    }

    private JTextField bindText(String property) {
        JTextField field = new JTextField();
        Bindings.bind(field, studentModel.getModel(property), false);
        return field;
    }

    /**
     * The email and phone rows are each a nested panel holding the text field and its type combo;
     * disablePanel relies on that nesting.
     */
    private JPanel contactPanel(boolean email) {
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        JTextField field = new JTextField();
        JComboBox typeCombo = new JComboBox();
        if (email) {
            studentModel.bindEmail(field, true, true, typeCombo);
        } else {
            studentModel.bindPhone(field, true, false, typeCombo);
        }
        panel.add(field, BorderLayout.CENTER);
        panel.add(typeCombo, BorderLayout.EAST);
        return panel;
    }

    private void addField(String labelKey, JComponent component) {
        fieldPanel.add(new JLabel(PrsResourceBundle.getString(labelKey)));
        fieldPanel.add(component);
    }

    /**
     * Runs the validators afresh on each call rather than reading a cached result.
     */
    private void updateSaveButton() {
        if (actions.getSaveAction() != null) {
            actions.getSaveAction().setEnabled(infoUpdated && !getValidationResult().hasErrors());
        }
    }

    /**
     * The student's checks: the roster's rules for the IDs and a required last name.
     */
    public ValidationResult getValidationResult() {
        // The ID rules come from StudentValidator; the required last name is checked here and
        // merged into the same result.
        ValidationResult result = new StudentValidator(student, MESSAGE_KEY, initialStudentID, roster).validate();
        result.addAllFrom(new PrsValidator(student, MESSAGE_KEY) {
            @Override
            protected void performValidation() {
                if (isBlankString(student.getLastName())) {
                    addError("lastName", PrsResourceBundle.getString("PRS_CLASS_VALIDATOR_3"));
                }
            }
        }.validate());
        return result;
    }

    /**
     * Publishes every new validation result as an UpdateEvent on the topic.
     */
    public void publishValidationResult(final String topic) {
        // The listener is kept so release can remove it.
        publisher = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                EventBus.publish(new UpdateEvent(StudentPanel.this, studentModel.getValidationResultModel().getResult(), topic));
            }
        };
        studentModel.getValidationResultModel().addPropertyChangeListener(publisher);
    }

    public void release() {
        student.removePropertyChangeListener(studentListener);
        if (publisher != null) {
            studentModel.getValidationResultModel().removePropertyChangeListener(publisher);
        }
        studentModel.release();
    }

    public void disablePanel() {
        // Labels are disabled too. Nested panels are entered one level deep to reach the email and
        // phone fields and their combos.
        for (Component component : fieldPanel.getComponents()) {
            component.setEnabled(false);
            if (component instanceof JPanel) {
                for (Component inner : ((JPanel) component).getComponents()) {
                    inner.setEnabled(false);
                }
            }
        }
        if (actions.getSaveAction() != null) {
            actions.getSaveAction().setEnabled(false);
        }
        if (actions.getDeleteAction() != null) {
            actions.getDeleteAction().setEnabled(false);
        }
    }

    public Student getStudentFields() {
        return student;
    }

    public boolean isEnabledSaveButton() {
        return saveButton.isEnabled();
    }

    public void clickSaveButton() {
        saveButton.doClick();
    }

    public boolean isInfoUpdated() {
        return infoUpdated;
    }

    /**
     * Does not call updateSaveButton, so the Save state follows at the next student or validation
     * event.
     */
    public void setInfoUpdated(boolean infoUpdated) {
        this.infoUpdated = infoUpdated;
    }
}
