/*
 * Holds the identity a hub reported plus one mutable flag, the enabled state. PortManager and the
 * soft-clicker server check that flag before sending a command to the hub or delivering what it
 * received.
 */
package com.zalrivo.prs.io.port;

/**
 * What is known of one hub: its port, its kind (RF hub, IR receiver or the virtual hub of the
 * soft clickers), the radio id and join codes it reported when identified, and whether the user
 * has it enabled in the hub window.
 */
public class PortInfo {

	/**
	 * The RF and IR kinds arrive as the second field of a hub's identify reply; ServerManager
	 * gives the virtual hub its kind.
	 */
	public static final String RF_HUB = "RF";
	public static final String IR_HUB = "IR";
	public static final String VIRTUAL_HUB = "VIRTUAL";

	private String portName;
	private String hubType;
	private String hubRadioId;
	private String jumpCode;
	private String cricketJoinCode;
	/**
	 * A hub starts enabled until setPortEnabled changes it; a disabled hub is still read, but its
	 * lines are dropped.
	 */
	private boolean portEnabled = true;

	public PortInfo(String portName, String hubType, String hubRadioId, String jumpCode, String cricketJoinCode) {
		this.portName = portName;
		this.hubType = hubType;
		this.hubRadioId = hubRadioId;
		this.jumpCode = jumpCode;
		this.cricketJoinCode = cricketJoinCode;
	}

	public boolean isRFhub() {
		// The comparison starts from the constant, so a null or unknown kind is neither RF nor
		// virtual and raises no exception.
		return RF_HUB.equals(hubType);
	}

	public boolean isVirtualHub() {
		return VIRTUAL_HUB.equals(hubType);
	}

	public boolean isPortEnabled() {
		return portEnabled;
	}

	public void setPortEnabled(boolean portEnabled) {
		this.portEnabled = portEnabled;
	}

	public String getPortName() {
		return portName;
	}

	public String getHubType() {
		return hubType;
	}

	public String getHubRadioId() {
		return hubRadioId;
	}

	public String getJumpCode() {
		return jumpCode;
	}

	public String getCricketJoinCode() {
		return cricketJoinCode;
	}
}
