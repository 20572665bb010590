/*
 * Opens the answer-key wizard and supplies its finish and cancel actions. The constructor shows
 * the modal wizard, so it returns only after the wizard is hidden, and callers can then read
 * isWizardCancelled. Finishing saves the built answer key, publishes an ADD_NEW_ANSWER_KEY event,
 * adds the key to the list and closes the wizard. Cancelling sets the flag and closes the wizard.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.gui.actions.CancelAction;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.event.AddEvent;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyList;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

public class AnswerKeyWizardManager {

	private static final Logger LOGGER = PrsLogger.getPrsLog(AnswerKeyWizardManager.class);

    private AnswerKeyWizard newClassWizard;
    private AnswerKeyList answerKeyList;
    private boolean wizardCancelled = false;
    
    public AnswerKeyWizardManager() {
    	
    	// Uses the shared AnswerKeyList instance.
    	this(AnswerKeyList.getInstance());
    }

    public AnswerKeyWizardManager(AnswerKeyList answerKeyList) {

    	// Must be set before the wizard is shown, because showing the modal wizard blocks here
    	// until the user finishes or cancels.
    	this.answerKeyList = answerKeyList;
        newClassWizard = new AnswerKeyWizard(this);
        newClassWizard.setAlwaysOnTop(true);
        newClassWizard.setVisible(true);
    }
    
    private void
    disposeWizard() {
    	newClassWizard.dispose();
    	
    }
    
    public AnswerKey getAnswerKey() {
    	return newClassWizard.getAnswerKey();
    }
    
    /**
     * Returns a new action on every call; the wizard asks for one when it is constructed.
     */
    public AbstractAction getFinishAction() {
    	return new FinishAction();
    }
    
    public AbstractAction getCancelAction(){
    	return new CancelWizardAction();
    }
    
    public boolean
    isWizardCancelled() {
    	return wizardCancelled;
    }
    
    
    // <editor-fold defaultstate="collapsed" desc="Action classes used by buttons on this dialog">    
    
    private class CancelWizardAction
    extends CancelAction {
	
        public CancelWizardAction() {
            super(true);
        }
        
        @Override
        public void actionPerformed(ActionEvent ae) {
        	try {
                // The flag is set before dispose, so it reads true even if disposing throws.
                wizardCancelled = true;
                disposeWizard();
            } catch (Exception ex) {
            		LOGGER.log(Level.SEVERE, "Failed ", ex);
            }
        }
    }    
    
    private class FinishAction 
    extends PrsAbstractAction {
    	
    	public FinishAction() {
    		putValue(NAME, PrsResourceBundle.getString("ANSWER_KEY_WIZARD_MANAGER_1"));
    		
        	setEnabled(false);
    	}

    	public void actionPerformed(ActionEvent e) {
        	// Built fresh from the wizard pages when the button is pressed.
        	AnswerKey answerKey = getAnswerKey();
        	// A failed save is logged and shown, and leaves the wizard open without adding the key. A
        	// failed publish is only logged; the key is still added to the list and the wizard closed.
        	try {
				AnswerKeyRepository.save(answerKey);
			} catch (Exception ex) {
	            LOGGER.log(Level.SEVERE, "Failed ", ex);
	            PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("ANSWER_KEY_WIZARD_1"),
	            		"The answer key could not be saved.", true);
	            return;
			}
        	try {
			    EventBus.publish(new AddEvent(this, answerKey, "ADD_NEW_ANSWER_KEY"));
			} catch (Exception ex) {
	            LOGGER.log(Level.SEVERE, "Failed ", ex); 
			}
	    	// With a null list the key is still saved and published and the wizard is closed, but
	    	// no list or tab is updated.
	    	if(answerKeyList != null) {
	    		answerKeyList.addAnswerKeyToList(answerKey);
		    	// The tab switch and the selection of the new key happen only when a data manager
		    	// instance exists.
		    	AnalyzeDataManager analyzeDataManager = AnalyzeDataManager.getInstance();
		    	if(analyzeDataManager != null) {
		    		analyzeDataManager.setSelectedTab(AnalyzeDataManager.ANSWERKEY_TAB);
			    	answerKeyList.selectAnswerKey(answerKey); // choose the answer key added
		    	}
	    	}
	        disposeWizard();
        }
    }

    // </editor-fold>
}
