/*
 * Attaches ActionListeners to Swing buttons in two ways. Each bind...Action method asks
 * GenericListener.create for a listener that links actionPerformed to one EventRecipientMethod on
 * the recipient. bindButtonClickToEventPublisher instead builds a listener that reflectively
 * constructs a PrsTopicEvent on every click and publishes it on the EventBus. Every binder adds
 * its listener to the button, then returns listener and button together in a ButtonActionInfo.
 */
package com.zalrivo.prs.gui.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;

import org.bushe.swing.event.EventBus;

/**
 * Binds button clicks either to a named action method on a recipient object,
 * or to publishing a topic event on the EventBus.
 */
public class ActionListenerBinder {
    /**
     * The five bind...Action methods differ only in their EventRecipientMethod constant. Anything
     * thrown by GenericListener.create propagates before addActionListener runs, so the button is
     * then left unbound.
     */
    public static ButtonActionInfo bindCloseAction(AbstractButton source, Object recipient) throws Throwable {
        ActionListener listener = (ActionListener) GenericListener.create(ActionListener.class, SourceActionMethod.ACTION_PERFORMED, recipient, EventRecipientMethod.CLOSE_ACTION);
        source.addActionListener(listener);
        return new ButtonActionInfo(listener, source);
    }

    public static ButtonActionInfo bindDeleteAction(AbstractButton source, Object recipient) throws Throwable {
        ActionListener listener = (ActionListener) GenericListener.create(ActionListener.class, SourceActionMethod.ACTION_PERFORMED, recipient, EventRecipientMethod.DELETE_ACTION);
        source.addActionListener(listener);
        return new ButtonActionInfo(listener, source);
    }

    public static ButtonActionInfo bindUpdateAction(AbstractButton source, Object recipient) throws Throwable {
        ActionListener listener = (ActionListener) GenericListener.create(ActionListener.class, SourceActionMethod.ACTION_PERFORMED, recipient, EventRecipientMethod.UPDATE_ACTION);
        source.addActionListener(listener);
        return new ButtonActionInfo(listener, source);
    }

    public static ButtonActionInfo bindAddAction(AbstractButton source, Object recipient) throws Throwable {
        ActionListener listener = (ActionListener) GenericListener.create(ActionListener.class, SourceActionMethod.ACTION_PERFORMED, recipient, EventRecipientMethod.ADD_ACTION);
        source.addActionListener(listener);
        return new ButtonActionInfo(listener, source);
    }

    public static ButtonActionInfo bindCancelAction(AbstractButton source, Object recipient) throws Throwable {
        ActionListener listener = (ActionListener) GenericListener.create(ActionListener.class, SourceActionMethod.ACTION_PERFORMED, recipient, EventRecipientMethod.CANCEL_ACTION);
        source.addActionListener(listener);
        return new ButtonActionInfo(listener, source);        
    }

    /**
     * The event class is not checked here: a missing or unusable constructor only surfaces as an
     * exception from actionPerformed at click time. A fresh event is built per click from the same
     * captured publisher, eventData and eventName.
     */
    public static ButtonActionInfo bindButtonClickToEventPublisher(final Class eventClass, AbstractButton source, final Object publisher,final String eventName, final Object eventData) {
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(createButtonEvent(eventClass, publisher, eventData, eventName));
            }
        };
        source.addActionListener(listener);
        return new ButtonActionInfo(listener, source);
    }

    private static PrsTopicEvent createButtonEvent(Class eventClass, Object publisher, Object eventData,String eventName) {
        PrsTopicEvent event = null;
        try {
            // getConstructor finds public constructors only, and the parameter types must be
            // exactly (Object, Object, Object).
            Constructor constructor = eventClass.getConstructor(Object.class, Object.class, Object.class);
            // Arguments go in the order publisher, eventData, eventName. A class that is not a
            // PrsTopicEvent fails this cast with an uncaught ClassCastException.
            event = (PrsTopicEvent) constructor.newInstance(publisher,eventData,eventName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            createException("Unable to find constructor for class:",e,eventClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
            createException("Unable to instantiate class:",e,eventClass);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            createException("Access to constructor is restricted (not public) for class:",e,eventClass);
        } catch (InvocationTargetException e) {
            e.printStackTrace();            
            createException("Encountered an error (inside the constructor) while instantiating class:",e,eventClass);
        }
        // createException always throws, so reaching this line means construction succeeded and
        // event is non-null.
        return event;
    }

    private static void createException(String startMessage, Exception cause, Class eventClass) {
        // Example: a class lacking the constructor gives "Unable to find constructor for
        // class:class " plus its full name, with the reflective exception kept as the cause.
        throw new IllegalArgumentException(startMessage + eventClass, cause);
    }
}
