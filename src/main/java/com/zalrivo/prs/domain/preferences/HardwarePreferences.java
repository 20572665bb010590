/*
 * Plain serializable holder for a data set's hub-port, soft-clicker and master-clicker settings.
 * It stores values as given and does no parsing of the port list.
 */
package com.zalrivo.prs.domain.preferences;

import java.io.Serializable;

/**
 * Hardware preferences of a data set: the serial ports to look for hubs on (names separated by
 * commas, semicolons or spaces), whether soft clickers may join through the virtual hub, and
 * whether an instructor (master) clicker controls the session, and which clicker it is.
 */
public class HardwarePreferences implements Serializable {

	/**
	 * The strings start empty rather than null, though a setter can still store null.
	 */
	private String serialPorts = "";
	private boolean enableVirtualClickers;
	/**
	 * Off by default; masterClickerId is kept even while this flag is false.
	 */
	private boolean enableMasterClicker;
	private String masterClickerId = "";

	public String getSerialPorts() {
		return serialPorts;
	}

	public void setSerialPorts(String serialPorts) {
		this.serialPorts = serialPorts;
	}

	public boolean getEnableVirtualClickers() {
		return enableVirtualClickers;
	}

	public void setEnableVirtualClickers(boolean enableVirtualClickers) {
		this.enableVirtualClickers = enableVirtualClickers;
	}

	public boolean getEnableMasterClicker() {
		return enableMasterClicker;
	}

	/**
	 * Turning the master clicker off does not clear the stored clicker id.
	 */
	public void setEnableMasterClicker(boolean enableMasterClicker) {
		this.enableMasterClicker = enableMasterClicker;
	}

	public String getMasterClickerId() {
		return masterClickerId;
	}

	public void setMasterClickerId(String masterClickerId) {
		this.masterClickerId = masterClickerId;
	}
}
