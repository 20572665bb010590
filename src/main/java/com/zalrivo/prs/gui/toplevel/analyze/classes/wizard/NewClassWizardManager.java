/*
 * Owns the data behind the new class wizard: a fresh class object, a roster editor bound to that
 * class's roster, and the room, instructor and building lists read from the repository.
 * Constructing it creates and shows the wizard and passes this manager to it. The finish action
 * saves the class, publishes an ADD_NEW_CLASS event and closes the wizard. The cancel action only
 * closes it, so nothing is saved.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.wizard;

import com.zalrivo.prs.domain.Building;
import com.zalrivo.prs.domain.Instructor;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Room;
import com.zalrivo.prs.gui.actions.CancelAction;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.event.AddEvent;
import com.zalrivo.prs.gui.toplevel.analyze.classes.roster.StudentRosterPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.roster.StudentRosterPanelManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.bushe.swing.event.EventBus;

public class NewClassWizardManager {
	private static final Logger LOGGER = PrsLogger.getPrsLog(NewClassWizardManager.class);

	private NewClassWizard newClassWizard;
	/**
	 * Declared before the roster manager because that field's initializer reads this class's
	 * roster; reversing the order would fail with a NullPointerException.
	 */
	private PrsClass prsClass = new PrsClass(false);
	private StudentRosterPanelManager studentRosterPanelManager = new StudentRosterPanelManager(prsClass.getRoster(), true);
	

	public NewClassWizardManager() {
		// Show the new class wizard.
		newClassWizard = new NewClassWizard(this);
		newClassWizard.setVisible(true);
	}
	
	private void disposeNewClassWizard() {
		newClassWizard.dispose();
	}

	public StudentRosterPanel getStudentRosterPanel() {
		return this.studentRosterPanelManager.getStudentRosterPanel();
	}
	
	public List<Room> getAllRoomList() {
		return PrsClassRepository.getAllRoomList();
	}
	
	public List<Instructor> getAllInstructorList() {
		return PrsClassRepository.getAllInstructorList();
	}
	
	public List<Building> getAllBuildingList() {
		return PrsClassRepository.getAllBuildingList();
	}
	
	/**
	 * Each call creates a separate action that starts disabled, so enabling one instance does not
	 * affect any other.
	 */
	public AbstractAction getFinishAction() {
		return new FinishAction();
	}
	
	public AbstractAction getCancelAction() {
		return new CancelWizardAction();
	}
	
    public PrsClass getPrsClass() {
        return prsClass;
    }

	private class CancelWizardAction extends CancelAction {			
		public CancelWizardAction() {
			super(true);
		}		
		
		@Override
		public void actionPerformed(ActionEvent ae) {
			try {
				// Only closes the wizard; nothing is saved or published.
				disposeNewClassWizard();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Failed ", e);
			}
		}
		
	}

	
	private class FinishAction extends PrsAbstractAction {
		public FinishAction() {
			putValue(Action.NAME, PrsResourceBundle
					.getString("ANSWER_KEY_WIZARD_MANAGER_1"));
			setEnabled(false);
		}
		/**
		 * The new class is announced only if the save did not throw. A failure is logged and shown,
		 * and the wizard then stays open.
		 */
		public void actionPerformed(ActionEvent ae) {
			try {
				// save newly created class
				PrsClassRepository.save(prsClass);
				
				// finally announce the new class
				EventBus.publish(new AddEvent(this, 
						prsClass, "ADD_NEW_CLASS"));
				
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Failed ", e);
				// Shows the exception's text in an error box with no parent window and no title;
				// the return skips the dispose below.
				JOptionPane.showMessageDialog(null, e.toString(), null, JOptionPane.ERROR_MESSAGE);
				return;
			}
			disposeNewClassWizard();
		}
	}

}
