package com.inzoom.comjni;

/**
 * Stand-in for the commercial Java-to-COM bridge that hosts the ExamView ActiveX control on
 * Windows. PRS calls it only on Windows; this build has no COM bridge, so each call says so.
 */
public class Dll {

	public static void runRoyaltyFree(long key) {
		throw new UnsupportedOperationException("No COM bridge in this build");
	}

	public static void RegisterActiveXDll() {
		throw new UnsupportedOperationException("No COM bridge in this build");
	}
}
