/*
 * Unit tests of the tablet report classes. A report is built from a MobiReportData, and its
 * getCurrentScreen output, a list of byte arrays, is searched with contains for an expected run of
 * command bytes. Other checks cover how StudentSessionData rounds its percent and how report data
 * objects compare.
 */
package zalritia.dm.deviceapi.mobi.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The tablet's report screens: what a data update redraws, where a blank tile mark goes, and the
 * student figures the reports show and compare.
 */
public class MobiReportsTest {

	@Test
	public void anUpdateRedrawsABarWhoseAnswerTurnedCorrect() {
		MobiReportQuestionBarGraph report = new MobiReportQuestionBarGraph(barGraph(false));
		// The first screen is drawn before the update, so the later call shows what setData
		// changed.
		report.getCurrentScreen();
		report.setData(barGraph(true));
		// the bar of A at 50%: 75 of 150
		assertTrue(contains(report.getCurrentScreen(), new byte[] { -126, (byte) 150, 75 }));
	}

	@Test
	public void aBlankTileMarkIsClearedWhereTheTileIs() {
		MobiReportData data = new MobiReportData();
		data.setStudentResponsesPerQuestion(new ArrayList<StudentResponse>(Arrays.asList(new StudentResponse("1", "Ann", "B", 900L, true))));
		// the second tile's mark sits at x 110, y 30
		assertTrue(contains(new MobiReportResponseGrid(data).getCurrentScreen(), new byte[] { (byte) 0x84, 0, 110, 30, 0x20 }));
	}

	@Test
	public void studentFiguresKeepTheirDecimalsAndCompareByValue() {
		StudentSessionData ann = new StudentSessionData("1", "Ann", 0, 0, 0.0);
		ann.setNumQuestionsCorrectAndTotal(2, 3);
		// 2 of 3 is kept as 66.67, while the string form rounds to a whole 67%.
		assertEquals(66.67, ann.getStudentPercentCorrect(), 0.001);
		assertEquals("67%", ann.getStudentPercentCorrectStr());
		assertTrue(new StudentSessionData("2").equals(new StudentSessionData("2")));

		MobiReportData one = new MobiReportData();
		MobiReportData other = new MobiReportData();
		// new String makes a distinct object with equal text, so equality has to compare by value.
		one.setQuestionTimeRemaining(new String("0:30"));
		other.setQuestionTimeRemaining("0:30");
		assertTrue(one.equals(other));
		// Giving only other a student list, even an empty one, makes the two unequal.
		other.setStudentSessionData(new ArrayList<StudentSessionData>());
		assertFalse(one.equals(other));
	}

	private static MobiReportData barGraph(boolean correct) {
		MobiReportData data = new MobiReportData();
		data.setMCBarGraphData(new ArrayList<MCBarGraphData>(Arrays.asList(new MCBarGraphData("A", 1, 50.0, correct))));
		return data;
	}

	/**
	 * Slides the command across each array one offset at a time and returns true on the first
	 * exact match; a command longer than every array is never found.
	 */
	private static boolean contains(ArrayList<byte[]> screen, byte[] command) {
		for (byte[] line : screen) {
			for (int i = 0; i + command.length <= line.length; i++) {
				if (Arrays.equals(Arrays.copyOfRange(line, i, i + command.length), command)) {
					return true;
				}
			}
		}
		return false;
	}
}
