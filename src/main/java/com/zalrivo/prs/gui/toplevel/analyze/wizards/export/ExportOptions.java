/*
 * Carries the choices of one session export from the wizard to the writers.
 * SessionExportWizard.getOptions fills it from the type panel, exportSessionData adds the target
 * and the sessions, and then BlackboardExportGradebook, RawDataExportGradebook or
 * SessionExportWriter reads it. Only getExportFileWriter does any work: it opens a new writer on
 * each call, and the caller owns that writer and must close it. The fields start with defaults, so
 * a caller may leave any of them unset.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.FileFormatType;
import com.zalrivo.prs.domain.type.GradeType;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.domain.type.SessionExportType;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.ForceString;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * What an export writes and how: class, sessions, target file, delimiter, header, ID field and case.
 */
public class ExportOptions {

	/** RawDataExportGradebook tests the ID usage against 1 for the student ID. */
	public static final int STUDENT_ID = 1;
	/**
	 * SessionExportWriter writes the net ID under a User ID header when idUsage equals this value;
	 * any other value, including 1, gives the student ID.
	 */
	public static final int USER_ID = 2;

	private PrsClass prsClass;
	/**
	 * Starts empty; exportSessionData replaces it with the sessions being written, and their order
	 * is the order of the grade columns.
	 */
	private List<Session> sessionList = new ArrayList<Session>();
	private ParseByType parseByType = ParseByType.COMMA;
	/**
	 * Null until setExportFileWriter runs; the writers open this path and the messages name it.
	 */
	private String exportFileName;
	private boolean useExportHeader = true;
	private int idUsage = STUDENT_ID;
	/**
	 * The wizard sets one ForceString object into both fields, so the upper and lower case choice
	 * applies alike to student and net IDs.
	 */
	private ForceString forceStudentId = new ForceString();
	private ForceString forceNetId = new ForceString();
	private FileFormatType fileFormat;
	/**
	 * exportSessionData overwrites this with the chosen target before any writer reads it.
	 */
	private SessionExportType exportType = SessionExportType.RAWDATA;
	/**
	 * False unless a caller sets it; when true, the shared writer shows no success message.
	 */
	private boolean silentExport;
	/**
	 * An empty or blank name makes SessionExportWriter name each grade column after its session.
	 */
	private String gradeItemName = "";
	private GradeType gradeType = GradeType.POINTS;

	/**
	 * Opens the file for writing as UTF-8, replacing what it held.
	 */
	public OutputStreamWriter getExportFileWriter(String fileName) throws IOException {
		// FileOutputStream truncates an existing file. SessionExportWriter.export closes this
		// writer in a finally block, and closing also flushes the buffer.
		return new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(fileName)), "UTF-8");
	}

	/**
	 * Records the path the writers open through getExportFileWriter(getExportFileName()).
	 */
	public void setExportFileWriter(String fileName) {
		this.exportFileName = fileName;
	}

	public String getExportFileName() {
		return exportFileName;
	}

	public PrsClass getPrsClass() {
		return prsClass;
	}

	public void setPrsClass(PrsClass prsClass) {
		this.prsClass = prsClass;
	}

	public List<Session> getSessionList() {
		return sessionList;
	}

	public void setSessionList(List<Session> sessionList) {
		this.sessionList = sessionList;
	}

	public ParseByType getParseByType() {
		return parseByType;
	}

	public void setParseByType(ParseByType parseByType) {
		this.parseByType = parseByType;
	}

	public boolean isUseExportHeader() {
		return useExportHeader;
	}

	public void setUseExportHeader(boolean useExportHeader) {
		this.useExportHeader = useExportHeader;
	}

	public int getIdUsage() {
		return idUsage;
	}

	public void setIdUsage(int idUsage) {
		this.idUsage = idUsage;
	}

	public ForceString getForceStudentId() {
		return forceStudentId;
	}

	public void setForceStudentId(ForceString forceStudentId) {
		this.forceStudentId = forceStudentId;
	}

	public ForceString getForceNetId() {
		return forceNetId;
	}

	public void setForceNetId(ForceString forceNetId) {
		this.forceNetId = forceNetId;
	}

	public FileFormatType getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(FileFormatType fileFormat) {
		this.fileFormat = fileFormat;
	}

	public SessionExportType getExportType() {
		return exportType;
	}

	public void setExportType(SessionExportType exportType) {
		this.exportType = exportType;
	}

	public boolean isSilentExport() {
		return silentExport;
	}

	public void setSilentExport(boolean silentExport) {
		this.silentExport = silentExport;
	}

	public String getGradeItemName() {
		return gradeItemName;
	}

	public void setGradeItemName(String gradeItemName) {
		this.gradeItemName = gradeItemName;
	}

	public GradeType getGradeType() {
		return gradeType;
	}

	public void setGradeType(GradeType gradeType) {
		this.gradeType = gradeType;
	}
}
