/*
 * Checks that an answer key's name is non-blank and, ignoring case, differs from the names of
 * other stored keys, recording any error on the name property. Each run also publishes an
 * UpdateEvent on the answer-key question topic whose payload EditAnswerKeyDialog uses to decide
 * whether OK is enabled: the name itself, an empty string for a null key, or the duplicate-name
 * message.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.validator.PrsValidator;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;

public class AnswerKeyInfoValidator extends PrsValidator {

    public AnswerKeyInfoValidator(AnswerKey answerKey, String messageKey) {
        super(answerKey, messageKey);
    }

    /**
     * Validates a answer key.
     */
    @Override
    protected void performValidation() {
        final AnswerKey answerKey = (AnswerKey) getTarget();
        if (answerKey != null && isBlankString(answerKey.getName())) {
        	addError("name", 
        			PrsResourceBundle.getString( "ANSWER_KEY_INFO_VALIDATOR_1" ) );
        	// A blank name is published here and again by the final else branch, since the
        	// duplicate check below skips blank names; both blank payloads disable OK.
        	EventBus.publish( new UpdateEvent(this,
        			                          answerKey.getName(), 
        			                          "ANSWERKEY_QUESTION_UPDATE") );
        }
        if ( answerKey != null && ! isBlankString(answerKey.getName() ) && isDupAnswerKeyName(answerKey) ) {
        	addError("name", 
        			PrsResourceBundle.getString( "ANSWER_KEY_INFO_VALIDATOR_2" ) );
        	EventBus.publish( new UpdateEvent(this, 
        			PrsResourceBundle.getString( "ANSWER_KEY_INFO_VALIDATOR_2" ),
        			"ANSWERKEY_QUESTION_UPDATE") );
        }
        else if ( answerKey == null ) 
        	EventBus.publish( new UpdateEvent(this,
        			"", 
                    "ANSWERKEY_QUESTION_UPDATE") );
        else
        	EventBus.publish( new UpdateEvent(this,
        			answerKey.getName(), 
                    "ANSWERKEY_QUESTION_UPDATE") );
      
    }

    /*
     * Answer Keys  must have unique names
     */
    private boolean isDupAnswerKeyName(AnswerKey answerKey) {
        boolean dup = false;
        List<AnswerKey> answerKeys = getAnswerKeyList();
        // With no list, as when the repository call fails, no duplicate is reported.
        if (answerKeys == null)
            return dup;
        for (AnswerKey key : answerKeys) {
            // Stored keys equal to the validated key are skipped so it is not matched against
            // itself; a stored key named "quiz" still clashes with "Quiz".
            if (! key.equals(answerKey)) {
                if (key.getName().equalsIgnoreCase(answerKey.getName())) {
                    dup = true;
                    break ;
                }
            }
        }
        return dup;
    }

    public List<AnswerKey> getAnswerKeyList() {
        List<AnswerKey> answerKeys = null;
      	try {
      		answerKeys = AnswerKeyRepository.getAllAnswerKeys();
      		if ( answerKeys.isEmpty() )
                answerKeys = new ArrayList<AnswerKey>();
      	}
      	catch( Exception e ) {
      		System.out.println("failed to get all answer keys from db");
      	}
        return answerKeys;
    }

}
