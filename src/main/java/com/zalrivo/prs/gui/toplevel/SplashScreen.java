/*
 * Shows a borderless splash window, centred on screen, with an image and a version line drawn over
 * it. splash builds the single instance only when none exists and the image is non-null.
 * disposeSplash disposes the owner frame and clears the instance, and isRunning reports whether an
 * instance is held. The image and the version buffer are static and shared across instances.
 */
package com.zalrivo.prs.gui.toplevel;

import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class SplashScreen extends JWindow
{

    String currentVersion = "";
    static JLabel imageLbl = new JLabel();

	String version = "";

	private static JLabel progressLbl;
    private static SplashScreen instance;
    private static Image image;
	private boolean paintCalled = false;
    /**
     * This buffer is static and is appended to by every setVersion call without ever being
     * cleared, so repeated calls add more text.
     */
    static StringBuffer currentVersionBuffer = new StringBuffer();  

    private SplashScreen(Frame parent, Image image)
	    {
		super(parent);

		SplashScreen.image = image;
		// Blocks until the image has loaded, so that pack and getPreferredSize see its real size.
		// An interruption is ignored.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try { tracker.waitForID(0); }
		catch (InterruptedException ie) { }

		Container content = getContentPane();
		version = PrsResourceBundle.getString("GUI_UTILS_2");
		
		setVersion(version);
		imageLbl = createImageLabel( currentVersionBuffer.toString() ); 
		content.add(imageLbl, BorderLayout.CENTER);

		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = imageLbl.getPreferredSize();
		// Centres the window using the label's preferred size.
		setLocation(screenSize.width/2 - labelSize.width/2,
			    screenSize.height/2 - labelSize.height/2);

		// Click on splash screen to dismiss
		addMouseListener(new MouseAdapter() 
			{
			    public void mouseClicked(MouseEvent me) 
				{
				    // Sets paintCalled and wakes any thread waiting on this window's monitor
				    // before disposing it.
				    synchronized (SplashScreen.this) 
					{
					    paintCalled = true;
					    SplashScreen.this.notifyAll();
					}
				    dispose();
				}
			});


	    }

    public static void setVersion(String str) {
    	// Appends five spaces, the given text, a space and a fixed version number.
    	currentVersionBuffer.append(" ").append(" ").append(" ").append(" ").append(" ").append (str).append(" ").append("5").
			append(".").append("21").append(".").append("0017");
}

    private JLabel createImageLabel(String s) 
    {
    	// Starts from the label font of the look and feel installed when the splash is built, then
    	// makes it bold at 14 points.
    	Font labelFont = ((Font) UIManager.get("Label.font"));
    	labelFont = labelFont.deriveFont(Font.BOLD);
    	labelFont = labelFont.deriveFont(14.0f);

    	JLabel label = new TextLabel(new ImageIcon(image), labelFont, s);
    	label.setLocation(0, 0);
    	return label;
    }    

    private class TextLabel extends JLabel 
    {

		private final Font font;
		private final String str;

		public TextLabel(Icon icon, Font f, String s) 
		{
		    super(icon);
		    this.font = f;
		    this.str = s;
		}

		/**
		 * Centres the image inside the label. For example, a label 400 wide with an image 300 wide
		 * gives an x offset of 50. It then draws the text in white at x 15, 170 pixels above the
		 * bottom edge.
		 */
		public void paint(Graphics g) 
		{
	    super.paint(g);

		    Graphics2D g2 = (Graphics2D)g;
		    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g2.setFont(font);
	    g2.setColor(Color.WHITE);	    
		    FontRenderContext frc = g2.getFontRenderContext();

		    // Center the image in the label area
	    int width = getWidth();
		int height = getHeight();
		    int imageWidth = image.getWidth(this);
		    int imageHeight = image.getHeight(this);

		    int imageXOffset = (width - imageWidth)/2;
		    int imageYOffset = (height - imageHeight)/2;
		    g2.drawImage(image, imageXOffset, imageYOffset, this);
		    int strWidth = (int)font.getStringBounds(str, frc).getWidth();
		    g2.drawString(str, 15, height-170);
		}
    }

    public static void splash(Image image) 
    {
    	if (instance == null && image != null) 
    	{
    		instance = new SplashScreen(new Frame(), image);
    		instance.setVisible(true);
    	}
    }

    public static void disposeSplash() 
    {
		if (instance != null) 
		    {
		    	// Disposes the Frame created in splash, which also disposes the splash window it
		    	// owns.
		    	instance.getOwner().dispose();
		    	instance = null;
		    }
    }


    public static boolean isRunning() 
    {
    	return instance != null;
    }
}
