/*
 * Copies the lesson rows that ReportLessonManager holds into a fresh Vector at call time, so later
 * additions to or removals from that list do not reach the returned collection.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class LessonBeanFactory {

	/**
	 * Copies the lesson rows into a new Vector. A null source gives an empty collection.
	 */
	public Collection generateCollection() {
		Vector beans = new Vector();
		ArrayList data = ReportLessonManager.getLessonData();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				beans.add(data.get(i));
			}
		}
		return beans;
	}
}
