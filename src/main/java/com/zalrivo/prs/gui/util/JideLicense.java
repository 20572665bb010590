/*
 * Offers the licence call the start makes before any JIDE component exists. It does nothing, so
 * calling it any number of times has no effect.
 */
package com.zalrivo.prs.gui.util;

/**
 * The JIDE licence the start sets before any JIDE component is made. The program now builds on
 * the open JIDE library (jide-oss) and on the plain stand-ins in stubs/ for the commercial parts;
 * neither asks for a licence, so there is none to set.
 */
public class JideLicense {

	public static void setLicense() {
	}
}
