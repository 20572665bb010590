/*
 * Builds the byte commands for a device screen that shows a multiple-choice question as a bar
 * graph, four answers per page. The report keeps what it last drew for each page slot. The
 * constructor, setData, nextPage and previousPage each lock, run processData and then
 * generateMobiScreenData: processData copies the current page into the slot arrays and flags the
 * values that changed, and generateMobiScreenData appends draw commands for the flagged values
 * plus a footer when either count changes. getCurrentScreen passes the collected lines through
 * optimizeLineData and empties them, so each call returns the commands added since the previous
 * call.
 */
package zalritia.dm.deviceapi.mobi.reports;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class MobiReportQuestionBarGraph extends MobiReport
{
	Logger logger = Logger.getLogger(MobiReportQuestionBarGraph.class.getName());
	
	/**
	 * Guards screenLines, the page position and the slot arrays; every public method holds it
	 * while it rebuilds or drains them.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Constant values for the screen size. These help doing all the math for building the report.
	 */
	private static final int ROWS = 9;
	private static final int COLS = 26;
	/**
	 * Sets both the page step and the length of every per-slot array below, which all have four
	 * entries.
	 */
	private static final int ITEMS_PER_PAGE = 4;
	
	/**
	 * The lines that should be sent to the Mobi. This includes the command, x, y, wrdata[0], wrdata[1], ... wrdata[n].
	 */
	private ArrayList<byte[]> screenLines = new ArrayList<byte[]>(20);
	
	private MobiReportData data = null;
	/**
	 * Index in the item list of the item shown in slot 0; it starts at 0 and moves only in steps
	 * of ITEMS_PER_PAGE.
	 */
	private int currentItemNumber = 0;
	
	/**
	 * Each tracked value has a current field, the value from the previous pass and a dirty flag;
	 * the -1 start makes the first pass flag a real count as changed.
	 */
	private int totalResponse		= -1;
	private int totalResponseOld	= -1;
	private boolean totalResponseDirty = true;

	private int numResponse			= -1;
	private int numResponseOld		= -1;
	private boolean numResponseDirty = true;
	
	/**
	 * For answer, answerBar, answerCorrect and answerPercent, index k is the slot on the page, not
	 * the item index.
	 */
	private String[] answer			= {"", "", "", ""};
	private String[] answerOld		= {"", "", "", ""};
	private boolean[] answerDirty 	= {true, true, true, true};

	private double[] answerBar ={-1, -1, -1, -1};
	private double[] answerBarOld = {-1, -1, -1, -1};
	private boolean[] answerBarDirty = {true, true, true, true};

	/**
	 * null marks a slot that holds no item.
	 */
	private Boolean[] answerCorrect 		= {null, null, null, null};
	private Boolean[] answerCorrectOld 		= {null, null, null, null};
	private Boolean[] answerCorrectDirty 	= {true, true, true, true};
	
	/**
	 * Read from the same source as answerBar but tracked on its own, so the percent text has its
	 * own dirty flag.
	 */
	private double[] answerPercent = {-1, -1, -1, -1};
	private double[] answerPercentOld = {-1, -1, -1, -1};
	private boolean[] answerPercentDirty = {true, true, true, true};
	
	private String correctResponse = "";
	private String correctResponseOld = "";
	private boolean correctResponseDirty = true;

	public MobiReportQuestionBarGraph(MobiReportData data)
	{
		// The constructor alone calls initializeScreen, so the init line comes before the first
		// body.
		lock.lock();
		logger.info("Setting up report for the first time.");
		this.data = data;
		this.logData(this.data);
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
		this.logData(this.data);
		// The slot state from the previous pass is kept, so only values that differ from what is
		// already drawn produce commands.
		screenLines.clear();
		processData();
		generateMobiScreenData();
		lock.unlock();
	}

	private void logData(MobiReportData data)
	{
		this.logger.info("sessionStudentNumber = " + data.getSessionStudentNumber());
		this.logger.info("currentQuestionTotoalResponses = " + data.getCurrentQuestionTotalResponses());
		ArrayList<MCBarGraphData> items = (ArrayList<MCBarGraphData>) data.getMCBarGraphData();
		for (MCBarGraphData mcBarGraphData : items)
		{
			this.logger.info("Category = " + mcBarGraphData.getCategory() + ", NumResponseInCategory = " + mcBarGraphData.getNumResponsesInCategory() + ", PercentResponseInCategory = " + mcBarGraphData.getPercentResponsesInCategory() + ", IsCorrect = " + mcBarGraphData.isCorrect());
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
		
		// size is the last valid index. With 10 items (size 9) the page start goes 0 → 4 → 8, then
		// stays at 8 because 12 > 9.
		int size = this.data.getMCBarGraphData().size() - 1;
		
		if ((this.currentItemNumber + MobiReportQuestionBarGraph.ITEMS_PER_PAGE) > size) {
			//Do nothing
			this.currentItemNumber = this.currentItemNumber;
		} else {
			this.currentItemNumber += MobiReportQuestionBarGraph.ITEMS_PER_PAGE;
		}
		
		screenLines.clear();
		processData();
		generateMobiScreenData();
		lock.unlock();
	}
	
	/**
	 * Prepares the previous screen of data and updates the this.screenLines array.
	 * 
	 * Does not return any data;
	 */
	@Override
	public void previousPage()
	{
		lock.lock();
		logger.info("Preparing previous page");
		
		// The page start never goes below 0, so a call on the first page only rebuilds that page.
		if ((this.currentItemNumber - MobiReportQuestionBarGraph.ITEMS_PER_PAGE) < 0) {
			//Do nothing
			this.currentItemNumber = this.currentItemNumber;
		} else {
			this.currentItemNumber -= MobiReportQuestionBarGraph.ITEMS_PER_PAGE;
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
		// Clearing after the copy means a second call with no update in between returns only what
		// optimizeLineData makes of an empty list.
		ArrayList<byte[]> returnVals = this.optimizeLineData(screenLines);
		this.screenLines.clear();
		lock.unlock();
		
		return returnVals;
	}
	
	/**
	 * This method will prepare the initial data for the report, this should only ever be run once.
	 */
	private void initializeScreen()
	{
		logger.info("Adding page init data.");
		screenLines.add(new byte[] {});
	}

	/**
	 * Copies the items of the current page into the display slots and flags every value that
	 * changed since the previous pass, so only those get redrawn.
	 */
	private void processData()
	{
		logger.info("Checking for dirty data");
		numResponseOld = numResponse;
		numResponse = data.getCurrentQuestionTotalResponses();
		numResponseDirty = (numResponse != numResponseOld);

		totalResponseOld = totalResponse;
		totalResponse = data.getSessionStudentNumber();
		totalResponseDirty = (totalResponse != totalResponseOld);
		
		int k = 0;
		ArrayList<MCBarGraphData> itemsList = (ArrayList<MCBarGraphData>) data.getMCBarGraphData();
		
		// i walks the item list and k the slots. With a page start of 8 and 10 items, items 8 and
		// 9 fill slots 0 and 1, and the next loop empties slots 2 and 3.
		for (int i = currentItemNumber; i < itemsList.size() && i < (currentItemNumber + MobiReportQuestionBarGraph.ITEMS_PER_PAGE); i++, k++) {
			MCBarGraphData item = itemsList.get(i);
			
			answerCorrectOld[k] = answerCorrect[k];
			answerCorrect[k] = item.isCorrect();
			answerCorrectDirty[k] = (answerCorrect[k] != answerCorrectOld[k]);
			
			answerOld[k] = answer[k];
			answer[k] = item.getCategory();
			answerDirty[k] = (answer[k] != answerOld[k]);
			
			answerBarOld[k] = answerBar[k];
			answerBar[k] = item.getPercentResponsesInCategory();
			answerBarDirty[k] = (answerBar[k] != answerBarOld[k]);
			
			answerPercentOld[k] = answerPercent[k];
			answerPercent[k] = item.getPercentResponsesInCategory();
			answerPercentDirty[k] = (answerPercent[k] != answerPercentOld[k]);
		}
		
		//Clear the remaning values
		for (; k < MobiReportQuestionBarGraph.ITEMS_PER_PAGE; k++) {
			answerOld[k] = answer[k];
			answer[k] = "";
			answerDirty[k] = !answerOld[k].equals(answer[k]);	
			
			answerCorrectOld[k] = answerCorrect[k];
			answerCorrect[k] = null;
			answerCorrectDirty[k] = (answerCorrect[k] != answerCorrectOld[k]);
			
			answerBarOld[k] = answerBar[k];
			answerBar[k] = -1;
			answerBarDirty[k] = (answerBarOld[k] != answerBar[k]);
			
			answerPercentOld[k] = answerPercent[k];
			answerPercent[k] = -1;
			answerPercentDirty[k] = (answerPercentOld[k] != answerPercent[k]);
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
		
		//Write new total responses value if we need to
		if (numResponseDirty || totalResponseDirty) {
			
			ArrayList<byte[]> m = getFooterData();
			screenLines.addAll(m);
		}
	}

	private ArrayList<byte[]> getLineData() {
		// Slot i is drawn at vertical position i*40+10, which gives 10, 50, 90 and 130.
		int baseVertical = 10;
		int verticalSpacing = 40;
		int horizontalPosition = 10;
		int horizontalBarPos = 70;
		int horizontalPercentPos = 250;
		int barLength = 150;
		
		logger.info("Creating report item data");
		ArrayList<byte[]> responses = new ArrayList<byte[]>();
		
		for (int i = 0; i < MobiReportQuestionBarGraph.ITEMS_PER_PAGE; i++) {
			if (answerDirty[i]) {
				logger.info("Answer is dirty... Updating");
				// Each draw starts with a position record, as the trailing comment marks it: 0x00,
				// then x, then the slot's y.
				responses.add(new byte[] {-124, 0x00, (byte)horizontalPosition, (byte) (i*verticalSpacing + baseVertical)}); // POSITION
				// The label is forced to exactly four characters: "AB" becomes "AB  " and "Option"
				// becomes "Opti".
				String s = org.apache.commons.lang.StringUtils.rightPad(answer[i], 4);
				
				if (s.length() > 4) {
					s = s.substring(0, 4);
				}
				
				if (s.equals("")) {
					responses.add(new byte[] {});
				} else {
					responses.add(s.getBytes());
				}
			}
			
			// The bar is redrawn when either its value or its correctness changes.
			if (answerBarDirty[i] || answerCorrectDirty[i]) {
				logger.info("Answer bar is dirty... Updating");
				responses.add(new byte[] {-124, 0x00, (byte)horizontalBarPos, (byte) (i*verticalSpacing + baseVertical)});

				// A slot with no item gets a bar record with zero fill.
				if (answerBar[i] == -1) {
					responses.add(new byte[] {});
					responses.add(new byte[] {-126, (byte)barLength, 0x00});
					responses.add(new byte[] {});
				} else {
					
					if (answerCorrect[i]) {
						responses.add(new byte[] {});
					} else {
						responses.add(new byte[] {});
					}
					
					// The fill scales the percentage to barLength: 37.5% gives 150 * 0.375 =
					// 56.25, which truncates to 56.
					int length = (int)((double)barLength * (answerBar[i] / 100));
					responses.add(new byte[] {-126, (byte)barLength, (byte)length});
					responses.add(new byte[] {});
				}
			}
			
			if (answerPercentDirty[i]) {
				logger.info("Answer percent is dirty... Updating");
				responses.add(new byte[] {-124, 0x00, (byte)horizontalPercentPos, (byte) (i*verticalSpacing + baseVertical)});
				
				if (answerPercent[i] == -1) {
					responses.add(new byte[] {});
				} else {
					// Half-even rounding turns 62.5 into 62 and 63.5 into 64. The text is then
					// padded to four characters, so 62 becomes "62% ".
					int percentCorrectInt = new BigDecimal(answerPercent[i]).setScale(0, BigDecimal.ROUND_HALF_EVEN).intValue();
					responses.add(org.apache.commons.lang.StringUtils.rightPad(percentCorrectInt + "%", 4).getBytes());
				}
			}
		}
		
		return responses;
	}

	/**
	 * Puts the total responses line for the footer into the screen lines.
	 */
	private ArrayList<byte[]> getFooterData() {
		logger.info("Generating footer data");
		// With 12 answers from 30 students this reads "TOTAL RESPONSES = 12/30".
		String s = "TOTAL RESPONSES = " + numResponse + "/" + totalResponse;
		ArrayList<byte[]> footerVals = new ArrayList<byte[]>();
		// The footer lines are appended to screenLines directly, and the list returned stays
		// empty.
		screenLines.add(new byte[] {});
		screenLines.add(new byte[] {});
		
		// center pads the text on both sides to 32 characters.
		screenLines.add(org.apache.commons.lang.StringUtils.center(s, 32, ' ').getBytes());
		
		screenLines.add(new byte[] {});
		
		return footerVals;
	}
}
