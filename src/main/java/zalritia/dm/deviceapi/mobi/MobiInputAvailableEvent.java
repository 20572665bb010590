package zalritia.dm.deviceapi.mobi;

import java.util.EventObject;

/**
 * This event is fired from MobiIO when data becomes available.  A
 * list of IMobiDataListener objects will get notified of such events for internal consumption.
 */
public class MobiInputAvailableEvent extends EventObject 
{

	public MobiInputAvailableEvent(Object source)
	{
		super(source);
	}

}
