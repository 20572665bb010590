/*
 * Carries one clicker join from the hub that saw it to the radio listeners. The payload is
 * untyped, so listeners cast it.
 */
package com.zalrivo.prs.io.event;

import java.util.EventObject;

/**
 * A clicker join; the source is the hub's PortManager, the payload its RadioInfo.
 */
public class RadioEvent extends EventObject {

	private Object payload;

	public RadioEvent(Object source, Object payload) {
		super(source);
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}
}
