/*
 * Starts the add-in socket server through SocketServerInstance and talks to it over loopback port
 * 14555, as the add-in would. Each query gets its answer followed by a PRS_ACTIVATEPP line, which
 * must also be read so that the next readLine sees the next answer. sendToAddin pushes a line
 * without a query.
 */
package com.zalrivo.prs.io.server;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

/**
 * The add-in's queries on loopback port 14555, the test playing the add-in.
 */
public class SocketServerTest {

  @Test(timeout = 20000)
  public void answersTheAddin() throws Exception {
    final SocketServer server = new SocketServerInstance().getSocketServer();
    try (Socket addin = new Socket(InetAddress.getLoopbackAddress(), 14555)) {
      BufferedReader in = new BufferedReader(new InputStreamReader(addin.getInputStream()));
      PrintWriter out = new PrintWriter(addin.getOutputStream(), true);

      out.println("PRS_GET_VERSION");
      // The version text is compared exactly.
      assertEquals("PRS_VERSION,5.21.0017", in.readLine());
      assertEquals("PRS_ACTIVATEPP", in.readLine());
      out.println("PRS_SESSION_RUNNING");
      // No session has been started in this test, so the answer is PRS_SESSION_NO.
      assertEquals("PRS_SESSION_NO", in.readLine());
      assertEquals("PRS_ACTIVATEPP", in.readLine());
      out.println("PRS_GOODBYE");
      assertEquals("PRS_OK", in.readLine());
      assertEquals("PRS_ACTIVATEPP", in.readLine());

      server.sendToAddin("PRS_START_QUESTION");
      assertEquals("PRS_START_QUESTION", in.readLine());
    }
  }
}
