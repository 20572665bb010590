/*
 * Checks the order in which a CountdownTimer reports start, pause and stop to its listeners, and
 * the remaining-time text it shows. Listeners are registered on the class, not on a timer, so each
 * test adds its listener before and removes it after. Timers are built on the event dispatch
 * thread. The tests that wait for real ticks sleep on the test thread while the callbacks fill the
 * shared event list.
 */
package com.zalrivo.prs.gui.components;

import static org.junit.Assert.*;

import com.zalrivo.prs.gui.event.CountdownTimerEvent;
import com.zalrivo.prs.gui.event.CountdownTimerListener;

import java.awt.Font;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The countdown tells its listeners when a question starts, pauses and stops. */
public class CountdownTimerTest {

	/**
	 * Written from the listener callbacks and read by the test thread, so a copy-on-write list is
	 * used.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final CountdownTimerListener listener = new CountdownTimerListener() {
		public void questionStarted(CountdownTimerEvent event) {
			events.add("started");
		}

		public void questionPaused(CountdownTimerEvent event) {
			events.add("paused");
		}

		public void questionStopped(CountdownTimerEvent event) {
			events.add("stopped");
		}
	};
	private CountdownTimer timer;

	@Before
	public void listen() {
		// The listener list is static. Without the removal in stopListening, later tests would
		// also record into this test's list.
		CountdownTimer.addCountdownListener(listener);
	}

	@After
	public void stopListening() {
		CountdownTimer.removeCountdownListener(listener);
	}

	/**
	 * Only the seconds field carries the duration. The lenient calendar rolls 90 seconds into 1
	 * minute 30, which is shown as "1:30".
	 */
	private void newTimer(final int seconds) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				timer = new CountdownTimer(new JPanel(), new GregorianCalendar(0, 0, 0, 0, 0, seconds), 1,
						new Font("Dialog", Font.PLAIN, 12));
			}
		});
	}

	@Test
	public void startPauseAndStopAreFired() throws Exception {
		newTimer(90);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				timer.stopTimer(); // never started: no event
				timer.startTimer(false);
				assertTrue(timer.isTimerRunning());
				timer.pauseTimer();
				assertFalse(timer.isTimerRunning());
				assertTrue(timer.wasTimerStarted());
				timer.startTimer(false);
				timer.stopTimer();
				assertFalse(timer.wasTimerStarted());
				// The start, pause, start and stop calls run back to back in one event-thread
				// task, so no second has elapsed and the time still reads "1:30".
				assertEquals("1:30", timer.getRemainingTime());
			}
		});
		assertEquals(Arrays.asList("started", "paused", "started", "stopped"), events);
	}

	@Test
	public void reachingZeroStopsTheQuestion() throws Exception {
		newTimer(1);
		timer.startTimer(false);
		// Polls every 100 ms for up to 5 s and leaves as soon as the stop event arrives.
		for (int i = 0; i < 50 && !events.contains("stopped"); i++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList("started", "stopped"), events);
		assertFalse(timer.isTimerRunning());
		// The timer stops with "0:01" still shown, not "0:00".
		assertEquals("0:01", timer.getRemainingTime());
	}

	@Test
	public void hiddenTimerRunsOnAtZero() throws Exception {
		newTimer(1);
		timer.startTimer(true);
		Thread.sleep(2500);
		assertEquals(Arrays.asList("started"), events);
		assertTrue(timer.isTimerRunning());
		assertEquals("0:00", timer.getRemainingTime());
		timer.stopTimer();
	}
}
