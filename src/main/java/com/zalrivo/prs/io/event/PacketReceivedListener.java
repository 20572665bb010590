/*
 * PortManager calls this on the thread that read the response, not on the Swing event thread.
 */
package com.zalrivo.prs.io.event;

import java.util.EventListener;

/**
 * Told of every clicker response a hub or the soft-clicker server receives.
 */
public interface PacketReceivedListener extends EventListener {

	public void packetReceived(PacketReceivedEvent packetReceivedEvent);
}
