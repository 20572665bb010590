/*
 * A topic event with no added behavior; subscribeToUpdateEvent delivers it to updateAction.
 */
package com.zalrivo.prs.gui.event;

/**
 * Something changed; the payload is what changed or a value about it.
 */
public class UpdateEvent extends PrsTopicEvent {

	public UpdateEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}
}
