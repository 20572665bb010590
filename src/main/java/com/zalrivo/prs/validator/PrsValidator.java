/*
 * Collects problems about one target bean. validate makes a fresh ValidationResult, runs the
 * subclass's performValidation, and returns the messages that addError and addWarning added to it.
 * Each message carries the target, messageKey and property, so it can be matched to the field that
 * edits that property. result stays null until validate first runs, so addError or addWarning
 * called before then throws a NullPointerException.
 */
package com.zalrivo.prs.validator;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.message.PropertyValidationMessage;

import org.apache.commons.lang.StringUtils;

/**
 * Base of the validators of a bean (the target). A subclass checks the target in
 * performValidation and reports each problem with addError or addWarning, naming the property.
 * The message key of a problem is messageKey + "." + property, the key
 * PrsValidationUtils.setMandatoryMessageKey gives the field that edits it.
 */
public abstract class PrsValidator {

	private final Object target;
	private final String messageKey;
	private ValidationResult result;

	public PrsValidator(Object target, String messageKey) {
		this.target = target;
		this.messageKey = messageKey;
	}

	/**
	 * Runs the checks on the target and returns what they found.
	 */
	public ValidationResult validate() {
		// A new result on every run keeps problems from an earlier run out of this one.
		result = new ValidationResult();
		performValidation();
		return result;
	}

	protected abstract void performValidation();

	protected Object getTarget() {
		return target;
	}

	protected void addError(String property, String text) {
		result.add(new PropertyValidationMessage(Severity.ERROR, text, target, messageKey, property));
	}

	protected void addWarning(String property, String text) {
		result.add(new PropertyValidationMessage(Severity.WARNING, text, target, messageKey, property));
	}

	/**
	 * True for null, "" and whitespace only.
	 */
	protected boolean isBlankString(String value) {
		return StringUtils.isBlank(value);
	}
}
