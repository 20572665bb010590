/*
 * Base of the repositories: saveWithCommit stores an object and commits at once, and findAll turns
 * db4o read failures into the checked RepositoryException.
 */
package com.zalrivo.prs.repository;

import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.PersistenceException;

import java.util.List;

/**
 * Saving to and reading from the open data set.
 */
public class Repository {

	public static void saveWithCommit(Object obj) throws PersistenceException {
		// Integer.MAX_VALUE asks for an unlimited update depth.
		DB.saveWithCommit(obj, Integer.MAX_VALUE);
	}

	/**
	 * Every stored object of the type.
	 */
	static <T> List<T> findAll(Class<T> type) throws RepositoryException {
		try {
			return DB.query(type);
		} catch (RuntimeException e) {
			throw new RepositoryException("Cannot read " + type.getSimpleName() + " objects", e);
		}
	}
}
