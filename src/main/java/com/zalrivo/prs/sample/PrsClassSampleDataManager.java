/*
 * Builds two fixed classes, each with its own new Student objects from the same three rows, so a
 * change to one class's student does not show in the other. Each row gives first name, last name,
 * student ID and clicker ID, in that order.
 */
package com.zalrivo.prs.sample;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.RosterContainer;
import com.zalrivo.prs.domain.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * The sample classes shown instead of the data set's classes in -test mode. They are never
 * stored.
 */
public class PrsClassSampleDataManager {

	private static final String[][] STUDENTS = {
		{"Ann", "Baker", "1001", "A1B2C3"},
		{"Carl", "Diaz", "1002", "D4E5F6"},
		{"Eva", "Fisher", "1003", "G7H8I9"},
	};

	public static List<PrsClass> retrieveAllClasses() {
		List<PrsClass> classes = new ArrayList<PrsClass>();
		// Every call builds new objects, so edits made on an earlier list are not kept.
		classes.add(createClass("Math101"));
		classes.add(createClass("Science201"));
		return classes;
	}

	private static PrsClass createClass(String name) {
		PrsClass prsClass = new PrsClass(null, name);
		// Added to the container directly: Roster.addStudent would store the roster.
		RosterContainer official = prsClass.getRoster().getOfficialRosterContainer();
		for (String[] s : STUDENTS) {
			Student student = new Student(s[0], s[1]);
			student.setStudentID(s[2]);
			student.setClickerID(s[3]);
			official.addStudent(student);
		}
		return prsClass;
	}
}
