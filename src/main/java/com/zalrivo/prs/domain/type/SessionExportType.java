/*
 * Enumerates ten session export targets, each carrying a literal display label that toString
 * returns unchanged; XML is the only constant with a predicate.
 */
package com.zalrivo.prs.domain.type;

public enum SessionExportType {
	
    ANGEL("ANGEL"),
    BLACKBOARD("Blackboard 7"),
    WEBCT("Blackboard Vista"),
    DESIRE2LEARN("Desire2Learn"),
    GRADEQUICK("GradeQuick"),
    RAWDATA("Raw Data"),
    WEBASSIGN("WebAssign"),
    XML("XML"), 
    MOODLE("Moodle"),
    BLACKBOARD8("Blackboard 8");
    
    private final String name;
	
    private SessionExportType(final String name){
        this.name = name;
    }

    @Override
	public String toString() {
    	// The label is returned as stored, without any resource-bundle lookup.
    	return name;
    }	
    
    public boolean isXML() {
        return this.equals(XML);
    }
    
}
