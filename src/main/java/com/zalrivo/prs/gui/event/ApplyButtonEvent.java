/*
 * A topic event with no added behavior; PrsEventBus routes it to the APPLY_ACTION recipient
 * method.
 */
package com.zalrivo.prs.gui.event;

/**
 * Preferences were applied; the payload is the Preferences.
 */
public class ApplyButtonEvent extends PrsTopicEvent {

	public ApplyButtonEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}
}
