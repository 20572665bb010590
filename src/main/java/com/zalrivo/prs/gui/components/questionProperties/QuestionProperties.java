/*
 * Lays out a question's settings on a FormLayout grid: question type and points on the first row,
 * choice type and number of choices on the second, and a full-width holder for the answer panel
 * below. Callers read and set values through typed getters and setters. The package-private
 * methods let QuestionPropertiesManager attach listeners, enable or disable the choice controls
 * and swap the answer panel. The panel never reacts to its own controls; all behavior comes from
 * those listeners.
 */
package com.zalrivo.prs.gui.components.questionProperties;

import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.components.PrsJSpinner;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * The properties of a question: its type, choice type, number of choices and points, above the
 * panel for its correct answer. QuestionPropertiesManager puts in the answer panel that suits the
 * question type.
 */
public class QuestionProperties extends JPanel {

	/**
	 * Filled with the enum values in declaration order. getQuestionType casts the selection back,
	 * so only QuestionType items may be put in.
	 */
	private final JComboBox questionTypeComboBox = new JComboBox(QuestionType.values());
	private final JComboBox choiceTypeComboBox = new JComboBox(ChoiceType.values());
	/** Up to ten choices, as the multiple choice panel has ten buttons. */
	private final PrsJSpinner numChoicesSpinner = new PrsJSpinner();
	private final PrsJSpinner pointsSpinner = new PrsJSpinner();
	/** Sized by the layout of the answer panel, as the multiple choice panel fixes a smaller size. */
	private final JPanel answerPanelHolder = new JPanel(new BorderLayout()) {
		// An empty holder, as for a no-vote question, falls back to the JPanel default. Otherwise
		// only the first child is measured, which matches setAnswerPanel keeping at most one.
		public Dimension getPreferredSize() {
			if (getComponentCount() == 0) {
				return super.getPreferredSize();
			}
			Container answerPanel = (Container) getComponent(0);
			return answerPanel.getLayout().preferredLayoutSize(answerPanel);
		}
	};

	public QuestionProperties() {
		// Number of choices starts at 5, within 1 to 10, in steps of 1. Points start at 1, within
		// 0 to 1000.
		numChoicesSpinner.setModel(new SpinnerNumberModel(5, 1, 10, 1));
		pointsSpinner.setModel(new SpinnerNumberModel(1, 0, 1000, 1));
		// Selected before any listener exists, so nothing reacts to it; QuestionPropertiesManager
		// sets up the matching answer panel itself afterwards.
		questionTypeComboBox.setSelectedItem(QuestionType.MULTIPLE_CHOICE);
		initComponents();
	}

	private void initComponents() {
		CellConstraints cc = new CellConstraints();
		// Nine columns and six rows. Columns 1, 3, 5 and 7 are gaps and column 9 grows. Labels sit
		// right-aligned in columns 2 and 6, controls in columns 4 and 8. Rows 2, 4 and 6 hold
		// content.
		setLayout(new FormLayout(
				"3dlu, right:pref, 3dlu, pref, 9dlu, right:pref, 3dlu, pref, 3dlu:grow",
				"3dlu, pref, 3dlu, pref, 3dlu, pref"));

		add(new JLabel(PrsResourceBundle.getString("QUESTION_PROPERTIES_QUESTION_TYPE")), cc.xy(2, 2));
		add(questionTypeComboBox, cc.xy(4, 2));
		add(new JLabel(PrsResourceBundle.getString("GLOBAL_POINTS")), cc.xy(6, 2));
		add(pointsSpinner, cc.xy(8, 2));

		add(new JLabel(PrsResourceBundle.getString("QUESTION_PROPERTIES_CHOICE_TYPE")), cc.xy(2, 4));
		add(choiceTypeComboBox, cc.xy(4, 4));
		add(new JLabel(PrsResourceBundle.getString("GLOBAL_CHOICES")), cc.xy(6, 4));
		add(numChoicesSpinner, cc.xy(8, 4));

		// Spans all nine columns from column 1, so the answer panel gets the full width, side gaps
		// included.
		add(answerPanelHolder, cc.xyw(1, 6, 9));
	}

	public QuestionType getQuestionType() {
		return (QuestionType) questionTypeComboBox.getSelectedItem();
	}

	public void setQuestionType(QuestionType questionType) {
		// JComboBox fires its ActionEvent on every setSelectedItem, even when the item is already
		// selected, so the manager rebuilds the answer panel each time. Set the type before
		// setting the correct answer.
		questionTypeComboBox.setSelectedItem(questionType);
	}

	public ChoiceType getChoiceType() {
		return (ChoiceType) choiceTypeComboBox.getSelectedItem();
	}

	public void setChoiceType(ChoiceType choiceType) {
		choiceTypeComboBox.setSelectedItem(choiceType);
	}

	public int getNumChoices() {
		// Read through Number rather than Integer, so this works whatever Number type the model
		// holds.
		return ((Number) numChoicesSpinner.getValue()).intValue();
	}

	public void setNumChoices(int numChoices) {
		// Fires the spinner's ChangeEvent when the value differs, which makes the manager update
		// the choice buttons.
		numChoicesSpinner.setValue(Integer.valueOf(numChoices));
	}

	public int getPoints() {
		return ((Number) pointsSpinner.getValue()).intValue();
	}

	public void setPoints(int points) {
		pointsSpinner.setValue(Integer.valueOf(points));
	}

	/**
	 * Choice type and number of choices only apply to some question types.
	 */
	void setEnabledChoices(boolean enabled) {
		// Changes only the enabled state; the values are kept and the getters still return them.
		choiceTypeComboBox.setEnabled(enabled);
		numChoicesSpinner.setEnabled(enabled);
	}

	void setAnswerPanel(JPanel answerPanel) {
		// Removing first means only one answer panel is held at a time; a null panel leaves the
		// holder empty.
		answerPanelHolder.removeAll();
		if (answerPanel != null) {
			answerPanelHolder.add(answerPanel, BorderLayout.CENTER);
		}
		// The holder may already be on screen, and a new child is neither laid out nor drawn until
		// revalidate and repaint.
		answerPanelHolder.revalidate();
		answerPanelHolder.repaint();
	}

	void addQuestionTypeActionListener(ActionListener listener) {
		questionTypeComboBox.addActionListener(listener);
	}

	void addChoiceTypeItemListener(ItemListener listener) {
		// An ItemListener hears both the DESELECTED and the SELECTED event of one change; the
		// manager acts on SELECTED only.
		choiceTypeComboBox.addItemListener(listener);
	}

	void addNumChoicesChangeListener(ChangeListener listener) {
		// With PrsJSpinner the listener fires on each valid keystroke, not only on Enter.
		numChoicesSpinner.addChangeListener(listener);
	}
}
