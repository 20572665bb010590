/*
 * Bundles a joined clicker, its bind id and the hub that reported it, for the radio listeners.
 */
package com.zalrivo.prs.io.port;

import com.zalrivo.prs.domain.Response;

/**
 * A clicker join as a hub reported it: the clicker (as a Response without content), the bind id
 * the hub gave it, and the hub it came through.
 */
public class RadioInfo {

	private Response response;
	private String bindId;
	private PortInfo portInfo;

	public RadioInfo(Response response, String bindId, PortInfo portInfo) {
		this.response = response;
		this.bindId = bindId;
		this.portInfo = portInfo;
	}

	public Response getResponse() {
		return response;
	}

	public String getBindId() {
		return bindId;
	}

	/**
	 * The hub getters read through to the PortInfo each time they are called instead of copying
	 * its values at construction.
	 */
	public String getHubRadioId() {
		return portInfo.getHubRadioId();
	}

	public String getPortName() {
		return portInfo.getPortName();
	}

	public String getHubType() {
		return portInfo.getHubType();
	}
}
