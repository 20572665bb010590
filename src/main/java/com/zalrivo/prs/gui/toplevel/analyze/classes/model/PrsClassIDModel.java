/*
 * Presentation model that binds the class ID field to the classID property of a PrsClass and
 * validates it. The ID is mandatory only for a class that is closed-only; then a blank ID gives an
 * error on the classID key. Each validation runs a fresh validator over the wrapped class.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.model;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.zalrivo.prs.validator.PrsValidator;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;

import javax.swing.JFormattedTextField;

/**
 * Binds and validates the class ID, which closed systems require.
 */
public class PrsClassIDModel extends PrsPresentationModel {

    public static final String MESSAGE_KEY = "PrsClassIDModel";

    public PrsClassIDModel(PrsClass prsClass) {
        super(prsClass);
    }

    public void bindClassID(JFormattedTextField classIDField) {
        // The false flag commits on every edit rather than only when focus is lost, so validation
        // follows the typing.
        Bindings.bind(classIDField, getModel("classID"), false);
        // Marks the field as mandatory for the classID messages filed under this model's key.
        PrsValidationUtils.setMandatoryMessageKey(classIDField, MESSAGE_KEY, "classID", true);
    }

    @Override
    protected ValidationResult validate() {
        // A new validator per call, so the check reads the class's current ID and closed state.
        return new ClassIDValidator().validate();
    }

    private class ClassIDValidator extends PrsValidator {

        public ClassIDValidator() {
            super(getBean(), MESSAGE_KEY);
        }

        @Override
        protected void performValidation() {
            PrsClass prsClass = (PrsClass) getTarget();
            // Both conditions are needed: a class that is not closed-only may leave the ID blank
            // without any message.
            if (prsClass.isClosedOnly() && isBlankString(prsClass.getClassID())) {
                addError("classID", PrsResourceBundle.getString("PRS_CLASS_ID_MODEL_1"));
            }
        }
    }
}
