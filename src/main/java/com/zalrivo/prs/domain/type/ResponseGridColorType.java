/*
 * Chooses the SINGLE or UNIQUE colouring of response-grid boxes; toString returns the
 * PrsResourceBundle text for each constant's key.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * How the boxes of the response grid are coloured when a response arrives.
 */
public enum ResponseGridColorType {

	SINGLE ("RESPONSE_GRID_COLOR_TYPE_SINGLE"),
	UNIQUE ("RESPONSE_GRID_COLOR_TYPE_UNIQUE");

	private final String name;

	private ResponseGridColorType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return PrsResourceBundle.getString(name);
	}
}
