/*
 * Shows one question of a list with its name, image and position, and moves through the list with
 * the < and > buttons. A move by button updates the status bar's question name and resets the
 * toolbar timer to the question's timer. It also enables Start only for a voting question.
 * Replacing the list with updateQuestionList only redraws. The buttons are enabled only within the
 * list's bounds and while question change is enabled.
 */
package com.zalrivo.prs.gui.toplevel.collect.toolbar;

import com.zalrivo.prs.domain.Question;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

/**
 * The lesson question under the session toolbar: its name and image, with buttons to go to the
 * previous and next question of the lesson. Moving to a question sets the toolbar's timer to it
 * and allows Start unless it is a no-vote question.
 */
public class QuestionPanel extends JPanel {

	private final SessionToolbar sessionToolbar;
	private final SessionStatusBarPanel statusBarPanel;
	private List<Question> questions = new ArrayList<Question>();
	/**
	 * The position in questions, held at 0 when the list is empty.
	 */
	private int index;
	private final JPanel questionPanel = new JPanel(new BorderLayout());
	private final JLabel questionLabel = new JLabel("", SwingConstants.CENTER);
	private final JLabel positionLabel = new JLabel("", SwingConstants.CENTER);
	private final JButton previousButton = new JButton("<");
	private final JButton nextButton = new JButton(">");
	/**
	 * Cleared by disableQuestionChange and set again by enableQuestionChange; updateButtons
	 * combines it with the bounds.
	 */
	private boolean changeEnabled = true;

	public QuestionPanel(SessionToolbar sessionToolbar, SessionStatusBarPanel statusBarPanel, List<Question> questions, int index) {
		super(new BorderLayout());
		this.sessionToolbar = sessionToolbar;
		this.statusBarPanel = statusBarPanel;
		setBorder(new MatteBorder(0, 1, 1, 1, Color.black));
		questionPanel.setBackground(Color.WHITE);
		questionPanel.add(questionLabel, BorderLayout.CENTER);
		questionPanel.add(positionLabel, BorderLayout.SOUTH);
		add(previousButton, BorderLayout.WEST);
		add(questionPanel, BorderLayout.CENTER);
		add(nextButton, BorderLayout.EAST);
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previousButtonActionPerformed();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextButtonActionPerformed();
			}
		});
		// Sets the index and draws the first question before the panel is shown.
		updateQuestionList(questions, index);
	}

	public void updateQuestionList(List<Question> questions, int index) {
		// A null list becomes empty; a given list is kept, not copied, so later changes to it show
		// here.
		this.questions = (questions == null) ? new ArrayList<Question>() : questions;
		// Clamps the index into the list: with 5 questions an index of 9 gives 4 and -2 gives 0,
		// and an empty list gives max(0, -1) = 0.
		this.index = Math.max(0, Math.min(index, this.questions.size() - 1));
		showQuestion();
	}

	public Question getCurrentQuestion() {
		// Null only when the list is empty.
		return questions.isEmpty() ? null : questions.get(index);
	}

	/** The part showing the question, as captured for the soft clickers. */
	public JComponent getQuestionPanel() {
		return questionPanel;
	}

	public void enableQuestionChange() {
		changeEnabled = true;
		updateButtons();
	}

	public void disableQuestionChange() {
		changeEnabled = false;
		updateButtons();
	}

	public void previousButtonActionPerformed() {
		// Checks only the bounds, not changeEnabled, so a direct call moves even while the buttons
		// are off.
		if (index > 0) {
			index--;
			questionChanged();
		}
	}

	/**
	 * @return false when the lesson has no further question
	 */
	public boolean nextButtonActionPerformed() {
		// With 5 questions, index 4 is the last, so the call returns false and nothing changes.
		if (index < questions.size() - 1) {
			index++;
			questionChanged();
			return true;
		}
		return false;
	}

	private void questionChanged() {
		// Redraws first, so the panel already matches when the status bar and toolbar are updated.
		showQuestion();
		// Never null here, because both callers move the index only within a non-empty list.
		Question question = getCurrentQuestion();
		statusBarPanel.updateQuestionName(question.getName());
		sessionToolbar.resetTimer(question.getTimer());
		sessionToolbar.setEnableStartbutton(!question.getQuestionType().isNoVote());
	}

	private void showQuestion() {
		Question question = getCurrentQuestion();
		if (question == null) {
			questionLabel.setText("");
			questionLabel.setIcon(null);
			positionLabel.setText("");
		} else {
			questionLabel.setText(question.getName());
			questionLabel.setIcon(question.getQuestionImageIcon());
			// The position is one-based: index 1 of 5 shows "2 / 5".
			positionLabel.setText((index + 1) + " / " + questions.size());
		}
		updateButtons();
	}

	private void updateButtons() {
		previousButton.setEnabled(changeEnabled && index > 0);
		nextButton.setEnabled(changeEnabled && index < questions.size() - 1);
	}
}
