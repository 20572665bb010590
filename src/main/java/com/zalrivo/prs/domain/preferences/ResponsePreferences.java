/*
 * Serializable settings for the response grid and the attendee list. Each field takes its default
 * from an initializer and has a plain getter and setter. The grid and the attendee list have
 * separate sort settings. The two line fields store enum names as strings, so renaming a
 * GridDisplayLineType constant leaves saved values that no longer match.
 */
package com.zalrivo.prs.domain.preferences;

import java.io.Serializable;

import com.zalrivo.prs.domain.type.GridDisplayLineType;
import com.zalrivo.prs.domain.type.ResponseGridColorType;
import com.zalrivo.prs.domain.type.SeatingSortType;

/**
 * How the response grid and the attendee list show the class. The top and bottom lines of a
 * response box hold the name of a GridDisplayLineType constant, or "" for a blank line.
 */
public class ResponsePreferences implements Serializable {

	/**
	 * Both default to true, so a new data set uses the seating chart and the roster.
	 */
	private boolean useSeatingChart = true;
	private boolean useRoster = true;
	/**
	 * The grid and the attendee list are sorted independently, though both start with last name.
	 */
	private SeatingSortType sortBy = SeatingSortType.SORT_BY_LAST_NAME;
	private SeatingSortType attendeeListDisplay = SeatingSortType.SORT_BY_LAST_NAME;
	/**
	 * Stored with name(), so GridDisplayLineType.valueOf can turn it back into a constant; valueOf
	 * would throw on the blank "" value.
	 */
	private String topLine = GridDisplayLineType.LASTNAMEFIRSTINIT.name();
	private String bottomLine = GridDisplayLineType.CLICKERID.name();
	/**
	 * The setter accepts any int, with no check for zero or negative values.
	 */
	private int specificNumberOfBoxes = 40;
	private ResponseGridColorType responseColor = ResponseGridColorType.SINGLE;

	public boolean isUseSeatingChart() {
		return useSeatingChart;
	}

	public void setUseSeatingChart(boolean useSeatingChart) {
		this.useSeatingChart = useSeatingChart;
	}

	/**
	 * True: one box per student of the roster; false: getSpecificNumberOfBoxes boxes filled in
	 * order of arrival.
	 */
	public boolean isUseRoster() {
		return useRoster;
	}

	public void setUseRoster(boolean useRoster) {
		this.useRoster = useRoster;
	}

	public SeatingSortType getSortBy() {
		return sortBy;
	}

	public void setSortBy(SeatingSortType sortBy) {
		this.sortBy = sortBy;
	}

	public SeatingSortType getAttendeeListDisplay() {
		return attendeeListDisplay;
	}

	public void setAttendeeListDisplay(SeatingSortType attendeeListDisplay) {
		this.attendeeListDisplay = attendeeListDisplay;
	}

	public String getTopLine() {
		return topLine;
	}

	public void setTopLine(String topLine) {
		this.topLine = topLine;
	}

	public String getBottomLine() {
		return bottomLine;
	}

	public void setBottomLine(String bottomLine) {
		this.bottomLine = bottomLine;
	}

	public int getSpecificNumberOfBoxes() {
		return specificNumberOfBoxes;
	}

	public void setSpecificNumberOfBoxes(int specificNumberOfBoxes) {
		this.specificNumberOfBoxes = specificNumberOfBoxes;
	}

	public ResponseGridColorType getResponseColor() {
		return responseColor;
	}

	public void setResponseColor(ResponseGridColorType responseColor) {
		this.responseColor = responseColor;
	}
}
