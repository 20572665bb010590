/*
 * A plain EventObject that is not published on the EventBus; it carries only its source.
 */
package com.zalrivo.prs.gui.event;

import java.util.EventObject;

/**
 * A question's countdown timer started, paused or stopped; the source is the timer.
 */
public class CountdownTimerEvent extends EventObject {

	public CountdownTimerEvent(Object source) {
		super(source);
	}
}
