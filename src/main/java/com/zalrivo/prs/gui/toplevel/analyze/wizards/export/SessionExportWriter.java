/*
 * Writes the export file that export() opens from the options: a pretty-printed XML document when
 * the target reports isXML, otherwise delimited text. Both forms walk the class roster in order,
 * skip null entries, and build each student's ID, names and one grade per session through the same
 * helpers, so the two forms keep the same content. Column headers and field quoting apply only to
 * the text form.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.GradeType;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.ForceString;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The one writer for the session export targets that have no writer of their own: one row per
 * student with the chosen ID, last and first name, then one grade per session, in points or
 * percent. The XML target writes the same rows as elements.
 */
public class SessionExportWriter {

	private final ExportOptions options;

	public SessionExportWriter(ExportOptions options) {
		this.options = options;
	}

	public void export() throws IOException {
		// The writer is flushed on success and closed in every case; if writing throws, the file
		// is still closed and the exception reaches exportSessionData.
		OutputStreamWriter writer = options.getExportFileWriter(options.getExportFileName());
		try {
			if (options.getExportType() != null && options.getExportType().isXML()) {
				writeXml(writer);
			} else {
				writeDelimited(writer);
			}
			writer.flush();
		} finally {
			writer.close();
		}
	}

	private void writeDelimited(OutputStreamWriter writer) throws IOException {
		String delim = getDelimiter(options.getParseByType());
		List<Session> sessions = options.getSessionList();
		// The header has as many session columns as the rows below it, each named by getItemName.
		if (options.isUseExportHeader()) {
			StringBuilder line = new StringBuilder(getIdLabel());
			line.append(delim).append("Last Name").append(delim).append("First Name");
			for (int i = 0; i < sessions.size(); i++) {
				line.append(delim).append(quote(getItemName(sessions, i), delim));
			}
			writer.write(line.toString());
			writer.write("\n");
		}
		for (Student student : options.getPrsClass().getRoster().getStudentList()) {
			if (student == null) {
				continue;
			}
			// The ID and the grades are written without quoting; only the names pass through
			// quote.
			StringBuilder line = new StringBuilder(getId(student));
			line.append(delim).append(quote(nonNull(student.getLastName()), delim));
			line.append(delim).append(quote(nonNull(student.getFirstName()), delim));
			for (Session session : sessions) {
				line.append(delim).append(getGrade(session, student));
			}
			writer.write(line.toString());
			writer.write("\n");
		}
	}

	private void writeXml(OutputStreamWriter writer) throws IOException {
		List<Session> sessions = options.getSessionList();
		Element root = new Element("export").setAttribute("class", nonNull(options.getPrsClass().getName()));
		for (Student student : options.getPrsClass().getRoster().getStudentList()) {
			if (student == null) {
				continue;
			}
			Element st = new Element("student");
			st.setAttribute("id", getId(student));
			st.setAttribute("last", nonNull(student.getLastName()));
			st.setAttribute("first", nonNull(student.getFirstName()));
			for (int i = 0; i < sessions.size(); i++) {
				Element grade = new Element("grade").setAttribute("item", getItemName(sessions, i));
				grade.setText(getGrade(sessions.get(i), student));
				st.addContent(grade);
			}
			root.addContent(st);
		}
		new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), writer);
	}

	private String getIdLabel() {
		return options.getIdUsage() == ExportOptions.USER_ID ? "User ID" : "Student ID";
	}

	/**
	 * Any idUsage other than USER_ID reads the student ID; the ForceString chosen for that field
	 * sets its case.
	 */
	private String getId(Student student) {
		if (options.getIdUsage() == ExportOptions.USER_ID) {
			return ForceString.forceString(options.getForceNetId(), student.getNetID());
		}
		return ForceString.forceString(options.getForceStudentId(), student.getStudentID());
	}

	/**
	 * The grade-item name, when given, names the columns (numbered when there are several sessions);
	 * otherwise each column takes its session's name.
	 */
	private String getItemName(List<Session> sessions, int i) {
		String item = options.getGradeItemName();
		if (item == null || item.trim().length() == 0) {
			return sessions.get(i).getSessionName();
		}
		// Example: the item Quiz with three sessions gives Quiz 1, Quiz 2 and Quiz 3; with one
		// session it gives Quiz.
		return sessions.size() == 1 ? item : item + " " + (i + 1);
	}

	private String getGrade(Session session, Student student) {
		double points = session.getMarkByStudent(student);
		if (options.getGradeType() == GradeType.PERCENT) {
			// Percent is rounded to two decimals. For 7 of 8 points, 7 * 10000 / 8 = 8750, which
			// is rounded and divided by 100 to give 87.5; 2 of 3 gives 6666.67, rounded to 6667,
			// then 66.67. A maximum of zero or less writes 0.0 instead of dividing.
			double max = session.getMaximumSessionPoints(null);
			return String.valueOf(max > 0 ? Math.round(points * 10000.0 / max) / 100.0 : 0.0);
		}
		return String.valueOf(points);
	}

	/**
	 * Any parse type other than semicolon or tab, including null, gives a comma.
	 */
	private static String getDelimiter(ParseByType parseByType) {
		if (parseByType == ParseByType.SEMICOLON) {
			return ";";
		} else if (parseByType == ParseByType.TAB) {
			return "\t";
		}
		return ",";
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * A field is wrapped in double quotes only when it holds the delimiter, a quote or a line
	 * break, and any quotes inside it are doubled; with a comma delimiter, Smith, Jr becomes
	 * "Smith, Jr".
	 */
	private static String quote(String s, String delim) {
		if (s == null || (s.indexOf(delim) < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)) {
			return s;
		}
		return "\"" + s.replace("\"", "\"\"") + "\"";
	}
}
