/*
 * Holds one row of a standards report: plain properties for the class, subject, session, student
 * and standard, plus two lists of question numbers. Callers fill the row through the setters and
 * the add methods, then read it back through the getters. The two question lists are exposed only
 * as joined text, so a report gets a ready-to-print string and never the lists themselves.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A student's mastery of a standard in a session (or the class's), a row of the standards reports.
 */
public class StandardsReportBean {

	private String className;
	private String subjectName;
	private String sessionName;
	private String studentName;
	private String clickerID;
	private String studentID;
	private String standard;
	private String mastery;
	/**
	 * Stored exactly as given; nothing in this class computes it or checks its range.
	 */
	private double totalCorrectPercentage;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getClickerID() {
		return clickerID;
	}

	public void setClickerID(String clickerID) {
		this.clickerID = clickerID;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getMastery() {
		return mastery;
	}

	public void setMastery(String mastery) {
		this.mastery = mastery;
	}

	public double getTotalCorrectPercentage() {
		return totalCorrectPercentage;
	}

	public void setTotalCorrectPercentage(double totalCorrectPercentage) {
		this.totalCorrectPercentage = totalCorrectPercentage;
	}

	/**
	 * Kept in the order the numbers are added, and duplicates are kept; the report lists them in
	 * that order.
	 */
	private final List<String> correctQuestions = new ArrayList<String>();
	private final List<String> incorrectQuestions = new ArrayList<String>();

	public void addCorrectQuestion(String questionNumber) {
		// Nothing is checked here; a null number shows up later as an empty entry between
		// separators.
		correctQuestions.add(questionNumber);
	}

	public void addIncorrectQuestion(String questionNumber) {
		incorrectQuestions.add(questionNumber);
	}

	/** The numbers of the questions of the standard answered correctly, as "1, 3". */
	public String getCorrectQuestions() {
		// An empty list gives "", so a standard with no correct answer prints as a blank cell.
		return StringUtils.join(correctQuestions, ", ");
	}

	public String getIncorrectQuestions() {
		// Joined the same way as getCorrectQuestions: ["2", "4"] gives "2, 4", and no entries give
		// "".
		return StringUtils.join(incorrectQuestions, ", ");
	}
}
