package com.zalrivo.prs.gui.toplevel.analyze;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class represents a simple JPanel that can present a message to the user
 * in a large font.
 */
public class EmptyPanel extends JPanel {

	private JLabel messageLabel;

	public EmptyPanel(String message) {
		// Must run first, because messageLabel is created there.
		initComponents();
		messageLabel.setText(message);
		Font f = messageLabel.getFont();
		// Keeps the font name and style but doubles the size, so 12pt becomes 24pt.
		messageLabel.setFont(new Font(f.getName(), f.getStyle(), 2 * f.getSize()));
	}

	private void initComponents() {
		messageLabel = new JLabel();
		setLayout(new BorderLayout());
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(messageLabel, BorderLayout.CENTER);
	}
}
