/*
 * Common base for the subscribers that take actions from button events and install them in the tab
 * tool bars and menu bars. The protected fields hold the bar factories, which every subclass
 * reads. Each hook method is empty, so a subclass overrides only the events it subscribes to. The
 * static initActionsSubscribers builds the three subscribers exactly once, and each one subscribes
 * itself in its constructor.
 */
package com.zalrivo.prs.gui.toplevel.analyze.menubarToolbarUpdater;

import com.zalrivo.prs.gui.event.ButtonEventInfo;
import com.zalrivo.prs.gui.event.PrsTopicEvent;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.reports.ReportsCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.reports.ReportsMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.standards.StandardsCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.standards.StandardsMenuFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.bushe.swing.event.EventServiceEvent;

/******************************
 * 
 * Base of the subscribers that receive the button events of the analyze views and hand each
 * action to the tool bars and menu bars of the five tabs.
 * 
 */
public abstract class MenubarToolbarManager {

	/** Keeps the subscribers reachable; they are built once for all analyze frames. */
	private static List<MenubarToolbarManager> subscribers;

	/**
	 * The fields are read from the factories' getInstance when each subscriber is built, so all
	 * subscribers update the same bar objects.
	 */
	protected PrsClassCommandBarFactory prsClassToolbar = PrsClassCommandBarFactory.getInstance();
	protected PrsClassMenuFactory prsClassMenubar = PrsClassMenuFactory.getInstance();
	protected LessonCommandBarFactory lessonToolbar = LessonCommandBarFactory.getInstance();
	protected LessonMenuFactory lessonMenubar = LessonMenuFactory.getInstance();
	protected StandardsCommandBarFactory standardsToolbar = StandardsCommandBarFactory.getInstance();
	protected StandardsMenuFactory standardsMenubar = StandardsMenuFactory.getInstance();
	protected AnswerKeyCommandBarFactory answerKeyToolbar = AnswerKeyCommandBarFactory.getInstance();
	protected AnswerKeyMenuFactory answerKeyMenubar = AnswerKeyMenuFactory.getInstance();
	protected ReportsCommandBarFactory reportsToolbar = ReportsCommandBarFactory.getInstance();
	protected ReportsMenuFactory reportsMenubar = ReportsMenuFactory.getInstance();

	/**
	 * Builds the subscribers the first time it is called; later calls do nothing.
	 */
	public static synchronized void initActionsSubscribers() {
		// Synchronization together with the null check means the subscribers are created, and
		// therefore subscribe, only once even with concurrent callers.
		if (subscribers == null) {
			subscribers = new ArrayList<MenubarToolbarManager>();
			// Constructing each subscriber also registers it with the event bus, because the
			// constructors call subscribeToEvents.
			subscribers.add(new LessonButtonActionsSubscriber());
			subscribers.add(new PrsClassButtonActionsSubscriber());
			subscribers.add(new AnswerKeyButtonActionsSubscriber());
		}
	}

	public abstract void subscribeToEvents();

	public void newButtonAction(EventServiceEvent event) {
	}

	public void editButtonAction(EventServiceEvent event) {
	}

	public void deleteButtonAction(EventServiceEvent event) {
	}

	public void importAction(EventServiceEvent event) {
	}

	public void exportAction(EventServiceEvent event) {
	}

	public void helpAction(EventServiceEvent event) {
	}

	public void defaultButtonAction(EventServiceEvent event) {
	}

	/**
	 * Events carry either an Action or a ButtonEventInfo wrapping one, or null.
	 */
	protected static Action toAction(Object payload) {
		// A ButtonEventInfo is unwrapped to its action; a null payload returns null; any other
		// non-Action payload causes a ClassCastException.
		if (payload instanceof ButtonEventInfo) {
			return ((ButtonEventInfo) payload).getAction();
		}
		return (Action) payload;
	}

	protected static String getTopic(EventServiceEvent event) {
		// String.valueOf turns a null topic into the text "null", so comparisons with the topic
		// constants return false instead of throwing.
		return String.valueOf(((PrsTopicEvent) event).getTopic());
	}
}
