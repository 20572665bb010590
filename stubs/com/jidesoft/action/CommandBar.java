/*
 * Stand-in for the commercial JIDE Action Framework class com.jidesoft.action.CommandBar,
 * which jide-oss does not ship: a named tool bar that a DockableBarManager lays out.
 */
package com.jidesoft.action;

import javax.swing.JToolBar;

public class CommandBar extends JToolBar {
	private int initIndex;

	public CommandBar(String name) {
		super(name);
		setName(name);
		setFloatable(false);
	}

	/** Side and mode are docking hints; here every bar docks at the top of its holder. */
	public void setInitSide(int initSide) {
	}

	public void setInitMode(int initMode) {
	}

	/** Bars are stacked by this index, lowest first. */
	public void setInitIndex(int initIndex) {
		this.initIndex = initIndex;
	}

	public int getInitIndex() {
		return initIndex;
	}

	/**
	 * Ignored here, so bars sharing an init index keep their adding order, while JIDE orders them
	 * within a row by it.
	 */
	public void setInitSubindex(int initSubindex) {
	}

	public void setPaintBackground(boolean paintBackground) {
		setOpaque(paintBackground);
	}

	/** A bar here always spans the width of its holder. */
	public void setStretch(boolean stretch) {
	}
}
