/*
 * Gives several presentation models one shared validation result model, made on first request and
 * seeded from the subclass's getValidationResult(). PrsPresentationModel instances built with a
 * CompositeModel as their validator read this model and write into it.
 */
package com.zalrivo.prs.gui.model;

import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

/**
 * A model made of presentation models that it validates as a whole. The presentation models made
 * with it as their validator report into its validation result model.
 */
public abstract class CompositeModel implements CompositeModelValidator {

	private ValidationResultModel validationResultModel;

	/**
	 * The result, validated the first time it is asked for and whenever a part's bean changes.
	 */
	public ValidationResultModel getValidationResultModel() {
		// Only this first fill uses getValidationResult(). After that, each part's change handler
		// overwrites the result with that part's own validate() result.
		if (validationResultModel == null) {
			validationResultModel = new DefaultValidationResultModel();
			validationResultModel.setResult(getValidationResult());
		}
		return validationResultModel;
	}
}
