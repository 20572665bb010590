/*
 * Stand-in for the commercial JIDE Components class com.jidesoft.pane.CollapsiblePanes:
 * stacks collapsible panes top to bottom with jide-oss JideBoxLayout.
 */
package com.jidesoft.pane;

import javax.swing.Box;
import javax.swing.JPanel;

import com.jidesoft.swing.JideBoxLayout;

public class CollapsiblePanes extends JPanel {

	public CollapsiblePanes() {
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 4));
	}

	/** Adds a filler below the panes, so they keep their heights and stay at the top. */
	public void addExpansion() {
		add(Box.createGlue(), JideBoxLayout.VARY);
	}
}
