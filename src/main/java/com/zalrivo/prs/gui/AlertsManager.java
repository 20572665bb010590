/*
 * Builds a fresh label for the roster Alert column on every call; each alert's text comes from
 * PrsResourceBundle and doubles as its tool tip, while the no-issue label is empty.
 */
package com.zalrivo.prs.gui;

import com.zalrivo.prs.gui.components.ComparableJLabel;
import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * The labels of the Alert column of the roster tables.
 */
public class AlertsManager {

	public static ComparableJLabel getBlankStudentIdAlert() {
		return alert("ALERTS_MANAGER_BLANK_STUDENT_ID");
	}

	public static ComparableJLabel getDuplicateStudentIdAlert() {
		return alert("ALERTS_MANAGER_DUPLICATE_STUDENT_ID");
	}

	public static ComparableJLabel getDuplicateClickerIdAlert() {
		return alert("ALERTS_MANAGER_DUPLICATE_CLICKER_ID");
	}

	public static ComparableJLabel getNoIssuesFoundAlert() {
		// Returns an empty label rather than null, so the cell still holds a ComparableJLabel like
		// the alert cells.
		return new ComparableJLabel("", null);
	}

	private static ComparableJLabel alert(String key) {
		ComparableJLabel label = new ComparableJLabel(PrsResourceBundle.getString(key), null);
		label.setToolTipText(label.getText());
		return label;
	}
}
