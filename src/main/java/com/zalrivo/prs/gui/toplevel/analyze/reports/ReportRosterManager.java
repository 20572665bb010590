package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.RosterReportType;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.util.ReportViewer;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.SessionQuery;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Load data for the Roster Report.
 * 
 */
public class ReportRosterManager  {

	// Localized strings
	private static final String NO_DATA = PrsResourceBundle.getString("REPORT_NO_DATA");
	private static final String NO_DATA_FOUND = PrsResourceBundle.getString("REPORT_NO_DATA_FOUND");
	
	/** Query class */
	final static SessionQuery SESSION_QUERY = new SessionQuery();
	
	/** Type of report being requested */
	private RosterReportType reportType;

	private PrsClass prsClass;
	private Roster roster;
	private String className;
		
	/** Holds result set for report */
	private static ArrayList rosterData;

	/** Report beans built from the roster */
	private ArrayList<RosterReportBean> rosterBeans;

	/**
	 * Constructor.
	 * 
	 * @param type -- Type of report
	 */
	public ReportRosterManager(
					RosterReportType type, 
					PrsClass prsClass) {
	
		this.reportType = type;
		this.prsClass = prsClass;
		// The roster reference is read once here. A class whose roster is null yields no beans and
		// leaves the shared roster data as it was.
		this.roster = this.prsClass.getRoster();
		// Building the beans here publishes them to the static rosterData, which getReport later
		// reads through RosterBeanFactory. The most recently constructed manager therefore decides
		// what any roster report shows.
		this.poplateRosterData();
	}
	
	/**
	 * Gather and populate the roster data
	 */
	private void poplateRosterData()
	{
		try
		{
			if(this.roster != null)
			{
				rosterBeans = new ArrayList<RosterReportBean>();
				// Beans follow last-name order, which is the row order the report receives.
				for(Student student:roster.getStudentList(SeatingSortType.SORT_BY_LAST_NAME))
				{
					RosterReportBean rrb = new RosterReportBean();
					rrb.setClasName(prsClass.getName());
					rrb.setClickerID(student.getClickerID());
					rrb.setHardwareID(student.getHardwareID());
					// A student without a clicker type leaves that bean field unset instead of
					// failing on toString.
					if(student.getClikerType() != null)
						rrb.setClickerType(student.getClikerType().toString());
					rrb.setStudentID(student.getStudentID());
					rrb.setFirstName(student.getFirstName());
					rrb.setMiddleInitial(student.getMiddleName());
					rrb.setNetID(student.getNetID());
					rrb.setLastName(student.getLastName());
					rrb.setNickName(student.getNickName());
					
					rosterBeans.add(rrb);
				}
				setRosterData(this.rosterBeans);
			}
		
		}catch(Exception e)
		{
			// setRosterData runs only after the loop finishes, so a failure part way through never
			// publishes a partial list.
			e.printStackTrace();
		}
	}
	/**
	 * Using a bean collection factory
	 */
	public static JRBeanCollectionDataSource getSource() {
		RosterBeanFactory brf = new RosterBeanFactory();
		// generateCollection copies getRosterData, which repeats the first bean at the front.
		return new JRBeanCollectionDataSource(RosterBeanFactory.generateCollection());
	}

	/**
	 * Get report generation input parameters and launch viewer.
	 */
	public void getReport() {

		HashMap paramMap = new HashMap();
		JRBeanCollectionDataSource jrd = getSource();
		
		// next() consumes one record to test for emptiness. The first bean repeated by
		// getRosterData keeps that record in the report.
		if (jrd == null || !jrd.next()) {
			PrsDefaultDialogs.showWarningDialog(NO_DATA,
						"<html> " + NO_DATA_FOUND + "</html>", true);
		} else {
			launchJRViewer(paramMap, jrd);
		}
	}

	/**
	 * Launch report viewer with the specified data set.
	 * 
	 * @param params -- JR input parameters
	 * @param jrd -- JR bean datasource
	 */
	public void launchJRViewer(
								HashMap params,
								JRBeanCollectionDataSource jrd) {
		
		try {
			

			String jaspername = null;
			InputStream in = null;
			
			    // Any type other than the two listed falls back to the full roster template.
			    switch (reportType) {
				
					case STUDENTS_REPORT:
						jaspername = "Roster.jasper";
						break;
					case STUDENTS_REPORT_NO_INFO:
						jaspername = "RosterNoStudentInfo.jasper";
						break;
					default:
					    jaspername = "Roster.jasper";
						break;
		    }
		    
		    // The name is resolved relative to the package of PRS, so templates sit under its
		    // analyze/reports/jasperreports folder. A missing resource leaves in null, and it is
		    // passed on as is.
		    try {
		   
			     in = PRS.class.getResourceAsStream("analyze/reports/jasperreports/" + jaspername);
			   } catch (Exception e) {
			    	  
			   e.printStackTrace();
			}
	

			ReportViewer.showReportViewer(
					in, params, jrd, PrsResourceBundle.getString("REPORT_ROSTER_MANAGER_1"));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	
	  // Standard getter/setter methods 

	 public static void setRosterData(ArrayList data) {
	   rosterData = data;
	 }
	
	 /**
	  * Each call returns a copy of the shared list with the first item repeated at index 0, to match
	  * the record taken by the next() check in getReport. A null or empty list is returned
	  * untouched.
	  */
	 public static ArrayList getRosterData() {

	 if (rosterData != null && rosterData.size() > 0) {
		Object item = rosterData.get(0);
		ArrayList copy = new ArrayList(rosterData);
		copy.add(0, item);
		return copy;
	  }

	return rosterData;
}
	
	//main method for testing
	   public static void main(String args[]) {
			try {
				// An open failure is taken to mean another instance holds the database, and the
				// run continues anyway.
				DB.openDefaultDB();
			} catch (Exception e) {
				PrsDefaultDialogs.showInfoDialog(
						"Error",
						"Database is already open. Close all instances of the application and try again.",
						true);
			}
			try {
				// An unknown class name gives null here. The constructor then throws, and the
				// catch below prints it.
				PrsClass pc = PrsClassRepository.findPrsClass("Math101");
				new ReportRosterManager(RosterReportType.STUDENTS_REPORT, pc).getReport();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				DB.close();
			} catch (Exception ex) {
			}
		}
}
