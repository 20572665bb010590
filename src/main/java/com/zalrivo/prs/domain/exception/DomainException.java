/*
 * Checked exception for a broken domain rule, thrown with just a message or with a wrapped
 * underlying cause.
 */
package com.zalrivo.prs.domain.exception;

/**
 * A domain rule was broken (bad input for a domain object).
 */
public class DomainException extends Exception {

	public DomainException(String message) {
		super(message);
	}

	public DomainException(String message, Throwable cause) {
		super(message, cause);
	}
}
