/*
 * Copies each row from ReportAttendanceManager.getAttendanceData into a new Vector, in order, and
 * returns it; null data yields an empty Vector.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class AttendanceBeanFactory {

    public static Collection generateCollection() {

	Vector beans = new Vector();
	ArrayList dataSource = ReportAttendanceManager.getAttendanceData();

	if (dataSource != null) {
	    
	    for (int i = 0; i < dataSource.size(); i++) {
		beans.add(dataSource.get(i));
	    }
	}
	return beans;
    }
}
