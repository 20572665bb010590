package zalritia.dm.deviceapi.mobi;

import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

/**
 * This class will encapsulate listening for the different events from the Mobi
 * device.  The data will be the next report, previous report, next page, 
 * previous page, and notify error.  This class will translate the events from the device
 * to events from this class.
 * 
 * We will iterate through all registered listeners and fire the matching event.
 */
public class MobiEventDispatcher implements IMobiDataListener {
	private static final Logger logger = Logger.getLogger(MobiEventDispatcher.class.getName()); 
	
	/**
	 * Commands must match the whole message exactly. Any extra whitespace or newline makes a
	 * message unknown.
	 */
	private static final String NEXT_REPORT_COMMAND = "<next-mobi-report/>";
	private static final String PREVIOUS_REPORT_COMMAND = "<previous-mobi-report/>";
	private static final String NEXT_PAGE_COMMAND = "<next-mobi-page/>";
	private static final String PREVIOUS_PAGE_COMMAND = "<previous-mobi-page/>";
    /**
     * Not sent by the device; MobiIO queues this itself after a read failure.
     */
    protected static final String COMMUNICATION_ERROR_COMMAND = "ERROR";
	
	private EventListenerList listenerList = new EventListenerList();
	
	private MobiIO mobiIO;
	
    /**
     * Create a dispatcher that reads its messages from the given MobiIO.
     */
    public MobiEventDispatcher(MobiIO mobiIO) {
    	this.mobiIO = mobiIO;
    }
    
    
    /**
     * Fire a next report event for the given listener.
     * 
     * @param mobiListener Listener to fire the event for, will come from
     * 					eventListenerlist
     */
    protected void fireNextReport(IMobiListener mobiListener) {
    	logger.info("Firing Next Report");
    	logger.info("Listener: " + mobiListener.toString());
    	// Event codes: previous report 0, next report 1, previous page 2, next page 3,
    	// communication error 4. Receivers must decode the same values.
    	mobiListener.eventOccurred(new MobiReportEvent(this, MobiReportEvent.NEXT_REPORT));    
    }
 
    /**
     * Fire a previous report event for the given listener.
     * 
     * @param mobiListener Listener to fire the event for, will come from
     * 					eventListenerlist
     */
    protected void firePreviousReport(IMobiListener mobiListener) {
    	logger.info("Firing Previous Report");
    	logger.info("Listener: " + mobiListener.toString());
    	mobiListener.eventOccurred(new MobiReportEvent(this, MobiReportEvent.PREVIOUS_REPORT));
    }
    
    /**
     * Fires a next page event for the given listener
     * @param mobiListener Listener to fire the event for, will come from
     * 					eventListenerlist
     */
    protected void fireNextPage(IMobiListener mobiListener)
    {
    	logger.info("Firing Next Page");
    	logger.info("Listener: " + mobiListener.toString());
    	mobiListener.eventOccurred(new MobiReportEvent(this, MobiReportEvent.NEXT_PAGE));
    	
    }

    /**
     * Fires a previous page event for the given listener
     * @param mobiListener Listener to fire the event for, will come from
     * 					eventListenerlist
     */
    protected void firePreviousPage(IMobiListener mobiListener)
    {
    	logger.info("Firing Previous page");
    	logger.info("Listener: " + mobiListener.toString());
    	mobiListener.eventOccurred(new MobiReportEvent(this, MobiReportEvent.PREVIOUS_PAGE));
    }
    
    protected void fireCommunicationError(IMobiListener mobiListener)
    {
    	logger.info("Firing Communication error");
    	logger.info("Listener: " + mobiListener.toString());
    	mobiListener.eventOccurred(new MobiReportEvent(this, MobiReportEvent.COMMUNICATION_ERROR));
    }

    /**
     * Reads the next message from the Mobi device, and then notifies all
     * of the listeners for the events specified by that data.
     */
	protected void retrieveData() {
		// Takes one queued message per data event. When the queue is empty read() returns null,
		// and the first equals call throws once a listener is registered.
		String msg = mobiIO.read();
		
        // Guaranteed to return a non-null array.
        Object[] listeners = listenerList.getListenerList();
        logger.info("Number of MED listenerts: " + listeners.length);
        // EventListenerList stores (class, listener) pairs, so the step is 2, and the count logged
        // above is twice the number of listeners.
        for( int i = 0; i < listeners.length; i+=2 ) {
        	if (listeners[i]==IMobiListener.class) {
        		if( msg.equals( NEXT_REPORT_COMMAND ) ) {
        			fireNextReport((IMobiListener)listeners[i+1]);
        		}
        		else if ( msg.equals( PREVIOUS_REPORT_COMMAND )) {
        			firePreviousReport((IMobiListener)listeners[i+1]);
        		}
        		else if( msg.equals( NEXT_PAGE_COMMAND )) {
        			fireNextPage((IMobiListener)listeners[i+1]);
        		}
        		else if( msg.equals( PREVIOUS_PAGE_COMMAND ) ) {
        			firePreviousPage((IMobiListener)listeners[i+1]);
        		}
                else if( msg.equals( COMMUNICATION_ERROR_COMMAND)) {
                    fireCommunicationError((IMobiListener)listeners[i+1]);
                }
        		else {
        			logger.info("Unknown message from mobi");
        			logger.info("msg: " + msg);
        		}
        	}
        }
        
    }
	
    protected boolean addListener(IMobiListener mobiListener) {
    	boolean bReturn = false;
    	logger.info("Adding listener");
        // listenerList is set at declaration and never reassigned, so this always adds and returns
        // true.
        if( listenerList != null ) {
            listenerList.add(IMobiListener.class,mobiListener);
            bReturn = true;
        }
        
        return bReturn;
    }
    
    protected boolean removeListener(IMobiListener mobiListener) {
    	boolean bReturn = false;
        logger.info("Removing listener");
        if( listenerList != null ) {
            listenerList.remove(IMobiListener.class,mobiListener);
            bReturn = true;
        }
        return bReturn;
    }
    

	/**
	 * Runs on the MobiIO reader thread, so listeners are called there, not on the Swing event
	 * thread.
	 */
	public void eventOccurred(MobiInputAvailableEvent e) {
            retrieveData();
	}


}
