/*
 * Builds a dynamic proxy that implements a listener interface and forwards one of its methods to a
 * recipient method found by reflection. The lookup happens once, in create, so a missing recipient
 * method fails at once with NoSuchMethodException. The proxy answers equals, hashCode and toString
 * by identity, so it can be added to listener lists and removed from them. Every other method of
 * the interface does nothing.
 */
package com.zalrivo.prs.gui.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes a listener that forwards one listener method to a named method of a recipient, e.g. a
 * button's actionPerformed to the recipient's closeAction. The recipient method may take the
 * listener method's event or nothing.
 */
public class GenericListener {

	public static Object create(Class<?> listenerInterface, SourceActionMethod sourceMethod, final Object recipient,
			EventRecipientMethod recipientMethod) throws NoSuchMethodException {
		// Both names come from the enums' toString. The source name must match a method of
		// listenerInterface, or no call is ever forwarded.
		final String sourceName = sourceMethod.toString();
		final Method target = findMethod(recipient.getClass(), recipientMethod.toString(), listenerInterface, sourceName);
		return Proxy.newProxyInstance(listenerInterface.getClassLoader(), new Class<?>[] { listenerInterface },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals(sourceName)) {
							try {
								// For example, actionPerformed(e) calls closeAction() when the
								// recipient method takes no arguments, or closeAction(e) when it
								// takes the event.
								return target.invoke(recipient, target.getParameterTypes().length == 0 ? new Object[0] : args);
							} catch (InvocationTargetException e) {
								// Unwraps the recipient's own exception, so whoever fired the
								// listener sees that exception and not the reflection wrapper.
								throw e.getCause();
							}
						}
						if (method.getName().equals("equals")) {
							// Identity comparison: two proxies built from the same arguments are
							// not equal, so removing a listener needs the same proxy instance.
							return proxy == args[0];
						}
						if (method.getName().equals("hashCode")) {
							return System.identityHashCode(proxy);
						}
						if (method.getName().equals("toString")) {
							return "GenericListener(" + sourceName + " -> " + target.getName() + ")";
						}
						return null;
					}
				});
	}

	/**
	 * The recipient's method of that name taking the source method's event, else taking nothing.
	 */
	private static Method findMethod(Class<?> type, String name, Class<?> listenerInterface, String sourceName)
			throws NoSuchMethodException {
		// When the interface has several methods of that name, the last one listed supplies the
		// parameters. When it has none, eventTypes stays null and only no-argument recipient
		// methods match.
		Class<?>[] eventTypes = null;
		for (Method m : listenerInterface.getMethods()) {
			if (m.getName().equals(sourceName)) {
				eventTypes = m.getParameterTypes();
			}
		}
		// Walks the class and then its superclasses through their declared methods, so private and
		// inherited methods are found; setAccessible lets private ones be called. Only the first
		// parameter is compared, and it may be a supertype of the event: closeAction(EventObject)
		// matches actionPerformed(ActionEvent). When a class declares both forms, whichever
		// getDeclaredMethods lists first wins.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] params = m.getParameterTypes();
				if (m.getName().equals(name) && (params.length == 0
						|| (eventTypes != null && params.length == eventTypes.length && params[0].isAssignableFrom(eventTypes[0])))) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name);
	}
}
