/*
 * Stand-in for the commercial JIDE Components class com.jidesoft.status.LabelStatusBarItem:
 * a sunken label for a StatusBar.
 */
package com.jidesoft.status;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class LabelStatusBarItem extends JLabel {
	private int preferredWidth = -1;

	public LabelStatusBarItem() {
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(0, 4, 0, 4)));
	}

	public void setAlignment(int alignment) {
		setHorizontalAlignment(alignment);
	}

	public void setPreferredWidth(int preferredWidth) {
		this.preferredWidth = preferredWidth;
		revalidate();
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (preferredWidth >= 0) {
			size.width = preferredWidth;
		}
		return size;
	}
}
