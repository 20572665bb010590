/*
 * Chooses between the bar chart and the histogram that ChartManager.getChart draws.
 */
package com.zalrivo.prs.domain.type;

/**
 * Kinds of chart a ChartManager draws.
 */
public enum ChartType {

	BAR, HISTOGRAM;
}
