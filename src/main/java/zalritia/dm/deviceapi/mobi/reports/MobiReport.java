package zalritia.dm.deviceapi.mobi.reports;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Base for reports that draw a screen as a list of device command byte arrays. The paging methods
 * do nothing by default, so reports that do not page can leave them.
 */
public abstract class MobiReport implements IMobiReport
{
  Logger logger = Logger.getLogger(MobiReport.class.getName());

  public abstract void setData(MobiReportData data);

  public abstract ArrayList<byte[]> getCurrentScreen();

  public void nextPage()
  {
  }

  public void previousPage()
  {
  }

  /**
   * Parses the commands for a given screen and merges commands as long as the
   * merged length stays under 32 bytes.
   */
  protected ArrayList<byte[]> optimizeLineData(ArrayList<byte[]> commands)
  {
    logger.info("Starting to optimize data for Mobi.");
    int preMergeLength = 0;
    int fullLineLength = 0;
    ArrayList<byte[]> optimizedScreenCodes = new ArrayList<byte[]>(10);
    ArrayList<byte[]> individualLineCodes = new ArrayList<byte[]>(10);
    for (byte[] nextCommand : commands)
    {
      // Strict less-than. For example, commands of 10, 12 and 9 bytes merge into one 31-byte
      // message, and a following 5-byte command (31+5=36) starts a new group. Order is preserved.
      if (nextCommand.length + fullLineLength < MAX_MSG_SIZE)
      {
        individualLineCodes.add(nextCommand);
        fullLineLength += nextCommand.length;
      }
      else
      {
        logger.info("Found a grouping.");
        preMergeLength = fullLineLength;
        byte[] mergedLine = optimizeOneLine(individualLineCodes,
            preMergeLength);
        optimizedScreenCodes.add(mergedLine);
        individualLineCodes.clear();
        individualLineCodes.add(nextCommand);
        // A command of 32 bytes or more never merges with another and ends up as its own group.
        fullLineLength = nextCommand.length;
      }
    }

    // add the last set of commands
    if (!individualLineCodes.isEmpty())
    {
      logger.info("Found the last group.");
      preMergeLength = fullLineLength;
      byte[] mergedLine = optimizeOneLine(individualLineCodes,
          preMergeLength);
      optimizedScreenCodes.add(mergedLine);
    }

    logger.info("Data optimized.  Original: " + commands.size()
        + ", Optimized: " + optimizedScreenCodes.size());
    return optimizedScreenCodes;
  }

  /**
   * Given a bunch of smaller byte arrays this method will condense them into
   * one array before sending them out to the mobi.
   * 
   * @param longLine An arraylist of byte commands.
   * @param longLineLength Total length of all commands in the list.
   * @return A long byte[] that contains values from the arraylist.
   */
  private byte[] optimizeOneLine(
      ArrayList<byte[]> longLine, int longLineLength)
  {
    logger.info("Merging commands");
    byte[] mergedCommand = new byte[longLineLength];
    int lineIndex = 0;
    for (byte[] snippet : longLine)
    {
      System.arraycopy(snippet, 0, mergedCommand, lineIndex, snippet.length);
      lineIndex += snippet.length;
    }

    logger.info("Merging done... Total length: " + mergedCommand.length);
    return mergedCommand;
  }

  /**
   * This is the same single-byte command that MobiPresenter.showSplashScreen sends.
   */
  public byte[] getSplashScreen()
  {
    byte[] logoData = new byte[1];
    logoData[0] = EI_LOGO;
    return logoData;
  }

}
