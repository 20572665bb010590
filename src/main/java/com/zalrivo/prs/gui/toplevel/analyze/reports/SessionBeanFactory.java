/*
 * Copies each entry returned by ReportSessionManager.getSessionData into a new Vector in order,
 * returning an empty Vector when that data is null; the entries themselves are shared, not copied.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class SessionBeanFactory {


    public static Collection generateCollection() {


        Vector collection = new Vector();
        ArrayList sessionEntries = null;

        sessionEntries = ReportSessionManager.getSessionData();

        if (sessionEntries != null) {

            for (int i = 0; i < sessionEntries.size(); i++) {
                collection.add(sessionEntries.get(i));
            }
        }

        return collection;
    }
}
