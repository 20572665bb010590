package zalritia.dm.deviceapi.mobi.reports;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class MobiReportQuestionSummary extends MobiReport
{
	Logger logger = Logger.getLogger(MobiReportQuestionSummary.class.getName());
	
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Constant values for the screen size. These help doing all the math for building the report.
	 */
	private static final int ROWS = 9;
	private static final int COLS = 26;
	private static final int ITEMS_PER_PAGE = 4;
	
	/**
	 * The lines that should be sent to the Mobi. This includes the command, x, y, wrdata[0], wrdata[1], ... wrdata[n].
	 */
	private ArrayList<byte[]> screenLines = new ArrayList<byte[]>(20);
	
	private MobiReportData data = null;
	private int currentItemNumber = 0;
	
	private String totalCorrect				= "";
	private String totalCorrectOld			= "";
	private boolean totalCorrectDirty 	= true;

	private int[] questionNumber				= {-1, -1, -1, -1};
	private int[] questionNumberOld			= {-1, -1, -1, -1};
	private boolean[] questionNumberDirty 	= {true, true, true, true};

	private double[] questionBar			= {-1, -1, -1, -1};
	private double[] questionBarOld			= {-1, -1, -1, -1};
	private boolean[] questionBarDirty 	= {true, true, true, true};

	private String[] questionPercent		= {"", "", "", ""};
	private String[] questionPercentOld	= {"", "", "", ""};
	private Boolean[] questionPercentDirty = {true, true, true, true};
	
	public MobiReportQuestionSummary(MobiReportData data)
	{
		lock.lock();
		logger.info("Setting up report for the first time.");
		this.data = data;
		screenLines.clear();
		initializeScreen();
		processData();
		generateMobiScreenData();
		lock.unlock();
	}
	
	@Override
	public void setData(MobiReportData data)
	{
		lock.lock();
		logger.info("Updating report data");
		this.data = data;
		screenLines.clear();
		processData();
		generateMobiScreenData();
		lock.unlock();
	}

	private void logData(MobiReportData data)
	{
		this.logger.info("TotalCorrect = " + data.getSessionPercentCorrect());
		ArrayList<QuestionData> items = (ArrayList<QuestionData>) data.getSessionQuestionsData();
		for (QuestionData questionData : items)
		{
			this.logger.info("QuestionNumber = " + questionData.getQuestionNumber() + ", NumCorrect = " + questionData.getNumCorrect() + ", NumIncorrect = " + questionData.getNumIncorrect() + ", PercentCorrect = " + questionData.getPercentCorrect());
		}
	}

	/**
	 * This method will prepare the initial data for the report, this should only ever be run once.
	 */
	private void initializeScreen()
	{
		logger.info("Adding page init data.");
		screenLines.add(new byte[] {});
		screenLines.add(new byte[] {});
		screenLines.add(new byte[] {});
	}

	/**
	 * Copies the questions of the current page into the display slots and flags every value that
	 * changed since the previous pass, so only those get redrawn.
	 */
	private void processData()
	{
		logger.info("Checking for dirty data");
		totalCorrectOld = totalCorrect;
		totalCorrect = data.getSessionPercentCorrectStr();
		totalCorrectDirty = (!totalCorrect.equals(totalCorrectOld));
		
		int k = 0;
		ArrayList<QuestionData> itemsList = (ArrayList<QuestionData>) data.getSessionQuestionsData();
		
		for (int i = currentItemNumber; i < itemsList.size() && i < (currentItemNumber + MobiReportQuestionSummary.ITEMS_PER_PAGE); i++, k++) {
			QuestionData item = itemsList.get(i);
			
			questionNumberOld[k] = questionNumber[k];
			questionNumber[k] = item.getQuestionNumber();
			questionNumberDirty[k] = (questionNumber[k] != questionNumberOld[k]);
			
			questionBarOld[k] = questionBar[k];
			questionBar[k] = item.getPercentCorrect();
			questionBarDirty[k] = (questionBar[k] != questionBarOld[k]);
			
			questionPercentOld[k] = questionPercent[k];
			questionPercent[k] = item.getPercentCorrectStr();
			questionPercentDirty[k] = (!questionPercent[k].equals(questionPercentOld[k]));
		}
		
		//Clear the remaning values
		for (; k < MobiReportQuestionSummary.ITEMS_PER_PAGE; k++) {
			questionNumberOld[k] = questionNumber[k];
			questionNumber[k] = -1;
			questionNumberDirty[k] = (questionNumberOld[k] != questionNumber[k]);	
			
			questionBarOld[k] = questionBar[k];
			questionBar[k] = -1;
			questionBarDirty[k] = (questionBarOld[k] != questionBar[k]);
			
			questionPercentOld[k] = questionPercent[k];
			questionPercent[k] = "";
			questionPercentDirty[k] = (!questionPercentOld[k].equals(questionPercent[k]));
		}
	}

	/**
	 * This method will create the actual body of the mobi screen data based on thre result
	 * that was just processed.
	 */
	private void generateMobiScreenData()
	{
		logger.info("Generating mobi screen data.");
		screenLines.addAll(getLineData());
		if (totalCorrectDirty) {
			screenLines.addAll(getTotalCorrectReportData());
		}
	}

	/**
	 * Prepares the next screen of data and updates the this.screenLines array.
	 * 
	 * Does not return any data
	 */
	@Override
	public void nextPage()
	{
		lock.lock();
		logger.info("Preparing next page");
		screenLines = new ArrayList<byte[]>();		
		int size = this.data.getSessionQuestionsData().size() - 1;
		
		if ((this.currentItemNumber + MobiReportQuestionSummary.ITEMS_PER_PAGE) > size) {
			//Do nothing
			this.currentItemNumber = this.currentItemNumber;
		} else {
			this.currentItemNumber += MobiReportQuestionSummary.ITEMS_PER_PAGE;
		}
		
		screenLines.clear();
		processData();
		generateMobiScreenData();
		lock.unlock();
	}
	
	/**
	 * Prepares the previous screen of data and updates the this.screenLines array.
	 * 
	 * Does not return any data
	 */
	@Override
	public void previousPage()
	{
		lock.lock();
		logger.info("Preparing previous page");
		screenLines = new ArrayList<byte[]>();
		
		if ((this.currentItemNumber - MobiReportQuestionSummary.ITEMS_PER_PAGE) < 0) {
			//Do nothing
			this.currentItemNumber = this.currentItemNumber;
		} else {
			this.currentItemNumber -= MobiReportQuestionSummary.ITEMS_PER_PAGE;
		}
		
		screenLines.clear();
		processData();
		generateMobiScreenData();
		lock.unlock();
	}
	
	/**
	 * The returned collection is an optimized vector of commands to send to the Mobi to render the screen.
	 */
	@Override
	public ArrayList<byte[]> getCurrentScreen() {
		lock.lock();
		logger.info("Returning the current screen.");
		ArrayList<byte[]> returnVals = this.optimizeLineData(screenLines);
		this.screenLines.clear();
		lock.unlock();
		
		return returnVals;
	}


	public ArrayList<byte[]> getLineData() {
		int baseVertical = 10;
		int verticalSpacing = 40;
		int horizontalPosition = 10;
		int horizontalBarPos = 70;
		int horizontalPercentPos = 250;
		int barLength = 150;
		
		logger.info("Creating report item data");
		
		ArrayList<byte[]> responses = new ArrayList<byte[]>();
		
		for (int i = 0; i < MobiReportQuestionSummary.ITEMS_PER_PAGE; i++) {
			if (questionNumberDirty[i]) {
				logger.info("QuestionNumber is dirty... updating");
				responses.add(new byte[] {-124, 0x00, (byte)horizontalPosition, (byte) (i*verticalSpacing + baseVertical)}); // POSITION
				
				if (questionNumber[i] == -1) {
					responses.add(new byte[] {});
				} else {
					responses.add(org.apache.commons.lang.StringUtils.rightPad(questionNumber[i] + "", 4).getBytes());
				}
			}
			
			if (questionBarDirty[i]) {
				logger.info("QuestionBar is dirty... updating");
				responses.add(new byte[] {-124, 0x00, (byte)horizontalBarPos, (byte) (i*verticalSpacing + baseVertical)});

				if (questionBar[i] == -1) {
					responses.add(new byte[] {});
					responses.add(new byte[] {-125, (byte)barLength, 0x00, 0x00});
					responses.add(new byte[] {});
				} else {
					int length = (int)((double)barLength * (questionBar[i] / 100));
					responses.add(new byte[] {});
					responses.add(new byte[] {-125, (byte)barLength, (byte)length, (byte)0xE0});
					responses.add(new byte[] {});
				}
			}
			
			if (questionPercentDirty[i]) {
				logger.info("QuestionPercent is dirty... updating");
				responses.add(new byte[] {-124, 0x00, (byte)horizontalPercentPos, (byte) (i*verticalSpacing + baseVertical)});
				
				if (questionPercent[i].equals("")) {
					responses.add(new byte[] {});
				} else {
					responses.add(org.apache.commons.lang.StringUtils.rightPad(questionPercent[i], 4).getBytes());
				}
			}
		}
		
		return responses;
	}

	private ArrayList<byte[]> getTotalCorrectReportData() {
		logger.info("Generating total correct data");
		ArrayList<byte[]> data = new ArrayList<byte[]>();
		data.add(new byte[] {});
		
		try
		{
			data.add(org.apache.commons.lang.StringUtils.rightPad(totalCorrect, 6).getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			//UTF-8 is always available, so the line is simply left out here
		}

		return data;
	}
}
