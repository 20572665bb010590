/*
 * A modal dialog whose controls start from the stored session preferences and, on OK, write most
 * of them back. Callers add their own OK and cancel listeners and open it with setVisible(true,
 * n), which blocks until the dialog is hidden. They then read the settings through the getters and
 * wasActionCancelled. Choosing a question type enables or disables the choice controls, and the
 * session type decides whether the number-of-questions row is shown. Cancel and closing the window
 * only set a flag, which resetCancelAction clears before the next showing.
 */
package com.zalrivo.prs.gui.toplevel.collect.toolbar;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.ChancesType;
import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.QuestionTimerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * The impromptu ("on the fly") question dialog: question type, choice type, number of choices,
 * chances, timer, the name and correct answer of the question and, for homework and self-paced
 * sessions, the number of questions. OK stores the settings in the session preferences, from which
 * the toolbar builds the question when it starts.
 */
public class OnTheFlyPanel extends JDialog {

	private final SessionPreferences sessionPreferences;
	private final JComboBox questionTypeComboBox = new JComboBox();
	private final JComboBox choiceTypeComboBox = new JComboBox(ChoiceType.values());
	private final JComboBox choicesComboBox = new JComboBox();
	private final JComboBox chancesComboBox = new JComboBox(ChancesType.values());
	private final JComboBox questionTimerComboBox = new JComboBox(QuestionTimerType.values());
	/**
	 * Starts at 10 and allows 1 to 200 in steps of 1.
	 */
	private final JSpinner numberOfQuestionsSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 200, 1));
	private final JLabel numberOfQuestionsLabel = new JLabel(PrsResourceBundle.getString("ON_THE_FLY_PANEL_3"));
	private final JTextField questionNameField = new JTextField(15);
	private final JTextField correctAnswerField = new JTextField(15);
	private final JCheckBox promptCheckBox = new JCheckBox(PrsResourceBundle.getString("ON_THE_FLY_PANEL_4"));
	private final JButton okButton = new JButton(PrsResourceBundle.getString("GLOBAL_OK"));
	private final JButton cancelButton = new JButton(PrsResourceBundle.getString("GLOBAL_CANCEL"));
	/**
	 * Set by Cancel or by closing the window, and kept until resetCancelAction.
	 */
	private boolean actionCancelled;

	public OnTheFlyPanel(SessionManager sessionManager, JFrame owner) {
		// The true argument makes the dialog modal.
		super(owner, PrsResourceBundle.getString("ON_THE_FLY_PANEL_1"), true);
		sessionPreferences = SingletonObjects.getPreferences().getSessionPrefs();
		for (QuestionType type : QuestionType.values()) {
			// No-vote question types are left out of the list.
			if (!type.isNoVote()) {
				questionTypeComboBox.addItem(type);
			}
		}
		// Offers 2 to 10 choices as Integer items, so getChoices can cast the selection.
		for (int i = 2; i <= 10; i++) {
			choicesComboBox.addItem(i);
		}
		// A stored value that is not among the items leaves the current selection, because these
		// combo boxes are not editable.
		questionTypeComboBox.setSelectedItem(sessionPreferences.getQuestionTypeComboBox());
		choiceTypeComboBox.setSelectedItem(sessionPreferences.getChoiceTypeComboBox());
		choicesComboBox.setSelectedItem(sessionPreferences.getChoicesComboBox());
		chancesComboBox.setSelectedItem(sessionPreferences.getchancesComboBox());
		questionTimerComboBox.setSelectedItem(sessionPreferences.getQuestionTimerComboBox());
		numberOfQuestionsSpinner.setValue(sessionPreferences.getNumOfQuestionsSpinner());
		promptCheckBox.setSelected(sessionPreferences.isPromptOnTheFlyPanel());
		// Runs once before the listener exists, so the initial selection already sets the enabled
		// state.
		enableChoiceControls();
		questionTypeComboBox.addItemListener(new ItemListener() {
			// Fires for both the deselected and the selected item; the method only reads the
			// current selection, so running it twice gives the same state.
			public void itemStateChanged(ItemEvent e) {
				enableChoiceControls();
			}
		});

		// Zero rows lets the grid add rows as needed in two columns, a label and then its control.
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		addRow(fields, "GLOBAL_QUESTION", questionNameField);
		addRow(fields, "ON_THE_FLY_PANEL_5", questionTypeComboBox);
		addRow(fields, "ON_THE_FLY_PANEL_6", choiceTypeComboBox);
		addRow(fields, "GLOBAL_CHOICES", choicesComboBox);
		addRow(fields, "GLOBAL_CHANCES", chancesComboBox);
		addRow(fields, "ON_THE_FLY_PANEL_7", questionTimerComboBox);
		addRow(fields, "ON_THE_FLY_PANEL_2", correctAnswerField);
		// Added without addRow, so this label can be hidden together with the spinner.
		fields.add(numberOfQuestionsLabel);
		fields.add(numberOfQuestionsSpinner);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(promptCheckBox);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// Listeners run last-added first, so this runs after the toolbar's own OK listener.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saves before hiding, so when the blocked setVisible call returns, the
				// preferences already hold the new values.
				savePreferences();
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only records the cancel; this listener does not hide the dialog.
				actionCancelled = true;
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window is routed through the Cancel button, so cancel listeners run
				// just as for a click.
				cancelButton.doClick();
			}
		});
		pack();
	}

	private static void addRow(JPanel panel, String key, java.awt.Component field) {
		panel.add(new JLabel(PrsResourceBundle.getString(key)));
		panel.add(field);
	}

	/**
	 * Choice type and number of choices apply to multiple choice, answer series and survey
	 * questions only.
	 */
	private void enableChoiceControls() {
		QuestionType type = getQuestionType();
		boolean choices = type.isMultipleChoice() || type.isAnswerSeries() || type.isSurvey();
		choiceTypeComboBox.setEnabled(choices);
		choicesComboBox.setEnabled(choices);
	}

	private void savePreferences() {
		sessionPreferences.setQuestionTypeComboBox(getQuestionType());
		sessionPreferences.setChoiceTypeComboBox(getChoiceType());
		// Stores 2 whenever the question type has the choices combo disabled, whatever number it
		// still shows.
		sessionPreferences.setChoicesComboBox(isChoicesComboBoxEnabled() ? getChoices() : 2);
		sessionPreferences.setChancesComboBox(getChances());
		sessionPreferences.setQuestionTimerComboBox(getQuestionTimerType());
		// The question name, the correct answer and the prompt check box are not stored here.
		sessionPreferences.setNumOfQuestionsSpinner((Integer) numberOfQuestionsSpinner.getValue());
	}

	/**
	 * The number of questions is asked only in homework and self-paced sessions.
	 */
	public void addRemoveNumberOfQuestionsOption(SessionType sessionType) {
		// Only sessions that are not participation sessions show the row.
		boolean show = !sessionType.isParticipation();
		numberOfQuestionsLabel.setVisible(show);
		numberOfQuestionsSpinner.setVisible(show);
		// pack resizes the dialog to fit the rows now shown.
		pack();
	}

	public void addOkListener(ActionListener listener) {
		okButton.addActionListener(listener);
	}

	public void addCancelListener(ActionListener listener) {
		cancelButton.addActionListener(listener);
	}

	public void resetCancelAction() {
		actionCancelled = false;
	}

	public boolean wasActionCancelled() {
		return actionCancelled;
	}

	public boolean isPromptOnTheFlyPanel() {
		return promptCheckBox.isSelected();
	}

	public void clearAnswers() {
		correctAnswerField.setText("");
	}

	/**
	 * Shows the dialog for the given question number, named after it unless the user names it.
	 */
	public void setVisible(boolean visible, int questionNumber) {
		// The name is reset to the bundle prefix plus the number every time, e.g. 3 appends "3",
		// replacing any name typed before.
		questionNameField.setText(PrsResourceBundle.getString("SESSION_TOOLBAR_MANAGER_107") + questionNumber);
		// Blocks when visible is true, because the dialog is modal.
		setVisible(visible);
	}

	public void setTimer(QuestionTimerType timerType) {
		questionTimerComboBox.setSelectedItem(timerType);
	}

	public QuestionType getQuestionType() {
		return (QuestionType) questionTypeComboBox.getSelectedItem();
	}

	public ChoiceType getChoiceType() {
		return (ChoiceType) choiceTypeComboBox.getSelectedItem();
	}

	public Integer getChoices() {
		return (Integer) choicesComboBox.getSelectedItem();
	}

	public ChancesType getChances() {
		return (ChancesType) chancesComboBox.getSelectedItem();
	}

	/**
	 * @return the number of questions, or "" when the session does not ask for it
	 */
	public String getNumberOfQuestions() {
		// Checks the spinner's own visibility flag, set by addRemoveNumberOfQuestionsOption, so
		// the result holds before the dialog is shown.
		return numberOfQuestionsSpinner.isVisible() ? numberOfQuestionsSpinner.getValue().toString() : "";
	}

	public QuestionTimerType getQuestionTimerType() {
		return (QuestionTimerType) questionTimerComboBox.getSelectedItem();
	}

	public String getQuestionName() {
		return questionNameField.getText().trim();
	}

	/**
	 * Multiple choice and true/false answers are one letter each ("AC" is A and C); other answers
	 * are separated by "|".
	 */
	public List<String> getCorrectAnswer() {
		List<String> answers = new ArrayList<String>();
		// Uppercased first, so "a, c" and "AC" give the same answer.
		String text = correctAnswerField.getText().trim().toUpperCase();
		QuestionType type = getQuestionType();
		if (type.isMultipleChoice() || type.isTrueFalse()) {
			// Spaces and commas are removed and each remaining character is one answer: " a, c "
			// gives [A, C], and an empty field gives an empty list.
			for (char c : text.replace(" ", "").replace(",", "").toCharArray()) {
				answers.add(String.valueOf(c));
			}
		} else if (text.length() > 0) {
			// Each part is trimmed, so "paris | rome" gives [PARIS, ROME].
			for (String answer : text.split("\\|")) {
				answers.add(answer.trim());
			}
		}
		return answers;
	}

	public boolean isChoiceTypeComboBoxEnabled() {
		return choiceTypeComboBox.isEnabled();
	}

	public boolean isChoicesComboBoxEnabled() {
		// savePreferences uses this to decide whether the selected number of choices is stored.
		return choicesComboBox.isEnabled();
	}

	public void addQuestionTypeComboBoxItemListener(ItemListener listener) {
		questionTypeComboBox.addItemListener(listener);
	}

	public void addChoiceTypeComboBoxItemListener(ItemListener listener) {
		choiceTypeComboBox.addItemListener(listener);
	}

	public void addChoicesComboBoxItemListener(ItemListener listener) {
		choicesComboBox.addItemListener(listener);
	}

	public void addChancesComboBoxItemListener(ItemListener listener) {
		chancesComboBox.addItemListener(listener);
	}

	public void addQuestionTimerComboBoxItemListener(ItemListener listener) {
		questionTimerComboBox.addItemListener(listener);
	}

	public void addNumberOfQuestionSpinnerChangeListener(ChangeListener listener) {
		numberOfQuestionsSpinner.addChangeListener(listener);
	}
}
