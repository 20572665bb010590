/*
 * A plain listener interface, not tied to the EventBus. All three methods share one event type, so
 * which method is called is what tells the listener what happened.
 */
package com.zalrivo.prs.gui.event;

import java.util.EventListener;

/**
 * Told when a question's countdown timer starts, pauses, and stops (by the user or at zero).
 */
public interface CountdownTimerListener extends EventListener {

	void questionStarted(CountdownTimerEvent event);

	void questionPaused(CountdownTimerEvent event);

	void questionStopped(CountdownTimerEvent event);
}
