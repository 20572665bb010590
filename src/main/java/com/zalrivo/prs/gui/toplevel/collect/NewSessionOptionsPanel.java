/*
 * Builds three combo boxes in a two-column grid of labels and boxes, and answers the dialog's
 * questions by casting the selected items. The question-source list depends on how the session was
 * started and on the platform. The answer-key list is read once from the repository when the panel
 * is built.
 */
package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.utilities.Constants;

import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The session options of the New Session dialog: session type, question source and answer key.
 * A PowerPoint or Workspace source (the add-in started the session) is fixed.
 */
public class NewSessionOptionsPanel extends JPanel {

	private static final Logger LOGGER = Logger.getLogger(NewSessionOptionsPanel.class.getName());
	/**
	 * Lists every SessionType value; setEnableType can lock it.
	 */
	private final JComboBox sessionTypeComboBox = new JComboBox(SessionType.values());
	private final JComboBox questionSourceComboBox = new JComboBox();
	private final JComboBox answerKeyComboBox = new JComboBox();

	public NewSessionOptionsPanel(QuestionSourceType questionSourceType) {
		super(new GridLayout(0, 2, 6, 4));
		// An outside source becomes the only item and is disabled, so getQuestionSourceType
		// returns it unchanged.
		if (questionSourceType != null && questionSourceType.isOutsideSource()) {
			questionSourceComboBox.addItem(questionSourceType);
			questionSourceComboBox.setEnabled(false);
		} else {
			questionSourceComboBox.addItem(QuestionSourceType.IMPROMPTU);
			questionSourceComboBox.addItem(QuestionSourceType.LESSON);
			// ExamView is offered only on Windows, and only when Constants.USE_EXAMVIEW_ACTIVEX is
			// set.
			if (OSdetection.isWindowsOS() && Constants.USE_EXAMVIEW_ACTIVEX) {
				questionSourceComboBox.addItem(QuestionSourceType.EXAMVIEW);
			}
			questionSourceComboBox.setSelectedItem(questionSourceType);
		}
		// The first item is a plain string, so getCurrentAnswerKey returns null while it is
		// selected.
		answerKeyComboBox.addItem(PrsResourceBundle.getString("GLOBAL_NONE"));
		try {
			for (AnswerKey answerKey : AnswerKeyRepository.getAllAnswerKeys()) {
				answerKeyComboBox.addItem(answerKey);
			}
		} catch (Exception e) {
			// A failed read leaves only the none item, and the panel is still built.
			LOGGER.log(Level.WARNING, "Failed to read the answer keys.", e);
		}
		add(new JLabel(PrsResourceBundle.getString("NEW_SESSION_PANEL_3")));
		add(sessionTypeComboBox);
		add(new JLabel(PrsResourceBundle.getString("NEW_SESSION_PANEL_4")));
		add(questionSourceComboBox);
		add(new JLabel(PrsResourceBundle.getString("NEW_SESSION_PANEL_5")));
		add(answerKeyComboBox);
	}

	public SessionType getCurrentSessionType() {
		return (SessionType) sessionTypeComboBox.getSelectedItem();
	}

	public QuestionSourceType getQuestionSourceType() {
		return (QuestionSourceType) questionSourceComboBox.getSelectedItem();
	}

	/**
	 * @return the chosen answer key, or null for none
	 */
	public AnswerKey getCurrentAnswerKey() {
		Object selected = answerKeyComboBox.getSelectedItem();
		// Anything that is not an AnswerKey, whether the none string or a null selection, yields
		// null.
		return (selected instanceof AnswerKey) ? (AnswerKey) selected : null;
	}

	public void setEnableType(boolean enable) {
		sessionTypeComboBox.setEnabled(enable);
	}
}
