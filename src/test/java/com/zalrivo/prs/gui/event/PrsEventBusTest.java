/*
 * Checks that a PrsEventBus update subscription delivers only update events of its own topic to
 * updateAction, whether that method takes EventServiceEvent or Object. Unsubscribing with the
 * returned SubscriberInfo stops delivery. Every publish goes through the event thread and is
 * waited for before the asserts.
 */
package com.zalrivo.prs.gui.event;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventServiceEvent;
import org.junit.Test;

public class PrsEventBusTest {

	/** Declares its handler as most subscribers do. */
	public static class ServiceEventSubscriber {
		final List<Object> received = new ArrayList<Object>();

		public void updateAction(EventServiceEvent event) {
			received.add(((UpdateEvent) event).getPayload());
		}
	}

	/** Declares its handler as MobiSessionManager does. */
	public static class ObjectSubscriber {
		final List<Object> received = new ArrayList<Object>();

		public void updateAction(Object event) {
			received.add(((PrsEvent) event).getPayload());
		}
	}

	@Test
	public void deliversEventsOfTheTopicToTheMethodNamed() throws Exception {
		ServiceEventSubscriber roster = new ServiceEventSubscriber();
		ObjectSubscriber mobi = new ObjectSubscriber();
		SubscriberInfo rosterInfo = PrsEventBus.subscribeToUpdateEvent(roster, "RosterStudentIdUpdate");
		SubscriberInfo mobiInfo = PrsEventBus.subscribeToUpdateEvent(mobi, "QUESTION_PROPERTY_CHANGE_FOR_MOBI");

		// Each topic reaches only the subscriber that named it, so roster gets "student" and mobi
		// gets "question".
		publish(new UpdateEvent(this, "student", "RosterStudentIdUpdate"));
		publish(new UpdateEvent(this, "question", "QUESTION_PROPERTY_CHANGE_FOR_MOBI"));
		// An AddEvent on the roster's own topic does not reach the update subscriber, so roster
		// still has one payload.
		publish(new AddEvent(this, "added", "RosterStudentIdUpdate"));
		assertEquals(1, roster.received.size());
		assertEquals("student", roster.received.get(0));
		assertEquals(1, mobi.received.size());
		assertEquals("question", mobi.received.get(0));

		PrsEventBus.unsubscribe(rosterInfo);
		publish(new UpdateEvent(this, "again", "RosterStudentIdUpdate"));
		assertEquals(1, roster.received.size());
		// The EventBus is shared by the JVM, so mobi is unsubscribed too, or it would still
		// receive events in later tests.
		PrsEventBus.unsubscribe(mobiInfo);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aSubscriberWithoutTheMethodIsRefused() {
		// ObjectSubscriber has only updateAction, so subscribing it to add events throws
		// IllegalArgumentException.
		PrsEventBus.subscribeToAddEvent(new ObjectSubscriber(), "Roster");
	}

	/**
	 * The EventBus delivers on the event dispatch thread; this waits until it has.
	 */
	private static void publish(final Object event) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				EventBus.publish(event);
			}
		});
	}
}
