/*
 * Stand-in for the commercial JIDE Components class com.jidesoft.plaf.CollapsiblePaneUI:
 * gives access to the title pane of a CollapsiblePane.
 */
package com.jidesoft.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class CollapsiblePaneUI extends PanelUI {
	private final JComponent titlePane;

	public CollapsiblePaneUI(JComponent titlePane) {
		this.titlePane = titlePane;
	}

	public JComponent getTitlePane() {
		return titlePane;
	}
}
