// Stand-in for db4o's global configuration (com.db4o.config.Configuration): only the automatic
// shutdown switch is used.
package com.db4o.config;

public class Configuration {

	private boolean automaticShutDown = true;

	/**
	 * Only records the flag here, while db4o uses it to close open databases from a JVM shutdown
	 * hook.
	 */
	public void automaticShutDown(boolean flag) {
		automaticShutDown = flag;
	}

	public boolean isAutomaticShutDown() {
		return automaticShutDown;
	}
}
