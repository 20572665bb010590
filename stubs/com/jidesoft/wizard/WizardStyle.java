/*
 * Stand-in for the commercial JIDE Dialogs class com.jidesoft.wizard.WizardStyle:
 * the look wizards are drawn in. This stand-in has one look; the value is kept only.
 */
package com.jidesoft.wizard;

public class WizardStyle {
	private static int style;

	public static void setStyle(int newStyle) {
		style = newStyle;
	}
}
