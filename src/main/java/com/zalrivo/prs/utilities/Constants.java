package com.zalrivo.prs.utilities;

/**
 * Build-wide switches.
 */
public class Constants {

	/**
	 * Whether the ExamView question source (a Windows ActiveX control) is offered. Only read on
	 * Windows.
	 */
	public static final boolean USE_EXAMVIEW_ACTIVEX = true;
}
