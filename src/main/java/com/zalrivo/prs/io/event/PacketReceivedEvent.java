/*
 * Carries one received clicker response from the hub that read it to the packet listeners. The
 * payload is untyped, so listeners cast it.
 */
package com.zalrivo.prs.io.event;

import java.util.EventObject;

/**
 * A clicker response; the source is the hub's PortManager, the payload the Response.
 */
public class PacketReceivedEvent extends EventObject {

	private Object payload;

	public PacketReceivedEvent(Object source, Object payload) {
		super(source);
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}
}
