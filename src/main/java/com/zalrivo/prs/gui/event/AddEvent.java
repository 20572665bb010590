/*
 * A topic event with no added behavior; PrsEventBus delivers it to the subscriber's addAction
 * method.
 */
package com.zalrivo.prs.gui.event;

/**
 * Something was added (a student, class, session, answer key...); the payload is what was added.
 */
public class AddEvent extends PrsTopicEvent {

	public AddEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}
}
