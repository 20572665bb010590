/*
 * Listens on one Answer Keys refresh topic and passes the New, Edit, Delete and Help actions it
 * receives to the answer key tool bar and menu bar. New also gives every tab's New Answer Key slot
 * the action held by AnswerKeyList, so those slots never use the event's payload. Help reaches
 * only the tool bar.
 */
package com.zalrivo.prs.gui.toplevel.analyze.menubarToolbarUpdater;

import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.PrsTopicEvent;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyList;

import javax.swing.Action;

import org.bushe.swing.event.EventServiceEvent;

/******************************
 * 
 * Hands the actions of the Answer Keys tab to its tool bar and menu bar. AnswerKeyPanel's New adds a
 * test to the selected answer key; every bar's New Answer Key slot gets the wizard instead.
 * 
 */
public class AnswerKeyButtonActionsSubscriber extends MenubarToolbarManager {

	/**
	 * The only topic this subscriber registers for; every event it handles comes from it.
	 */
	private static final String TOPIC = "ANSWERKEY_TOOLBAR_REFRESH";

	public AnswerKeyButtonActionsSubscriber() {
		subscribeToEvents();
	}

	@Override
	public void subscribeToEvents() {
		PrsEventBus.subscribeToNewButtonEvent(this, TOPIC);
		PrsEventBus.subscribeToEditButtonEvent(this, TOPIC);
		PrsEventBus.subscribeToDeleteButtonEvent(this, TOPIC);
		PrsEventBus.subscribeToHelpEvent(this, TOPIC);
	}

	/**
	 * Assumes the event is a PrsTopicEvent; any other event type causes a ClassCastException.
	 */
	private static Action payload(EventServiceEvent event) {
		return toAction(((PrsTopicEvent) event).getPayload());
	}

	@Override
	public void newButtonAction(EventServiceEvent event) {
		Action action = payload(event);
		// This action is enabled only while an answer key is selected, since it works on the
		// selected key.
		action.setEnabled(AnswerKeyList.getInstance().getSelectedAnswerKey() != null);
		answerKeyToolbar.setNewKeyAction(action);
		// The event's own action goes only to the answer key tool bar; from here on the slots on
		// all four tabs share one action taken from AnswerKeyList.
		action = AnswerKeyList.getInstance().getNewAction();
		answerKeyToolbar.setAnswerKeyNewAction(action);
		answerKeyMenubar.setAnswerKeyNewAction(action);
		prsClassToolbar.setAnswerKeyNewAction(action);
		prsClassMenubar.setAnswerKeyNewAction(action);
		lessonToolbar.setAnswerKeyNewAction(action);
		lessonMenubar.setAnswerKeyNewAction(action);
		standardsToolbar.setAnswerKeyNewAction(action);
		standardsMenubar.setAnswerKeyNewAction(action);
	}

	@Override
	public void editButtonAction(EventServiceEvent event) {
		// Both bars get the same action, because payload returns whatever the event carries each
		// time it is called.
		answerKeyToolbar.setEditAction(payload(event));
		answerKeyMenubar.setEditAction(payload(event));
	}

	@Override
	public void deleteButtonAction(EventServiceEvent event) {
		answerKeyToolbar.setDeleteAction(payload(event));
		answerKeyMenubar.setDeleteAction(payload(event));
	}

	@Override
	public void helpAction(EventServiceEvent event) {
		answerKeyToolbar.setHelpAction(payload(event));
	}
}
