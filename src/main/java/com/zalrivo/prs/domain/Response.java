/*
 * Carries one clicker answer as a mutable bean: it is built empty or with clicker ID, content and
 * type, then filled in by setters. Session reads studentID and clickerID to tie answers to roster
 * students, and reads testKey to pick the key version when grading. String fields start empty
 * rather than null, and confidence starts at MEDIUM.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.io.port.PortInfo;

/**
 * One answer sent by a clicker: who sent it (clicker ID, and the student ID typed on clickers
 * that have one), what was sent, for which question and test key, when, and through which port.
 */
public class Response extends Prs {

	private String clickerID = "";
	private String studentID = "";
	private String content = "";
	private ClickerType clickerType;
	private int questionNumber;
	/**
	 * Names the answer key version; Session reads it only when the key has more than one version.
	 */
	private String testKey = "";
	private long responseTime;
	private LevelType confidence = LevelType.MEDIUM;
	/**
	 * Transient, so Java serialization leaves it out and a deserialized response has no port until
	 * one is set.
	 */
	private transient PortInfo portInfo;

	public Response() {
	}

	public Response(String clickerID, String content, ClickerType clickerType) {
		this.clickerID = clickerID;
		this.content = content;
		this.clickerType = clickerType;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ClickerType getClickerType() {
		return clickerType;
	}

	public void setClickerType(ClickerType clickerType) {
		this.clickerType = clickerType;
	}

	public boolean isClickerTypeIr() {
		// False when the clicker type is unknown (null).
		return clickerType != null && clickerType.isIr();
	}

	/**
	 * The question number sent with homework and self-paced answers (from 1); 0 when none.
	 */
	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public String getTestKey() {
		return testKey;
	}

	public void setTestKey(String testKey) {
		this.testKey = testKey;
	}

	/**
	 * Milliseconds from the start of the question to this answer.
	 */
	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public LevelType getConfidence() {
		return confidence;
	}

	public void setConfidence(LevelType confidence) {
		this.confidence = confidence;
	}

	public PortInfo getPortInfo() {
		return portInfo;
	}

	public void setPortInfo(PortInfo portInfo) {
		this.portInfo = portInfo;
	}

	@Override
	public String toString() {
		// Compact form for logs, e.g. Response{123, S1, 'A', q2}; a response with no question
		// number shows q0.
		return "Response{" + clickerID + ", " + studentID + ", '" + content + "', q" + questionNumber + '}';
	}
}
