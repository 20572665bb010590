/*
 * Binds a text field to the broadcast name of a PrsClass and checks that name, but only when the
 * class uses RF clickers. A blank name gives an error, with its own message when the name is
 * exactly one whitespace character. Otherwise the name may hold only letters, digits, space
 * characters, '_' and '-', and at most 10 characters.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.model;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.zalrivo.prs.validator.PrsValidator;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;

import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * This model is used for validation of the broadcast name of a PrsClass.
 */
public class RfSetupModel extends PrsPresentationModel {

    public static final String MESSAGE_KEY = "SystemTypeSetupModel";

    public RfSetupModel(PrsClass prsClass) {
        super(prsClass);
    }

    /**
     * Builds a new validator on each call, so the bean's current broadcast name is what gets
     * checked.
     */
    protected ValidationResult validate() {
        return new SystemTypeValidator().validate();
    }

    public PrsClass getPrsClass() {
        return (PrsClass) getBean();
    }

    public void bindBroadcastName(JTextField jTextField) {
        Bindings.bind(jTextField, getModel("broadcastName"));
        // Marks the field as mandatory under MESSAGE_KEY for the "broadcastName" property.
        PrsValidationUtils.setMandatoryMessageKey(jTextField, MESSAGE_KEY, "broadcastName", true);
    }

    private class SystemTypeValidator extends PrsValidator{

        public SystemTypeValidator() {
            super(getPrsClass(), MESSAGE_KEY);
        }

        @Override
        protected void performValidation() {
            // For a class without RF clickers no check runs, so the result stays empty.
            if (getPrsClass().isPrsRfClickers()) {
                validateBroadcastName(((PrsClass) getTarget()).getBroadcastName());
            }
        }

        public void validateBroadcastName(String value) {
            if (StringUtils.isBlank(value)) {
                // Example: " " gets RF_SETUP_MODEL_2, while null, "" or "  " get the general
                // message.
                if (value != null && value.length() == 1 && Character.isWhitespace(value.charAt(0))) {
                    addError("broadcastName", PrsResourceBundle.getString("RF_SETUP_MODEL_2"));
                } else {
                    addError("broadcastName", getBigErrorMessage());
                }
                return;
            }
            // Allow only letters, digits, spaces, '_' and '-', and at most 10 characters.
            for (int i = 0; i < value.length(); i++) {
                // Characters are checked in order, and the first invalid one ends validation with
                // the general error.
                if (!isValidCharacter(value.charAt(i))) {
                    addError("broadcastName", getBigErrorMessage());
                    return;
                }
                // For an 11-character name whose first character is valid, this reports at index
                // 0.
                if (value.length() > 10) {
                    addError("broadcastName", PrsResourceBundle.getString("RF_SETUP_MODEL_3"));
                    return;
                }
            }
        }

        private String getBigErrorMessage() {
            return PrsResourceBundle.getString("RF_SETUP_MODEL_4");
        }

        public boolean isValidCharacter(char character) {
            // isSpaceChar accepts Unicode space separators but not tabs or line breaks.
            return Character.isLetter(character) || Character.isDigit(character) || Character.isSpaceChar(character)
                    || character == '_' || character == '-';
        }
    }

}
