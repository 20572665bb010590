/*
 * Exports the active subject's gradebook as delimited text, one line per roster student, as soon
 * as the exporter is constructed. The constructor collects the gradebook, roster and
 * active-subject sessions from the class and picks the delimiter. export then writes a leading
 * blank line, the optional two-part header, and one row per student. Header and rows use the same
 * ID-order rule and the same sessions collection, so the columns line up.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export.gradebook;

import com.zalrivo.prs.domain.Gradebook;
import com.zalrivo.prs.domain.GradebookEntry;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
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
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class exports the raw formatted gradebook information
 * in delimited format with the Name, User ID, Student ID, Grade,
 * Percent, Points, possible, and session names format.
 *
 * The first header line is the Class Name.
 *
 * The second header line is the Column headers.
 *
 */
public class RawDataExportGradebook {
	private static final Logger LOGGER = PrsLogger.getPrsLog(RawDataExportGradebook.class);
	/**
	 * Field delimiter. A parse type other than comma, semicolon or tab leaves the comma default.
	 */
	private String PARSE_BY = ",";

	private ExportOptions options;
	private Collection<Session> sessions;
	private Gradebook gradebook;
	private Roster roster;

	/**
	 * Creates the exporter and writes the export file right away.
	 *
	 * @param userOptions
	 */
	public RawDataExportGradebook(ExportOptions userOptions) {
		PrsClass prsClass = userOptions.getPrsClass();
		this.gradebook = prsClass.getGradebook();
		this.roster =  prsClass.getRoster();
		// Sessions come from the class's active subject, not from the options' session list. The
		// same collection feeds the header, each gradebook entry and each row's marks.
		this.sessions = prsClass.getSessions( prsClass.getActiveSubject());
		this.options = userOptions;

		if (userOptions.getParseByType() == ParseByType.COMMA) {
			PARSE_BY = ",";
		}else if (userOptions.getParseByType() == ParseByType.SEMICOLON) {
			PARSE_BY = ";";
		}else if (userOptions.getParseByType() == ParseByType.TAB) {
			PARSE_BY = "\t";
		}
		export();
	}

	private void export() {
		try {
			OutputStreamWriter writer = options.getExportFileWriter(options.getExportFileName());
	        // This blank line is written before any header, so even a file without a header starts
	        // with an empty line.
	        writer.write("\n");
			this.writeHeader(sessions,writer);
			for (Student student : roster.getStudentList()) {
				this.writeClickerLine(student,sessions,writer);
			}
			writer.flush();
			writer.close();
			if (!options.isSilentExport()) PrsDefaultDialogs.showInfoDialog( PrsResourceBundle.getString("GRADEBOOK_EXPORTER_PRS_GRADEBOOK_EXPORT"),PrsResourceBundle.getString("SESSION_EXPORTER_SESSION_FILE_EXPORTED") + options.getExportFileName(),true);
		} catch (Exception e) {
			e.printStackTrace();
			PrsDefaultDialogs.showErrorDialog( PrsResourceBundle.getString("GRADEBOOK_EXPORTER_PRS_GRADEBOOK_EXPORT"),e.getMessage(),true);
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
	}

	/**
	 *
	 * @param sessions
	 * @param writer
	 * @throws IOException
	 *
	 */
	private void writeHeader(Collection<Session> sessions,OutputStreamWriter writer) throws IOException {
		if ( options.isUseExportHeader()) {
			// Header one must come before header two. Together they give the class name line, a
			// blank line, then the column names.
			this.writeHeaderOne(writer);
			this.writeHeaderTwo(sessions,writer);
		}
	}

	/**
	 * Write the header line which has the class name.
	 */
	private void writeHeaderOne(OutputStreamWriter writer) throws IOException {
        StringBuilder openingLine = new StringBuilder();
        openingLine.append("Class Name:");
        openingLine.append(PARSE_BY);
        // With a comma delimiter and a class named Bio 101, this yields Class Name:,Bio 101
        // followed by two newlines, which leaves a blank line before the column names.
        openingLine.append(options.getPrsClass().getName());
        writer.write(openingLine.toString());
        writer.write("\n");
        writer.write("\n");
	}

	/**
	 * This write the header column names.
	 *
	 * @param sessions
	 * @param writer
	 * @throws IOException
	 */
	private void writeHeaderTwo(Collection<Session> sessions, OutputStreamWriter writer) throws IOException {
		StringBuilder openingLine = new StringBuilder();
		openingLine.append("Name");
		openingLine.append(PARSE_BY);
		// Student ID mode puts Student ID before User ID, and any other mode swaps them.
		// writeClickerLine follows the same rule, so data lines match the header.
		if ( options.getIdUsage() == ExportOptions.STUDENT_ID) {
			openingLine.append("Student ID");
			openingLine.append(PARSE_BY);
			openingLine.append("User ID");
		}else {
			openingLine.append("User ID");
			openingLine.append(PARSE_BY);
			openingLine.append("Student ID");
		}
		openingLine.append(PARSE_BY);
		openingLine.append("Grade");
        openingLine.append(PARSE_BY);
        openingLine.append("Percent");
        openingLine.append(PARSE_BY);
        openingLine.append("Points");
        openingLine.append(PARSE_BY);
        openingLine.append("Possible");
        for (Session session : sessions) {
	        openingLine.append(PARSE_BY);
	        String sessionName = session.getSessionName();
	        // Session names that contain the delimiter are wrapped in double quotes to stay a
	        // single column. Other names are written as they are.
	        openingLine.append(sessionName.contains(PARSE_BY) ? "\"" + sessionName + "\"" : sessionName);
        }
        writer.write(openingLine.toString());
        writer.write("\n");
	}

	/**
	 *
	 *
	 * @param student
	 * @param sessions
	 * @param writer
	 * @throws IOException
	 */
	private void writeClickerLine(Student student,
								Collection<Session> sessions,
								OutputStreamWriter writer) throws IOException {
		// A null roster entry is skipped and writes no line.
		if (student != null) {
			@SuppressWarnings("deprecation")
			GradebookEntry gradebookEntry = gradebook.getGradebookEntry(student,sessions);

			String fullName = student.getName().getFullName();
			// Only the student ID goes through ForceString; the net ID is appended as it is.
			String id = ForceString.forceString(options.getForceStudentId(),student.getStudentID());
			StringBuilder openingLine = new StringBuilder();
			// The full name is always quoted, so a name that contains the delimiter, such as "Lee,
			// Ann" with a comma, stays in the Name column.
			openingLine.append("\"");
			openingLine.append(fullName);
			openingLine.append("\"");
			openingLine.append(PARSE_BY);

			if ( options.getIdUsage() == ExportOptions.STUDENT_ID) {
				openingLine.append(id);
				openingLine.append(PARSE_BY);
				openingLine.append(student.getNetID());
			}else {
				openingLine.append(student.getNetID());
				openingLine.append(PARSE_BY);
				openingLine.append(id);
			}
			openingLine.append(PARSE_BY);
			openingLine.append(gradebookEntry.getGrade());
	        openingLine.append(PARSE_BY);
	        openingLine.append(gradebookEntry.getPercentCorrect());
	        openingLine.append(PARSE_BY);
	        openingLine.append(gradebookEntry.getTotalPoints());
	        openingLine.append(PARSE_BY);
	        openingLine.append(gradebookEntry.getTotalPossiblePoints());
	        // Marks come in the sessions collection's iteration order, the same order as the
	        // session name columns.
	        for (Session session : sessions) {
	            openingLine.append(PARSE_BY);
	            openingLine.append(session.getMarkByStudent(student));
	        }
	        writer.write(openingLine.toString());
	        writer.write("\n");
		}
	}
}
