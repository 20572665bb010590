package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.SessionStatusBarPanel;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.SessionToolbarManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Plain stand-in for the ExamView question bank, which is a Windows ActiveX control reached only
 * on Windows with Constants.USE_EXAMVIEW_ACTIVEX (the callers check both). The control is not
 * present here: no bank opens, so no ExamView question is ever shown or advanced.
 */
public class JExamView {

	private final JPanel examViewPanel = new JPanel();

	public JExamView(SessionStatusBarPanel statusBarPanel, SessionToolbarManager sessionToolbarManager) {
	}

	public JPanel getExamViewPanel() {
		return examViewPanel;
	}

	public void setupExamViewPanel() {
	}

	/**
	 * @return false: no question bank was opened
	 */
	public boolean openQuestionBank(javax.swing.JFrame owner) {
		return false;
	}

	public boolean advanceQuestion() {
		return false;
	}

	public JComponent getQuestionPanel() {
		return examViewPanel;
	}

	public String getQuestionName() {
		return "";
	}

	public QuestionType getQuestionType() {
		return QuestionType.MULTIPLE_CHOICE;
	}

	public ChoiceType getChoiceType() {
		return ChoiceType.ALPHABETIC;
	}

	public int getNumChoices() {
		return 0;
	}

	public List<String> getCorrectAnswer() {
		return new ArrayList<String>();
	}

	public int getPoints() {
		return 0;
	}

	public List<String> getStandards() {
		return new ArrayList<String>();
	}
}
