/*
 * Keeps field backgrounds in step with a validation result model. A listener on the model's result
 * property repaints the severity backgrounds across this panel's component tree each time the
 * result changes.
 */
package com.zalrivo.prs.gui.components;

import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.view.ValidationComponentUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A panel that marks its fields with the result of a validation model: each field tagged with a
 * message key gets the error or warning background of the messages for that key.
 */
public class PrsFeedbackPanel extends JPanel {

	private ValidationResultModel model;

	private final PropertyChangeListener resultListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			updateFeedback();
		}
	};

	/**
	 * Follows the given model from now on instead of the previous one.
	 */
	public void setModel(ValidationResultModel model) {
		if (this.model != null) {
			// Detaching first keeps the old model from repainting this panel after the switch.
			this.model.removePropertyChangeListener("result", resultListener);
		}
		this.model = model;
		if (model != null) {
			model.addPropertyChangeListener("result", resultListener);
			// Applied at once so the fields show the current result without waiting for a change.
			updateFeedback();
		}
	}

	private void updateFeedback() {
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this, model.getResult());
	}
}
