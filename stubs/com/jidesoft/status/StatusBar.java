/*
 * Stand-in for the commercial JIDE Components class com.jidesoft.status.StatusBar:
 * a row of status items laid out by jide-oss JideBoxLayout (FIX, FLEXIBLE, VARY constraints).
 */
package com.jidesoft.status;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.jidesoft.swing.JideBoxLayout;

public class StatusBar extends JPanel {

	public StatusBar() {
		setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
