/*
 * Small wrappers over JGoodies Validation: a field is linked to results by a message key built
 * from a model key and a property name, and a report label shows the model's current messages.
 */
package com.zalrivo.prs.validator;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

/**
 * Ties input fields to validation messages.
 */
public class PrsValidationUtils {

	/**
	 * Named flags for the bind methods of the presentation models.
	 */
	public static final boolean DO_VALIDATE = true;
	public static final boolean DONT_COMMIT_ON_FOCUS_LOST = false;

	/**
	 * Gives the field the key messageKey + "." + property, so it shows the messages PrsValidator
	 * reports for that property, and marks it mandatory or not.
	 */
	public static void setMandatoryMessageKey(JComponent field, String messageKey, String property, boolean mandatory) {
		// E.g. messageKey "student" and property "lastName" give "student.lastName"; a message
		// reported under any other key is not shown for the field.
		ValidationComponentUtils.setMessageKey(field, messageKey + "." + property);
		ValidationComponentUtils.setMandatory(field, mandatory);
	}

	/**
	 * A label showing the icon and text of the model's most severe message.
	 */
	public static JLabel createReportIconAndTextLabel(ValidationResultModel model) {
		return ValidationResultViewFactory.createReportIconAndTextLabel(model);
	}
}
