/*
 * An immutable pair of an Action and the PrsClassActionType it applies to. Both are returned
 * exactly as given, null included.
 */
package com.zalrivo.prs.gui.event;

import javax.swing.Action;

/**
 * An action of the class view for the toolbars and menus, with what it acts on.
 */
public class PrsClassActionInfo {

	private final Action action;
	private final PrsClassActionType actionType;

	public PrsClassActionInfo(Action action, PrsClassActionType actionType) {
		this.action = action;
		this.actionType = actionType;
	}

	public Action getAction() {
		return action;
	}

	public PrsClassActionType getActionType() {
		return actionType;
	}
}
