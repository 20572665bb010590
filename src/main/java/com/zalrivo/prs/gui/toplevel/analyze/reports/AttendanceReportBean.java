/*
 * Carries one student's attendance in one session as a single report row. The private fields have
 * plain getters and setters with no checks or derived values, so every field is null, false or
 * zero until set.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

/**
 * The attendance of one student in one session, a row of the attendance reports.
 */
public class AttendanceReportBean {

	/**
	 * Each row carries its own copy of the title; the class shares nothing between rows.
	 */
	private String reportTitle;
	private String studentName;
	private String studentId;
	private String clickerId;
	private String sessionName;
	private String subjectName;
	private String className;
	/**
	 * absentStr and absent are set separately, and nothing in this class keeps the text in step
	 * with the flag.
	 */
	private String absentStr;
	private boolean absent;
	/**
	 * The totals are plain counts supplied by the caller; the class does not add up rows, so a
	 * row's totals are whatever was last set on it.
	 */
	private int totalAbsent;
	private int totalPresent;

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getClickerId() {
		return clickerId;
	}

	public void setClickerId(String clickerId) {
		this.clickerId = clickerId;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getAbsentStr() {
		return absentStr;
	}

	public void setAbsentStr(String absentStr) {
		this.absentStr = absentStr;
	}

	public boolean isAbsent() {
		return absent;
	}

	public void setAbsent(boolean absent) {
		this.absent = absent;
	}

	public int getTotalAbsent() {
		return totalAbsent;
	}

	public void setTotalAbsent(int totalAbsent) {
		this.totalAbsent = totalAbsent;
	}

	public int getTotalPresent() {
		return totalPresent;
	}

	public void setTotalPresent(int totalPresent) {
		this.totalPresent = totalPresent;
	}
}
