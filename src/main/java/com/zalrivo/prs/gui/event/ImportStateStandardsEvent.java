/*
 * Extends PrsEvent, not PrsTopicEvent, so it has no topic and none of PrsEventBus's subscribe
 * methods accept it.
 */
package com.zalrivo.prs.gui.event;

/**
 * The user asked to import state standards.
 */
public class ImportStateStandardsEvent extends PrsEvent {

	public ImportStateStandardsEvent(Object source, Object payload) {
		super(source, payload);
	}
}
