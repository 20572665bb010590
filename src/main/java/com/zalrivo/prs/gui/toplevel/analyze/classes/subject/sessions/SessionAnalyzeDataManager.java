/*
 * Builds the session table for one class and owns the actions that act on its selected sessions:
 * new, edit, delete, export, move, merge and help. The constructor builds the panel, wraps each
 * action in a ButtonEventInfo and publishes the wrappers on the EventBus so the menu bar can show
 * them. Clicks on the table or its scroll pane call setSelected, which enables actions by how many
 * sessions are selected and then publishes again. updateGUI binds a PrsClass and swaps the
 * add-event subscription. Export, move and merge use the class set by the latest updateGUI call.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.event.AddEvent;
import com.zalrivo.prs.gui.event.ButtonEventInfo;
import com.zalrivo.prs.gui.event.ButtonType;
import com.zalrivo.prs.gui.event.DeleteButtonEvent;
import com.zalrivo.prs.gui.event.EditButtonEvent;
import com.zalrivo.prs.gui.event.ExportEvent;
import com.zalrivo.prs.gui.event.HelpEvent;
import com.zalrivo.prs.gui.event.ImportEvent;
import com.zalrivo.prs.gui.event.MergeEvent;
import com.zalrivo.prs.gui.event.MoveEvent;
import com.zalrivo.prs.gui.event.NewButtonEvent;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.SubscriberInfo;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.mergeWizard.MergeWizard;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.SessionExportWizard;
import com.zalrivo.prs.gui.util.PrsShortcutInterface;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.UiRepository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventServiceEvent;

/**
 *
 *  Provides the GUI for the Session branch of the class tree in the file analyzer
 */   
public class SessionAnalyzeDataManager implements PrsShortcutInterface
{
	// global class-wide variable definitions
	final static Logger LOGGER = PrsLogger.getPrsLog(SessionAnalyzeDataManager.class);

	/**
	 * Created in initGUI and shared by every action, so all of them act on the same table and
	 * selection.
	 */
	private SessionPanel sessionPanel;
    /**
     * Field initializers run before the constructor body, so these icons are loaded before any
     * action constructor reads them.
     */
    private ImageIcon newSessionSmallIcon =              PrsIconFactory.getImageIcon("addtable_16x16.png");
    private ImageIcon editSessionSmallIcon =             PrsIconFactory.getImageIcon("edittable_16x16.png");
    private ImageIcon deleteSessionSmallIcon =           PrsIconFactory.getImageIcon("deltable_16x16.png");
    private ImageIcon exportSessionSmallIcon =           PrsIconFactory.getImageIcon("export_16x16.png");
    private ImageIcon moveSessionSmallIcon =             PrsIconFactory.getImageIcon("move_16x16.png");
    private ImageIcon mergeSessionSmallIcon =            PrsIconFactory.getImageIcon("rotate_16x16.png");
	/**
	 * Each wrapper holds one action instance. When an action's enabled state changes, the same
	 * wrapper is published again, so receivers see the action's current state.
	 */
	private ButtonEventInfo newButtonInfo;
	private ButtonEventInfo editButtonInfo;
	private ButtonEventInfo deleteButtonInfo;
	private ButtonEventInfo exportButtonInfo;
	private ButtonEventInfo moveButtonInfo;
	private ButtonEventInfo mergeButtonInfo;
	private NewAction newAction;
	private EditAction editAction;
	private DeleteAction deleteAction;
	private ExportAction exportAction;
	private MoveAction moveAction;
	private MergeAction mergeAction;
	/**
	 * Set only by updateGUI and null until its first call.
	 */
	private PrsClass prsClass;
	private ButtonEventInfo helpAction;
	/**
	 * The handle returned when subscribing to the add-session topic. It stays null until updateGUI
	 * runs; release uses it to unsubscribe.
	 */
	private SubscriberInfo addEvent;
	
/**
 *	Creates a new SessionAnalyzeDataManager		
 */
	public SessionAnalyzeDataManager()
	{
        // initialize the GUI
        initGUI();

        // The actions are created after initGUI, and each one is also stored in a field so
        // setSelected can toggle it. All wrappers must exist before the publish call at the end,
        // because that method reads every wrapper field.
        newButtonInfo  =    new ButtonEventInfo(newAction    =  new NewAction());
        editButtonInfo =    new ButtonEventInfo(editAction   =  new EditAction());
        deleteButtonInfo =  new ButtonEventInfo(deleteAction =  new DeleteAction());
        exportButtonInfo =  new ButtonEventInfo(exportAction =  new ExportAction());
        moveButtonInfo =    new ButtonEventInfo(moveAction   =  new MoveAction());
        mergeButtonInfo =    new ButtonEventInfo(mergeAction   =  new MergeAction());
        // Tagged as a help button. Its action is not kept in a field because nothing ever enables
        // or disables it.
        helpAction = new ButtonEventInfo(new HelpAction(),ButtonType.HELP);
    	publishMenuBarSessionRefresh();
	}

	
	/**
	 *	Initializes the GUI for this manager		
	 */
	private void initGUI()
	{
		sessionPanel = new SessionPanel();      
		// On a table click, setSelected runs first so the buttons match the new selection before
		// the panel handles the click itself.
		sessionPanel.getPrsDefaultTablePanel().getTable().addMouseListener(new MouseAdapter()
			{  
				public void mouseClicked(MouseEvent e)
				{
					setSelected();
					
					sessionPanel.sessionTableMouseClicked(e);
				}
			});
		// Clicks on the scroll pane outside the rows also recompute the button states.
		sessionPanel.getPrsDefaultTablePanel().addScrollPaneMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
				    setSelected();
				}				
			});		
	
	}

	/**
	 *	Updates the display given an input prsclass instance		
	 *
	 */
	public void updateGUI(PrsClass input)
	{
		// The old subscription is dropped before a new one is made, so repeated updateGUI calls do
		// not stack listeners on the same topic.
		release();
		prsClass = input;
		sessionPanel.updateGUI(input);
		addEventListeners();		
	}
	
	/**
	 * Subscribes this manager to the ADD_NEW_SESSION topic and keeps the handle so release can
	 * undo it.
	 */
	private void addEventListeners(){
		// listen to add session event
		addEvent = PrsEventBus.subscribeToAddEvent(this,"ADD_NEW_SESSION");		
	}
	
	/**
	 *	Releases context specific information		
	 */
	public void release()
	{
		// Before the first updateGUI there is nothing to unsubscribe. The handle is not cleared
		// afterwards, so a second release passes the same handle again.
		if(addEvent!=null)
			PrsEventBus.unsubscribe(addEvent);
	}
	
	/**
	 *	Gets the master view, or the component that will be used in the context as the master viewer
	 *	
	 *	@return	SessionPanel	returns the session panel
	 */
	public SessionPanel getMasterView()
	{
		return sessionPanel;
	}

	
	
	/**
	 * Adds the session carried by an add event to the session panel.
	 * @param e
	 */
	public void addAction(EventServiceEvent e){

			// Assumes the event is an AddEvent whose payload is a Session. Any other event or
			// payload type fails with a ClassCastException.
			Session s = (Session)((AddEvent)e).getPayload();
			
	    	sessionPanel.addSession(s);

	        
			
	}
	/**
	 * Publishes the current button states to the menu bar.
	 */
	private void publishMenuBarSessionRefresh() {
    	// Every wrapper is published under the shared menu-bar topic. The export wrapper is also
    	// published a second time under ExportSessionRefresh.
    	EventBus.publish(new NewButtonEvent(this, newButtonInfo, "PRSCLASS_MENUBAR_SESSION_REFRESH"));

		EventBus.publish(new EditButtonEvent(this, editButtonInfo, "PRSCLASS_MENUBAR_SESSION_REFRESH"));
		EventBus.publish(new DeleteButtonEvent(this, deleteButtonInfo, "PRSCLASS_MENUBAR_SESSION_REFRESH"));
		EventBus.publish(new ExportEvent(this, exportButtonInfo, "PRSCLASS_MENUBAR_SESSION_REFRESH"));
		// The import event carries no button info, only the topic.
		EventBus.publish(new ImportEvent(this,null, "PRSCLASS_MENUBAR_SESSION_REFRESH"));
		EventBus.publish(new ExportEvent(this, exportButtonInfo, "ExportSessionRefresh"));
		EventBus.publish(new MoveEvent(this, moveButtonInfo, "PRSCLASS_MENUBAR_SESSION_REFRESH"));
		EventBus.publish(new MergeEvent(this, mergeButtonInfo, "PRSCLASS_MENUBAR_SESSION_REFRESH"));
		EventBus.publish(new HelpEvent(this, helpAction, "PRSCLASS_MENUBAR_SESSION_REFRESH"));
		
	}
	/**
	 * enables or dis-ables the buttons depending on if a session is selected or not
	 */
	public void setSelected() {
		// Edit, delete, export and move need at least one selected session.
		boolean setEnabled=sessionPanel.isSessionSelected();	
		editAction.setEnabled(setEnabled);
		deleteAction.setEnabled(setEnabled);
		exportAction.setEnabled(setEnabled);
		moveAction.setEnabled(setEnabled);
		// Merge needs at least two sessions: one selected leaves it disabled, three selected
		// enable it.
		int mergeEnabled =  sessionPanel.getSelectedSessions().size();
						 
		if(mergeEnabled >1){
			mergeAction.setEnabled(true);
		}else mergeAction.setEnabled(false);
		publishMenuBarSessionRefresh();
				
	}
	/**
	 * Only move and merge are disabled here. Edit, delete and export keep their last state, and
	 * the menu bar is then republished with those states.
	 */
	public void setUnselected() {
		
		moveAction.setEnabled(false);
		mergeAction.setEnabled(false);
		publishMenuBarSessionRefresh();
	}
	/**
	 *	SessionAddedListener
	 */
	private class SessionAddedListener implements PropertyChangeListener{

		/**
		 *	Called when a new session is added
		 */
		public void propertyChange(PropertyChangeEvent e)
		{
			// Casts the property's new value to Session and appends it to the table.
			Session s = (Session)e.getNewValue();

			sessionPanel.addSession(s);
		}
	}
	
	/**
	 *	HelpAction
	 *
	 */
	private class HelpAction extends PrsAbstractAction{
		public HelpAction(){
			// The empty name leaves the button showing only its icon; the tooltip text comes from
			// the resource bundle.
			putValue(AbstractAction.NAME,"");
			putValue(AbstractAction.SMALL_ICON,PrsIconFactory.getImageIcon("helpIcon16x16.png"));
			putValue(AbstractAction.SHORT_DESCRIPTION,PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_2"));
		}
		/**
		 *	Called when the help button is pushed
		 */
		public void actionPerformed(ActionEvent e) {
		
			// The help dialog is built from the bundle's help text and title. The reference is not
			// kept.
			new PrsHelpDialog(PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_HELP"),
													PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_HELP_TITLE"));
		}
	}
	/**
	 * ExportAction
	 */

     private class ExportAction extends AbstractAction {


 		public ExportAction()
        {
            putValue(AbstractAction.NAME, PrsResourceBundle.getString("GLOBAL_EXPORT_SESSION"));
            putValue(AbstractAction.SMALL_ICON, exportSessionSmallIcon);
            putValue(AbstractAction.SHORT_DESCRIPTION, PrsResourceBundle.getString("GLOBAL_EXPORT_SESSION"));
            // Control+Shift+O triggers export from the keyboard whenever the action is enabled.
            putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control shift O"));
            // Starts disabled until setSelected sees a selected session.
            setEnabled(false);

        }

        public void actionPerformed(ActionEvent e)
        {
            // The wizard receives the bound class and the current selection; the reference is not
            // kept.
            SessionExportWizard myExport = new SessionExportWizard(prsClass,sessionPanel.getSelectedSessions());

        }
    }

	/**
	 * deleteAction
	 *
	 */
     private class DeleteAction extends AbstractAction {


 		public DeleteAction()
        {
            putValue(AbstractAction.NAME,  PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_DELETE_SESSION"));
            putValue(AbstractAction.SMALL_ICON, deleteSessionSmallIcon);
            putValue(AbstractAction.SHORT_DESCRIPTION, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_DELETE_SESSION"));
            setEnabled(false);
        }
        public void actionPerformed(ActionEvent e)
        {
        	// Button states are recomputed after deleting, because the selection has changed, and
        	// the menu bar is republished.
        	sessionPanel.deleteSelectedSessions();
        	setSelected();

        }
    }
     	/**
     * MergeAction
     *
     */
	private class MergeAction extends AbstractAction
       {
   		public MergeAction()
           {
               putValue(AbstractAction.NAME, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_MERGE"));
               putValue(AbstractAction.SMALL_ICON, mergeSessionSmallIcon);
               putValue(AbstractAction.SHORT_DESCRIPTION, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_MERGE"));
               setEnabled(false);
           }
           public void actionPerformed(ActionEvent e)
           {
        	   String title = PrsResourceBundle.getString("SESSION_MERGE");
        	   String message = PrsResourceBundle.getString("SESSION_MERGE_NO_MERGE");

        	   // The error check runs on the first element of this raw list, so it must not be
        	   // empty. Merge is enabled only when more than one session is selected, which
        	   // guarantees that.
        	   List sessions2=  sessionPanel.getSelectedSessions();
        	   //check for any error that might occur that will prevent merging
        	   int errCode= ((Session)sessions2.get(0)).mergeErrorCheck(sessions2);	

        	   // Code 0 opens the merge wizard on the bound class and the panel. Codes 1 to 4
        	   // append a specific mismatch text to the generic no-merge message, separated by a
        	   // space. Any other code shows a fixed English text.
        	   if (errCode == 0) {
        		   MergeWizard  mergeWiz = new MergeWizard(prsClass,sessionPanel);
        	   }
        	   else {  //display the appropriate error message
        		   if (errCode == 1) {
        			   PrsDefaultDialogs.showErrorDialog(title,message + " " +
        					   PrsResourceBundle.getString("SESSION_MERGE_SESSION_MISMATCH"),true); 
        		   }
        		   else if (errCode == 2) {
        			   PrsDefaultDialogs.showErrorDialog(title, message + " " +
        					   PrsResourceBundle.getString("SESSION_MERGE_SUBJECT_MISMATCH"),true); 
        		   }
        		   else if (errCode == 3) {
        			   PrsDefaultDialogs.showErrorDialog(title, message + " " +
        					   PrsResourceBundle.getString("SESSION_MERGE_QUESTION_MISMATCH"),true); 
        		   }
        		   else if (errCode == 4) {
        			   PrsDefaultDialogs.showErrorDialog(title, message + " " +
        					   PrsResourceBundle.getString("SESSION_MERGE_ANSWERKEY_MISMATCH"),true); 
        		   }
        		   else
        			   PrsDefaultDialogs.showErrorDialog(title, "Can not merge files",true); 
        	   }
           }
       }

		/**
		 * MoveAction
		 *
		 */
        private class MoveAction extends AbstractAction
        {
    		public MoveAction()
            {
                putValue(AbstractAction.NAME, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_1"));
                putValue(AbstractAction.SMALL_ICON, moveSessionSmallIcon);
                putValue(AbstractAction.SHORT_DESCRIPTION, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_1"));
                setEnabled(false);
            }
            public void actionPerformed(ActionEvent e)
            {

            	// Only the first selected session is moved, even when several are selected. The
            	// dialog is given no parent component.
            	MoveSessionDialog sessionMove = new MoveSessionDialog(null,prsClass,sessionPanel.getSelectedSessions().get(0));
            	// The dialog is modal; the list then shows the subject without the moved session.
            	sessionPanel.updateGUI(prsClass);

            }
        }

            /**
			 * editAction
			 *
			 */
    private class EditAction extends AbstractAction{

        public EditAction()
        {
            putValue(AbstractAction.NAME, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_EDIT_SESSION"));
            putValue(AbstractAction.SMALL_ICON, editSessionSmallIcon);
            putValue(AbstractAction.SHORT_DESCRIPTION, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_EDIT_SESSION"));
            // Control+Shift+3 opens the edit view from the keyboard whenever a session is
            // selected.
            putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control shift 3"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
        	// Editing opens the session data view inside the panel instead of a separate dialog.
        	sessionPanel.showSessionDataView();

        }
    }


            /**
             * newAction
             *
             *
             */
    private class NewAction extends AbstractAction{

         /**
          * Unlike the other actions, this one is never disabled: neither setSelected nor
          * setUnselected touches it, so a new session can be started with nothing selected.
          */
         public NewAction(){
            putValue(AbstractAction.NAME, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_NEW_SESSION"));
             putValue(AbstractAction.SMALL_ICON, newSessionSmallIcon);
             putValue(AbstractAction.SHORT_DESCRIPTION, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_NEW_SESSION"));
             putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control shift S"));
         }
 		/**
		 *	Called when the new session button is pushed
		 */
         public void actionPerformed(ActionEvent e) {
        	 //hides the analyze pane
        	 IwLearningManager.getInstance().setVisibleAnalyzeDataFrame(false);
        	 //uses the question source type from the session preferences
        	 IwLearningManager.getInstance().processCollectData(true,UiRepository.getPreferences().getSessionPrefs().getQuestionSourceType());
 		}

     }

}
