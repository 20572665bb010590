/*
 * Runs a two-page dialog that gathers the settings of a session export and then writes the file.
 * The first page is SessionExportTypePanel; the second holds the directory chooser above the list
 * of session names. Finish checks the file name, builds an ExportOptions from both panels and
 * passes it to exportSessionData, which picks the writer by target. That static method can also be
 * called with options built elsewhere.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.SessionExportType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.ForceString;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.gradebook.BlackboardExportGradebook;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.gradebook.RawDataExportGradebook;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Wizard for exporting sessions: the target and its options, then the file. */
public class SessionExportWizard extends WizardDialog {

	private static final Logger LOGGER = PrsLogger.getPrsLog(SessionExportWizard.class);
	private static final String TITLE = PrsResourceBundle.getString("GLOBAL_EXPORT_SESSION");
	private static final String EXPORT = PrsResourceBundle.getString("GRADEBOOK_EXPORTER_PRS_GRADEBOOK_EXPORT");
	/**
	 * Not final, and shared with Page, which gives each page's content pane the same size.
	 */
	private static int dialogWidth = 630;
	private static int dialogHeight = 450;

	private final PrsClass prsClass;
	private final List<Session> sessions;
	private final SessionExportTypePanel typePanel = new SessionExportTypePanel();
	private final SessionDirectorySelectionPanel dirPanel = new SessionDirectorySelectionPanel();
	private final SessionExportPanel sessionsPanel = new SessionExportPanel();

	/** Builds and shows the wizard for the sessions of the class. */
	public SessionExportWizard(PrsClass prsClass, List<Session> sessions) {
		super(new JFrame(), TITLE);
		this.prsClass = prsClass;
		this.sessions = sessions;
		WizardStyle.setStyle(0);

		// Names follow the order of the sessions list, so row i of the list on the file page is
		// sessions.get(i); an empty list gives an empty array.
		String[] names = new String[sessions.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = sessions.get(i).getSessionName();
		}
		typePanel.setAvailableList(sessionsPanel, names);
		// Only a single session suggests a file name, which is its session name passed through
		// GuiUtils.stripAsFileName; with several sessions the user supplies the file name.
		if (sessions.size() == 1) {
			dirPanel.setDefaultFileName(GuiUtils.stripAsFileName(names[0]));
		}
		JPanel filePanel = new JPanel(new BorderLayout(5, 5));
		filePanel.add(dirPanel, BorderLayout.NORTH);
		filePanel.add(sessionsPanel, BorderLayout.CENTER);

		ImageIcon icon = PrsIconFactory.getImageIcon("InterWrite_logo_32x32.png");
		PageList list = new PageList();
		// The last argument marks the first page, and it decides the button codes that Page sends.
		list.append(new Page(PrsResourceBundle.getString("SESSION_EXPORT_WIZARD_1"), icon, typePanel, true));
		list.append(new Page(PrsResourceBundle.getString("SESSION_EXPORT_WIZARD_2"), icon, filePanel, false));
		setPageList(list);

		setFinishAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_EXPORT")) {
			public void actionPerformed(ActionEvent ae) {
				finishAction();
			}
		});
		setCancelAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_CANCEL")) {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		});
		setSize(dialogWidth, dialogHeight);
		setResizable(false);
		JideSwingUtilities.globalCenterWindow(this);
		setVisible(true);
	}

	@Override
	public JComponent createBannerPanel() {
		return new PrsDefaultBanner("", "");
	}

	/**
	 * A blank file name is refused; an existing file is replaced only after a yes.
	 */
	private void finishAction() {
		// The directory panel returns the full path; a path that ends in the separator means a
		// directory was chosen with no file name after it.
		String file = dirPanel.getExportDirectory();
		if (file.endsWith(File.separator)) {
			PrsDefaultDialogs.showErrorDialog(TITLE, PrsResourceBundle.getString("FILE_NAME_BLANK"), true);
			return;
		}
		// The question is asked only when the file already exists; any answer but yes, including
		// closing the dialog, leaves the wizard open.
		if (new File(file).exists() && PrsDefaultDialogs.showConfirmDialog(TITLE,
				PrsResourceBundle.getString("SESSION_EXPORT_WIZARD_3"), JOptionPane.YES_NO_OPTION, true) != JOptionPane.YES_OPTION) {
			return;
		}
		// The wizard is disposed before writing, so the export's own success or error messages
		// appear without it; the panel fields are still read after dispose.
		dispose();
		exportSessionData(typePanel.getExportType(), sessions, getOptions(file));
	}

	private ExportOptions getOptions(String file) {
		ExportOptions options = new ExportOptions();
		options.setPrsClass(prsClass);
		options.setExportFileWriter(file);
		options.setFileFormat(typePanel.getFileFormat());
		options.setParseByType(typePanel.getParseByType());
		options.setUseExportHeader(typePanel.isUseExportHeader());
		options.setIdUsage(typePanel.getIdUsage());
		// Both ID fields get this one object. The silent flag is left false, so the shared writer
		// reports success.
		ForceString force = new ForceString(typePanel.isForceUpper(), typePanel.isForceLower());
		options.setForceStudentId(force);
		options.setForceNetId(force);
		options.setGradeItemName(typePanel.getGradeItemName());
		options.setGradeType(typePanel.getGradeType());
		return options;
	}

	/**
	 * Writes the sessions to options' file in the given target's format. Blackboard and Raw Data use
	 * their gradebook writers, which report to the user themselves; the other targets share
	 * SessionExportWriter. A silent export shows no message on success.
	 */
	public static void exportSessionData(SessionExportType type, List<Session> sessions, ExportOptions options) {
		// Whatever type and sessions options held are overwritten here, so callers need not set
		// them.
		options.setExportType(type);
		options.setSessionList(sessions);
		// Both Blackboard targets go to BlackboardExportGradebook; options carries which of the
		// two was chosen.
		if (type == SessionExportType.BLACKBOARD || type == SessionExportType.BLACKBOARD8) {
			new BlackboardExportGradebook(options);
		} else if (type == SessionExportType.RAWDATA) {
			new RawDataExportGradebook(options);
		} else {
			try {
				// Any exception from the writer, I/O or otherwise, is logged with the file name
				// and its message is shown; nothing is rethrown to the caller.
				new SessionExportWriter(options).export();
				if (!options.isSilentExport()) {
					PrsDefaultDialogs.showInfoDialog(EXPORT,
							PrsResourceBundle.getString("SESSION_EXPORTER_SESSION_FILE_EXPORTED") + options.getExportFileName(), true);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Failed to export " + options.getExportFileName(), e);
				PrsDefaultDialogs.showErrorDialog(EXPORT, e.getMessage(), true);
			}
		}
	}

	/** One page holding one panel; the first page leads on, the last one finishes. */
	private static class Page extends AbstractWizardPage {
		private final PrsDefaultWizardContentPane contentPane;
		private final boolean first;

		Page(String title, ImageIcon icon, JComponent panel, boolean first) {
			super(title, "", icon);
			this.first = first;
			// Each page wraps its panel with the shared help text at the dialog's fixed size.
			contentPane = new PrsDefaultWizardContentPane(panel,
					PrsResourceBundle.getString("SESSION_EXPORT_WIZARD_HELP"), dialogWidth, dialogHeight);
		}

		public JComponent createWizardContent() {
			return contentPane;
		}

		public void setupWizardButtons() {
			// The first page sends one code for NEXT and the other code for BACK and FINISH; the
			// last page sends them the other way round.
			fireButtonEvent(first ? 3301 : 3302, "NEXT");
			fireButtonEvent(first ? 3302 : 3301, "BACK");
			fireButtonEvent(first ? 3302 : 3301, "FINISH");
		}
	}
}
