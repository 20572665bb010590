package zalritia.dm.deviceapi.mobi.reports;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/*
 * This class creates a report screen of the running total of each student answers for the current session.
 * 
 */

public class MobiReportCumulativePerStudent extends MobiReport {

    Logger logger = Logger.getLogger(MobiReportCumulativePerStudent.class.getName());
    
    private final ReentrantLock lock = new ReentrantLock();
    
    //We can display 6 students per screen
    private static final int ROWS = 12;
    private static final int COLS = 26;
    private static final int ITEMS_PER_PAGE = 6;
    
    //Lines for current screen... get updated then sent, then cleared
    private ArrayList<byte[]> screenLines = new ArrayList<byte[]>(20);
    
    //The String data that we will be displaying...
    private MobiReportData data = null;
    //Keep track of our current position in the list of student session data
    private int currentItemNumber = 0;
    
    //Data values that are used to generate the actual screen data
    private double pctCorrect = -1;
    private double  pctCorrectOld = -1;
    private boolean pctCorrectDirty = true;
    
    private String[] studentId = { "", "", "", "", "", "" };
    private String[] studentIdOld = { "", "", "", "", "", "" };
    private boolean[] studentIdDirty = { true, true, true, true, true, true };

    private String[] studentName = { "", "", "", "", "", "" };
    private String[] studentNameOld = { "", "", "", "", "", "" };
    private boolean[] studentNameDirty = { true, true, true, true, true, true };

    private int[] score = { -1, -1, -1, -1, -1, -1 };
    private int[] scoreOld = { -1, -1, -1, -1, -1, -1 };
    private boolean[] scoreDirty = { true, true, true, true, true, true };

    private int[] total = { -1, -1, -1, -1, -1, -1 };
    private int[] totalOld = { -1, -1, -1, -1, -1, -1 };
    private boolean[] totalDirty = { true, true, true, true, true, true };

    private double[] percent = { -1, -1, -1, -1, -1, -1 };
    private double[] percentOld = { -1, -1, -1, -1, -1, -1 };
    private boolean[] percentDirty = { true, true, true, true, true, true };

    /*
     * Constructor method
     * Sets up our report with the MobiReportData given
     * Also calls some initialization methods
     */
    public MobiReportCumulativePerStudent(MobiReportData data) {
        lock.lock();
        logger.info("Setting up report for the first time.");
        this.data = data;
        logData(this.data);
        screenLines.clear();
        initializeScreen();
        processData();
        generateMobiScreenData();
        lock.unlock();
    }

    /*
     * This report only updates if something in the data is "newer" than what is currently on the screen
     * 
     * @see zalritia.dm.deviceapi.mobi.reports.MobiReport#setData(zalritia.dm.deviceapi.mobi.reports.MobiReportData)
     */
    @Override
    public void setData(MobiReportData data) {
        lock.lock();
        
        logger.info("Updating report data");
        this.data = data;
        logData(this.data);
        screenLines.clear();
        processData();
        generateMobiScreenData();
        lock.unlock();
    }
    
    private void logData(MobiReportData data) {
        logger.info("TotalCorrect = " + data.getSessionPercentCorrect());
        for (StudentSessionData ssd : (ArrayList<StudentSessionData>) data.getStudentSessionData()) {
            logger.info("ClickerID = " + ssd.getClickerId() + ", Name = " + ssd.getName() + 
            		", NumCorrect = " + ssd.getNumQuestionsAnsweredCorrect() + ", NumTotal = " + ssd.getNumQuestionsTotal() +
                    ", StudentPctCorrect = " + ssd.getStudentPercentCorrect());
        }
    }

    @Override
    public void nextPage() {
        lock.lock();
        
        logger.info("Preparing next page");

        int size = data.getStudentSessionData().size()-1;
        if ((currentItemNumber + ITEMS_PER_PAGE) > size) {
            currentItemNumber = currentItemNumber;
        }
        else {
            currentItemNumber = currentItemNumber + ITEMS_PER_PAGE;
        }

        // Now get ready to generate the screen data...
        // Clear the screen lines array so that we get fresh data
        screenLines.clear();
        processData();
        generateMobiScreenData();
        lock.unlock();
    }

    @Override
    public void previousPage() {
        lock.lock();
        
        logger.info("Preparing previous page");

        if ((currentItemNumber - ITEMS_PER_PAGE) < 0) {
            currentItemNumber = currentItemNumber;
        }
        else {
            currentItemNumber = currentItemNumber - ITEMS_PER_PAGE;
        }

        // Now get ready to generate the screen data...
        // Clear the screen lines array so that we get fresh data
        screenLines.clear();
        processData();
        generateMobiScreenData();
        lock.unlock();
    }

    @Override
    public ArrayList<byte[]> getCurrentScreen() {
        lock.lock();
        
        logger.info("Returning the current screen.");
        
        ArrayList<byte[]> optimizedLines = optimizeLineData(screenLines);
        screenLines.clear();
        
        lock.unlock();
        
        return optimizedLines;
    }

    //This method sets up the normal page title header, so that the rest of this report
    //can simply change data
    private void initializeScreen() {
        logger.info("Adding page init data.");
        
        // First line is blank
        byte[] blankLine = new byte[] {};
        screenLines.add(blankLine);

        // Second line is blank
        byte[] blankLine2 = new byte[] {};
        screenLines.add(blankLine2);

        // Third line is blank
        byte[] blankLine3 = new byte[] {};
        screenLines.add(blankLine3);

        // Forth line is blank
        byte[] blankLine4 = new byte[] {};
        screenLines.add(blankLine4);
    }

    //This method checks the data that it has, to see if any of it has changed.
    //Change = dirty
    //Dirty = needs to be updated
    //Simple method of optimization for the device.
    private void processData() {
        logger.info("Checking for dirty data");

        //Figure out if the percentage correct has changed...
        pctCorrectOld = pctCorrect;
        pctCorrect = data.getSessionPercentCorrect();
        pctCorrectDirty = (pctCorrect != pctCorrectOld);

        //Need to keep track of the index for each item change
        int index = 0;
        ArrayList<StudentSessionData> studentSessionData = (ArrayList<StudentSessionData>) data.getStudentSessionData();
        
        //The index for the class properties are different from the index for the items in the list
        //Therefore we will keep track of the items list index with itemIndex
        int itemIndex = currentItemNumber;

        //If we have less than 6 items to iterate over, there will be hidden dirt.
        //ie. a value will be updated with "" instead of it's actual value
        //So we will iterate over tha amount of items that exist in the array list.
        while ((itemIndex < studentSessionData.size()) && (itemIndex < (currentItemNumber + ITEMS_PER_PAGE))) {
            
            StudentSessionData ssd = studentSessionData.get(itemIndex);
            
            //Studebnt Clicker ID
            studentIdOld[index] = studentId[index];
            studentId[index] = ssd.getClickerId();
            studentIdDirty[index] = !studentId[index].equals(studentIdOld[index]);

            //Student Name
            studentNameOld[index] = studentName[index];
            studentName[index] = ssd.getName();
            studentNameDirty[index] = !studentName[index].equals(studentNameOld[index]);

            //Student Score
            scoreOld[index] = score[index];
            score[index] = ssd.getNumQuestionsAnsweredCorrect();
            scoreDirty[index] = (score[index] != scoreOld[index]);

            //Session Total
            totalOld[index] = total[index];
            total[index] = ssd.getNumQuestionsTotal();
            totalDirty[index] = (total[index] != totalOld[index]);

            //Student Percentage
            percentOld[index] = percent[index];
            percent[index] = ssd.getStudentPercentCorrect();
            percentDirty[index] = (percent[index] != percentOld[index]);
            
            index++;
            itemIndex++;
         }
                
        //Any left over items get a "" and a -1 to reflect a new nonexistent value
        for (int i = index; i < ITEMS_PER_PAGE; i++)  {
            //Studebnt Clicker ID
            studentIdOld[i] = studentId[i];
            studentId[i] = "";
            studentIdDirty[i] = !studentId[i].equals(studentIdOld[i]);

            //Student Name
            studentNameOld[i] = studentName[i];
            studentName[i] = "";
            studentNameDirty[i] = !studentName[i].equals(studentNameOld[i]);

            //Student Score
            scoreOld[i] = score[i];
            score[i] = -1;
            scoreDirty[i] = (score[i] != scoreOld[i]);

            //Session Total
            totalOld[i] = total[i];
            total[i] = -1;
            totalDirty[i] = (total[i] != totalOld[i]);

            //Student Percentage
            percentOld[i] = percent[i];
            percent[i] = -1;
            percentDirty[i] = (percent[i] != percentOld[i]);
        } 
        
    }

    private void generateMobiScreenData() {
        
        logger.info("Generating mobi screen data.");
        
        //Always update the item data, as the data could always change if the instructor presses
        //the "next" or "previous" buttons
        //The line data will always exist
        screenLines.addAll(getLineData());

        //If the overall percentage correct has changed, we need to update the footer data
        if (pctCorrectDirty) {
            screenLines.addAll(getFooterData());
        }
    }
    
    private ArrayList<byte[]> getLineData() {
        final int ROWOFFSET = 25;
        final int RESPROW_HEIGHT = 27;
        
        final int STUDID_COL = 0;
        final int STUDNAME_COL = 62;
        final int SCORE_COL = 157;
        final int PERCENT_COL = 265;

        logger.info("Creating report item data");
        
        ArrayList<byte[]> itemLines = new ArrayList<byte[]>();
        
        for (int j = 0; j < ITEMS_PER_PAGE; j++) {
            if (studentIdDirty[j]) {
                logger.info("StudentId is dirty... updating");
                byte[] lineHeader = new byte[] { (byte)0x84, (byte)0x00, (byte)STUDID_COL, (byte)(ROWOFFSET + (j * RESPROW_HEIGHT))};
                itemLines.add(lineHeader);
                String tempStr = StringUtils.rightPad(studentId[j], 4);
                if (tempStr.length() > 4) {
                    tempStr = tempStr.substring(0, 4);
                }
                byte[] lineData = tempStr.getBytes();
                itemLines.add(lineData);
            }

            if (studentNameDirty[j]) {
            	logger.info("StudentName is dirty... updating");
            
            	byte[] lineHeader = new byte[] { (byte)0x84, (byte)0x00, (byte)STUDNAME_COL, (byte)(ROWOFFSET + (j * RESPROW_HEIGHT))};
                itemLines.add(lineHeader);
                String tempStr = StringUtils.rightPad(studentName[j], 6);
                if (tempStr.length() > 6) {
                    tempStr = tempStr.substring(0, 6);
                }
                byte[] lineData = tempStr.getBytes();
                itemLines.add(lineData);
            }

            if (scoreDirty[j]|| totalDirty[j]) {
                logger.info("Score and total dirty... updating");
                
            	if ((score[j] == -1) || (total[j] == -1)) {
                    //Need to reset this item... NA values = 0x20
            		byte[] lineData = new byte[] { (byte) 0x84, (byte) 0x00, (byte) SCORE_COL, (byte) (ROWOFFSET + (j * RESPROW_HEIGHT)), (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20 };
                    itemLines.add(lineData);
                }
                else {
                	//Need to update the score
                	byte[] lineHeader = new byte[] { (byte)0x84, (byte)0x00, (byte)SCORE_COL, (byte)(ROWOFFSET + (j * RESPROW_HEIGHT))};
                	itemLines.add(lineHeader);
                	//Make the score and total values 2 digits each
                	String totalString = StringUtils.rightPad((total[j]+""), 2);
                	String scoreString = StringUtils.leftPad((score[j]+""), 2);
                	String dataString = scoreString + "/" + totalString;
                	byte[] lineData = dataString.getBytes();
                	itemLines.add(lineData);
                }
            }

            if (percentDirty[j]) {
            	logger.info("Percent dirty... Updating");
                if (percent[j] == -1) {
                    //Need to reset this item
                    byte[] lineData = new byte[] { (byte)0x84, (byte)0x01, (byte) PERCENT_COL, (byte) (ROWOFFSET + (j * RESPROW_HEIGHT)), (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20 };
                    itemLines.add(lineData);
                }
                else {
                    //Need to update the score
                    byte[] lineHeader = new byte[] { (byte)0x84, (byte)0x01, (byte)PERCENT_COL, (byte)(ROWOFFSET + (j * RESPROW_HEIGHT))};
                    itemLines.add(lineHeader);
                    //Get the integer value
                    BigDecimal bdPct = new BigDecimal(percent[j]);
                    bdPct = bdPct.setScale(0, BigDecimal.ROUND_HALF_EVEN);
                    int pctInt = bdPct.intValue();
                    String tempStr = StringUtils.rightPad((pctInt + "%"), 4);
                    byte[] lineData = tempStr.getBytes();
                    itemLines.add(lineData);
                }
            }
        }
        
        return itemLines;
    }
    
    private ArrayList<byte[]> getFooterData() {
        
        final int PERCORRECT_COL = 235;
         
        logger.info("Generating footer data");
        
        ArrayList<byte[]> footerLines = new ArrayList<byte[]>();
        
        //Setup the percent correct footer
        //First create the header
        byte[] lineHeader = new byte[] { (byte)0x84, (byte)0x00, (byte)PERCORRECT_COL, (byte)(0xB9)};
        footerLines.add(lineHeader);
        //Now the data
        BigDecimal bdPct = new BigDecimal(pctCorrect);
        bdPct = bdPct.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        int pctInt = bdPct.intValue();
        String tempStr = StringUtils.rightPad((pctInt + "%"), 6);
        byte[] lineData = tempStr.getBytes();
        footerLines.add(lineData);

        return footerLines;
    }
}
