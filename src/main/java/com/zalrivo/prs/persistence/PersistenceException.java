/*
 * Checked wrapper for db4o runtime failures raised by DB.
 */
package com.zalrivo.prs.persistence;

/**
 * A data set could not be opened, written or closed.
 */
public class PersistenceException extends Exception {

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
