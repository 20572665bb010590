/*
 * Holds the chart colours and fonts as one serializable part of a data set's preferences. The
 * constructor runs all four reset methods, so a new object starts with every field at its
 * PreferenceDefaults value. Each reset method restores only its own group of fields, so one group
 * can be put back to defaults without touching the others. Setters store whatever they are given,
 * with no checks.
 */
package com.zalrivo.prs.domain.preferences;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * Colours and fonts of the response charts.
 */
public class ChartPreferences implements Serializable {

	/**
	 * No field is null after construction, because a reset method sets each one; only a setter can
	 * put null back.
	 */
	private Color backgroundColor;
	private Color correctResponseColor;
	private Color incorrectResponseColor;
	private Color invalidResponseColor;
	private Color highConfidenceColor;
	private Color mediumConfidenceColor;
	private Color lowConfidenceColor;
	private Font chartTitleFont;
	private Font domainAxisFont;
	private Font rangeAxisFont;

	/**
	 * The four resets touch separate fields, so the order of these calls does not matter.
	 */
	public ChartPreferences() {
		resetChartColors();
		resetResponseColors();
		resetConfidenceColors();
		resetChartFonts();
	}

	/**
	 * Restores only the background; the response and confidence colours keep their current values.
	 */
	public void resetChartColors() {
		backgroundColor = PreferenceDefaults.CHART_BACKGROUND_COLOR;
	}

	public void resetResponseColors() {
		correctResponseColor = PreferenceDefaults.CORRECT_RESPONSE_COLOR;
		incorrectResponseColor = PreferenceDefaults.INCORRECT_RESPONSE_COLOR;
		invalidResponseColor = PreferenceDefaults.INVALID_RESPONSE_COLOR;
	}

	/**
	 * The high, medium and low shades reset together, so all three come from the same default set.
	 */
	public void resetConfidenceColors() {
		highConfidenceColor = PreferenceDefaults.HIGH_CONFIDENCE_COLOR;
		mediumConfidenceColor = PreferenceDefaults.MEDIUM_CONFIDENCE_COLOR;
		lowConfidenceColor = PreferenceDefaults.LOW_CONFIDENCE_COLOR;
	}

	/**
	 * Assigns the shared Font instances from PreferenceDefaults rather than copies of them.
	 */
	public void resetChartFonts() {
		chartTitleFont = PreferenceDefaults.CHART_TITLE_FONT;
		domainAxisFont = PreferenceDefaults.DOMAIN_AXIS_FONT;
		rangeAxisFont = PreferenceDefaults.RANGE_AXIS_FONT;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Color getCorrectResponseColor() {
		return correctResponseColor;
	}

	public void setCorrectResponseColor(Color correctResponseColor) {
		this.correctResponseColor = correctResponseColor;
	}

	public Color getIncorrectResponseColor() {
		return incorrectResponseColor;
	}

	public void setIncorrectResponseColor(Color incorrectResponseColor) {
		this.incorrectResponseColor = incorrectResponseColor;
	}

	public Color getInvalidResponseColor() {
		return invalidResponseColor;
	}

	public void setInvalidResponseColor(Color invalidResponseColor) {
		this.invalidResponseColor = invalidResponseColor;
	}

	public Color getHighConfidenceColor() {
		return highConfidenceColor;
	}

	public void setHighConfidenceColor(Color highConfidenceColor) {
		this.highConfidenceColor = highConfidenceColor;
	}

	public Color getMediumConfidenceColor() {
		return mediumConfidenceColor;
	}

	public void setMediumConfidenceColor(Color mediumConfidenceColor) {
		this.mediumConfidenceColor = mediumConfidenceColor;
	}

	public Color getLowConfidenceColor() {
		return lowConfidenceColor;
	}

	public void setLowConfidenceColor(Color lowConfidenceColor) {
		this.lowConfidenceColor = lowConfidenceColor;
	}

	public Font getChartTitleFont() {
		return chartTitleFont;
	}

	public void setChartTitleFont(Font chartTitleFont) {
		this.chartTitleFont = chartTitleFont;
	}

	public Font getDomainAxisFont() {
		return domainAxisFont;
	}

	public void setDomainAxisFont(Font domainAxisFont) {
		this.domainAxisFont = domainAxisFont;
	}

	public Font getRangeAxisFont() {
		return rangeAxisFont;
	}

	public void setRangeAxisFont(Font rangeAxisFont) {
		this.rangeAxisFont = rangeAxisFont;
	}
}
