/*
 * Gives labels a natural order by their text, compared case-sensitively with String.compareTo.
 */
package com.zalrivo.prs.gui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that sorts by its text, so a table column of labels can be sorted.
 */
public class ComparableJLabel extends JLabel implements Comparable<ComparableJLabel> {

	public ComparableJLabel(String text, Icon icon) {
		super(text, icon, LEADING);
	}

	/**
	 * String.valueOf turns a null text into the word null, so a label without text sorts as that
	 * word instead of throwing.
	 */
	public int compareTo(ComparableJLabel other) {
		return String.valueOf(getText()).compareTo(String.valueOf(other.getText()));
	}
}
