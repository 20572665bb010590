/*
 * Tests lookups, additions, the move of pending students and sorting on the roster of one unsaved
 * class, with a data set opened in a fresh temporary home. setUp adds Ann Lee (student ID 0042,
 * clicker 1a2b3c) and Bob Day (17, ffeedd), both with PRS_RF clickers. tearDown closes the
 * database.
 */
package com.zalrivo.prs.domain;

import static org.junit.Assert.*;

import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.domain.type.SystemType;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RosterTest {

	private PrsClass prsClass;
	private Roster roster;
	private Student lee;
	private Student day;

	@Before
	public void setUp() throws Exception {
		File home = Files.createTempDirectory("prs-roster").toFile();
		System.setProperty("user.home", home.getPath());
		DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
		prsClass = new PrsClass(null, "Biology");
		roster = prsClass.getRoster();
		lee = student("Ann", "Lee", "0042", "1a2b3c");
		day = student("Bob", "Day", "17", "ffeedd");
		roster.addStudents(Arrays.asList(lee, day));
	}

	@After
	public void tearDown() throws Exception {
		DB.close(false);
	}

	private static Student student(String first, String last, String studentID, String clickerID) {
		Student student = new Student(first, last);
		student.setStudentID(studentID);
		student.setClickerID(clickerID);
		student.setClickerType(ClickerType.PRS_RF);
		return student;
	}

	private static Response response(ClickerType type, String clickerID, String studentID) {
		Response response = new Response(clickerID, "A", type);
		response.setStudentID(studentID);
		return response;
	}

	@Test
	public void findsStudentsByClickerIdAndStudentId() {
		// Clicker IDs match in any case, so 1A2B3C finds the stored 1a2b3c. The student ID 42
		// finds 0042 once leading zeros are dropped.
		assertSame(lee, roster.getStudentByClickerID("1A2B3C"));
		assertSame(lee, roster.getMatchingStudentByStudentIDIgnoreLeadingZeros("42"));
		assertNull(roster.getStudentByClickerID("000000"));
		// an LCD clicker needs both IDs; a cricket clicker is known by its clicker ID alone
		assertSame(day, roster.getStudent(response(ClickerType.PRS_RF, "FFEEDD", "017")));
		// 017 found Bob because leading zeros are dropped. Here FFEEDD is Bob's clicker but 42 is
		// Lee's student ID, so the response matches nobody.
		assertNull(roster.getStudent(response(ClickerType.PRS_RF, "FFEEDD", "42")));
		assertSame(lee, roster.getStudent(response(ClickerType.CRICKET, "1A2B3C", "")));
		// addStudent returns false for a student whose IDs repeat Ann's 0042 and 1A2B3C.
		assertFalse(roster.addStudent(student("Other", "Name", "0042", "1A2B3C")));
		// Removing everyone leaves no student to find.
		roster.removeAllFromRoster();
		assertNull(roster.getStudentByClickerID("1A2B3C"));
	}

	@Test
	public void loanerOnlyClassFindsStudentsByStudentId() {
		prsClass.setSystemType(SystemType.CLOSED_LOANER);
		// In a closed loaner class the clicker ID 999999 matches nobody, yet the student ID 42
		// still finds Ann.
		assertSame(lee, roster.getStudent(response(ClickerType.PRS_RF, "999999", "42")));
	}

	@Test
	public void movesPendingStudentsUnlessTheirIdsAreTaken() throws Exception {
		Student newcomer = student("Cy", "Ng", "55", "aaaaaa");
		Student takenID = student("Di", "Ho", "17", "bbbbbb");
		Student takenClicker = student("Ed", "Po", "60", "ffeedd");
		// Three pending students: one new, one reusing Bob's student ID 17, and one reusing Bob's
		// clicker ffeedd.
		roster.addStudentsToPendingStatusRoster(Arrays.asList(newcomer, takenID, takenClicker));

		// The returned map splits the candidates into three lists: moved, duplicate ID and
		// duplicate clicker.
		Map<String, List<Student>> result = roster.moveSelectedFromPendingStatusToOfficialRoster(roster.getPendingStatusRosterStudentList());

		assertEquals(Arrays.asList(newcomer), result.get(Roster.REMOVED_FROM_PENDING_LIST));
		assertEquals(Arrays.asList(takenID), result.get(Roster.DUP_ID_LIST));
		assertEquals(Arrays.asList(takenClicker), result.get(Roster.DUP_CLICKERID_LIST));
		assertSame(newcomer, roster.getStudentByClickerID("AAAAAA"));
		// Only the moved student leaves the pending list; the two refused students stay there in
		// their original order.
		assertEquals(Arrays.asList(takenID, takenClicker), roster.getPendingStatusRosterStudentList());
	}

	@Test
	public void sortsStudentsByNameOrNumericStudentId() {
		// Al Day, with ID 9, makes both orders agree. By last name, Day comes before Lee and Al
		// before Bob. By ID, 9 < 17 < 42 as numbers, whereas as text 0042 would sort first.
		roster.addStudent(student("Al", "Day", "9", "123456"));
		assertEquals(Arrays.asList("Al Day", "Bob Day", "Ann Lee"), names(roster.getStudentList(SeatingSortType.SORT_BY_LAST_NAME)));
		assertEquals(Arrays.asList("Al Day", "Bob Day", "Ann Lee"), names(roster.getStudentList(SeatingSortType.SORT_BY_STUDENT_ID)));
	}

	private static List<String> names(List<Student> students) {
		// Full names in list order, so the assertions check the order as well as the content.
		String[] names = new String[students.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = students.get(i).getFullName();
		}
		return Arrays.asList(names);
	}
}
