/*
 * Pairs a choice's text with a selected flag, both set once in the constructor; a selected value
 * of true marks the choice as a correct answer.
 */
package com.zalrivo.prs.domain;

/**
 * One answer choice of a question: its text and whether it is a correct answer.
 */
public class QuestionChoice extends Prs {

	private String content;
	private boolean selected;

	public QuestionChoice(String content, boolean selected) {
		this.content = content;
		this.selected = selected;
	}

	public String getContent() {
		return content;
	}

	public boolean isSelected() {
		return selected;
	}
}
