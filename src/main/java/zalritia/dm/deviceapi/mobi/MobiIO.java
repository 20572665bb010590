package zalritia.dm.deviceapi.mobi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

/**
 * This class contains a Thread reading data from a DatagramSocket and providing access to the
 * buffered data as Strings.  Once new data is read from the socket a
 * MobiInputAvailableEvent is generated.  Multiple listeners can be added to this class, and
 * each one will receive a MobiInputAvailableEvent if data it available.
 */
public class MobiIO implements Runnable{
	//The logger for this class
	Logger logger = Logger.getLogger(MobiIO.class.getName());
	
    /** The number of bytes to store in our internal buffer */
    private final int BUFFER_SIZE = 256;
	
	/** how long to sleep before trying to read again. */
	private final int SLEEP_MS = 50;
	
	/** the socket used to talk with the mobi device */
	private DatagramSocket socket;
	
	/** the address we are talking to */
	private InetAddress address;
	
	/** the port we will write on */
	private int sendPort;
	
	/** the port we read from */
	private int receivePort;
	
	/** holds the InputListener Collection */
	protected EventListenerList listenerList = new EventListenerList();
	
	/** the thread that will run this class */
	private Thread thread;
	
	/** False will terminate the thread */
	boolean readData = true;
	/**
	 * Holds at most 10 unread messages. add() on a full queue throws IllegalStateException, which
	 * the IOException handler in run() does not catch, so the reader thread ends.
	 */
	private Queue<String> messages = new ArrayBlockingQueue<String>(10);
	
	public MobiIO(String socketAddress, int writePort, int readPort) throws UnknownHostException, SocketException {
		address = InetAddress.getByName(socketAddress);
		this.sendPort = writePort;
		this.receivePort = readPort;
		logger.info("Setting up socket and connector.");
		// Bound locally to readPort and connected to the device's writePort, so receive() only
		// accepts datagrams from that address and port.
		socket = new DatagramSocket(readPort);
		socket.connect(address, writePort);
		thread = new Thread(this);
		// A daemon thread, so it does not keep the JVM alive. It does not run until start() is
		// called.
		thread.setDaemon(true);
		
	}
	
	/**
	* return the oldest buffered message from the Mobi device.  If the buffer
	* is empty null will be returned.  If the buffer has multiple packets of data
	* in it only the first one will be returned.
	*
	* @return	String	The buffer data converted to a String
	*/
	protected String read(){
		if(messages != null) {
			// poll() returns null on an empty queue instead of blocking.
			return messages.poll();
		}
		else {
			String str = new String("Message queue was null while trying to read from MobiIO");
			logger.log(Level.SEVERE, "Message queue was null while trying to read from MobiIO");
			throw new NullPointerException(str);
		}
	}
	
    /**
     * Write the data out to the remote device on the send port.
     * 
     * @param data	The data that will be sent to the device
     * @return boolean true if successful
     */
    protected boolean write(byte[] data) {
    	boolean bReturn = false;
    	
    	try {
    		bReturn = true;
    		
    		DatagramPacket packet;
    		// The socket is connected to the constructor's writePort. DatagramSocket.send throws
    		// IllegalArgumentException for any other destination, so a different sendPort fails,
    		// and that exception is not caught here.
    		packet = new DatagramPacket(data, data.length, address, sendPort);
    		
    		socket.send(packet);
    		
    	}catch (IOException e) {
			logger.warning("Error writing data to mobi receiveSocket.");
			logger.warning(e.getMessage());
			bReturn = false;
    	}

    	return bReturn;    	
    }
	
	public void run() {
		logger.info("Thread starting.");
		readData = true;
		
		while(readData) {
			// A fresh buffer each pass. Datagrams longer than 256 bytes are cut to 256.
			byte buffer[] = new byte[BUFFER_SIZE];		
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			
			try {
				if(socket == null ) {
			        logger.warning("Socket is null, must be shutting down");
			        try {
						Thread.sleep(SLEEP_MS);
					} catch (InterruptedException e) {
						//can't do anything about it anyway...keep trying
					}
				}
				else if(socket.isConnected()) {
					//the next line is usually what is blocking the disconnect from working 
					//until the device actually disconnects before this method comes out of the block
				    socket.receive(packet);
					logger.info("Received packet from Mobi.");
					// Only the received length is decoded, with the platform default charset.
					String received = new String(packet.getData(), 0, packet.getLength());
					messages.add(received);
					// Fired after queuing, so a listener's read() sees this message.
					fireEvent();
				}
				else {
					try {
						Thread.sleep(SLEEP_MS);
					} catch (InterruptedException e) {
						//can't do anything about it anyway...keep trying
					}
				}
			}catch (IOException e) {
				logger.warning("Error reading from mobi socket.");				
				logger.warning(e.getMessage());
				// Clears readData, so the loop ends after this error is delivered. It also blocks
				// this thread for 500 ms.
				disconnect();
				
				//package the error message to be delivered at the usual channel
				messages.add(MobiEventDispatcher.COMMUNICATION_ERROR_COMMAND);
				fireEvent();
			}
		}
	}
	
	/**
	 * Notifies the listeners that data is available to be read.
	 */
	private void fireEvent() {
        // Every entry is cast to IMobiDataListener. This holds only because addListener registers
        // no other type.
        Object[] listeners = listenerList.getListenerList();
        // Notify everybody that may be interested in input change
        for (int i = 0; i < listeners.length; i+=2) {
        	logger.info("Sending event to listener.");
            MobiInputAvailableEvent evt = new MobiInputAvailableEvent(this);
            ((IMobiDataListener)listeners[i+1]).eventOccurred(evt);
        }
	}
	
	/**
	 * Register objects that want to be notified whenever data becomes available
	 * to be read from the Mobi socket.
	 */
    protected void addListener(IMobiDataListener dataListener){
    	logger.info("Added listener: " + dataListener.toString());
    	listenerList.add(IMobiDataListener.class, dataListener);
    }
    
    /**
     * Start handling messages from the device.
     */
	protected void start() {
		logger.info("Starting thread.");
		thread.start();
	}
	
	/**
	 * Stop handling messages from the device.
	 */
    @SuppressWarnings("deprecation")
	protected void stop() {
    	logger.info("Stopping thread");
		thread.stop();
    }
    
    /**
     * Gracefully shutdown this thread from another thread. 
     */
    protected void close() {
    	logger.info("Signaling shutodwn");
    	// The flag is checked only at the top of the loop. A thread blocked in receive() keeps
    	// waiting until a packet arrives or the socket is closed.
    	readData = false;
    }
    
    /**
     * Sets the port to write on 
     */
    public void setSendPort(int port) {
    	sendPort = port;
    }
    
    /**
     * returns the port number we are writing on
     */
    public int getSendPort() {
    	return sendPort;
    }

    /** 
     * disconnects the socket from the mobi device 
     */
	protected void disconnect() {
	    logger.info("Starting disconnect process.");
	    // Cleared before the close, so the reader loop exits instead of looping on the close
	    // error.
	    readData = false;
	    
	    //wait 1/2 second so incoming the thread has time to die
	    try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			//something is killing thread?
		}
	    
		if(socket != null && socket.isConnected())
		{
			// Closing unblocks a pending receive(), which throws a SocketException in run(). run()
			// then calls disconnect() again and queues ERROR for the listeners.
			socket.close();
		}
		// With the socket null, run() only sleeps and isConnected() returns false.
		socket = null;
    }
	
	/**
	 * Finds the current usability of the socket in this instance.
	 * 
	 * @return			boolean flag which indicates whether socket is
	 * 					connected or not. Will return false if handle
	 * 					is not ready.	
	 */
	protected boolean isConnected() {
		boolean flag = false;
		if (socket != null) {
			flag = socket.isConnected();
		}
		return flag;
	}
}
