package zalritia.dm.deviceapi.mobi;

import java.util.EventListener;

/**
 * Clients (Audience members) that want to communicate with the Mobi device will use this
 * interface.
 * 
 * @see MobiEventDispatcher
 */
public interface IMobiListener extends EventListener{
	
	/**
	 * Called once per listener for each command the dispatcher recognises.
	 */
	public void eventOccurred(MobiReportEvent e);

}
