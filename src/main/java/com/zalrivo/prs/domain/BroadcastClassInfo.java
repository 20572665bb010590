/*
 * An immutable bundle of a hub's port manager with the broadcast name and join codes it sends, so
 * callers pass one object instead of four values.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.io.port.PortManager;

/**
 * What an RF hub broadcasts for the class: its broadcast name and the codes clickers join with.
 */
public class BroadcastClassInfo {

	/**
	 * All four fields are final and set only by the constructor, which checks nothing, so any ""
	 * for a missing code comes from the caller.
	 */
	private final PortManager portManager;
	private final String broadcastName;
	private final String jumpCode;
	private final String cricketJoinCode;

	public BroadcastClassInfo(PortManager portManager, String broadcastName, String jumpCode, String cricketJoinCode) {
		this.portManager = portManager;
		this.broadcastName = broadcastName;
		this.jumpCode = jumpCode;
		this.cricketJoinCode = cricketJoinCode;
	}

	public PortManager getPortManager() {
		return portManager;
	}

	public String getBroadcastName() {
		return broadcastName;
	}

	/**
	 * The code PRS RF (LCD) clickers join with; "" when none.
	 */
	public String getJumpCode() {
		return jumpCode;
	}

	/**
	 * The code cricket clickers join with; "" when none.
	 */
	public String getCricketJoinCode() {
		return cricketJoinCode;
	}
}
