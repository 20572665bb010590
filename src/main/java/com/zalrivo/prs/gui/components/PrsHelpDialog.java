/*
 * Opens a modeless help window with scrollable, read-only HTML text and a close button, at a fixed
 * 500 by 400 size over its owner.
 */
package com.zalrivo.prs.gui.components;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A help window showing an HTML help text. It shows itself when made and closes with its button.
 */
public class PrsHelpDialog extends JDialog {

	private static final int WIDTH = 500;
	private static final int HEIGHT = 400;

	public PrsHelpDialog(String text, String title) {
		this(text, null, title);
	}

	public PrsHelpDialog(String text, Frame owner, String title) {
		// Modeless, so the rest of the application stays usable while help is open.
		super(owner, title, false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JEditorPane textPane = new JEditorPane("text/html", text);
		textPane.setEditable(false);
		textPane.setCaretPosition(0);
		textPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JButton closeButton = new JButton(PrsResourceBundle.getString("GLOBAL_CLOSE"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonBar.add(closeButton);

		getContentPane().add(new JScrollPane(textPane), BorderLayout.CENTER);
		getContentPane().add(buttonBar, BorderLayout.PAGE_END);
		getRootPane().setDefaultButton(closeButton);

		setSize(WIDTH, HEIGHT);
		// With a null owner the window is centred on the screen.
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
