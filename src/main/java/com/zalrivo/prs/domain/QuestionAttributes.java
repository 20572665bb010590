/*
 * Holds a question's choice display settings, read through getters; a new instance uses the
 * "Vertical" layout with choices shown.
 */
package com.zalrivo.prs.domain;

/**
 * How a question's choices are shown: their layout and whether they are shown at all.
 */
public class QuestionAttributes extends Prs {

	private String layoutType = "Vertical";
	private boolean showChoice = true;

	public String getLayoutType() {
		return layoutType;
	}

	public boolean isShowChoice() {
		return showChoice;
	}
}
