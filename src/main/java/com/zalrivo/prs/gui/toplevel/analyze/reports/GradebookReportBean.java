/*
 * Carries one student's grade in one session as a single report row, through private fields with
 * plain getters and setters. Nothing is checked or computed, so a field stays null or zero until
 * set.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

/**
 * The grade of one student in one session, a row of the gradebook reports.
 */
public class GradebookReportBean {

	private String studentName;
	private String studentId;
	private String clickerId;
	private String sessionName;
	/**
	 * grade, percent and maxPossiblePoints are stored independently; the class never derives
	 * percent from the other two, so the caller must keep them consistent.
	 */
	private double grade;
	private double percent;
	private double maxPossiblePoints;
	/**
	 * totalGrade is a String while the per-session grade is a double, so the total reaches the
	 * report as text.
	 */
	private String totalGrade;
	private double totalPercent;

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

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public double getMaxPossiblePoints() {
		return maxPossiblePoints;
	}

	public void setMaxPossiblePoints(double maxPossiblePoints) {
		this.maxPossiblePoints = maxPossiblePoints;
	}

	public String getTotalGrade() {
		return totalGrade;
	}

	public void setTotalGrade(String totalGrade) {
		this.totalGrade = totalGrade;
	}

	public double getTotalPercent() {
		return totalPercent;
	}

	public void setTotalPercent(double totalPercent) {
		this.totalPercent = totalPercent;
	}
}
