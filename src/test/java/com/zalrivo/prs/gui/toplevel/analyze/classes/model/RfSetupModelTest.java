/*
 * Checks that the validation result of RfSetupModel follows a PrsClass that uses RF clickers. The
 * result starts with errors, clears when a valid broadcast name is set through the model, shows an
 * error again when the bean is changed directly, and stops following the bean once release has
 * been called.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.validation.ValidationResultModel;

import org.junit.Test;

/**
 * The class dialog shows the validation result of its presentation models and keeps OK off while
 * it has errors; the result must follow every edit of the bean.
 */
public class RfSetupModelTest {

	@Test
	public void resultFollowsTheBroadcastName() {
		PrsClass prsClass = new PrsClass("1", "Biology");
		prsClass.setPrsRfClickerType(true);
		RfSetupModel model = new RfSetupModel(prsClass);
		ValidationResultModel result = model.getValidationResultModel();
		assertTrue(result.hasErrors());

		model.getModel("broadcastName").setValue("Room 12");
		assertFalse(result.hasErrors());

		prsClass.setBroadcastName("Room_123456");
		assertTrue(result.hasErrors());
		// The name Room_123456 gives an error whose text ends with the message under
		// RF_SETUP_MODEL_3.
		assertTrue(result.getResult().getErrors().get(0).formattedText().endsWith(PrsResourceBundle.getString("RF_SETUP_MODEL_3")));

		model.release();
		prsClass.setBroadcastName("Room 12");
		// After release, a valid name set on the bean no longer clears the result, so the old
		// error is still shown.
		assertTrue(result.hasErrors());
	}
}
