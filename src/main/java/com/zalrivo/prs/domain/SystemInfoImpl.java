/*
 * Reports the program version: the Implementation-Version from this class's package manifest when
 * there is one, otherwise the built-in constant, so a run from class folders still shows a
 * version.
 */
package com.zalrivo.prs.domain;

/**
 * Facts about the running program.
 */
public class SystemInfoImpl {

	/** The version the splash screen shows; the jar manifest gives it when there is one. */
	private static final String PRS_VERSION = "5.21.0017";

	/**
	 * The version from the jar manifest, or the program's own version when run from classes.
	 */
	public String getPrsVersion() {
		String version = SystemInfoImpl.class.getPackage().getImplementationVersion();
		return version != null ? version : PRS_VERSION;
	}
}
