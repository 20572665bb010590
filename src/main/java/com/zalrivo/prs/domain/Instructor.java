/*
 * A stored instructor known only by the name typed for it, which toString returns so lists show it
 * directly.
 */
package com.zalrivo.prs.domain;

/**
 * An instructor of a class, known by the name entered for it.
 */
public class Instructor extends Prs {

	private String entryName;

	public Instructor(String entryName) {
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
