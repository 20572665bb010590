/*
 * Totals a student's marks across a given collection of sessions, skipping sessions not flagged
 * for the gradebook, and wraps the two sums in a GradebookEntry.
 */
package com.zalrivo.prs.domain;

import java.util.Collection;

/**
 * Adds up students' marks over sessions.
 */
public class Gradebook extends Prs {

	/**
	 * The student's points and possible points over the sessions that count in the gradebook.
	 */
	public GradebookEntry getGradebookEntry(Student student, Collection<Session> sessions) {
		double points = 0;
		double possible = 0;
		for (Session session : sessions) {
			if (session.isIncludeInGradebookAttendance()) {
				points += session.getMarkByStudent(student);
				// Possible points are added for every included session, whether or not the student
				// answered.
				possible += session.getMaximumSessionPoints(null);
			}
		}
		return new GradebookEntry(points, possible);
	}
}
