/*
 * A topic event with no added behavior. The payload is passed through as given, so subscribers
 * must check whether it is a list.
 */
package com.zalrivo.prs.gui.event;

/**
 * Something was deleted; the payload is what was deleted (one object or a list).
 */
public class DeleteEvent extends PrsTopicEvent {

	public DeleteEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}
}
