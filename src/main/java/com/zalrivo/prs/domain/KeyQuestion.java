/*
 * Pairs a Question with its number in one key version, so the same question can sit at different
 * numbers in different versions; its setters fire no updates.
 */
package com.zalrivo.prs.domain;

/**
 * A question of an answer key version, by its number in the test.
 */
public class KeyQuestion extends Prs {

	private Question question;
	private int questionNumber;

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}
}
