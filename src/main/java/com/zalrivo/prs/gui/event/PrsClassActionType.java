/*
 * A single constant, ROSTER, is the only target a class action can have.
 */
package com.zalrivo.prs.gui.event;

/**
 * What a class action acts on.
 */
public enum PrsClassActionType {

	ROSTER;
}
