/*
 * Picks the report type for a request: each create method logs the choice and returns a new
 * MobiReport subclass built from the given data. Nothing is cached, so every call builds a fresh
 * report whose constructor renders its first screen.
 */
package zalritia.dm.deviceapi.mobi.reports;

import java.util.logging.Logger;

/*
 * This class creates the requested report
 */
public class MobiReportGenerator {
	Logger logger = Logger.getLogger(MobiReportGenerator.class.getName());
	
	public MobiReportGenerator() { }

	public MobiReport createStudentResponseReport(MobiReportData data) {
		logger.info("Creating student response report");
		return new MobiReportStudentResponse(data);
	}
	
	public MobiReport createQuestionBarGraph(MobiReportData data) {
		logger.info("Creating question bar graph report");
		return new MobiReportQuestionBarGraph(data);
	}
	
	/**
	 * The returned report keeps a reference to data and redraws only changed fields on later
	 * setData calls.
	 */
	public MobiReport createCumulativePerStudent(MobiReportData data) {
		logger.info("Creating cumulative per student report");
		return new MobiReportCumulativePerStudent(data);
	}
	
	public MobiReport createQuestionSummary(MobiReportData data) {
		logger.info("Creating question summary report");
		return new MobiReportQuestionSummary(data);
	}
	
	public MobiReport createResponseGrid(MobiReportData data) {
		logger.info("Creating response grid report");
		return new MobiReportResponseGrid(data);
	}
	
	public MobiReport createSessionSummaryReport(MobiReportData data) {
		logger.info("Creating session summary report");
		return new MobiReportSessionSummary(data);
	}
	
}
