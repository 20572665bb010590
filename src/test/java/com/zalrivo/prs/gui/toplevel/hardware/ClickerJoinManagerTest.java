/*
 * Runs a Python script that acts as a radio clicker hub on a pty, then drives the program against
 * it. The port scan identifies the hub. Lines typed into the script reach PortManager listeners as
 * Response payloads. A start-question call comes out as a line on the script's stdout, and
 * ClickerJoinManager handles the joins. That stdout carries the script's port announcement and
 * then, as the asserts show, each line the program sends it, prefixed "PRS> ". Each readLine must
 * therefore match the next thing sent, in order.
 */
package com.zalrivo.prs.gui.toplevel.hardware;

import static org.junit.Assert.assertEquals;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.JoinListDisplayData;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.io.port.identify.ScanPorts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A hub on a pty, played by the clicker hub stand-in (stubs/devices/clicker_hub.py): it is found
 * by the port scan, its typed lines arrive as responses and joins, and a rejoin gets its bind id
 * back.
 */
public class ClickerJoinManagerTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private Process hub;
	private BufferedReader hubOut;
	private Writer hubIn;

	/**
	 * Runs even when an assertion fails, so neither the hub process nor the program's open ports
	 * outlive the test.
	 */
	@After
	public void stopHub() {
		HubManager.getInstance().closePorts();
		hub.destroy();
	}

	@Test(timeout = 30000)
	public void responsesAndJoinsComeFromTheHub() throws Exception {
		// user.home points at the temporary folder before the preferences are first read in this
		// test.
		System.setProperty("user.home", home.getRoot().getPath());
		hub = new ProcessBuilder("python3", "stubs/devices/clicker_hub.py", "RF", "HUB1", "J1", "C1").start();
		hubOut = new BufferedReader(new InputStreamReader(hub.getInputStream()));
		hubIn = new OutputStreamWriter(hub.getOutputStream());
		// The script's first line names its pty: "hub on /dev/pts/5" gives /dev/pts/5.
		String portName = hubOut.readLine().substring("hub on ".length());

		SingletonObjects.getPreferences().getHardwarePrefs().setSerialPorts(portName);
		new HubManager(700, 520);
		new ScanPorts();
		// The scan's probe reaches the script as an IDENTIFY line, and HUB1 in the next asserts
		// comes from the script's arguments.
		assertEquals("PRS> IDENTIFY", hubOut.readLine());
		assertEquals(1, HubManager.getInstance().getRFhubCount());
		assertEquals("HUB1", HubManager.getInstance().getHubList().get(0).getPortInfo().getHubRadioId());

		// Packets arrive on another thread, so they are handed over through a queue that poll can
		// wait on.
		final BlockingQueue<PacketReceivedEvent> packets = new LinkedBlockingQueue<PacketReceivedEvent>();
		PacketReceivedListener listener = new PacketReceivedListener() {
			public void packetReceived(PacketReceivedEvent event) {
				packets.add(event);
			}
		};
		PortManager.addPacketReceivedListener(listener);
		// The join is typed first so that the response after it can carry S42 as its student id.
		type("JOIN,123456,3,S42");
		type("RESPONSE,123456,B,2,T1");
		// Only the first event is taken and cast to Response, so the join must not arrive here as
		// an event of its own. A timeout gives null and fails the test.
		Response response = (Response) packets.poll(5, TimeUnit.SECONDS).getPayload();
		PortManager.removePacketReceivedListener(listener);
		assertEquals("123456", response.getClickerID());
		assertEquals("B", response.getContent());
		assertEquals(ClickerType.PRS_RF, response.getClickerType());
		assertEquals("S42", response.getStudentID());
		assertEquals(2, response.getQuestionNumber());
		assertEquals("T1", response.getTestKey());

		// The arguments come out in order as B,1,99, and true is written as L.
		HubManager.getInstance().sendStartQuestion("B", 1, 99, true);
		assertEquals("PRS> START_QUESTION,B,1,99,L", hubOut.readLine());

		ClickerJoinManager clickerJoinManager = new ClickerJoinManager();
		clickerJoinManager.startListeners();
		type("JOIN,555,7");
		// Waits until the first join is listed, so the second join of clicker 555 is handled as a
		// rejoin.
		while (clickerJoinManager.getJoinListSize() == 0) {
			Thread.sleep(20);
		}
		type("JOIN,555,9");
		// The hub is sent E7, the 7 of the first join, not the 9 of the rejoin.
		assertEquals("PRS> E7", hubOut.readLine());

		// the instructor clicker, while it is enabled, joins as no student
		SingletonObjects.getPreferences().getHardwarePrefs().setEnableMasterClicker(true);
		SingletonObjects.getPreferences().getHardwarePrefs().setMasterClickerId("999999");
		type("JOIN,999999,8");
		while (clickerJoinManager.getJoinListSize() < 2) {
			Thread.sleep(20);
		}
		// The join map is keyed by the clicker id string.
		JoinListDisplayData master = (JoinListDisplayData) clickerJoinManager.getJoinClickerIdMap().get("999999");
		assertEquals(ClickerType.LCD_MASTER, master.getStudent().getClikerType());
		clickerJoinManager.removeListeners();
	}

	/**
	 * The newline ends the line the script reads, and the flush sends it now rather than when the
	 * buffer fills.
	 */
	private void type(String line) throws Exception {
		hubIn.write(line + "\n");
		hubIn.flush();
	}
}
