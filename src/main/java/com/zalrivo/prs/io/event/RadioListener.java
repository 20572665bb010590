/*
 * PortManager calls this on the hub's reader thread for each JOIN line.
 */
package com.zalrivo.prs.io.event;

import java.util.EventListener;

/**
 * Told of every clicker that joins through a hub.
 */
public interface RadioListener extends EventListener {

	public void clickerJoinDetected(RadioEvent event);
}
