/*
 * Presentation model over a Key bean: it validates the key through KeyInfoValidator under the
 * KeyInfoModel message key and binds text fields to the key's name property.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;

import javax.swing.JTextField;

public class KeyInfoModel 
extends PrsPresentationModel
{
    private static final String MESSAGE_KEY = "KeyInfoModel";

    public KeyInfoModel(Key keyClass) {
        super(keyClass);
    }

    protected ValidationResult validate() {
        return new KeyInfoValidator(getKeyClass(), MESSAGE_KEY).validate();
    }

    public Key getKeyClass() {
        // The constructor only accepts a Key, so this cast holds for beans set through it.
        return (Key) getBean();
    }

    public void bindName(JTextField field, boolean isMandatory,
    		boolean bufferingEnabled) {
    	
        Bindings.bind(field, getModel("name"), bufferingEnabled);
        
        // Mandatory fields get the name property registered under the same message key that
        // validate uses.
        if (isMandatory) {
            PrsValidationUtils.setMandatoryMessageKey(field, MESSAGE_KEY, 
            		"name", true);
        }
    }
    
}
