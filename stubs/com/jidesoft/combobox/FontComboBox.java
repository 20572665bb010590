/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.combobox.FontComboBox:
 * shows the selected font's family and picks another family from the installed fonts,
 * keeping the style and size.
 */
package com.jidesoft.combobox;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class FontComboBox extends AbstractComboBox {

	public Font getSelectedFont() {
		return (Font) getSelectedItem();
	}

	public void setSelectedFont(Font font) {
		setSelectedItem(font);
	}

	protected Object choose(Object current) {
		Font font = (Font) current;
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Object family = JOptionPane.showInputDialog(this, null, null, JOptionPane.PLAIN_MESSAGE, null,
				families, font == null ? null : font.getFamily());
		if (family == null) {
			return null;
		}
		return font == null ? new Font((String) family, Font.PLAIN, 12)
				: new Font((String) family, font.getStyle(), font.getSize());
	}

	protected String toText(Object item) {
		Font font = (Font) item;
		return font == null ? "" : font.getFamily() + " " + font.getSize();
	}
}
