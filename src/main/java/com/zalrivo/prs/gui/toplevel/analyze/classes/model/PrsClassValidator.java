package com.zalrivo.prs.gui.toplevel.analyze.classes.model;

import com.zalrivo.prs.domain.PersonName;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidator;

import org.apache.commons.lang.StringUtils;

/**
 * Validates the name and the ID of a student.
 */
public class PrsClassValidator extends PrsValidator {

    private final Student student;
    private final String initialStudentID;
    private final Roster roster;

    /**
     * @param messageKey the base of the resource bundle key
     * @param initialStudentID the id of the student before editing; an unchanged ID is not
     * reported as a duplicate in the roster.
     * @param roster the underlying roster
     */
    public PrsClassValidator(Student student, String messageKey, String initialStudentID, Roster roster) {
        // The student is the validation target.
        super(student, messageKey);

        this.student = student;
        this.initialStudentID = initialStudentID;
        this.roster = roster;
    }


    @Override
    protected void performValidation() {
        System.out.println("-------- Start StudentValidator.performValidation--------------");

        PersonName name = student.getName();

        // name checks
        if (isBlankString(name.getFirstName())) {
            addError("firstName", PrsResourceBundle.getString("PRS_CLASS_VALIDATOR_1"));
        }

        // A one-letter first name passes with a warning; a blank one is an error.
        if (name.getFirstName().length() == 1) {
            addWarning("firstName", PrsResourceBundle.getString("PRS_CLASS_VALIDATOR_2"));
        }

        if (isBlankString(name.getLastName())) {
            addError("lastName", PrsResourceBundle.getString("PRS_CLASS_VALIDATOR_3"));
        }

        if (name.getLastName().length() == 1) {
            addWarning("lastName", PrsResourceBundle.getString("PRS_CLASS_VALIDATOR_4"));
        }

        // ID checks
        if (isBlankString(student.getStudentID())) {
            addError("studentID", PrsResourceBundle.getString("PRS_CLASS_VALIDATOR_5"));
        }

        // A blank ID adds this error as well, and the short-circuit keeps the roster check and
        // equals away from it. A roster duplicate is still accepted when it equals
        // initialStudentID, e.g. an unchanged "A12" while editing.
        if (StringUtils.isBlank(student.getStudentID()) ||
                (roster.isDuplicateStudentID(student) && !student.getStudentID().equals(initialStudentID))) {
            addError("studentID", PrsResourceBundle.getString("PRS_CLASS_VALIDATOR_6"));
        }

        System.out.println("-------- End StudentValidator.performValidation--------------");
    }
}
