/*
 * Carries one student of a class roster as a single report row: text fields with plain getters and
 * setters, no checks, each null until set.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

/**
 * One student of a class roster, a row of the roster reports.
 */
public class RosterReportBean {

	/**
	 * Spelled clasName with one s, and its accessors match, so the bean property is clasName and a
	 * report field must use that spelling.
	 */
	private String clasName;
	/**
	 * The ID fields end in an uppercase ID, giving bean properties such as clickerID, distinct
	 * from clickerId in the attendance and gradebook rows.
	 */
	private String clickerID;
	private String hardwareID;
	private String clickerType;
	private String studentID;
	private String firstName;
	/**
	 * middleInitial is free text; nothing limits it to one character.
	 */
	private String middleInitial;
	private String netID;
	private String lastName;
	private String nickName;

	public String getClasName() {
		return clasName;
	}

	public void setClasName(String clasName) {
		this.clasName = clasName;
	}

	public String getClickerID() {
		return clickerID;
	}

	public void setClickerID(String clickerID) {
		this.clickerID = clickerID;
	}

	public String getHardwareID() {
		return hardwareID;
	}

	public void setHardwareID(String hardwareID) {
		this.hardwareID = hardwareID;
	}

	public String getClickerType() {
		return clickerType;
	}

	public void setClickerType(String clickerType) {
		this.clickerType = clickerType;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}

	public String getNetID() {
		return netID;
	}

	public void setNetID(String netID) {
		this.netID = netID;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
