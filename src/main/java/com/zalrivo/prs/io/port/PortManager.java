/*
 * Wraps one hub. A daemon thread reads its serial port byte by byte, cuts the bytes into lines,
 * and parses RESPONSE and JOIN lines into events for static listener lists that every hub shares;
 * send() writes commands back to the hub. JOIN lines also record each clicker's student ID, so
 * that clicker's later responses carry it. Before a response reaches the listeners,
 * firePacketReceived fills in a missing test key or question number from the running session. The
 * virtual hub has no reader thread and is fed through firePacketReceived directly.
 */
package com.zalrivo.prs.io.port;

import Serialio.SerialPortLocal;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.util.PrsIOLog;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.io.event.RadioEvent;
import com.zalrivo.prs.io.event.RadioListener;
import com.zalrivo.prs.io.port.output.OutputHandlerRf;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * One hub: its serial port and a thread that reads the hub's lines. A hub speaks plain text, one
 * message a line ending in CR (or LF):
 * <pre>
 * hub to PRS:  RESPONSE,&lt;clickerId&gt;,&lt;answer&gt;[,&lt;questionNumber&gt;[,&lt;testKey&gt;]]
 *                                                              a clicker answered (the test key:
 *                                                              the answer key's test it answers)
 *              JOIN,&lt;clickerId&gt;,&lt;bindId&gt;[,&lt;studentId&gt;]          a clicker joined (an RF
 *                                                              clicker logs in with its student ID)
 * PRS to hub:  the session commands HubManager sends, and E&lt;joinId&gt; (OutputHandlerRf)
 * </pre>
 * Responses go to the packet listeners as a Response, joins to the radio listeners as a RadioInfo.
 * The virtual hub of the soft clickers has no serial port; its server hands its responses to
 * {@link #firePacketReceived}.
 */
public class PortManager {

	/**
	 * These lists are static, so a listener registered once hears every hub. They are
	 * copy-on-write, so firing can iterate while another thread adds or removes a listener.
	 */
	private static List<PacketReceivedListener> packetListeners = new CopyOnWriteArrayList<PacketReceivedListener>();
	private static List<RadioListener> radioListeners = new CopyOnWriteArrayList<RadioListener>();

	private PortInfo portInfo;
	private SerialPortLocal serialPort;
	private OutputHandlerRf outputHandlerRf;
	// the student ID each clicker logged in with; its answers carry it
	private final Map<String, String> studentIds = new ConcurrentHashMap<String, String>();

	/**
	 * Starts reading the hub at once; a null serial port makes the virtual hub.
	 */
	public PortManager(SerialPortLocal serialPort, PortInfo portInfo) {
		this.serialPort = serialPort;
		this.portInfo = portInfo;
		// Only RF hubs get an output handler; getOutputHandlerRf returns null for IR and virtual
		// hubs.
		if (portInfo.isRFhub()) {
			outputHandlerRf = new OutputHandlerRf(this);
		}
		// The reader starts inside the constructor, so lines can be fired to listeners as soon as
		// the constructor has run.
		if (serialPort != null) {
			Thread reader = new Thread(new Runnable() {
				public void run() {
					readHub();
				}
			}, "PortManager: " + portInfo.getPortName());
			// A daemon thread, so a reader blocked on the port does not keep the program from
			// exiting.
			reader.setDaemon(true);
			reader.start();
		}
	}

	public static void addPacketReceivedListener(PacketReceivedListener listener) {
		// Adding the same listener again is ignored, so no listener hears one packet twice.
		if (!packetListeners.contains(listener)) {
			packetListeners.add(listener);
		}
	}

	public static void removePacketReceivedListener(PacketReceivedListener listener) {
		packetListeners.remove(listener);
	}

	public static void addRadioListener(RadioListener listener) {
		if (!radioListeners.contains(listener)) {
			radioListeners.add(listener);
		}
	}

	public static void removeRadioListener(RadioListener listener) {
		radioListeners.remove(listener);
	}

	public PortInfo getPortInfo() {
		return portInfo;
	}

	public SerialPortLocal getSerialPort() {
		return serialPort;
	}

	public OutputHandlerRf getOutputHandlerRf() {
		return outputHandlerRf;
	}

	/**
	 * Sends one command line to the hub (nothing for the virtual hub or a disabled hub).
	 */
	public void send(String data) {
		// The virtual hub and disabled hubs drop the command without logging it.
		if (serialPort == null || !portInfo.isPortEnabled()) {
			return;
		}
		try {
			// The write and the drain happen under one lock on the port, so commands from two
			// threads do not interleave. The carriage return ends the line for the hub.
			synchronized (serialPort) {
				serialPort.putString(data + "\r");
				serialPort.txDrain();
			}
			// Logged only after a successful write. A failed write is printed, and the caller is
			// not told.
			PrsIOLog.addIO("TO Hub:   " + data, portInfo.getHubRadioId());
		} catch (IOException e) {
			System.out.println("EXCEPTION: PortManager.send " + portInfo.getPortName() + ": " + e);
		}
	}

	public void close() {
		try {
			if (serialPort != null) {
				serialPort.close();
			}
		} catch (IOException e) {
			System.out.println("EXCEPTION: PortManager.close " + portInfo.getPortName() + ": " + e);
		}
	}

	/**
	 * Runs on the calling thread: the hub's reader thread, or a soft-clicker client thread for the
	 * virtual hub. The listeners run on that same thread, not on the event thread.
	 */
	public void firePacketReceived(Response response) {
		// with an answer key of one test, a response that names no test answers that test
		SessionManager sessionManager = IwLearningManager.getInstance() != null ? IwLearningManager.getInstance().getSessionManager() : null;
		AnswerKey answerKey = sessionManager != null ? sessionManager.getCurrentAnswerKey() : null;
		// Example: with an answer key holding only test T1, a response with a blank test key gets
		// T1. With a key of two tests, the blank stays.
		if (answerKey != null && answerKey.getNumKeys() == 1 && StringUtils.isBlank(response.getTestKey())) {
			response.setTestKey(answerKey.getKeys().get(0).getName());
		}
		// a participation response that names no question answers the question being asked
		if (sessionManager != null && sessionManager.isParticipationSession() && sessionManager.getSessionToolbarManager() != null && response.getQuestionNumber() == 0) {
			response.setQuestionNumber(sessionManager.getSessionToolbarManager().getCurrentQuestionNumber());
		}
		PacketReceivedEvent event = new PacketReceivedEvent(this, response);
		// Every listener gets the same event and the same Response object, so a change one
		// listener makes is seen by the listeners after it.
		for (PacketReceivedListener listener : packetListeners) {
			listener.packetReceived(event);
		}
	}

	private void fireClickerJoin(RadioInfo radioInfo) {
		RadioEvent event = new RadioEvent(this, radioInfo);
		for (RadioListener listener : radioListeners) {
			listener.clickerJoinDetected(event);
		}
	}

	/**
	 * Runs until getByte returns -1 or throws IOException. Either way the thread ends, and a
	 * partial line still in the buffer is dropped.
	 */
	private void readHub() {
		StringBuilder line = new StringBuilder();
		try {
			int b;
			while ((b = serialPort.getByte()) != -1) {
				// CR and LF both end a line, and empty lines are skipped, so "...\r\n" yields one
				// line, not two.
				if (b == '\r' || b == '\n') {
					if (line.length() > 0) {
						processLine(line.toString());
						line.setLength(0);
					}
				} else {
					// Each byte becomes one char, so only single-byte text comes through intact.
					line.append((char) b);
				}
			}
		} catch (IOException e) {
			System.out.println("INFO: PortManager: " + portInfo.getPortName() + " closed: " + e.getMessage());
		}
	}

	private void processLine(String line) {
		PrsIOLog.addIO("FROM Hub: " + line, portInfo.getHubRadioId());
		// The -1 limit keeps trailing empty fields, so "RESPONSE,C1,A," splits into four fields,
		// the last one empty.
		String[] fields = line.split(",", -1);
		// a disabled hub is read but not heard
		if (fields.length < 3 || !portInfo.isPortEnabled()) {
			return;
		}
		try {
			Response response = new Response();
			response.setClickerID(fields[1].trim());
			if (fields[0].equals("JOIN") && fields.length > 3) {
				// The student ID is stored before the lookup below, so a JOIN line's own join
				// already carries it. Later RESPONSE lines from that clicker reuse it until
				// another JOIN with a fourth field replaces it.
				studentIds.put(fields[1].trim(), fields[3].trim());
			}
			String studentId = studentIds.get(fields[1].trim());
			// A clicker that never logged in gets an empty student ID, never null.
			response.setStudentID(studentId == null ? "" : studentId);
			// the instructor clicker, while it is enabled, is no student's
			boolean master = SessionManager.isMasterClickerEnabled() && fields[1].trim().equalsIgnoreCase(SessionManager.getMasterClickerId());
			// Example: on an RF hub the master clicker's id gives LCD_MASTER and any other id
			// gives PRS_RF. On any other hub every clicker is IR.
			response.setClickerType(portInfo.isRFhub() ? (master ? ClickerType.LCD_MASTER : ClickerType.PRS_RF) : ClickerType.IR);
			response.setPortInfo(portInfo);
			if (fields[0].equals("RESPONSE")) {
				response.setContent(fields[2].trim());
				if (fields.length > 3) {
					// Example: "RESPONSE,C1,A," has an empty fourth field, so parseInt throws here
					// and the catch below drops the whole line.
					response.setQuestionNumber(Integer.parseInt(fields[3].trim()));
				}
				if (fields.length > 4) {
					response.setTestKey(fields[4].trim());
				}
				firePacketReceived(response);
			} else if (fields[0].equals("JOIN")) {
				response.setContent("");
				// Field 2 of a JOIN line is the bind id the hub gave the clicker.
				fireClickerJoin(new RadioInfo(response, fields[2].trim(), portInfo));
			}
		} catch (RuntimeException e) {
			// a listener's fault or a bad line must not stop the reader
			System.out.println("EXCEPTION: PortManager: line '" + line + "': " + e);
			e.printStackTrace();
		}
	}
}
