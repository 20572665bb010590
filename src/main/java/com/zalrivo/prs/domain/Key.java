/*
 * One version of an answer key, holding its KeyQuestions in a list. Questions are found by number
 * with a linear scan, and the whole version can be duplicated through DeepCopy.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.exception.DeepCloneException;
import com.zalrivo.prs.domain.util.DeepCopy;

import java.util.ArrayList;
import java.util.List;

/**
 * One version of an answer key (the test key a student's response names): its questions by
 * number.
 */
public class Key extends Prs {

	/**
	 * Starts non-null, so AnswerKey.getKey can call equals on it before a name is set.
	 */
	private String name = "";
	private List<KeyQuestion> keyQuestions = new ArrayList<KeyQuestion>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		final String old = this.name;
		this.name = name;
		fireUpdate("name", old, name);
	}

	public List<KeyQuestion> getKeyQuestions() {
		return keyQuestions;
	}

	/**
	 * Replaces the list reference itself, so later adds go into the caller's list. Unlike setName,
	 * neither this setter nor the add and remove methods fire an update.
	 */
	public void setKeyQuestions(List<KeyQuestion> keyQuestions) {
		this.keyQuestions = keyQuestions;
	}

	public void addKeyQuestion(KeyQuestion keyQuestion) {
		keyQuestions.add(keyQuestion);
	}

	public void removeKeyQuestion(KeyQuestion keyQuestion) {
		keyQuestions.remove(keyQuestion);
	}

	/**
	 * The question with the number, or null.
	 */
	public KeyQuestion getKeyQuestion(int questionNumber) {
		// Returns the first question with the number; any duplicates after it are never reached.
		for (KeyQuestion keyQuestion : keyQuestions) {
			if (keyQuestion.getQuestionNumber() == questionNumber) {
				return keyQuestion;
			}
		}
		return null;
	}

	public Key deepClone() throws DeepCloneException {
		// The copy is cast back to Key, and any failure is reported as DeepCloneException, which
		// callers must handle.
		return (Key) DeepCopy.copy(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
