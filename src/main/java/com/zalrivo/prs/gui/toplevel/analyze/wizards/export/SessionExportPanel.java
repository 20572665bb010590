/*
 * Shows a labelled, scrollable list of the names of the sessions being exported, on the wizard's
 * file page under the directory chooser.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the sessions an export writes; SessionExportTypePanel.setAvailableList fills the list.
 */
public class SessionExportPanel extends JPanel {

	/**
	 * Package-visible, so classes of this package can set its contents directly.
	 */
	JList availableFieldsList = new JList();

	public SessionExportPanel() {
		super(new BorderLayout(5, 5));
		add(new JLabel(PrsResourceBundle.getString("GLOBAL_SESSIONS")), BorderLayout.NORTH);
		add(new JScrollPane(availableFieldsList), BorderLayout.CENTER);
	}
}
