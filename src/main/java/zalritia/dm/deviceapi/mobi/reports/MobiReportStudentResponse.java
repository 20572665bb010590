package zalritia.dm.deviceapi.mobi.reports;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class MobiReportStudentResponse extends MobiReport {

	Logger logger = Logger.getLogger(MobiReportStudentResponse.class.getName());

	// Sync object, for threads
	private final ReentrantLock lock = new ReentrantLock();
	
	// Screen attributes
	private final static int ROWS = 12;
	private final static int COLS = 26;
	private final static int ITEMS_PER_PAGE = 6;
	
	private ArrayList<byte[]> screenLines = new ArrayList<byte[]>();
	
	// Data attributes
	private MobiReportData data = null;
	private int currentItemNumber = 0;
	
	// currentQuestionPercentCorrect data
	private double pctCorrect = -1.0, pctCorrectOld = -1.0;
	
	private boolean pctCorrectDirty = true;

	// Table data
	private String[] studentId = { "", "", "", "", "", "" },
			studentIdOld = { "", "", "", "", "", "" };
	
	private boolean[] studentIdDirty = { true, true, true, true, true, true };
	
	private String[] studentName = { "", "", "", "", "", "" },
			studentNameOld = { "", "", "", "", "", "" };
	
	private boolean[] studentNameDirty = { true, true, true, true, true, true };
	
	private String[] response = { "", "", "", "", "", "" },
			responseOld = { "", "", "", "", "", "" };
	
	private boolean[] responseDirty = { true, true, true, true, true, true };
	
	private Boolean[] ok = { null, null, null, null, null, null },
			okOld = { null, null, null, null, null, null };
	
	private boolean[] okDirty = { true, true, true, true, true, true };
		
	public MobiReportStudentResponse(MobiReportData data) {
		
		// Get lock
		lock.lock();
		
		logger.info("Setting up report for the first time.");

		// Set data
		this.data = data;
		
		logData(this.data);

		// Reset screen lines
		screenLines.clear();
		
		this.initializeScreen();
		
		this.processData();
		
		this.generateMobiScreenData();
	
		// Release lock
		lock.unlock();
		
	}

	// Updates report data
	@Override
	public void setData(MobiReportData data) {
		
		// Get lock
		lock.lock();
		
		logger.info("Updating report data");

		// Set data
		this.data = data;
		
		logData(this.data);

		// Reset screen lines
		screenLines.clear();
		
		this.processData();
		
		this.generateMobiScreenData();
		
		// Release lock
		lock.unlock();
		
	}
	
	private void logData(MobiReportData data) {
		
		logger.info("sessionStudentNumber = " + data.getCurrentQuestionPercentCorrect());
		
		for (StudentResponse studentResponse: data.getStudentResponsesPerQuestion()) {
			
			logger.info("ClickerID = " + studentResponse.getClickerId() + ", Name = " + studentResponse.getName() + ", Response = " + studentResponse.getResponse() + ", IsCorrect = " + studentResponse.isCorrect());
			
		}
		
	}

	// Goes to the next page
	@Override
	public void nextPage() {
		
		// Get lock
		lock.lock();
		
		logger.info("Preparing next page");

		// Get current page item limit
		int lastIndex = data.getStudentResponsesPerQuestion().size() - 1;
		
		if ((currentItemNumber + ITEMS_PER_PAGE) > lastIndex) {
			// Do nothing
			currentItemNumber = currentItemNumber;
		}
		else {
			// Add the page limit to the current item number
			// So that we can skip to the next page
			currentItemNumber += ITEMS_PER_PAGE;
		}
		
		// Update screen
		screenLines.clear();
		
		this.processData();
		
		this.generateMobiScreenData();

		// Release lock
		lock.unlock();
				
	}

	// Goes to the previous page
	@Override
	public void previousPage() {
		
		// Get lock
		lock.lock();
		
		logger.info("Preparing previous page");
		
		if ((currentItemNumber - ITEMS_PER_PAGE) < 0) {
			// Do nothing
			currentItemNumber = currentItemNumber;
		}
		else {
			// Subtract the page limit from the current item number
			// So that we can go back to the previous page
			currentItemNumber -= ITEMS_PER_PAGE;
		}
		
		// Update screen
		screenLines.clear();
		
		this.processData();
		
		this.generateMobiScreenData();
		
		// Release lock
		lock.unlock();
		
	}
	
	// Gets the screen to send to the MobiUnit
	@Override
	public ArrayList<byte[]> getCurrentScreen() {

		// Get lock
		lock.lock();
		
		logger.info("Returning the current screen.");

		// Send the current screen
		ArrayList<byte[]> arrayListCopy = optimizeLineData(screenLines);
		
		// Empty the live buffer
		screenLines.clear();
		
		// Release lock
		lock.unlock();

		return arrayListCopy;

	}
	
	private void initializeScreen() {
		
		logger.info("Adding page init data.");

		// Initialize page init info
		screenLines.add(new byte[] { });
		
		screenLines.add(new byte[] { });
		
		screenLines.add(new byte[] { });
		
		screenLines.add(new byte[] { });
		
	}
	
	// - Data is already read in
	// - The report will notice when data change (they might not change every single time the report's setData method is called)
	private void processData() {
		
		logger.info("Checking for dirty data");
		
		// currentQuestionPercentCorrect
		pctCorrectOld = pctCorrect;
		pctCorrect = data.getCurrentQuestionPercentCorrect();
		
		pctCorrectDirty = (pctCorrect != pctCorrectOld ? true : false);
		
		// Table values
		int i = 0;
		int currItemNumber = this.currentItemNumber;
		
		ArrayList<StudentResponse> studentResponsesPerQuestion = (ArrayList<StudentResponse>) data.getStudentResponsesPerQuestion();
		
		while ((currItemNumber < studentResponsesPerQuestion.size()) && (currItemNumber < (this.currentItemNumber + ITEMS_PER_PAGE))) {
			
			// Process data
			StudentResponse studentResponse = studentResponsesPerQuestion.get(currItemNumber);
			
			studentIdOld[i] = studentId[i];
			studentId[i] = studentResponse.getClickerId();
			studentIdDirty[i] = (!studentId[i].equals(studentIdOld[i]) ? true : false);
			
			studentNameOld[i] = studentName[i];
			studentName[i] = studentResponse.getName();
			studentNameDirty[i] = (!studentName[i].equals(studentNameOld[i]) ? true : false);
			
			responseOld[i] = response[i];
			response[i] = studentResponse.getResponse();
			responseDirty[i] = (!response[i].equals(responseOld[i]) ? true : false);
			
			okOld[i] = ok[i];
			ok[i] = studentResponse.isCorrect();
			okDirty[i] = (ok[i] != okOld[i] ? true : false);
					
			currItemNumber++;
			i++;
		}
		
		// Clear the remaining rows of the page
		while (i < ITEMS_PER_PAGE) {
			
			studentIdOld[i] = studentId[i];
			studentId[i] = "";
			studentIdDirty[i] = (!studentId[i].equals(studentIdOld[i]) ? true : false);
			
			studentNameOld[i] = studentName[i];
			studentName[i] = "";
			studentNameDirty[i] = (!studentName[i].equals(studentNameOld[i]) ? true : false);
			
			responseOld[i] = response[i];
			response[i] = "";
			responseDirty[i] = (!response[i].equals(responseOld[i]) ? true : false);
			
			okOld[i] = ok[i];
			ok[i] = null;
			okDirty[i] = (ok[i] != okOld[i] ? true : false);
					
			i++;
		}
		
	}

	// Inserts the report data into the collection that the Mobi unit expects
	// - Does not include page init data (caller must add page init data in correct order)
	private void generateMobiScreenData() {
		
		logger.info("Generating mobi screen data.");

		// Add the dirty line data or the page
		screenLines.addAll(this.getLineData());
		
		// Add the footer data
		if (pctCorrectDirty) {
			screenLines.addAll(this.getFooterData());
		}
		
	}
	
	private ArrayList<byte[]> getLineData() {
		
		final int ROW_OFFSET = 25;
		final int ROW_HEIGHT = 27;
		
		final int COL_STUDENT_ID = 0;
		final int COL_STUDENT_NAME = 62;
		final int COL_STUDENT_RESPONSE = 157;
		final int COL_OK = 265;
		
		// Generate the arraylist of byte arrays with report item data
		logger.info("Creating report item data");
		
		ArrayList<byte[]> studentResponses = new ArrayList<byte[]>();
		
		for (int i = 0; i < ITEMS_PER_PAGE; i++) {
			
			// Student ID
			if (studentIdDirty[i]) {
				
				logger.info("StudentId is dirty... updating");
			
				// Draw at x, y coordinates
				studentResponses.add(new byte[] {(byte) 0x84, 0x00, (byte) COL_STUDENT_ID, (byte) ((i * ROW_HEIGHT) + ROW_OFFSET)});
				
				// Draw text using bitmaps
				String bitmapDrawStr = StringUtils.rightPad(studentId[i], 4);
				
				if (bitmapDrawStr.length() > 4) {
					bitmapDrawStr = bitmapDrawStr.substring(0, 4);
				}
			
				studentResponses.add(bitmapDrawStr.getBytes());
			
			}
			
			// Student Name
			if (studentNameDirty[i]) {
				
				logger.info("StudentName is dirty... updating");
			
				// Draw at x, y coordinates
				studentResponses.add(new byte[] {(byte) 0x84, 0x00, (byte) COL_STUDENT_NAME, (byte) ((i * ROW_HEIGHT) + ROW_OFFSET)});
				
				// Draw text using bitmaps
				String bitmapDrawStr = StringUtils.rightPad(studentName[i], 6);
				
				if (bitmapDrawStr.length() > 6) {
					bitmapDrawStr = bitmapDrawStr.substring(0, 6);
				}
			
				studentResponses.add(bitmapDrawStr.getBytes());
			
			}
			
			// Student Answer
			if (responseDirty[i]) {
				
				logger.info("StudentResponse is dirty... updating");
			
				// Draw at x, y coordinates
				studentResponses.add(new byte[] {(byte) 0x84, 0x00, (byte) COL_STUDENT_RESPONSE, (byte) ((i * ROW_HEIGHT) + ROW_OFFSET)});
				
				// Draw text using bitmaps
				String bitmapDrawStr = StringUtils.rightPad(response[i], 12);
				
				if (bitmapDrawStr.length() > 12) {
					bitmapDrawStr = bitmapDrawStr.substring(0, 12);
				}
			
				studentResponses.add(bitmapDrawStr.getBytes());
			
			}
			
			// Correct?
			if (okDirty[i]) {

				logger.info("OK is dirty... updating");

				// Validate data
				if (ok[i] == null) {

					// Draw at x, y coordinates
					studentResponses.add(new byte[] { (byte) 0x84, 0x01,
							(byte) COL_OK, (byte) ((i * ROW_HEIGHT) + ROW_OFFSET), (byte) ' ', (byte) ' '});

				} else {

					// Draw at x, y coordinates
					studentResponses.add(new byte[] {(byte) 0x84, 0x01, (byte) COL_OK, (byte) ((i * ROW_HEIGHT) + ROW_OFFSET)});

					// Draw image
					if (ok[i]) {

						studentResponses.add(new byte[] { });

					} else {

						studentResponses.add(new byte[] { });

					}
				}
			}
			
		}
		
		return studentResponses;

	}
	
	private ArrayList<byte[]> getFooterData() {

		logger.info("Generating footer data.");
		
		// Generate the arraylist of byte arrays with report item data
		ArrayList<byte[]> footer = new ArrayList<byte[]>();

		footer.add(new byte[] { });

		// Draw text using bitmaps
		String bitmapDrawStr = StringUtils.rightPad(data.getCurrentQuestionPercentCorrectStr(), 6);

		footer.add(bitmapDrawStr.getBytes());

		return footer;

	}
	
}
