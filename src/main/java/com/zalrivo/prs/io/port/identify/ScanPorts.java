/*
 * Runs the whole scan inside the constructor: reads the port list from the hardware preferences,
 * probes each name in turn, and registers each port whose hub answers with a new PortManager.
 * Ports are probed one after another, and each silent port costs up to a second, so three silent
 * ports hold the constructor for about three seconds.
 */
package com.zalrivo.prs.io.port.identify;

import Serialio.SerialPortLocal;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.gui.toplevel.hardware.HubManager;
import com.zalrivo.prs.io.port.PortInfo;
import com.zalrivo.prs.io.port.PortManager;

import java.io.IOException;

/**
 * Looks for hubs on the serial ports named in the hardware settings and hands each one found to
 * the HubManager. A hub is asked {@code IDENTIFY} and answers within a second with
 * {@code HUB,<RF|IR>,<hubRadioId>,<jumpCode>,<cricketJoinCode>}; a port that gives no such answer
 * is closed again. With no ports named it returns at once.
 */
public class ScanPorts {

	private static final long IDENTIFY_TIMEOUT = 1000L;

	public ScanPorts() {
		String ports = SingletonObjects.getPreferences().getHardwarePrefs().getSerialPorts();
		if (ports == null) {
			return;
		}
		// Commas, semicolons and whitespace all separate names. Example: "COM3; COM4,COM5" gives
		// three names. A leading comma gives an empty first name, which the length check skips.
		for (String portName : ports.trim().split("[,;\\s]+")) {
			if (portName.length() > 0) {
				PortManager hub = identify(portName);
				if (hub != null) {
					HubManager.getInstance().addHub(hub);
				}
			}
		}
	}

	private PortManager identify(String portName) {
		SerialPortLocal serialPort = null;
		try {
			serialPort = new SerialPortLocal(portName);
			serialPort.putString("IDENTIFY\r");
			serialPort.txDrain();
			// The deadline is checked between bytes, so a hub that answers slowly is cut off after
			// one second, even in the middle of a line.
			long end = System.currentTimeMillis() + IDENTIFY_TIMEOUT;
			StringBuilder line = new StringBuilder();
			while (System.currentTimeMillis() < end) {
				// Polls every 20 ms instead of blocking on a read, so a silent port cannot hold
				// the scan past the deadline.
				if (serialPort.rxReadyCount() == 0) {
					Thread.sleep(20);
					continue;
				}
				int b = serialPort.getByte();
				if (b != '\r' && b != '\n') {
					line.append((char) b);
					continue;
				}
				// A complete line that is not a five-field HUB reply is discarded, and the wait
				// goes on.
				String[] fields = line.toString().split(",", -1);
				line.setLength(0);
				if (fields.length == 5 && fields[0].equals("HUB")) {
					System.out.println("INFO: ScanPorts: " + fields[1] + " hub " + fields[2] + " on " + portName);
					// The open port passes to the PortManager, whose reader thread takes it over;
					// it is not closed here.
					return new PortManager(serialPort, new PortInfo(portName, fields[1], fields[2], fields[3], fields[4]));
				}
			}
			System.out.println("INFO: ScanPorts: no hub answered on " + portName);
			// Reached only when the deadline passes without a valid reply.
			serialPort.close();
		} catch (IOException e) {
			System.out.println("INFO: ScanPorts: cannot use " + portName + ": " + e.getMessage());
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can see the interrupt; the port then
			// counts as having no hub.
			Thread.currentThread().interrupt();
		}
		return null;
	}
}
