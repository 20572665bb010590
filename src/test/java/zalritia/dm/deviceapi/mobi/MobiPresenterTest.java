/*
 * Plays both ends of the Mobi link on 127.0.0.1. A thread acts as the device manager on TCP 9999:
 * it sends a two-service list, reads the subscription up to its "/>", and confirms with the
 * tablet's UDP port. A DatagramSocket acts as the tablet: it receives screen text and sends page
 * commands to UDP 12321. connect must keep only the Mobi service, requestService must subscribe to
 * service 7 with port 12321, and showReport must put the responses on the tablet.
 */
package zalritia.dm.deviceapi.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import zalritia.dm.deviceapi.mobi.reports.MobiReportData;
import zalritia.dm.deviceapi.mobi.reports.StudentResponse;

/**
 * The Mobi link on loopback: the test plays the device manager (TCP 9999) and the tablet (UDP).
 */
public class MobiPresenterTest {

	@Test(timeout = 20000)
	public void subscribesShowsReportsAndHearsTheTablet() throws Exception {
		// Port 0 takes any free port. The 5 s timeout makes a receive that gets nothing throw
		// instead of hanging until the test timeout.
		final DatagramSocket tablet = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
		tablet.setSoTimeout(5000);
		final ServerSocket deviceManager = new ServerSocket(9999, 1, InetAddress.getByName("127.0.0.1"));
		final StringBuilder subscription = new StringBuilder();
		Thread manager = new Thread() {
			public void run() {
				try (Socket socket = deviceManager.accept()) {
					OutputStream out = socket.getOutputStream();
					out.write("<service-list><service id=\"7\" type=\"Mobi\"/><service id=\"8\" type=\"Pen\"/></service-list>".getBytes());
					InputStream in = socket.getInputStream();
					byte[] b = new byte[1024];
					// TCP may split the subscription across reads, so bytes are added until its
					// closing "/>" has come.
					while (subscription.indexOf("/>") < 0) {
						subscription.append(new String(b, 0, in.read(b)));
					}
					out.write(("<confirm type=\"0\" port=\"" + tablet.getLocalPort() + "\"/>").getBytes());
					// Blocks until the presenter sends more or closes, keeping the connection open
					// while the test runs.
					socket.getInputStream().read();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		manager.start();
		MobiPresenter presenter = new MobiPresenter();
		try {
			List services = presenter.connect();
			// Of the Mobi and Pen services sent, only the Mobi one is returned.
			assertEquals(1, services.size());
			assertTrue(presenter.requestService((MobiService) services.get(0)));
			// The subscription text is the failure message, so a mismatch shows what was sent.
			assertTrue(subscription.toString(), subscription.toString().matches("(?s).*service-id=\"7\".*port=\"12321\".*"));
			// a next-page press before any report is shown changes nothing
			byte[] command = "<next-mobi-page/>".getBytes();
			tablet.send(new DatagramPacket(command, command.length, InetAddress.getByName("127.0.0.1"), 12321));
			// Gives the early command time to be handled before the report goes out.
			Thread.sleep(500);

			MobiReportData data = new MobiReportData();
			ArrayList<StudentResponse> responses = new ArrayList<StudentResponse>();
			for (String name : new String[] { "Ann", "Bo", "Cy", "Di", "Ed", "Flo", "Gus" }) {
				// Each student has id "10" plus the name, answer B and time 1500, and the last
				// argument true.
				responses.add(new StudentResponse("10" + name, name, "B", 1500L, true));
			}
			data.setStudentResponsesPerQuestion(responses);
			assertTrue(presenter.showReport(data, MobiPresenter.STUDENT_RESPONSE_REPORT));
			// The name is followed by spaces on the screen, so "Ann   " matches the name as shown
			// and not as part of a longer one.
			waitForScreen(tablet, "Ann   ");

			// the tablet's next-page button shows the seventh student on page 2
			tablet.send(new DatagramPacket(command, command.length, InetAddress.getByName("127.0.0.1"), 12321));
			waitForScreen(tablet, "Gus   ");
		} finally {
			// Runs when an assert fails too, so port 9999 and the tablet socket are freed for
			// later tests.
			presenter.disconnect();
			deviceManager.close();
			tablet.close();
		}
	}

	/**
	 * A screen may come in several datagrams, so text is gathered until the wanted part appears.
	 * If it never does, the 5 s socket timeout throws.
	 */
	private void waitForScreen(DatagramSocket tablet, String text) throws Exception {
		StringBuilder screen = new StringBuilder();
		byte[] buffer = new byte[256];
		while (screen.indexOf(text) < 0) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			tablet.receive(packet);
			// ISO-8859-1 turns each byte into one character, so any bytes decode.
			screen.append(new String(packet.getData(), 0, packet.getLength(), "ISO-8859-1"));
		}
	}
}
