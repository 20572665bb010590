/*
 * Restyles the title of an existing titled separator in place, by searching its direct children
 * for a JLabel.
 */
package com.zalrivo.prs.gui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Look of the JGoodies titled separators.
 */
public class GCUIutilities {

	/**
	 * Gives the title of a separator made by DefaultComponentFactory.createSeparator the font size
	 * and colour.
	 */
	public static void setTitledSepLF(JComponent separator, int fontSize, Color color) {
		for (Component component : separator.getComponents()) {
			if (component instanceof JLabel) {
				// deriveFont keeps the font family and sets bold and the size.
				component.setFont(component.getFont().deriveFont(Font.BOLD, (float) fontSize));
				component.setForeground(color);
			}
		}
	}
}
