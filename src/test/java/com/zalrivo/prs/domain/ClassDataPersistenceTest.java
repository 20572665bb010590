/*
 * Each test uses a data set file inside a fresh temporary home directory. openDataSet points
 * user.home there and opens the data set. The test saves objects through the repositories, then
 * reopen closes the database and opens it again, so what follows is read from the file.
 * closeDataSet closes the database after every test.
 */
package com.zalrivo.prs.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.persistence.PersistenceException;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.repository.LessonRepository;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.Repository;
import com.zalrivo.prs.repository.UiRepository;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What the managers save in a data set is read back through the repositories after the data set
 * is closed and opened again, as a switch or a restart does.
 */
public class ClassDataPersistenceTest {

	private DataSet dataSet;

	@Before
	public void openDataSet() throws Exception {
		File home = new File(Files.createTempDirectory("prs").toFile(), "home");
		// user.home is set before the data set opens, so files resolved from the home directory go
		// to the temporary directory.
		System.setProperty("user.home", home.getPath());
		dataSet = new DataSet(new File(home, "class.prs").getPath());
		// Going through reopen also creates the UiRepository, so every test starts in the same
		// state that a reopened data set has.
		reopen();
	}

	@After
	public void closeDataSet() throws Exception {
		DB.close(true);
	}

	/** As PRS.switchDB and PRS.openDB do. */
	private void reopen() throws Exception {
		DB.close(true);
		DB.openDB(dataSet, false);
		// The new object is discarded; the constructor runs for its effect, and the tests then
		// reach preferences through UiRepository's static methods.
		new UiRepository();
	}

	private static Student student(String first, String last, String id, String clicker) {
		Student student = new Student(first, last);
		student.setStudentID(id);
		student.setClickerID(clicker);
		return student;
	}

	@Test
	public void classWithRosterAndSessionIsReadBack() throws Exception {
		PrsClass prsClass = new PrsClass(null, "Math101");
		PrsClassRepository.save(prsClass);
		Student ann = student("Ann", "Baker", "1001", "A1B2C3");
		prsClass.getRoster().addStudent(ann);
		// Ann is saved on her own, with a commit, after she joins the roster of a class that is
		// already saved. The session is added with no save call, yet it is expected back after the
		// reopen.
		Repository.saveWithCommit(ann);
		prsClass.addSession("Algebra", new Session(SessionType.PARTICIPATION, "Week 1", prsClass.getRoster()));

		reopen();

		List<PrsClass> classes = PrsClassRepository.getAllPrsClassListSODA();
		assertEquals(1, classes.size());
		PrsClass read = classes.get(0);
		assertEquals("Math101", read.getName());
		// Finding Ann by clicker ID after the reopen shows that the roster and its student were
		// stored, not just the class.
		assertEquals("1001", read.getRoster().getStudentByClickerID("A1B2C3").getStudentID());
		assertEquals("Week 1", read.getSessions("Algebra").get(0).getSessionName());
		// A category that has no sessions gives an empty list, not null.
		assertTrue(read.getSessions("Geometry").isEmpty());
		// findPrsClass returns the same object the full list returned, not a second copy.
		assertSame(read, PrsClassRepository.findPrsClass("Math101"));
	}

	@Test
	public void lessonAnswerKeyAndPreferencesAreReadBack() throws Exception {
		LessonRepository.saveWithCommit(new Lesson("Fractions"), 2);
		AnswerKeyRepository.save(new AnswerKey("Quiz 1"));
		UiRepository.getPreferences().getSessionPrefs().setCustomSound("bell.wav");
		// savePreferences stores the edited sound before the reopen reads it back.
		UiRepository.savePreferences();

		reopen();

		assertEquals("Fractions", LessonRepository.findLesson("Fractions").getLessonName());
		// A lesson that was never saved gives null rather than an exception.
		assertNull(LessonRepository.findLesson("Decimals"));
		assertEquals("Quiz 1", AnswerKeyRepository.getAllAnswerKeys().get(0).getName());
		assertEquals("bell.wav", UiRepository.getPreferences().getSessionPrefs().getCustomSound());
	}

	@Test
	public void refreshDropsAnUnsavedEdit() throws Exception {
		PrsClass prsClass = new PrsClass(null, "Math101");
		Student ann = student("Ann", "Baker", "1001", "A1B2C3");
		prsClass.getRoster().addStudent(ann);
		PrsClassRepository.save(prsClass);

		ann.setStudentID("9999");
		// The edit comes after the save, so the student counts as stored while the database still
		// holds 1001.
		assertTrue(ann.isStoredInDB());
		// refresh reloads the same object from the database: the roster still holds ann, and her
		// ID is 1001 again.
		ann.refresh();

		assertEquals("1001", ann.getStudentID());
		assertSame(ann, prsClass.getRoster().getStudentByClickerID("A1B2C3"));
	}

	@Test
	public void deletedClassLeavesSharedStudentsToTheOtherClass() throws Exception {
		PrsClass math = new PrsClass(null, "Math101");
		PrsClass science = new PrsClass(null, "Science201");
		Student ann = student("Ann", "Baker", "1001", "A1B2C3");
		math.getRoster().addStudent(ann);
		math.getRoster().addStudent(student("Carl", "Diaz", "1002", "D4E5F6"));
		science.getRoster().addStudent(ann);
		PrsClassRepository.save(math);
		PrsClassRepository.save(science);

		// Ann is in both rosters, so she is the one removed here; the count of one left is Carl.
		PrsClassRepository.removeSharedStudentsFromRoster(math.getRoster());
		assertEquals(1, math.getRoster().getStudentCount());
		PrsClassRepository.deletePrsClass(math);
		reopen();

		List<PrsClass> classes = PrsClassRepository.getAllPrsClassListSODA();
		assertEquals(1, classes.size());
		Roster roster = classes.get(0).getRoster();
		assertEquals("Science201", classes.get(0).getName());
		// Ann's record outlives the deletion of Math and is read back as the only student of
		// Science.
		assertEquals("1001", roster.getStudentList().get(0).getStudentID());

		Student left = roster.getStudentList().get(0);
		// The last student is taken off the roster first and then deleted. After a reopen, the
		// Science roster has no students.
		roster.removeFromEitherRoster(left);
		PrsClassRepository.deleteStudent(roster, left);
		reopen();
		assertFalse(PrsClassRepository.findPrsClass("Science201").getRoster().hasStudents());
	}

	@Test(expected = PersistenceException.class)
	public void fileThatIsNoDataSetFailsToOpen() throws Exception {
		// A plain text file in the same directory, with .txt added to the name, must make openDB
		// throw PersistenceException rather than open.
		File file = new File(dataSet.getPathName() + ".txt");
		Files.write(file.toPath(), "not a data set".getBytes());
		DB.openDB(new DataSet(file.getPath()), false);
	}
}
