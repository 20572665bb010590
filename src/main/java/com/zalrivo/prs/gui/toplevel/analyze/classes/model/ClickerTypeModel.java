/*
 * Presentation model that binds the RF, IR and Cricket clicker-type check boxes to boolean
 * properties of a PrsClass and validates that at least one type is chosen. Each validation builds
 * a fresh validator over the wrapped class, and its single rule reports an error on the
 * clickerType key when the class has no clickers. The CPS box is only forced unselected, never
 * bound.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.model;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidator;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.ValidationResult;

import javax.swing.JCheckBox;

/**
 * Binds the clicker type check boxes of a PrsClass; a class needs at least one clicker type.
 */
public class ClickerTypeModel extends PrsPresentationModel {

    /**
     * Message key handed to the validator, under which this model's messages are filed.
     */
    public static final String MESSAGE_KEY = "ClickerTypeModel";

    public ClickerTypeModel(PrsClass prsClass) {
        super(prsClass);
    }

    public void bindPrsRfClickerType(JCheckBox checkBox) {
        // Ticking the box writes the property on the class, so the next validation sees the
        // change.
        Bindings.bind(checkBox, getModel("prsRfClickerType"));
    }

    public void bindIrClickerType(JCheckBox checkBox) {
        Bindings.bind(checkBox, getModel("irClickerType"));
    }

    public void bindCricketClickerType(JCheckBox checkBox) {
        Bindings.bind(checkBox, getModel("cricketClickerType"));
    }

    /**
     * The class keeps no CPS clicker type, so the (hidden) box stays unbound and unselected.
     */
    public void bindCPSClickerType(JCheckBox checkBox) {
        checkBox.setSelected(false);
    }

    @Override
    protected ValidationResult validate() {
        // A new validator per call, so every validation reads the class as it stands then.
        return new ClickerTypeValidator().validate();
    }

    private class ClickerTypeValidator extends PrsValidator {

        public ClickerTypeValidator() {
            // Validates the bean this presentation model wraps.
            super(getBean(), MESSAGE_KEY);
        }

        @Override
        protected void performValidation() {
            // One rule: with no clicker type chosen the class gets a single error on the
            // clickerType key; any chosen type clears it.
            if (((PrsClass) getTarget()).hasNoClickers()) {
                addError("clickerType", PrsResourceBundle.getString("CLICKER_TYPE_MODEL_1"));
            }
        }
    }
}
