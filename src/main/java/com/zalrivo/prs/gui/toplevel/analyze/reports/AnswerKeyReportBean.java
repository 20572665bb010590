/*
 * Carries the values of one question of one test in an answer key as a single report row. Each
 * private field has a plain getter and setter with no checks, so every field stays null or zero
 * until a caller sets it.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

/**
 * One question of a test in an answer key, a row of the answer-key report.
 */
public class AnswerKeyReportBean {

	private String answerKeyName;
	private String testName;
	private int questionNumber;
	private int numChoices;
	/**
	 * The accessors are spelled getqType and setqType, so bean introspection names this property
	 * qType, and a report field must use that spelling.
	 */
	private String qType;
	private String correctAns;
	private String choiceType;

	public String getAnswerKeyName() {
		return answerKeyName;
	}

	public void setAnswerKeyName(String answerKeyName) {
		this.answerKeyName = answerKeyName;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getNumChoices() {
		return numChoices;
	}

	public void setNumChoices(int numChoices) {
		this.numChoices = numChoices;
	}

	public String getqType() {
		return qType;
	}

	public void setqType(String qType) {
		this.qType = qType;
	}

	public String getCorrectAns() {
		return correctAns;
	}

	public void setCorrectAns(String correctAns) {
		this.correctAns = correctAns;
	}

	public String getChoiceType() {
		return choiceType;
	}

	public void setChoiceType(String choiceType) {
		this.choiceType = choiceType;
	}
}
