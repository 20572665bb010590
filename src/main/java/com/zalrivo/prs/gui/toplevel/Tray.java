/*
 * Wraps an AWT TrayIcon for the learning frame, titled with the frame's title and made only where
 * SystemTray is supported. Each add...Listener call appends one menu item, in call order, named by
 * the action's NAME and running that action. setTrayIconVisible puts the icon in the tray. It logs
 * a warning instead when there is no tray or adding fails.
 */
package com.zalrivo.prs.gui.toplevel;

import com.zalrivo.prs.gui.images.PrsIconFactory;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import com.zalrivo.prs.utilities.PrsLogger;

/**
 * The system tray icon that stands for the learning frame in tray mode; its menu holds the
 * frame's actions. Where the desktop has no tray, nothing is shown.
 */
public class Tray {

	private static final Logger LOGGER = PrsLogger.getPrsLog(Tray.class);

	private final PopupMenu menu = new PopupMenu();
	private final TrayIcon trayIcon;

	public Tray(IwLearningFrame frame) {
		// trayIcon stays null without tray support. Menu items are still added to the menu, and
		// setTrayIconVisible checks for null.
		trayIcon = SystemTray.isSupported() ? new TrayIcon(PrsIconFactory.getImageIcon("InterWrite_logo_16x16.png").getImage(), frame.getTitle(), menu) : null;
	}

	public void setTrayIconVisible() {
		if (trayIcon == null) {
			LOGGER.log(Level.WARNING, "The desktop has no system tray.");
			return;
		}
		try {
			// Auto-size scales the image to the tray's slot.
			trayIcon.setImageAutoSize(true);
			SystemTray.getSystemTray().add(trayIcon);
		} catch (AWTException e) {
			LOGGER.log(Level.WARNING, "Failed to add the tray icon.", e);
		}
	}

	private void addItem(Action action) {
		MenuItem item = new MenuItem((String) action.getValue(Action.NAME));
		// An AWT MenuItem cannot take an Action, so only the name is copied and the action runs as
		// a plain listener. Later changes to the action's name or enabled state do not reach the
		// item.
		item.addActionListener((ActionListener) action);
		menu.add(item);
	}

	public void addExitListener(Action action) {
		addItem(action);
	}

	public void addAnalyzeDataListener(Action action) {
		addItem(action);
	}

	public void addCollectDataListener(Action action) {
		addItem(action);
	}

	public void addSetuphardwareListener(Action action) {
		addItem(action);
	}

	public void addSetupClassAction(Action action) {
		addItem(action);
	}
}
