/*
 * A stored building known only by its entry name, which toString returns so lists show it
 * directly.
 */
package com.zalrivo.prs.domain;

/**
 * The building a class meets in.
 */
public class Building extends Prs {

	private String entryName;

	public Building(String entryName) {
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
