/*
 * The base of the program's EventBus events. It adds to the event source one final reference to a
 * payload of any type, null allowed.
 */
package com.zalrivo.prs.gui.event;

import org.bushe.swing.event.AbstractEventServiceEvent;

/**
 * An event published on the EventBus, carrying the object it is about (the payload).
 */
public class PrsEvent extends AbstractEventServiceEvent {

	private final Object payload;

	public PrsEvent(Object source, Object payload) {
		super(source);
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}
}
