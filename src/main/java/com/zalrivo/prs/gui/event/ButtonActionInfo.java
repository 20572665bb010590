/*
 * An immutable pair of a listener and its button. Keeping the same listener instance matters,
 * because removeActionListener removes only the exact instance that was added.
 */
package com.zalrivo.prs.gui.event;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * A listener bound to a button, kept so that the same listener can be removed later.
 */
public class ButtonActionInfo {

	private final ActionListener listener;
	private final AbstractButton button;

	public ButtonActionInfo(ActionListener listener, AbstractButton button) {
		this.listener = listener;
		this.button = button;
	}

	public ActionListener getListener() {
		return listener;
	}

	public AbstractButton getButton() {
		return button;
	}
}
