/*
 * An immutable pair of an answer text and the points it earns, set once in the constructor with no
 * check of sign or range.
 */
package com.zalrivo.prs.domain;

/**
 * An answer that earns part of a question's points.
 */
public class PartialCreditAnswer extends Prs {

	private String answer;
	private double points;

	public PartialCreditAnswer(String answer, double points) {
		this.answer = answer;
		this.points = points;
	}

	public String getAnswer() {
		return answer;
	}

	public double getPoints() {
		return points;
	}
}
