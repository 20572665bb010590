/*
 * Lists export file formats with fixed labels that bypass PrsResourceBundle; isCSV tests for CSV.
 */
package com.zalrivo.prs.domain.type;

/**
 * File formats a session export can be written in. Only CSV uses the delimiter choice.
 */
public enum FileFormatType {

	CSV ("CSV"),
	TXT ("Text");

	private final String name;

	private FileFormatType(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public boolean isCSV() {
		return this.equals(CSV);
	}
}
