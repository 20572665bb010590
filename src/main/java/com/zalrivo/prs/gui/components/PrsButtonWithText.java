/*
 * Places the text centred below the icon by setting both text positions when the button is made.
 */
package com.zalrivo.prs.gui.components;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button that shows its text under its icon.
 */
public class PrsButtonWithText extends JButton {

	public PrsButtonWithText() {
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}
}
