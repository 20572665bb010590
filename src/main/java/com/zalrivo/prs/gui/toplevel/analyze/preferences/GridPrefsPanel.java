/*
 * Builds the Grid preferences page as a two-column grid of controls for the response grid and the
 * attendee list. One shared listener copies the state of every checkbox and combo into the data
 * set's ResponsePreferences whenever any of them fires. The box-count spinner has its own change
 * listener. The line combos store a GridDisplayLineType constant's name, or an empty string when
 * the blank entry is chosen.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.ResponsePreferences;
import com.zalrivo.prs.domain.type.GridDisplayLineType;
import com.zalrivo.prs.domain.type.ResponseGridColorType;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Grid page: how the response grid and the attendee list show the class. Changes go straight
 * into the data set's response preferences.
 */
public class GridPrefsPanel extends JPanel {

	public GridPrefsPanel() {
		super(new BorderLayout());
		JPanel grid = new JPanel(new GridLayout(0, 2, 8, 8));
		add(grid, BorderLayout.NORTH);
		final ResponsePreferences prefs = SingletonObjects.getPreferences().getResponsePrefs();

		final JCheckBox useSeatingChart = new JCheckBox(PrsResourceBundle.getString("GRID_PREFS_PANEL_1"), prefs.isUseSeatingChart());
		final JCheckBox useRoster = new JCheckBox(PrsResourceBundle.getString("GRID_PREFS_PANEL_2"), prefs.isUseRoster());
		// The box count can range from 1 to 1000; SpinnerNumberModel throws
		// IllegalArgumentException if the stored count is outside that range.
		final JSpinner boxes = new JSpinner(new SpinnerNumberModel(prefs.getSpecificNumberOfBoxes(), 1, 1000, 1));
		final JComboBox sortBy = new JComboBox(SeatingSortType.values());
		sortBy.setSelectedItem(prefs.getSortBy());
		final JComboBox attendeeList = new JComboBox(SeatingSortType.values());
		attendeeList.setSelectedItem(prefs.getAttendeeListDisplay());
		final JComboBox topLine = lineComboBox(prefs.getTopLine());
		final JComboBox bottomLine = lineComboBox(prefs.getBottomLine());
		final JComboBox color = new JComboBox(ResponseGridColorType.values());
		color.setSelectedItem(prefs.getResponseColor());

		// Rewrites all seven settings together, so changing a single control also saves the
		// current values of the others.
		ActionListener update = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prefs.setUseSeatingChart(useSeatingChart.isSelected());
				prefs.setUseRoster(useRoster.isSelected());
				prefs.setSortBy((SeatingSortType) sortBy.getSelectedItem());
				prefs.setAttendeeListDisplay((SeatingSortType) attendeeList.getSelectedItem());
				prefs.setTopLine(lineName(topLine));
				prefs.setBottomLine(lineName(bottomLine));
				prefs.setResponseColor((ResponseGridColorType) color.getSelectedItem());
			}
		};
		// Checkboxes and combos have no common addActionListener in this loop's element type, so
		// each is cast to its own class.
		for (java.awt.Component c : new java.awt.Component[] { useSeatingChart, useRoster, sortBy, attendeeList, topLine, bottomLine, color }) {
			if (c instanceof JCheckBox) {
				((JCheckBox) c).addActionListener(update);
			} else {
				((JComboBox) c).addActionListener(update);
			}
		}
		// The spinner fires change events instead of action events, so it saves separately and
		// only the box count.
		boxes.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				prefs.setSpecificNumberOfBoxes((Integer) boxes.getValue());
			}
		});

		// With two columns, the two checkboxes share the first row and each label is followed by
		// its control.
		grid.add(useSeatingChart);
		grid.add(useRoster);
		grid.add(new JLabel(PrsResourceBundle.getString("GRID_PREFS_PANEL_3")));
		grid.add(boxes);
		grid.add(new JLabel(PrsResourceBundle.getString("GRID_PREFS_PANEL_4")));
		grid.add(sortBy);
		grid.add(new JLabel(PrsResourceBundle.getString("GRID_PREFS_PANEL_5")));
		grid.add(attendeeList);
		grid.add(new JLabel(PrsResourceBundle.getString("GRID_PREFS_PANEL_6")));
		grid.add(topLine);
		grid.add(new JLabel(PrsResourceBundle.getString("GRID_PREFS_PANEL_7")));
		grid.add(bottomLine);
		grid.add(new JLabel(PrsResourceBundle.getString("GRID_PREFS_PANEL_8")));
		grid.add(color);
	}

	/**
	 * A blank line first, then each GridDisplayLineType; the preference holds the constant's name.
	 */
	private static JComboBox lineComboBox(String line) {
		// The blank first entry stays selected when the stored name matches no constant, including
		// when it is null.
		JComboBox comboBox = new JComboBox();
		comboBox.addItem("");
		for (GridDisplayLineType type : GridDisplayLineType.values()) {
			comboBox.addItem(type);
			if (type.name().equals(line)) {
				comboBox.setSelectedItem(type);
			}
		}
		return comboBox;
	}

	private static String lineName(JComboBox comboBox) {
		Object selected = comboBox.getSelectedItem();
		// Any selection other than a constant, which means the blank entry, is saved as an empty
		// string.
		return selected instanceof GridDisplayLineType ? ((GridDisplayLineType) selected).name() : "";
	}
}
