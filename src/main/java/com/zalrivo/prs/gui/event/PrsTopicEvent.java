/*
 * Keeps the topic as a string beside the payload; TopicSubscriber compares it with the subscribed
 * topic.
 */
package com.zalrivo.prs.gui.event;

import javax.swing.Action;

/**
 * A PrsEvent with a topic: PrsEventBus hands it only to the subscribers of that topic.
 * Subclasses keep the public (source, payload, topic) constructor, which
 * ActionListenerBinder calls by reflection.
 */
public class PrsTopicEvent extends PrsEvent {

	private final String topic;

	public PrsTopicEvent(Object source, Object payload, Object topic) {
		super(source, payload);
		// Any object may serve as the topic, and only its toString is kept. It matches a
		// subscription whose topic string is equal; null stays null.
		this.topic = topic == null ? null : topic.toString();
	}

	public String getTopic() {
		return topic;
	}

	/**
	 * The action a button event carries, given as the Action or as its ButtonEventInfo; null
	 * for any other payload.
	 */
	protected Action getPayloadAction() {
		Object payload = super.getPayload();
		// A ButtonEventInfo is unwrapped first, and its action may itself be null.
		if (payload instanceof ButtonEventInfo) {
			return ((ButtonEventInfo) payload).getAction();
		}
		return payload instanceof Action ? (Action) payload : null;
	}
}
