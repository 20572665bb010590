/*
 * A Swing timer started in the constructor recounts the responses every half second on the event
 * thread and passes the count as text to the toolbar's response button. stopTimer ends this
 * polling.
 */
package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.SessionToolbarManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;

/**
 * Shows the live response count on the session toolbar while a question runs: the clickers that
 * answered the polled question, or in a homework or self-paced run (no polled question) the
 * clickers that answered any of the session's questions.
 */
public class CollectGuiUpdate {

	private static final int DELAY = 500;
	private final SessionToolbarManager sessionToolbarManager;
	private final Session session;
	private final PolledQuestion polledQuestion;
	private final Timer timer;

	public CollectGuiUpdate(SessionToolbarManager sessionToolbarManager, Session session, PolledQuestion polledQuestion) {
		this.sessionToolbarManager = sessionToolbarManager;
		this.session = session;
		this.polledQuestion = polledQuestion;
		timer = new Timer(DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				update();
			}
		});
		timer.start();
	}

	private void update() {
		// A set counts each clicker once: a clicker that answered three questions adds one, not
		// three.
		Set<String> clickers = new HashSet<String>();
		// Only a participation session with a polled question counts that question alone; every
		// other case counts over all polled questions of the session.
		if (polledQuestion != null && session.getSessionType().isParticipation()) {
			addClickers(clickers, polledQuestion);
		} else {
			for (PolledQuestion question : session.getPolledQuestions()) {
				addClickers(clickers, question);
			}
		}
		sessionToolbarManager.updateResponseSplitButton(String.valueOf(clickers.size()));
	}

	private static void addClickers(Set<String> clickers, PolledQuestion question) {
		for (Response response : question.getResponseList()) {
			clickers.add(response.getClickerID());
		}
	}

	/**
	 * Stops the updates after a last one.
	 */
	public void stopTimer() {
		// The final update catches responses that came in after the last tick.
		timer.stop();
		update();
	}
}
