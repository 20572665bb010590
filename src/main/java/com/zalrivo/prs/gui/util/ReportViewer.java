/*
 * Fills a compiled report design with the caller's parameters and bean data source, then opens the
 * result in a viewer window of its own. When no design stream is given, it warns the user instead.
 */
package com.zalrivo.prs.gui.util;

import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.io.InputStream;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Fills a compiled report design with the report beans and shows it in the JasperReports viewer.
 */
public class ReportViewer {

	/**
	 * The data source is used from where it stands: the report managers have already taken one
	 * record to test for data, and their bean lists repeat the first bean for it.
	 *
	 * @param jasper the compiled design (.jasper); null when the design was not found
	 */
	public static void showReportViewer(InputStream jasper, HashMap params, JRBeanCollectionDataSource ds, String title)
			throws JRException {
		// A missing design is shown to the user as a warning dialog rather than thrown, and
		// nothing is filled.
		if (jasper == null) {
			PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("GLOBAL_REPORT_ERROR"),
					PrsResourceBundle.getString("GLOBAL_REPORT_ERROR_TEXT"), true);
			return;
		}
		// Filling reads the whole design from the stream. A JRException from a bad design or bad
		// data goes to the caller, and then no viewer opens.
		JasperPrint print = JasperFillManager.fillReport(jasper, params, ds);
		// false: closing the viewer closes only the viewer, not the program
		JasperViewer viewer = new JasperViewer(print, false);
		// The caller's title replaces the viewer's own window title before the window is shown.
		viewer.setTitle(title);
		viewer.setVisible(true);
	}
}
