/*
 * Looks up a name relative to this class's package through Class.getResource. On a miss it writes
 * a line to standard error and returns an empty ImageIcon instead of null.
 */
package com.zalrivo.prs.gui.images;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the program's images by file name from this package on the class path.
 */
public class PrsIconFactory {

	/**
	 * The image of that name; an empty icon when there is no such file.
	 */
	public static ImageIcon getImageIcon(String name) {
		URL url = PrsIconFactory.class.getResource(name);
		if (url == null) {
			System.err.println("PrsIconFactory: no image " + name);
			// Callers never get null, so a missing image shows as nothing rather than causing a
			// failure.
			return new ImageIcon();
		}
		return new ImageIcon(url);
	}

	public static Icon getIcon(String name) {
		// The same lookup, typed as Icon.
		return getImageIcon(name);
	}
}
