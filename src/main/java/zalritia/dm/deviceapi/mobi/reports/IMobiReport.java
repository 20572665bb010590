/*
 * Shared constants for the device's byte protocol: the maximum message size, single-byte command
 * codes, screen bounds and colour bytes. As interface fields they are implicitly public, static
 * and final, and MobiReport and its subclasses inherit them by implementing the interface.
 */
package zalritia.dm.deviceapi.mobi.reports;

public interface IMobiReport
{
  /**
   * MobiReport.optimizeLineData merges commands only while their total stays strictly below this:
   * 20 bytes plus 11 gives 31 and merges, 20 plus 12 gives 32 and starts a new message.
   */
  public int MAX_MSG_SIZE = 32; // Size in bytes

  // Common command codes for reports
  public byte ACK = (byte) 0x06;
  public byte BELL = (byte) 0x07;
  public byte BACKSPACE = (byte) 0x08;
  public byte TAB = (byte) 0x09;
  public byte LINE_FEED = (byte) 0x0A;
  public byte VERT_TAB = (byte) 0x0B;
  public byte FORM_FEED = (byte) 0x0C;
  public byte CARRIAGE_RETURN = (byte) 0x0D;
  public byte INVERT_FOREGROUND = (byte) 0x0E;
  public byte NAK = (byte) 0x15;
  /**
   * Sent alone as a one-byte command by showSplashScreen and MobiReport.getSplashScreen.
   */
  public byte EI_LOGO = (byte) 0x1E;
  public byte CUSTOM_LOGO = (byte) 0x1F;
  public byte COLUMN_ROW = (byte) 0x80;
  public byte FORGROUND_BACKGROUND = (byte) 0x81;
  public byte HBAR = (byte) 0x82;
  public byte HBAR2 = (byte) 0x83;
  public byte MOVE_TO_X_Y = (byte) 0x84;
  public byte BOX_WIDTH_LENGTH = (byte) 0x85;
  public byte FILLED_BOX_WIDTH_LENGTH = (byte) 0x86;
  public byte VBAR = (byte) 0x87;
  public byte SPACE = (byte) 0x20;

  public int MAXX = 320;
  public byte MAXY = (byte) 240;

  // Color codes
  public byte BLACK = (byte) 0x00;
  public byte WHITE = (byte) 0xFF;
  public byte LIGHT_GRAY = (byte) 0xDB;
  public byte GRAY = (byte) 0x92;
  public byte DARK_GRAY = (byte) 0x49;
  public byte RED = (byte) 0xE0;
  public byte GREEN = (byte) 0x1C;
  public byte BLUE = (byte) 0x03;
  public byte YELLOW = (byte) 0xFC;
  public byte CYAN = (byte) 0x1F;
  public byte MAGENTA = (byte) 0xE3;

  // Null color used for special purposes
  public byte NULL = (byte) 0x00;

}
