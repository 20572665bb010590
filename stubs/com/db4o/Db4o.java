// Stand-in for db4o's Db4o factory (the db4o jar is served by no registry): opens the small
// object store in ObjectContainer and keeps the one global configuration.
package com.db4o;

import com.db4o.config.Configuration;

public class Db4o {

	private static final Configuration CONFIGURATION = new Configuration();

	public static Configuration configure() {
		return CONFIGURATION;
	}

	/**
	 * Opens the store kept in the file, creating the file when it does not exist. With automatic
	 * shutdown on (the default), the store is closed when the JVM exits.
	 */
	public static ObjectContainer openFile(String fileName) {
		final ObjectContainer container = new ObjectContainer(fileName);
		if (CONFIGURATION.isAutomaticShutDown()) {
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					container.close();
				}
			});
		}
		return container;
	}
}
