/*
 * Owns one QuestionProperties panel and three answer panels, all created once and reused.
 * Listeners on question type, choice type and number of choices keep the shown answer panel and
 * the choice buttons in step with the controls. getCorrectAnswer and setCorrectAnswer go to the
 * panel that matches the current question type, so callers must set the type first.
 */
package com.zalrivo.prs.gui.components.questionProperties;

import com.zalrivo.prs.domain.type.QuestionType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Runs a QuestionProperties panel: shows the answer panel that suits the question type and reads
 * and sets the correct answer through it.
 * <ul>
 * <li>multiple choice, survey, answer series and true/false: the choice buttons
 * (true/false shows T and F only, answer series records the order of the clicks);</li>
 * <li>numeric: a low and a high value;</li>
 * <li>short answer: a text;</li>
 * <li>no vote: no answer.</li>
 * </ul>
 */
public class QuestionPropertiesManager {

	private final QuestionProperties questionProperties = new QuestionProperties();
	/**
	 * Takes the QuestionProperties, so questionProperties must be declared above it; field
	 * initializers run in textual order.
	 */
	private final MultipleChoiceAnswerPanel multipleChoiceAnswerPanel = new MultipleChoiceAnswerPanel(questionProperties);
	private final NumericAnswerPanel numericAnswerPanel = new NumericAnswerPanel();
	private final DefaultAnswerPanel defaultAnswerPanel = new DefaultAnswerPanel();

	public QuestionPropertiesManager() {
		questionProperties.addQuestionTypeActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateAnswerPanel();
			}
		});
		questionProperties.addChoiceTypeItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// One change of selection fires DESELECTED for the old item and SELECTED for the
				// new one. Acting on SELECTED alone updates the buttons once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateChoices();
				}
			}
		});
		questionProperties.addNumChoicesChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateChoices();
			}
		});
		// The listeners react only to later changes, so the panel for the initial multiple choice
		// type is set up here by hand.
		updateAnswerPanel();
	}

	public QuestionProperties getQuestionPropertiesPanel() {
		return questionProperties;
	}

	/**
	 * The listener hears of every choice of question type.
	 */
	public void addQuestionTypeActionListener(ActionListener listener) {
		questionProperties.addQuestionTypeActionListener(listener);
	}

	public void clearSelectionToggleButtons() {
		multipleChoiceAnswerPanel.clearSelectionToggleButtons();
	}

	public boolean isNumeric() {
		return questionProperties.getQuestionType().isNumeric();
	}

	/**
	 * @return the correct answer entered in the answer panel shown; empty for a no-vote question
	 */
	public List<String> getCorrectAnswer() {
		// The checks run numeric, then isSortAnswer, then no vote. Every other type, true/false
		// included, falls through to the multiple choice panel.
		QuestionType type = questionProperties.getQuestionType();
		if (type.isNumeric()) {
			return numericAnswerPanel.getCorrectAnswer();
		} else if (type.isSortAnswer()) {
			return defaultAnswerPanel.getCorrectAnswer();
		} else if (type.isNoVote()) {
			// A new empty list on each call, never a shared one.
			return new ArrayList<String>();
		}
		return multipleChoiceAnswerPanel.getCorrectAnswer();
	}

	/**
	 * Shows the answer in the answer panel for the current question type. The choice buttons are
	 * cleared first, so only this answer is selected.
	 */
	public void setCorrectAnswer(List<String> answer) {
		QuestionType type = questionProperties.getQuestionType();
		if (type.isNumeric()) {
			numericAnswerPanel.setCorrectAnswer(answer);
		} else if (type.isSortAnswer()) {
			defaultAnswerPanel.setCorrectAnswer(answer);
		} else if (!type.isNoVote()) {
			multipleChoiceAnswerPanel.clearSelectionToggleButtons();
			multipleChoiceAnswerPanel.setCorrectAnswer(answer);
		}
	}

	private void updateAnswerPanel() {
		QuestionType type = questionProperties.getQuestionType();
		if (type.isNumeric()) {
			questionProperties.setAnswerPanel(numericAnswerPanel);
		} else if (type.isSortAnswer()) {
			questionProperties.setAnswerPanel(defaultAnswerPanel);
		} else if (type.isNoVote()) {
			questionProperties.setAnswerPanel(null);
		} else {
			// The series status shows only for answer series. The buttons are refreshed before the
			// panel goes in, so it never appears with an old count or old letters.
			multipleChoiceAnswerPanel.setVisibleSeriesStatus(type.isAnswerSeries());
			updateChoices();
			questionProperties.setAnswerPanel(multipleChoiceAnswerPanel);
		}
		// Choice controls are enabled only for the multiple choice kinds other than true/false.
		// For example, true/false disables them because it always shows two buttons.
		questionProperties.setEnabledChoices(!type.isTrueFalse() && !type.isNumeric()
				&& !type.isSortAnswer() && !type.isNoVote());
	}

	private void updateChoices() {
		// Runs whichever panel is shown, so choice changes under a numeric type still update the
		// hidden multiple choice panel, ready for when it is shown.
		if (questionProperties.getQuestionType().isTrueFalse()) {
			// True/false ignores the spinner and the choice type: two buttons are shown and then
			// set to T and F.
			multipleChoiceAnswerPanel.updateShowHideButtons(2);
			multipleChoiceAnswerPanel.updateTrueFalse();
		} else {
			// The choice type gives the letters, then the spinner value, from 1 to 10, sets how
			// many buttons are shown.
			multipleChoiceAnswerPanel.updateNumLetters(questionProperties.getChoiceType());
			multipleChoiceAnswerPanel.updateShowHideButtons(questionProperties.getNumChoices());
		}
	}
}
