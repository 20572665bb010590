/*
 * Shows a text area that is read-only, wraps at word boundaries and is transparent, inside a 400
 * by 200 scroll pane, so a long message cannot stretch its dialog.
 */
package com.zalrivo.prs.gui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a long text, wrapped and scrollable, for a message dialog.
 */
public class UserTextPanel extends JPanel {

	public UserTextPanel(String text) {
		super(new BorderLayout());
		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setOpaque(false);
		// Puts the caret at the start so the view shows the top of the text.
		textArea.setCaretPosition(0);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(400, 200));
		add(scrollPane, BorderLayout.CENTER);
	}
}
