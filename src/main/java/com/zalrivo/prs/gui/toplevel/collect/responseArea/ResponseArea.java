/*
 * Gives the response area views their shared state and helpers: the roster, the session and
 * response preferences, and a map of each clicker's latest response. A put on that map also counts
 * how many times each clicker answered. Views ask it for the text of each box line, which comes
 * from the roster student or, for an unknown clicker, from the clicker id. They also ask it for a
 * background colour and for a font size fitted to a box. It owns the single Swing timer that pages
 * through a seating chart, and starting the timer always stops the previous one first.
 */
package com.zalrivo.prs.gui.toplevel.collect.responseArea;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.preferences.ResponsePreferences;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.GridDisplayLineType;
import com.zalrivo.prs.gui.event.PrsEventBus;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.bushe.swing.event.EventServiceEvent;

/**
 * Base of the response area views (grid, attendee list, competition). Keeps the class roster, the
 * session and response preferences and the last response of each clicker in the running question,
 * counting how often each clicker answered. Subclasses redraw on applyAction, which the preferences
 * dialog triggers when it saves ("PreferencesChanged").
 */
public abstract class ResponseArea {

	/** Time a page of a seating chart is shown while a question runs. */
	private static final int ROTATE_DELAY = 5000;

	protected Roster roster;
	protected SessionPreferences sessionPrefs;
	protected ResponsePreferences responsePrefs;
	/**
	 * Number of puts per clicker id since the last clear, kept beside clickerResponses so that
	 * replacing an answer keeps the tally; only that map's put and clear change it.
	 */
	private final Map<String, Integer> responseCounts = new HashMap<String, Integer>();
	/** Last response of each clicker; every put also counts one response of that clicker. */
	protected Map<String, Response> clickerResponses = new HashMap<String, Response>() {
		public Response put(String clickerId, Response response) {
			Integer count = responseCounts.get(clickerId);
			// A clicker's first put stores 1 and each later put adds one, so three answers leave
			// 3.
			responseCounts.put(clickerId, count == null ? 1 : count + 1);
			return super.put(clickerId, response);
		}

		public void clear() {
			// Counts are cleared together with the responses, so a new question starts every
			// clicker at zero.
			responseCounts.clear();
			super.clear();
		}
	};
	private Timer rotatingTimer;

	public ResponseArea(Roster roster) {
		this.roster = roster;
		sessionPrefs = SingletonObjects.getPreferences().getSessionPrefs();
		responsePrefs = SingletonObjects.getPreferences().getResponsePrefs();
		PrsEventBus.subscribeToApplyButtonEvent(this, "PreferencesChanged");
	}

	public abstract void applyAction(EventServiceEvent eventServiceEvent);

	/**
	 * The roster student who gave the response, or null for an unknown clicker.
	 */
	public Student getStudent(Roster roster, Response response) {
		return roster.getStudent(response);
	}

	/**
	 * Responses the clicker gave in this question before its latest one: 0 for a first answer, 1
	 * for a second, and so on.
	 */
	public int getResponseCount(String clickerId) {
		Integer count = responseCounts.get(clickerId);
		// Subtracts the current answer: after three puts the stored 3 gives 2, and a clicker never
		// seen gives 0.
		return count == null ? 0 : count - 1;
	}

	/**
	 * The text a box line shows for a student; lineName is the stored GridDisplayLineType name,
	 * blank for an empty line.
	 */
	public String getResponseBoxDisplayValue(String lineName, Student student) {
		// A blank line name or a missing student returns "" before the type lookup, so forName
		// never sees a blank name.
		if (lineName == null || lineName.trim().length() == 0 || student == null) {
			return "";
		}
		String value;
		switch (GridDisplayLineType.forName(lineName)) {
		case FIRSTNAME:
			value = student.getFirstName();
			break;
		case LASTNAME:
			value = student.getLastName();
			break;
		case NICKNAME:
			value = student.getNickName();
			break;
		case STUDENTID:
			value = student.getStudentID();
			break;
		case LASTNAMEFIRSTINIT:
			value = initials(student.getLastName(), student.getFirstName());
			break;
		case FIRSTNAMELASTINIT:
			value = initials(student.getFirstName(), student.getLastName());
			break;
		default:
			// Line types that are not student fields fall through to the clicker id parts, where
			// any other type gives "".
			value = clickerIdPart(lineName, student.getClickerID());
		}
		// A null student field shows as "" rather than the text "null".
		return value == null ? "" : value;
	}

	/**
	 * The same for a response: the student's values when the clicker is on the roster, otherwise
	 * only the clicker id lines show.
	 */
	public String getResponseBoxDisplayValue(String lineName, Response response) {
		Student student = getStudent(roster, response);
		if (student != null) {
			return getResponseBoxDisplayValue(lineName, student);
		}
		// With no roster student, the name lines have nothing to show, so only the LAST2, LAST4
		// and CLICKERID lines give text.
		if (lineName == null || lineName.trim().length() == 0) {
			return "";
		}
		return clickerIdPart(lineName, response.getClickerID());
	}

	private static String initials(String full, String initialOf) {
		if (full == null || initialOf == null || full.length() == 0 || initialOf.length() == 0) {
			return "";
		}
		// Keeps the first value whole and adds the first letter of the second, e.g. "Lee" and
		// "Sam" give "Lee S".
		return full + " " + initialOf.substring(0, 1);
	}

	private static String clickerIdPart(String lineName, String clickerId) {
		if (clickerId == null) {
			return "";
		}
		switch (GridDisplayLineType.forName(lineName)) {
		case LAST2:
			// Math.max keeps short ids whole: "1234AB" gives "AB", and a one-character id gives
			// itself instead of failing.
			return clickerId.substring(Math.max(0, clickerId.length() - 2));
		case LAST4:
			return clickerId.substring(Math.max(0, clickerId.length() - 4));
		case CLICKERID:
			return clickerId;
		default:
			return "";
		}
	}

	/**
	 * A colour of its own for each last character of a clicker id.
	 */
	public Color getResponseColor(String suffix) {
		// A null or empty suffix maps to code 0, which is the first hue.
		int code = (suffix == null || suffix.length() == 0) ? 0 : suffix.charAt(0);
		// There are sixteen hues at fixed saturation and full brightness: 'A' is 65, 65 % 16 = 1,
		// so the hue is 1/16, and 'Q' (81) gives the same hue.
		return Color.getHSBColor((code % 16) / 16f, 0.45f, 1f);
	}

	/**
	 * Sizes the text of every box of the panel to the height of the box that changed.
	 */
	public void adjustTextFont(Component component, JPanel panel) {
		// A height of 0 means the box is not laid out yet, and sizing it then would only yield the
		// 8 point floor, so the method returns.
		if (panel == null || component.getHeight() <= 0) {
			return;
		}
		// Takes the larger of 8 and the smaller of the height/3.5 and width/6 limits: a box 70
		// high and 90 wide gives min(20, 15) = 15.
		float size = Math.max(8f, Math.min(component.getHeight() / 3.5f, component.getWidth() / 6f));
		for (Component box : panel.getComponents()) {
			// Only ResponseBox children are resized; any other component in the panel keeps its
			// font.
			if (box instanceof ResponseBox) {
				((ResponseBox) box).setTextSize(size);
			}
		}
	}

	/**
	 * A seating chart spreads the roster over pages, shown in turn while a question runs.
	 */
	public boolean needToCycle() {
		// Pages are needed only when the seating chart is on and the roster has students.
		return responsePrefs.isUseSeatingChart() && roster.hasStudents();
	}

	public void startRotatingTimer(ActionListener listener) {
		// Stops any running timer first, so at most one timer drives the page rotation.
		stopRotatingTimer();
		// Fires every 5 seconds on the Swing event thread until it is paused or stopped.
		rotatingTimer = new Timer(ROTATE_DELAY, listener);
		rotatingTimer.start();
	}

	public void pauseRotatingTimer() {
		if (rotatingTimer != null) {
			rotatingTimer.stop();
		}
	}

	public void stopRotatingTimer() {
		pauseRotatingTimer();
		// Once the reference is dropped, a later pause does nothing, and restarting needs a
		// listener again.
		rotatingTimer = null;
	}
}
