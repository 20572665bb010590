/*
 * Reads classes, rooms, instructors and buildings from the open data set and deletes classes with
 * their rosters and students. removeSharedStudentsFromRoster must run before deletePrsClass:
 * deletePrsClass deletes every student still on the class's roster, so taking off first the
 * students enrolled in another class keeps them stored. The room, instructor and building lists
 * call DB.query directly, so a db4o failure there arrives as a RuntimeException, not a
 * RepositoryException.
 */
package com.zalrivo.prs.repository;

import com.zalrivo.prs.domain.Building;
import com.zalrivo.prs.domain.Instructor;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Room;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.RosterContainer;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Classes, their rosters and students in the open data set.
 */
public class PrsClassRepository extends Repository {

	public static void save(PrsClass prsClass) throws PersistenceException {
		saveWithCommit(prsClass);
	}

	public static List<PrsClass> getAllPrsClassListSODA() throws RepositoryException {
		return findAll(PrsClass.class);
	}

	public static List<PrsClass> findAllPrsClassList() throws RepositoryException {
		return findAll(PrsClass.class);
	}

	/**
	 * The first class with this name, or null.
	 */
	public static PrsClass findPrsClass(String name) throws RepositoryException {
		for (PrsClass prsClass : findAll(PrsClass.class)) {
			if (name.equals(prsClass.getName())) {
				return prsClass;
			}
		}
		return null;
	}

	public static List<Room> getAllRoomList() {
		return DB.query(Room.class);
	}

	public static List<Instructor> getAllInstructorList() {
		return DB.query(Instructor.class);
	}

	public static List<Building> getAllBuildingList() {
		return DB.query(Building.class);
	}

	/**
	 * Takes off this roster the students that are also on another class's roster, so that
	 * deleting this class leaves them to the other class.
	 */
	public static void removeSharedStudentsFromRoster(Roster roster) {
		// IdentityHashMap matches the very same stored object, not equal ones: a different Student
		// with the same IDs on another roster does not keep this one.
		Map<Student, Student> elsewhere = new IdentityHashMap<Student, Student>();
		for (PrsClass prsClass : DB.query(PrsClass.class)) {
			Roster other = prsClass.getRoster();
			// Skipping this roster by identity keeps its own students from counting as shared.
			if (other != null && other != roster) {
				for (Student student : other.getOfficialRosterContainer().getStudentList()) {
					elsewhere.put(student, student);
				}
				for (Student student : other.getPendingStatusRosterContainer().getStudentList()) {
					elsewhere.put(student, student);
				}
			}
		}
		removeShared(roster.getOfficialRosterContainer(), elsewhere);
		removeShared(roster.getPendingStatusRosterContainer(), elsewhere);
	}

	private static void removeShared(RosterContainer container, Map<Student, Student> elsewhere) {
		// Collected first and removed in one call, so the container's list is not changed while it
		// is iterated.
		ArrayList<Student> shared = new ArrayList<Student>();
		for (Student student : container.getStudentList()) {
			if (elsewhere.containsKey(student)) {
				shared.add(student);
			}
		}
		container.remove(shared);
	}

	/**
	 * Deletes the class with its roster and the students left on it.
	 */
	public static void deletePrsClass(PrsClass prsClass) throws RepositoryException {
		try {
			Roster roster = prsClass.getRoster();
			if (roster != null) {
				// Students go first, then both containers and the roster, then the class; the
				// single commit at the end writes all deletions together.
				for (Student student : roster.getStudentList()) {
					DB.delete(student);
				}
				for (Student student : roster.getPendingStatusRosterStudentList()) {
					DB.delete(student);
				}
				DB.delete(roster.getOfficialRosterContainer());
				DB.delete(roster.getPendingStatusRosterContainer());
				DB.delete(roster);
			}
			DB.delete(prsClass);
			DB.commit();
		} catch (Exception e) {
			// Any failure, including a PersistenceException from the commit, is reported with the
			// class name.
			throw new RepositoryException("Cannot delete class " + prsClass.getName(), e);
		}
	}

	/**
	 * Deletes the student from storage. The callers have taken it off the roster already: taking
	 * it off again here, on a worker, would take off an equal student (same IDs) added since.
	 */
	public static void deleteStudent(Roster roster, Student student) throws PersistenceException {
		DB.delete(student);
		DB.commit();
	}
}
