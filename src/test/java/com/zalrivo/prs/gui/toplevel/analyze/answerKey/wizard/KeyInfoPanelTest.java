/*
 * Drives a KeyInfoPanel directly, with no window around it, by finding its buttons, text field and
 * table through a recursive walk of its component tree. The first test picks answers B and C and
 * saves them. It then checks the stored question, and checks that selecting the saved row puts
 * those answers back on the toggle buttons. The second test steps through two keys by calling
 * release, loadNextKey, saveCurrentKey and loadPreviousKey in the order the wizard uses them, and
 * checks that each key keeps its own name.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import static org.junit.Assert.*;

import com.jidesoft.grid.SortableTable;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

/**
 * A question entered in the key page is stored with the answer chosen, and shown again from its row;
 * each test keeps its own name when the wizard moves from one test to the next and back.
 */
public class KeyInfoPanelTest {

	/**
	 * JUnit makes a new instance of the class for each test method, so each test gets a fresh
	 * panel and no state carries over from the other test.
	 */
	private final KeyInfoPanel panel = new KeyInfoPanel();

	/**
	 * Returns the first visible component of the given type, in the parent-before-child order that
	 * all produces. A non-null text is compared to the label after a cast to AbstractButton, so
	 * text only works with button types. A null text matches the first component of the type,
	 * which is how the table and the text field are found.
	 */
	private <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : all(container, new ArrayList<Component>())) {
			if (type.isInstance(c) && c.isVisible()
					&& (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
		}
		// Throwing instead of returning null makes a missing control fail the test at the lookup,
		// with the label in the message, instead of failing later with a NullPointerException.
		throw new AssertionError("not found: " + text);
	}

	/**
	 * Adds every descendant to the list passed in, each parent before its children, and returns
	 * that same list. This order decides which of several matches find returns.
	 */
	private static List<Component> all(Container container, List<Component> found) {
		for (Component c : container.getComponents()) {
			found.add(c);
			if (c instanceof Container) {
				all((Container) c, found);
			}
		}
		return found;
	}

	@Test
	public void savedQuestionKeepsTheChosenAnswers() {
		find(panel, JToggleButton.class, "B").doClick();
		find(panel, JToggleButton.class, "C").doClick();
		find(panel, AbstractButton.class, PrsResourceBundle.getString("KEY_INFO_PANEL_saveButton.text")).doClick();

		// The first key question holds what Save stored, and the assert expects the answers in the
		// order they were clicked, B then C.
		Question question = panel.getCurrentKey().getKeyQuestions().get(0).getQuestion();
		assertEquals(Arrays.asList("B", "C"), question.getCorrectAnswers());
		assertFalse(panel.isAnswerTableEmpty());

		// picking the row shows its answer again, and only that answer
		find(panel, JToggleButton.class, "A").doClick();
		// setRowSelectionInterval fires no mouse event by itself. A MOUSE_RELEASED with click
		// count 1 at (5,5) is therefore dispatched to reach any mouse listener that reloads the
		// row. A was switched on first so that reloading the row has a wrong answer to clear.
		SortableTable table = find(panel, SortableTable.class, null);
		table.setRowSelectionInterval(0, 0);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		assertTrue(find(panel, JToggleButton.class, "B").isSelected());
		assertFalse(find(panel, JToggleButton.class, "A").isSelected());
	}

	@Test
	public void eachTestKeepsItsNameAcrossNextAndBack() {
		JTextField name = find(panel, JTextField.class, null);
		// With two keys in total, loadNextKey moves from the first key to the second, and
		// loadPreviousKey moves back to the first.
		panel.setTotalNumOfKeys(2);
		name.setText("KEYA");
		panel.release();          // the wizard releases the page on Next and on Back
		panel.loadNextKey(true);
		name.setText("KEYB");
		panel.release();
		panel.saveCurrentKey();   // Back
		panel.loadPreviousKey();
		// The same text field serves both keys, so what it shows after each move comes from the
		// stored key being loaded, not from what was last typed.
		assertEquals("KEYA", name.getText());
		panel.release();          // Next again
		panel.loadNextKey(true);
		assertEquals("KEYB", name.getText());
		// getKeys is checked as well as the field, so both names are shown to be stored on their
		// own keys and not only in the view.
		assertEquals("KEYA", panel.getKeys().get(0).getName());
		assertEquals("KEYB", panel.getKeys().get(1).getName());
	}
}
