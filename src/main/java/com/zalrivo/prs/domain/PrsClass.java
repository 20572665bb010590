/*
 * The central class object. It keeps three independent clicker-type flags, from which the combined
 * tests and the ClickerType list are derived, and a system type that decides the closed and loaner
 * modes. Sessions sit in a map from subject name to list, while the subjects form a separate list
 * that never holds UNASSIGNED_SESSIONS by itself. Adding a session files it and saves the whole
 * class at once, and renaming a subject moves sessions between map keys. Marks and absences are
 * worked out by asking each session.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.type.AttendanceType;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class: its description, the clicker types and system it runs with, its roster, its subjects
 * and the sessions held under each subject.
 */
public class PrsClass extends Prs {

	/**
	 * The depth handed to DB.saveWithCommit when addSession saves the class.
	 */
	public static final int PRS_CLASS_ACTIVATION_DEPTH = 25;
	/** The subject of sessions held without one. */
	public static final String UNASSIGNED_SESSIONS = "Unassigned";

	private String name;
	private String classID;
	private String broadcastName = "";
	/**
	 * Defaults to NORMAL, which is neither closed nor loaner.
	 */
	private SystemType systemType = SystemType.NORMAL;
	private boolean irClickerType;
	private boolean cricketClickerType;
	private boolean prsRfClickerType;
	private boolean ignoreStudentId;
	private boolean useSubject;
	/**
	 * User subjects, kept free of duplicates by addSubject; UNASSIGNED_SESSIONS is put in front of
	 * them only in getSubjectsForComboBox.
	 */
	private final List<String> subjects = new ArrayList<String>();
	/**
	 * A new class files its sessions under UNASSIGNED_SESSIONS until another subject is made
	 * active.
	 */
	private String activeSubject = UNASSIGNED_SESSIONS;
	private String fakeActiveSubject = "";
	/**
	 * The LinkedHashMap keeps subjects in the order their first session was filed, which sets the
	 * order of getSessions().
	 */
	private final Map<String, List<Session>> sessionsBySubject = new LinkedHashMap<String, List<Session>>();
	/**
	 * Created in the constructor with a reference back to this class, so it is final and never
	 * replaced.
	 */
	private final Roster roster;
	private final Gradebook gradebook = new Gradebook();
	private Instructor instructor;
	private Building building;
	private Room room;
	private String meetingTimeTxt = "";
	private String semester = "";

	public PrsClass(boolean useSubject) {
		this.useSubject = useSubject;
		this.roster = new Roster(this);
	}

	public PrsClass(String classID, String name) {
		// Classes made with an ID and name start with subjects turned off.
		this(false);
		this.classID = classID;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		final String old = this.name;
		this.name = name;
		fireUpdate("name", old, name);
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		final String old = this.classID;
		this.classID = classID;
		fireUpdate("classID", old, classID);
	}

	public String getBroadcastName() {
		return broadcastName;
	}

	public void setBroadcastName(String broadcastName) {
		final String old = this.broadcastName;
		this.broadcastName = broadcastName;
		fireUpdate("broadcastName", old, broadcastName);
	}

	public SystemType getSystemType() {
		return systemType;
	}

	public void setSystemType(SystemType systemType) {
		final SystemType old = this.systemType;
		this.systemType = systemType;
		fireUpdate("systemType", old, systemType);
	}

	/**
	 * Closed systems (CLOSED and CLOSED_LOANER) accept only clickers set to the class ID.
	 */
	public boolean isClosedOnly() {
		// CLOSED_LOANER counts as closed too, so a loaner class passes both isClosedOnly and
		// isLoanerOnly.
		return systemType == SystemType.CLOSED || systemType == SystemType.CLOSED_LOANER;
	}

	/**
	 * In a closed loaner system every clicker is a loaner, so students are told apart by their
	 * student IDs only.
	 */
	public boolean isLoanerOnly() {
		return systemType == SystemType.CLOSED_LOANER;
	}

	/**
	 * True when the class tells its students apart by clicker ID alone, ignoring the student IDs
	 * typed on LCD clickers.
	 */
	public boolean isIgnoreStudentId() {
		return ignoreStudentId;
	}

	public boolean isIrClickerType() {
		return irClickerType;
	}

	public void setIrClickerType(boolean irClickerType) {
		final boolean old = this.irClickerType;
		this.irClickerType = irClickerType;
		fireUpdate("irClickerType", old, irClickerType);
		// Each clicker-type setter fires twice: first its own property with the old and new flags,
		// then "clickerTypeUpdated" with the new list. The second always reaches listeners,
		// because its old value is null.
		fireUpdate("clickerTypeUpdated", null, getClickerTypeList());
	}

	public boolean isCricketClickerType() {
		return cricketClickerType;
	}

	public void setCricketClickerType(boolean cricketClickerType) {
		final boolean old = this.cricketClickerType;
		this.cricketClickerType = cricketClickerType;
		fireUpdate("cricketClickerType", old, cricketClickerType);
		fireUpdate("clickerTypeUpdated", null, getClickerTypeList());
	}

	public boolean isPrsRfClickerType() {
		return prsRfClickerType;
	}

	public void setPrsRfClickerType(boolean prsRfClickerType) {
		final boolean old = this.prsRfClickerType;
		this.prsRfClickerType = prsRfClickerType;
		fireUpdate("prsRfClickerType", old, prsRfClickerType);
		fireUpdate("clickerTypeUpdated", null, getClickerTypeList());
	}

	public boolean isPrsRfClickers() {
		// Gives the same value as isPrsRfClickerType.
		return prsRfClickerType;
	}

	/**
	 * PRS RF and cricket clickers are radio clickers that need a hub.
	 */
	public boolean isRfClickers() {
		return prsRfClickerType || cricketClickerType;
	}

	public boolean isCricketClickersOnly() {
		// True only for cricket clickers with neither PRS RF nor IR.
		return cricketClickerType && !prsRfClickerType && !irClickerType;
	}

	public boolean hasNoClickers() {
		return !irClickerType && !cricketClickerType && !prsRfClickerType;
	}

	public List<ClickerType> getClickerTypeList() {
		// The order is fixed as IR, PRS_RF, CRICKET, whatever order the flags were set in; an
		// empty list goes with hasNoClickers being true.
		final List<ClickerType> clickerTypes = new ArrayList<ClickerType>();
		if (irClickerType) {
			clickerTypes.add(ClickerType.IR);
		}
		if (prsRfClickerType) {
			clickerTypes.add(ClickerType.PRS_RF);
		}
		if (cricketClickerType) {
			clickerTypes.add(ClickerType.CRICKET);
		}
		return clickerTypes;
	}

	public Roster getRoster() {
		return roster;
	}

	public Gradebook getGradebook() {
		return gradebook;
	}

	public boolean getUseSubject() {
		// Set by both constructors, false for the one taking an ID and a name.
		return useSubject;
	}

	public void setUseSubject(boolean useSubject) {
		final boolean old = this.useSubject;
		this.useSubject = useSubject;
		fireUpdate("useSubject", old, useSubject);
	}

	public List<String> getSubjects() {
		return subjects;
	}

	public void addSubject(String subject) {
		// A duplicate is ignored and fires nothing.
		if (!subjects.contains(subject)) {
			subjects.add(subject);
			fireUpdate("subjects", null, subject);
		}
	}

	public void removeSubject(String subject) {
		// Fires only when the subject was present; sessions filed under it stay in the map.
		if (subjects.remove(subject)) {
			fireUpdate("subjects", subject, null);
		}
	}

	/**
	 * Renames the subject: in the subjects, the sessions filed under it, each of those sessions
	 * and the active subject.
	 */
	public void renameSubject(String oldSubject, String newSubject) {
		// Renaming onto another subject that already exists merges the two: the old entry is
		// dropped so the name is not listed twice. Otherwise the name is replaced in place,
		// keeping its position. If oldSubject is not in the list, indexOf gives -1 and set throws
		// IndexOutOfBoundsException.
		if (!newSubject.equals(oldSubject) && subjects.contains(newSubject)) {
			subjects.remove(oldSubject);
		} else {
			subjects.set(subjects.indexOf(oldSubject), newSubject);
		}
		// Example: renaming "Quiz" to "Tests" when both hold sessions retags each Quiz session,
		// appends it after the existing Tests sessions, and drops the Quiz key.
		final List<Session> sessions = sessionsBySubject.remove(oldSubject);
		if (sessions != null) {
			for (Session session : sessions) {
				session.setSubject(newSubject);
			}
			final List<Session> existing = sessionsBySubject.get(newSubject);
			if (existing != null) {
				existing.addAll(sessions);
			} else {
				sessionsBySubject.put(newSubject, sessions);
			}
		}
		if (oldSubject.equals(activeSubject)) {
			// Goes through setActiveSubject, so its own update fires before the subjects update
			// below.
			setActiveSubject(newSubject);
		}
		fireUpdate("subjects", oldSubject, newSubject);
	}

	/**
	 * The subject the sessions are shown and collected under.
	 */
	public String getActiveSubject() {
		return activeSubject;
	}

	public void setActiveSubject(String activeSubject) {
		final String old = this.activeSubject;
		this.activeSubject = activeSubject;
		fireUpdate("activeSubject", old, activeSubject);
	}

	/**
	 * The subject name being edited, before it is added to the subjects.
	 */
	public String getFakeActiveSubject() {
		return fakeActiveSubject;
	}

	public void setFakeActiveSubject(String fakeActiveSubject) {
		final String old = this.fakeActiveSubject;
		this.fakeActiveSubject = fakeActiveSubject;
		fireUpdate("fakeActiveSubject", old, fakeActiveSubject);
	}

	/**
	 * UNASSIGNED_SESSIONS, then the subjects; only those holding sessions when withSessionsOnly
	 * is set.
	 */
	public List<String> getSubjectsForComboBox(boolean withSessionsOnly) {
		final List<String> result = new ArrayList<String>();
		result.add(UNASSIGNED_SESSIONS);
		result.addAll(subjects);
		if (withSessionsOnly) {
			// Iterates over a copy because it removes from result while looping; removing from the
			// list being iterated would throw ConcurrentModificationException.
			for (String subject : new ArrayList<String>(result)) {
				// getSessions gives an empty list for a subject never used, so such a subject
				// drops out too. Example: with subjects A and B and sessions only under B, the
				// result is just [B], since the unassigned entry has none either.
				if (getSessions(subject).isEmpty()) {
					result.remove(subject);
				}
			}
		}
		return result;
	}

	/**
	 * The sessions held under the subject (a new empty list when there are none).
	 */
	public List<Session> getSessions(String subject) {
		final List<Session> sessions = sessionsBySubject.get(subject);
		// The empty list for an unknown subject is new on each call and not in the map, so adding
		// to it files nothing.
		return sessions != null ? sessions : new ArrayList<Session>();
	}

	/**
	 * The sessions of every subject.
	 */
	public List<Session> getSessions() {
		final List<Session> sessions = new ArrayList<Session>();
		// Flattens every map entry, including UNASSIGNED_SESSIONS and subjects already removed
		// from the subject list.
		for (List<Session> subjectSessions : sessionsBySubject.values()) {
			sessions.addAll(subjectSessions);
		}
		return sessions;
	}

	/**
	 * Files the session under the subject and stores the class.
	 */
	public void addSession(String subject, Session session) {
		// The session is given its subject before it is filed, so the map key and the session's
		// subject agree.
		session.setSubject(subject);
		List<Session> sessions = sessionsBySubject.get(subject);
		if (sessions == null) {
			sessions = new ArrayList<Session>();
			sessionsBySubject.put(subject, sessions);
		}
		sessions.add(session);
		// Fires before saving, so listeners see the new session even if the save then fails.
		fireUpdate("sessions", null, session);
		try {
			// Saves the whole class at once. A PersistenceException is printed and not rethrown,
			// so the session stays filed in memory either way.
			DB.saveWithCommit(this, PRS_CLASS_ACTIVATION_DEPTH);
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The sessions of the active subject the student was absent from.
	 */
	public List<Session> getSessionAbsenceList(Student student) {
		final List<Session> absences = new ArrayList<Session>();
		// Only sessions of the active subject are checked, so absences under other subjects are
		// not listed.
		for (Session session : getSessions(activeSubject)) {
			if (session.getAttendanceType(student) == AttendanceType.ABSENT) {
				absences.add(session);
			}
		}
		return absences;
	}

	/**
	 * Counts the absences of every session again, after the roster changed.
	 */
	public void updateAttendance() {
		// Runs over the sessions of every subject, not only the active one.
		for (Session session : getSessions()) {
			session.initTotalAbsence();
		}
	}

	/**
	 * The student's points over the subject's sessions that count in the gradebook.
	 */
	public double getTotalPoints(Student student, String subject) {
		// Uses the same filter as Gradebook.getGradebookEntry, but over one subject and without
		// the possible points.
		double total = 0;
		for (Session session : getSessions(subject)) {
			if (session.isIncludeInGradebookAttendance()) {
				total += session.getMarkByStudent(student);
			}
		}
		return total;
	}

	public Instructor getInstructor() {
		return instructor;
	}

	public void setInstructor(Instructor instructor) {
		// The instructor, building, room, meeting time and semester setters fire no update, so
		// they leave the modified time stamp and dirty flag as they were.
		this.instructor = instructor;
	}

	public Building getBuilding() {
		return building;
	}

	public void setBuilding(Building building) {
		this.building = building;
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public String getMeetingTimeTxt() {
		return meetingTimeTxt;
	}

	public void setMeetingTimeTxt(String meetingTimeTxt) {
		this.meetingTimeTxt = meetingTimeTxt;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	@Override
	public String toString() {
		return name;
	}
}
