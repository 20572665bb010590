/*
 * Checks that ActionListenerBinder makes a button click call the recipient method chosen by the
 * bind call, with or without an ActionEvent parameter. It also checks that removing the listener
 * returned in ButtonActionInfo stops the calls.
 */
package com.zalrivo.prs.gui.event;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import org.junit.Test;

public class ActionListenerBinderTest {

	/**
	 * Counts close calls and keeps the last delete event, so the test can tell which method each
	 * click reached.
	 */
	public static class Recipient {
		int closed;
		ActionEvent deleted;

		public void closeAction() {
			closed++;
		}

		public void deleteAction(ActionEvent event) {
			deleted = event;
		}
	}

	@Test
	public void aClickRunsTheRecipientsNamedMethodUntilTheListenerIsRemoved() throws Throwable {
		Recipient recipient = new Recipient();
		JButton close = new JButton();
		JButton delete = new JButton();
		ButtonActionInfo closeInfo = ActionListenerBinder.bindCloseAction(close, recipient);
		ActionListenerBinder.bindDeleteAction(delete, recipient);

		close.doClick();
		delete.doClick();
		assertEquals(1, recipient.closed);
		assertSame(delete, recipient.deleted.getSource());

		// After the listener kept in ButtonActionInfo is removed, a third click leaves the count
		// at 1.
		close.removeActionListener(closeInfo.getListener());
		close.doClick();
		assertEquals(1, recipient.closed);
	}
}
