/*
 * Builds comparators from a sort type and an ID mode: any sort type but SORT_BY_STUDENT_ID
 * compares last name, then first name, and ties, or the ID sort, fall to the student ID.
 */
package com.zalrivo.prs.utilities;

import java.util.Comparator;

import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.SeatingSortType;

/**
 * Orders students for the roster lists and the seating chart.
 */
public class StudentComparator {

	/**
	 * By last name, then first name, then student ID (ignoring case), or by student ID. With
	 * numericIds the student IDs compare as numbers, so "9" comes before "10". Blank names and
	 * IDs sort as empty strings.
	 */
	public static Comparator<Student> getComparator(final SeatingSortType sortType, final boolean numericIds) {
		return new Comparator<Student>() {
			public int compare(Student s1, Student s2) {
				int result = 0;
				if (sortType != SeatingSortType.SORT_BY_STUDENT_ID) {
					result = text(s1.getLastName()).compareToIgnoreCase(text(s2.getLastName()));
					if (result == 0) {
						result = text(s1.getFirstName()).compareToIgnoreCase(text(s2.getFirstName()));
					}
				}
				// E.g. two students named Ann Lee with IDs 9 and 10 order 9 then 10 when
				// numericIds, but 10 then 9 as text.
				return result != 0 ? result : compareStudentIds(s1.getStudentID(), s2.getStudentID(), numericIds);
			}
		};
	}

	private static int compareStudentIds(String id1, String id2, boolean numericIds) {
		if (numericIds) {
			try {
				// A null ID throws NullPointerException and a non-number NumberFormatException;
				// both are caught here too, and the pair is compared as text.
				return Long.valueOf(id1.trim()).compareTo(Long.valueOf(id2.trim()));
			} catch (RuntimeException e) {
				// an ID too long for a long is compared as text
			}
		}
		return text(id1).compareToIgnoreCase(text(id2));
	}

	private static String text(String value) {
		return value == null ? "" : value.trim();
	}
}
