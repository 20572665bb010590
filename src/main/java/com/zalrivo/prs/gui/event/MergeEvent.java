/*
 * A topic event with no override, so getPayload returns the ButtonEventInfo itself, ButtonType
 * included.
 */
package com.zalrivo.prs.gui.event;

/**
 * Announces the action of a Merge button; the payload is its ButtonEventInfo.
 */
public class MergeEvent extends PrsTopicEvent {

	public MergeEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}
}
