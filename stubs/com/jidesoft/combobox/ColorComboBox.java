/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.combobox.ColorComboBox:
 * shows the selected colour and picks another with a JColorChooser.
 */
package com.jidesoft.combobox;

import java.awt.Color;

import javax.swing.JColorChooser;

public class ColorComboBox extends AbstractComboBox {

	public Color getSelectedColor() {
		return (Color) getSelectedItem();
	}

	public void setSelectedColor(Color color) {
		setSelectedItem(color);
	}

	public void setSelectedItem(Object item) {
		getTextField().setBackground((Color) item);
		super.setSelectedItem(item);
	}

	protected Object choose(Object current) {
		return JColorChooser.showDialog(this, null, (Color) current);
	}

	protected String toText(Object item) {
		Color color = (Color) item;
		return color == null ? "" : color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
	}
}
