/*
 * Builds a read-only Swing view of one Question: its name in bold at the top, its content text
 * beside its image in the middle, and a list of its choices with a summary line at the bottom.
 * Everything is read from the question once, in the constructor, so later changes to the question
 * are not reflected until a new layout is built. Callers place the result through getPanel.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.QuestionChoice;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The question laid out as it is shown to the class: its name, its content and image, then its
 * choices with the correct ones marked, its points and its correct answer.
 */
public class QuestionEditorBasicLayout {

	/**
	 * The 10-pixel gaps separate the title, content and choices regions.
	 */
	private final JPanel panel = new JPanel(new BorderLayout(10, 10));

	public QuestionEditorBasicLayout(Question question) {
		panel.setBackground(Color.white);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JLabel title = new JLabel(question.getName());
		title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
		panel.add(title, BorderLayout.NORTH);

		// Wrapping the content in html tags lets the label wrap long text and render markup in it;
		// the text is centred above the icon and the label's contents sit at its top left.
		JLabel content = new JLabel("<html>" + question.getQuestionContent() + "</html>", question.getQuestionImageIcon(),
				SwingConstants.LEFT);
		content.setVerticalTextPosition(SwingConstants.TOP);
		content.setHorizontalTextPosition(SwingConstants.CENTER);
		content.setVerticalAlignment(SwingConstants.TOP);
		panel.add(content, BorderLayout.CENTER);

		// Zero rows with one column means the grid grows by one row for each label added.
		JPanel choices = new JPanel(new GridLayout(0, 1));
		choices.setOpaque(false);
		if (question.isMultipleChoice()) {
			for (String letter : question.getChoicesLetters()) {
				// A letter with no stored choice still gets a row, with empty text.
				QuestionChoice choice = question.getChoices().get(letter);
				String text = choice != null ? choice.getContent() : "";
				// A trailing asterisk marks each letter listed among the correct answers.
				String mark = question.getCorrectAnswers().contains(letter) ? " *" : "";
				choices.add(new JLabel("<html>" + letter + ". " + text + mark + "</html>"));
			}
		}
		// The type, points and packed correct answers are always added, so a question that is not
		// multiple choice still shows this one line.
		choices.add(new JLabel(question.getQuestionType() + ", " + PrsResourceBundle.getString("GLOBAL_POINTS") + ": "
				+ question.getPoints() + ", " + PrsResourceBundle.getString("GLOBAL_ANSWER") + ": "
				+ question.getPackedCorrectAnswers()));
		panel.add(choices, BorderLayout.SOUTH);
	}

	public JPanel getPanel() {
		return panel;
	}
}
