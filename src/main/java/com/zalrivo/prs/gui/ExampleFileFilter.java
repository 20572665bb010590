/*
 * Filters file chooser entries by extension: extensions are stored lower case without a dot,
 * accept compares the text after a file's last dot with them, and getDescription lists them as a
 * comma-separated pattern.
 */
package com.zalrivo.prs.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of its extensions.
 */
public class ExampleFileFilter extends FileFilter {

	private final List<String> extensions = new ArrayList<String>();

	/**
	 * @param extension the extension, with or without its dot ("csv", ".csv")
	 */
	public void addExtension(String extension) {
		extensions.add((extension.startsWith(".") ? extension.substring(1) : extension).toLowerCase());
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The match ignores case; a name with no dot is rejected, and for "data.backup.CSV" only
		// "csv" is checked.
		return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
	}

	public String getDescription() {
		StringBuilder description = new StringBuilder();
		for (String extension : extensions) {
			description.append(description.length() == 0 ? "" : ", ").append("*.").append(extension);
		}
		return description.toString();
	}
}
