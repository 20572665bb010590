/*
 * Saves answer keys with an immediate commit of the data set, and lists every stored answer key
 * through Repository.findAll.
 */
package com.zalrivo.prs.repository;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.persistence.PersistenceException;

import java.util.List;

/**
 * Answer keys in the open data set.
 */
public class AnswerKeyRepository extends Repository {

	public static void save(AnswerKey answerKey) throws PersistenceException {
		saveWithCommit(answerKey);
	}

	public static List<AnswerKey> getAllAnswerKeys() throws RepositoryException {
		return findAll(AnswerKey.class);
	}
}
