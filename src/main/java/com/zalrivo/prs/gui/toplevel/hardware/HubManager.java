/*
 * Holds every hub as a PortManager in one list shared by the scanning thread, the event thread and
 * the session code, and sends each session command to all of them. HubManager must be constructed
 * before getInstance is used, because only the constructor stores the instance. Hubs are added by
 * addHub and dropped by closePorts, and both redraw the hub table later on the event thread. The
 * table model reads the list directly, so its rows follow list order, and its checkbox column
 * writes the enabled flag straight into each hub's PortInfo.
 */
package com.zalrivo.prs.gui.toplevel.hardware;

import com.zalrivo.prs.domain.BroadcastClassInfo;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.io.port.PortInfo;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Keeps the hubs (those ScanPorts found and the soft clickers' virtual hub), sends them the
 * session's commands, and shows them in the hub window, where each can be switched off. Commands
 * are plain text lines:
 * <pre>
 * START_CLASS,&lt;testType&gt;,&lt;broadcastName&gt;    START_QUESTION,&lt;answers&gt;,&lt;first&gt;,&lt;last&gt;,&lt;L|N&gt;
 * PAUSE_QUESTION  RESUME_QUESTION  END_QUESTION  START_SELF_PACED  END_SELF_PACED  END_CLASS
 * </pre>
 */
public class HubManager extends JFrame {

	/**
	 * The last HubManager built; null until the constructor has run.
	 */
	private static HubManager instance;

	/**
	 * Copy-on-write, so a loop over it sees a fixed snapshot while another thread adds or removes
	 * hubs, and closePorts can remove hubs inside its own loop.
	 */
	private List<PortManager> hubList = new CopyOnWriteArrayList<PortManager>();
	private HubTableModel hubTableModel = new HubTableModel();

	public HubManager(int width, int height) {
		super(PrsResourceBundle.getString("HUB_MANAGER_1"));
		instance = this;
		getContentPane().add(new JScrollPane(new JTable(hubTableModel)));
		setSize(width, height);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	public static HubManager getInstance() {
		return instance;
	}

	public void addHub(PortManager portManager) {
		hubList.add(portManager);
		fireHubsChanged();
	}

	public List<PortManager> getHubList() {
		return hubList;
	}

	public int getRFhubCount() {
		int count = 0;
		for (PortManager hub : hubList) {
			// Counts only enabled RF hubs; a switched-off RF hub or a hub of another type is not
			// counted.
			if (hub.getPortInfo().isRFhub() && hub.getPortInfo().isPortEnabled()) {
				count++;
			}
		}
		return count;
	}

	public PortManager getEnabledVirtualHub() {
		for (PortManager hub : hubList) {
			if (hub.getPortInfo().isVirtualHub() && hub.getPortInfo().isPortEnabled()) {
				return hub;
			}
		}
		return null;
	}

	/**
	 * The test type character: '0' plus 1 for a closed class (rostered clickers only) plus 2 for
	 * a self-paced test.
	 */
	public byte getTestTypeByte(boolean closedOnly, boolean selfPaced) {
		// For example, a closed self-paced class gives '0' + 1 + 2, the character '3', and an open
		// class that is not self-paced gives '0'.
		return (byte) ('0' + (closedOnly ? 1 : 0) + (selfPaced ? 2 : 0));
	}

	/**
	 * Starts the class on every hub, and shows the hubs' broadcast name and join codes in the
	 * session's RF status bar.
	 */
	public void sendStartClass(PrsClass prsClass, String testType, String broadcastName) {
		TreeMap<String, BroadcastClassInfo> broadcastInfoMap = new TreeMap<String, BroadcastClassInfo>();
		for (PortManager hub : hubList) {
			PortInfo portInfo = hub.getPortInfo();
			// The virtual hub is listed in the status bar under its port name; every other hub is
			// listed under the given broadcast name.
			String hubBroadcastName = portInfo.isVirtualHub() ? portInfo.getPortName() : broadcastName;
			if (hub.getOutputHandlerRf() != null) {
				hub.getOutputHandlerRf().setBroadcastName(broadcastName);
			}
			// The command itself carries the same broadcastName to every hub, virtual or not.
			hub.send("START_CLASS," + testType + "," + broadcastName);
			// Keyed by port name, so the status bar entries come sorted by port name, and a later
			// hub with the same name replaces the earlier one.
			broadcastInfoMap.put(portInfo.getPortName(), new BroadcastClassInfo(hub, hubBroadcastName, portInfo.getJumpCode(), portInfo.getCricketJoinCode()));
		}
		SessionManager sessionManager = IwLearningManager.getInstance().getSessionManager();
		// Without a session manager there is no status bar to update, but the hubs have already
		// been started.
		if (sessionManager != null) {
			sessionManager.updateBroadcastClassInfo(broadcastInfoMap);
		}
	}

	public void sendStartQuestion(String correctAnswers, int firstQuestion, int lastQuestion, boolean letters) {
		sendToHubs("START_QUESTION," + correctAnswers + "," + firstQuestion + "," + lastQuestion + "," + (letters ? "L" : "N"));
	}

	public void sendPauseQuestion() {
		sendToHubs("PAUSE_QUESTION");
	}

	public void sendResumeQuestion() {
		sendToHubs("RESUME_QUESTION");
	}

	public void sendEndQuestion() {
		sendToHubs("END_QUESTION");
	}

	public void sendStartSelfPacedTest() {
		sendToHubs("START_SELF_PACED");
	}

	public void sendEndSelfPacedTest() {
		sendToHubs("END_SELF_PACED");
	}

	public void sendEndClass() {
		sendToHubs("END_CLASS");
	}

	private void sendToHubs(String command) {
		for (PortManager hub : hubList) {
			// Every hub in the list gets the command, whatever its enabled flag.
			hub.send(command);
		}
	}

	/**
	 * Closes the hubs' serial ports and forgets those hubs; the virtual hub stays.
	 */
	public void closePorts() {
		for (PortManager hub : hubList) {
			// Hubs without a serial port, such as the virtual hub, are neither closed nor removed.
			if (hub.getSerialPort() != null) {
				hub.close();
				hubList.remove(hub);
			}
		}
		fireHubsChanged();
	}

	private void fireHubsChanged() {
		// closePorts runs on a background thread from HardwarePreferences, and Swing models must
		// be changed on the event thread, so the redraw is queued there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				hubTableModel.fireTableDataChanged();
			}
		});
	}

	private class HubTableModel extends AbstractTableModel {

		/**
		 * Resource keys; each is looked up for the header text whenever a column name is asked
		 * for.
		 */
		private final String[] columns = { "HUB_MANAGER_2", "HUB_MANAGER_3", "HUB_MANAGER_4", "HUB_MANAGER_5", "HUB_MANAGER_6" };

		public int getRowCount() {
			return hubList.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return PrsResourceBundle.getString(columns[column]);
		}

		public Class<?> getColumnClass(int column) {
			// Returning Boolean for the last column lets JTable draw and edit it as a checkbox.
			return column == 4 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 4;
		}

		public Object getValueAt(int row, int column) {
			PortInfo portInfo = hubList.get(row).getPortInfo();
			switch (column) {
			case 0:
				return portInfo.getPortName();
			case 1:
				return portInfo.getHubType();
			case 2:
				return portInfo.getHubRadioId();
			case 3:
				// Both codes share one cell, separated by a space.
				return portInfo.getJumpCode() + " " + portInfo.getCricketJoinCode();
			default:
				return portInfo.isPortEnabled();
			}
		}

		public void setValueAt(Object value, int row, int column) {
			// Only column 4 is editable, so the value here is always the checkbox's Boolean.
			hubList.get(row).getPortInfo().setPortEnabled((Boolean) value);
		}
	}
}
