/*
 * One node in a tree of lessons that owns its questions through QuestionManager wrappers. Adding a
 * question links the question back to the lesson, while the parent and child links of the tree are
 * set by the caller on each side separately.
 */
package com.zalrivo.prs.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of questions; lessons nest in a tree of child lessons.
 */
public class Lesson extends Prs {

	private String lessonName;
	private Lesson parentLesson;
	private final ArrayList<Lesson> childLessons = new ArrayList<Lesson>();
	private final List<QuestionManager> questionManagers = new ArrayList<QuestionManager>();

	public Lesson(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		final String old = this.lessonName;
		this.lessonName = lessonName;
		fireUpdate("lessonName", old, lessonName);
	}

	public Lesson getParentLesson() {
		return parentLesson;
	}

	public void setParentLesson(Lesson parentLesson) {
		this.parentLesson = parentLesson;
	}

	/**
	 * Returns the live ArrayList, so callers can change the tree without the add and remove
	 * methods.
	 */
	public ArrayList<Lesson> getChildLessons() {
		return childLessons;
	}

	public void addChildLesson(Lesson lesson) {
		// Only the child list changes: the child's parent link must be set separately with
		// setParentLesson, and no update is fired.
		childLessons.add(lesson);
	}

	public void removeChildLesson(Lesson lesson) {
		childLessons.remove(lesson);
	}

	public List<QuestionManager> getQuestionManagers() {
		return questionManagers;
	}

	public void addQuestion(Question question) {
		// Sets the back-reference first, so the question knows its lesson before it is wrapped and
		// listed.
		question.setParentLesson(this);
		questionManagers.add(new QuestionManager(question));
	}

	/**
	 * The lesson's questions in order, as they are asked in a session.
	 */
	public List<Question> getSelectedQuestions() {
		final List<Question> questions = new ArrayList<Question>();
		// Unwraps each manager in list order; questions of child lessons are not included.
		for (QuestionManager questionManager : questionManagers) {
			questions.add(questionManager.getQuestion());
		}
		return questions;
	}

	@Override
	public String toString() {
		return lessonName;
	}
}
