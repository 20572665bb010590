/*
 * Sets the Cancel label and enabled state; subclasses supply actionPerformed. The no-argument form
 * starts enabled.
 */
package com.zalrivo.prs.gui.actions;

/**
 * The Cancel button of a dialog or wizard; the dialog says what Cancel does.
 */
public abstract class CancelAction extends PrsAbstractAction {

	public CancelAction() {
		this(true);
	}

	public CancelAction(boolean enabled) {
		setI18nText("GLOBAL_CANCEL");
		setEnabled(enabled);
	}
}
