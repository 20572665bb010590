/*
 * Names where a session's questions come from and groups the sources with predicates:
 * isOutsideSource covers POWERPOINT and WORKSPACE, and isResponse covers every source but LESSON.
 * toString returns the PrsResourceBundle text of each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Where the questions of a session come from. PowerPoint and Workspace are outside sources that
 * drive the session through the add-in socket server.
 */
public enum QuestionSourceType {

	IMPROMPTU ("QUESTION_SOURCE_TYPE_IMPROMPTU"),
	LESSON ("GLOBAL_LESSON"),
	EXAMVIEW ("QUESTION_SOURCE_TYPE_EXAMVIEW"),
	POWERPOINT ("QUESTION_SOURCE_TYPE_POWERPOINT"),
	WORKSPACE ("QUESTION_SOURCE_TYPE_WORKSPACE");

	private final String name;

	private QuestionSourceType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}

	public boolean isImpromptu() {
		return this.equals(IMPROMPTU);
	}

	public boolean isLesson() {
		return this.equals(LESSON);
	}

	public boolean isExamView() {
		return this.equals(EXAMVIEW);
	}

	public boolean isPowerPoint() {
		return this.equals(POWERPOINT);
	}

	public boolean isWorkspace() {
		return this.equals(WORKSPACE);
	}

	public boolean isOutsideSource() {
		return isPowerPoint() || isWorkspace();
	}

	/**
	 * True when the toolbar builds the question for the poll at hand (from the on-the-fly
	 * settings, the ExamView bank item shown or the add-in's data); false for a lesson's stored
	 * question.
	 */
	public boolean isResponse() {
		// Defined as the negation of isLesson, so every constant but LESSON returns true,
		// including any constant added to the enum.
		return !isLesson();
	}
}
