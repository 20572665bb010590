package zalritia.dm.deviceapi.mobi;

import zalritia.dm.deviceapi.xml.ConfirmSubscriptionMessage;
import zalritia.dm.deviceapi.xml.ConfirmType;
import zalritia.dm.deviceapi.xml.ServiceListSerializer;
import zalritia.dm.deviceapi.xml.ServiceSubscriptionRequest;
import zalritia.dm.deviceapi.xml.ServiceWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.load.Persister;

/**
 * This class implements the connection to the device manager for Mobi.
 * It connects to the device manager over a TCP socket for the information
 * needed to communicate with Mobi.
*/
public class MobiConnector {
    Logger logger = Logger.getLogger(MobiConnector.class.getName());
    
    /** The service type we are looking for. */
    private static final String MOBI_TEACHER_TYPE = "Mobi";
    
    /** The time to sleep between checks for a response. */
    private static final int TIMEOUT_MS = 250;
        
    /** Total amount of time to wait before throwing a timeout error while connecting. */
    private static final int TOTAL_TIMEOUT_MS = 2000;
    
    /**
     * mobiServiceList is written by the reader thread and polled by connect(). Null means no list
     * has been parsed yet.
     */
    private ArrayList<ServiceWrapper> serviceList;
    private ArrayList<ServiceWrapper> mobiServiceList;
    
    private ConfirmSubscriptionMessage confirm;
    
    /** The address the device manager lives at. */
    private String address;
    
    /** The port the device manager listens on. */
    private int port;
    
    /** The port the Mobi send socket connects to.  
     * -1 means no port has been confirmed by the device manager. */
    private int writePort = -1;
    
    /** The socket used to connect to the device manger. */
    private Socket socket;
    
    private String message;
    private String message1;
    
    /**
     * The address only appears in log messages; connect() always opens the socket to localhost on
     * this port.
     */
    public MobiConnector(String address, int port) {
    	logger.info("Setting address and port");
    	this.address = address;
    	this.port = port;
    }
    
    /**
     * Connect to the device manager and gather the list of connected 
     * services.  Return false if we can't connect or the service list
     * is not returned in a timely manner.
     * 
     * @return True if connected successfully.
     */
    protected boolean connect() {
        boolean bReturn = true;
        try
        {
        	//The device manager listens locally.
            socket = new Socket("localhost", port);
            
            final InputStream input = socket.getInputStream();
            
            
            // The reader thread takes the first bytes that become available as the whole service
            // list and then stops. A parse error is caught inside the thread, so mobiServiceList
            // stays null and connect() times out.
            Thread t = new Thread( new Runnable() {
            	public void run()
            	{
            		logger.info("entered client emulator listening thread");
            		
            		boolean loop = true;
            		
            		try {
	            		while( loop )
	            		{
                            if(input.available() > 0)
		            		{
			            		// Only the bytes available at this moment form the message, so the
			            		// list must arrive in one burst to parse.
			            		byte[] b = new byte[input.available()];
		            			input.read(b);
		            			// Decoded with the platform default charset.
		            			message = new String(b);
		            			ServiceListSerializer serializer = new ServiceListSerializer(message);
		            			serviceList = (ArrayList<ServiceWrapper>) serializer.getServiceList();
		            			// This assignment is the signal connect() waits for, so it comes
		            			// after the full list is built.
		            			mobiServiceList = filterServiceList(serviceList);
		            			loop = false;
			            	}
		            		try {
							Thread.sleep(5);
		            		} catch (InterruptedException e) {
							}

	            		}
            		}
            		catch (Exception e)
            		{
            			logger.warning("Exception thrown: " + e.getMessage());
            		}
            		
            	}
            });
            
            t.start();
            
            //Sleep while waiting for mobiList to get populated, give up after TOTAL_TIMEOUT_MS
            int totalTimeoutLedger = 0;
            
            // Checks every 250 ms for up to 2000 ms, which is at most 8 sleeps. On success it
            // returns true and leaves the socket open for requestService().
            do {
            	//If we have the data return true, this is what we came for
            	if( mobiServiceList != null ) {
            		return bReturn;
            	}
            	try {
     				Thread.sleep(TIMEOUT_MS);
     			} catch (InterruptedException e) {}
            	
            	totalTimeoutLedger += TIMEOUT_MS;
            }while(totalTimeoutLedger < TOTAL_TIMEOUT_MS );
            
            logger.warning("Timeout waiting for service list.");
            // Stops the reader so it does not keep polling the socket after the timeout.
            t.stop();
            bReturn = false;
        }
        catch(UnknownHostException e) {
        	logger.severe("Cannot connect to " + address);
        	bReturn = false;
        }
        catch(IOException  e) {
        	logger.severe("Communication with device manager failed.");
            logger.severe(e.getMessage());
            bReturn = false;
        }
        catch (Exception e) {
        	// Any other exception ends up here. message is still null if nothing was read.
        	logger.severe("1: Received invalid data from device manager.");
            logger.severe(message);
            logger.severe(e.getMessage());
            bReturn = false;
        }

        
        return bReturn;
    }
    
    /**
     * Return all the services from the list that are of type Mobi.
     * 
     * @param serviceList The list of all available services.
     * @return An ArrayList of the services that are of Mobi type.
     */
    protected ArrayList filterServiceList(ArrayList<ServiceWrapper> serviceList) {
        logger.info("Filtering service list.  Looking for Mobi...");
    	// The elements are MobiService objects built from each matching wrapper, not the wrappers
    	// themselves.
    	ArrayList filteredServices = new ArrayList();
        logger.info("Original ServiceList size: " + serviceList.size());
    	
    	for(ServiceWrapper service: serviceList) {
            // The type match ignores case, so "mobi" and "MOBI" both count.
            if(service.getType().equalsIgnoreCase(MOBI_TEACHER_TYPE)) {
                logger.info("Found Mobi KWIK, adding to return service list...");
                MobiService mobiService = new MobiService(service);
                filteredServices.add(mobiService);
            }
        }
        logger.info("Filtered service list size: " + filteredServices.size());
    	return filteredServices;
    }
    
    /**
     * Returns the list of Mobi devices from the device manager.
     * 
     * @return The list of Mobi devices from the device manager.
     */
    protected ArrayList getServiceList() {
        logger.info("Returning service list");
        // Null until connect() has received and parsed a list.
        return mobiServiceList;
    }
    
    /**
     * Request the service from the device server.
     * 
     * @param service MobiService that we are requesting.
     * @param port The port to put in the subscription request.
     * @return True if we were given the service, false otherwise.
     */
    protected boolean requestService(MobiService service, int port) {
        boolean response = true;
        
        try{
            //Send a subscription request. 
        	//request a specific Mobi using the Mobi unique identifier
            logger.info("Sending subscription request to device manager.");
            // The service id must be a decimal integer string. Otherwise the NumberFormatException
            // is caught below and the request returns false.
            ServiceSubscriptionRequest ssRequest = new ServiceSubscriptionRequest(Integer.parseInt(service.getId()), port);
           
            Serializer serializer = new Persister();
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            serializer.write(ssRequest,bStream);
            String str = bStream.toString();
            
            // Reuses the socket left open by connect(), so connect() must have succeeded first. If
            // not, the socket is null and the failure is reported as invalid data.
            final InputStream input = socket.getInputStream();
            OutputStream output = socket.getOutputStream();
            // Like connect(), the reader parses the first available bytes as the confirmation and
            // then stops. If parsing fails, confirm stays null and the wait times out.
            Thread t = new Thread( new Runnable() {
            	public void run()
            	{
            		boolean loop = true;
            		try {
	            		while( loop )
	            		{
                            if(input.available() > 0)
		            		{
			            		byte[] b = new byte[input.available()];
		            			input.read(b);
		            			message1 = new String(b);
		            			Serializer serializer = new Persister();
		            			confirm = serializer.read(ConfirmSubscriptionMessage.class, message1);
		            			loop = false;
			            	}
		            		try {
							Thread.sleep(5);
		            		} catch (InterruptedException e) {
							}

	            		}
            		}
            		catch (Exception e)
            		{
            			logger.info("Exception thrown: " + e.getMessage());
            			e.printStackTrace();
            		}
            		
            	}
            });
            
            t.start();
            
            //request a specific Mobi using the Mobi unique identifier
            output.write(str.getBytes());
            
            //if there is no connection max wait time is 2 seconds and then return we didn't get a connection
            int totalTimeoutLedger = 0;
            do {
            	//Check to see if we have the confirm message
            	if( confirm != null )
            	{
            		ConfirmType confirmType = ConfirmType.getConfirmType(confirm.getConfirmTypeID());
            		
            		// Only CONFIRM returns true and records the send port. Every other type
            		// returns false and leaves writePort unchanged.
            		switch (confirmType) {
            		case NO_SUCH_DEVICE:
            		{
            			logger.severe("Requested mobi device does not exist.");
            			response = false;
            			break;
            		}
            		case EXCEPTION_THROWN:
            		{
            			logger.severe("Exception thrown requesting mobie service.");
            			response = false;
            			break;
            		}
            		case CONFIRM:
            		{
            			logger.info("Successfully requested mobi service.");
            			response = true;
            			
            			writePort = confirm.getPort();
            			
                    	break;
            		}
            		case DEVICE_UNAVAILABLE:
            		{
            			logger.severe("Mobi device unavailable");
            			response = false;
            			break;
            		}
            		default:
            		{
            			logger.warning("Confirm type unknown");
            			response = false;
            			break;
            		}
                		
            		}
            		// Leaves the polling loop. The ledger is still below the limit here, so the
            		// timeout branch below is skipped.
            		break;
            	}
            	
            	//Not recieved yet, wait a little bit and try again        	
            	try {
     				Thread.sleep(TIMEOUT_MS);
     			} catch (InterruptedException e) {}
            	
            	totalTimeoutLedger += TIMEOUT_MS;
            }while(totalTimeoutLedger < TOTAL_TIMEOUT_MS );
            
            
            // Reached only after 8 sleeps of 250 ms with no confirmation.
            if( totalTimeoutLedger >= TOTAL_TIMEOUT_MS ) {
                logger.warning("Timeout waiting for subscription request response.");
                t.stop();
                response = false;
            }
        } catch(IOException  e) {
        	logger.severe("Communication with device manager failed.");
            logger.severe(this.message1);
            logger.severe(e.getMessage());
            response = false;
        } catch (Exception e) {
        	logger.severe("2: Received invalid data from device manager.");
            logger.severe(this.message1);
            logger.severe(e.getMessage());
            response = false;
        }  finally {
            // The connection is closed whatever the outcome, so a further request needs a new
            // connect().
            close();
        }
        
        return response;
    }
    
    /*
     * Close the socket and any other resources.
     */
    protected void close() {
        try {
            logger.info("Closing connection to device manger.");
            if(socket != null && socket.isConnected()) {
                socket.close();
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "IOException thrown while attempting to close MobiConnector");
        }
    }
    
    /**
     * Return the port number that the send socket should broadcast on, as
     * confirmed by the device manager.  If no port was confirmed this will be -1.
     * 
     * @return The port number to broadcast on, or -1
     */
    protected int getSendPort(){
    	return writePort;
    }

}
