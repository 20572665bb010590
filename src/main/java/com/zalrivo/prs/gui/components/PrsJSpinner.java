/*
 * Replaces JSpinner's editor with one that commits each valid keystroke to the model. JSpinner
 * calls createEditor when it is built and again on setModel, so the setting survives
 * QuestionProperties replacing the model.
 */
package com.zalrivo.prs.gui.components;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.text.DefaultFormatter;

/**
 * A spinner whose value follows the typed text at once: every valid edit is committed, so change
 * listeners hear of it without waiting for Enter or a focus change.
 */
public class PrsJSpinner extends JSpinner {

	protected JComponent createEditor(SpinnerModel model) {
		JComponent editor = super.createEditor(model);
		// Custom editors that are not a DefaultEditor, and formatters that are not a
		// DefaultFormatter, are returned unchanged.
		if (editor instanceof JSpinner.DefaultEditor) {
			JFormattedTextField textField = ((JSpinner.DefaultEditor) editor).getTextField();
			if (textField.getFormatter() instanceof DefaultFormatter) {
				((DefaultFormatter) textField.getFormatter()).setCommitsOnValidEdit(true);
			}
		}
		return editor;
	}
}
