/*
 * Shorthand ExampleFileFilter that registers one extension at construction; more can be added
 * afterwards.
 */
package com.zalrivo.prs.gui;

/**
 * A file chooser filter made with its first extension, e.g. new PrsFileFilter(".wav").
 */
public class PrsFileFilter extends ExampleFileFilter {

	public PrsFileFilter(String extension) {
		addExtension(extension);
	}
}
