/*
 * Holds the seven Swing actions that RosterPanel binds to its title-bar buttons, passed in once
 * and read through getters. Five serve the pending pane (move all, move selected, delete all,
 * delete selected, merge) and two serve the official pane (delete all, delete selected).
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import javax.swing.Action;

public class RosterPanelActions 
{
	private final Action moveAllAction;
	private final Action deleteAllPendingAction;
	private final Action moveSelectedAction;
	private final Action deleteSelectedAction;
	private final Action deleteAllOfficialAction;
	private final Action deleteSelectedOfficialAction;
	private final Action mergeAction;
	
	/**
	 * The Action objects are stored as given, so enabling or disabling one later also changes the
	 * button bound to it.
	 */
	public RosterPanelActions(
			final Action moveAllAction, 
			final Action deleteAllPendingAction, 
			final Action moveSelectedAction, 
			final Action deleteSelectedAction, 
			final Action deleteAllOfficialAction, 
			final Action deleteSelectedOfficialAction,
			final Action mergeAction)
	{
		this.moveAllAction = moveAllAction;
		this.deleteAllPendingAction = deleteAllPendingAction;
		this.moveSelectedAction = moveSelectedAction;
		this.deleteSelectedAction = deleteSelectedAction;
		this.deleteSelectedOfficialAction = deleteSelectedOfficialAction;
		this.deleteAllOfficialAction = deleteAllOfficialAction;
		this.mergeAction = mergeAction;
	}

	public Action getMoveAllAction() 
	{
		return this.moveAllAction;
	}

	public Action getDeleteAllPendingAction() 
	{
		return this.deleteAllPendingAction;
	}

	public Action getMoveSelectedAction() 
	{
		return this.moveSelectedAction;
	}

	public Action getDeleteSelectedAction() 
	{
		return this.deleteSelectedAction;
	}

	public Action getDeleteAllOfficialAction() 
	{
		return this.deleteAllOfficialAction;
	}

	public Action getDeleteSelectedOfficialAction() 
	{
		return this.deleteSelectedOfficialAction;
	}

	public Action getMergeActionAction()
	{
		return this.mergeAction;
	}
}
