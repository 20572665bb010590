/*
 * Builds a modal three-page wizard that collects an answer key: a name and test-key count, then
 * one or more test keys, then a confirmation listing each key's questions. The key page is a
 * single page reused once per test key. Its page listener moves its panel to the next or previous
 * key, and updateNextPage points the wizard's next page back at the key page until the count from
 * the first page is reached, then at the confirmation page. Each page sets NEXT from its panel's
 * validation result. Finish and cancel come from the AnswerKeyWizardManager passed in, and
 * getAnswerKey assembles the result from the first two pages.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

import org.bushe.swing.event.EventServiceEvent;

public class AnswerKeyWizard extends WizardDialog {

    /**
     * Shared with the inner pages: the key page reads the test-key count from this page, and the
     * confirm page reads the collected keys from keyInfoPage.
     */
    private AnswerKeyInfoPage answerKeyInfoPage;
	private KeyInfoPage keyInfoPage;
	
	/**
	 * Filled lazily by getButtonMap and stays null until the first default-button lookup.
	 */
	private HashMap<String, JButton> buttonMap;
	
	/**
	 * The same width and height go to setSize and to every page's content pane, so the panes are
	 * sized for the dialog's starting size.
	 */
	private final int dialogWidth =  900;
	private final int dialogHeight = 610;
	/**
	 * Passed as the last argument to the content panes of the key page and the answer-key page;
	 * the confirm page's pane is built without it.
	 */
	private final double HELP_PERCENT = 0.35;

	
    /**
     * The third super argument makes the dialog modal, so showing it blocks the caller until the
     * dialog is hidden.
     */
    AnswerKeyWizard(AnswerKeyWizardManager wizardManager) {
        super(IwLearningManager.getAnalyzeMainFrame(), 
        	  PrsResourceBundle.getString("ANSWER_KEY_WIZARD_1"), true);
        
        
        WizardStyle.setStyle(0);
        setDefaultGraphic(PrsIconFactory.getImageIcon("InterWrite_logo_32x32.png").getImage());

        addWindowListener(new WindowAdapter() {
			 public void windowClosing(WindowEvent e) {
				 super.windowClosing(e); 
				 dispose();
			 }
	     });
    	
		// The page titles given here must match the ANSWER_KEY_WIZARD_4 and ANSWER_KEY_WIZARD_6
		// strings that updateNextPage and the key page listener later look up by title.
		PageList pages = new PageList();
		ImageIcon imageIcon = PrsIconFactory.getImageIcon("forms_32x32.png");
		
		// page - answer key info
		answerKeyInfoPage = new AnswerKeyInfoPage(
				PrsResourceBundle.getString("ANSWER_KEY_WIZARD_2"),
				"",
				imageIcon);
		
		// pages  - keys
		keyInfoPage = 
			new KeyInfoPage(
					PrsResourceBundle.getString("ANSWER_KEY_WIZARD_4"),
					"",
					imageIcon); // Define new key information		
		
		// page - confirmation
		ConfirmPage confirmPage = new ConfirmPage(
				PrsResourceBundle.getString("ANSWER_KEY_WIZARD_6"),
				"",
				imageIcon);
		
		pages.append( answerKeyInfoPage );
		pages.append( keyInfoPage );
		pages.append( confirmPage );
		
		setPageList(pages);
		
		setFinishAction(wizardManager.getFinishAction());
		setCancelAction(wizardManager.getCancelAction());
		
		setSize(dialogWidth, dialogHeight);
        setResizable(true);
        
        // Centering comes after setSize so that the final size is the one used.
        JideSwingUtilities.globalCenterWindow(this);	     
    }
    
    /**
     * Replaces the banner with one whose title and text are both empty.
     */
    public JComponent createBannerPanel() {
    	PrsDefaultBanner banner;
    	
    	banner = new PrsDefaultBanner(
    			"",
    			""
    			);
    	
    	return banner;
    }

	/**
	 * Builds a new AnswerKey on every call from the name on the first page and all keys held by
	 * the key page, so nothing is cached and later edits show up.
	 */
	public AnswerKey getAnswerKey() {
		AnswerKey answerKey = new AnswerKey(answerKeyInfoPage.getAnswerKeyName());
		answerKey.addKeys(keyInfoPage.getKeys());
		return answerKey;
	}

	
	/**
	 * Builds a HashMap of <Button Name, JButton>
	 * 
	 * @return HashMap<String, JButton>
	 */
	private HashMap<String, JButton>
	getButtonMap() {
		// The map is built once from the buttons in the button panel at the first call, so buttons
		// added later are not seen. Keys come from getName, so of two buttons with the same name
		// only the last one found is kept.
		if(buttonMap == null) {
			buttonMap = new HashMap<String, JButton>();
			List<JButton> buttonList = GuiUtils.findAllJButtons(getButtonPanel(), new ArrayList<JButton>());
			
			for(JButton b : buttonList) {
				buttonMap.put(b.getName(), b);
			}
		}
		return buttonMap;
	}
	
	
	private void
	setFinishButtonAsDefaultButton(Container container) {
		Container c;
		// Walks up from the given container to the nearest JRootPane and makes the FINISH button
		// its default, so Enter presses it. If no root pane is found, nothing changes.
		for (c = container; c != null; c = c.getParent()) {
			if (c instanceof JRootPane) {
				((JRootPane) c).setDefaultButton(getButtonMap().get("FINISH"));
				break;
			}
		}
	}
	

	
	
	
	
	
	public class ConfirmPage  
	extends AbstractWizardPage  {
		private ConfirmPanel subjectPanel = new ConfirmPanel();
		private PrsDefaultWizardContentPane  contentPane = 
			new PrsDefaultWizardContentPane(subjectPanel,
					PrsResourceBundle.getString("CONFIRM_PANEL_HELP"),
	            	dialogWidth, dialogHeight );
		
		public ConfirmPage(String title, String description, ImageIcon icon) {
			super(title, description, icon);
		}
	
		public JComponent createWizardContent() {
			subjectPanel.setBorder(getContentThinBorder());
			return contentPane;
		}
	
		/**
		 * Runs each time the page is shown, so the summary is rebuilt from the key page's current
		 * keys and includes edits made after going back.
		 */
		public void setupWizardButtons() {
			updateNextButton(false);

			fireButtonEvent(3300, "NEXT");
			fireButtonEvent(3301, "BACK");
			fireButtonEvent(3301, "FINISH");
			
			setFinishButtonAsDefaultButton(getContentPane());
			
			subjectPanel.createCollapsiblePanes(keyInfoPage.getKeys());
		}
		
		private void
		updateNextButton(boolean hasErrors) {
			if(hasErrors)
				fireButtonEvent(3302, "NEXT");			
			else
				fireButtonEvent(3301, "NEXT");			
		}

	}
	
	
	/**
	 * Key Information - Wiz Page
	 * 
	 */
	public class KeyInfoPage 
	extends AbstractWizardPage {
		private KeyInfoPanel keyInfoPanel = new KeyInfoPanel();
    	private PrsDefaultWizardContentPane  contentPane 
    		= new PrsDefaultWizardContentPane(keyInfoPanel,
    					PrsResourceBundle.getString("KEY_INFO_PANEL_HELP"),
    										  dialogWidth, dialogHeight, 0, HELP_PERCENT );
    	/**
    	 * 1-based index of the test key being shown. The page listener raises it on NEXT and
    	 * lowers it on BACK, and updateNextPage compares it with the first page's count.
    	 */
    	private int currentTestKey = 1;

		public KeyInfoPage(String title, String description, ImageIcon icon) {
			super(title, description, icon);

			super.addPageListener(new PageListener() {
				public void pageEventFired(PageEvent pe) {
					if(pe.getSource() instanceof AbstractButton) { // answerKey wizard buttons
						// Refreshed on every button event so that a count changed on the first
						// page is known before a key is loaded.
						keyInfoPanel.setTotalNumOfKeys(answerKeyInfoPage.getNumberOfTestKeys());
						
						System.out.print(((AbstractButton)pe.getSource()).getName() + ", " + "event: ");
						System.out.print(pe);
						// Determine which button was pressed
						
						String sourceName = ((AbstractButton)pe.getSource()).getName();
						int id = pe.getID();
						
						// On page events with id 3200 the panel releases its current state before
						// any NEXT handling below.
						if(id == 3200) {
							 keyInfoPanel.release();
						}		                 		 

						// Moving the next page?
						if(sourceName.equals("NEXT") &&
								id == 3200 
							) {
							
							// loadNextKey gets false when the next page is already the
							// confirmation page. Example: with 3 test keys the next page at key 2
							// is this page, so it gets true; at key 3 it is the confirmation page,
							// so it gets false.
							boolean isKeyPageNext = true; 
							
							if(getOwner().getNextPage().getTitle()
									.equalsIgnoreCase(PrsResourceBundle.getString("ANSWER_KEY_WIZARD_6")) ) { 
								isKeyPageNext = false;
							}
							currentTestKey++;
							keyInfoPanel.loadNextKey(isKeyPageNext);

						} else if(sourceName.equals("BACK") &&
								  id == 3199
							) {
							// The key being edited is saved before stepping back, so its entries
							// are still there when the user returns to it.
							keyInfoPanel.saveCurrentKey();
							currentTestKey--;
							keyInfoPanel.loadPreviousKey();

						}
					} else { // event from the dialog itself
						System.out.println("pagesource: " + pe.getSource() + ", name: " 
								+ ((WizardDialog)pe.getSource()).getName() + ", id: " + pe.getID());

						// For events raised by the dialog itself, closing is switched off.
						setAllowClosing(false); 
					}
					

					// With no validation model, the panel falls back to loading the previous key.
					// Otherwise a listener is added on each such event, keeping NEXT and the
					// panel's add button in step with the latest validation result.
					ValidationResultModel validationResultModel = keyInfoPanel.getValidationResultModel();
					if(validationResultModel == null) {
						keyInfoPanel.loadPreviousKey();
					}

					if(validationResultModel != null) {
						validationResultModel.addPropertyChangeListener("result", new PropertyChangeListener() {  
							public void propertyChange(PropertyChangeEvent evt) {
								updateNextButton(((ValidationResult) evt.getNewValue()).hasErrors());
								keyInfoPanel.enableAddButton(!keyInfoPanel.getValidationResultModel().hasErrors());
							}  
						});
					}
				}
			});   	

		}
		
		public JComponent createWizardContent() {
			// Subscribes this page to ANSWERKEY_QUESTION_UPDATE events, which are handled in
			// updateAction.
			PrsEventBus.subscribeToUpdateEvent(this, "ANSWERKEY_QUESTION_UPDATE");
			keyInfoPanel.setBorder(getContentThinBorder());
			return contentPane;
		}
		
		/**
		 * Runs each time the page is shown, including each return for the next key. It recomputes
		 * NEXT and the add button from the current validation and sets the next page again.
		 */
		public void setupWizardButtons() {
			updateNextButton(keyInfoPanel.getValidationResultModel().hasErrors());
			keyInfoPanel.enableAddButton(!keyInfoPanel.getValidationResultModel().hasErrors());

			fireButtonEvent(3301, "BACK");
			fireButtonEvent(3300, "FINISH");

			setFinishButtonAsDefaultButton(getContentPane());
			
			updateNextPage();
		}

		/**
		 * Keeps NEXT current while a question is still being edited, before it is added to the
		 * table. With no validation model, NEXT is handled as if there were errors.
		 */
		public void updateAction(EventServiceEvent e) {
	        String topic = ((UpdateEvent)e).getTopic();
	        if("ANSWERKEY_QUESTION_UPDATE".equals(topic))
	        {
	        	// Update NEXT/FINISH button before the Add (to table) button was pressed
	        	if(keyInfoPanel.getValidationResultModel() != null)
	        		updateNextButton(keyInfoPanel.getValidationResultModel().hasErrors());
	        	else
	        		updateNextButton(true);
			}
			
		}

		
		private void
		updateNextButton(boolean hasErrors) {
			// Fires 3302 for NEXT on validation errors and also when the answer table is empty. It
			// fires 3301 only when neither holds.
			if(hasErrors || keyInfoPanel.isAnswerTableEmpty())
				fireButtonEvent(3302, "NEXT");			
			else
				fireButtonEvent(3301, "NEXT");	
		}	
		
		
		private void
		updateNextPage() {
			// Example: with 3 test keys, currentTestKey 1 or 2 sends NEXT back to this page and 3
			// sends it to the confirmation page. A count of 0 or 1 goes straight to the
			// confirmation page.
			if(currentTestKey < answerKeyInfoPage.getNumberOfTestKeys())
				getOwner().setNextPage(
							getOwner().getPageByTitle(PrsResourceBundle.getString("ANSWER_KEY_WIZARD_4")));
			else
				getOwner().setNextPage(
							getOwner().getPageByTitle(PrsResourceBundle.getString("ANSWER_KEY_WIZARD_6")));
		}	
		
		public ArrayList<Key>
		getKeys() {
			return keyInfoPanel.getKeys();
		}
		

	}
	

	/**
	 * Answer Key Information - Wiz Page
	 * 
	 *
	 */
	public class AnswerKeyInfoPage  
	extends AbstractWizardPage  {
		/**
		 * Holds the first page's panel, which supplies the answer key name and the number of test
		 * keys.
		 */
		private AnswerKeyInfoPanel answerKeyInfoPage = new AnswerKeyInfoPanel();
		private PrsDefaultWizardContentPane  contentPane = 
			new PrsDefaultWizardContentPane(answerKeyInfoPage,
					PrsResourceBundle.getString("ANSWER_KEY_INFO_PANEL_HELP"),
	            	dialogWidth, dialogHeight, 0, HELP_PERCENT );
		
		public AnswerKeyInfoPage(String title, String description, ImageIcon icon) {
			super(title, description, icon);
		}
	
		public JComponent createWizardContent() {
			answerKeyInfoPage.setBorder(getContentThinBorder());
			// Updates NEXT on every change to the validation result while the user edits, not only
			// when the page is shown.
			answerKeyInfoPage.getValidationResultModel().addPropertyChangeListener("result", new PropertyChangeListener() {  
                public void propertyChange(PropertyChangeEvent evt) {  
                	updateNextButton(((ValidationResult) evt.getNewValue()).hasErrors());
                }  
            });
			
			return contentPane;
		}
	
		public void setupWizardButtons() {
			// Sets NEXT from the current result when the page is shown, before the listener has
			// fired.
			updateNextButton(answerKeyInfoPage.getValidationResultModel().hasErrors());

			fireButtonEvent(3300, "BACK");
			fireButtonEvent(3300, "FINISH");
			
			setFinishButtonAsDefaultButton(getContentPane());
		}
		
		public String
		getAnswerKeyName() {
			return answerKeyInfoPage.getAnswerKeyName();
		}
		
		public int
		getNumberOfTestKeys() {
			return answerKeyInfoPage.getNumberOfTestKeys();
		}
		
		
		private void
		updateNextButton(boolean hasErrors) {
			if(hasErrors)
				fireButtonEvent(3302, "NEXT");			
			else
				fireButtonEvent(3301, "NEXT");			
		}

	}
	

}
