/*
 * Listens on the loopback port and gives each connected student program a daemon thread of its own
 * that reads its lines. Every client's writer sits in one shared list, so question, homework and
 * image broadcasts reach all connected clients. A client must send HELLO before its ANSWER lines
 * count, and each answer becomes a Response fired through the virtual hub. Broadcasts and client
 * loops run on different threads, which is why the writer list is copy-on-write.
 */
package com.zalrivo.prs.io.server;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.io.port.PortManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The soft-clicker server: student programs connect on loopback port 14556 and speak plain
 * text, one message a line.
 * <pre>
 * student to PRS:  HELLO,&lt;clickerId&gt;[,PDA]      ANSWER,&lt;answer&gt;[,&lt;questionNumber&gt;]
 * PRS to student:  WELCOME,&lt;clickerId&gt;
 *                  QUESTION,&lt;number&gt;,&lt;questionType&gt;,&lt;numChoices&gt;,&lt;choiceType&gt;,&lt;name&gt;
 *                  HOMEWORK   END_HOMEWORK   IMAGE,&lt;path of the question image&gt;
 * </pre>
 * Answers reach the packet listeners as Responses through the virtual hub, while it is enabled.
 */
public class SocketServerSoftClicker {

  private static final int PORTNUM = 14556;

  private ServerSocket servSock;
  private PortManager virtualHub;
  /**
   * The writers of the connected clients. Each is added when its client connects and removed when
   * that client's loop ends.
   */
  private List<PrintWriter> clients = new CopyOnWriteArrayList<PrintWriter>();

  SocketServerSoftClicker(PortManager virtualHub) throws IOException {
    this.virtualHub = virtualHub;
    // Bound to loopback only, so only programs on this machine can connect; up to 50 connections
    // may wait to be accepted. If the port is taken, this throws, and ServerManager goes on
    // without the server.
    servSock = new ServerSocket(PORTNUM, 50, InetAddress.getLoopbackAddress());
    Thread thread = new Thread(new Runnable() {
      public void run() {
        acceptClients();
      }
    }, "SocketServerSoftClicker: accept");
    thread.setDaemon(true);
    thread.start();
    System.out.println("INFO: SocketServerSoftClicker: listening on port: " + PORTNUM);
  }

  public void startQuestion(Question question, int questionNumber) {
    // Example: question 3, a four-choice question named Q, is sent as "QUESTION,3,<type>,4,<choice
    // type>,Q". A null type is sent as an empty field.
    sendToClients("QUESTION," + questionNumber + "," + name(question.getQuestionType()) + ","
        + question.getNumChoices() + "," + name(question.getChoiceType()) + "," + question.getName());
  }

  /**
   * A null type becomes an empty name, so the line keeps the same number of fields.
   */
  private static String name(Enum<?> type) {
    return type == null ? "" : type.name();
  }

  public void startHomework() {
    sendToClients("HOMEWORK");
  }

  public void endHomework() {
    sendToClients("END_HOMEWORK");
  }

  void sendFile(File file) {
    // Only the file's absolute path is sent, not the image bytes.
    sendToClients("IMAGE," + file.getAbsolutePath());
  }

  /**
   * The writers flush on println, so each line goes out at once. PrintWriter keeps write errors to
   * itself, so one broken client does not stop the loop.
   */
  private void sendToClients(String line) {
    for (PrintWriter client : clients) {
      client.println(line);
    }
  }

  private void acceptClients() {
    try {
      for (;;) {
        // Each connection gets a daemon thread of its own. The loop ends only when accept throws.
        final Socket socket = servSock.accept();
        Thread thread = new Thread(new Runnable() {
          public void run() {
            serveClient(socket);
          }
        }, "SocketServerSoftClicker: " + socket);
        thread.setDaemon(true);
        thread.start();
      }
    } catch (IOException e) {
      System.out.println("EXCEPTION: SocketServerSoftClicker.acceptClients: " + e);
    }
  }

  private void serveClient(Socket socket) {
    PrintWriter pw = null;
    try {
      // Both directions are fixed to UTF-8, independent of the platform charset.
      BufferedReader is = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
      pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
      // The writer is registered before the first line is read, so a client receives broadcasts
      // even before its HELLO.
      clients.add(pw);
      String clickerId = null;
      // The type stays desktop until a HELLO names PDA. A later HELLO can change the clicker id
      // and the type during the same connection.
      ClickerType clickerType = ClickerType.VPRS_DESKTOP;
      String line;
      while ((line = is.readLine()) != null) {
        String[] fields = line.split(",", -1);
        // Example: "HELLO,S7,PDA" makes clicker S7 a PDA and replies "WELCOME,S7"; "HELLO,S7"
        // alone makes it a desktop clicker.
        if (fields[0].equals("HELLO") && fields.length > 1) {
          clickerId = fields[1].trim();
          clickerType = (fields.length > 2 && fields[2].trim().equals("PDA")) ? ClickerType.VPRS_PDA : ClickerType.VPRS_DESKTOP;
          pw.println("WELCOME," + clickerId);
        } else if (fields[0].equals("ANSWER") && fields.length > 1 && clickerId != null
            && virtualHub.getPortInfo().isPortEnabled()) {
          // Answers before HELLO, or while the virtual hub is disabled, are dropped without a
          // reply.
          Response response = new Response(clickerId, fields[1].trim(), clickerType);
          response.setPortInfo(virtualHub.getPortInfo());
          if (fields.length > 2) {
            // A question number that does not parse throws, and the catch below then ends this
            // client's connection.
            response.setQuestionNumber(Integer.parseInt(fields[2].trim()));
          }
          // The listeners run on this client's thread.
          virtualHub.firePacketReceived(response);
        }
      }
    } catch (Exception e) {
      System.out.println("INFO: SocketServerSoftClicker: " + socket + ": " + e);
    } finally {
      // Runs on every exit. If the streams failed to open, pw is still null, and removing it
      // changes nothing.
      clients.remove(pw);
      try {
        socket.close();
      } catch (IOException e) {
      }
    }
  }
}
