/*
 * Holds a student's identifiers and clicker settings on top of the inherited person data. Each
 * setter and operation here reports through fireUpdate, using the PROPERTY_ constants as event
 * names. Student and clicker IDs are normalized to trimmed upper case when set. Equality and
 * hashing depend on those two IDs alone, which is what RosterContainer's contains and remove rely
 * on. save, undo and delete only fire events carrying this student.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.exception.DeepCloneException;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.util.DeepCopy;

//***************************************************************************
//*******************   Student ***************************
//***************************************************************************

public class Student extends Person implements Comparable {

    public static final int STUDENT_ACTIVATION_DEPTH = 5;

    /**
     * Fired when a student's clicker type changes.
     */

    public static final String PROPERTY_CLICKER_TYPE = "clickerType";

    /**
     * Fired when a student's clicker ID changes.
     */

    public static final String PROPERTY_CLICKER_ID = "clickerID";

    /**
     * Fired when a student's student ID changes.
     */

    public static final String PROPERTY_STUDENT_ID = "studentID";
    public static final String PROPERTY_HARDWARE_ID = "hardwareID";
    public static final String PROPERTY_NET_ID = "netID";
    public static final String PROPERTY_GRADE_LEVEL = "gradeLevel";
    public static final String PROPERTY_SAVE = "save"; // When student is saved.
    public static final String PROPERTY_UNDO = "undo"; // When student undo on
    // a student record.
    public static final String PROPERTY_DELETE = "delete"; // When student is deleted.
    public static final String PROPERTY_OTHER = "other";
    public static CompareType compareType;

    //
    // ========================
    // Variables instance (fields)
    // ========================
    //

    private String studentID; // Student ID is purposely a String.
    /**
     * Starts empty rather than null, so a new student stays out of RosterContainer's clicker map
     * until an ID is set.
     */
    private String clickerID = "";

    private String netID = "";
    private String hardwareID = "";
    /**
     * Holds the student ID that was in place before the latest setStudentID call.
     */
    private String previousStudentID = "";

    private String gradeLevel = "";

    private String other = "";

    private ClickerType clickerType;

    //
    // ============
    // Constructors
    // ============
    //

    public Student() {
        super();
    }

    public Student( final String firstname, final String lastname, final String middllename ) {

        super( firstname, lastname, middllename );
    }

    public Student( final String firstname, final String lastname ) {

        super( firstname, lastname );
    }

    public Student( final PersonName name ) {

        super( name );
    }

    //
    // ========
    // Mutators
    // ========
    //

    public void setStudentID( final String studentIDInput ) {

        // The old value is read first so it can become previousStudentID and the event's old
        // value. The stored ID is normalized, for example " ab12 " becomes AB12, but the event
        // carries the argument as given.
        final String oldStudentID = getStudentID();
        // trim and uppercase everything
        studentID = studentIDInput != null ? studentIDInput.toUpperCase().trim() : null;
        // Only the latest prior ID is kept; each call overwrites it, even when the ID does not
        // change.
        previousStudentID = oldStudentID;
        fireUpdate( Student.PROPERTY_STUDENT_ID, oldStudentID, studentIDInput );
    }

    public String getPreviousStudentID() {
        return previousStudentID;
    }

    //
    // ========
    // Accessors
    // ========
    //

    public String getStudentID() {
        return studentID;
    }

    // returns true if the clicker type is either of the cricket types (CRICKET or CRICKET_CLASSPACK).
    public boolean isClickerCricket() {
        if ( getClikerType() == ClickerType.CRICKET || getClikerType() == ClickerType.CRICKET_CLASSPACK ) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isClickerHigherEdCricket() {
        // True only for CRICKET, not CRICKET_CLASSPACK.
        if ( getClikerType() == ClickerType.CRICKET ) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isClickerPrsRf() {
        if ( getClikerType() == ClickerType.PRS_RF ) {
            return true;
        }
        else {
            return false;
        }
    }

    //
    // ========
    // Mutators
    // ========
    //

    public void setClickerID( final String clickerID ) {

        // Normalized like setStudentID. Because clickerID is part of equals and hashCode, changing
        // it on a student inside a hashed collection strands that entry, and RosterContainer's
        // maps need cashMaps afterwards.
        final String oldClikerID = getClickerID();
        // trim and uppercase everything
        this.clickerID = clickerID != null ? clickerID.toUpperCase().trim() : null;
        fireUpdate( Student.PROPERTY_CLICKER_ID, oldClikerID, clickerID );
    }

    //
    // ========
    // Accessors
    // ========
    //

    public String getClickerID() {
        return clickerID;
    }

    //
    // ========
    // Mutators
    // ========
    //
    public void setClickerType( final ClickerType clickerType ) {

        final ClickerType oldClikerType = getClikerType();
        this.clickerType = clickerType;
        fireUpdate( Student.PROPERTY_CLICKER_TYPE, oldClikerType, clickerType );
    }

    //
    // ========
    // Accessors
    // ========
    //

    public ClickerType getClikerType() {
        return clickerType;
    }

    public String getNetID() {
        return netID;
    }

    public void setNetID( final String netID ) {
        final String oldID = getNetID();
        // Unlike the two ID setters, net and hardware IDs are stored as given, without trimming or
        // case change.
        this.netID = netID;
        fireUpdate( Student.PROPERTY_NET_ID, oldID, netID );
    }

    public String getOther() {
        return other;
    }

    public void setOther( final String other ) {
        final String oldStreet = getOther();
        this.other = other;
        fireUpdate( Student.PROPERTY_OTHER, oldStreet, other );
    }

    public String getHardwareID() {
        return hardwareID;
    }

    public void setHardwareID( final String hardwareID ) {
        final String oldID = getHardwareID();
        this.hardwareID = hardwareID;
        fireUpdate( Student.PROPERTY_HARDWARE_ID, oldID, hardwareID );
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel( final String gradeLevel ) {
        final String oldStreet = getGradeLevel();
        this.gradeLevel = gradeLevel;
        fireUpdate( Student.PROPERTY_GRADE_LEVEL, oldStreet, gradeLevel );
    }

    //
    // ========
    // Operators
    // ========
    //
    public void save() {
        // Fires with a null old value and this student as the new value; nothing is written here.
        fireUpdate( Student.PROPERTY_SAVE, null, this );
    }

    public void undo() {
        fireUpdate( Student.PROPERTY_UNDO, null, this );
    }

    public void delete() {
        fireUpdate( Student.PROPERTY_DELETE, null, this );
    }

    public int compareTo( final Object o ) {
        // Ordering is delegated to the name's compareTo, which receives the other object
        // unchanged.
        return getName().compareTo( o );
    }

    //
    // =============================
    // Inherited methods that have been overridden
    // =============================

    /**
     * 
     * Returns a deep copy of the receiver.
     * 
     * @return A clone of the receiver.
     */
    public Student cloneStudent() throws DeepCloneException {
        return (Student) DeepCopy.copy( this );
    }

    /**
     * Two students are equal when they have the same studentID and clickerID.
     */
    @Override
    public boolean equals( final Object other ) {
        if ( this == other ) {
            return true;
        }
        if ( other == null || getClass() != other.getClass() ) {
            return false;
        }
        final Student student = (Student) other;

        // Null-safe: two null IDs count as equal. Names and all other fields are ignored, so two
        // records with the same IDs are equal.
        if ( studentID != null ? !studentID.equals( student.studentID ) : student.studentID != null ) {
            return false;
        }
        if ( clickerID != null ? !clickerID.equals( student.clickerID ) : student.clickerID != null ) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = studentID != null ? studentID.hashCode() : 0;
        // Combines the same two fields equals uses, with 29 as the multiplier, so equal students
        // hash alike.
        result = 29 * result + ( clickerID != null ? clickerID.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString() {
        return super.toString() + ", " + "Student{" + "ID='" + studentID + '\'' + ", clickerID='" + clickerID + '\'' + '}';
    }

    public enum CompareType {
        ByName, ByClickerID
    }

}

// ***************************************************************************
// ******************* End of Student ***************************
// ***************************************************************************
