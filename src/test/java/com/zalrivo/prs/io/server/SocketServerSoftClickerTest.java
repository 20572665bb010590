/*
 * Acts as a student program against SocketServerSoftClicker, which is given a virtual-hub
 * PortManager and listens on loopback port 14556. A HELLO line is answered with WELCOME.
 * startQuestion sends a QUESTION line built from the Question's fields. ANSWER lines reach
 * PortManager listeners as Response events whose source is that same virtual hub. Once the hub's
 * port-enabled flag is off, no answer is delivered.
 */
package com.zalrivo.prs.io.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.io.port.PortInfo;
import com.zalrivo.prs.io.port.PortManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A soft clicker on loopback port 14556, the test playing the student program.
 */
public class SocketServerSoftClickerTest {

  @Test(timeout = 20000)
  public void questionsGoOutAndAnswersComeInThroughTheVirtualHub() throws Exception {
    PortManager virtualHub = new PortManager(null, new PortInfo("Virtual", PortInfo.VIRTUAL_HUB, "", "", ""));
    SocketServerSoftClicker server = new SocketServerSoftClicker(virtualHub);
    final BlockingQueue<PacketReceivedEvent> events = new LinkedBlockingQueue<PacketReceivedEvent>();
    PacketReceivedListener listener = new PacketReceivedListener() {
      public void packetReceived(PacketReceivedEvent event) {
        events.add(event);
      }
    };
    // Listeners are registered statically on PortManager, so the finally below removes this one
    // even when an assert fails.
    PortManager.addPacketReceivedListener(listener);
    try (Socket student = new Socket(InetAddress.getLoopbackAddress(), 14556)) {
      BufferedReader in = new BufferedReader(new InputStreamReader(student.getInputStream(), "UTF-8"));
      PrintWriter out = new PrintWriter(student.getOutputStream(), true);
      // S1 becomes the clicker id of this student's answers and PDA their clicker type, VPRS_PDA,
      // as asserted below.
      out.println("HELLO,S1,PDA");
      assertEquals("WELCOME,S1", in.readLine());

      Question question = new Question("Capital of France");
      question.setQuestionType(QuestionType.MULTIPLE_CHOICE);
      question.setNumChoices(4);
      question.setChoiceType(ChoiceType.ALPHABETIC);
      server.startQuestion(question, 1);
      // The line is QUESTION, then the number given to startQuestion (1), the question type, the
      // number of choices, the choice type and last the text.
      assertEquals("QUESTION,1,MULTIPLE_CHOICE,4,ALPHABETIC,Capital of France", in.readLine());

      // C is the answer content and 2 its question number, which is taken from the answer rather
      // than the 1 the question went out with.
      out.println("ANSWER,C,2");
      PacketReceivedEvent event = events.poll(5, TimeUnit.SECONDS);
      // assertSame checks identity: the event must name the very PortManager handed to the server.
      assertSame(virtualHub, event.getSource());
      Response response = (Response) event.getPayload();
      assertEquals("S1", response.getClickerID());
      assertEquals("C", response.getContent());
      assertEquals(2, response.getQuestionNumber());
      assertEquals(ClickerType.VPRS_PDA, response.getClickerType());

      // a disabled virtual hub is not heard
      virtualHub.getPortInfo().setPortEnabled(false);
      out.println("ANSWER,D");
      assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    } finally {
      PortManager.removePacketReceivedListener(listener);
    }
  }
}
