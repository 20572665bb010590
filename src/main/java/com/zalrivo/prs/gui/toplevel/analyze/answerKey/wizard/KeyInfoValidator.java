/*
 * Checks an answer key: when the key exists but its name is blank, it records an error on the
 * "name" property. Whatever the outcome, it publishes an "ANSWERKEY_QUESTION_UPDATE" event on the
 * EventBus carrying the key's name, or "" when there is no key.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidator;

import org.bushe.swing.event.EventBus;

public class KeyInfoValidator extends PrsValidator
{
    public KeyInfoValidator(Key pollName, String model)
    {
        super(pollName, model);
    }

    protected void performValidation()
    {
        Key key = (Key) getTarget();
       // The blank-name branch still publishes the event after adding the error, so listeners hear
       // of every validation pass, not only valid ones.
       if(key != null  && isBlankString(key.getName())){
           addError("name", PrsResourceBundle.getString("KEY_INFO_VALIDATOR_1"));
           EventBus.publish(new UpdateEvent(this, key.getName(), "ANSWERKEY_QUESTION_UPDATE"));
       }else if(key == null){
           EventBus.publish(new UpdateEvent(this,"", "ANSWERKEY_QUESTION_UPDATE"));
       }else{
           EventBus.publish(new UpdateEvent(this,key.getName(), "ANSWERKEY_QUESTION_UPDATE"));
        }
    }
}
