/*
 * Keeps a roster of Student objects in a list and answers lookups by clicker ID, by student ID, or
 * by both. Two multi-value maps, keyed by clicker ID and by student ID, are derived from the list
 * by cashMaps. Every method here that changes the list rebuilds them afterwards, and each lookup
 * builds its map lazily if it is still null. Student-ID matching strips leading zeros and ignores
 * case, while clicker-ID lookups through the map use the key exactly. addStudents and clear also
 * persist the container through DB.save, whereas addStudent and the remove methods change only
 * memory.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.utilities.PrsMultiValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RosterContainer extends Prs {

    /**
     * Clicker ID mapped to the students carrying it; derived from studentList, null until first
     * built, and stale whenever the list changes without a cashMaps call.
     */
    private PrsMultiValueMap clickerIdMapStudents;

    /**
     * Student ID, exactly as stored on each student with its zeros kept, mapped to the students
     * carrying it; same lifecycle as the clicker map.
     */
    private PrsMultiValueMap	studentIdMapStudents;

    private List<Student>    	studentList;

    public RosterContainer() {
        studentList = new ArrayList<Student>();
    }

    /**
     * Rejects a student already present under Student.equals, meaning any object with the same
     * studentID and clickerID even if it is a different instance; the change stays in memory and
     * is not saved.
     */
    public boolean addStudent( final Student student ) {
        // argument checks
        if ( student == null ) {
            throw new IllegalArgumentException( "student cannot be null." );
        }

        if ( studentList.contains( student ) ) {
            return false;
        }
        else {
            studentList.add( student );
            cashMaps();
            return true;
        }
    }

    /**
     * Appends every element without the null or duplicate checks addStudent applies, then
     * refreshes both maps and persists the container.
     */
    public void addStudents( final Collection<Student> studentCollection ) {
        studentList.addAll( studentCollection );
        cashMaps();
        save();
    }

    /**
     * Returns the live internal list, not a copy; changes made through it leave both cached maps
     * stale until cashMaps is called.
     */
    public List<Student> getStudentList() {
        return studentList;
    }

    public boolean remove( final Student student )

    {
        final boolean isRemoved = studentList.remove( student );
        cashMaps();
        return isRemoved;
    }

    public boolean remove( final List<Student> studentList ) {
        // The parameter shadows the field, hence this.studentList; every element equal to one in
        // the argument is removed, and true means at least one was.
        final boolean isRemoved = this.studentList.removeAll( studentList );
        cashMaps();
        return isRemoved;
    }

    /**
     * Get the student by the student ID and the clicker ID.
     *
     * @param clickerID -
     * @param studentId -
     * @return -
     */
    public Student getStudent( final String clickerID, final String studentId ) {
        // Both student IDs are compared with leading zeros stripped and case ignored, so a query
        // of 123 matches a stored 00123; the clicker ID must match a map key exactly.
        final String noZeroStudentID = stripLeadingZeros( studentId );
        if ( clickerIdMapStudents == null ) {
            cashClickerIdMap();
        }
        final Object studentObject = clickerIdMapStudents.get( clickerID );

        // One clicker ID can map to several students; the first whose stripped student ID matches
        // wins. A value that is not an ArrayList, including null, skips the search.
        if ( studentObject instanceof ArrayList<?> ) {
            for ( final Student student : ( (ArrayList<Student>) studentObject ) ) {
                if ( stripLeadingZeros( student.getStudentID() ).equalsIgnoreCase( noZeroStudentID ) ) {
                    return student;
                }
            }
        }

        // if we get here, there is no student with that clickerID and student ID
        return null;
    }

    /**
     * Get student by clickerID.
     *
     * @param clickerID -
     * @return Student mapped to the given clickerID. Returns null if no student with that clickerID could be found.
     */
    public Student getStudentByClickerID( final String clickerID ) {
        if ( clickerIdMapStudents == null ) {
            cashClickerIdMap(); // used for quick student lookup by clickerID
        }
        final Object studentObject = clickerIdMapStudents.get( clickerID );

        // When several students share the clicker ID, the first in that key's list is returned.
        if ( studentObject instanceof ArrayList<?> ) {
            return ( (ArrayList<Student>) studentObject ).get( 0 );
        }

        return null; // no student with that clickerID
    }

    Student getStudentByStudentID( final String studentId ) {
        return getStudentByStudentIDIgnoreLeadingZeros( studentId );
    }

    /**
     * Get a student by the student ID ignoring leading zeroes.
     *
     * @param studentId -
     * @return -
     */
    public Student getStudentByStudentIDIgnoreLeadingZeros( final String studentId ) {
        Student foundStudent = null;
        boolean searching = true;

        if ( studentIdMapStudents == null ) {
            cashStudentIdMap();
        }

        // Scans every key instead of calling get, because keys keep their leading zeros and must
        // match after stripping. The searching flag stops at the first matching key: with keys
        // 0042 and 42, a query of 42 takes whichever the iterator yields first.
        for ( final Iterator i = studentIdMapStudents.entrySet().iterator(); i.hasNext() && searching; ) { // get each student in the set
            final Map.Entry entry = (Map.Entry) i.next();

            final String keyStudentId = (String) entry.getKey();
            if ( stripLeadingZeros( keyStudentId ).equalsIgnoreCase( stripLeadingZeros( studentId ) ) ) {
                searching = false;
                final Collection foundStudentsList = (Collection) entry.getValue();
                if ( foundStudentsList instanceof ArrayList<?> ) {
                    foundStudent = ( (ArrayList<Student>) foundStudentsList ).get( 0 );
                }
            }
        }
        return foundStudent;
    }

    /**
     * 
     * @param studentID_input -
     * @return -
     */
    public String stripLeadingZeros( final String studentID_input ) {
        // strip all leading zeros recursively
        String studentIDNoLeadingZeros = studentID_input;
        // Removes one zero per call: 00123 becomes 0123, then 123. An all-zero ID such as 000
        // becomes the empty string, and the argument must not be null.
        if ( studentIDNoLeadingZeros.startsWith( "0" ) ) {
            studentIDNoLeadingZeros = stripLeadingZeros( studentIDNoLeadingZeros.substring( 1, studentIDNoLeadingZeros.length() ) );
        }
        return studentIDNoLeadingZeros;
    }

    /**
     * Doesn't check for duplicate students.
     *
     * @return All the clickerIDs with an associated student. (encoded by clickerID)
     */
    private PrsMultiValueMap getClickerIDMap() {
        final PrsMultiValueMap clickerIDMap = new PrsMultiValueMap();
        for ( final Student student : studentList ) {
            // Students with a blank clicker ID are left out, so they cannot be found through this
            // map; students sharing one key are kept together under it.
            if ( StringUtils.isNotBlank( student.getClickerID() ) ) {
                clickerIDMap.put( student.getClickerID(), student );
            }
        }
        return clickerIDMap;
    }

    /**
     * Returns all the students indexed by studentID.
     *
     * @return -
     */
    private PrsMultiValueMap getStudentIDMap() {
        final PrsMultiValueMap studentIDMap = new PrsMultiValueMap();
        for ( final Student student : studentList ) {
            if ( StringUtils.isNotBlank( student.getStudentID() ) ) {
                studentIDMap.put( student.getStudentID(), student );
            }
        }
        return studentIDMap;
    }

    /**
     * 
     * @param studentId -
     * @return a list of students that all have the same studentID
     */
    List<Student> getDuplicatedStudentListByStudentID( final String studentId ) {
        // Unlike isDuplicateStudentID, this compares stripped IDs ignoring case across the whole
        // list, so 007 and 7 match. The given ID's own student is included too.
        final String noZeroStudentId = stripLeadingZeros( studentId );

        final List<Student> duplicatedStudentList = new ArrayList<Student>();
        for ( final Student student : studentList ) {
            if ( noZeroStudentId.equalsIgnoreCase( stripLeadingZeros( student.getStudentID() ) ) ) {
                duplicatedStudentList.add( student );
            }
        }
        return duplicatedStudentList;
    }

    /**
     * 
     * @param clickerID -
     * @return a list of students that all have the same clickerID
     */
    public List<Student> getDuplicatedStudentListByClickerID( final String clickerID ) {

        final List<Student> duplicatedStudentList = new ArrayList<Student>();
        for ( final Student student : studentList ) {
            // Case is ignored here, unlike the exact key match used by getStudentByClickerID.
            if ( clickerID.equalsIgnoreCase( student.getClickerID() ) ) {
                duplicatedStudentList.add( student );
            }
        }
        return duplicatedStudentList;
    }

    public boolean containsStudent( final Student studentInput ) {
        // argument checks
        if ( studentInput == null ) {
            throw new IllegalArgumentException( "Student cannot be null." );
        }
        if ( studentList.contains( studentInput ) ) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean containsStudentByClickerID( final String clickerID ) {

        // A blank ID returns false before any map is built.
        return !StringUtils.isBlank( clickerID ) && getStudentByClickerID( clickerID ) != null;
    }

    public boolean containsStudentByStudentIDIgnoreLeadingZeros( final String studentId ) {

        return !StringUtils.isBlank( studentId ) && getStudentByStudentIDIgnoreLeadingZeros( studentId ) != null;
    }

    // alias for containsStudentByStudentIDIgnoreLeadingZeros
    public boolean containsStudentByStudentID( final String studentId ) {

        return !StringUtils.isBlank( studentId ) && getStudentByStudentIDIgnoreLeadingZeros( studentId ) != null;
    }

    public boolean containsStudentByClickerAndStudentID( final String clickerID, final String studentId ) {

        if ( StringUtils.isBlank( studentId ) || StringUtils.isBlank( clickerID ) ) {
            return false;
        }

        // Only the first student on the clicker ID is checked; another student sharing that
        // clicker ID with the wanted student ID is not considered.
        final Student student = getStudentByClickerID( clickerID );
        if ( student != null ) {
            return stripLeadingZeros( student.getStudentID() ).equalsIgnoreCase( stripLeadingZeros( studentId ) );
        }
        else {
            return false;
        }
    }

    public boolean removeByClickerID( final String clickerID ) {
        boolean isRemoved = false;
        if ( StringUtils.isBlank( clickerID ) ) {
            isRemoved = false;
        }
        else {
            // If no student matches, remove receives null and removes nothing unless the list
            // holds a null element.
            isRemoved = studentList.remove( getStudentByClickerID( clickerID ) );
        }
        cashMaps();
        return isRemoved;
    }

    public boolean removeByStudnetID( final String studentId ) {
        boolean isRemoved = false;
        if ( StringUtils.isBlank( studentId ) ) {
            isRemoved = false;
        }
        else {
            // The lookup ignores leading zeros and case, then removes the one element equal to the
            // student found.
            isRemoved = studentList.remove( getStudentByStudentID( studentId ) );
        }
        cashMaps();
        return isRemoved;
    }

    /**
     * Adds all our students to the roster container provided. Our own student list is left unchanged.
     * 
     * @param studentContainer -
     */
    public void moveAll( final RosterContainer studentContainer ) {
        // The target's addStudents refreshes the target's maps and saves the target; this
        // container is not saved.
        studentContainer.addStudents( studentList );
        cashMaps();
    }

    public void clear() {
        this.studentList.clear(); // empty original student list
        // Maps are rebuilt to empty before saving, so the saved container has no stale lookups.
        cashMaps();
        save();
    }

    public boolean isEmpty() {
        return studentList.isEmpty();
    }

    /**
     * Rebuilds both maps from scratch; each mutator here calls it so that lookups neither return
     * removed students nor miss added ones.
     */
    public void cashMaps() {
        studentIdMapStudents = getStudentIDMap();
        clickerIdMapStudents = getClickerIDMap();
    }

    private void cashStudentIdMap() {
        studentIdMapStudents = getStudentIDMap();
    }

    private void cashClickerIdMap() {
        clickerIdMapStudents = getClickerIDMap();
    }

    public boolean isDuplicateStudentID( final Student student ) {
        if ( studentIdMapStudents == null ) {
            cashStudentIdMap();
        }
        // The key is the stored ID exactly, so 007 and 7 are not duplicates here. The student's
        // own entry is in the collection, so two students with ID A1 give size 2 and true.
        final Collection dupStudentIDList = (Collection) studentIdMapStudents.get( student.getStudentID() );
        if ( dupStudentIDList != null && dupStudentIDList.size() > 1 ) {
            return true;
        }
        return false;
    }

    public boolean isDuplicateClickerID( final Student student ) {
        if ( clickerIdMapStudents == null ) {
            cashClickerIdMap();
        }
        final Collection dupClickerIDList = (Collection) clickerIdMapStudents.get( student.getClickerID() );
        if ( dupClickerIDList != null && dupClickerIDList.size() > 1 ) {
            return true;
        }
        return false;
    }

    public Student getDuplicateStudentByStudentID( final Student student ) {
        // Leading zeros are stripped first, so an ID made only of zeros becomes empty and is
        // treated as blank.
        final String studentID = stripLeadingZeros( student.getStudentID() );
        if ( StringUtils.isBlank( studentID ) ) {
            // this is a bad student ID
            return null;
        }
        final List<Student> studentList = getStudentList();

        // Identity, not equals, excludes the given student, so a separate object with equal IDs is
        // still reported as a duplicate.
        for ( final Student currentStudent : studentList ) {
            // if a match is found return the matching student
            if ( currentStudent != student ) { // the same student is not a duplicate
                if ( studentID.equalsIgnoreCase( stripLeadingZeros( currentStudent.getStudentID() ) ) ) {
                    // The student ID has a match in this list.
                    return currentStudent;
                }
            }

        }
        return null;
    }

    public Student getDuplicateStudentByClickerID( final Student student ) {
        final String clickerID = student.getClickerID();
        if ( StringUtils.isBlank( clickerID ) ) {
            // this is a bad clickerID
            return null;
        }
        final List<Student> studentList = getStudentList();

        for ( final Student currentStudent : studentList ) {
            // if a match is found return the matching student
            if ( currentStudent != student ) {
                if ( clickerID.equalsIgnoreCase( currentStudent.getClickerID() ) ) {
                    // The clickerID has a match in this list.
                    return currentStudent;
                }
            }
        }
        return null;
    }

    //
    // ========================
    // Services (business)
    // ========================
    // -------------------------------------
    //
    public void save() {
        System.out.println( "DEBUG ONLY: RosterContainerSave: " + this );
        DB.save( this );
    }

    //
    // =============================
    // Inherited methods that have been overridden
    // =============================
    //
    @Override
    public boolean equals( final Object o ) {
        if ( this == o ) {
            return true;
        }
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        // The inherited state must match before the student lists are compared element by element,
        // in order.
        if ( !super.equals( o ) ) {
            return false;
        }

        final RosterContainer that = (RosterContainer) o;

        return studentList.equals( that.studentList );
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the same inherited state and list that equals uses, so equal containers hash
        // alike.
        result = 31 * result + studentList.hashCode();
        return result;
    }
}
