/*
 * getPayload gives the Action, whether it was published bare or inside a ButtonEventInfo, and null
 * for any other payload.
 */
package com.zalrivo.prs.gui.event;

import javax.swing.Action;

/**
 * Announces the action a New button or menu item of the current view should run, given as the
 * Action or as its ButtonEventInfo; null asks for the default one.
 */
public class NewButtonEvent extends PrsTopicEvent {

	public NewButtonEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}

	@Override
	public Action getPayload() {
		return getPayloadAction();
	}
}
