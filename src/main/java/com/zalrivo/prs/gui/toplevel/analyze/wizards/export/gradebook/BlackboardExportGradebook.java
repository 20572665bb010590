/*
 * Writes a gradebook export file as delimited text, one line per roster student, as soon as an
 * instance is constructed. The constructor maps the chosen parse type to a delimiter. export then
 * opens the writer, writes an optional header row, and writes each student's names, ID, class
 * total and per-session marks. The delimiter field is used by every write, so it is set before
 * export runs.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export.gradebook;

import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.ForceString;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.ExportOptions;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlackboardExportGradebook {
	private static final Logger LOGGER = PrsLogger.getPrsLog(BlackboardExportGradebook.class);
	private final String DBLQUOTE = "\"";
	private final String SPACE = " ";

	/**
	 * Field delimiter for the whole file. A parse type other than comma, semicolon or tab leaves
	 * this comma default.
	 */
	private String PARSE_BY = ",";

	private ExportOptions options;
	private List<Session> sessions;

	public BlackboardExportGradebook(ExportOptions userOptions) {
		this.sessions = userOptions.getSessionList();
		options = userOptions;
		if (userOptions.getParseByType() == ParseByType.COMMA) {
			PARSE_BY = ",";
		}else if (userOptions.getParseByType() == ParseByType.SEMICOLON) {
			PARSE_BY = ";";
		}else if (userOptions.getParseByType() == ParseByType.TAB) {
			PARSE_BY = "\t";
		}

		// Export runs inside the constructor, so creating the object writes the file and may show
		// a dialog.
		export();
	}

	public void export() {
		try {
			OutputStreamWriter writer = options.getExportFileWriter(options.getExportFileName());
			this.writeHeader(sessions,writer);
			for (Student student : options.getPrsClass().getRoster().getStudentList()) {
				this.writeStudentLine(student,writer);
			}
			writer.flush();
			writer.close();
		    // The success dialog is skipped for silent exports, but the error dialog in the catch
		    // appears whether or not the export is silent.
		    if (!options.isSilentExport()) PrsDefaultDialogs.showInfoDialog( PrsResourceBundle.getString("GRADEBOOK_EXPORTER_PRS_GRADEBOOK_EXPORT"),PrsResourceBundle.getString("SESSION_EXPORTER_SESSION_FILE_EXPORTED") + options.getExportFileName(),true);
		} catch (Exception e) {
			e.printStackTrace();
			PrsDefaultDialogs.showErrorDialog( PrsResourceBundle.getString("GRADEBOOK_EXPORTER_PRS_GRADEBOOK_EXPORT"),e.getMessage(),true);
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
	}

	private void writeHeader(List<Session> sessions,OutputStreamWriter writer) throws IOException {
		if ( options.isUseExportHeader()) {
			String name = "Last Name";
			String lastName = "First Name";
			String scoreText = "PRS Total";

			String deviceID = null;
			if ( options.getIdUsage() == ExportOptions.USER_ID) {
				deviceID = "User ID";
			}else {
				deviceID = "Student ID";
			}

			StringBuilder buffer = new StringBuilder();

			// The last name, first name and ID labels go inside one pair of double quotes, with
			// the delimiter and a space before each later label. A delimited reader therefore
			// takes them as one field; with a comma this gives "Last Name, First Name, User ID"
			// before the total column.
			writer.write(DBLQUOTE);
			writer.write(name);
			writer.write(PARSE_BY);
			writer.write(SPACE);
			writer.write(lastName);
			writer.write(PARSE_BY);
			writer.write(SPACE);
			writer.write(deviceID);
			writer.write(DBLQUOTE);
			writer.write(PARSE_BY);
			writer.write(scoreText);
			for (Session session: sessions) {
				writer.write(PARSE_BY);
				String sessionName = session.getSessionName();
				// A session name that contains the delimiter is quoted so it stays one column. For
				// example, with ";" the name Quiz;1 is written as "Quiz;1".
				writer.write(sessionName.contains(PARSE_BY) ? DBLQUOTE + sessionName + DBLQUOTE : sessionName);
			}
			writer.write("\n");
		}
	}

	private void writeStudentLine(Student student,OutputStreamWriter writer) throws IOException {
		if (student != null) {
			String lastName = student.getLastName();
			String firstName = student.getFirstName();
			// Starts from the forced student ID and replaces it with the forced net ID when the
			// options ask for user IDs, which matches the ID label chosen in the header.
			String userID = ForceString.forceString(options.getForceStudentId(),student.getStudentID());
			if ( options.getIdUsage() == ExportOptions.USER_ID) {
				userID = ForceString.forceString(options.getForceNetId(),student.getNetID());
			}
			StringBuilder buffer = new StringBuilder();
			writer.write(DBLQUOTE);
			writer.write(lastName);
			writer.write(PARSE_BY);
			writer.write(SPACE);
			writer.write(firstName);
			writer.write(PARSE_BY);
			writer.write(SPACE);
			writer.write(userID);
			writer.write(DBLQUOTE);
			writer.write(PARSE_BY);
			writer.write( options.getPrsClass().getTotalPoints(student,options.getPrsClass().getActiveSubject()) + "");
			// Marks follow options.getSessionList(), the same list the header's session columns
			// came from, so each mark sits under its session name.
			for (Session session: options.getSessionList()) {
				writer.write(PARSE_BY);
				writer.write(session.getMarkByStudent(student) + "");
			}
			writer.write("\n");
		}
	}
}
