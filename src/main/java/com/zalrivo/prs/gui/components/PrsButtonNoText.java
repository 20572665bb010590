/*
 * Every setText call leaves the button face blank, whichever way it is made.
 */
package com.zalrivo.prs.gui.components;

import javax.swing.JButton;

/**
 * A button that shows only its icon: text given to it is used as its tool tip instead.
 */
public class PrsButtonNoText extends JButton {

	public void setText(String text) {
		super.setText("");
		// Null or empty text leaves the earlier tool tip in place.
		if (text != null && text.length() > 0) {
			setToolTipText(text);
		}
	}
}
