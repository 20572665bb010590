/*
 * Lists the ethnicities a student record can take, BLANK among them; each constant keeps a text
 * key, and toString returns PrsResourceBundle's text for it.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * Ethnicity of a student; the label is also the text a roster file holds for it.
 */
public enum EthnicityType {

	BLANK ("ETHNICITY_TYPE_BLANK"),
	AFRICAN_AMERICAN ("ETHNICITY_TYPE_AFRICAN_AMERICAN"),
	ALASKA ("ETHNICITY_TYPE_ALASKA"),
	AMERICAN_INDIAN ("ETHNICITY_TYPE_AMERICAN_INDIAN"),
	BLACK ("ETHNICITY_TYPE_BLACK"),
	NATIVE_ASIAN ("ETHNICITY_TYPE_NATIVE_ASIAN"),
	NATIVE_HAWAIIAN ("ETHNICITY_TYPE_NATIVE_HAWAIIAN"),
	PACIFIC_ISLANDER ("ETHNICITY_TYPE_PACIFIC_ISLANDER"),
	WHITE ("ETHNICITY_TYPE_WHITE");

	private final String name;

	private EthnicityType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Looked up on each call rather than cached, so the label always follows what
		// PrsResourceBundle returns at that moment.
		return PrsResourceBundle.getString(name);
	}
}
