/*
 * Connects to a device manager on localhost, fetches its service list, and once a service is
 * chosen builds the IO link and event dispatcher so that page events from the device drive report
 * paging. Calls must come in order: connect() fills the connector and service list,
 * requestService() uses both to open mobiIO, and only then can showReport() send anything.
 * showReport() either refreshes the current report with new data or has the generator build a new
 * one, then writes each command of its current screen. disconnect() drops every shared reference,
 * so the cycle must restart from connect().
 */
package zalritia.dm.deviceapi.mobi;

import zalritia.dm.deviceapi.mobi.reports.IMobiReport;
import zalritia.dm.deviceapi.mobi.reports.MobiReport;
import zalritia.dm.deviceapi.mobi.reports.MobiReportCumulativePerStudent;
import zalritia.dm.deviceapi.mobi.reports.MobiReportData;
import zalritia.dm.deviceapi.mobi.reports.MobiReportGenerator;
import zalritia.dm.deviceapi.mobi.reports.MobiReportQuestionBarGraph;
import zalritia.dm.deviceapi.mobi.reports.MobiReportQuestionSummary;
import zalritia.dm.deviceapi.mobi.reports.MobiReportResponseGrid;
import zalritia.dm.deviceapi.mobi.reports.MobiReportSessionSummary;
import zalritia.dm.deviceapi.mobi.reports.MobiReportStudentResponse;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MobiPresenter implements IMobiListener
{
  private static final Logger logger = Logger.getLogger(MobiPresenter.class
      .getName());

  // Report types
  public static final int STUDENT_RESPONSE_REPORT = 0;
  /**
   * Each value selects one case in showReport; a value with no case reaches the default branch,
   * which leaves currentReport unchanged before the current page is sent.
   */
  public static final int QUESTION_BAR_GRAPH_REPORT = 1;
  public static final int CUMULATIVE_PER_STUDENT_REPORT = 2;
  public static final int QUESTION_SUMMARY_REPORT = 3;
  public static final int RESPONSE_GRID_REPORT = 4;
  public static final int SESSION_SUMMARY_REPORT = 5;

  // MOBI network connection info
  private static final int DEVICE_MANAGER_PORT_NEW = 9999; // new port
  /**
   * Used twice: given to the device manager in requestService and as the local receive port of
   * MobiIO, so both sides agree on where data arrives.
   */
  private static final int MOBIE_RECEIVE_PORT = 12321;
  private static final String DEVICE_ADDRESS = "localhost";
  private static final String MOBI_ADDRESS = "localhost";

  private MobiReportGenerator mobiReportGenerator;
  /**
   * The report that paging events move through; null until showReport runs, and reset by
   * showSplashScreen and disconnect.
   */
  private MobiReport currentReport = null;
  private MobiEventDispatcher eventDispatcher;
  private MobiIO mobiIO;
  private MobiConnector connector;
  /**
   * Filled by connect only when connector.connect() succeeds; otherwise it keeps its earlier
   * value, which is null on the first call or after disconnect.
   */
  private ArrayList<MobiService> mobiServiceList;
  private MobiService selectedService;

  /**
   * When true, sendToMobi logs each outgoing command as a hex string before writing it.
   */
  private boolean logMobiWrites = false;

  public MobiPresenter()
  {
    Logger.global.setLevel(Level.OFF);

    logger.info("Setting up MobiReportGenerator");
    mobiReportGenerator = new MobiReportGenerator();
  }

  /**
   * Returns the service list from the device manager, or the list's earlier value if the
   * connection fails.
   */
  public ArrayList connect()
  {
    logger.info("Connecting to DeviceManager");
    // A new connector is built on every call, replacing any earlier one.
    connector = new MobiConnector(DEVICE_ADDRESS, DEVICE_MANAGER_PORT_NEW);
    if (connector.connect())
    {
      logger.info("Requesting service list");
      mobiServiceList = connector.getServiceList();
    }

    return mobiServiceList;
  }

  /**
   * Matches the caller's service to a cached entry by id, so the argument may be a different
   * object than the one in the list; the cached entry is what gets stored and requested. Needs a
   * prior successful connect(), since it reads both mobiServiceList and connector.
   */
  public boolean requestService(MobiService service)
  {
    boolean serviceID = false;
    for (MobiService s : mobiServiceList)
    {
      if (s.getId().equals(service.getId()))
      {
        selectedService = s;
        break;
      }
    }

    logger.info("Requesting service from device manager.");
    if (connector.requestService(selectedService, MOBIE_RECEIVE_PORT))
    {
      try
      {
        logger.info("Service selected.  Setting up mobi components.");
        // Sends to the port the connector reports after the service request, and listens on
        // MOBIE_RECEIVE_PORT.
        mobiIO = new MobiIO(MOBI_ADDRESS, connector.getSendPort(),
            MOBIE_RECEIVE_PORT);
        // Wiring runs IO to dispatcher to presenter: the presenter registers with the dispatcher,
        // and the IO hands incoming data to the dispatcher; both links exist before
        // mobiIO.start().
        eventDispatcher = new MobiEventDispatcher(mobiIO);
        eventDispatcher.addListener(this);
        mobiIO.addListener(eventDispatcher);
        mobiIO.start();
        serviceID = true;
      }
      catch (UnknownHostException e)
      {
        serviceID = false;
        logger.severe("Host unknown while creating MobiIO");
      }
      catch (SocketException e)
      {
        serviceID = false;
        logger.severe("Socket exception while creating MobiIO");
        e.printStackTrace();
      }
    }
    else
    {
      logger.severe("Error while requesting service from device manager");
    }
    return serviceID;
  }

  /**
   * The IO is closed only if it is still connected, but the references are cleared either way, so
   * afterwards isMobiConnected() is false and addListener/removeListener return false until
   * requestService runs again.
   */
  public void disconnect()
  {
    logger.info("Starting disconnect process.");
    if (mobiIO != null && mobiIO.isConnected())
      mobiIO.disconnect();

    // Clear all our references
    mobiIO = null;
    eventDispatcher = null;
    connector = null;
    mobiServiceList = null;
    selectedService = null;
    currentReport = null;
  }

  /**
   * Requires mobiIO to be set; returns false if the link is down or the write fails, true
   * otherwise.
   */
  private boolean sendToMobi(byte[] mobiCode)
  {
    if (!mobiIO.isConnected())
    {
      logger.warning("Trying to write but mobiIO disconnected.");
      return false;
    }
    else
    {
      if (logMobiWrites)
        logger.info("Writing to mobi: " + HexDump.getHexString(mobiCode));
      if (!mobiIO.write(mobiCode))
        return false;
    }
    return true;
  }

  /**
   * Returns false while no dispatcher exists, that is before requestService succeeds or after
   * disconnect; otherwise the dispatcher's own result.
   */
  public boolean addListener(IMobiListener listener)
  {
    boolean isAdded = false;
    if (eventDispatcher != null)
    {
      logger.info("Adding listener: " + listener.toString());
      isAdded = eventDispatcher.addListener(listener);
    }
    return isAdded;
  }

  public boolean removeListener(IMobiListener listener)
  {
    boolean isRemoved = false;
    if (eventDispatcher != null)
    {
      logger.info("Removing listener: " + listener.toString());
      isRemoved = eventDispatcher.removeListener(listener);
    }
    return isRemoved;
  }

  /**
   * Returns false for null data or when the IO is not connected, and true once the current page
   * has been sent.
   */
  public boolean showReport(MobiReportData reportData, int reportType)
  {
    boolean isReportShown = false;

    if (reportData == null)
      return isReportShown;

    if (mobiIO != null && mobiIO.isConnected() && mobiReportGenerator != null)
    {
      switch (reportType)
      {
      case QUESTION_BAR_GRAPH_REPORT:
        // Exact class equality decides reuse: a bar graph shown and then requested again gets
        // setData on the same object, while a later QUESTION_SUMMARY_REPORT call replaces it with
        // a new report from the generator.
        if (currentReport != null
            && currentReport.getClass().equals(
                MobiReportQuestionBarGraph.class))
        {
          logger.info("Updating data for question bar graph report");
          currentReport.setData(reportData);
        }
        else
        {
          logger.info("Creating new question bar graph report");
          currentReport = mobiReportGenerator
              .createQuestionBarGraph(reportData);
        }
        break;
      case QUESTION_SUMMARY_REPORT:
        if (currentReport != null
            && currentReport.getClass().equals(
                MobiReportQuestionSummary.class))
        {
          logger.info("Updating data for question summary report");
          currentReport.setData(reportData);
        }
        else
        {
          logger.info("Creating new question summary report");
          currentReport = mobiReportGenerator
              .createQuestionSummary(reportData);
        }
        break;
      case STUDENT_RESPONSE_REPORT:
        if (currentReport != null
            && currentReport.getClass().equals(
                MobiReportStudentResponse.class))
        {
          logger.info("Updating data for student response report");
          currentReport.setData(reportData);
        }
        else
        {
          logger.info("Creating new student response report");
          currentReport = mobiReportGenerator
              .createStudentResponseReport(reportData);
        }
        break;
      case RESPONSE_GRID_REPORT:
        if (currentReport != null
            && currentReport.getClass().equals(MobiReportResponseGrid.class))
        {
          logger.info("Updating data for response grid report");
          currentReport.setData(reportData);
        }
        else
        {
          logger.info("Creating new response grid report.");
          currentReport = mobiReportGenerator.createResponseGrid(reportData);
        }
        break;
      case SESSION_SUMMARY_REPORT:
        if (currentReport != null
            && currentReport.getClass().equals(MobiReportSessionSummary.class))
        {
          logger.info("Updating data for session summary report");
          currentReport.setData(reportData);
        }
        else
        {
          logger.info("Creating new session summary report");
          currentReport = mobiReportGenerator
              .createSessionSummaryReport(reportData);
        }
        break;
      case CUMULATIVE_PER_STUDENT_REPORT:
        if (currentReport != null
            && currentReport.getClass().equals(
                MobiReportCumulativePerStudent.class))
        {
          logger.info("Updating data for cumulative per student report");
          currentReport.setData(reportData);
        }
        else
        {
          logger.info("Creating new cumulative per student report");
          currentReport = mobiReportGenerator
              .createCumulativePerStudent(reportData);
        }
        break;
      default:
        logger.warning("Unknown report type: " + reportType);
        break;
      }

      // Runs after every branch, including the default one.
      generateAndSendCurrentPage();
      isReportShown = true;
    }

    return isReportShown;
  }

  /**
   * Clearing currentReport makes later next/previous page events do nothing until a new report is
   * shown; the logo goes out as a single-byte command.
   */
  public void showSplashScreen()
  {
    logger.info("Sending EI Logo/Splash Screen");
    currentReport = null;
    sendToMobi(new byte[]
    { IMobiReport.EI_LOGO });
  }

  /**
   * Reached from eventOccurred; with no current report nothing is sent.
   */
  protected void showNextPage()
  {
    logger.info("Showing next page");
    if (currentReport == null)
      return;
    currentReport.nextPage();
    generateAndSendCurrentPage();
  }

  protected void showPreviousPage()
  {
    logger.info("Showing previous page");
    if (currentReport == null)
      return;
    currentReport.previousPage();
    generateAndSendCurrentPage();
  }

  /**
   * Expects currentReport to be non-null; each command array is written separately in list order,
   * and a failed write does not stop the ones after it.
   */
  private void generateAndSendCurrentPage()
  {
    logger.info("Sending current page");
    ArrayList<byte[]> screenCommands = currentReport.getCurrentScreen();
    
    for (byte[] screenCommand : screenCommands)
      sendToMobi(screenCommand);
  }

  public ArrayList getMobiList()
  {
    return mobiServiceList;
  }

  /**
   * Called by the dispatcher as a registered listener; only page commands act, and report or error
   * commands are just logged.
   */
  public void eventOccurred(MobiReportEvent event)
  {
    if (event.isNextPage())
    {
      logger.info("Received next page event.");
      showNextPage();
    }
    else if (event.isPreviousPage())
    {
      logger.info("Received previous page event.");
      showPreviousPage();
    }
    else
      logger.info("Received event that was not next or previous page.");
  }

  public boolean isMobiConnected()
  {
    return mobiIO != null && mobiIO.isConnected();
  }

  /**
   * Compares with equals against the stored selection only, unlike requestService which matched by
   * id, and does not look at the IO link state.
   */
  public boolean isMobiConnected(MobiService mobiService)
  {
    if (selectedService == null)
      return false;
    else
      return selectedService.equals(mobiService);
  }
}
