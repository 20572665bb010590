/*
 * Maps each constant to an exact listener method name; GenericListener compares that string with
 * the method names of the interface.
 */
package com.zalrivo.prs.gui.event;

/**
 * Listener methods GenericListener can forward; toString gives the method name.
 */
public enum SourceActionMethod {

	ACTION_PERFORMED("actionPerformed");

	private final String name;

	private SourceActionMethod(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
