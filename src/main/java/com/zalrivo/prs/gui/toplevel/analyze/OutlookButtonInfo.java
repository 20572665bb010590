/*
 * Immutable record of one outlook-bar entry: its position, title, small and large icons, content
 * component and mnemonic. The wrapper inserts each record into its list at the record's index and
 * adds a tab for it. It later matches the title against button names to decide which icon goes on
 * a large or bottom button.
 */
package com.zalrivo.prs.gui.toplevel.analyze;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * This class stores all the necessary information for adding an outlook button
 * to the outlook bar.
 */

public class OutlookButtonInfo {

	private final int index;
	private final String title;
	private final ImageIcon smallIcon;
	private final ImageIcon largeIcon;
	private final Component component;
	private final int mnemonic;

	public OutlookButtonInfo(int index, String title, ImageIcon smallIcon, ImageIcon largeIcon, Component component, int mnemonic) {
		this.index = index;
		this.title = title;
		this.smallIcon = smallIcon;
		this.largeIcon = largeIcon;
		this.component = component;
		this.mnemonic = mnemonic;
	}

	public String getTitle() {
		return title;
	}

	public ImageIcon getSmallIcon() {
		return smallIcon;
	}

	public ImageIcon getLargeIcon() {
		return largeIcon;
	}

	public Component getComponent() {
		return component;
	}

	public int getIndex() {
		return index;
	}

	public int getMnemonic() {
		return mnemonic;
	}
}
