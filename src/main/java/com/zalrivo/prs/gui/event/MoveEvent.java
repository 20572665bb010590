/*
 * getPayload is not overridden, so subscribers get the raw ButtonEventInfo and must cast it
 * themselves.
 */
package com.zalrivo.prs.gui.event;

/**
 * Announces the action of a Move button; the payload is its ButtonEventInfo.
 */
public class MoveEvent extends PrsTopicEvent {

	public MoveEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}
}
