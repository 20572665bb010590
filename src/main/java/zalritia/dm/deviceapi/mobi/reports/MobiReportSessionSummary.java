/*
 * Keeps six session figures as padded strings and queues byte records only for the figures whose
 * text changed since the previous build. The constructor and setData each take the instance lock,
 * copy the figures from the data object in processData, and append records in
 * generateMobiScreenData. Each figure is held as current, previous and dirty copies, so repeated
 * updates with equal values add nothing. getCurrentScreen returns the queue and empties it.
 */
package zalritia.dm.deviceapi.mobi.reports;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class MobiReportSessionSummary extends MobiReport {
	
	Logger logger = Logger.getLogger(MobiReportSessionSummary.class.getName());
	/**
	 * Held by every public method, so a data update and a screen read cannot interleave on one
	 * instance.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	
	private static final int ROWS = 9;
	private static final int COLS = 26;
	
	private ArrayList<byte[]> screenLines = new ArrayList<byte[]> (20);
	
	/**
	 * Each figure below has an Old copy and a Dirty flag; processData rewrites all three together.
	 */
	private MobiReportData data = null;
	private String questionNumber = "";
	private String questionTotal = "";
	private String numResponses = "";
	private String numResponsesTotal = "";
	private String percentCorrect = "";
	private String timeRemaining = "";
	
	private String questionNumberOld = "";
	private String questionTotalOld = "";
	private String numResponsesOld = "";
	private String numResponsesTotalOld = "";
	private String percentCorrectOld = "";
	private String timeRemainingOld = "";
	
	private boolean questionNumberDirty = true;
	private boolean questionTotalDirty = true;
	private boolean numResponsesDirty = true;
	private boolean numResponsesTotalDirty = true;
	private boolean percentCorrectDirty = true;
	private boolean timeRemainingDirty = true;
	
	public MobiReportSessionSummary (MobiReportData data) {
		super();
		lock.lock();
			logger.info("Setting up report for the first time.");
			this.data = data;
			logData(this.data);
			screenLines.clear();
			// The thirteen init entries are queued only at construction, ahead of the first field
			// records.
			initializeScreen();
			processData();
			generateMobiScreenData();
		lock.unlock();	
	}
	
	@Override
	public void setData (MobiReportData data) {
		lock.lock();
			logger.info("Updating report data");
			this.data = data;
			logData(this.data);
			screenLines.clear();
			processData();
			generateMobiScreenData();
		lock.unlock();
	}
	
	private void logData (MobiReportData data) {
		logger.info("CurrentQuestionIndex = " + data.getCurrentQuestionIndex());
		logger.info("SessionTotalQuestions = " + data.getSessionTotalNumberOfQuestions());
		logger.info("CurrentQuestionTotalResponses = " + data.getCurrentQuestionTotalResponses());
		logger.info("SessionStudentNumber = " + data.getSessionStudentNumber());
		logger.info("SessionPercentCorrect = " + data.getSessionPercentCorrect());
		logger.info("QuestionTimeRemaingin = " + data.getQuestionTimeRemaining());
	}
	
	private void initializeScreen () {
		logger.info("Adding page init data.");
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
		screenLines.add(new byte[]{});
	}
	
	/**
	 * Pads numbers on the right to a minimum width, for example index 7 becomes "7 " and 123 stays
	 * "123"; the first call compares against the initial empty strings, so every non-empty figure
	 * starts dirty.
	 */
	private void processData () {
		logger.info("Checking for dirty data");
		questionNumberOld = questionNumber;
		questionNumber = StringUtils.rightPad(data.getCurrentQuestionIndex() + "", 2);
		questionNumberDirty = !questionNumber.equals(questionNumberOld);
		
		questionTotalOld = questionTotal;
		questionTotal = StringUtils.rightPad(data.getSessionTotalNumberOfQuestions() + "", 2);
		questionTotalDirty = !questionTotal.equals(questionTotalOld);
		
		numResponsesOld = numResponses;
		numResponses = StringUtils.rightPad(data.getCurrentQuestionTotalResponses() + "", 3);
		numResponsesDirty = !numResponses.equals(numResponsesOld);
		
		numResponsesTotalOld = numResponsesTotal;
		numResponsesTotal = StringUtils.rightPad(data.getSessionStudentNumber() + "", 3);
		numResponsesTotalDirty = !numResponsesTotal.equals(numResponsesTotalOld);
		
		percentCorrectOld = percentCorrect;
		// Both text figures must be non-null, since equals is called on them here and on the next
		// call.
		percentCorrect = data.getCurrentQuestionPercentCorrectStr();
		percentCorrectDirty = !percentCorrect.equals(percentCorrectOld);
		
		timeRemainingOld = timeRemaining;
		timeRemaining = data.getQuestionTimeRemaining();
		timeRemainingDirty = !timeRemaining.equals(timeRemainingOld);
	}
	
	/**
	 * Records are queued in a fixed order: question number, question total, responses, student
	 * total, percent correct, time remaining.
	 */
	private void generateMobiScreenData () {
		logger.info("Generating mobi screen data.");
		if (questionNumberDirty) {
			screenLines.addAll(getQuestionNumberReportData());
		}
		if (questionTotalDirty) {
			screenLines.addAll(getQuestionTotalReportData());
		}
		if (numResponsesDirty) {
			screenLines.addAll(getNumResponsesReportData());
		}
		if (numResponsesTotalDirty) {
			screenLines.addAll(getNumResponsesTotalReportData());
		}
		if (percentCorrectDirty) {
			screenLines.addAll(getPercentCorrectReportData());
		}
		if (timeRemainingDirty) {
			screenLines.addAll(getTimeRemainingReportData());
		}
	}
	
	
	
	private ArrayList<byte[]> getQuestionNumberReportData () {
		logger.info("QuestionNumber is dirty... updating");
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(new byte[]{});
		// Every Java platform must support UTF-8, so this catch does not run in practice.
		try {
			// Each field record is an empty entry followed by the text padded again to its field
			// width, here 3, so "7 " becomes "7  ".
			list.add(StringUtils.rightPad(questionNumber, 3).getBytes("UTF-8"));
		} catch(UnsupportedEncodingException ex) {};
		return list;
	}
	
	private ArrayList<byte[]> getQuestionTotalReportData () {
		logger.info("QuestionTotal is dirty... updating");
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(new byte[]{});
		try {
			list.add(StringUtils.rightPad(questionTotal, 3).getBytes("UTF-8"));
		} catch(UnsupportedEncodingException ex) {};
		return list;
	}
	
	private ArrayList<byte[]> getNumResponsesReportData () {
		logger.info("NumResponses is dirty... updating");
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(new byte[]{});
		try {
			list.add(StringUtils.rightPad(numResponses, 4).getBytes("UTF-8"));
		} catch(UnsupportedEncodingException ex) {};
		return list;
	}
	
	private ArrayList<byte[]> getNumResponsesTotalReportData () {
		logger.info("NumResponsesTotal is dirty... updating");
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(new byte[]{});
		try {
			list.add(StringUtils.rightPad(numResponsesTotal, 4).getBytes("UTF-8"));
		} catch(UnsupportedEncodingException ex) {};
		return list;
	}
	
	private ArrayList<byte[]> getPercentCorrectReportData () {
		logger.info("PercentCorrect is dirty... updating");
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(new byte[]{});
		try {
			list.add(StringUtils.rightPad(percentCorrect, 6).getBytes("UTF-8"));
		} catch(UnsupportedEncodingException ex) {};
		return list;
	}
	
	private ArrayList<byte[]> getTimeRemainingReportData () {
		logger.info("TimeRemaining is dirty... updating");
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(new byte[]{});
		try {
			list.add(StringUtils.rightPad(timeRemaining, 8).getBytes("UTF-8"));
		} catch(UnsupportedEncodingException ex) {};
		return list;
	}

	@Override
	public ArrayList<byte[]> getCurrentScreen() {
		lock.lock();
			logger.info("Returning the current screen.");
			ArrayList<byte[]> list = optimizeLineData(screenLines);
			screenLines.clear();
			lock.unlock();
		return list;
	}
	
}//end MobiReportSessionSummary
