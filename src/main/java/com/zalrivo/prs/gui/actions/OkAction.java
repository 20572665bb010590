/*
 * Sets the OK label from its text key; subclasses implement actionPerformed.
 */
package com.zalrivo.prs.gui.actions;

/**
 * The OK button of a dialog; the dialog says what OK does.
 */
public abstract class OkAction extends PrsAbstractAction {

	public OkAction() {
		setI18nText("GLOBAL_OK");
	}
}
