/*
 * Fills the class list from sample data in test mode or from the repository otherwise, and refills
 * the subject list and the automatic session name whenever the class changes. Two flags work
 * together: autoCreateSessionName says whether the name is generated, and settingName marks the
 * panel's own setText so the document listener can tell it apart from typing. The Start and End
 * buttons are handed out without listeners, for the caller to wire.
 */
package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.RepositoryException;
import com.zalrivo.prs.sample.PrsClassSampleDataManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The content of the New Session dialog: the class and subject, the session options, the session
 * name (made from the class name and the time until the user types one) and the Start class and
 * End class buttons, whose listeners the dialog's owner adds.
 */
public class NewSessionPanel extends JPanel {

	private final JComboBox classComboBox = new JComboBox();
	private final JComboBox subjectComboBox = new JComboBox();
	private final JTextField sessionNameField = new JTextField(20);
	private final NewSessionOptionsPanel optionsPanel;
	private final JButton startButton = new JButton(PrsResourceBundle.getString("NEW_SESSION_PANEL_7"));
	private final JButton stopButton = new JButton(PrsResourceBundle.getString("NEW_SESSION_PANEL_8"));
	/**
	 * True until the user edits the name; classChanged reapplies the automatic name only while
	 * this holds.
	 */
	private boolean autoCreateSessionName = true;
	/**
	 * Set only around the panel's own setText, whose document events would otherwise count as
	 * typing.
	 */
	private boolean settingName;

	public NewSessionPanel(NewSessionDialog dialog, QuestionSourceType questionSourceType) {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// A repository failure prints the stack trace and keeps the class list as filled so far;
		// the panel is built anyway.
		try {
			for (PrsClass prsClass : PRS.isTestMode ? PrsClassSampleDataManager.retrieveAllClasses()
					: PrsClassRepository.getAllPrsClassListSODA()) {
				classComboBox.addItem(prsClass);
			}
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
		optionsPanel = new NewSessionOptionsPanel(questionSourceType);
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.add(new JLabel(PrsResourceBundle.getString("NEW_SESSION_PANEL_1")));
		fields.add(classComboBox);
		fields.add(new JLabel(PrsResourceBundle.getString("NEW_SESSION_PANEL_2")));
		fields.add(subjectComboBox);
		JPanel namePanel = new JPanel(new GridLayout(0, 2, 6, 4));
		namePanel.add(new JLabel(PrsResourceBundle.getString("NEW_SESSION_PANEL_6")));
		namePanel.add(sessionNameField);
		JPanel center = new JPanel(new BorderLayout(0, 4));
		center.add(fields, BorderLayout.NORTH);
		center.add(optionsPanel, BorderLayout.CENTER);
		center.add(namePanel, BorderLayout.SOUTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		buttons.add(stopButton);
		add(center, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);

		// Listeners are added after the class list is filled, so filling does not run
		// classChanged; the explicit call at the end runs it once, for the first class.
		classComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				classChanged();
			}
		});
		sessionNameField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				nameTyped();
			}

			public void removeUpdate(DocumentEvent e) {
				nameTyped();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		// Fills the subjects and the name for the class the combo box selected first; with no
		// classes, both stay empty.
		classChanged();
	}

	private void classChanged() {
		subjectComboBox.removeAllItems();
		PrsClass prsClass = getCurrentClass();
		if (prsClass != null) {
			for (String subject : prsClass.getSubjectsForComboBox(false)) {
				subjectComboBox.addItem(subject);
			}
		}
		// Passes the flag's own value, so the name is rewritten only while automatic naming is on.
		autoCreateSessionName(autoCreateSessionName);
	}

	private void nameTyped() {
		if (!settingName) {
			// Any insert or removal outside settingName, even a deletion, turns automatic naming
			// off until autoCreateSessionName(true) is called.
			autoCreateSessionName = false;
		}
	}

	/**
	 * While on, the session name is the class name and the current time; typing a name turns it
	 * off.
	 */
	public void autoCreateSessionName(boolean autoCreate) {
		autoCreateSessionName = autoCreate;
		PrsClass prsClass = getCurrentClass();
		// Turning naming on with no class selected changes the flag but leaves the field as it is.
		if (autoCreate && prsClass != null) {
			// setText replaces the text with a removal and then an insert; both events reach
			// nameTyped while this flag is up and are ignored.
			settingName = true;
			// The name is the class name, a space and the current time in the form yyyy-MM-dd
			// HH:mm.
			sessionNameField.setText(prsClass.getName() + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			settingName = false;
		}
	}

	/**
	 * The class and the session name can be changed only while no class session is under way.
	 */
	public void setLectureControlsEnabled(boolean enabled) {
		classComboBox.setEnabled(enabled);
		sessionNameField.setEnabled(enabled);
	}

	public void setEnableType(boolean enable) {
		optionsPanel.setEnableType(enable);
	}

	public JButton getStartButton() {
		return startButton;
	}

	public JButton getStopButton() {
		return stopButton;
	}

	public PrsClass getCurrentClass() {
		return (PrsClass) classComboBox.getSelectedItem();
	}

	public String getCurrentSubject() {
		return (String) subjectComboBox.getSelectedItem();
	}

	public QuestionSourceType getQuestionSourceType() {
		return optionsPanel.getQuestionSourceType();
	}

	public SessionType getCurrentSessionType() {
		return optionsPanel.getCurrentSessionType();
	}

	public AnswerKey getCurrentAnswerKey() {
		return optionsPanel.getCurrentAnswerKey();
	}

	public String getCurrentSessionName() {
		// Surrounding spaces are removed, so a name made only of spaces comes back empty.
		return sessionNameField.getText().trim();
	}
}
