/*
 * Exports a one-student class through the roster export wizard, then reads the written file back
 * with RosterImporter into a fresh class and checks that the student survives the trip. The wizard
 * is built and clicked on the event dispatch thread. The file is read as soon as invokeAndWait
 * returns, so the test relies on the Finish click writing it before then. The database is opened
 * inside the test and closed in close() after every run. The two find methods walk the Swing
 * component tree depth-first to reach the wizard's text field, radio buttons and Finish button.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.gui.toplevel.analyze.classes.roster.ImportOptions;
import com.zalrivo.prs.gui.toplevel.analyze.classes.roster.RosterImporter;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The roster export wizard writes the roster, and RosterImporter reads it back into a class. */
public class RosterExportWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception {
		// Runs even when an assertion failed, so the next test can open its own data set.
		DB.close();
	}

	@Test
	public void exportedRosterImportsBack() throws Exception {
		// Set before preferences or the database are touched, so anything the program keeps under
		// the home directory goes to the temporary folder.
		System.setProperty("user.home", tmp.getRoot().getPath());
		DialogCloser.start();
		DB.openDB(new DataSet(new File(tmp.getRoot(), "test.prs").getPath()), false);
		final PrsClass biology = new PrsClass("C1", "Biology");
		Student jane = new Student("Jane", "Doe");
		jane.setStudentID("ab12");
		jane.setClickerID("11AA22");
		jane.setNetID("jdoe");
		biology.getRoster().addStudent(jane);

		final RosterExportWizard[] wizard = new RosterExportWizard[1];
		// The one-element array lets the anonymous Runnable hand the wizard back out of the event
		// thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				wizard[0] = new RosterExportWizard(biology);
				find(wizard[0], JTextField.class, null).setText("bio.csv");
				// Picks the third JRadioButton met in depth-first order, counting from zero.
				find(wizard[0], JRadioButton.class, 2).setSelected(true);
				find(wizard[0].getButtonPanel(), AbstractButton.class, "FINISH").doClick();
			}
		});
		// The file lands in the roster export directory taken from preferences, not directly in
		// the temporary folder.
		File file = new File(SingletonObjects.getPreferences().getDirectoryPrefs().getRosterExportDirectory(), "bio.csv");
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		assertEquals("// RESPONSE Roster", lines.get(0));
		// Line index 2 holds the student, tab separated; the student ID was set as ab12 and is
		// written uppercase as AB12.
		assertEquals("11AA22\t\tDoe\tJane\t\tAB12\t\tjdoe\t\t\t\t\t\t", lines.get(2));

		ImportOptions options = new ImportOptions();
		options.setRosterDirectory(file);
		options.setParseByType(ParseByType.TAB);
		PrsClass chemistry = new PrsClass("C2", "Chemistry");
		RosterImporter importer = new RosterImporter(options, chemistry);
		// Reading with TAB parsing must report no error and put the one student into the empty
		// chemistry roster at index 0.
		assertFalse(importer.isError());
		Student back = chemistry.getRoster().getStudentList().get(0);
		assertEquals("Doe", back.getLastName());
		assertEquals("AB12", back.getStudentID());
		assertEquals("11AA22", back.getClickerID());
	}

	/** The component of the type with the name (a String), or the n-th one (an Integer), or the first. */
	static <T extends Component> T find(Container c, Class<T> type, Object which) {
		// A one-element array, so the count of matching components carries across the recursive
		// calls.
		int[] seen = { 0 };
		return type.cast(find(c, type, which, seen));
	}

	private static Component find(Container c, Class<?> type, Object which, int[] seen) {
		for (Component child : c.getComponents()) {
			// A String is matched against the component name, and the counter is never touched on
			// that branch. Otherwise each component of the type bumps the shared count, and the
			// one whose count equals the index wins; null means index 0. With which = 2 the counts
			// run 0, 1, 2, so the third match is returned.
			if (type.isInstance(child) && (which instanceof String ? which.equals(child.getName())
					: seen[0]++ == (which == null ? 0 : (Integer) which))) {
				return child;
			}
			// A child is tested before its descendants, so a matching container is returned ahead
			// of anything inside it.
			if (child instanceof Container) {
				Component found = find((Container) child, type, which, seen);
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when nothing matches anywhere below c; the public find then casts and
		// returns null.
		return null;
	}
}
