/*
 * Wraps the single Question given at construction and returns it unchanged from getQuestion.
 */
package com.zalrivo.prs.domain;

/**
 * Holds one question of a lesson.
 */
public class QuestionManager extends Prs {

	private Question question;

	public QuestionManager(Question question) {
		this.question = question;
	}

	public Question getQuestion() {
		return question;
	}
}
