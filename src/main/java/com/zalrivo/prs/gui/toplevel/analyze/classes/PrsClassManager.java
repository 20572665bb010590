/*
 * Manages the class pane: it builds a PrsClassList, lets that list's popup use its public actions,
 * and drives a PrsSubjectManager view for whichever class is selected. Toolbar and menubar state
 * is sent on the EventBus under a menubar topic and a toolbar topic, with edit, delete and help
 * enabled only when a class is selected. After each selection settles, the selection listener
 * reloads the previously selected class from the db4o container, activates the new one deeply and
 * hands it to the subject view. Further actions create, edit, delete, import, export and show
 * help. Removal from the list follows a successful repository delete.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.db4o.ObjectContainer;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.event.ButtonEventInfo;
import com.zalrivo.prs.gui.event.ButtonType;
import com.zalrivo.prs.gui.event.DefaultButtonEvent;
import com.zalrivo.prs.gui.event.DeleteButtonEvent;
import com.zalrivo.prs.gui.event.EditButtonEvent;
import com.zalrivo.prs.gui.event.ExportEvent;
import com.zalrivo.prs.gui.event.HelpEvent;
import com.zalrivo.prs.gui.event.ImportEvent;
import com.zalrivo.prs.gui.event.NewButtonEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.OutlookButtonInfo;
import com.zalrivo.prs.gui.toplevel.analyze.classes.roster.ImportRosterWizard;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.PrsSubjectManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.wizard.NewClassWizardManager;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.RosterExportWizard;
import com.zalrivo.prs.gui.util.PrsShortcutInterface;
import com.zalrivo.prs.gui.util.SwingThreader;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.RepositoryException;
import com.zalrivo.prs.utilities.StopWatch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.EventBus;

/**
 * PrsClassManager owns/manages the PrsSubjectManager and
 * corresponds to the content pane of Outlook Bar "Classes".
 */

public class PrsClassManager implements PrsShortcutInterface {

	/**
	 * Static frame passed to SwingThreader when the wait cursor is switched on and off during a
	 * class switch.
	 */
	public final static JFrame TOP_FRAME = new JFrame();
	private final static String TITLE = PrsResourceBundle.getString("GLOBAL_CLASSES");
	
	private ImageIcon newClassSmallIcon = PrsIconFactory.getImageIcon("addgroup_16x16.png");
	private ImageIcon largeIcon = PrsIconFactory.getImageIcon("group_24x24.png");
	private final JPanel classWrapperPanel = new JPanel(new BorderLayout());
	private PrsSubjectManager prsSubjectManager;
	private PrsClassList prsClassJList;
	private Component prsClassListPanel;

	//-- Keep track of the last selected class
	private PrsClass prsClass;

	/**
	 * Order matters: the list panel reads the action fields, and the selection listener is
	 * attached only after the subject manager exists, so the first selection can update it.
	 */
	public PrsClassManager(final List<PrsClass> classList) {
		// The action fields below are field initializers, so they are already set when this runs.
		fireDefaultToolbarButtonEvent();
		
		prsClassJList = new PrsClassList();
		prsClassListPanel = prsClassJList.getPrsClassListPanel(this, classList);
		
		prsClassJList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// A click re-publishes the toolbar and menubar state, with edit, delete and help
				// enabled only if a class is selected.
				boolean b = (getSelectedPrsClass() != null);
				fireToolbarAndMenubarEvents(b);
			}
		});
		initManagers();
		classWrapperPanel.add(prsSubjectManager.getView());
		classWrapperPanel.revalidate();

		//-- Always handle selections last.
		prsClassJList.addSelectionListener(new PrsClassSelectionListener());
		// On an empty list nothing is selected and the subject view is left as it was built.
		prsClassJList.selectFirstClass();
	}

	/**
	 * Creates the subject manager only once.
	 */
	private void initManagers() {
		if (prsSubjectManager == null) {
			prsSubjectManager = new PrsSubjectManager();
		}
	}
	
	public void replacePrsClassList(List<PrsClass> classList) {
		prsClassJList.replacePrsClassList(classList);
	}
	
	public PrsSubjectManager getPrsSubjectManager() {
		return prsSubjectManager;
	}

	/**
	 * b switches edit, delete and help on or off; new, import and export are refreshed without
	 * that flag.
	 */
	private void fireToolbarAndMenubarEvents(final boolean b) {
		fireRefreshNewButtonEvent();
		fireRefreshEditButtonEvent(b);
		fireRefreshDeleteButtonEvent(b);
		fireRefreshImportActionEvent();
		fireRefreshExportRosterActionEvent();
		fireRefreshHelpActionEvent(b);
	}
	
	/**
	 * Publishes each of the six actions once, all under the "DefaultPrsClassButton" tag.
	 */
	private void fireDefaultToolbarButtonEvent() {
		EventBus.publish(new DefaultButtonEvent(this, NEW_CLASS_ACTION, "DefaultPrsClassButton"));
		EventBus.publish(new DefaultButtonEvent(this, EDIT_CLASS_ACTION, "DefaultPrsClassButton"));
		EventBus.publish(new DefaultButtonEvent(this, DELETE_CLASS_ACTION, "DefaultPrsClassButton"));
		EventBus.publish(new DefaultButtonEvent(this, IMPORT_CLASS_ACTION, "DefaultPrsClassButton"));
		EventBus.publish(new DefaultButtonEvent(this, EXPORT_CLASS_ACTION, "DefaultPrsClassButton"));
		EventBus.publish(new DefaultButtonEvent(this, HELP_CLASS_ACTION, "DefaultPrsClassButton"));
	}

	public OutlookButtonInfo getOutlookButtonInfo() {
		//-- Return the populated OutlookButtonInfo object,
		//-- defaulted to 0 sequence
		return new OutlookButtonInfo(0, TITLE, newClassSmallIcon, largeIcon, prsClassListPanel, 0);
	}

	/**
	 * With no classes, a new NoClassesPanel is returned on every call.
	 */
	public Component getClassComponent() {
		return prsClassJList.getClassListSize() > 0 ? classWrapperPanel : new NoClassesPanel();
	}

	public static String getTitle() {
		return TITLE;
	}

	/**
	 * Public so PrsClassList can bind its popup items to them. The refresh methods below build
	 * separate action instances for the toolbar and menubar.
	 */
	public final ButtonEventInfo NEW_CLASS_ACTION = new ButtonEventInfo(new NewClassAction(), ButtonType.NEW);
	public final ButtonEventInfo EDIT_CLASS_ACTION = new ButtonEventInfo(new EditClassAction(), ButtonType.EDIT);
	public final ButtonEventInfo DELETE_CLASS_ACTION = new ButtonEventInfo(new DeleteClassAction(), ButtonType.DELETE);
	public final ButtonEventInfo IMPORT_CLASS_ACTION = new ButtonEventInfo(new ImportRosterAction(), ButtonType.IMPORT);
	public final ButtonEventInfo EXPORT_CLASS_ACTION = new ButtonEventInfo(new ExportRosterAction(), ButtonType.EXPORT);
	public final ButtonEventInfo HELP_CLASS_ACTION = new ButtonEventInfo(new HelpAction(), ButtonType.HELP);

	/**
	 * Times the subject view update and prints the elapsed time.
	 */
	private void updateGUI(PrsClass pc) {
		StopWatch stopwatch = new StopWatch();
		stopwatch.start();
		if (prsSubjectManager != null) {
			prsSubjectManager.updateGUI(pc);
		}
		stopwatch.printSnapshot("Time to switch classes");
	}

	//-- BEGIN - HANDLE - PrsToolbar and PrsMenuBar events...
	private void fireRefreshNewButtonEvent() {
		// A fresh action per refresh, published once for the menubar topic and once for the
		// toolbar topic.
		NewClassAction nca = new NewClassAction();
		ButtonEventInfo bei = new ButtonEventInfo(nca, ButtonType.NEW);
		EventBus.publish(new NewButtonEvent(this, bei, "PRSCLASS_MENUBAR_CLASS_REFRESH"));
		EventBus.publish(new NewButtonEvent(this, bei, "PRSCLASS_TOOLBAR_REFRESH"));
	}
	
	private void fireRefreshEditButtonEvent(boolean b) {
		EditClassAction eca = new EditClassAction();
		eca.setEnabled(b);
		ButtonEventInfo bei = new ButtonEventInfo(eca, ButtonType.EDIT);
		EventBus.publish(new EditButtonEvent(this, bei, "PRSCLASS_MENUBAR_CLASS_REFRESH"));
		EventBus.publish(new EditButtonEvent(this, bei, "PRSCLASS_TOOLBAR_REFRESH"));
	}
	
	private void fireRefreshDeleteButtonEvent(boolean b) {
		DeleteClassAction dca = new DeleteClassAction();
		dca.setEnabled(b);
		ButtonEventInfo bei = new ButtonEventInfo(dca, ButtonType.DELETE);
		EventBus.publish(new DeleteButtonEvent(this, bei, "PRSCLASS_MENUBAR_CLASS_REFRESH"));
		EventBus.publish(new DeleteButtonEvent(this, bei, "PRSCLASS_TOOLBAR_REFRESH"));
	}
	
	/**
	 * These events carry no ButtonEventInfo, only the source and topic.
	 */
	private void fireRefreshImportActionEvent() {
		EventBus.publish(new ImportEvent(this, null, "PRSCLASS_MENUBAR_CLASS_REFRESH"));
		EventBus.publish(new ImportEvent(this, null, "PRSCLASS_TOOLBAR_REFRESH"));
	}
	
	private void fireRefreshExportRosterActionEvent() {
		EventBus.publish(new ExportEvent(this, null, "PRSCLASS_MENUBAR_CLASS_REFRESH"));
		EventBus.publish(new ExportEvent(this, null, "PRSCLASS_TOOLBAR_REFRESH"));
	}
	
	private void fireRefreshHelpActionEvent(boolean b) {
		HelpAction ha = new HelpAction();
		ha.setEnabled(b);
		EventBus.publish(new HelpEvent(this, null, "PRSCLASS_MENUBAR_CLASS_REFRESH"));
		EventBus.publish(new HelpEvent(this, null, "PRSCLASS_TOOLBAR_REFRESH"));
	}
	
	//-- END - HANDLE - PrsToolbar and PrsMenuBar events...
	
	public void addPrsClass(PrsClass pc) {
		prsClassJList.addClass(pc);
	}

	public PrsClass getSelectedPrsClass() {
		return prsClassJList.getSelectedPrsClass();
	}

	/**
	 * Builds a class named from the resource bundle with NORMAL system type and all three clicker
	 * types on, then saves it. Any exception is printed and swallowed: the result is null if
	 * failure came before construction, otherwise the object, whether or not the save worked.
	 */
	public static PrsClass createDefaultClass() {
		PrsClass defaultClass = null;
		try {
			String className = PrsResourceBundle.getString("PRS_CLASS_DEFAULT_CLASS");
			defaultClass = new PrsClass(null, className);
			defaultClass.setSystemType(SystemType.NORMAL);
			defaultClass.setBroadcastName(className);
			defaultClass.setIrClickerType(true);
			defaultClass.setCricketClickerType(true);
			defaultClass.setPrsRfClickerType(true);
			PrsClassRepository.save(defaultClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultClass;
	}

	/**
	 * Expects a current selection, since equals is called on it; a class that is already selected
	 * is not selected again, which avoids a duplicate selection event.
	 */
	public void selectClass(PrsClass pc) {
		if(!getSelectedPrsClass().equals(pc)) {
			prsClassJList.selectPrsClass(pc);
		}
	}

	//-- BEGIN - PrsClassSelectionListener
	// ListSelectionListener that is attached to the Class List 
	private class PrsClassSelectionListener implements ListSelectionListener {
		/**
		 * Runs on the event thread for every selection change of the class list.
		 */
		public void valueChanged(ListSelectionEvent lse) {
			//-- Get a reference to the db4o-managed database
			ObjectContainer db4oDb = DB.getDBinstance();

			// Intermediate events while the user is still dragging are ignored; only the final
			// selection is handled.
			if (!lse.getValueIsAdjusting()) {		
				//-- Refresh the previously selected class
				if(prsClass != null) {
					 // Deactivating and then reactivating at depth 1 reloads the previous class's
					 // direct fields from the database, discarding unsaved in-memory changes.
					 db4oDb.deactivate(prsClass, 1);
					 db4oDb.activate(prsClass, 1);
				}

				final PrsClass selectedClass = getSelectedPrsClass();

				// A cleared selection keeps the last class remembered, so it is refreshed on the
				// next change.
				if(selectedClass != null) {
					prsClass = selectedClass;
				}
				if(selectedClass != null) {
					// Wait cursor for the activation, which loads the object graph up to 25 levels
					// deep.
					SwingThreader threader = new SwingThreader(TOP_FRAME);
					threader.setWaitCursor(true);
					try {
						fireToolbarAndMenubarEvents(true);
						//-- Activate the selected class
						db4oDb.activate(selectedClass, 25);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println("INFO: PrsClassManager.PrsClassSelectionListener.selectedClass: " + selectedClass);
					// Runs even if activation threw, since the exception is only printed.
					updateGUI(selectedClass);
					threader.setWaitCursor(false);
				} else {
					// No selection: edit, delete and help are published as disabled.
					fireToolbarAndMenubarEvents(false);
				}
			}
		}
	}
	//-- END - PrsClassSelectionListener

	private class NewClassAction extends PrsAbstractAction {

		/**
		 * Accelerator Ctrl+Shift+C.
		 */
		public NewClassAction() {
			setI18nText("PRS_CLASS_MANAGER_NEW_CLASS");
			setIcon("addgroup_16x16.png");
			setToolTip(PrsResourceBundle.getString("PRS_CLASS_MANAGER_NEW_CLASS"));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, 
					InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		}

		public void actionPerformed(ActionEvent ae) {
			// The wizard manager's constructor drives the whole creation.
			new NewClassWizardManager();
		}
	}

	private class EditClassAction extends PrsAbstractAction {

		public EditClassAction() {
			setI18nText("PRS_CLASS_MANAGER_EDIT_CLASS");
			setIcon("editgroup_16x16.png");
			setToolTip(PrsResourceBundle.getString("PRS_CLASS_MANAGER_EDIT_CLASS"));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_1,
					InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		}

		/**
		 * After the EditPrsClassManager constructor returns, the subject view and list are
		 * refreshed so edits such as a new name show up.
		 */
		public void actionPerformed(ActionEvent ae) {
			final PrsClass pc = getSelectedPrsClass();
			if (pc != null) {
				new EditPrsClassManager(pc);
				prsSubjectManager.updateGUI(pc);
				prsClassJList.repaint();
			}
		}
	}

	private class DeleteClassAction extends PrsAbstractAction {

		public DeleteClassAction() {
			setI18nText("PRS_CLASS_MANAGER_DELETE_CLASS");
			setIcon("deletegroup_16x16.png");
			setToolTip(PrsResourceBundle.getString("PRS_CLASS_MANAGER_DELETE_CLASS"));
		}

		public void actionPerformed(ActionEvent ae) {
			// The last remaining class cannot be deleted: with one class (or none) an info dialog
			// is shown instead.
			if (prsClassJList.getClassListSize() > 1) {
				int i = 0;
				PrsClass selectedClass = getSelectedPrsClass();
				// Deletes only when the confirm dialog returns OK_OPTION, which equals YES_OPTION.
				if ((i = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("PRS_CLASS_MANAGER_DELETE_CLASS") + ": "
						+ selectedClass.getName(), PrsResourceBundle.getString("DB_DELETE_INITIAL") + " "
						+ PrsResourceBundle.getString("GLOBAL_CLASS") + "?\n" + PrsResourceBundle.getString("DB_DELETE_2"),
						JOptionPane.YES_NO_OPTION, true)) == JOptionPane.OK_OPTION) {

					deleteSelectedPrsClass(selectedClass);
				}
			} else {
				PrsDefaultDialogs.showInfoDialog(PrsResourceBundle.getString("PRS_CLASS_MANAGER_DELETE_CLASS"),
												 PrsResourceBundle.getString("DELETE_ONE_CLASS_WARN"), true);
			}
		}

		/**
		 * Shared students are removed from the roster before the class is deleted. The list entry
		 * is removed only if the repository delete does not throw.
		 */
		private void deleteSelectedPrsClass(PrsClass selectedClass) {
	
			if (selectedClass != null) {
				final Roster roster = selectedClass.getRoster();

				//-- BEGIN - clear all the shared students from this roster.
				if(roster != null) {
					PrsClassRepository.removeSharedStudentsFromRoster(roster);
				}
				//-- END - clear all the shared students...
				
				try {
					PrsClassRepository.deletePrsClass(selectedClass);
					prsClassJList.removeSelectedPrsClass();
				} catch (RepositoryException e) {
					System.out.println("Level.SEVERE" + 
							", Failed to delete class " + selectedClass.getName());
					e.printStackTrace();
				}
			}
		}
	}

	private class ImportRosterAction extends PrsAbstractAction {

		public ImportRosterAction() {
			setI18nText("GLOBAL_IMPORT_ROSTER");
			setIcon("import_16x16.png");
			setI18nToolTip("GLOBAL_IMPORT_ROSTER");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R,
					InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		}
		
		/**
		 * Does nothing when no class is selected; otherwise the wizard gets a new JFrame as its
		 * parent.
		 */
		public void actionPerformed(ActionEvent ae) {
			final PrsClass selectedPrsClass = getSelectedPrsClass();
			if(selectedPrsClass != null) {
				new ImportRosterWizard(new JFrame(), 0, selectedPrsClass);
			}
		}
	}

	private class ExportRosterAction extends PrsAbstractAction {

		public ExportRosterAction() {
			setI18nText("GLOBAL_EXPORT_ROSTER");
			setIcon("export_16x16.png");
			setI18nToolTip("GLOBAL_EXPORT_ROSTER");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_B, 
					InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		}
		
		public void actionPerformed(ActionEvent ae) {
			final PrsClass selectedPrsClass = getSelectedPrsClass();
			if(selectedPrsClass != null) {
				new RosterExportWizard(selectedPrsClass);
			}
		}
	}

	private class HelpAction extends PrsAbstractAction {

		public HelpAction() {
			// An empty name makes the action show only its icon.
			putValue(Action.NAME, "");
			putValue(Action.SMALL_ICON, PrsIconFactory.getImageIcon("helpIcon16x16.png"));
			putValue(Action.SHORT_DESCRIPTION,PrsResourceBundle.getString("GLOBAL_CLASS_HELP"));
		}
		
		public void actionPerformed(ActionEvent ae) {
			// Opens the help dialog with the class manager help text and title from the resource
			// bundle.
			new PrsHelpDialog(PrsResourceBundle.getString("PRS_CLASS_MANAGER_HELP"),
							  PrsResourceBundle.getString("PRS_CLASS_MANAGER_HELP_TITLE"));
		}

	}
}
