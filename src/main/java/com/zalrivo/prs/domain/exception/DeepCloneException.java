/*
 * Checked exception that carries the message and the underlying cause when a deep copy of a domain
 * object fails.
 */
package com.zalrivo.prs.domain.exception;

/**
 * A deep copy of a domain object could not be made.
 */
public class DeepCloneException extends Exception {

	public DeepCloneException(String message, Throwable cause) {
		super(message, cause);
	}
}
