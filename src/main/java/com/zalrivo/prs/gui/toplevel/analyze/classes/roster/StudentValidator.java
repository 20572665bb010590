/*
 * Validates a student being edited: the student ID must be non-blank and not shared with another
 * roster entry, and the clicker ID must also be unshared. The checks run in that order and stop at
 * the first failure, so each run adds at most one error.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidator;

import org.apache.commons.lang.StringUtils;

public class StudentValidator extends PrsValidator{

    private final Student student;

    private final String initialStudentID;

    private final Roster roster;

    public StudentValidator(Student student,
            String errorKey,
            String initialStudentID,
            Roster roster) {
        super(student, errorKey);
        this.student = student;
        this.initialStudentID = initialStudentID;
        this.roster = roster;
    }

    @Override
    protected void performValidation() {
        student.getName();

        //if the student ID is blank
        if(isBlankString(student.getStudentID())){
             addError("studentID", PrsResourceBundle.getString("STUDENT_PANEL_VALID_SID"));
             return;
        }

        //make sure we don't have duplicates bro
        Student duplicate = roster.getDuplicateByStudentID(student);
        // The duplicate's name is put in the message so the user can see which roster entry holds
        // the same ID.
        if(duplicate != null){
            //if we have a duplicate with this studentID, add an error
            addError("studentID", PrsResourceBundle.getString("GLOBAL_DUPLICATE_STUDENT_ID")+" "+createDupErrorMessage(duplicate, "GLOBAL_CLICKERID")+" "+PrsResourceBundle.getString("STUDENT_VALIDATOR_1") );
            return;
        }

        //make sure we don't have duplicates CLICKERS bro
        Student duplicateClickerID = roster.getDuplicateByClickerID(student);
        // Reached only when the student ID is non-blank and unique, so a clicker clash is reported
        // only after any ID problem is fixed.
        if(duplicateClickerID != null){
            //if we have a duplicate with this clickerID, add an error
            addError("clickerID", PrsResourceBundle.getString("GLOBAL_DUPLICATE_CLICKER_ID")+" "+createDupErrorMessage(duplicateClickerID, "GLOBAL_STUDENTID")+" "+PrsResourceBundle.getString("STUDENT_VALIDATOR_2") );
            return;
        }
    }

    /**
     * Names the conflicting student by full name. When that is blank, it joins two bundle entries
     * and the duplicate's student ID instead, giving text of the form "prefix label: 1234".
     */
    private String createDupErrorMessage(Student duplicate, String label) {
        String fullName = duplicate.getFullName();
        if(StringUtils.isBlank(fullName)){
            fullName = new StringBuilder(PrsResourceBundle.getString("STUDENT_VALIDATOR_3")).append(" ").append(PrsResourceBundle.getString(label)).append(": ").append(duplicate.getStudentID()).toString();
        }
        return fullName;
    }

}
