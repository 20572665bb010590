/*
 * Copies the standards rows from ReportStandardsManager into a new Vector for report use.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class StandardsBeanFactory {
   public StandardsBeanFactory() {
   }

   public static Collection generateCollection() {
      Vector coll = new Vector();

      ArrayList data = ReportStandardsManager.getStandardsData();
      // A null data list yields an empty collection.
      if (data != null) {
         for (int i = 0; i < data.size(); i++) {
            coll.add(data.get(i));
         }
      }

      return coll;
   }
}
