/*
 * Overrides getPayload with a ButtonEventInfo return type, so the ButtonType is kept. Any other
 * payload, a bare Action included, reads as null.
 */
package com.zalrivo.prs.gui.event;

/**
 * Announces a default button action (a ButtonEventInfo with its ButtonType), the one a button
 * falls back to when a view gives none.
 */
public class DefaultButtonEvent extends PrsTopicEvent {

	public DefaultButtonEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}

	@Override
	public ButtonEventInfo getPayload() {
		Object payload = super.getPayload();
		return payload instanceof ButtonEventInfo ? (ButtonEventInfo) payload : null;
	}
}
