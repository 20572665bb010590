/*
 * Describes a standard with its standard, topic and MSS IDs and a description, all empty strings
 * by default. Equality and hashing rest on standardId alone, so two entries with the same standard
 * ID but different descriptions count as one in a set or as a map key.
 */
package com.zalrivo.prs.domain;

import org.apache.commons.lang.StringUtils;

/**
 * A state learning standard that questions can be tagged with. It is known by its standard ID
 * and can also be found by its topic ID or MSS ID.
 */
public class Standard extends Prs {

	private String standardId = "";
	private String topicId = "";
	private String mssId = "";
	private String description = "";

	public Standard() {
	}

	public Standard(String standardId, String topicId, String mssId, String description) {
		this.standardId = standardId;
		this.topicId = topicId;
		this.mssId = mssId;
		this.description = description;
	}

	public String getStandardId() {
		return standardId;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getMssId() {
		return mssId;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * "ID - description", or the ID alone when there is no description.
	 */
	public String getStringRepresentation() {
		// A description of only whitespace counts as none, e.g. "S-1" rather than "S-1 -  ".
		return StringUtils.isBlank(description) ? standardId : standardId + " - " + description;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Standard && standardId.equals(((Standard) o).standardId);
	}

	@Override
	public int hashCode() {
		return standardId.hashCode();
	}

	@Override
	public String toString() {
		return getStringRepresentation();
	}
}
