/*
 * A topic event with no added behavior; subscribeToDasebaseEvent routes it to databaseAction.
 */
package com.zalrivo.prs.gui.event;

/**
 * The active data set changed; the payload is the data set now open.
 */
public class DatabaseEvent extends PrsTopicEvent {

	public DatabaseEvent(Object source, Object payload, Object topic) {
		super(source, payload, topic);
	}
}
