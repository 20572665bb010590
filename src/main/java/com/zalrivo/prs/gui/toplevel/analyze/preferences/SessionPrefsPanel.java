/*
 * Builds the Session preferences page as a single column of four checkboxes. One shared listener
 * writes all four values into the data set's SessionPreferences whenever any box is toggled.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The Session page: what a session does by itself after each question and at its end. Changes go
 * straight into the data set's session preferences.
 */
public class SessionPrefsPanel extends JPanel {

	public SessionPrefsPanel() {
		super(new BorderLayout());
		// Zero rows with one column gives each checkbox its own row, and adding the grid at NORTH
		// keeps those rows from stretching.
		JPanel grid = new JPanel(new GridLayout(0, 1, 8, 8));
		add(grid, BorderLayout.NORTH);
		final SessionPreferences prefs = SingletonObjects.getPreferences().getSessionPrefs();
		final JCheckBox autoAdvance = new JCheckBox(PrsResourceBundle.getString("SESSION_PREFS_PANEL_1"), prefs.getAutoAdvanceQuestion());
		final JCheckBox autoStart = new JCheckBox(PrsResourceBundle.getString("SESSION_PREFS_PANEL_2"), prefs.getAutoStartQuestion());
		final JCheckBox autoChart = new JCheckBox(PrsResourceBundle.getString("SESSION_PREFS_PANEL_3"), prefs.getAutoShowChart());
		final JCheckBox autoExport = new JCheckBox(PrsResourceBundle.getString("SESSION_PREFS_PANEL_4"), prefs.isAutoExportSession());
		// Every toggle saves all four flags together from the current state of the boxes.
		ActionListener update = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prefs.setAutoAdvanceQuestion(autoAdvance.isSelected());
				prefs.setAutoStartQuestion(autoStart.isSelected());
				prefs.setAutoShowChart(autoChart.isSelected());
				prefs.setAutoExportSession(autoExport.isSelected());
			}
		};
		// The same loop both registers the listener and adds each box, so the display order
		// follows this array.
		for (JCheckBox box : new JCheckBox[] { autoAdvance, autoStart, autoChart, autoExport }) {
			box.addActionListener(update);
			grid.add(box);
		}
	}
}
