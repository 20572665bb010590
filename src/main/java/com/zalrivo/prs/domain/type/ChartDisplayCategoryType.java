/*
 * Enumerates three chart display categories, each with a predicate. Every constant stores a
 * resource-bundle key rather than display text.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

public enum ChartDisplayCategoryType {

	ALL_VALUES ("CHART_DISPLAY_CATEGORY_TYPE_1"),
	BIN_VALUES ("CHART_DISPLAY_CATEGORY_TYPE_2"),
	TOP_FIVE_VALUES ("CHART_DISPLAY_CATEGORY_TYPE_3");

	private String name;

    private ChartDisplayCategoryType(String name){
        this.name = name;
    }

    public boolean isAllValues() {
        return this.equals(ALL_VALUES);
    }

    public boolean isBinValues() {
        return this.equals(BIN_VALUES);
    }

    public boolean isTopFiveValues() {
        return this.equals(TOP_FIVE_VALUES);
    }

    @Override
    public String toString() {
        // The stored key is passed to PrsResourceBundle on every call, so the constant never holds
        // the label itself.
        return PrsResourceBundle.getString(name);
    }
}
