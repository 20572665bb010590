package com.zalrivo.prs.gui.components;

import com.zalrivo.prs.gui.util.GuiUtils;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.basic.ThemePainter;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Class to hold all default dialogs for the PRS tool. 
 * 
 */
public class PrsDefaultDialogs {
	
	/**
	 * 
	 * Shows an instance of a JOptionPane with an Information icon to display a
	 * large text.  
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param infoTitle The title to display on the Information dialog
	 * @param infoMessage The message to display on the Information dialog.
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return always an empty String
	 */
	public static Object showInfoDialogLargeText(String infoTitle, String infoMessage, boolean bAlwaysOnTop) {
		// This value is never reassigned, so the method returns the empty string whatever button
		// was pressed.
		Object oUsersAnswer = "";
		
		// Fonts must be in UIManager before the pane is constructed, because the pane's UI reads
		// the OptionPane defaults when it is installed.
		initFont();
		
		// Create a new panel to hold our custom component
		UserTextPanel userPanel =
				new UserTextPanel(infoMessage);
		
		// Create the JOptionPane with JDialog
		JideOptionPane infoPane = new JideOptionPane(
				userPanel, JOptionPane.INFORMATION_MESSAGE);
		
		// A null parent leaves the dialog with no component to position against.
		JDialog iAnswerDialog = infoPane.createDialog(null, infoTitle);

		if (bAlwaysOnTop) {
			// This must happen before setVisible, which blocks until the dialog closes; a setting
			// applied after it would reach only a closed dialog.
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}
		
		// The pane keeps its value after the dialog is disposed, so getValue still works once
		// setVisible returns.
		iAnswerDialog.setDefaultCloseOperation(
				javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The dialog from createDialog is modal, so this call returns only after the user has
		// closed it, and the pane's value is read afterwards.
		iAnswerDialog.setVisible(true);
				
		// Passing NULL or canceling will return an Integer.  We don't care
		// about that so we'll just use it as a check.
		// On a "cancel" or any other click will not display a user line.
		Integer answer = (Integer) infoPane.getValue();

		if (null == answer || answer == JOptionPane.CANCEL_OPTION) {
		}
		else {
		}
		
		return oUsersAnswer;
	}
	
	/**
	 * 
	 * Shows an instance of a JOptionPane with an Information icon.  There will
	 * be only one button on this dialog: "Close."
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param infoTitle The title to display on the Information dialog
	 * @param infoMessage The message to display on the Information dialog.  
	 * If infoMessage is a String then the message box will be resizable</br>
	 * If infoMessage is a JComponent then the message box will be fixed which means it can not be resized.
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return an integer of the button clicking in the dialog or JOptionPane.NO_OPTION if the dialog was closed
	 */
	public static int showInfoDialog(String infoTitle, Object infoMessage, boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();
		
		// Create the JOptionPane with JDialog
		JideOptionPane infoPane = new JideOptionPane(infoMessage, JOptionPane.INFORMATION_MESSAGE);
		JDialog iAnswerDialog = infoPane.createDialog(null, infoTitle);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}
		
		iAnswerDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);
				
		// Passing NULL or canceling will return an Integer.  We don't care
		// about that so we'll just use it as a check.
		// On a "cancel" or any other click will not display a user line.
		Integer answer = (Integer) infoPane.getValue();
		// A null value means no button was pressed, and it is reported as NO_OPTION (1).
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		}
		else {
			// With the single default button this gives that button's index.
			retval = answer.intValue();
		}
		return retval;
	}
	
	/**
	 * A showConfirmDialog is a standard modal dialog
	 * @param confirmTitle String value of title displayed in the window title bar
	 * @param confirmMessage may be a String, JLabel, or any component that extends into JComponent object for the confirm Dialog message
	 * @param optionType one of JOptionPane.YES_NO_OPTION or JOptionPane.YES_NO_CANCEL_OPTION to show Yes, No, Yes No, Cancel Buttons. 
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return an integer of the button clicking in the dialog or JOptionPane.NO_OPTION if the dialog was closed
	 */
	public static int showConfirmDialog(String confirmTitle, Object confirmMessage, int optionType, boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();
		
		// Create the JOptionPane with JDialog
		JideOptionPane infoPane = new JideOptionPane(confirmMessage, JOptionPane.QUESTION_MESSAGE, optionType);
		JDialog iAnswerDialog = infoPane.createDialog(null, confirmTitle);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}
		
		iAnswerDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);
				
		// Passing NULL or canceling will return an Integer.  We don't care
		// about that so we'll just use it as a check.
		// On a "cancel" or any other click will not display a user line.
		Integer answer = (Integer) infoPane.getValue();
		// A dialog closed without a button press reports NO_OPTION (1), the same as pressing No.
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		}
		else {
			retval = answer.intValue();
		}
		return retval;
	}
	
	/**
	 * 
	 * Shows an instance of a JOptionPane with an Warning icon.  There will
	 * be only one button on this dialog: "Close."
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param infoTitle The title to display on the Information dialog
	 * @param infoMessage The message to display on the Information dialog.  
	 * If infoMessage is a String then the message box will be resizable</br>
	 * If infoMessage is a JComponent then the message box will be fixed which means it can not be resized.
	 * @return an integer of the button clicking in the dialog or JOptionPane.NO_OPTION if the dialog was closed
	 */
	public static int showWarningDialog(String infoTitle, Object infoMessage, boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();

		// Create the JOptionPane with JDialog
		JideOptionPane infoPane = new JideOptionPane(infoMessage, JOptionPane.WARNING_MESSAGE);
		JDialog iAnswerDialog = infoPane.createDialog(null, infoTitle);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}
		
		iAnswerDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);
				
		// Passing NULL or canceling will return an Integer.  We don't care
		// about that so we'll just use it as a check.
		// On a "cancel" or any other click will not display a user line.
		Integer answer = (Integer) infoPane.getValue();
		// A null value means no button was pressed, and it is reported as NO_OPTION (1).
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		}
		else {
			retval = answer.intValue();
		}
		return retval;
	}
	
	/**
	 * 
	 * Shows an instance of a JDialog with an error icon.  There will
	 * be only one button on this dialog: "Close."
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param infoTitle The title to display on the Information dialog
	 * @param infoMessage The message to display on the Information dialog.
	 * If infoMessage is a String then the message box will be resizable</br>
	 * If infoMessage is a JComponent then the message box will be fixed which means it can not be resized.
	 * @return an integer of the button clicking in the dialog or JOptionPane.NO_OPTION if the dialog was closed
	 */
	public static int showErrorDialog(String infoTitle, Object infoMessage, boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();

		// Create the JOptionPane with JDialog
		JideOptionPane infoPane = new JideOptionPane(infoMessage, JOptionPane.ERROR_MESSAGE);
		JDialog iAnswerDialog = infoPane.createDialog(null, infoTitle);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}
		
		iAnswerDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);

		// Passing NULL or canceling will return an Integer.  We don't care
		// about that so we'll just use it as a check.
		// On a "cancel" or any other click will not display a user line.
		Integer answer = (Integer) infoPane.getValue();
		// A null value means no button was pressed, and it is reported as NO_OPTION (1).
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		}
		else {
			retval = answer.intValue();
		}
		return retval;
	}
	
	/**
	 * 
	 * Shows an instance of a JOptionPane with an warning icon.  There will be
	 * two buttons on this dialog: "Yes" and "No."
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param title The title to display on the Dialog.
	 * @param message The message to display on the Dialog.  
	 * If infoMessage is a String then the message box will be resizable</br>
	 * If infoMessage is a JComponent then the message box will be fixed which means it can not be resized.
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return an integer value: 0 = yes and 1 = no of the button clicking in 
	 * the dialog; 1 is also returned if the dialog was closed
	 */
	public static int showYesNoWarningDialog(String title, Object message,
			boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();

		// Create the JOptionPane with JDialog
		JideOptionPane warningPane = new JideOptionPane(message,
				JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
		JDialog iAnswerDialog = warningPane.createDialog(null, title);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}

		iAnswerDialog
				.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);

		// Closing the window yields NO_OPTION (1), the same value as pressing No.
		Integer answer = (Integer) warningPane.getValue();
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		} else {
			retval = answer.intValue();
		}
		return retval;

	}
	
	/**
	 * 
	 * Shows an instance of a JOptionPane with an question icon.  There will be
	 * three buttons on this dialog: "Yes," "No," and "Cancel"
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param title The title to display on the Dialog.
	 * @param message The message to display on the Dialog.  
	 * If infoMessage is a String then the message box will be resizable</br>
	 * If infoMessage is a JComponent then the message box will be fixed which means it can not be resized.
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return an integer value: 0 = yes, 1 = no, and 2 = cancel of the button 
	 * clicking in the dialog; 1 is also returned if the dialog was closed
	 */
	public static int showYesNoCancelQuestionDialog(String title, Object message, boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();

		// Create the JOptionPane with JDialog
		JideOptionPane yesNoCancelQuestionPane = new JideOptionPane(message,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
		JDialog iAnswerDialog = yesNoCancelQuestionPane.createDialog(null,
				title);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}

		iAnswerDialog
				.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);

		// Closing the window yields NO_OPTION (1), not CANCEL_OPTION (2), so callers see a close
		// as No rather than Cancel.
		Integer answer = (Integer) yesNoCancelQuestionPane.getValue();
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		} else {
			retval = answer.intValue();
		}
		return retval;
	}
	
	
	/**
	 * 
	 * Shows an instance of a JOptionPane with an question icon.  There will be
	 * two buttons on this dialog: "Yes" and "No."
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param title The title to display on the Dialog.
	 * @param message The message to display on the Dialog.  
	 * If infoMessage is a String then the message box will be resizable</br>
	 * If infoMessage is a JComponent then the message box will be fixed which means it can not be resized.
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return an integer value: 0 = yes and 1 = no of the button 
	 * clicking in the dialog; 1 is also returned if the dialog was closed
	 */
	public static int showYesNoQuestionDialog(String title, Object message, boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();

		// Create the JOptionPane with JDialog
		JideOptionPane yesNoCancelQuestionPane = new JideOptionPane(message,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		// The new button sits in no window, so it offers no owner to place the dialog against.
		JDialog iAnswerDialog = yesNoCancelQuestionPane.createDialog(new JButton(),
				title);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}

		iAnswerDialog
				.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);

		Integer answer = (Integer) yesNoCancelQuestionPane.getValue();
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		} else {
			retval = answer.intValue();
		}
		return retval;
	}
	
	/**
	 * 
	 * Shows an instance of a JOptionPane with an question icon and the
	 * given custom options as buttons.
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param title The title to display on the Dialog.
	 * @param message The message to display on the Dialog.  
	 * If infoMessage is a String then the message box will be resizable</br>
	 * If infoMessage is a JComponent then the message box will be fixed which means it can not be resized.
	 * @param options The custom options used for the buttons; the first one is the initial value.
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return the selected value of the dialog as an integer, or 1 if the dialog was closed
	 *  
	 *  @see com.jidesoft.dialog.JideOptionPane
	 *
	 */
	public static int showYesNoCancelQuestionDialogWithOptions(String title, Object message, Object[] options, boolean bAlwaysOnTop) {
		int retval = 0;
		initFont();
		
		// Building the pane reads options[0], so options must be non-null and hold at least one
		// element. With custom options the pane shows those values as its buttons instead of the
		// OK and Cancel pair.
		JideOptionPane yesNoCancelQuestionPane = new JideOptionPane(
				message, JOptionPane.QUESTION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION,
				null,
				options,
				options[0]);
		
		JDialog iAnswerDialog = yesNoCancelQuestionPane.createDialog(null, title);

		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}
		
		iAnswerDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);

		// With custom options getValue returns the chosen element of options, so this cast holds
		// only when the options are Integer values.
		Integer answer = (Integer) yesNoCancelQuestionPane.getValue();
		// Closing the window maps to NO_OPTION (1), which cannot be told apart from choosing an
		// option whose value is 1.
		if (null == answer) {
			retval = JOptionPane.NO_OPTION;
		}
		else {
			retval = answer.intValue();
		}
		return retval;
	}
	
	   /**
     * 
     * Shows an instance of a JOptionPane with an Input icon to pull a String
     * from the user's input.
     * 
     * NOTE: this is a blocking call.
     * 
     * @param infoTitle The title to display on the Information dialog
     * @param infoMessage The message to display on the Information dialog.
     * @param bAlwaysOnTop if true, the dialog will always be on top
     * @return an object containing the String entered on the Input dialog or ""
     *         if the dialog was canceled by clicking on the
     *         "cancel" or "x" button.
     */
	public static Object showInputDialog(String infoTitle, String infoMessage,
			boolean bAlwaysOnTop) {
		Object oUsersAnswer = "";
		initFont();

		// Create a new panel to hold our custom component
		UserInputPanel userPanel = new UserInputPanel(infoMessage);
		JideOptionPane infoPane = new JideOptionPane(userPanel,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

		JDialog iAnswerDialog = infoPane.createDialog(null, infoTitle);
		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}

		iAnswerDialog
				.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);

		// The user input is only taken when the dialog was neither closed
		// nor canceled.
		Integer answer = (Integer) infoPane.getValue();
		// The null test must come first, since the comparison unboxes answer and would throw on a
		// closed dialog. Any non-cancel button, such as OK (0), takes the typed input.
		if (null != answer && answer != JOptionPane.CANCEL_OPTION) {
			oUsersAnswer = userPanel.getUserInput();
		}

		return oUsersAnswer;
	}
	
	/**
	 * Shows an instance of a JOptionPane with an Input icon to pull a String
	 * from the user's input.
	 * 
	 * NOTE: this is a blocking call.
	 * 
	 * @param infoTitle The title to display on the Information dialog
	 * @param infoMessage What to show in the message area
	 * @param saOptions a list of selection combo when asking the user for input
	 * @param bAlwaysOnTop if true, the dialog will always be on top
	 * @return an object containing the String entered on the Input dialog or ""
	 *         if the dialog was canceled by clicking on the
	 *         "cancel" or "x" button.
	 */
	public static Object showInputDialog(String infoTitle, String infoMessage,
			Object[] saOptions, boolean bAlwaysOnTop) {
		Object oUsersAnswer = "";
		initFont();

		// Create a new panel to hold our custom component
		UserInputPanel userPanel = new UserInputPanel(infoMessage, saOptions);
		JideOptionPane infoPane = new JideOptionPane(userPanel,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

		JDialog iAnswerDialog = infoPane.createDialog(null, infoTitle);
		if (bAlwaysOnTop) {
			GuiUtils.setAlwaysOnTop(iAnswerDialog);
		}

		iAnswerDialog
				.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		iAnswerDialog.setVisible(true);

		// The user input is only taken when the dialog was neither closed
		// nor canceled.
		Integer answer = (Integer) infoPane.getValue();
		// The null test must come first, since the comparison unboxes answer and would throw on a
		// closed dialog. Any non-cancel button, such as OK (0), takes the selected or typed input.
		if (null != answer && answer != JOptionPane.CANCEL_OPTION) {
			oUsersAnswer = userPanel.getUserInput();
		}

		return oUsersAnswer;
	}

	/**
	 * Init the font of the JOptionPane
	 */
	private static void initFont() {
		// These puts change the global defaults, so every option pane created afterwards in the
		// application gets the 12 point plain font, not only these dialogs.
		UIManager.put("OptionPane.messageFont", GuiUtils.getLocaleBasedFontUIResource(12, Font.PLAIN));
		UIManager.put("OptionPane.buttonFont", GuiUtils.getLocaleBasedFontUIResource(12, Font.PLAIN));
	}
	
	/**
	 * Initialize default look and feel for JideOptionPane
	 */
	public static void initLookAndFeel() {
	    // The anonymous customizer is applied once, right away, to the current defaults. It must
	    // run before any dialog is created for the banner UI to take effect.
	    new LookAndFeelFactory.UIDefaultsCustomizer() {
		    public void customize(UIDefaults table) {
              // Without a theme painter the three banner colours below are stored as null.
              ThemePainter painter = (ThemePainter) table.get("Theme.painter");

              // This registers the banner UI for every option pane, not only JideOptionPane
              // instances.
              table.put("OptionPaneUI", "com.jidesoft.plaf.basic.BasicJideOptionPaneUI");
              table.put("OptionPane.showBanner", Boolean.TRUE);
              // The banner title is 13 point bold, one step above the 12 point plain message font
              // set in initFont.
              table.put("OptionPane.bannerFontSize", 13);
              table.put("OptionPane.bannerFontStyle", Font.BOLD);
              // Banner text wraps after 60 characters per line.
              table.put("OptionPane.bannerMaxCharsPerLine", 60);
              table.put("OptionPane.bannerForeground", painter != null ? painter.getOptionPaneBannerForeground() : null);
              table.put("OptionPane.bannerBorder", null);
              table.put("OptionPane.bannerBackgroundDk", painter != null ? painter.getOptionPaneBannerDk() : null);
              table.put("OptionPane.bannerBackgroundLt", painter != null ? painter.getOptionPaneBannerLt() : null);
              table.put("OptionPane.bannerBackgroundDirection", Boolean.TRUE);
              table.put("OptionPane.bannerBackgroundPaint", null);
              // This leaves 6 pixels of empty space on every side of the button row.
              table.put("OptionPane.buttonAreaBorder", BorderFactory.createEmptyBorder(6, 6, 6, 6));
              // Buttons are right aligned in the button row.
              table.put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
		    }
	    }.customize(UIManager.getDefaults());
	}
}
