/*
 * Runs the whole application in the test JVM through PRS.main on a fresh home and drives it
 * through the main frame. A Swing timer disposes the preferences location dialog and answers any
 * showing file chooser with toOpen, while DialogCloser accepts message dialogs. The test sets a
 * chart preference, opens a second db4o file, switches back through the data set combo box and
 * creates a third data set with New Database. Each step relies on the data set the one before left
 * open, so the order matters. Last, a second JVM started on the same home must report another
 * instance and end.
 */
package com.zalrivo.prs.gui.toplevel;

import static org.junit.Assert.*;

import com.db4o.Db4o;
import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.gui.toplevel.analyze.preferences.PreferencesLocationDialog;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.UiRepository;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The start as a user runs it: PRS.main on a new home brings up the main frame with the default
 * data set open; Open and New Database switch to another data set, each data set keeps its own
 * preferences, and a second start while one runs ends at once.
 */
public class PRSStartTest {

	/**
	 * Written by the test thread and read by the timer on the event thread. It stays null until
	 * the first switch, so no chooser is answered before then.
	 */
	private static File toOpen;

	@Test
	public void startOpenSwitchAndKeepPreferences() throws Exception {
		File home = Files.createTempDirectory("prs-start").toFile();
		System.setProperty("user.home", home.getPath());
		DialogCloser.start();
		new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof PreferencesLocationDialog) {
						w.dispose();
					}
					// Takes the first JFileChooser in the window's tree, and only when the window
					// is showing.
					JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class) : null;
					if (chooser != null && toOpen != null) {
						chooser.setSelectedFile(toOpen);
						chooser.approveSelection();
					}
				}
			}
		}).start();

		// The asserts that follow rely on main returning with the frame already showing and
		// defaultDB.prs open.
		PRS.main(new String[] { "-forceconsole" });

		final IwLearningFrame frame = IwLearningManager.getIwLearningFrame();
		assertTrue(frame.isShowing());
		assertTrue(DB.isOpen());
		assertEquals("defaultDB.prs", DB.getDbName());
		assertEquals("defaultDB.prs", frame.getSelectedDataSet().getName());

		// A non-default colour that tells one data set's preferences from another's.
		SingletonObjects.getPreferences().getChartPrefs().setCorrectResponseColor(Color.MAGENTA);
		UiRepository.savePreferences();

		File second = new File(home, "second.prs");
		// Opening and closing a new db4o file leaves an existing file for the Open button to pick.
		Db4o.openFile(second.getPath()).close();
		toOpen = second;
		// The button whose text is IW_LEARNING_FRAME_107 is the Open action. The timer answers its
		// chooser with second.prs.
		click(frame, PrsResourceBundle.getString("IW_LEARNING_FRAME_107"));
		waitForDataSet("second.prs");
		assertEquals("second.prs", frame.getSelectedDataSet().getName());
		// The second data set keeps its own preferences, so the magenta chosen in the first does
		// not carry over.
		assertNotEquals(Color.MAGENTA, SingletonObjects.getPreferences().getChartPrefs().getCorrectResponseColor());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JComboBox chooser = find(frame, JComboBox.class);
				// Index 0 is expected to be defaultDB.prs, and selecting it switches back, which
				// brings the magenta back.
				chooser.setSelectedIndex(0);
			}
		});
		waitForDataSet("defaultDB.prs");
		assertEquals(Color.MAGENTA, SingletonObjects.getPreferences().getChartPrefs().getCorrectResponseColor());

		// Given without an extension, yet the new data set is expected as third.prs.
		toOpen = new File(home, "third");
		click(frame, PrsResourceBundle.getString("IW_LEARNING_FRAME_106"));
		waitForDataSet("third.prs");
		assertTrue(new File(home, "third.prs").isFile());

		// Same class path and home as this run, with output and errors merged. The process must
		// end within 20 s and print "another instance".
		Process secondStart = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Duser.home=" + home, PRS.class.getName()).redirectErrorStream(true).start();
		assertTrue(secondStart.waitFor(20, java.util.concurrent.TimeUnit.SECONDS));
		assertTrue(new String(secondStart.getInputStream().readAllBytes()).contains("another instance"));
	}

	/**
	 * Waits until the switch has opened the data set and the frame has taken its preferences.
	 */
	private static void waitForDataSet(String name) throws Exception {
		// The loop ends when the database name matches and the preferences object differs from
		// this one, or after 200 × 100 ms = 20 s.
		Object before = SingletonObjects.getPreferences();
		for (int i = 0; i < 200 && !(name.equals(DB.getDbName()) && SingletonObjects.getPreferences() != before); i++) {
			Thread.sleep(100);
		}
		// The empty task runs only after the events queued before it, so the frame has applied the
		// switch when the asserts run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(name, DB.getDbName());
		assertEquals(name, IwLearningManager.getIwLearningFrame().getSelectedDataSet().getName());
	}

	/**
	 * Posted with invokeLater because the click may open a modal file chooser, which would block a
	 * waiting caller until the chooser closes.
	 */
	private static void click(final Container root, final String text) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (AbstractButton b : all(root)) {
					if (text.equals(b.getText())) {
						b.doClick();
						return;
					}
				}
				fail("no button " + text);
			}
		});
	}

	/**
	 * Collects every button depth-first, each before its descendants.
	 */
	private static java.util.List<AbstractButton> all(Container c) {
		java.util.List<AbstractButton> buttons = new java.util.ArrayList<AbstractButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton) {
				buttons.add((AbstractButton) child);
			}
			if (child instanceof Container) {
				buttons.addAll(all((Container) child));
			}
		}
		return buttons;
	}

	/**
	 * Returns the first match depth-first, or null if there is none.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
