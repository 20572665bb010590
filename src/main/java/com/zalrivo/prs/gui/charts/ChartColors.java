/*
 * Supplies colour lists to ChartManager: a fixed list for ungraded bars and a three-entry list
 * read from ChartPreferences for correct, incorrect and invalid bars. Each call returns a new
 * list, so changing one list leaves the next call's unchanged.
 */
package com.zalrivo.prs.gui.charts;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.ChartPreferences;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The colours of the response charts.
 */
public class ChartColors {

	/**
	 * The colours the bars of a question without a correct answer (a survey) take in turn.
	 */
	public static ArrayList getSliceChartColors() {
		// Ten fixed colours; ChartManager cycles through them by bar position, so an eleventh bar
		// reuses the first.
		return new ArrayList<Color>(Arrays.asList(new Color(0x33, 0x66, 0xCC), new Color(0xFF, 0x99, 0x00),
				new Color(0x66, 0x99, 0x33), new Color(0x99, 0x33, 0x99), new Color(0x00, 0x99, 0x99),
				new Color(0xCC, 0x33, 0x33), new Color(0x99, 0x99, 0x33), new Color(0x66, 0x66, 0x99),
				new Color(0xCC, 0x66, 0x99), new Color(0x33, 0x99, 0xCC)));
	}

	/**
	 * The correct, incorrect and invalid response colours of the chart preferences, in that order.
	 */
	public static ArrayList getPieChartColors() {
		// Read from the preferences at each call, so a chart built later picks up changed colours.
		ChartPreferences prefs = SingletonObjects.getPreferences().getChartPrefs();
		return new ArrayList<Color>(Arrays.asList(prefs.getCorrectResponseColor(), prefs.getIncorrectResponseColor(),
				prefs.getInvalidResponseColor()));
	}
}
