/*
 * Shows each Key of the selected AnswerKey as a collapsible pane holding a table of its questions,
 * and offers new, edit, delete and help actions for them. The selected AnswerKey always comes from
 * AnswerKeyList. Clicks on a pane or its table record currentCollapsiblePane and republish the
 * four actions on the EventBus with their enabled flags recalculated. New, edit and delete change
 * the AnswerKey in place, persist it with DB.saveWithCommit and ask AnswerKeyManagerPanel to
 * rebuild the panes. The constructor only builds the empty layout, so createCollapsiblePanes must
 * be called with a key list before any key is shown.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.gui.components.MyCollapsiblePane;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.event.DeleteButtonEvent;
import com.zalrivo.prs.gui.event.EditButtonEvent;
import com.zalrivo.prs.gui.event.HelpEvent;
import com.zalrivo.prs.gui.event.NewButtonEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.KeyInfoPanel;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.KeyInfoTableModel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bushe.swing.event.EventBus;

/**
 * Panel for collapsible panes providing summary and actions for AnswerKeys
 */
public class AnswerKeyPanel extends JPanel {

    /**
     * Receives the exceptions from failed saves in newKeyInfo and editKeyInfo.
     */
    private static final Logger LOGGER = PrsLogger.getPrsLog(AnswerKeyPanel.class);

    /**
     * Each label is used as both the action name and its tooltip.
     */
    private static final String NEW_LABEL = 
	    PrsResourceBundle.getString("ANSWER_KEY_PANEL_1");
    private static final String EDIT_LABEL = 
	    PrsResourceBundle.getString("ANSWER_KEY_PANEL_2");
    private static final String DELETE_LABEL = 
		PrsResourceBundle.getString("ANSWER_KEY_PANEL_3");

    private static final ImageIcon NEW_BUTTON_ICON = 
        PrsIconFactory.getImageIcon("forms_16x16.png");
    private static final ImageIcon EDIT_BUTTON_ICON =
    		PrsIconFactory.getImageIcon("edit_16x16.png");
    private static final ImageIcon DELETE_BUTTON_ICON =
    		PrsIconFactory.getImageIcon("deladmin_16x16.png");
    

    // Toolbar and menubar actions
    private Action newButtonInfo = new NewAction();
    /**
     * One instance of each action exists per panel and the same instances go into every refresh
     * event, so changing their enabled flag in setEnabledButtons affects every button built from
     * them.
     */
    private Action editButtonInfo = new EditAction();
    private Action deleteButtonInfo = new DeleteAction();
    private Action helpButtonInfo = new HelpAction();
    /**
     * Pane the user last clicked; its payload Key is offered first by the edit and delete
     * choosers, and createCollapsiblePanes clears it when that Key is no longer in the list.
     */
    private MyCollapsiblePane currentCollapsiblePane;
    private CollapsiblePanes collapsiblePanes;
    
    public AnswerKeyPanel() {
        initComponents();
	//You *MUST* call createCollapsiblePanes() after calling this method
    }


   /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        JPanel prsClassListPanel = new JPanel();
        PrsDefaultBanner prsClassListBanner = new PrsDefaultBanner("Tests", "",
                PrsIconFactory.getImageIcon("foldr_24x24.png"));
        JScrollPane jScrollPane1 = new JScrollPane();
        collapsiblePanes = new CollapsiblePanes();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
                "default:grow",
                "fill:default:grow"));

        //======== prsClassListPanel ========
        {
            // Three rows: the banner at default height, a line gap, then the scroll pane in a fill
            // row with grow weight 1 so it takes all leftover height.
            prsClassListPanel.setLayout(new FormLayout(
                    ColumnSpec.decodeSpecs("default:grow"),
                    new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)
                    }));

            //---- prsClassListBanner ----
            
            prsClassListPanel.add(prsClassListBanner, cc.xy(1,1));

            //======== collapsiblePanes ========
            {
                // Clicks on the pane container itself, outside any pane, also refresh the toolbar
                // and menubar.
                collapsiblePanes.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        collapsiblePanesMouseClicked();
                    }
                });
                jScrollPane1.setViewportView(collapsiblePanes);
            }
            prsClassListPanel.add(jScrollPane1, cc.xy(1,3));
        }
        add(prsClassListPanel, cc.xy(1,1));
        
    }//GEN-END:initComponents

    /**
     * Rebuilds from scratch on every call: all panes are removed, then one pane is added per
     * non-null key in list order, so null entries produce no pane. The contains check uses Key
     * equality.
     */
    public void createCollapsiblePanes(List<Key> allKeys) {

    	collapsiblePanes.removeAll();		
		// A pane of a key that is not listed any more is not offered first.
		if (currentCollapsiblePane != null && !allKeys.contains(currentCollapsiblePane.getPayload())) {
			currentCollapsiblePane = null;
		}
		
		for (Key key : allKeys) {
			if (key != null) {
				MyCollapsiblePane cp = new MyCollapsiblePane(key.getName());
				cp.setPayload(key);
				cp.setStyle(1);
				cp.setContentPaneHeight(225);
				
				// Releasing the mouse on a pane makes it current before the refresh, so the edit
				// and delete choosers list its key first.
				cp.addMouseListener(new MouseAdapter(){
					public void mouseReleased(MouseEvent e){
						Component eventComponent = (Component)e.getSource();
						if (eventComponent != null) {
							if (eventComponent instanceof MyCollapsiblePane) {
								currentCollapsiblePane = (MyCollapsiblePane)eventComponent;
							}
						}
						fireToolbarAndMenubarRefresh();
					}
				});
				
				// The model starts empty and gets one row per KeyQuestion, in the key's own order.
				KeyInfoTableModel tableModel = new KeyInfoTableModel(new Vector());
				for (KeyQuestion keyQuestion : key.getKeyQuestions()){
					tableModel.addRow(keyQuestion);
				}				
				PrsDefaultTablePanel prsDefaultTablePanel = new PrsDefaultTablePanel(tableModel);
				
				// Releases inside the table are handled separately from the pane listener; a
				// double click there opens the edit chooser.
				prsDefaultTablePanel.getTable().addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						prsDefaultTablePanelMouseClicked(e);
					}
				});
				
				cp.setContentPane(prsDefaultTablePanel);
				cp.setFocusable(true);
				cp.setFocusPainted(true);
				collapsiblePanes.add(cp, "fix");
				
			} // end if there are Key(s)
		} // end for each Key
	}

	/**
	 * The refresh runs before the pane lookup, and the edit chooser opens only when the lookup
	 * finds a component and the click count is 2 or more.
	 */
	private void prsDefaultTablePanelMouseClicked(MouseEvent e) {
		// Refresh toolbar and menubar
		fireToolbarAndMenubarRefresh();
		
		Component componentAt = collapsiblePanes.getComponentAt(e.getPoint());
		if (componentAt != null) {
			if (componentAt instanceof MyCollapsiblePane) {
				currentCollapsiblePane = (MyCollapsiblePane)componentAt;
			}
			if (e.getClickCount() >= 2) {
				editActionPerformed();
			}
		}
	}

	
	/**
	 * Enabled flags are recalculated first so the four events carry up-to-date actions; every
	 * event uses the same topic string, which subscribers must match.
	 */
	public void fireToolbarAndMenubarRefresh() {
		setEnabledButtons();
		EventBus.publish(new NewButtonEvent(this, newButtonInfo, "ANSWERKEY_TOOLBAR_REFRESH"));
		EventBus.publish(new EditButtonEvent(this, editButtonInfo, "ANSWERKEY_TOOLBAR_REFRESH"));
		EventBus.publish(new DeleteButtonEvent(this, deleteButtonInfo, "ANSWERKEY_TOOLBAR_REFRESH"));
		EventBus.publish(new HelpEvent(this, helpButtonInfo, "ANSWERKEY_TOOLBAR_REFRESH"));
	}
	
	
	/**
	 * Both flags are reset to false first, so they end up enabled only when an AnswerKey is
	 * selected and getNumKeys is above zero; for example, zero keys leaves edit and delete
	 * disabled. New and help are never disabled here.
	 */
	private void setEnabledButtons() {

		this.editButtonInfo.setEnabled(false);
		this.deleteButtonInfo.setEnabled(false);
		
		AnswerKey answerKey = AnswerKeyList.getInstance().getSelectedAnswerKey();
		
		if (answerKey != null) {
			int numKeys = answerKey.getNumKeys();
			if (numKeys > 0) {
				this.editButtonInfo.setEnabled(true);
				this.deleteButtonInfo.setEnabled(true);
			}
		}
	}

	/**
	 * The info panel receives the count the key will have once added, passed twice: with 3
	 * existing keys it gets 4 and 4. A key whose name exactly equals an existing key's name is
	 * rejected with a warning and nothing is saved.
	 */
	private void newKeyInfo(AnswerKey answerKey, String title) {
		{
			KeyInfoPanel keyInfoPanel = new KeyInfoPanel();
			keyInfoPanel.setTotalNumOfKeys(answerKey.getNumKeys() + 1, answerKey
					.getNumKeys() + 1);			

			EditAnswerKeyDialog dialog = new EditAnswerKeyDialog(AnalyzeDataManager.getInstance().getAnalyzeMainFrame(), title, keyInfoPanel);

			if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
				System.out.println("=========EditAnswerKeyInfoDialog======= Name: " + keyInfoPanel.getAnswerKeyName());
				try {
					Key currentKey = keyInfoPanel.getCurrentKey();
					
					boolean containKey = false;			
					
					for (Key key : answerKey.getKeys()){
						if (key.getName().equals(currentKey.getName())){
							containKey = true;
							break;
						}
					}
					
					if(!containKey){
						answerKey.addKey(currentKey);
						try {
							DB.saveWithCommit(answerKey, Integer.MAX_VALUE);
						} catch (Exception e) {
							// Removing the key again keeps the in-memory AnswerKey matching what
							// was last stored before the outer catch shows the error dialog.
							answerKey.removeKey(currentKey);
							throw e;
						}
					}
					else{
						PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("ANSWER_KEY_TEST_ERROR_LABEL"), "<html>"+PrsResourceBundle.getString("ANSWER_KEY_TEST_ERROR") + " </html>", true);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Failed ", e);
					JOptionPane.showMessageDialog(this, "The answer key could not be saved.", title,
							JOptionPane.ERROR_MESSAGE);
				}

			} else
				System.out.println("=========EditAnswerKeyInfoDialog======= CANCEL: ");
		}
		// Runs after every outcome, including cancel, a duplicate name or a failed save.
		AnswerKeyManagerPanel.getInstance().createCollapsiblePanes();
	}

	/**
	 * The chooser lists the current pane's key first, then the remaining keys in order, skipping
	 * that same instance by reference; with keys A, B, C and B's pane current it shows B, A, C,
	 * and with no current pane the order stays A, B, C. A null or empty result means nothing was
	 * chosen.
	 */
	private void editActionPerformed() {
		AnswerKey answerKey = AnswerKeyList.getInstance().getSelectedAnswerKey();
		Object keys[] = null;
		
        //Add all Keys to Vector, the current pane's Key first, for selecting the Key to edit
        Vector<Key> editKeyVector = new Vector<Key>();
        Key firstKey = answerKey.getKeys().get(0);
        if (currentCollapsiblePane != null){
        	firstKey = (Key) currentCollapsiblePane.getPayload();
        }		
		
		if(firstKey != null)
			editKeyVector.add(firstKey);
		
		for (Key key : answerKey.getKeys()) {
			if(key != firstKey)
			editKeyVector.add(key);
		}
		
		keys = editKeyVector.toArray();	
		Object selectedKey = PrsDefaultDialogs.showInputDialog(
				PrsResourceBundle.getString("ANSWER_KEY_LIST_15"), 
				PrsResourceBundle.getString("ANSWER_KEY_LIST_15"), keys, false);

		if (selectedKey != null && !selectedKey.equals("")){
			editKeyInfo((Key) selectedKey);
		}
	}
	
	/**
	 * The deep clone is taken before the dialog opens so a cancel can copy the question list back
	 * into the key; only the questions are restored, not any other field. On OK the panes are
	 * rebuilt before the save, and a failed save is only logged.
	 */
	private void editKeyInfo(Key key) {

		try {
			AnswerKey answerKey = AnswerKeyList.getInstance().getSelectedAnswerKey();
			Key oldKeyClone = key.deepClone();
			
			if (answerKey != null) {
					
				String title;
		
				KeyInfoPanel keyInfoPanel;
				
				if (key == null) {
					keyInfoPanel = new KeyInfoPanel();
					title = PrsResourceBundle.getString("ANSWER_KEY_LIST_16");
				} else {
					keyInfoPanel = new KeyInfoPanel(key);
					title = PrsResourceBundle.getString("ANSWER_KEY_LIST_15");
				}
				
				EditAnswerKeyDialog dialog = new EditAnswerKeyDialog(AnalyzeDataManager.getInstance().getAnalyzeMainFrame(), title, keyInfoPanel);
		
				// Any return code other than OK counts as cancel.
				if (dialog.getReturnCode() != JOptionPane.OK_OPTION){
					// Cancelled: restore the questions from the clone
					key.setKeyQuestions(oldKeyClone.getKeyQuestions());
					AnswerKeyManagerPanel.getInstance().createCollapsiblePanes();
				} else {
					try {
						AnswerKeyManagerPanel.getInstance().createCollapsiblePanes();
						DB.saveWithCommit(answerKey, Integer.MAX_VALUE);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Failed ", e);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed ", e);
		}
	}

	/**
	 * Only refreshes; selection changes come from the pane and table listeners.
	 */
	private void collapsiblePanesMouseClicked() {
		fireToolbarAndMenubarRefresh();
	}
	
    private class NewAction extends AbstractAction {

		public NewAction() {
			putValue(Action.NAME, NEW_LABEL);
			putValue(Action.SMALL_ICON, NEW_BUTTON_ICON);
			putValue(Action.SHORT_DESCRIPTION, NEW_LABEL);
		}


		/**
		 * Always uses the fixed title "New Test" and the AnswerKey currently selected in
		 * AnswerKeyList.
		 */
		public void actionPerformed(ActionEvent ae) {
	    	String title = "New Test";
	    	AnswerKey answerKey = AnswerKeyList.getInstance().getSelectedAnswerKey();

	    	newKeyInfo(answerKey, title);
 
		}
	}


	private class EditAction extends AbstractAction {
		public EditAction() {
			putValue(Action.NAME, EDIT_LABEL);
			putValue(Action.SMALL_ICON, EDIT_BUTTON_ICON);
			putValue(Action.SHORT_DESCRIPTION, EDIT_LABEL);
		}


		public void actionPerformed(ActionEvent ae) {
			editActionPerformed();
		}
	}
	
	
	/**
	 * With exactly one key, deletion goes to AnswerKeyList's delete action after a yes/no
	 * confirmation; otherwise the user picks a key from a chooser ordered like the edit chooser.
	 */
	private class DeleteAction extends AbstractAction {
		
		
		public DeleteAction() {
			putValue(Action.NAME, DELETE_LABEL);
			putValue(Action.SMALL_ICON, DELETE_BUTTON_ICON);
			putValue(Action.SHORT_DESCRIPTION, DELETE_LABEL);
		}

		public void actionPerformed(ActionEvent ae) {
			AnswerKey answerKeySelection = AnswerKeyList.getInstance().getSelectedAnswerKey();
			
			if (answerKeySelection != null) {
			    if(answerKeySelection.getKeys().size() == 1){
			    	int option = PrsDefaultDialogs.showConfirmDialog(
			    			PrsResourceBundle.getString("ANSWER_KEY_DELETE_TEST"),
			    			PrsResourceBundle.getString("ANSWER_KEY_DELETE_LAST_TEST"),
	                JOptionPane.YES_NO_OPTION, true);
	
			    	if(option == JOptionPane.YES_OPTION){
			    		AnswerKeyList.getInstance().getDeleteAction().actionPerformed(ae);
			    	}
			    }else{
		
			    	try {	 
				        //Add all Keys to Vector for use with JOptionPane in deleting a Key
				        Vector<Key> deleteKeyVector = new Vector<Key>();
				        Key firstKey = answerKeySelection.getKeys().get(0);
				        if (currentCollapsiblePane != null){
				        	firstKey = (Key) currentCollapsiblePane.getPayload();
				        }			        	
				        if(firstKey != null)
				        	deleteKeyVector.add(firstKey);	     
			            
			            for (Key key : answerKeySelection.getKeys()) {
			    			if(key != firstKey)
			    			deleteKeyVector.add(key);
			    		}
			
			            Object selectedKey = PrsDefaultDialogs.showInputDialog(PrsResourceBundle.getString("ANSWER_KEY_DELETE_TEST"),
			            		PrsResourceBundle.getString("ANSWER_KEY_DELETE_A_TEST"),
			            		deleteKeyVector.toArray(), true);
			        
					if (selectedKey != null && !selectedKey.equals("")) {
						// The position is recorded before removal so a failed save can put the key
						// back at the same index.
						int index = answerKeySelection.getKeys().indexOf(selectedKey);
						answerKeySelection.removeKey((Key) selectedKey);
						try {
							DB.saveWithCommit(answerKeySelection, Integer.MAX_VALUE);
						} catch (Exception e) {
							answerKeySelection.getKeys().add(index, (Key) selectedKey);
							// Rethrown into the outer catch, which rebuilds the panes, refreshes
							// the actions and shows the error dialog.
							throw e;
						}
						AnswerKeyManagerPanel.getInstance().createCollapsiblePanes();
						fireToolbarAndMenubarRefresh();
					}
		            
			    	} catch (Exception e) {
			            e.printStackTrace();
			            AnswerKeyManagerPanel.getInstance().createCollapsiblePanes();
			            fireToolbarAndMenubarRefresh();
			            JOptionPane.showMessageDialog(AnswerKeyPanel.this,
			            		"The answer key could not be saved.", DELETE_LABEL,
			            		JOptionPane.ERROR_MESSAGE);
			    	}
			    	
			    }
			}
		}
	}

	/**
	 * Empty name with only an icon and a fixed tooltip; the help text and title come from the
	 * resource bundle.
	 */
	private class HelpAction extends AbstractAction{
		public HelpAction() {
			putValue(Action.NAME, "");
			putValue(Action.SMALL_ICON, PrsIconFactory.getImageIcon("helpIcon16x16.png"));
			putValue(Action.SHORT_DESCRIPTION, "AnswerKey Help");
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			new PrsHelpDialog(PrsResourceBundle.getString("ANSWER_KEY_PANEL_HELP"),
					PrsResourceBundle.getString("ANSWER_KEY_PANEL_HELP_TITLE"));
		}
		
	}
}
