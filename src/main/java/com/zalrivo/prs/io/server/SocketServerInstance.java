/*
 * Creates the add-in server and runs its accept loop on a daemon thread, so construction returns
 * at once and the loop does not keep the program running.
 */
package com.zalrivo.prs.io.server;

/**
 * The add-in socket server, with its accept loop running on a thread of its own.
 */
public class SocketServerInstance {

  private SocketServer socketServer;

  public SocketServerInstance() {
    socketServer = new SocketServer();
    Thread thread = new Thread(new Runnable() {
      public void run() {
        socketServer.runServer();
      }
    }, "SocketServer: runServer");
    thread.setDaemon(true);
    thread.start();
  }

  public SocketServer getSocketServer() {
    return socketServer;
  }
}
