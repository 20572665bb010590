/*
 * Keeps a row of places boxes that live either in their own always-on-top frame at the bottom of
 * the screen or in mainPanel for the toolbar; setVisible and setVisiblePanel move them between the
 * two. Packets from PortManager fill the boxes while the toolbar's timer runs, and CountdownTimer
 * events decide when the places reset. winners holds the clicker IDs in place order, and its size
 * is the index of the next free box.
 */
package com.zalrivo.prs.gui.toplevel.collect.responseArea;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.gui.components.CountdownTimer;
import com.zalrivo.prs.gui.event.CountdownTimerEvent;
import com.zalrivo.prs.gui.event.CountdownTimerListener;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.bushe.swing.event.EventServiceEvent;

/**
 * The competition view: the first clickers to answer the running question correctly, fastest
 * first, in a fixed number of boxes. A clicker's first answer is the one that counts. Floating in a
 * frame or attached to the toolbar through getPanel.
 */
public class CompetitiveGrid extends ResponseArea implements PacketReceivedListener, CountdownTimerListener {

	private final SessionManager sessionManager;
	private final List<String> winners = new ArrayList<String>();
	private final JPanel boxPanel;
	private final JPanel mainPanel = new JPanel(new BorderLayout());
	private final JFrame frame = new JFrame(PrsResourceBundle.getString("GLOBAL_COMPETITION"));
	/**
	 * Set by a pause, so the next questionStarted keeps the places; cleared by any start or stop.
	 */
	private boolean paused;

	public CompetitiveGrid(SessionManager sessionManager, int places) {
		super(sessionManager.getCurrentPrsClass().getRoster());
		this.sessionManager = sessionManager;
		boxPanel = new JPanel(new GridLayout(1, places, 1, 1));
		for (int i = 0; i < places; i++) {
			boxPanel.add(new ResponseBox());
		}
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Sizes follow the screen: on a screen 1080 pixels high the boxes ask for 90 pixels, and
		// the frame is 135 high with its top at 1080 - 135 - 30 = 915.
		boxPanel.setPreferredSize(new Dimension(screen.width, screen.height / 12));
		frame.setIconImage(GuiUtils.getTitlebarIcon());
		frame.setBounds(0, screen.height - screen.height / 8 - 30, screen.width, screen.height / 8);
		frame.setAlwaysOnTop(true);
		frame.add(boxPanel);
		// The toolbar panel starts hidden and empty; the boxes sit in the frame until
		// setVisiblePanel(true) moves them.
		mainPanel.setVisible(false);
		PortManager.addPacketReceivedListener(this);
		CountdownTimer.addCountdownListener(this);
	}

	public JPanel getPanel() {
		return mainPanel;
	}

	public void setVisiblePanel(boolean isVisible) {
		if (isVisible) {
			// A Swing component has only one parent, so the box row is taken from the frame before
			// it goes into mainPanel; hiding the panel does not move the row back.
			frame.remove(boxPanel);
			mainPanel.add(boxPanel, BorderLayout.CENTER);
		}
		mainPanel.validate();
		mainPanel.setVisible(isVisible);
	}

	public void setVisible(boolean isVisible) {
		if (isVisible) {
			mainPanel.remove(boxPanel);
			frame.add(boxPanel);
		}
		frame.validate();
		frame.setVisible(isVisible);
	}

	public void addWindowListener(WindowListener windowListener) {
		frame.addWindowListener(windowListener);
	}

	public void applyAction(EventServiceEvent eventServiceEvent) {
		boxPanel.repaint();
	}

	public void packetReceived(PacketReceivedEvent packetReceivedEvent) {
		// Packets that arrive while the toolbar timer is not running are dropped without being
		// recorded.
		if (sessionManager.getSessionToolbarManager() == null || !sessionManager.getSessionToolbarManager().isTimerRunning()) {
			return;
		}
		Response response = (Response) packetReceivedEvent.getPayload();
		// The response is stored before the checks, so it is kept even when it wins no place.
		clickerResponses.put(response.getClickerID(), response);
		Question question = sessionManager.getSessionToolbarManager().getCurrentQuestion();
		// No place is given when every box is taken, the clicker's response count is above zero,
		// no question is current, or the answer is wrong.
		if (winners.size() >= boxPanel.getComponentCount() || getResponseCount(response.getClickerID()) > 0
				|| question == null || !QuestionUtils.isCorrectAnswer(null, question, response)) {
			return;
		}
		ResponseBox box = (ResponseBox) boxPanel.getComponent(winners.size());
		winners.add(response.getClickerID());
		String name = getResponseBoxDisplayValue(responsePrefs.getTopLine(), response);
		if (name.length() == 0) {
			name = response.getClickerID();
		}
		// Example: with two earlier winners the third box shows 3. and the name, and an elapsed
		// time of 12345 ms shows as 12.3 s.
		box.setDisplay(winners.size() + ". " + name, String.format("%.1f s", sessionManager.getElapsedTime() / 1000.0));
		box.setResponse(responsePrefs, response, Color.GREEN, 0);
		adjustTextFont(box, boxPanel);
		boxPanel.repaint();
	}

	/**
	 * A fresh start clears the places; going on after a pause keeps them.
	 */
	public void questionStarted(CountdownTimerEvent cte) {
		if (!paused) {
			winners.clear();
			clickerResponses.clear();
			for (int i = 0; i < boxPanel.getComponentCount(); i++) {
				ResponseBox box = (ResponseBox) boxPanel.getComponent(i);
				box.clearDisplay();
				box.resetBackgroundColor();
			}
		}
		paused = false;
	}

	public void questionPaused(CountdownTimerEvent cte) {
		paused = true;
	}

	public void questionStopped(CountdownTimerEvent cte) {
		paused = false;
	}
}
