/*
 * A plain serializable holder, filled through setters, for what one join reported. The student and
 * clicker IDs are not stored here but read from the attached Student.
 */
package com.zalrivo.prs.domain;

import java.io.Serializable;

/**
 * One row of the join list: the student a clicker joined as, the join, and the hub it came
 * through.
 */
public class JoinListDisplayData implements Serializable {

	private Student student;
	/**
	 * The remaining fields are kept as strings exactly as given; nothing here parses or checks
	 * them.
	 */
	private String joinId;
	private String hubRadioId;
	private String broadcastName;
	private String port;
	private String hubType;

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	/**
	 * Both ID getters return null, rather than throwing, while no student is attached.
	 */
	public String getStudentId() {
		return student != null ? student.getStudentID() : null;
	}

	public String getClickerId() {
		return student != null ? student.getClickerID() : null;
	}

	public String getJoinId() {
		return joinId;
	}

	public void setJoinId(String joinId) {
		this.joinId = joinId;
	}

	public String getHubRadioId() {
		return hubRadioId;
	}

	public void setHubRadioId(String hubRadioId) {
		this.hubRadioId = hubRadioId;
	}

	public String getBroadcastName() {
		return broadcastName;
	}

	public void setBroadcastName(String broadcastName) {
		this.broadcastName = broadcastName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getHubType() {
		return hubType;
	}

	public void setHubType(String hubType) {
		this.hubType = hubType;
	}
}
