/*
 * Saves lessons through DB with a commit, and finds one by name by scanning all stored lessons.
 */
package com.zalrivo.prs.repository;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.PersistenceException;

/**
 * Lessons in the open data set.
 */
public class LessonRepository extends Repository {

	public static void saveWithCommit(Lesson lesson, int depth) throws PersistenceException {
		DB.saveWithCommit(lesson, depth);
	}

	/**
	 * The first lesson with this name, or null.
	 */
	public static Lesson findLesson(String lessonName) throws RepositoryException {
		for (Lesson lesson : findAll(Lesson.class)) {
			// The comparison starts from lessonName, so a lesson with a null name never matches
			// and a null argument throws NullPointerException.
			if (lessonName.equals(lesson.getLessonName())) {
				return lesson;
			}
		}
		return null;
	}
}
