/*
 * Copies the roster rows last stored by ReportRosterManager into a Vector for its Jasper data
 * source; the fetched list already repeats its first row at the front.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class RosterBeanFactory {
	   /**
	    * Generate a collection from the roster data set
	    * @return Collection
	    */
	   @SuppressWarnings("unchecked")
		public static Collection generateCollection() {
	      Vector col = new Vector();

	      ArrayList data = ReportRosterManager.getRosterData();
	      
	      // Null data yields an empty Vector, which getReport reports as no data found.
	      if (data != null) {
	          for(int row = 0; row < data.size(); row++) {
		          col.add(data.get(row));
	       }
	    }
	      
	     return col;
	   }
	}
