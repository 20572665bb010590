/*
 * An immutable pair of an Action and its ButtonType; the one-argument constructor leaves the type
 * null. getPayloadAction in PrsTopicEvent unwraps this pair, keeping the action and dropping the
 * type.
 */
package com.zalrivo.prs.gui.event;

import javax.swing.Action;

/**
 * An action for a toolbar button or menu item, with the kind of button it belongs to (null when
 * the event it travels in says so).
 */
public class ButtonEventInfo {

	private final Action action;
	private final ButtonType buttonType;

	public ButtonEventInfo(Action action) {
		this(action, null);
	}

	public ButtonEventInfo(Action action, ButtonType buttonType) {
		this.action = action;
		this.buttonType = buttonType;
	}

	public Action getAction() {
		return action;
	}

	public ButtonType getButtonType() {
		return buttonType;
	}
}
