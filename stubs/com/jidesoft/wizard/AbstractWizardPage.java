/*
 * Stand-in for the commercial JIDE Dialogs class com.jidesoft.wizard.AbstractWizardPage:
 * a page of a WizardDialog. Its content is made by createWizardContent() the first time the
 * page is shown; setupWizardButtons() is called each time it is shown and sets the dialog's
 * buttons through fireButtonEvent (jide-oss ButtonEvent ids and ButtonNames).
 */
package com.jidesoft.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

import com.jidesoft.dialog.AbstractDialogPage;

public abstract class AbstractWizardPage extends AbstractDialogPage {
	private WizardDialog owner;

	public AbstractWizardPage(String title, String description) {
		super(title, description);
	}

	public AbstractWizardPage(String title, String description, Icon icon) {
		super(title, description, icon);
	}

	public abstract JComponent createWizardContent();

	public abstract void setupWizardButtons();

	public void lazyInitialize() {
		setLayout(new BorderLayout());
		initContentPane();
	}

	protected void initContentPane() {
		add(createWizardContent(), BorderLayout.CENTER);
	}

	public Border getContentThinBorder() {
		return BorderFactory.createEmptyBorder(4, 4, 4, 4);
	}

	public WizardDialog getOwner() {
		return owner;
	}

	void setOwner(WizardDialog owner) {
		this.owner = owner;
	}
}
