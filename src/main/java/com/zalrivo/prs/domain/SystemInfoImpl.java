package com.zalrivo.prs.domain;

/**
 * Facts about the running program.
 */
public class SystemInfoImpl {

	/**
	 * The version from the jar manifest, or "" when run from classes.
	 */
	public String getPrsVersion() {
		String version = SystemInfoImpl.class.getPackage().getImplementationVersion();
		return version != null ? version : "";
	}
}
