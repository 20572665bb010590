/*
 * Names a room by the entry name given at construction, and toString returns that name for
 * display.
 */
package com.zalrivo.prs.domain;

/**
 * The room a class meets in.
 */
public class Room extends Prs {

	private String entryName;

	public Room(String entryName) {
		this.entryName = entryName;
	}

	public String getEntryName() {
		return entryName;
	}

	@Override
	public String toString() {
		return entryName;
	}
}
