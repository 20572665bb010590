/*
 * Presentation model that binds the class name field to the name property of a PrsClass and
 * validates it. Validation first requires a non-blank name, then compares it without case against
 * every other stored class and reports at most one error on the name key. A failure to load the
 * stored classes leaves only the blank check in force.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.model;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.zalrivo.prs.validator.PrsValidator;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;

import javax.swing.JTextField;

/**
 * Binds and validates the name of a PrsClass: it is required and no other class may have it
 * (ignoring case).
 */
public class PrsClassInfoModel extends PrsPresentationModel {

    public static final String MESSAGE_KEY = "PrsClassInfoModel";

    public PrsClassInfoModel(PrsClass prsClass) {
        super(prsClass);
    }

    public void bindClassName(JTextField classNameField) {
        // The false flag commits on every edit rather than only when focus is lost, so the
        // duplicate check follows the typing.
        Bindings.bind(classNameField, getModel("name"), false);
        PrsValidationUtils.setMandatoryMessageKey(classNameField, MESSAGE_KEY, "name", true);
    }

    @Override
    protected ValidationResult validate() {
        // A new validator per call, so the check reads the name and the stored classes as they
        // stand then.
        return new ClassNameValidator().validate();
    }

    private class ClassNameValidator extends PrsValidator {

        public ClassNameValidator() {
            super(getBean(), MESSAGE_KEY);
        }

        @Override
        protected void performValidation() {
            PrsClass prsClass = (PrsClass) getTarget();
            String name = prsClass.getName();
            // Returns on a blank name so the duplicate check below never runs on it.
            if (isBlankString(name)) {
                addError("name", PrsResourceBundle.getString("PRS_CLASS_INFO_MODEL_1"));
                return;
            }
            try {
                for (PrsClass other : PrsClassRepository.findAllPrsClassList()) {
                    // Other classes are told apart by reference, so the class being edited never
                    // matches itself; only this name is trimmed, so " Math " matches a stored
                    // "Math".
                    if (other != prsClass && name.trim().equalsIgnoreCase(other.getName())) {
                        addError("name", PrsResourceBundle.getString("PRS_CLASS_INFO_MODEL_2"));
                        // One duplicate is enough; stopping here keeps a single name error however
                        // many classes share it.
                        return;
                    }
                }
            } catch (Exception e) {
                // Without the class list only the required check applies.
            }
        }
    }
}
