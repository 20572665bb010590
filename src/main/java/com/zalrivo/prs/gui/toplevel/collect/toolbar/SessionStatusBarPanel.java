/*
 * Lays out seven labels left to right in a bordered bar and offers one setter per label. The
 * session type and subject are filled in from the session manager at construction, and the manager
 * is not kept afterwards.
 */
package com.zalrivo.prs.gui.toplevel.collect.toolbar;

import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * The status bar under the session toolbar: audience mode, session type, subject, question
 * state, question number, the question source information and the question name.
 */
public class SessionStatusBarPanel extends JPanel {

	private final JLabel modeLabel = new JLabel();
	private final JLabel sessionTypeLabel = new JLabel();
	private final JLabel subjectLabel = new JLabel();
	private final JLabel questionStatusLabel = new JLabel(PrsResourceBundle.getString("GLOBAL_NOT_ACTIVE"));
	private final JLabel questionNumberLabel = new JLabel();
	private final JLabel questionInfoLabel = new JLabel();
	private final JLabel questionNameLabel = new JLabel();

	public SessionStatusBarPanel(SessionManager sessionManager) {
		// A left-aligned flow with 8 pixel gaps between labels and 2 pixels above and below.
		super(new FlowLayout(FlowLayout.LEFT, 8, 2));
		setBorder(new MatteBorder(0, 1, 1, 1, Color.black));
		add(modeLabel);
		add(sessionTypeLabel);
		add(subjectLabel);
		add(questionStatusLabel);
		add(questionNumberLabel);
		add(questionInfoLabel);
		add(questionNameLabel);
		// Either value may be missing; its label then stays empty until its setter is called.
		if (sessionManager.getCurrentSessionType() != null) {
			updateSessionType(sessionManager.getCurrentSessionType().toString());
		}
		if (sessionManager.getCurrentPrsClass() != null) {
			updateSubjectName(sessionManager.getCurrentPrsClass().getActiveSubject());
		}
		// Starts at question 1.
		updateQuestionNumber(1);
	}

	public void updateModeStatus(String mode) {
		modeLabel.setText(mode);
	}

	public void updateSessionType(String sessionType) {
		sessionTypeLabel.setText(sessionType);
	}

	public void updateSubjectName(String subject) {
		subjectLabel.setText(subject);
	}

	public void updateQuestionStatus(String status) {
		questionStatusLabel.setText(status);
	}

	public void updateQuestionNumber(int questionNumber) {
		// The label shows the bundle text for GLOBAL_QUESTION, a space, and then the number.
		questionNumberLabel.setText(PrsResourceBundle.getString("GLOBAL_QUESTION") + " " + questionNumber);
	}

	public void updateQuestionInfo(String info) {
		questionInfoLabel.setText(info);
	}

	public void updateQuestionName(String name) {
		questionNameLabel.setText(name);
	}

}
