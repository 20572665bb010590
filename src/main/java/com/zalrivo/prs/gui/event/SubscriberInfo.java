/*
 * Pairs the event class with the EventSubscriber registered on the bus. PrsEventBus creates it
 * inside each TopicSubscriber, so the subscriber held here is that wrapper, not the original
 * object.
 */
package com.zalrivo.prs.gui.event;

import org.bushe.swing.event.EventSubscriber;

/**
 * One subscription made through PrsEventBus, to hand back to PrsEventBus.unsubscribe.
 */
public class SubscriberInfo {

	private final Class<?> eventClass;
	private final EventSubscriber subscriber;

	public SubscriberInfo(Class<?> eventClass, EventSubscriber subscriber) {
		this.eventClass = eventClass;
		this.subscriber = subscriber;
	}

	public Class<?> getEventClass() {
		return eventClass;
	}

	public EventSubscriber getSubscriber() {
		return subscriber;
	}
}
