/*
 * Carries one question of a lesson, or one choice image of it, as a single report row. It has
 * plain getters and setters with no checks, and the images are held by reference.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import java.awt.Image;

/**
 * A question of a lesson (or one of its choice images), a row of the lesson reports.
 */
public class LessonReportBean {

	private String lessonName;
	private int qNum;
	private String questionName;
	private String choiceLetter;
	private Image questionImage;
	/**
	 * The single choice image slot pairs with choiceLetter on the same row.
	 */
	private Image choiceImage1;

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	/**
	 * The accessors are spelled getqNum and setqNum, so bean introspection names this property
	 * qNum.
	 */
	public int getqNum() {
		return qNum;
	}

	public void setqNum(int qNum) {
		this.qNum = qNum;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getChoiceLetter() {
		return choiceLetter;
	}

	public void setChoiceLetter(String choiceLetter) {
		this.choiceLetter = choiceLetter;
	}

	public Image getQuestionImage() {
		return questionImage;
	}

	public void setQuestionImage(Image questionImage) {
		this.questionImage = questionImage;
	}

	public Image getChoiceImage1() {
		return choiceImage1;
	}

	public void setChoiceImage1(Image choiceImage1) {
		this.choiceImage1 = choiceImage1;
	}
}
