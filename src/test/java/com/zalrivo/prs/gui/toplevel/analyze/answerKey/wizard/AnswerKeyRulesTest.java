/*
 * Checks the answer-key wizard's input rules: answer-key names, test names and numeric ranges. The
 * tests use the validator and the text documents directly. The KeyInfoPanel's private text field,
 * save button and properties manager are reached by field, so renaming those fields breaks the
 * tests. Only the first test opens a data set, but close runs after every test.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.components.questionProperties.QuestionPropertiesManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.AnswerKeyRepository;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.jgoodies.validation.ValidationResult;

/** The answer-key wizard's rules: answer-key and test names, and numeric ranges. */
public class AnswerKeyRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception {
		DB.close();
	}

	/**
	 * Looks only at fields declared by the runtime class itself, not by its superclasses, and
	 * lifts private access to read them.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void answerKeyNameIsUniqueIgnoringCaseAndAtMost30Characters() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		DB.openDB(new DataSet(new File(tmp.getRoot(), "test.prs").getPath()), false);
		AnswerKeyRepository.save(new AnswerKey("Midterm"));
		// MIDTERM clashes with the stored Midterm, so the uniqueness check ignores case. The
		// message is matched by the text of ANSWER_KEY_INFO_VALIDATOR_2.
		ValidationResult dup = new AnswerKeyInfoValidator(new AnswerKey("MIDTERM"), "answerKey").validate();
		assertTrue(dup.getMessages().toString(), dup.getMessages().toString()
				.contains(PrsResourceBundle.getString("ANSWER_KEY_INFO_VALIDATOR_2")));
		// A name not yet stored passes with no errors.
		assertFalse(new AnswerKeyInfoValidator(new AnswerKey("Final"), "answerKey").validate().hasErrors());

		JTextField name = new JTextField();
		new AnswerKeyInfoPanel().setAlphaNumericDocument(name);
		// 26 letters and 4 digits make exactly 30 characters, so the 31st character inserted at
		// the end is dropped.
		name.setText("abcdefghijklmnopqrstuvwxyz0123");
		name.getDocument().insertString(30, "4", null);
		assertEquals("abcdefghijklmnopqrstuvwxyz0123", name.getText());
	}

	@Test
	public void testNameIsUpperCaseAtMost11AndNumericLowNotAboveHigh() throws Exception {
		KeyInfoPanel panel = new KeyInfoPanel();
		JTextField testName = (JTextField) field(panel, "keyNameTextField");
		// quiz1 becomes QUIZ1. Adding six letters reaches the 11-character limit, and the twelfth,
		// "g", is dropped.
		testName.setText("quiz1");
		testName.getDocument().insertString(5, "abcdef", null);
		testName.getDocument().insertString(11, "g", null);
		assertEquals("QUIZ1ABCDEF", testName.getText());

		QuestionPropertiesManager properties = (QuestionPropertiesManager) field(panel, "questionPropertiesManager");
		properties.getQuestionPropertiesPanel().setQuestionType(QuestionType.NUMERIC);
		// For a numeric question, a low of 5 above a high of 3 is invalid, while 3 to 5 passes.
		properties.setCorrectAnswer(Arrays.asList("5", "3"));
		assertFalse(panel.areAnswersValid());
		properties.setCorrectAnswer(Arrays.asList("3", "5"));
		assertTrue(panel.areAnswersValid());
	}

	@Test
	public void savedQuestionsAreNumberedInOrder() throws Exception {
		KeyInfoPanel panel = new KeyInfoPanel();
		QuestionPropertiesManager properties = (QuestionPropertiesManager) field(panel, "questionPropertiesManager");
		JButton save = (JButton) field(panel, "saveButton");
		// Each save adds a question with the answer currently set. Two saves give questions
		// numbered 1 and 2, in save order, starting at 1.
		properties.setCorrectAnswer(Arrays.asList("B"));
		save.doClick();
		properties.setCorrectAnswer(Arrays.asList("C"));
		save.doClick();
		assertEquals(1, panel.getCurrentKey().getKeyQuestions().get(0).getQuestionNumber());
		assertEquals(2, panel.getCurrentKey().getKeyQuestions().get(1).getQuestionNumber());
	}
}
