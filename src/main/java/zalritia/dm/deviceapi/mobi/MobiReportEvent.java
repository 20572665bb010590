/*
 * Event object carrying one integer command code from its source; each predicate compares that
 * code with one constant. The one-argument constructor leaves the code at -1, so every predicate
 * is false until setCommand runs.
 */
package zalritia.dm.deviceapi.mobi;

import java.util.EventObject;

public class MobiReportEvent extends EventObject
{
  public static final int PREVIOUS_REPORT = 0;
  public static final int NEXT_REPORT = 1;
  public static final int PREVIOUS_PAGE = 2;
  public static final int NEXT_PAGE = 3;
  public static final int COMMUNICATION_ERROR = 4;

  private int command = -1;

  public MobiReportEvent(Object source)
  {
    super(source);
  }

  public MobiReportEvent(Object source, int command)
  {
    super(source);
    this.command = command;
  }

  public void setCommand(int command)
  {
    this.command = command;
  }

  public int getCommand()
  {
    return this.command;
  }

  public boolean isNextReport()
  {
    return (command == NEXT_REPORT);
  }

  public boolean isPreviousReport()
  {
    return (command == PREVIOUS_REPORT);
  }

  public boolean isNextPage()
  {
    return (command == NEXT_PAGE);
  }

  public boolean isPreviousPage()
  {
    return (command == PREVIOUS_PAGE);
  }

  public boolean isCommunicationError()
  {
    return (command == COMMUNICATION_ERROR);
  }

}
