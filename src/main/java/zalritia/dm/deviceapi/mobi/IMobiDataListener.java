/*
 * Callback MobiIO invokes after queuing each received packet or communication-error message.
 */
package zalritia.dm.deviceapi.mobi;

import java.util.EventListener;

public interface IMobiDataListener extends EventListener {
	/**
	 * Runs on MobiIO's reading thread; implementers fetch the message via MobiIO.read().
	 */
	public void eventOccurred(MobiInputAvailableEvent e);
}
