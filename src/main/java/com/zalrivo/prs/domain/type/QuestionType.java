/*
 * Enumerates the seven question kinds, each mapped to a resource-bundle key that toString resolves
 * for display, with one predicate per constant.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * The enumeration of all the available Question types in the system.
 */
public enum QuestionType {
	
	ANSWER_SERIES ("GLOBAL_ANSWERSERIES"),
	MULTIPLE_CHOICE ("GLOBAL_MULTIPLECHOICE"),
	NUMERIC ("GLOBAL_NUMERIC"),
	SHORT_ANSWER ("GLOBAL_SHORTANSWER"),
	SURVEY ("GLOBAL_SURVEY"),
	NO_VOTE ("GLOBAL_NOVOTE"),
	TRUE_FALSE ("GLOBAL_TRUEFALSE");
	
	private final String name;
	
    private QuestionType(final String name){
        this.name = name;
    }
    
    @Override
	public String toString() {
    	// The constructor keeps only the key, and it is looked up again on each toString call, so
    	// the display text is not fixed when the enum loads.
    	return PrsResourceBundle.getString(name);
    }

    public boolean isAnswerSeries() {
        return this.equals(ANSWER_SERIES);
    }
    
    public boolean isMultipleChoice() {
        return this.equals(MULTIPLE_CHOICE);
    }
    
    public boolean isNumeric() {
        return this.equals(NUMERIC);
    }
    
    /**
     * True only for SHORT_ANSWER.
     */
    public boolean isSortAnswer() {
        return this.equals(SHORT_ANSWER);
    }

    public boolean isSurvey() {
        return this.equals(SURVEY);
    }

    public boolean isNoVote() {
        return this.equals(NO_VOTE);
    }
    
    public boolean isTrueFalse() {
        return this.equals(TRUE_FALSE);
    }
}
