/*
 * Holds the broadcast name for one RF hub and sends the rejoin reply through that hub's
 * PortManager. The PortManager adds the carriage return and skips a disabled hub.
 */
package com.zalrivo.prs.io.port.output;

import com.zalrivo.prs.io.port.PortManager;

/**
 * What PRS tells an RF hub beyond the session commands: the broadcast name the hub announces to
 * the clickers, and the bind id a rejoining clicker gets back ({@code E<joinId>\r}).
 */
public class OutputHandlerRf {

	private PortManager portManager;
	/**
	 * Empty until set.
	 */
	private String broadcastName = "";

	public OutputHandlerRf(PortManager portManager) {
		this.portManager = portManager;
	}

	public String getBroadcastName() {
		return broadcastName;
	}

	public void setBroadcastName(String broadcastName) {
		this.broadcastName = broadcastName;
	}

	/**
	 * Gives a clicker that joins again the bind id it had, through this hub.
	 */
	public void sendNextBindId(String joinId, String hubRadioId) {
		// Example: join id 5 sends "E5" and then a carriage return to the hub.
		portManager.send("E" + joinId);
	}
}
