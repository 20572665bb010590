/*
 * Builds a label above one input component, with a 6 pixel gap between them. The constructor picks
 * the component once, from whether options were given, and getUserInput tells the two kinds apart
 * by their class.
 */
package com.zalrivo.prs.gui.components;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A message above a field for the user's answer: a text field, or, when choices are given, a
 * combo box of the choices in which other text may be typed too.
 */
public class UserInputPanel extends JPanel {

	private final JComponent input;

	public UserInputPanel(String message) {
		this(message, null);
	}

	public UserInputPanel(String message, Object[] options) {
		super(new BorderLayout(0, 6));
		// A null array gives a plain 20 column text field. An empty array still gives a combo box,
		// whose only answer is typed text.
		if (options == null) {
			input = new JTextField(20);
		} else {
			JComboBox comboBox = new JComboBox(options);
			comboBox.setEditable(true);
			input = comboBox;
		}
		add(new JLabel(message), BorderLayout.PAGE_START);
		add(input, BorderLayout.CENTER);
	}

	/**
	 * @return the typed text, or the chosen (or typed) item of the choices
	 */
	public Object getUserInput() {
		if (input instanceof JComboBox) {
			// Reads the editor rather than the selected item, so text typed but not yet confirmed
			// is returned; the result may be that text rather than one of the options.
			return ((JComboBox) input).getEditor().getItem();
		}
		return ((JTextField) input).getText();
	}
}
