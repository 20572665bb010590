/*
 * Stand-in for the commercial JIDE Action Framework class com.jidesoft.action.CommandBarFactory:
 * the button makers its subclasses use to fill command bars.
 */
package com.jidesoft.action;

import javax.swing.Icon;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

public class CommandBarFactory {

	protected static JideButton createButton(String text) {
		return createButton(text, null);
	}

	protected static JideButton createButton(String text, Icon icon) {
		JideButton button = new JideButton(text, icon);
		button.setFocusable(false);
		return button;
	}

	protected static JideSplitButton createSplitButton(String text, Icon icon) {
		JideSplitButton button = new JideSplitButton(text, icon);
		button.setFocusable(false);
		return button;
	}
}
