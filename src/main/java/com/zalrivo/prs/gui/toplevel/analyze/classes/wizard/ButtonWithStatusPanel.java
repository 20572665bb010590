/*
 * Builds a right-aligned row with a status label followed by a fixed-size button, and exposes the
 * button and the label text.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.wizard;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ButtonWithStatusPanel extends JPanel{

	
	private JLabel lblMessage;
	private JButton button;

	
	
	public ButtonWithStatusPanel(String buttonText, String statusText) {
		// Must run first because it creates the label and button; it also sets a default button
		// text from the resource bundle, which the next line overwrites with the caller's text.
		initComponents();
		button.setText(buttonText);

		lblMessage.setText(statusText);
	}
	
	public JButton getButton(){
		return this.button;
	}

	public void setStatusText(String text) {
		lblMessage.setText(text);
	}

	
	private void initComponents() {		
		ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
		lblMessage = new JLabel();
		button = new JButton();
		
		setLayout(new FlowLayout(FlowLayout.RIGHT));

		add(lblMessage);
		
		button.setText(bundle.getString("BUTTON_WITH_STATUS_PANEL_button.text"));
		button.setPreferredSize(new Dimension(75, 26));
		add(button);
	}
	
}
