/*
 * Stand-in for the commercial JIDE Dialogs class com.jidesoft.wizard.CompletionWizardPage:
 * a closing wizard page of text lines, filled by initContentPane().
 */
package com.jidesoft.wizard;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class CompletionWizardPage extends AbstractWizardPage {
	private JPanel content;

	public CompletionWizardPage(String title, String description) {
		super(title, description);
	}

	public JComponent createWizardContent() {
		content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(getContentThinBorder());
		return content;
	}

	protected void initContentPane() {
		super.initContentPane();
		addText(getDescription());
	}

	public void addText(String text) {
		content.add(new JLabel(text));
	}

	public void addSpace() {
		content.add(Box.createVerticalStrut(12));
	}
}
