/*
 * Checked exception for failed repository reads or changes, keeping the cause.
 */
package com.zalrivo.prs.repository;

/**
 * A repository could not read or change the data set.
 */
public class RepositoryException extends Exception {

	public RepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
