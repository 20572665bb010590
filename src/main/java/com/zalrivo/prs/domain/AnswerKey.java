/*
 * Keeps a named list of Key versions of one test. Changes to the name or the list through these
 * methods go through the Prs fireUpdate, so listeners hear of them and the modified time stamp and
 * dirty flag follow.
 */
package com.zalrivo.prs.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A named answer key: one or more versions (keys) of the same test.
 */
public class AnswerKey extends Prs {

	private String name;
	private final List<Key> keys = new ArrayList<Key>();

	public AnswerKey(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		final String old = this.name;
		this.name = name;
		fireUpdate("name", old, name);
	}

	/**
	 * Returns the live list, so adding to it directly fires no update and leaves the object not
	 * dirty.
	 */
	public List<Key> getKeys() {
		return keys;
	}

	public int getNumKeys() {
		return keys.size();
	}

	public void addKey(Key key) {
		keys.add(key);
		fireUpdate("keys", null, key);
	}

	public void addKeys(List<Key> newKeys) {
		keys.addAll(newKeys);
		fireUpdate("keys", null, newKeys);
	}

	public void removeKey(Key key) {
		keys.remove(key);
		fireUpdate("keys", key, null);
	}

	/**
	 * The version with the most questions (the first of equals), or null when there is none.
	 */
	public Key getMostQuestionsKey() {
		Key most = null;
		for (Key key : keys) {
			// The strict greater-than keeps the earliest of equally long keys. With question
			// counts 3, 5 and 5, the second key is returned.
			if (most == null || key.getKeyQuestions().size() > most.getKeyQuestions().size()) {
				most = key;
			}
		}
		return most;
	}

	/**
	 * The version with the name, or null.
	 */
	public Key getKey(String keyName) {
		for (Key key : keys) {
			// The name match is exact and case-sensitive, and the first match wins when names
			// repeat.
			if (key.getName().equals(keyName)) {
				return key;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
