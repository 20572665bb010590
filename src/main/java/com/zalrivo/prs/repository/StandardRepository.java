/*
 * Each finder scans every stored Standard and returns the first whose id of that kind equals the
 * argument exactly, or null. The whole list is read on every call, so the cost grows with the
 * number of standards.
 */
package com.zalrivo.prs.repository;

import com.zalrivo.prs.domain.Standard;

/**
 * State standards in the open data set, looked up by one of their three ids.
 */
public class StandardRepository extends Repository {

	public static Standard findStandardByTopicId(String topicId) throws RepositoryException {
		for (Standard standard : findAll(Standard.class)) {
			// The comparison starts from the argument, so a null id throws NullPointerException in
			// all three finders.
			if (topicId.equals(standard.getTopicId())) {
				return standard;
			}
		}
		return null;
	}

	public static Standard findStandardByStandardId(String standardId) throws RepositoryException {
		for (Standard standard : findAll(Standard.class)) {
			if (standardId.equals(standard.getStandardId())) {
				return standard;
			}
		}
		return null;
	}

	public static Standard findStandardByMssId(String mssId) throws RepositoryException {
		for (Standard standard : findAll(Standard.class)) {
			if (mssId.equals(standard.getMssId())) {
				return standard;
			}
		}
		return null;
	}
}
