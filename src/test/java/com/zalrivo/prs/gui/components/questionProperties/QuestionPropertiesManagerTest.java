/*
 * Checks that QuestionPropertiesManager.getCorrectAnswer returns what is entered through its
 * properties panel for true/false, answer-series and numeric questions. Each test first sets the
 * panel's question type and then drives its widgets, which it finds by walking the component tree.
 * The results therefore depend on button texts and on the order of the editable combo boxes.
 */
package com.zalrivo.prs.gui.components.questionProperties;

import static org.junit.Assert.*;

import com.zalrivo.prs.domain.type.QuestionType;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The true/false, answer series and numeric answer panels give back the answer as the user enters it. */
public class QuestionPropertiesManagerTest {

	private Locale locale;
	private QuestionPropertiesManager manager;
	private QuestionProperties properties;

	@Before
	public void setUp() {
		// The default locale is JVM-wide, so it is saved here for restoreLocale to put back for
		// later tests.
		locale = Locale.getDefault();
		// With the US locale, the decimal text "1.5" is read with a dot as the separator.
		Locale.setDefault(Locale.US);
		manager = new QuestionPropertiesManager();
		properties = manager.getQuestionPropertiesPanel();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Clicks the first visible toggle button with exactly that text. Hidden buttons are skipped so
	 * that only the current question type's buttons count.
	 */
	private void click(String text) {
		for (JToggleButton button : find(properties, JToggleButton.class)) {
			if (button.isVisible() && text.equals(button.getText())) {
				button.doClick();
				return;
			}
		}
		fail("no button " + text);
	}

	/**
	 * Collects every matching component, each before its descendants, in tree order.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	@Test
	public void trueFalseKeepsTheLastOfTwo() {
		properties.setQuestionType(QuestionType.TRUE_FALSE);
		// Clicking T and then F leaves only "F", so a true/false question holds a single answer.
		click("T");
		click("F");
		assertEquals(Arrays.asList("F"), manager.getCorrectAnswer());
	}

	@Test
	public void answerSeriesKeepsTheClickOrder() {
		properties.setQuestionType(QuestionType.ANSWER_SERIES);
		// C and then A gives the one string "CA", in click order, not sorted.
		click("C");
		click("A");
		assertEquals(Arrays.asList("CA"), manager.getCorrectAnswer());
	}

	@Test
	public void numericGivesLowAndHigh() {
		properties.setQuestionType(QuestionType.NUMERIC);
		assertTrue(manager.isNumeric());
		List<JComboBox> fields = new ArrayList<JComboBox>();
		// The first two editable combo boxes in tree order are taken as the low and high fields.
		for (JComboBox comboBox : find(properties, JComboBox.class)) {
			if (comboBox.isEditable()) {
				fields.add(comboBox);
			}
		}
		((JTextField) fields.get(0).getEditor().getEditorComponent()).setText("1.5");
		((JTextField) fields.get(1).getEditor().getEditorComponent()).setText("3");
		// "3" comes back as "3.0", so the entries are read as numbers and formatted again.
		assertEquals(Arrays.asList("1.5", "3.0"), manager.getCorrectAnswer());
	}
}
