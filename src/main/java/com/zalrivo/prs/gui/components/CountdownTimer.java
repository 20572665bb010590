/*
 * Counts a question's length down once a second on a Swing timer and shows the time left in a
 * label between the - and + buttons. startTimer, pauseTimer and stopTimer move the started and
 * running flags and tell one static listener list that all timers share. stopTimer also refills
 * remaining from length. resetTimer always sets length but changes the display only before a
 * start. Each tick lowers remaining by one and, for a shown timer, calls stopTimer at zero.
 */
package com.zalrivo.prs.gui.components;

import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.gui.event.CountdownTimerEvent;
import com.zalrivo.prs.gui.event.CountdownTimerListener;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The question countdown of the session toolbar: the time left, with - and + buttons that take off
 * or add the plus/minus interval. Starting, pausing and stopping are told to every registered
 * listener; a stop comes from stopTimer() or, for a shown timer, from the countdown reaching zero.
 * A timer started hidden never stops by itself.
 */
public class CountdownTimer extends JPanel {

	/** Listeners of every timer; a listener may remove itself while being told. */
	private static final List<CountdownTimerListener> listeners = new CopyOnWriteArrayList<CountdownTimerListener>();

	private final JLabel timeLabel = new JLabel();
	private final JButton minusButton = new JButton("-");
	private final JButton plusButton = new JButton("+");
	/**
	 * Fires every 1000 ms on the event thread, and each firing calls tick, so remaining and the
	 * label are only changed there.
	 */
	private final Timer ticker;
	/** Length of a question, in seconds. */
	private int length;
	/** Seconds left of the running question. */
	private int remaining;
	/** Minutes the - and + buttons take off and add. */
	private int plusMinusInterval;
	/**
	 * Set by startTimer and cleared only by stopTimer, so it stays true through a pause.
	 */
	private boolean started;
	/**
	 * True only between a start and the next pause or stop; while it is set, startTimer returns at
	 * once.
	 */
	private boolean running;
	/**
	 * Taken from the most recent startTimer call; when true, tick holds the countdown at zero
	 * without stopping.
	 */
	private boolean hidden;

	/**
	 * @param toolbar			the session toolbar the timer sits in; the timer needs nothing from it
	 * @param time				question length: only its hour, minute and second count
	 * @param plusMinusInterval	minutes the - and + buttons take off and add
	 * @param font				font of the time shown
	 */
	public CountdownTimer(JPanel toolbar, GregorianCalendar time, int plusMinusInterval, Font font) {
		this.plusMinusInterval = plusMinusInterval;
		ticker = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tick();
			}
		});
		minusButton.setMargin(new Insets(0, 2, 0, 2));
		plusButton.setMargin(new Insets(0, 2, 0, 2));
		minusButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the field through the outer instance at each click, not the constructor
				// parameter, so setPlusMinusInterval takes effect at once; an interval of 5 takes
				// off 300 seconds.
				changeRemaining(-60 * CountdownTimer.this.plusMinusInterval);
			}
		});
		plusButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeRemaining(60 * CountdownTimer.this.plusMinusInterval);
			}
		});
		add(minusButton);
		add(timeLabel);
		add(plusButton);
		setTimerFont(font);
		// Sets length and remaining and writes the first time into the label; started is still
		// false here, so the display is updated.
		resetTimer(time);
	}

	public static void addCountdownListener(CountdownTimerListener listener) {
		listeners.add(listener);
	}

	public static void removeCountdownListener(CountdownTimerListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Starts the countdown, or goes on after a pause, and fires questionStarted.
	 *
	 * @param hidden	true when the timer is not shown: it then does not stop at zero
	 */
	public void startTimer(boolean hidden) {
		// After a pause this check passes, and counting goes on from the same remaining value
		// instead of the full length.
		if (running) {
			return;
		}
		this.hidden = hidden;
		started = true;
		running = true;
		ticker.start();
		// Listeners hear of the start only after the ticker runs, and each gets the same event
		// with this timer as its source.
		CountdownTimerEvent event = new CountdownTimerEvent(this);
		for (CountdownTimerListener listener : listeners) {
			listener.questionStarted(event);
		}
	}

	/**
	 * Holds the countdown and fires questionPaused; does nothing unless it runs.
	 */
	public void pauseTimer() {
		if (!running) {
			return;
		}
		running = false;
		ticker.stop();
		CountdownTimerEvent event = new CountdownTimerEvent(this);
		for (CountdownTimerListener listener : listeners) {
			listener.questionPaused(event);
		}
	}

	/**
	 * Ends the question, sets the full length again and fires questionStopped; does nothing unless
	 * the question was started. The state is reset before the listeners hear of it, so a listener
	 * may start the next question at once.
	 */
	public void stopTimer() {
		if (!started) {
			return;
		}
		started = false;
		running = false;
		// Stopping the ticker before resetting remaining keeps a queued tick from counting down
		// the refilled length.
		ticker.stop();
		remaining = length;
		showTime();
		CountdownTimerEvent event = new CountdownTimerEvent(this);
		for (CountdownTimerListener listener : listeners) {
			listener.questionStopped(event);
		}
	}

	/**
	 * Sets the question length from the hour, minute and second of the calendar; the time shown
	 * changes unless a question is under way.
	 */
	public void resetTimer(GregorianCalendar time) {
		// Date parts are ignored: 0:01:30 gives 90 seconds. HOUR_OF_DAY runs from 0 to 23, so a
		// length is always under a day.
		length = time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60 + time.get(Calendar.SECOND);
		if (!started) {
			remaining = length;
			showTime();
		}
	}

	/**
	 * @return true while counting down, false when stopped or paused
	 */
	public boolean isTimerRunning() {
		return running;
	}

	/**
	 * @return true from a start until the stop, pauses included
	 */
	public boolean wasTimerStarted() {
		return started;
	}

	/**
	 * @return the time left as shown, e.g. "1:05" or "1:00:00"
	 */
	public String getRemainingTime() {
		// For 3725 seconds: hours 1, minutes 62 % 60 = 2, seconds 5, shown as 1:02:05. For 65
		// seconds the hour part is 0, so it shows 1:05.
		int hours = remaining / 3600;
		int minutes = remaining / 60 % 60;
		int seconds = remaining % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * Large icon sizes get larger - and + buttons.
	 */
	public void setIcons(LevelType levelType) {
		// isHigh gives 18-point button fonts, otherwise 12-point; revalidate lets the panel lay
		// out the resized buttons.
		float size = levelType.isHigh() ? 18f : 12f;
		minusButton.setFont(minusButton.getFont().deriveFont(size));
		plusButton.setFont(plusButton.getFont().deriveFont(size));
		revalidate();
	}

	public void setTimerFont(Font font) {
		timeLabel.setFont(font);
		revalidate();
	}

	public void setPlusMinusInterval(int minutes) {
		// Only later clicks of - or + use the new value; the time left stays as it is.
		plusMinusInterval = minutes;
	}

	private void tick() {
		// The guard keeps remaining at zero or above, because a hidden timer goes on ticking once
		// it reaches zero.
		if (remaining > 0) {
			remaining--;
			showTime();
		}
		// This also catches a time brought to zero by the - button, so a shown timer stops within
		// a second of it.
		if (remaining == 0 && !hidden) {
			stopTimer();
		}
	}

	private void changeRemaining(int seconds) {
		// Clamped at zero but with no upper bound: with 90 seconds left and an interval of 5, -
		// gives max(0, 90 - 300) = 0. Before a start, the next start counts down from this changed
		// value.
		remaining = Math.max(0, remaining + seconds);
		showTime();
	}

	private void showTime() {
		timeLabel.setText(getRemainingTime());
	}
}
