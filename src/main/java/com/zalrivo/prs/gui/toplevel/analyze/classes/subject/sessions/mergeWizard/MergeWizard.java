/*
 * Runs a modal two-page wizard that combines the sessions currently selected in a session panel
 * into one new session of the same class. The first page collects a name and the second chooses
 * between merging and appending. Each page re-evaluates the shared wizard buttons and makes Finish
 * the Enter-key default. Finish builds the new session from the first selected session's type,
 * roster and subject, and makes its name unique within the class. It then recomputes marks and
 * percent correct and adds the session to both the class and the panel before closing the dialog.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.mergeWizard;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.MarkDataView;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.SessionPanel;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

public class MergeWizard extends WizardDialog {
	/**
	 * Read once from the panel before the pages are built, because SessionNamePage's field
	 * initializer reads it; Finish uses element 0 as the template for type, roster and subject.
	 */
	private List<Session> sessions;
	private SessionNamePage sessionNamePage;
	private MergeOptionPage mergeOptionPage;
	private HashMap<String, JButton> buttonMap;
	private int dialogWidth = 650;
	private int dialogHeight = 600;

	private SessionPanel sessionPanel;
	private PrsClass prsClass;

	public MergeWizard(PrsClass prsClass, SessionPanel sessionPanel) {
		super(IwLearningManager.getAnalyzeMainFrame(), PrsResourceBundle
				.getString("MERGE_SESSION_WIZARD"), true); // Set modal
		this.prsClass = prsClass;
		this.sessionPanel = sessionPanel;
		this.sessions = sessionPanel.getSelectedSessions(); 
		WizardStyle.setStyle(0);
		setDefaultGraphic(PrsIconFactory.getImageIcon(
				"InterWrite_logo_32x32.png").getImage());

		// Closing from the window frame disposes the dialog rather than only hiding it.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				dispose();
			}
		});

		PageList pages = new PageList();
		ImageIcon icon = PrsIconFactory
				.getImageIcon("table_32x32.png");
		sessionNamePage = new SessionNamePage(PrsResourceBundle
				.getString("GLOBAL_SESSION_NAME"), "", icon);

		mergeOptionPage = new MergeOptionPage(PrsResourceBundle
				.getString("MERGE_SESSION_WIZARD_2"), "", icon);

		pages.append(sessionNamePage);
		pages.append(mergeOptionPage);
		setPageList(pages);

		// The Finish action starts disabled; the pages' setupWizardButtons calls decide when it
		// becomes usable.
		this.setFinishAction(new FinishAction());
		this.setSize(dialogWidth, dialogHeight);
		this.setResizable(true);
		JideSwingUtilities.globalCenterWindow(this);
		// Because the dialog is modal, this call blocks until the dialog is disposed, so the
		// constructor returns only after the wizard has finished or been closed.
		this.setVisible(true);
	}

	public JComponent createBannerPanel() {
		return new PrsDefaultBanner("", "");
	}

	/**
	 * Built lazily on the first call and then cached, keyed by component name, so buttons added to
	 * the button panel afterwards are not found.
	 */
	private HashMap<String, JButton> getButtonMap() {
		if (buttonMap == null) {
			buttonMap = new HashMap<String, JButton>();

			ArrayList<JButton> list = new ArrayList<JButton>();
			for (JButton button : GuiUtils.findAllJButtons(getButtonPanel(),
					list)) {
				buttonMap.put(button.getName(), button);
			}
		}
		return buttonMap;
	}

	/**
	 * Walks up from the given container to the nearest JRootPane and makes the button named FINISH
	 * its default, so pressing Enter triggers Finish; if no ancestor is a root pane, nothing
	 * changes.
	 */
	private void setFinishButtonAsDefaultButton(Container container) {
		Container parent = container;
		while (parent != null) {
			if (parent instanceof JRootPane) {
				JButton button = getButtonMap().get("FINISH");
				((JRootPane) parent).setDefaultButton(button);
				break;
			}
			parent = parent.getParent();
		}
	}

	/**
	 * Returns moduleName if no existing session name in the class contains it as a substring,
	 * otherwise moduleName plus the first number from 2 upward that no name contains; each clash
	 * restarts the scan over all sessions. Containment rather than equality means a session named
	 * Math Quiz also blocks Quiz. Example: with sessions Quiz and Quiz2, Quiz clashes and becomes
	 * Quiz2, which clashes and becomes Quiz3, which passes.
	 */
	private String getUniqueSessionName(String moduleName, PrsClass prsClass) {
		int instance = 1;
		boolean okToAdd = false;
		StringBuffer description = new StringBuffer(20);
		description.append(moduleName);
		// make sure description is unique
		while (okToAdd == false) {
			okToAdd = true;

			Iterator<Session> itSession = prsClass.getSessions().iterator();

			while (okToAdd && itSession.hasNext()) {
				Session session = itSession.next();

				if (session.getSessionName().indexOf(description.toString()) >= 0) {
					okToAdd = false;
					instance++;
					description = new StringBuffer(20); // reallocate new 
					description.append(moduleName);
					description.append(instance);
				}
			}
		}
		return description.toString();
	}

	public class SessionNamePage extends AbstractWizardPage {
		private SessionName sessionName = new SessionName(sessions);

		private PrsDefaultWizardContentPane contentPane = new PrsDefaultWizardContentPane(
				sessionName, PrsResourceBundle.getString("MERGE_SESSION_HELP_1"),
				dialogWidth, dialogHeight);

		public SessionNamePage(String title, String description, ImageIcon icon) {
			super(title, description, icon);
		}

		public JComponent createWizardContent() {
			sessionName.setBorder(this.getContentThinBorder());

			// Every typed key re-runs setupWizardButtons, so the Next button follows the name
			// field's error state while the user types.
			sessionName.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent ke) {
					setupWizardButtons();
				}
			});

			return this.contentPane;
		}

		public void setupWizardButtons() {
			updateNextButton(sessionName.hasErrors());
			this.fireButtonEvent(3300, "BACK");
			this.fireButtonEvent(3300, "FINISH");			
			setFinishButtonAsDefaultButton(MergeWizard.this.getContentPane());
		}

		private void updateNextButton(boolean hasErrors) {
			if (hasErrors) {
				this.fireButtonEvent(3302, "NEXT");
			} else {
				this.fireButtonEvent(3301, "NEXT");
			}
		}

		public String getSessionName() {
			return this.sessionName.getSessionName();
		}
	}

	public class MergeOptionPage extends AbstractWizardPage {
		private MergeAppendOption mergeOption = new MergeAppendOption();

		private PrsDefaultWizardContentPane contentPane = new PrsDefaultWizardContentPane(
				mergeOption, PrsResourceBundle.getString("MERGE_SESSION_HELP_2"),
				dialogWidth, dialogHeight);

		public MergeOptionPage(String title, String description, ImageIcon icon) {
			super(title, description, icon);
		}


		public JComponent createWizardContent() {
			mergeOption.setBorder(this.getContentThinBorder());

			return this.contentPane;
		}

		public void setupWizardButtons() {
			this.fireButtonEvent(3301, "BACK");
			this.fireButtonEvent(3300, "NEXT");
			this.fireButtonEvent(3301, "FINISH");
			
			setFinishButtonAsDefaultButton(MergeWizard.this.getContentPane());
		}

		public boolean isMergeOption() {
			return this.mergeOption.isMergeOption();
		}
	}


	/**
	 * Runs when Finish is pressed; any exception while building or saving is printed, and the
	 * dialog is disposed whether or not the steps succeeded.
	 */
	private class FinishAction extends PrsAbstractAction {
		public FinishAction() {
			putValue(Action.NAME, "Finish");
			setEnabled(false);
		}
		public void actionPerformed(ActionEvent ae) {
			try {
				Session firstSession = sessions.get(0);
				String sessionName = sessionNamePage.getSessionName();
				// ensure sessionName is unique 
				sessionName = getUniqueSessionName(sessionName, prsClass);
				// Type and roster come from the first selected session only; the other sessions
				// contribute only through mergeSession or appendSession.
				Session session = new Session(firstSession.getSessionType(),
						sessionName, firstSession.getRoster());
				session.setSubject(firstSession.getSubject());
				
				// based on the users option- either merge or append
				if (mergeOptionPage.isMergeOption())
					session.mergeSession(sessions);
				else
					session.appendSession(sessions);
					
				// update the marks of the new session
				MarkDataView.updateSessionMarks (session);			
				session.calculateSessionPercentCorrect();

				
				// save merged session 
				prsClass.addSession(session.getSubject(), session);
				
				//	broadcase to SessionPanel so that the panel will be updated with
				//	merged session data in the Table
				sessionPanel.addSession(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try, so the wizard also closes after an exception.
			dispose();
		}
	}

}
