/*
 * Keeps a class's students in two containers, an official roster and a pending-status roster, and
 * wraps each add, remove, lookup and move in roster-level rules. Most mutating methods change a
 * container, publish AddEvent, DeleteEvent or UpdateEvent on the EventBus tagged "Roster" or
 * "RosterPending", and save the changed container. Lookups choose their key (student ID, clicker
 * ID or both) from the class's loaner-only and ignore-student-ID settings, its system type and the
 * clicker type. Pending students reach the official roster through
 * moveSelectedFromPendingStatusToOfficialRoster, which sorts them into outcome lists, or through
 * mergePendingWithOfficialRoster, which copies clicker IDs onto matching official students.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.exception.DomainException;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.gui.event.AddEvent;
import com.zalrivo.prs.gui.event.DeleteEvent;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.utilities.StopWatch;
import com.zalrivo.prs.utilities.StudentComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.bushe.swing.event.EventBus;

/**
 * Extends Prs, and equals and hashCode fold the superclass result into their own comparison of the
 * lock flag, both containers and the class name.
 */
public class Roster extends Prs {

    public static final int ROSTER_ACTIVATION_DEPTH = 15;
    /**
     * Keys of the map returned by moveSelectedFromPendingStatusToOfficialRoster; each maps to the
     * pending students sorted into that outcome.
     */
    public static final String REMOVED_FROM_PENDING_LIST = "REMOVED_FROM_PENDING_LIST";
    public static final String DUP_ID_LIST = "DUP_ID_LIST";
    public static final String DUP_CLICKERID_LIST = "DUP_CLICKERID_LIST";
    public static final String BLANK_ID_LIST = "BLANK_ID_LIST";
    public static final String PROPERTY_LOCKED = "locked";

    /**
     * Both containers are created with the roster and never replaced, so the getters at the end
     * hand out these same instances.
     */
    final RosterContainer officialRosterContainer  = new RosterContainer();
    final RosterContainer pendingStatusRosterContainer = new RosterContainer();
    /**
     * Checked non-null in the constructor, so every method may call it without a guard.
     */
    private final PrsClass prsClass;
    /**
     * Starts as FALSE; setLocked stores any value given, null included.
     */
    private Boolean locked = Boolean.FALSE;


    public Roster(final PrsClass prsClass) {
        if (prsClass == null) {
            throw new IllegalArgumentException("Class cannot be null.");
        }
        this.prsClass = prsClass;
    }

    public void setLocked(final Boolean locked) {
        this.locked = locked;
    }

    public Boolean getLocked() {
        return locked;
    }


    /**
     * A student already in the pending roster is refused without touching the official roster, and
     * the official container's own add decides the rest.
     */
    public boolean addStudent(Student student) {
        if(student == null) {
            throw new IllegalArgumentException("Cannot add a null student.");
        }
        // The && short-circuits, so officialRosterContainer.addStudent runs only when the pending
        // roster lacks the student.
        boolean success = !pendingStatusRosterContainer.containsStudent(student)
                && officialRosterContainer.addStudent(student);
        if(success) {
            EventBus.publish(new AddEvent(this, student, "Roster"));
            EventBus.publish(new UpdateEvent(this, student, "RosterStudentIdUpdate"));
            // Both events are published before the save, and nothing is published or saved on
            // failure.
            officialRosterContainer.save();
        }
        return success;
    }


    /**
     * Batch form of addStudent: the same pending check per student, but one AddEvent, one
     * UpdateEvent and one save for the whole batch. A null or empty collection throws, since
     * CollectionUtils.isEmpty is true for both.
     */
    public void addStudents(final Collection<Student> students) throws DomainException {
        if(CollectionUtils.isEmpty(students)) {
            throw new IllegalArgumentException("Cannot add an empty student list.");
        }
        final List<Student> successfulAddition = new ArrayList(students.size());
        for(Student student: students) {
            final boolean success = !pendingStatusRosterContainer.containsStudent(student)
                    && officialRosterContainer.addStudent(student);
            if(success) {
                successfulAddition.add(student);
            }
        }
        // When no student was added, no event is published and no save happens.
        if(!successfulAddition.isEmpty()) {
            EventBus.publish(new AddEvent(this, successfulAddition, "Roster"));
            EventBus.publish(new UpdateEvent(this, successfulAddition, "RosterStudentIdUpdate"));
            officialRosterContainer.save();
        }
    }


    /**
     * Each student goes through addStudentToPendingStatusRoster; a null element throws there,
     * after earlier elements are in the container but before the save and event.
     */
    public void addStudentsToPendingStatusRoster(final Collection<Student> students) throws DomainException {
        if (CollectionUtils.isEmpty(students)) {
            throw new IllegalArgumentException("Cannot add an empty student list.");
        }
        final List<Student> successfulAddition = new ArrayList(students.size());

        for (Student student : students) {
            boolean success = addStudentToPendingStatusRoster(student);
            if (success) {
                successfulAddition.add(student);
            }
        }

        if (!successfulAddition.isEmpty()) {
            // Unlike the official-roster adds, the container is saved before the event is
            // published.
            pendingStatusRosterContainer.save();
            EventBus.publish(new AddEvent(this, successfulAddition, "RosterPending"));
        }
    }


    /**
     * Adds the student to the pending roster only if no official student matches under the key
     * that the class and clicker type select.
     */
    private boolean addStudentToPendingStatusRoster(Student student) throws DomainException {
        if (student == null) {
            throw new IllegalArgumentException("Cannot add a null student.");
        }
        boolean contains = false;

        // Loaner-only classes and cricket classpack clickers match on student ID alone, so the
        // student ID must be non-null here because it is upper-cased.
        if (prsClass.isLoanerOnly() || student.getClikerType().isCricketClasspack()) {
            contains = officialRosterContainer.containsStudentByStudentID(student.getStudentID().toUpperCase());
        } else if (prsClass.isIgnoreStudentId() || student.getClikerType().isHigherEdCricketOrIr()) {
            // A blank clicker ID leaves contains false, so such a student always reaches the
            // pending container's add.
            if (StringUtils.isNotBlank(student.getClickerID())) {
                contains = officialRosterContainer.containsStudentByClickerID(student.getClickerID().toUpperCase());
            }
        } else {
            // The default match needs both IDs non-blank and passes them as given, without
            // upper-casing.
            if (StringUtils.isNotBlank(student.getClickerID()) && StringUtils.isNotBlank(student.getStudentID())) {
                contains = officialRosterContainer.containsStudentByClickerAndStudentID(student.getClickerID(), student.getStudentID());
            }
        }
        boolean success = false;
        if (!contains) {
            success = pendingStatusRosterContainer.addStudent(student);
        }

        return success;
    }



    /**
     * Tries the official roster first; the pending roster is tried only if that removal fails, so
     * at most one roster loses the student.
     */
    public boolean removeFromEitherRoster(Student student) {
        return remove(student) || removeFromPendingStatusRoster(student);
    }

    public boolean remove(Student student)  {
        if(student == null) {
            throw new IllegalArgumentException("Student cannot be null.");
        }
        boolean success = officialRosterContainer.remove(student);
        if(success) {
            EventBus.publish(new DeleteEvent(this, student, "Roster"));
            officialRosterContainer.save();
        }
        return success;
    }


    /**
     * Removal of the whole list is left to the container; one delete event and one save follow
     * only when it reports success.
     */
    public boolean remove(final List<Student> students) {
        if(students == null) {
            throw new IllegalArgumentException("Students cannot be null.");
        }
        boolean success = officialRosterContainer.remove(students);
        if(success) {
            EventBus.publish(new DeleteEvent(this, students.get(0), "Roster"));
            officialRosterContainer.save();
        }
        return success;
    }


    /**
     * Pending counterpart of remove(Student), with the event tagged "RosterPending".
     */
    private boolean removeFromPendingStatusRoster(Student student) {
        boolean success = pendingStatusRosterContainer.remove(student);
        if(success) {
            EventBus.publish(new DeleteEvent(this, student, "RosterPending"));
            pendingStatusRosterContainer.save();
        }
        return success;
    }

    /**
     * Matches on clicker ID only, and publishes and saves even when no student matched.
     */
    public void removeSelectedFromOfficialList(List<Student> students) {
        for(Student student: students) {
            officialRosterContainer.removeByClickerID(student.getClickerID());
        }
        EventBus.publish(new DeleteEvent(this, students, "Roster"));
        officialRosterContainer.save();
    }


    public void removeSelectedFromPendingList(List<Student> students) {
        for (Student student: students) {
            // Clicker ID is the preferred key; only a student with a blank clicker ID is removed
            // by student ID.
            if (!StringUtils.isBlank(student.getClickerID())) {
                pendingStatusRosterContainer.removeByClickerID(student.getClickerID());
            } else {
                pendingStatusRosterContainer.removeByStudnetID(student.getStudentID());
            }
        }
        EventBus.publish(new DeleteEvent(this, students, "RosterPending"));
        pendingStatusRosterContainer.save();
    }


    public void removeAllFromRoster() {
        // The copy keeps the removed students after clear empties the container, so the event
        // fired later still carries them.
        final ArrayList<Student> studentList = new ArrayList(getStudentList());
        if(CollectionUtils.isNotEmpty(studentList)) {
            officialRosterContainer.clear();
            // Fire the delete event on a separate thread.
            Runnable edt = new Runnable() {
                @Override
                public void run() {
                    EventBus.publish(new DeleteEvent(Roster.this, studentList, "Roster"));
                }
            };
            Thread edthread = new Thread(edt);
            edthread.setName("Roster: removeAllFromRoster");
            edthread.start();

        }
    }


    /**
     * Callers can't change the roster through the returned wrapper; changes go through this
     * class's methods.
     */
    public List<Student> getStudentList() {
        return Collections.unmodifiableList(officialRosterContainer.getStudentList());
    }


    public List<Student> getStudentList(Session session) {
        // find the students not participating in this session
        final List<Student> students = officialRosterContainer.getStudentList();
        final List<Student> participating = session.getParticipatingStudentList();
        final List<Student> results = new ArrayList<>();
        // Membership uses the participating list's contains, so it compares students by equals and
        // scans that list once per roster student.
        for(Student student: students) {
            if(!participating.contains(student)) {
                results.add(student);
            }
        }
        return results;
    }


    public int getStudentCount() {
        return officialRosterContainer.getStudentList().size();
    }


    public boolean hasStudents() {
        return getStudentCount() > 0;
    }


    /**
     * Pending counterpart of getStudentList(), with the same unmodifiable wrapper.
     */
    public List<Student> getPendingStatusRosterStudentList() {
        return Collections.unmodifiableList(pendingStatusRosterContainer.getStudentList());
    }

    // Sort the list and return unmodifiable list.
    public List<Student> getStudentList(final SeatingSortType sortType) {
        // The list the container returns is sorted in place here before it is wrapped.
        final List<Student> students = officialRosterContainer.getStudentList();
        // Numeric only if every student ID parses as an int; one failure, including a null ID,
        // makes it false. IDs "1001" and "1002" give true, adding "A12" gives false, and an empty
        // roster stays true.
        boolean isNumeric = true;
        for(Student student: students) {
            try {
               @SuppressWarnings("unused")
               int id = Integer.parseInt(student.getStudentID());
            } catch (Exception e) {
                isNumeric = false;
            }
        }
        // The boolean tells StudentComparator whether it may compare IDs as numbers.
        if(isNumeric) {
            Collections.sort(students, StudentComparator.getComparator(sortType, true));
        } else {
            Collections.sort(students, StudentComparator.getComparator(sortType, false));
        }
        return Collections.unmodifiableList(students);
    }


    public Student getStudentByClickerID(String clickerID) {
        return officialRosterContainer.getStudentByClickerID(clickerID);
    }

    /**
     * @return the matching roster student.
     */
    public Student getStudent(Response response)  {
        if(response == null) {
            throw new IllegalArgumentException("Response cannot be null.");
        }
        ClickerType clickerType = response.getClickerType();
        // Student ID is the key for cricket classpack clickers, and for loaner-only classes unless
        // the clicker is IR; it is checked for blankness before the lookup.
        if ((prsClass.isLoanerOnly() && !clickerType.isIr()) || clickerType.isCricketClasspack()) {
            final String studentID = response.getStudentID();
            throwIAExceptionIfBlankStr(studentID, "Student ID");
            return officialRosterContainer.getStudentByStudentID(studentID);
        }
        else {
            // Higher-ed cricket and IR responses match on clicker ID alone, without any blank
            // check.
            if(clickerType.isHigherEdCricketOrIr()) {
                return officialRosterContainer.getStudentByClickerID(response.getClickerID());
            }
            else if(clickerType.isRfLCD() && prsClass.isIgnoreStudentId()) {
                return officialRosterContainer.getStudentByClickerID(response.getClickerID());
            }
            else {
                // All other cases need both IDs; only the clicker ID is checked for blankness
                // before the container looks up the pair.
                final String clickerID = response.getClickerID();
                final String studentID = response.getStudentID();
                throwIAExceptionIfBlankStr(clickerID, "Clicker ID");

                return  officialRosterContainer.getStudent(clickerID, studentID);
            }
        }
    }


    public Student getStudentBySID(String studentID) {
        return officialRosterContainer.getStudentByStudentID(studentID);
    }

    /**
     * True if either container holds the student, official checked first.
     */
    public boolean containsStudentInEitherRoster(Student student) {
        return officialRosterContainer.containsStudent(student) || pendingStatusRosterContainer.containsStudent(student);
    }


    public boolean containsClickerID(String clickerID) {
        return officialRosterContainer.containsStudentByClickerID(clickerID);
    }


    /**
     * A blank or null ID returns null without consulting the container.
     */
    public Student getMatchingStudentByStudentIDIgnoreLeadingZeros(final String studentID) {
        Student result = null;
        if (!StringUtils.isBlank(studentID)) {
            result = officialRosterContainer.getStudentByStudentIDIgnoreLeadingZeros(studentID);
        }
        return result;
    }


    public Student getMatchingStudentByStudentID(final String studentID) {
        Student result = null;
        if (!StringUtils.isBlank(studentID)) {
            result = officialRosterContainer.getStudentByStudentID(studentID);
        }
        return result;
    }


    public boolean containsClickerIDinEitherRoster(String clickerID) {
        return officialRosterContainer.containsStudentByClickerID(clickerID) || pendingStatusRosterContainer.containsStudentByClickerID(clickerID);
    }


    /**
     * Unlike the either-roster check, this needs the clicker ID in both containers at once.
     */
    public boolean containsClickerIDinBothRoster(String clickerID) {
        return officialRosterContainer.containsStudentByClickerID(clickerID) && pendingStatusRosterContainer.containsStudentByClickerID(clickerID);
    }


    /**
     * Flags a clicker ID duplicated within the official roster, within the pending roster, or
     * present in both.
     */
    public boolean dupClickerIdAlert(Student student) {
        return isDuplicateClickerIDinOfficial(student) || isDuplicateClickerIDinPending(student) || containsClickerIDinBothRoster(student.getClickerID());
    }


    public boolean containsStudentIDinEitherRoster(String studentID) {
        return officialRosterContainer.containsStudentByStudentID(studentID) || pendingStatusRosterContainer.containsStudentByStudentID(studentID);
    }


    public boolean containsStudentIDinBothRoster(String studentID) {
        return officialRosterContainer.containsStudentByStudentID(studentID) && pendingStatusRosterContainer.containsStudentByStudentID(studentID);
    }


    /**
     * Same three-way test as dupClickerIdAlert, applied to student IDs.
     */
    public boolean dupStudentIdAlert(Student student) {
        return isDuplicateStudentIDinOfficial(student) || isDuplicateStudentIDinPending(student) || containsStudentIDinBothRoster(student.getStudentID());
    }


    /**
     * Classifies the given pending students, moves the accepted ones into the official roster,
     * takes the moved ones out of the pending roster, and returns the outcome lists under the four
     * key constants. The list of students actually added to the official roster is not part of the
     * returned map.
     */
    public Map<String, List<Student>> moveSelectedFromPendingStatusToOfficialRoster(List<Student> pendingStudentList) throws DomainException {
        final List<Student> removedFromPendingList = new ArrayList<Student>();
        final List<Student> addedToOfficialRosterList = new ArrayList<Student>();
        final List<Student> dupIdList = new ArrayList<Student>();
        final List<Student> dupClickerIdList = new ArrayList<Student>();
        final List<Student> blankIdList = new ArrayList<Student>();
        final Map<String, List<Student>> processedStudentMap = new HashMap<String, List<Student>>();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // The official container is already changed by this call, so the removals and events below
        // only catch up the pending roster and listeners.
        populateListsMarkBySID(pendingStudentList, removedFromPendingList, addedToOfficialRosterList, dupIdList, blankIdList, dupClickerIdList);
        stopWatch.printSnapshot("----- Time to populateListsWithPendingStudents");

        // Same key rule as removeSelectedFromPendingList: clicker ID unless blank, then student
        // ID.
        for (Student student: removedFromPendingList) {
            if (!StringUtils.isBlank(student.getClickerID())) {
                pendingStatusRosterContainer.removeByClickerID(student.getClickerID());
            } else {
                pendingStatusRosterContainer.removeByStudnetID(student.getStudentID());
            }
        }
        stopWatch.printSnapshot("----- Time to call pendingStatusRosterContainer.removeByClickerID " + removedFromPendingList.size() + " times");

        if(!removedFromPendingList.isEmpty()) {
            EventBus.publish(new DeleteEvent(this, removedFromPendingList, "RosterPending"));
        }

        stopWatch.printSnapshot("----- Time to fire PROPERTY_REMOVE_STUDENTS_FROM_PENDING_STATUS");


        // Both containers are saved only when at least one student was added to the official
        // roster; the add event runs on its own thread so this method does not wait for
        // subscribers.
        if(!addedToOfficialRosterList.isEmpty()) {
            // Fire the add event on a separate thread.
            Runnable edt = new Runnable() {
                public void run() {
                    EventBus.publish(new AddEvent(Roster.this, addedToOfficialRosterList, "Roster"));
                }
            };
            Thread edthread = new Thread(edt);
            edthread.setName("Roster: addedToOfficialRosterList 2?");
            edthread.start();
            pendingStatusRosterContainer.save();
            officialRosterContainer.save();
        }

        stopWatch.printSnapshot("----- Time to fire PROPERTY_ADD_STUDENTS_TO_OFFICIAL");
        // Each key is always present, mapped to an empty list when nothing fell into that outcome.
        processedStudentMap.put(REMOVED_FROM_PENDING_LIST, removedFromPendingList);
        processedStudentMap.put(DUP_ID_LIST, dupIdList);
        processedStudentMap.put(BLANK_ID_LIST, blankIdList);
        processedStudentMap.put(DUP_CLICKERID_LIST, dupClickerIdList);

        stopWatch.printSnapshot("----- Time to add lists to processedStudentMap");

        return processedStudentMap;
    }


    /**
     * Sorts each pending student into exactly one outcome, checked in order: duplicate student ID,
     * blank student ID, duplicate clicker ID, else accepted. Accepted students are added to the
     * official container during the loop, so later students are checked against them: two pending
     * students with ID "42" send the first to the official roster and the second to dupIdList.
     */
    private void populateListsMarkBySID(List<Student> pendingStudentList, List<Student> removedFromPendingList,
                                        List<Student> addedToOfficialList, List<Student> dupIdList, List<Student> blankIdList, List<Student> dupClickerIdList) {
        for (Student student : pendingStudentList) {
            String studentID = student.getStudentID();
            // Duplicate student ID is tested before the blank test, so a blank ID that the
            // containers count as present or duplicated lands in dupIdList.
            if (officialRosterContainer.containsStudentByStudentID(studentID) || pendingStatusRosterContainer.isDuplicateStudentID(student)) {

                if (!dupIdList.contains(student)) {
                    dupIdList.add(student);
                }
            } else if (StringUtils.isBlank(studentID)) {

                if (!blankIdList.contains(student)) {
                    blankIdList.add(student);
                }
            } else if (!prsClass.isLoanerOnly() && (officialRosterContainer.containsStudentByClickerID(student.getClickerID()) || pendingStatusRosterContainer.isDuplicateClickerID(student))) {
                if (!dupIdList.contains(student)) {

                    // With a LOANER system type a clicker ID clash does not block the move;
                    // otherwise the student stays pending and is reported in dupClickerIdList.
                    if (prsClass.getSystemType().equals(SystemType.LOANER)) {
                        if (officialRosterContainer.addStudent(student)) {
                            addedToOfficialList.add(student);
                        }
                        removedFromPendingList.add(student);
                    } else {
                        dupClickerIdList.add(student);
                    }
                }
            } else {
                if (officialRosterContainer.addStudent(student)) {
                    addedToOfficialList.add(student);
                }
                // Listed for removal from pending even if the official container refused the add.
                removedFromPendingList.add(student);
            }
        }
    }


    /**
     * prsClass is never null after construction, so the empty string is not returned for a
     * constructed roster.
     */
    public String getPrsClassName() {
        if(prsClass != null) {
            return prsClass.getName();
        }
        return "";
    }


    public boolean isDuplicateStudentID(Student student) {
        return officialRosterContainer.isDuplicateStudentID(student) || pendingStatusRosterContainer.isDuplicateStudentID(student);
    }


    public boolean isDuplicateClickerIDinOfficial(Student student) {
        return officialRosterContainer.isDuplicateClickerID(student);
    }


    public void cashRosterMaps() {
        officialRosterContainer.cashMaps();
        pendingStatusRosterContainer.cashMaps();
    }


    public boolean isDuplicateStudentIDinOfficial(Student student) {
        return officialRosterContainer.isDuplicateStudentID(student);
    }


    public boolean isDuplicateClickerIDinPending(Student student) {
        return pendingStatusRosterContainer.isDuplicateClickerID(student);
    }


    public boolean isDuplicateStudentIDinPending(Student student) {
        return pendingStatusRosterContainer.isDuplicateStudentID(student);
    }


    /**
     * Official roster first, then pending; null when neither container reports a duplicate.
     */
    public Student getDuplicateByStudentID(Student student) {
        Student dupStudent = officialRosterContainer.getDuplicateStudentByStudentID(student);
        if(dupStudent != null) {
            return  dupStudent;
        }
        dupStudent = pendingStatusRosterContainer.getDuplicateStudentByStudentID(student);
        if(dupStudent != null) {
            return  dupStudent;
        }
        return null;
    }


    /**
     * Same search order as getDuplicateByStudentID, keyed on clicker ID.
     */
    public Student getDuplicateByClickerID(Student student) {
        Student dupStudent = officialRosterContainer.getDuplicateStudentByClickerID(student);
        if(dupStudent != null) {
            return  dupStudent;
        }
        dupStudent = pendingStatusRosterContainer.getDuplicateStudentByClickerID(student);
        if(dupStudent != null) {
            return  dupStudent;
        }
        return null;
    }


    /**
     * Returns true when at least one pending student was merged or moved; studentsToRemove stays
     * null until then and serves as that flag.
     */
    public boolean mergePendingWithOfficialRoster() {
        boolean merged = false;
        final List<Student> pendingList = getPendingStatusRosterStudentList();
        List<Student> studentsToRemove = null;
        final List<Student> mergedStudents = new ArrayList<Student>();
        for (Student pStudent : pendingList) {
            // A blank pending student ID returns null here and so never matches.
            Student matchedStudent = getMatchingStudentByStudentIDIgnoreLeadingZeros(pStudent.getStudentID());
            if (matchedStudent != null) {
                // A matched official student takes the pending clicker ID; the pending entry is
                // only removed afterwards.
                matchedStudent.setClickerID(pStudent.getClickerID());
                mergedStudents.add(matchedStudent);
                if (studentsToRemove == null) {
                    studentsToRemove = new ArrayList<Student>();
                }
                studentsToRemove.add(pStudent);
            } else {
                // With no match, a LOANER class moves the pending student into the official
                // roster; other system types leave it pending.
                if (prsClass.getSystemType().equals(SystemType.LOANER)) {
                    officialRosterContainer.addStudent(pStudent);
                    mergedStudents.add(pStudent);
                    if (studentsToRemove == null) {
                        studentsToRemove = new ArrayList<Student>();
                    }
                    studentsToRemove.add(pStudent);
                }
            }
        }
        // Removals are collected and applied after the loop rather than while iterating the
        // pending list.
        if (studentsToRemove != null) {
            merged = true;
            officialRosterContainer.save();
            removeSelectedFromPendingList(studentsToRemove);
            // The roster views show both tables again on a student ID update of their roster, and
            // the sessions give the merged clickers' responses to their students.
            EventBus.publish(new UpdateEvent(this, mergedStudents, "RosterStudentIdUpdate"));
        }
        return merged;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Roster roster = (Roster) o;

        if (locked != null ? !locked.equals(roster.locked) : roster.locked != null) {
            return false;
        }
        if (officialRosterContainer != null ? !officialRosterContainer.equals(roster.officialRosterContainer) : roster.officialRosterContainer != null) {
            return false;
        }
        if (pendingStatusRosterContainer != null ? !pendingStatusRosterContainer.equals(roster.pendingStatusRosterContainer) : roster.pendingStatusRosterContainer != null) {
            return false;
        }
        // prsClass is always non-null, so this compares class names; two rosters of different
        // classes with the same name and equal contents are equal.
        if (prsClass != null ? !getPrsClassName().equals(roster.getPrsClassName()) : roster.getPrsClassName() != null) return false;

        return true;
    }


    /**
     * Uses the same fields as equals with multiplier 29, so equal rosters give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 29 * result + (officialRosterContainer != null ? officialRosterContainer.hashCode() : 0);
        result = 29 * result + (pendingStatusRosterContainer != null ? pendingStatusRosterContainer.hashCode() : 0);
        result = 29 * result + (getPrsClassName() != null ? getPrsClassName().hashCode() : 0);
        result = 29 * result + (locked ? 1 : 0);
        return result;
    }


    public boolean isOfficialRosterEmtpy() {
        return officialRosterContainer.isEmpty();
    }


    public boolean isPendingStatusRosterEmtpy() {
        return pendingStatusRosterContainer.isEmpty();
    }

    /**
     * The live container is returned; changes made through it publish no events and trigger no
     * saves.
     */
    public RosterContainer getOfficialRosterContainer() {
        return officialRosterContainer;
    }

    public RosterContainer getPendingStatusRosterContainer() {
        return pendingStatusRosterContainer;
    }
}
