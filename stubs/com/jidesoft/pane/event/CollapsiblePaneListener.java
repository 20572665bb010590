/*
 * Stand-in for the commercial JIDE Components interface
 * com.jidesoft.pane.event.CollapsiblePaneListener: told when a CollapsiblePane opens or closes.
 */
package com.jidesoft.pane.event;

import java.util.EventListener;
import java.util.EventObject;

public interface CollapsiblePaneListener extends EventListener {

	void paneExpanded(EventObject event);

	void paneCollapsed(EventObject event);
}
