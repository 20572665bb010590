/*
 * Plays both ends around MobiSessionManager. A thread on TCP port 9999 answers as the device
 * manager, and a UDP socket acts as the tablet. The manager must connect, subscribe, and then
 * answer the tablet's next-report command with a single-byte report. The finally block disconnects
 * the manager and closes both sockets, so a failed assertion does not leave port 9999 bound.
 */
package com.zalrivo.prs.gui.toplevel.collect.MobiSessions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

import zalritia.dm.deviceapi.mobi.reports.IMobiReport;

/**
 * A report button on the Mobi tablet reaches the session's Mobi manager; the test plays the
 * device manager (TCP 9999) and the tablet (UDP).
 */
public class MobiSessionManagerTest {

    @Test(timeout = 20000)
    public void aReportButtonReachesTheMobiSessionManager() throws Exception {
        // Port 0 lets the system pick a free port, which is later sent in the confirm message. The
        // 5 second timeout makes receive fail instead of hanging until the 20 second test limit.
        final DatagramSocket tablet = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        tablet.setSoTimeout(5000);
        // Backlog 1 on loopback: the single connection expected is the manager's.
        final ServerSocket deviceManager = new ServerSocket(9999, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try (Socket socket = deviceManager.accept()) {
                    OutputStream out = socket.getOutputStream();
                    // First advertises a service list with one Mobi service, id 1.
                    out.write("<service-list><service id=\"1\" type=\"Mobi\"/></service-list>".getBytes());
                    InputStream in = socket.getInputStream();
                    StringBuilder subscription = new StringBuilder();
                    byte[] b = new byte[1024];
                    // The subscription may arrive in several chunks, so reads are appended until
                    // its closing /> shows up.
                    while (subscription.indexOf("/>") < 0) {
                        subscription.append(new String(b, 0, in.read(b)));
                    }
                    // The confirm tells the manager which UDP port the tablet listens on.
                    out.write(("<confirm type=\"0\" port=\"" + tablet.getLocalPort() + "\"/>").getBytes());
                    // Blocks until the manager sends more or closes, keeping the connection open
                    // while the test runs.
                    in.read();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        MobiSessionManager mobiSessionManager = new MobiSessionManager();
        try {
            assertTrue(mobiSessionManager.connectToMobi());
            mobiSessionManager.subscribeToMobiEvents();
            byte[] command = "<next-mobi-report/>".getBytes();
            // The command goes to UDP port 12321 on loopback; the reply must come back to the
            // tablet's own port.
            tablet.send(new DatagramPacket(command, command.length, InetAddress.getByName("127.0.0.1"), 12321));
            // with no reports chosen yet, the next report is the splash screen
            DatagramPacket packet = new DatagramPacket(new byte[256], 256);
            tablet.receive(packet);
            assertArrayEquals(new byte[] { IMobiReport.EI_LOGO }, Arrays.copyOf(packet.getData(), packet.getLength()));
        } finally {
            mobiSessionManager.disconnectFromMobi();
            deviceManager.close();
            tablet.close();
        }
    }
}
