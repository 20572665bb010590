/*
 * The contract a composite offers its presentation models: one ValidationResult covering all the
 * beans they edit.
 */
package com.zalrivo.prs.gui.model;

import com.jgoodies.validation.ValidationResult;

/**
 * Validates what several presentation models edit together; those models take their result from
 * here.
 */
public interface CompositeModelValidator {

	ValidationResult getValidationResult();
}
