/*
 * Built once at start. It creates the add-in server, then the virtual hub with its enabled state
 * taken from the hardware preferences, then the soft-clicker server on that hub. It registers the
 * hub with the HubManager only if that server started. The static instance is set first, so
 * getInstance returns this object even while the constructor is still running.
 */
package com.zalrivo.prs.io.server;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.gui.toplevel.hardware.HubManager;
import com.zalrivo.prs.io.port.PortInfo;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.io.File;
import java.io.IOException;

/**
 * Starts the servers PRS offers on this machine: the add-in socket server, and the soft-clicker
 * server with its virtual hub (enabled as the hardware settings say). The constructor returns
 * once both listen.
 */
public class ServerManager {

  private static ServerManager instance;

  private SocketServerInstance socketServerInstance;
  private SocketServerSoftClicker socketServerSoftClicker;

  public ServerManager() {
    instance = this;
    socketServerInstance = new SocketServerInstance();
    // The virtual hub has no serial port, so it has no reader thread and its sends do nothing. Its
    // display name comes from the texts bundle.
    PortManager virtualHub = new PortManager(null, new PortInfo(PrsResourceBundle.getString("HUB_MANAGER_7"), PortInfo.VIRTUAL_HUB, "", "", ""));
    virtualHub.getPortInfo().setPortEnabled(SingletonObjects.getPreferences().getHardwarePrefs().getEnableVirtualClickers());
    try {
      socketServerSoftClicker = new SocketServerSoftClicker(virtualHub);
      // Registered only after the server listens, so if binding the port fails, no virtual hub
      // appears in the hub list.
      HubManager.getInstance().addHub(virtualHub);
    } catch (IOException e) {
      System.out.println("EXCEPTION: ServerManager: no soft-clicker server: " + e);
    }
  }

  /** Null until PRS has started the servers. */
  public static ServerManager getInstance() {
    return instance;
  }

  public SocketServer getSocketServer() {
    return socketServerInstance.getSocketServer();
  }

  /** Null when the soft-clicker server could not start. */
  public SocketServerSoftClicker getSocketServerSoftClicker() {
    return socketServerSoftClicker;
  }

  public boolean isVirtualClickerServerRunning() {
    // False when the soft-clicker server failed to start. The field is set only in the
    // constructor, so the answer never changes afterwards.
    return socketServerSoftClicker != null;
  }

  /** Sends the current question's image to the soft clickers. */
  public void setFileToServer(File file) {
    // Without the soft-clicker server, the image is not sent and no one is told.
    if (socketServerSoftClicker != null) {
      socketServerSoftClicker.sendFile(file);
    }
  }
}
