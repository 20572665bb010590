/*
 * Enumerates seven session report kinds, each storing a resource-bundle key that toString resolves
 * through PrsResourceBundle; no predicates are defined.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

public enum SessionReportType {

	SESSION_DETAILS_BY_QUESTION ("SESSION_REPORT_TYPE_1"),
	SESSION_DETAILS_BY_STUDENT ("SESSION_REPORT_TYPE_2"),
	SESSION_SUMMARY_BY_QUESTION ("SESSION_REPORT_TYPE_3"),
	SESSION_SUMMARY_BY_STUDENT ("SESSION_REPORT_TYPE_4"),
	SESSION_REVIEW ("SESSION_REPORT_TYPE_5"),
	STUDY_GUIDE ("SESSION_REPORT_TYPE_6"), 
	STUDY_GUIDE_MISSED_QUESTIONS ("SESSION_REPORT_TYPE_7");
	
	private String name;
	
    private SessionReportType(String name){
        this.name = name;
    }

    @Override
	public String toString() {
    	// The lookup runs on each call, so the constant never stores the label itself.
    	return PrsResourceBundle.getString(name);
    }	
    
}
