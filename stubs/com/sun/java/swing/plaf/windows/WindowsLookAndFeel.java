package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * Stand-in for the JDK's Windows look and feel, which only the Windows JDK holds: JGoodies'
 * WindowsLookAndFeel extends it, and PRS names that class behind its own Windows check. On
 * Windows the JDK's own class is loaded instead of this one.
 */
public abstract class WindowsLookAndFeel extends BasicLookAndFeel {
}
