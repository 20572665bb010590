/*
 * Wraps each subscriber in a TopicSubscriber that is registered on the EventBus for one event
 * class. The recipient method is found once, at subscribe time; after that the wrapper filters
 * events by topic and calls that method for each match. The returned SubscriberInfo holds the
 * event class and the wrapper, which is what unsubscribe needs, since the bus knows only the
 * wrapper and not the original subscriber.
 */
package com.zalrivo.prs.gui.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Subscriptions to the program's events on the EventBus. A subscriber receives the events of one
 * class published with the topic it subscribed to, through its method named after the kind of
 * event (EventRecipientMethod): updateAction for an UpdateEvent, addAction for an AddEvent, and so
 * on. The method is found by name and takes the event, declared as the event's class or any
 * supertype of it (EventServiceEvent, Object). The bus holds the subscriber weakly: a subscriber
 * nobody else keeps is dropped.
 */
public class PrsEventBus {

	public static SubscriberInfo subscribeToAddEvent(Object subscriber, String topic) {
		// Every public subscribe method pairs an event class with the recipient method of the same
		// kind. A null topic receives the events of every topic.
		return subscribe(AddEvent.class, subscriber, topic, EventRecipientMethod.ADD_ACTION);
	}

	public static SubscriberInfo subscribeToUpdateEvent(Object subscriber, String topic) {
		return subscribe(UpdateEvent.class, subscriber, topic, EventRecipientMethod.UPDATE_ACTION);
	}

	public static SubscriberInfo subscribeToDeleteEvent(Object subscriber, String topic) {
		return subscribe(DeleteEvent.class, subscriber, topic, EventRecipientMethod.DELETE_ACTION);
	}

	public static SubscriberInfo subscribeToImportEvent(Object subscriber, String topic) {
		return subscribe(ImportEvent.class, subscriber, topic, EventRecipientMethod.IMPORT_ACTION);
	}

	public static SubscriberInfo subscribeToExportEvent(Object subscriber, String topic) {
		return subscribe(ExportEvent.class, subscriber, topic, EventRecipientMethod.EXPORT_ACTION);
	}

	public static SubscriberInfo subscribeToHelpEvent(Object subscriber, String topic) {
		return subscribe(HelpEvent.class, subscriber, topic, EventRecipientMethod.HELP_ACTION);
	}

	public static SubscriberInfo subscribeToCopyEvent(Object subscriber, String topic) {
		return subscribe(CopyEvent.class, subscriber, topic, EventRecipientMethod.COPY_ACTION);
	}

	public static SubscriberInfo subscribeToNewButtonEvent(Object subscriber, String topic) {
		return subscribe(NewButtonEvent.class, subscriber, topic, EventRecipientMethod.NEW_BUTTON_ACTION);
	}

	public static SubscriberInfo subscribeToEditButtonEvent(Object subscriber, String topic) {
		return subscribe(EditButtonEvent.class, subscriber, topic, EventRecipientMethod.EDIT_BUTTON_ACTION);
	}

	public static SubscriberInfo subscribeToDeleteButtonEvent(Object subscriber, String topic) {
		return subscribe(DeleteButtonEvent.class, subscriber, topic, EventRecipientMethod.DELETE_BUTTON_ACTION);
	}

	public static SubscriberInfo subscribeToDefaultButtonEvent(Object subscriber, String topic) {
		return subscribe(DefaultButtonEvent.class, subscriber, topic, EventRecipientMethod.DEFAULT_BUTTON_ACTION);
	}

	public static SubscriberInfo subscribeToApplyButtonEvent(Object subscriber, String topic) {
		return subscribe(ApplyButtonEvent.class, subscriber, topic, EventRecipientMethod.APPLY_ACTION);
	}

	/**
	 * The data set changed ("DatabasedChanged"); delivered to databaseAction.
	 */
	public static SubscriberInfo subscribeToDasebaseEvent(Object subscriber, String topic) {
		return subscribe(DatabaseEvent.class, subscriber, topic, EventRecipientMethod.DATABASE_ACTION);
	}

	public static void unsubscribe(SubscriberInfo info) {
		// Null is ignored, so a field that never held a subscription can be passed.
		if (info != null) {
			EventBus.unsubscribe(info.getEventClass(), info.getSubscriber());
		}
	}

	/**
	 * Throws IllegalArgumentException when the subscriber has no method of that name taking the
	 * event.
	 */
	private static SubscriberInfo subscribe(Class<? extends PrsTopicEvent> eventClass, Object subscriber, String topic,
			EventRecipientMethod recipientMethod) {
		// Resolved before anything is registered, so a missing method throws and leaves nothing
		// subscribed.
		Method method = findMethod(subscriber.getClass(), recipientMethod.toString(), eventClass);
		// Each call makes a new wrapper, so subscribing the same object twice delivers each event
		// to it twice until both infos are unsubscribed.
		TopicSubscriber topicSubscriber = new TopicSubscriber(eventClass, subscriber, topic, method);
		// Strong on purpose: the bus keeps the wrapper alive, while the wrapper's WeakReference
		// decides how long the real subscriber is kept.
		EventBus.subscribeStrongly(eventClass, topicSubscriber);
		return topicSubscriber.info;
	}

	private static Method findMethod(Class<?> type, String name, Class<?> eventClass) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// Needs exactly one parameter whose type is the event class or a supertype of it.
				// For UpdateEvent, updateAction(UpdateEvent), updateAction(PrsEvent) and
				// updateAction(Object) all match. Declared methods are searched up the class
				// hierarchy, so private ones are found and made accessible; the first match in
				// getDeclaredMethods order wins.
				if (m.getName().equals(name) && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0].isAssignableFrom(eventClass)) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no method " + name + "(" + eventClass.getSimpleName() + ")");
	}

	/**
	 * Passes the events of its topic to the subscriber's method; unsubscribes itself once the
	 * subscriber is gone.
	 */
	private static class TopicSubscriber implements EventSubscriber {

		private final WeakReference<Object> subscriber;
		private final String topic;
		private final Method method;
		private final SubscriberInfo info;

		TopicSubscriber(Class<?> eventClass, Object subscriber, String topic, Method method) {
			// Weak, so a subscription does not keep a view alive once nothing else refers to it.
			this.subscriber = new WeakReference<Object>(subscriber);
			this.topic = topic;
			this.method = method;
			// The info points back at this wrapper, so unsubscribe removes exactly this
			// registration.
			this.info = new SubscriberInfo(eventClass, this);
		}

		public void onEvent(Object event) {
			Object target = subscriber.get();
			// Cleanup is lazy: a subscriber that has been garbage collected is removed on the next
			// event of its class, whatever that event's topic.
			if (target == null) {
				unsubscribe(info);
				return;
			}
			// A null subscribed topic lets every event through; otherwise the topics must be
			// equal, so an event with no topic reaches only null-topic subscribers. The cast holds
			// because subscribe accepts only PrsTopicEvent classes.
			if (topic != null && !topic.equals(((PrsTopicEvent) event).getTopic())) {
				return;
			}
			try {
				method.invoke(target, event);
			} catch (InvocationTargetException e) {
				// The subscriber's exception becomes the cause of a RuntimeException that names
				// the method.
				throw new RuntimeException(method.getName() + " failed", e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
