/*
 * Adds a gradebook export to the class tool bar, wiring the action in from the constructor. When
 * triggered, the action loads the classes, puts the class selected in the class manager first, and
 * asks for a class (only when there is more than one), then the format, then a save file, stopping
 * quietly on any cancel. exportGradebook then fills an ExportOptions from the chosen class and the
 * session preferences and hands it to the Blackboard or the raw-data writer.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.preferences.DirectoryPreferences;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.SessionExportType;
import com.zalrivo.prs.gui.actions.PrsAbstractAction;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.gradebook.BlackboardExportGradebook;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.gradebook.RawDataExportGradebook;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Puts the gradebook export into the class tool bar's export menu. The export asks for the class
 * (when there are several), the gradebook format and the file; the delimiter, header, ID field
 * and case come from the session preferences.
 */
public class ExportManager {

	private static final String TITLE = PrsResourceBundle.getString("GRADEBOOK_EXPORTER_PRS_GRADEBOOK_EXPORT");

	public ExportManager() {
		// Registers on the tool bar singleton, so building a second ExportManager replaces the
		// earlier action.
		PrsClassCommandBarFactory.getInstance().setExportGradebookAction(new ExportGradebookAction());
	}

	/**
	 * Writes the active subject's gradebook of the class with the Blackboard or the raw-data writer.
	 */
	private static void exportGradebook(PrsClass prsClass, SessionExportType type, String file) {
		// The preferences are read at export time, so changes made since startup take effect.
		SessionPreferences prefs = SingletonObjects.getPreferences().getSessionPrefs();
		ExportOptions options = new ExportOptions();
		options.setPrsClass(prsClass);
		options.setExportType(type);
		options.setExportFileWriter(file);
		// Only the sessions of the class's active subject are exported, copied into a new list.
		options.setSessionList(new ArrayList<Session>(prsClass.getSessions(prsClass.getActiveSubject())));
		options.setParseByType(prefs.getParseByType());
		options.setUseExportHeader(prefs.isExportHeader());
		options.setIdUsage(prefs.getExportId());
		options.setForceStudentId(prefs.getForceId());
		// The one force-case preference applies to both the student ID and the net ID.
		options.setForceNetId(prefs.getForceId());
		if (type == SessionExportType.BLACKBOARD) {
			// Building the writer with the options is all this method does; the writer is not
			// kept.
			new BlackboardExportGradebook(options);
		} else {
			new RawDataExportGradebook(options);
		}
	}

	private class ExportGradebookAction extends PrsAbstractAction {

		public ExportGradebookAction() {
			setI18nText("EXPORT_MANAGER_EXPORT_GRADEBOOK");
			setIcon("export_16x16.png");
			setI18nToolTip("EXPORT_MANAGER_EXPORT_GRADEBOOK");
		}

		public void actionPerformed(ActionEvent ae) {
			List<PrsClass> classes;
			try {
				// A repository failure ends the action without any message.
				classes = PrsClassRepository.findAllPrsClassList();
			} catch (Exception e) {
				return;
			}
			if (classes.isEmpty()) {
				return;
			}
			// The class selected in Manage My Data is offered first, so the chooser starts on it.
			classes = new ArrayList<PrsClass>(classes);
			PrsClass selected = AnalyzeDataManager.getInstance().getPrsClassManager().getSelectedPrsClass();
			// remove returns true only when the selected class is in the list, so a null or
			// missing selection leaves the order as loaded.
			if (classes.remove(selected)) {
				classes.add(0, selected);
			}
			// With one class no dialog is shown, and that class is used directly.
			Object prsClass = classes.get(0);
			if (classes.size() > 1) {
				prsClass = PrsDefaultDialogs.showInputDialog(TITLE, PrsResourceBundle.getString("GLOBAL_CLASS"),
						classes.toArray(), true);
			}
			// A cancelled dialog gives something other than a PrsClass, so the instanceof check
			// also ends the action.
			if (!(prsClass instanceof PrsClass)) {
				return;
			}
			Object type = PrsDefaultDialogs.showInputDialog(TITLE, PrsResourceBundle.getString("EXPORT_MANAGER_FORMAT"),
					new Object[] { SessionExportType.BLACKBOARD, SessionExportType.RAWDATA }, true);
			if (!(type instanceof SessionExportType)) {
				return;
			}
			DirectoryPreferences dirPrefs = SingletonObjects.getPreferences().getDirectoryPrefs();
			JFileChooser chooser = new JFileChooser(dirPrefs.getGradebookExportDirectory());
			// The suggested name is the class name passed through stripAsFileName; no extension is
			// added here.
			chooser.setSelectedFile(new File(GuiUtils.stripAsFileName(((PrsClass) prsClass).getName())));
			if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				// The folder is stored before the export runs, so it is remembered even when
				// writing fails.
				dirPrefs.setGradebookExportDirectory(file.getParentFile().getAbsolutePath());
				exportGradebook((PrsClass) prsClass, (SessionExportType) type, file.getAbsolutePath());
			}
		}
	}
}
