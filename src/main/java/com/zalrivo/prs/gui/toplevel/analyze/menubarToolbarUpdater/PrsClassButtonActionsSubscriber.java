/*
 * Receives the Classes tab button events on four refresh topics and decides which class, student
 * or session slot each action fills, based on the topic and sometimes the event source. Default
 * actions arrive first on their own topic; they are stored by button type and installed at once,
 * and any later event with a null action falls back to the stored default. New actions for classes
 * and sessions are spread across the bars of all four tabs, while the other actions stay on the
 * class bars. Move and merge come through separate strongly held subscribers.
 */
package com.zalrivo.prs.gui.toplevel.analyze.menubarToolbarUpdater;

import com.zalrivo.prs.gui.event.ButtonEventInfo;
import com.zalrivo.prs.gui.event.ButtonType;
import com.zalrivo.prs.gui.event.DefaultButtonEvent;
import com.zalrivo.prs.gui.event.MergeEvent;
import com.zalrivo.prs.gui.event.MoveEvent;
import com.zalrivo.prs.gui.event.PrsClassActionInfo;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.PrsTopicEvent;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassManager;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.Action;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventServiceEvent;
import org.bushe.swing.event.EventSubscriber;

/******************************
 * 
 * Hands the actions of the Classes tab (classes, students, sessions) to the class tool bar and
 * menu bar. A null action puts back the class default of its button type.
 * 
 */
public class PrsClassButtonActionsSubscriber extends MenubarToolbarManager {

	/**
	 * The three menu topics and the tool bar topic select the target slot in the handlers below.
	 */
	private static final String CLASS_MENU = "PRSCLASS_MENUBAR_CLASS_REFRESH";
	private static final String STUDENT_MENU = "PRSCLASS_MENUBAR_STUDENT_REFRESH";
	private static final String SESSION_MENU = "PRSCLASS_MENUBAR_SESSION_REFRESH";
	private static final String TOOLBAR = "PRSCLASS_TOOLBAR_REFRESH";
	/**
	 * Used only for export events, and handled without a default fallback.
	 */
	private static final String EXPORT_SESSION = "ExportSessionRefresh";

	/**
	 * Filled by defaultButtonAction and read by actionOrDefault; until the default for a type
	 * arrives, a null action for that type stays null.
	 */
	private final Map<ButtonType, Action> defaults = new EnumMap<ButtonType, Action>(ButtonType.class);

	public PrsClassButtonActionsSubscriber() {
		subscribeToEvents();
	}

	@Override
	public void subscribeToEvents() {
		PrsEventBus.subscribeToDefaultButtonEvent(this, "DefaultPrsClassButton");
		// Each of the four topics is registered for New, Edit, Delete, Import and Help.
		for (String topic : new String[] {CLASS_MENU, STUDENT_MENU, SESSION_MENU, TOOLBAR}) {
			PrsEventBus.subscribeToNewButtonEvent(this, topic);
			PrsEventBus.subscribeToEditButtonEvent(this, topic);
			PrsEventBus.subscribeToDeleteButtonEvent(this, topic);
			PrsEventBus.subscribeToImportEvent(this, topic);
			PrsEventBus.subscribeToHelpEvent(this, topic);
		}
		// Export is registered on the class menu, the student menu, the tool bar and the session
		// export topic, but not on the session menu topic.
		PrsEventBus.subscribeToExportEvent(this, CLASS_MENU);
		PrsEventBus.subscribeToExportEvent(this, STUDENT_MENU);
		PrsEventBus.subscribeToExportEvent(this, TOOLBAR);
		PrsEventBus.subscribeToExportEvent(this, EXPORT_SESSION);
		// The roster manager sends its import action as an update of the tool bar.
		PrsEventBus.subscribeToUpdateEvent(this, TOOLBAR);
		// The library's plain subscribe keeps only a weak reference, which would let this
		// anonymous subscriber be garbage collected; subscribing strongly keeps it alive. Move
		// events on any topic other than the session menu are ignored.
		EventBus.subscribeStrongly(MoveEvent.class, new EventSubscriber() {
			public void onEvent(Object event) {
				if (SESSION_MENU.equals(getTopic((EventServiceEvent) event))) {
					// A null action is passed on as null here, because move and merge have no
					// stored default.
					Action action = toAction(((PrsTopicEvent) event).getPayload());
					prsClassToolbar.setMoveAction(action);
					prsClassMenubar.setMoveAction(action);
				}
			}
		});
		EventBus.subscribeStrongly(MergeEvent.class, new EventSubscriber() {
			public void onEvent(Object event) {
				if (SESSION_MENU.equals(getTopic((EventServiceEvent) event))) {
					Action action = toAction(((PrsTopicEvent) event).getPayload());
					prsClassToolbar.setMergeAction(action);
					prsClassMenubar.setMergeAction(action);
				}
			}
		});
	}

	@Override
	public void defaultButtonAction(EventServiceEvent event) {
		// The stored default replaces any earlier one for the same button type.
		ButtonEventInfo info = ((DefaultButtonEvent) event).getPayload();
		defaults.put(info.getButtonType(), info.getAction());
		// The defaults are in place until a selection sends its own actions.
		switch (info.getButtonType()) {
			case NEW:
				setClassNew(info.getAction());
				break;
			case EDIT:
				prsClassToolbar.setEditAction(info.getAction());
				prsClassMenubar.setPrsClassEditAction(info.getAction());
				break;
			case DELETE:
				prsClassToolbar.setDeleteAction(info.getAction());
				prsClassMenubar.setPrsClassDeleteAction(info.getAction());
				break;
			case IMPORT:
				setImport(info.getAction());
				break;
			case EXPORT:
				setExport(info.getAction());
				break;
			case HELP:
				prsClassToolbar.setHelpAction(info.getAction());
				break;
			default:
				break;
		}
	}

	/**
	 * The action in the payload wins; for example, a Delete event with a null payload and a stored
	 * DELETE default installs that default.
	 */
	private Action actionOrDefault(EventServiceEvent event, ButtonType type) {
		Action action = toAction(((PrsTopicEvent) event).getPayload());
		return action != null ? action : defaults.get(type);
	}

	/**
	 * The same class New action goes to the class, lesson, standards and answer key bars.
	 */
	private void setClassNew(Action action) {
		prsClassToolbar.setPrsClassNewAction(action);
		prsClassMenubar.setPrsClassNewAction(action);
		lessonToolbar.setPrsClassNewAction(action);
		lessonMenubar.setPrsClassNewAction(action);
		standardsToolbar.setPrsClassNewAction(action);
		standardsMenubar.setPrsClassNewAction(action);
		answerKeyToolbar.setPrsClassNewAction(action);
		answerKeyMenubar.setPrsClassNewAction(action);
	}

	/**
	 * Import fills both the tool bar's general import slot and its roster import slot, plus the
	 * menu's roster import slot.
	 */
	private void setImport(Action action) {
		prsClassToolbar.setImportAction(action);
		prsClassToolbar.setImportRosterAction(action);
		prsClassMenubar.setImportRosterAction(action);
	}

	private void setExport(Action action) {
		prsClassToolbar.setExportAction(action);
		prsClassToolbar.setExportRosterAction(action);
		prsClassMenubar.setExportRosterAction(action);
	}

	/**
	 * The session menu spreads the action to all four tabs. The class menu, or a tool bar event
	 * sent by PrsClassManager, sets class New. Anything else, such as the student menu or a tool
	 * bar event from another source, sets student New.
	 */
	@Override
	public void newButtonAction(EventServiceEvent event) {
		Action action = actionOrDefault(event, ButtonType.NEW);
		String topic = getTopic(event);
		if (SESSION_MENU.equals(topic)) {
			prsClassToolbar.setSessionNewAction(action);
			prsClassMenubar.setSessionNewAction(action);
			lessonToolbar.setSessionNewAction(action);
			lessonMenubar.setSessionNewAction(action);
			standardsToolbar.setSessionNewAction(action);
			standardsMenubar.setSessionNewAction(action);
			answerKeyToolbar.setSessionNewAction(action);
			answerKeyMenubar.setSessionNewAction(action);
		} else if (CLASS_MENU.equals(topic) || (TOOLBAR.equals(topic) && event.getSource() instanceof PrsClassManager)) {
			setClassNew(action);
		} else {
			prsClassToolbar.setStudentNewAction(action);
			prsClassMenubar.setStudentNewAction(action);
		}
	}

	@Override
	public void editButtonAction(EventServiceEvent event) {
		Action action = actionOrDefault(event, ButtonType.EDIT);
		String topic = getTopic(event);
		// The class and student menus never change the shared tool bar Edit button; only the
		// session menu and tool bar topics do.
		if (!STUDENT_MENU.equals(topic) && !CLASS_MENU.equals(topic)) {
			prsClassToolbar.setEditAction(action);
		}
		// A tool bar topic event changes no menu item.
		if (SESSION_MENU.equals(topic)) {
			prsClassMenubar.setSessionEditAction(action);
		} else if (CLASS_MENU.equals(topic)) {
			prsClassMenubar.setPrsClassEditAction(action);
		} else if (STUDENT_MENU.equals(topic)) {
			prsClassMenubar.setStudentEditAction(action);
		}
	}

	@Override
	public void deleteButtonAction(EventServiceEvent event) {
		Action action = actionOrDefault(event, ButtonType.DELETE);
		String topic = getTopic(event);
		// Uses the same routing as editButtonAction: the tool bar's Delete follows only the
		// session menu and tool bar topics.
		if (!STUDENT_MENU.equals(topic) && !CLASS_MENU.equals(topic)) {
			prsClassToolbar.setDeleteAction(action);
		}
		if (SESSION_MENU.equals(topic)) {
			prsClassMenubar.setSessionDeleteAction(action);
		} else if (CLASS_MENU.equals(topic)) {
			prsClassMenubar.setPrsClassDeleteAction(action);
		} else if (STUDENT_MENU.equals(topic)) {
			prsClassMenubar.setStudentDeleteAction(action);
		}
	}

	@Override
	public void importAction(EventServiceEvent event) {
		setImport(actionOrDefault(event, ButtonType.IMPORT));
	}

	/**
	 * Only a PrsClassActionInfo payload is used; any other payload leaves both roster import slots
	 * unchanged.
	 */
	public void updateAction(EventServiceEvent event) {
		Object payload = ((PrsTopicEvent) event).getPayload();
		if (payload instanceof PrsClassActionInfo) {
			prsClassToolbar.setImportRosterAction(((PrsClassActionInfo) payload).getAction());
			prsClassMenubar.setImportRosterAction(((PrsClassActionInfo) payload).getAction());
		}
	}

	@Override
	public void exportAction(EventServiceEvent event) {
		if (EXPORT_SESSION.equals(getTopic(event))) {
			Action action = toAction(((PrsTopicEvent) event).getPayload());
			prsClassToolbar.setExportSessionAction(action);
			prsClassMenubar.setExportSessionAction(action);
		} else {
			setExport(actionOrDefault(event, ButtonType.EXPORT));
		}
	}

	@Override
	public void helpAction(EventServiceEvent event) {
		// Help goes only to the class tool bar.
		prsClassToolbar.setHelpAction(actionOrDefault(event, ButtonType.HELP));
	}
}
