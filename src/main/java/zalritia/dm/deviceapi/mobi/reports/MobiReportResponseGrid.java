/*
 * Keeps a grid of up to fifteen student-response tiles (three rows of five) for one page of the
 * response list and turns the tiles that changed into a queue of byte records for the device
 * screen. Each public method takes the instance lock, rebuilds the page's tile state in
 * processData, then appends records for the changed tiles through generateMobiScreenData and
 * getLineData. processData and getLineData share parallel per-tile arrays, each held as current,
 * previous and dirty copies. getCurrentScreen hands over the queued records and empties the queue,
 * so each call returns only what was added since the last one.
 */
package zalritia.dm.deviceapi.mobi.reports;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class MobiReportResponseGrid extends MobiReport {

	Logger logger = Logger.getLogger(MobiReportResponseGrid.class.getName());
	/**
	 * Held by every public method, so paging, data updates and screen reads on one instance never
	 * interleave their changes to the tile arrays and the queue.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	
	private static final int ROWS = 12;
	private static final int COLS = 40;
	private static final int ITEMS_PER_COL = 3;
	private static final int ITEMS_PER_ROW = 5;
	/**
	 * Fifteen tiles per page; every per-tile array below has exactly this many slots, and tile
	 * index = row * 5 + col.
	 */
	private static final int ITEMS_PER_PAGE = ITEMS_PER_COL * ITEMS_PER_ROW;

	/**
	 * Records waiting to be sent; filled by the build methods and emptied by getCurrentScreen.
	 */
	private ArrayList <byte[]> screenLines = new ArrayList <byte[]> (20);
	
	private MobiReportData data = null;
	/**
	 * Index in the response list of the first tile on the page; paging only moves it in steps of
	 * ITEMS_PER_PAGE, so it stays 0, 15, 30 and so on.
	 */
	private int currentItemNumber = 0;

	/**
	 * Per-tile arrays indexed by tile position: the current value, the value from the previous
	 * build, and whether they differ, which decides what getLineData emits.
	 */
	private String[] studentId = {"","","","","","","","","","","","","","",""};
	private String[] studentIdOld = {"","","","","","","","","","","","","","",""};
	private boolean [] studentIdDirty = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
	private Boolean[] correct = {null, null, null, null,null, null, null, null,null, null, null, null,null, null, null};
	private Boolean[] correctOld = {null, null, null, null,null, null,null, null,null, null, null, null,null, null, null};
	private boolean [] correctDirty = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
	private Boolean[] displayBox = {null, null, null, null,null, null, null, null, null, null, null, null, null, null, null};
	private Boolean[] displayBoxOld = {null, null, null, null, null, null, null, null, null, null, null, null,null, null, null};
	private boolean [] displayBoxDirty = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
	
	public MobiReportResponseGrid (MobiReportData data) {
		super();
		lock.lock();
			logger.info("Setting up report for the first time.");
			this.data = data;
			logData(this.data);
			screenLines.clear();
			// The page-init entry is queued only here, so only the first screen after construction
			// starts with it.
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
		for (StudentResponse response : data.getStudentResponsesPerQuestion()) {
			logger.info("ClickerID = " + response.getClickerId() + ", IsCorrect = " + response.isCorrect());
		}
	}
	
	@Override
	public void nextPage () {
		lock.lock();
			logger.info("Preparing next page");
			// Advances only when a response exists at the next page start; with 20 responses
			// (lastIndex 19) it moves 0 to 15, then stays at 15 since 30 > 19; an empty list gives
			// lastIndex -1 and never advances.
			int lastIndex = data.getStudentResponsesPerQuestion().size()-1;
			if(currentItemNumber + ITEMS_PER_PAGE > lastIndex){
				currentItemNumber = currentItemNumber;
			}else{
				currentItemNumber += ITEMS_PER_PAGE;
			}
			
			screenLines.clear();
			processData();
			generateMobiScreenData();
		lock.unlock();	
	}

	@Override
	public void previousPage () {
		lock.lock();
			logger.info("Preparing previous page");
			// Steps back 15 at a time and stays at 0 rather than going negative.
			if(currentItemNumber - ITEMS_PER_PAGE < 0){
				currentItemNumber = currentItemNumber;
			}else{
				currentItemNumber -= ITEMS_PER_PAGE;
			}
			
			screenLines.clear();
			processData();
			generateMobiScreenData();
		lock.unlock();	
	}

	@Override
	public ArrayList <byte[]> getCurrentScreen() {
		lock.lock();
		logger.info("Returning the current screen.");
		ArrayList <byte[]> list = optimizeLineData(screenLines);
		screenLines.clear();
		lock.unlock();
		return list;
	}
	
	private void initializeScreen () {
		logger.info("Adding page init data.");
		screenLines.add(new byte[]{});
	}
	
	private void processData () {
		logger.info("Checking for dirty data");
		int tilePos = 0;
		// The response list must really be an ArrayList, or this cast throws ClassCastException.
		ArrayList<StudentResponse> arr = (ArrayList<StudentResponse>) data.getStudentResponsesPerQuestion();
		
		int j = currentItemNumber;
		// Fills tiles from currentItemNumber up to the page end or the list end, whichever comes
		// first.
		while(j < arr.size() && j < currentItemNumber + ITEMS_PER_PAGE){
			StudentResponse response = arr.get(j);
			studentIdOld[tilePos] = studentId[tilePos];
			studentId[tilePos] = response.getClickerId();
			// Clicker IDs must be non-null, because equals is called on the stored ID on this pass
			// and the next one.
			studentIdDirty[tilePos] = !studentId[tilePos].equals(studentIdOld[tilePos]);
			correctOld[tilePos] = correct[tilePos];
			correct[tilePos] = response.isCorrect();
			correctDirty[tilePos] = correct[tilePos] != correctOld[tilePos];
			displayBoxOld[tilePos] = displayBox[tilePos];
			// The autoboxed true is Boolean.TRUE, so the != test below correctly detects a change
			// from null or FALSE.
			displayBox[tilePos] = true;
			displayBoxDirty[tilePos] = displayBox[tilePos] != displayBoxOld[tilePos];
			
			j++;tilePos++;
		}
		
		// clear the remaining tiles of the page
		while (tilePos < ITEMS_PER_PAGE) {
			studentIdOld[tilePos] = studentId[tilePos];
			studentId[tilePos] = "";
			studentIdDirty[tilePos] = !studentId[tilePos].equals(studentIdOld[tilePos]);
			correctOld[tilePos] = correct[tilePos];
			correct[tilePos] = null;
			correctDirty[tilePos] = correct[tilePos] != correctOld[tilePos];
			displayBoxOld[tilePos] = displayBox[tilePos];
			displayBox[tilePos] = false;
			displayBoxDirty[tilePos] = displayBox[tilePos] != displayBoxOld[tilePos];
			tilePos++;
		}
	}
	
	private void generateMobiScreenData () {
		logger.info("Generating mobi screen data.");
		screenLines.addAll(getLineData());
	}

	/**
	 * Places tile (row, col) at x = 15 + 60 * col and y = 60 * row, for example tile 7 at (135,
	 * 60), and emits records only for tiles whose dirty flags are set.
	 */
	private ArrayList <byte[]> getLineData () {
		int itemSize = 50;
		int xSpace = 10;
		int ySpace = 10;
		int startX = 15;
		int startY = 0;
		logger.info("Creating report item data");
		
		int displayBoxMode = 0;
		int xPos = startX;
		int yPos = startY;
		int tilePos = 0;
		ArrayList <byte[]> list = new ArrayList<byte[]>();
		int studentIdXOffset = 10;
		int studentIdYOffset = 10;
		int correctXOffset = 35;
		int correctYOffset = 30;
		
		for (int row = 0; row < ITEMS_PER_COL; row++) {
			for (int col = 0; col < ITEMS_PER_ROW; col++) {
				if (displayBoxDirty[tilePos]) {
					logger.info("DisplayBox is dirty... updating");
					if(displayBox[tilePos]) {
						list.add(new byte[]{});
					} else {
						list.add(new byte[]{});
					}
					list.add(new byte[]{(byte)0x84, (byte)displayBoxMode, (byte)xPos, (byte)yPos});
					list.add(new byte[]{(byte)0x85, (byte)itemSize, (byte)itemSize});
					list.add(new byte[]{});
					// A redrawn box forces its ID and mark to be re-emitted in the same pass.
					studentIdDirty[tilePos] = true;
					correctDirty[tilePos] = true;
				}
				if (studentIdDirty[tilePos]) {
					logger.info("StudentId is dirty... updating");
					
					int xLoc = xPos + studentIdXOffset;
					// Only the last column crosses 255: xPos 255 + 10 = 265 sets the second byte
					// to 1, and the byte cast keeps 265 - 256 = 9.
					if (xLoc > 255) {
						list.add(new byte[]{(byte)0x84, (byte)1, (byte)(xPos + studentIdXOffset), (byte)(yPos + studentIdYOffset)});
					} else {
						list.add(new byte[]{(byte)0x84, (byte)0, (byte)(xPos + studentIdXOffset), (byte)(yPos + studentIdYOffset)});
					}
					
					// Fits the ID into four characters: "12" becomes " 12 ", and "12345" is left
					// unchanged by center and then cut to "1234"; getBytes uses the platform
					// default charset.
					String itemString = StringUtils.center(studentId[tilePos], 4);
					if (itemString.length() > 4) itemString = itemString.substring(0, 4);
					list.add(itemString.getBytes());
				}
				if (correctDirty[tilePos]) {
					logger.info("correct is dirty... updating");
					if (correct[tilePos] == null) {
						// A tile with no result gets the same record form with 0x20 as its last
						// byte; the mark sits at offset (35, 30), so the last column gives 290,
						// written as flag 1 and byte 34.
						list.add(new byte[]{(byte)0x84, (byte)(xPos + correctXOffset > 255 ? 1 : 0), (byte)(xPos + correctXOffset), (byte)(yPos + correctYOffset), (byte)0x20});
					} else {
						if (xPos + correctXOffset > 255) {
							if (correct[tilePos]) {
								list.add(new byte[]{(byte)0x84, (byte)1, (byte)(xPos + correctXOffset), (byte)(yPos + correctYOffset), (byte)0x06});
							} else {
								list.add(new byte[]{(byte)0x84, (byte)1, (byte)(xPos + correctXOffset), (byte)(yPos + correctYOffset), (byte)0x15});
							}
						} else {
							if (correct[tilePos]) {
								list.add(new byte[]{(byte)0x84, (byte)0, (byte)(xPos + correctXOffset), (byte)(yPos + correctYOffset), (byte)0x06});
							} else {
								list.add(new byte[]{(byte)0x84, (byte)0, (byte)(xPos + correctXOffset), (byte)(yPos + correctYOffset), (byte)0x15});
							}
						}
					}
				}
				xPos += itemSize + xSpace;
				tilePos++;
			}
			xPos = startX;
			// Back to the first column and down one row of 50 plus a gap of 10.
			yPos += itemSize + ySpace;
		}
		return list;
	}
	
}//end MobiReportResponseGrid
