package com.zalrivo.prs.gui.toplevel.analyze.classes.model;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.model.CompositeModel;
import com.zalrivo.prs.gui.model.CompositeModelValidator;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.zalrivo.prs.validator.PrsValidator;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.BufferedValueModel;
import com.jgoodies.validation.ValidationResult;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

/**
 * The PrsClassSubjectCompositeModel controls the subject related rules of a PrsClass:
 * <ul>
 * <li>UI: Update action enabled only when the user has selected an item in the JList
 * <li>UI: Delete action enabled only when the user has selected an item in the JList
 * <li>UI: Add action enabled only when the user has entered data (an actual change)
 * into the subject name.
 * <li>UI: Do not allow user to enter a name that is the same as a subject already in
 * the list.
 * </ul>
 */

public class PrsClassSubjectCompositeModel extends CompositeModel {

    /**
     * Base key shared by the mandatory-field marker in bindPrsSubjectName and by the validator, so
     * both must use this same value.
     */
    private static final String MESSAGE_KEY = "PrsClassSubjectCompositeModel";

    private final PrsClass prsClass;
    private final JTextField prsSubjectField;
    private final DefaultListModel prsSubjectDefaultListModel;
    private final JList prsSubjectJList;

    /**
     * Keep track of the current subject name.
     */
    private String currentPrsSubject = "";
    private PrsSubjectModel prsSubjectModel;

    /**
     * All three actions start disabled; selection, key and validation events enable them later.
     */
    private final Action addAction = new AddAction(false);
    private final Action deleteAction = new DeleteAction(false);
    private final Action updateAction = new UpdateAction(false);

    private final PrsSubjectJListListener prsSubjectJListListener = new PrsSubjectJListListener();

    private final PrsSubjectUiRules prsSubjectUiRules = new PrsSubjectUiRules();

    private final EnterKeyListener enterKeyListener = new EnterKeyListener();
    private final KeyReleasedListener keyReleasedListener = new KeyReleasedListener();
    private final DeleteKeyListener deleteKeyListener = new DeleteKeyListener();

    private PrsClassModel classModel;

    public PrsClassSubjectCompositeModel(PrsClass prsClass, JTextField prsSubjectField,
                                         DefaultListModel prsSubjectDefaultListModel, JList prsSubjectJList) {

        this.prsClass = prsClass;
        this.prsSubjectField = prsSubjectField;
        this.prsSubjectDefaultListModel = prsSubjectDefaultListModel;
        this.prsSubjectJList = prsSubjectJList;

        // instance current subject
        currentPrsSubject = prsClass.getActiveSubject();

        // Both models use this composite as their validator, so validating either one reruns
        // getValidationResult and refreshes the add action.
        prsSubjectModel = new PrsSubjectModel(this);

        classModel = new PrsClassModel(this);

        // Revalidating after every released key keeps the add action in step with the typed text.
        prsSubjectField.addKeyListener(keyReleasedListener);
        prsSubjectField.addKeyListener(enterKeyListener);
        // Enter in the list adds as well as Enter in the field, but only while the add action is
        // enabled.
        prsSubjectJList.addKeyListener(enterKeyListener);

        // note:  added the delete key listener to both sub components so that it works regardless
        // of which component has the focus.
        prsSubjectField.addKeyListener(deleteKeyListener);
        prsSubjectJList.addKeyListener(deleteKeyListener);
    }

    /**
     * Field text and currentPrsSubject must change together, since the add rule compares one with
     * the other.
     */
    public void changePrsSubject(String currentPrsSubject){
        prsSubjectField.setText(currentPrsSubject);
        this.currentPrsSubject = currentPrsSubject;
    }

    /**
     * Returns the validation result by validating the target of the composite model.
     */
    public ValidationResult getValidationResult() {
        // A fresh validator on each call, built with the current subject at that moment.
        ValidationResult validationResult = new PrsSubjectValidator().validate();
        // Must come after validation, because setAddActionEnabled reads the result stored here.
        prsSubjectUiRules.setValidationResults(validationResult);
        return validationResult;
    }

    public Action getAddAction() {
        return addAction;
    }

    public Action getDeleteAction() {
        return deleteAction;
    }

    public Action getUpdateAction() { return updateAction; }

    public Action getEnableComponentAction() {
        return new EnableComponentsAction();
    }

    public ListSelectionListener getPrsSubjectJListListener() { return prsSubjectJListListener; }

    public void bindPrsSubjectName(JTextField nameField) {
        Bindings.bind(nameField, prsSubjectModel.getModel("fakeActiveSubject"));
        PrsValidationUtils.setMandatoryMessageKey(nameField, MESSAGE_KEY, "fakeActiveSubject", true);
    }

    /**
     * Null until the constructor has assigned prsSubjectModel; the validator then reports nothing.
     */
    private BufferedValueModel getSubjectNameModel() {
        return (prsSubjectModel == null) ? null : prsSubjectModel.getBufferedModel("fakeActiveSubject");
    }

    public void bindClassHasSubject(JCheckBox jCheckBox){
        Bindings.bind(jCheckBox, classModel.getModel("useSubject"));
        // Each call appends the class's subjects to the list model without clearing it first.
        if (prsClass.getUseSubject()) {
            for (String subject : prsClass.getSubjects()) {
                prsSubjectDefaultListModel.addElement(subject);
            }
            prsSubjectUiRules.setUseSubjectsComponentsEnabled(true);
        }
    }
    
    private class DeleteKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            // The enabled check keeps Delete from acting without a selection or while subjects are
            // switched off.
            if (e.getKeyCode() == KeyEvent.VK_DELETE && deleteAction.isEnabled()) {
                prsSubjectUiRules.deleteSubject();
            }
        }
    }


    private class EnterKeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER && addAction.isEnabled()) {
                prsSubjectUiRules.addSubject();
            }
        }
    }

    private class KeyReleasedListener extends KeyAdapter {
        public void keyReleased(KeyEvent e) {
            prsSubjectModel.validate();
            classModel.validate();
        }
    }

    private class EnableComponentsAction extends AbstractAction {

        public EnableComponentsAction() {
            putValue(NAME, "Use Subjects");
            putValue(SHORT_DESCRIPTION, "Use Subjects");
        }

        public void actionPerformed(ActionEvent e) {
            // This action must be attached to a JCheckBox; any other event source fails the cast.
            JCheckBox cb = (JCheckBox) e.getSource();
            prsSubjectUiRules.setUseSubjectsComponentsEnabled(cb.isSelected());
        }
    }

    private class PrsSubjectUiRules {

        /**
         * Null until getValidationResult first runs; a true request to setAddActionEnabled needs
         * it set.
         */
        ValidationResult validationResult;

        /**
         * Stores the validation result and refreshes the enabled state of the add action.
         *
         * @param validationResult the latest validation result
         */
        private void setValidationResults(ValidationResult validationResult) {
            this.validationResult = validationResult;
            setAddActionEnabled(true);
        }

        private void readyForSubjectNameInput() {
            // force a value change by setting a dummy string and then the empty string,
            // so that the value change listeners fire and the ui elements are updated.
            changePrsSubject(" ");
            changePrsSubject("");

            // refresh the add button and disable the delete/update buttons
            setAddActionEnabled(true);
            // With no selection there is nothing to delete or update.
            deleteAction.setEnabled(false);
            updateAction.setEnabled(false);
        }

        private void addSubject() {

            // set current subject to current text field...should assume that added is valid
            // since the add button has previously been enabled
            currentPrsSubject = prsSubjectField.getText();

            // The class and the list model must hold the same subjects; the validator looks for
            // duplicates in the list model only.
            prsClass.addSubject(currentPrsSubject);
            prsSubjectDefaultListModel.addElement(currentPrsSubject);
            // Clearing an existing selection fires the list listener, which resets the actions for
            // new input.
            prsSubjectJList.clearSelection();

            // force a value change so that the cleared field is propagated
            changePrsSubject(" ");
            changePrsSubject("");
            prsSubjectField.requestFocus();
        }


        /**
         * Called when a subject is selected in the list: enables the delete and update
         * actions and shows the selected subject name in the name field.
         */
        private void readyToDeleteSubject() {
            boolean hasSubjectNameText = !StringUtils.isBlank(prsSubjectField.getText());
            addAction.setEnabled(hasSubjectNameText);
            deleteAction.setEnabled(true);
            updateAction.setEnabled(true);
            // Overrides the state set just above, so add always ends disabled while a list item is
            // selected.
            setAddActionEnabled(false);
            // Makes the selected name the current subject, so unchanged text does not count as a
            // new name.
            changePrsSubject((String) prsSubjectJList.getSelectedValue());
        }

        public void deleteSubject() {
            // Null when nothing is selected; the dialog still shows, but nothing is removed.
            String current = (String) prsSubjectJList.getSelectedValue();
            // JOptionPane.YES_OPTION and OK_OPTION are both 0, so answering Yes confirms.
            if (PrsDefaultDialogs.showConfirmDialog(
                    PrsResourceBundle.getString("GLOBAL_DELETE_SUBJECT"),
                    PrsResourceBundle.getString("GLOBAL_CONFIRM_DELETE") + " " + current,
                    JOptionPane.YES_NO_OPTION, true) == JOptionPane.OK_OPTION) {
                if (current != null) {
                    prsClass.removeSubject(current);
                    prsSubjectDefaultListModel.removeElement(current);
                }
            }
            // Runs whether or not the delete was confirmed; removing a subject can clear a
            // duplicate warning on the field.
            prsSubjectModel.validate();
        }

        /**
         * Enables the add action only when requested, the validation result has no warnings
         * and the name field holds a non-blank name that differs from the current subject.
         * The name field is disabled when nothing can be added and subjects are not used.
         */
        private void setAddActionEnabled(boolean addActionDesiredState) {
            if (addActionDesiredState) {
                // Example: with current subject "Math", field "Math" disables add and field "Art"
                // enables it unless validation warns. This comparison is case-sensitive;
                // case-insensitive duplicates are caught by the validator's warning.
                addActionDesiredState = !validationResult.hasWarnings() && isPrsSubjectFieldNotBlank() && !prsSubjectField.getText().equals(currentPrsSubject);
            }
            addAction.setEnabled(addActionDesiredState);
            // This only disables the field; setUseSubjectsComponentsEnabled is what enables it
            // again.
            if (!addAction.isEnabled() && !isPrsSubjectFieldNotBlank() && !prsClass.getUseSubject()) {
                prsSubjectField.setEnabled(false);
            }
        }

        private boolean isPrsSubjectFieldNotBlank() {
            return (StringUtils.isNotBlank(prsSubjectField.getText()));
        }

        /**
         * Called when the use of subjects is switched on or off.
         */
        private void setUseSubjectsComponentsEnabled(boolean enable) {

            // set the subjectField usability
            prsSubjectField.setEnabled(enable);

            //set the addAction usability
            setAddActionEnabled(enable);

            // set the jList usability
            prsSubjectJList.setEnabled(enable);

            //set the delete and update ability
            deleteAction.setEnabled(enable && !prsSubjectJList.isSelectionEmpty());
            // Delete and update both need subjects switched on and a selected item.
            updateAction.setEnabled(enable && !prsSubjectJList.isSelectionEmpty());
        }
    }

    private class PrsSubjectJListListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent evt) {
            // Intermediate events while the selection is still changing are ignored; only the
            // final one is handled.
            if (evt.getValueIsAdjusting() == false) {

                JList list = (JList) evt.getSource();
                if (list.isSelectionEmpty()) {
                    prsSubjectUiRules.readyForSubjectNameInput();
                } else { // Selection, enable active subject, enable the delete and update button
                    prsSubjectUiRules.readyToDeleteSubject();
                }
            }
        }
    }


    private class DeleteAction extends AbstractAction {
        public DeleteAction(boolean enabled) {
            setEnabled(enabled);
            putValue(NAME, PrsResourceBundle.getString("GLOBAL_DELETE"));
            putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("GLOBAL_DELETE"));
            putValue(ACCELERATOR_KEY, new Integer(KeyEvent.VK_DELETE));
        }

        public void actionPerformed(ActionEvent evt) {
            prsSubjectUiRules.deleteSubject();
        }
    }

    private class UpdateAction extends AbstractAction {
        public UpdateAction(boolean enabled) {
            setEnabled(enabled);
            putValue(NAME, PrsResourceBundle.getString("GLOBAL_UPDATE"));
            putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("PRS_SUBJECT_SELECTION_PANEL_UPDATE_TIP"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Commits the buffered edit to the class; the list model entry is not changed here.
            prsSubjectModel.triggerCommit();
            // Clearing the selection returns the panel to new-subject input.
            prsSubjectJList.clearSelection();
        }
    }

    private class AddAction extends AbstractAction {
        public AddAction(boolean enabled) {
            super();
            setEnabled(enabled);
            putValue(NAME, PrsResourceBundle.getString("GLOBAL_ADD"));
            putValue(SHORT_DESCRIPTION, PrsResourceBundle.getString("GLOBAL_ADD"));
            putValue(ACCELERATOR_KEY, new Integer(KeyEvent.VK_ENTER));
        }

        public void actionPerformed(ActionEvent evt) {
            prsSubjectUiRules.addSubject();
        }
    }

    private class PrsSubjectValidator extends PrsValidator{

        public PrsSubjectValidator() {
            super(currentPrsSubject, MESSAGE_KEY);
        }

        @Override
        protected void performValidation() {

            // Before prsSubjectModel is assigned, validation yields an empty result.
            if (getSubjectNameModel() == null) {
                return;
            }

            // CHECK 1
            // if no subjects and active prompt is empty, error
            if (prsClass.getUseSubject()) {
                // if use subjects is true, set focus to the text field
                prsSubjectField.requestFocus();
                // Error only when subjects are used, none exist yet and the field is empty.
                if ((prsClass.getSubjects().size() <= 0) && prsSubjectField.getText().length() == 0) {
                    addError("fakeActiveSubject", PrsResourceBundle.getString("PRS_CLASS_SUBJECT_COMPOSITE_MODEL_1"));
                    return;
                }
            }

            // CHECK 3
            // for every subject not blank?
            ArrayList<String> elementList = new ArrayList<String>();
            for (int i = 0; i < prsSubjectDefaultListModel.size(); i++) {
                String subject = (String) prsSubjectDefaultListModel.get(i);
                // The first blank entry is selected so it shows in the list, and checking stops
                // there.
                if (StringUtils.isBlank(subject.trim())) {
                    prsSubjectJList.setSelectedIndex(i);
                    addError("fakeActiveSubject", PrsResourceBundle.getString("PRS_CLASS_SUBJECT_COMPOSITE_MODEL_2"));
                    return;
                }
                // Lowercased so duplicates match regardless of case: with "Math" listed, typing
                // "MATH" warns.
                elementList.add(subject.toLowerCase());
            }

            //determine if the entered name occurs in element list
            //CHECK 4
            //does the current active prompt equal a value currently on the list?
            // blank: error, otherwise: warning
            String currentPromptName = prsSubjectField.getText();
            if (elementList.contains(currentPromptName.toLowerCase())) {
                if (StringUtils.isBlank(currentPromptName)) {
                    addError("fakeActiveSubject", PrsResourceBundle.getString("PRS_CLASS_SUBJECT_COMPOSITE_MODEL_2"));
                    return;
                }
                // A duplicate is only a warning, but any warning keeps the add action disabled.
                addWarning("fakeActiveSubject", PrsResourceBundle.getString("PRS_CLASS_SUBJECT_COMPOSITE_MODEL_4"));
                return;
            }

        }
    }

    /**
     * Presentation model of the PrsClass for the subject name, validated by this composite model.
     */

    private class PrsSubjectModel extends PrsPresentationModel {

        public PrsSubjectModel(CompositeModelValidator compositeModelValidator) {
            super(prsClass, compositeModelValidator);
        }

        /**
         * Delegates validation to the composite model validator.
         */
        @Override
        protected ValidationResult validate() {
            // Validating this model reruns the whole subject validation of the composite.
            return compositeModelValidator.getValidationResult();
        }
    }

    private class PrsClassModel extends PrsPresentationModel {

        public PrsClassModel(CompositeModelValidator compositeModelValidator) {
            super(prsClass, compositeModelValidator);
        }

        /**
         * Delegates validation to the composite model validator.
         */
        @Override
        protected ValidationResult validate() {
            // Validating this model reruns the whole subject validation of the composite as well.
            return compositeModelValidator.getValidationResult();
        }
    }

}
