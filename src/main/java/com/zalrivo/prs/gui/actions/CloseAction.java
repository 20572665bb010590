/*
 * Sets the Close label from its text key; subclasses supply actionPerformed.
 */
package com.zalrivo.prs.gui.actions;

/**
 * The Close button of a dialog; the dialog says what closing does.
 */
public abstract class CloseAction extends PrsAbstractAction {

	public CloseAction() {
		setI18nText("GLOBAL_CLOSE");
	}
}
