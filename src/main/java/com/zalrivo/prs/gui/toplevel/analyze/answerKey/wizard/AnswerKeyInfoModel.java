/*
 * Wraps an AnswerKey as a bound presentation model: a text field is bound to the key's name
 * property, and validation runs an AnswerKeyInfoValidator over the current bean.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;

import javax.swing.JTextField;

public class AnswerKeyInfoModel extends PrsPresentationModel {

    private static final String MESSAGE_KEY = "AnswerKeyInfoModel";

    public AnswerKeyInfoModel(AnswerKey answerKeyClass) {
        super(answerKeyClass);
    }

    @Override
    protected ValidationResult validate() {
        // A new validator is built on every call, so it checks the bean's name as it stands at
        // that moment.
        return (new AnswerKeyInfoValidator(getAnswerKeyClass(), MESSAGE_KEY)).validate();
    }

    public AnswerKey getAnswerKeyClass() {
        return (AnswerKey) getBean();
    }

    public void bindClassName(JTextField field, boolean validate, boolean commitOnFocusLost) {
        Bindings.bind(field, getModel("name"), commitOnFocusLost);
        if (validate) {
            // The field's mandatory marker uses the same MESSAGE_KEY the validator receives, tying
            // this field to the name errors.
            PrsValidationUtils.setMandatoryMessageKey(field, MESSAGE_KEY, "name", true);
        }

    }

}
