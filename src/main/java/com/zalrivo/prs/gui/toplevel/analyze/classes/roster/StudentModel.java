package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.type.ContactType;
import com.zalrivo.prs.gui.model.CompositeModelValidator;
import com.zalrivo.prs.gui.model.PrsPresentationModel;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Presentation model for one student's form. Fields bind by bean property name, and the validation
 * result comes from the shared composite validator.
 */
public class StudentModel extends PrsPresentationModel{

    private String messageKey;

    public StudentModel(Object bean, CompositeModelValidator compositeModelValidator, String messageKey) {
        super(bean, compositeModelValidator);
        this.messageKey = messageKey;
        this.compositeModelValidator = compositeModelValidator;
    }

    /**
     * With this constructor messageKey stays null, and the bind methods pass it to
     * PrsValidationUtils as is.
     */
    public StudentModel(ValueModel beanChannel,
            ValueModel triggerChannel) {
        super(beanChannel, triggerChannel);
    }

    /**
     * return StudentID Model
     */
    public AbstractValueModel getStudentIDModel(){
        return getModel("studentID");
    }

    public void bindStudentID(JTextField component, boolean immediate){

        // false commits each keystroke to the model rather than waiting for focus loss. The
        // immediate flag does not change this.
        Bindings.bind(component, getModel("studentID"), false);

        //sets the mandatory message key string for magical validation feedback
        PrsValidationUtils.setMandatoryMessageKey(component, messageKey, "studentID", true);
    }

    public AbstractValueModel getClickerIDModel(){
        return getModel("clickerID");
    }


    public void bindClickerID(JTextField component, boolean immediate){

        Bindings.bind(component, getModel("clickerID"), false);

        //sets the mandatory message key string for magical validation feedback
        PrsValidationUtils.setMandatoryMessageKey(component, messageKey, "clickerID", true);
    }

    public AbstractValueModel getEmailModel(){
        return getModel("emailAddress");
    }

    private AbstractValueModel getEmailTypeModel(){
        return getModel("selectedEmailType");
    }

    public void bindEmail(JTextField textField, boolean editable, boolean type, JComboBox combo){

        // The caller's type flag is passed as the commit-on-focus-lost choice for the email field.
        Bindings.bind(textField, getEmailModel(), type);

        //sets the mandatory message key string for magical validation feedback
        PrsValidationUtils.setMandatoryMessageKey(textField, messageKey, "emailAddress", true);

        // The combo offers every ContactType, and its selection is written to selectedEmailType.
        Bindings.bind(combo, new SelectionInList(ContactType.values(), getEmailTypeModel()));
    }

    public AbstractValueModel getPhoneModel(){
        return getModel("phoneNumber");
    }

    public AbstractValueModel getPhoneTypeModel(){
        return getModel("selectedPhoneType");
    }

    public void bindPhone(JTextField textField, boolean editable, boolean type, JComboBox combo){
        Bindings.bind(textField, getPhoneModel(), type);

        //sets the mandatory message key string for magical validation feedback
        PrsValidationUtils.setMandatoryMessageKey(textField, messageKey, "phoneNumber", true);

        // The phone combo uses the same ContactType list as email but stores into
        // selectedPhoneType.
        Bindings.bind(combo, new SelectionInList(ContactType.values(), getPhoneTypeModel()));
    }

    /**
     * bind Net ID
     * @param c the text field to bind
     * @param immediate whether the field is marked mandatory
     */
    public void bindNetID(JTextField c, boolean immediate){
        // This uses the library's default commit behaviour, unlike the keystroke commit used for
        // the ID fields.
        Bindings.bind(c, getModel("netID"));
        // NetID gets the mandatory feedback marker only when immediate is true; otherwise it shows
        // as optional.
        if(immediate)
            //sets the mandatory message key string for magical validation feedback
            PrsValidationUtils.setMandatoryMessageKey(c, messageKey, "netID", immediate);
    }//bindNetID()


    @Override
    protected ValidationResult validate() {
        return this.compositeModelValidator.getValidationResult();
    }

}
