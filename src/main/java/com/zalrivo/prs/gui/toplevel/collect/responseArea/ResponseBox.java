/*
 * A bordered three-row panel: the top and bottom labels name the clicker or student, and the
 * middle label shows the answer. ResponseArea sets its text size, and the caller supplies its
 * colour; clearing restores blank lines and the white background.
 */
package com.zalrivo.prs.gui.toplevel.collect.responseArea;

import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.preferences.ResponsePreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One box of the response grid: two lines naming the clicker or student and a line with its
 * answer, on a background coloured by the answer.
 */
public class ResponseBox extends JPanel {

	private static final Color EMPTY = Color.WHITE;
	/**
	 * The labels start as a space, not "", so each keeps the height of one text line.
	 */
	private final JLabel topLine = new JLabel(" ", SwingConstants.CENTER);
	private final JLabel responseLine = new JLabel(" ", SwingConstants.CENTER);
	private final JLabel bottomLine = new JLabel(" ", SwingConstants.CENTER);

	public ResponseBox() {
		this("");
	}

	/**
	 * @param clickerId	the clicker the box is kept for (seating chart), or "" for a free box
	 */
	public ResponseBox(String clickerId) {
		super(new GridLayout(3, 1));
		// The clicker id is kept as the component name; a free box is named "".
		setName(clickerId);
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
		// fixed, so that text sized to the box cannot make the grid grow past its place
		setMinimumSize(new Dimension(1, 1));
		add(topLine);
		add(responseLine);
		add(bottomLine);
		// Starts white until an answer sets a colour.
		resetBackgroundColor();
	}

	public void setDisplay(String top, String bottom) {
		topLine.setText(top);
		bottomLine.setText(bottom);
	}

	/**
	 * Shows the answer on the colour given; a clicker that answered before shows how many times.
	 */
	public void setResponse(ResponsePreferences responsePrefs, Response response, Color color, int previousResponses) {
		String text = response.getContent();
		if (previousResponses > 0) {
			// A clicker with 2 earlier answers shows "B (3)", because the count covers every
			// answer including this one.
			text += " (" + (previousResponses + 1) + ")";
		}
		responseLine.setText(text);
		setBackground(color);
	}

	public String getText() {
		// The three lines are joined with no separators.
		return topLine.getText() + responseLine.getText() + bottomLine.getText();
	}

	public void clearDisplay() {
		setDisplay(" ", " ");
		responseLine.setText(" ");
	}

	/**
	 * Keeps the student's lines and drops the answer.
	 */
	public void clearResponse(ResponsePreferences responsePrefs) {
		// The background stays as it was set; resetBackgroundColor restores white.
		responseLine.setText(" ");
	}

	public void resetBackgroundColor() {
		setBackground(EMPTY);
	}

	void setTextSize(float size) {
		// The name lines get three quarters of the answer size, so 15 gives 11.25.
		topLine.setFont(topLine.getFont().deriveFont(size * 0.75f));
		responseLine.setFont(responseLine.getFont().deriveFont(size));
		bottomLine.setFont(bottomLine.getFont().deriveFont(size * 0.75f));
	}
}
