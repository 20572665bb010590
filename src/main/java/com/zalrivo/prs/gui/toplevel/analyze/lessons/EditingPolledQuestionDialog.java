/*
 * A modal dialog that edits one Question in place. The constructor loads the name, text, type,
 * choices, points, correct answers and image into the fields and a QuestionPropertiesManager
 * panel, and lays them out above the buttons. The image and partial credit buttons write to the
 * question straight away. The other fields reach the question only when save passes its numeric
 * range check. After a successful save the question is stored in the database and an update event
 * is published, and OK closes the dialog only when save returns true.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.questionProperties.QuestionProperties;
import com.zalrivo.prs.gui.components.questionProperties.QuestionPropertiesManager;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;

/**
 * Modal editor of one question: name, text, type, choices, points, correct answer, image and
 * partial credit. OK writes the changes to the question and saves it; the caller shows the dialog.
 */
public class EditingPolledQuestionDialog extends JDialog {

	/**
	 * Used when saving fails.
	 */
	private static final Logger LOGGER = PrsLogger.getPrsLog(EditingPolledQuestionDialog.class);
	/**
	 * The dialog title, which also titles the error dialogs.
	 */
	private static final String TITLE = PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_1");

	private final Question question;
	private final JTextField nameField = new JTextField();
	private final JTextArea contentArea = new JTextArea(4, 30);
	private final QuestionPropertiesManager propertiesManager = new QuestionPropertiesManager();
	private final JLabel imageLabel = new JLabel();

	public EditingPolledQuestionDialog(Frame owner, Question question) {
		super(owner, TITLE, true);
		this.question = question;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		nameField.setText(question.getName());
		contentArea.setText(question.getQuestionContent());
		contentArea.setLineWrap(true);
		QuestionProperties properties = propertiesManager.getQuestionPropertiesPanel();
		properties.setQuestionType(question.getQuestionType());
		// For true/false questions the choice type and number of choices are not loaded into the
		// panel.
		if (question.getQuestionType() != QuestionType.TRUE_FALSE) {
			properties.setChoiceType(question.getChoiceType());
			properties.setNumChoices(question.getNumChoices());
		}
		properties.setPoints(question.getPoints());
		propertiesManager.setCorrectAnswer(question.getCorrectAnswers());
		imageLabel.setIcon(question.getQuestionImageIcon());

		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(new JLabel(PrsResourceBundle.getString("GLOBAL_NAME") + ":"), BorderLayout.WEST);
		top.add(nameField, BorderLayout.CENTER);
		top.add(new JScrollPane(contentArea), BorderLayout.SOUTH);

		JButton imageButton = new JButton(PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_2"));
		imageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseImage();
			}
		});
		JButton partialButton = new JButton(PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_4"));
		partialButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PartialCreditPanel panel = new PartialCreditPanel(EditingPolledQuestionDialog.this.question);
				PartialCreditDialog dialog = new PartialCreditDialog(null, PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_4"), panel);
				// The partial credit answers are written to the question only when that dialog
				// returns OK, and Cancel on this dialog does not undo them.
				if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
					EditingPolledQuestionDialog.this.question.setPartialCreditAnswers(panel.getPartialCreditAnswers());
				}
			}
		});
		JButton okButton = new JButton(PrsResourceBundle.getString("GLOBAL_OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog stays open when save refuses the range or the database write fails,
				// so the user can correct the input.
				if (save()) {
					dispose();
				}
			}
		});
		JButton cancelButton = new JButton(PrsResourceBundle.getString("GLOBAL_CANCEL"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(imageButton);
		buttons.add(partialButton);
		buttons.add(okButton);
		buttons.add(cancelButton);

		JPanel center = new JPanel(new BorderLayout(5, 5));
		center.add(properties, BorderLayout.CENTER);
		center.add(new JScrollPane(imageLabel), BorderLayout.EAST);

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// pack sizes the dialog to its content, including the current image.
		pack();
		setLocationRelativeTo(owner);
	}

	private void chooseImage() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			try {
				// The image is set on the question at once, before OK; read and set errors are
				// caught below and shown with the file path.
				question.setQuestionImage(ImageIO.read(file));
				imageLabel.setIcon(question.getQuestionImageIcon());
				// The dialog is packed again because the new image may change the preferred size.
				pack();
			} catch (Exception e) {
				PrsDefaultDialogs.showErrorDialog(TITLE, e.getMessage() + " " + file, true);
			}
		}
	}

	/**
	 * Writes the fields to the question, saves it and announces the change (the session views
	 * regrade). A numeric range whose low end is above its
	 * high end is refused.
	 */
	boolean save() {
		List<String> answers = propertiesManager.getCorrectAnswer();
		// A numeric answer with two entries is a range (low, high): "10" and "5" is refused, while
		// "5" and "10" passes.
		if (propertiesManager.isNumeric() && answers.size() > 1) {
			try {
				if (Double.parseDouble(answers.get(0)) > Double.parseDouble(answers.get(1))) {
					PrsDefaultDialogs.showErrorDialog(TITLE, PrsResourceBundle.getString("QUESTION_LIST_CONTAINER_SAVE_ERROR_1"), true);
					return false;
				}
			} catch (NumberFormatException e) {
				// Any or None at one end: no range to check
			}
		}
		// The fields are written only after the range check passes, so a refused range leaves the
		// question unchanged.
		QuestionProperties properties = propertiesManager.getQuestionPropertiesPanel();
		question.setName(nameField.getText());
		question.setQuestionContent(contentArea.getText());
		question.setQuestionType(properties.getQuestionType());
		// The choice type and number of choices are written for every type, including true/false.
		question.setChoiceType(properties.getChoiceType());
		question.setNumChoices(properties.getNumChoices());
		question.setPoints(properties.getPoints());
		question.setCorrectAnswers(answers);
		try {
			DB.saveWithCommit(question, Integer.MAX_VALUE);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to save question " + question.getName(), e);
			PrsDefaultDialogs.showErrorDialog(TITLE, e.getMessage(), true);
			return false;
		}
		// The event is published only after a successful save.
		EventBus.publish(new UpdateEvent(this, question, "QUESTION_PROPERTY_CHANGE"));
		return true;
	}
}
