package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** Wizard for the exporting a roster. */
public class RosterExportWizard extends WizardDialog {
	/** Title for the dialog. */
	private static final String ROSTER_EXPORT_WIZARD_TITLE = PrsResourceBundle.getString("ROSTER_EXPORT_WIZARD_TITLE");
	
	/** Enter a file name. */
	private static final String ROSTER_NAME_BLANK = PrsResourceBundle.getString("FILE_NAME_BLANK"); 
	
	/** Title for the page. */
	private static final String ROSTER_EXPORT_WIZARD_1 = PrsResourceBundle.getString("ROSTER_EXPORT_WIZARD_1");

	/** Export success. */
	private static final String ROSTER_EXPORT_WIZARD_2 = PrsResourceBundle.getString("ROSTER_EXPORT_WIZARD_2");

	/** Export failure. */
	private static final String ROSTER_EXPORT_WIZARD_3 = PrsResourceBundle.getString("ROSTER_EXPORT_WIZARD_3");
	
	/** First name export field. */
	private static String EXPORT_FIELD_FIRST_NAME = "First";
	
	/** Last name export field. */
	private static String EXPORT_FIELD_LAST_NAME = "Last";
	
	/** Student ID export field. */
	private static String EXPORT_FIELD_STUDENT_ID = "Student ID";
	
	/** Clicker ID export field. */
	private static String EXPORT_FIELD_CLICKER_ID = "Clicker ID";
	
	/** Group ID export field. */
	private static String EXPORT_FIELD_GROUP_ID = "GroupId";
	
	/** Phone export field. */
	private static String EXPORT_FIELD_PHONE = "Phone";
	
	/** Email export field. */
	private static String EXPORT_FIELD_EMAIL = "Email";
	
	/** User ID export field. */
	private static String EXPORT_FIELD_NET_ID = "User ID";
	
	/** Middle Name export field. */
	private static String EXPORT_FIELD_MIDDLE_NAME = "Middle";
	
	/** Nick Name export field. */
	private static String EXPORT_FIELD_NICKNAME = "Nickname";
	
	/** Gender export field. */
	private static String EXPORT_FIELD_GENDER = "Gender";
	
	/** Grade Level export field. */
	private static String EXPORT_FIELD_GRADE_LEVEL = "Grade Level";
 
	/** Other export field. */
	private static String EXPORT_FIELD_OTHER = "Other";
	
    /** Roster to use when exporting. */
	private Roster roster;
	
	/** Clas name to use as info if a blank roster is exported. */
	private static String className;
	
	/** Dialog width. */
	private static int dialogWidth = 760;
	
	/** Dialog height. */
	private static int dialogHeight = 400;
	
	/** Directory selection page. */
	private DirectorySelectionPage dirSelectionPage;
	
	/** Logger instance */
	private static final Logger LOGGER = PrsLogger.getPrsLog(RosterExportWizard.class);
	
	
	/** Constructor.
	 * @param prsClass Class containing roster to export.
	 */
	public RosterExportWizard(PrsClass prsClass) {
		// Create the dialog
		super(new JFrame(), ROSTER_EXPORT_WIZARD_TITLE);
		this.roster = prsClass.getRoster();
		
		// Name to use if blank roster is exported
		className = prsClass.getName();
		
		// Set the style for the wizard dialog
	    WizardStyle.setStyle(0);
		
	    // Get the default icon
		ImageIcon defaultIcon = PrsIconFactory.getImageIcon("InterWrite_logo_32x32.png");
		
		// Page list
	    PageList list = new PageList();
	    // This must follow the className assignment above. The page's panel is built from the
	    // static className when the page is constructed, and a later wizard overwrites that shared
	    // value.
	    dirSelectionPage = new DirectorySelectionPage(ROSTER_EXPORT_WIZARD_1, "", defaultIcon);
	    list.append(dirSelectionPage);
	    setPageList(list);
	    setFinishAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_EXPORT")) {
				public void actionPerformed(ActionEvent ae) {
					// Check to see if the name entered for the export is
					// valid.
					String name = dirSelectionPage.getRosterName();
					// A null or empty name stops here with an error. A name of only spaces is not
					// empty and passes.
					if (name != null && !name.equalsIgnoreCase("")) {
						// Check to see if the file exits
						String file = dirSelectionPage.getExportDirectory();
						File f = new File(file);
						int buttonPressed = JOptionPane.YES_OPTION;
						// The overwrite question is asked only when the target file already
						// exists; otherwise the answer counts as yes.
						if (f.exists()) {
							// Confirm
							buttonPressed = PrsDefaultDialogs.showConfirmDialog(ROSTER_EXPORT_WIZARD_TITLE, "Overwrite existing file?",
									JOptionPane.YES_NO_CANCEL_OPTION, true);
						}
						
						// With No or Cancel nothing is written and the wizard stays open.
						if (buttonPressed == JOptionPane.YES_OPTION) {
							if (closeCurrentPage()) {
								finishAction();
							}
							dispose();
						}
						
					} else {
						// The failure text is followed by the blank-name text in a single error
						// dialog.
						PrsDefaultDialogs.showErrorDialog(ROSTER_EXPORT_WIZARD_TITLE, ROSTER_EXPORT_WIZARD_3 + " " + ROSTER_NAME_BLANK, true);
						
					}
				}
			});
	    
		setCancelAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_CANCEL")) {
			public void actionPerformed(ActionEvent ae) {
				if (closeCurrentPage()) {
					dispose();
				}
			}
		});

		this.setSize(dialogWidth, dialogHeight);
		this.setResizable(false);
		JideSwingUtilities.globalCenterWindow(this);
		this.setVisible(true);		
	}

	/** Creates a standard banner panel.
	 * @return Component Returns a standard dialog banner.
	 */
	public JComponent createBannerPanel() {
		return new PrsDefaultBanner("", "");
	}

	/** Page for selecting the export file and the parse by type. */
	public static class DirectorySelectionPage extends AbstractWizardPage {

		/** Directory selection panel. */
		private DirectorySelectionPanel dirSelectionPanel = new DirectorySelectionPanel(className);
		
		/** Contains directory selection panel. */
		private PrsDefaultWizardContentPane contentPane 
		  = new PrsDefaultWizardContentPane(dirSelectionPanel, 
				PrsResourceBundle.getString("DIRECTORY_SELECTION_PANEL_HELP"), 
				dialogWidth, dialogHeight);
		
		/** Constructor.
		 * @param title Title for the panel.
		 * @param description Description for the panel.
		 * @param icon Icon for the panel.
		 */
		public DirectorySelectionPage(String title, String description, ImageIcon icon) {
			super(title, description, icon);
		}

		/** Builds the wizard page.
		 * @return JComponent.
		 */
		public JComponent createWizardContent() {
			// Return the content pane
			return contentPane;
		}

		/** Creates a banner. 
		 * @return JComponent
		 */
		public JComponent createBannerPanel() {
			return new PrsDefaultBanner("", "");
		}
		
		/** Gets the export directory from the dialog.
		 * @return Export directory.
		 */
		public String getExportDirectory() {
			return this.dirSelectionPanel.getExportDirectory();
		}
		
		/** Gets the name for the roster entered by the user.
		 * @return Name for the roster, or null if canceled.
		 */
		public String getRosterName() {
			return this.dirSelectionPanel.getRosterName();
		}
		
		/**  Gets the parse by type
		 * 
		 * @return {@link ParseByType}
		 */
		public ParseByType getParseByType() {
			return this.dirSelectionPanel.getParseByType();
		}
		
		/** Sets up the wizard buttons. */
		public void setupWizardButtons() {
			// Enable back and next button
			fireButtonEvent(3300, "NEXT");
			fireButtonEvent(3300, "BACK");
			fireButtonEvent(3301, "OK");
		}
	}
	
	/** Writes the roster to the selected file. */
	protected void finishAction() {
		LOGGER.info("Executing Roster Export");
		
		String file = this.dirSelectionPage.getExportDirectory();
		// Comma is the default, so any ParseByType other than the three checked below also gives
		// commas.
		String delimiter = ",";
		
		// Set the delimiter
		if (this.dirSelectionPage.getParseByType() == ParseByType.COMMA)  {
			delimiter = ",";
		} else if (this.dirSelectionPage.getParseByType() == ParseByType.SEMICOLON) {
			delimiter = ";";
		} else if (this.dirSelectionPage.getParseByType() == ParseByType.TAB) {
			delimiter = "\t";
		}
		
		
		// Get the student list
		Iterator<Student> studentsIto = this.roster.getStudentList().iterator();
		StringBuffer strBuf;
		ArrayList<StringBuffer> records = new ArrayList<StringBuffer>();

		// Response Header
		strBuf = new StringBuffer(); 
		// The first line of the file is this fixed marker, ahead of the column header.
		strBuf.append("// RESPONSE Roster");
		records.add(strBuf);
		
		// Header
		strBuf = new StringBuffer();
		// The header order must stay identical to the order in which each student's values are
		// appended below. There are 13 columns, each followed by a delimiter, so every line ends
		// with one.
		strBuf.append(EXPORT_FIELD_CLICKER_ID); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_GROUP_ID); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_LAST_NAME); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_FIRST_NAME); 
		strBuf.append(delimiter);
		
		/* Additional values  */
		strBuf.append(EXPORT_FIELD_MIDDLE_NAME); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_STUDENT_ID); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_NICKNAME); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_NET_ID); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_PHONE); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_EMAIL); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_GENDER); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_GRADE_LEVEL); 
		strBuf.append(delimiter);
		strBuf.append(EXPORT_FIELD_OTHER); 
		strBuf.append(delimiter);
		records.add(strBuf);
		
		// Build strings
		Student student;
		while (studentsIto.hasNext()) {
			// Get the student
			student = studentsIto.next();
			
			// Build the entry for the particular student
			strBuf = new StringBuffer();
			
			// Clicker ID
			if (student.getClickerID() != null ) {strBuf.append(student.getClickerID());};
			// A null value leaves the cell empty, but the delimiter is still appended so later
			// columns stay aligned.
			strBuf.append(delimiter);

			// Group ID
			// TO DO
			strBuf.append(delimiter);
			
			// Last Name
			if (student.getLastName() != null ) {strBuf.append(student.getLastName());};
			strBuf.append(delimiter);
		
			// First Name
			if (student.getFirstName() != null ) {strBuf.append(student.getFirstName());};
			strBuf.append(delimiter);
			
			// Miidle Name
			if (student.getMiddleName() != null ) {strBuf.append(student.getMiddleName());};
			strBuf.append(delimiter);
			
			// Student ID
			if (student.getStudentID() != null ) {strBuf.append(student.getStudentID());};
			strBuf.append(delimiter);
			
			// Nick Name
			if (student.getNickName() != null ) {strBuf.append(student.getNickName());};
			strBuf.append(delimiter);
		
			// Net ID
			if (student.getNetID() != null ) {strBuf.append(student.getNetID());};
			strBuf.append(delimiter);
	
			// Phone
			if (student.getPhoneNumber() != null ) {strBuf.append(student.getPhoneNumber());};
			strBuf.append(delimiter);
		
			// Email
			if (student.getEmailAddress() != null ) {strBuf.append(student.getEmailAddress());};
			strBuf.append(delimiter);
			
			// Gender
			if (student.getGenderType() != null ) {strBuf.append(student.getGenderType().toString());};
			strBuf.append(delimiter);
		
			// Grade Level
			if (student.getGradeLevel() != null ) {strBuf.append(student.getGradeLevel());};
			strBuf.append(delimiter);
		
			// Other
			if (student.getOther() != null ) {strBuf.append(student.getOther());};
			strBuf.append(delimiter);
		
			// With commas, a student having only clicker ID "A1" gives the line "A1" followed by
			// 13 commas.
			records.add(strBuf);
		}
		
		// Write out to the file
		File f = new File(file);
		try {
			FileOutputStream fos = new FileOutputStream(f);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// The file is written as UTF-8 whatever the platform default encoding is.
			OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8");
			
			Iterator<StringBuffer> recordsIto = records.iterator();
			while (recordsIto.hasNext()) {
				strBuf = recordsIto.next();
				osw.write(strBuf.toString());
				// Lines end with '\n' on every platform.
				osw.write('\n');
			}
			
			osw.flush();
			osw.close();
			
			// The success dialog is shown only after every record has been written and the writer
			// closed.
			PrsDefaultDialogs.showInfoDialog(ROSTER_EXPORT_WIZARD_TITLE, ROSTER_EXPORT_WIZARD_2 + f.toString(), true);
			
		} catch (IOException e) {
			// Any IOException while opening or writing ends here: the failure text and the path
			// are shown and the message is logged.
			PrsDefaultDialogs.showInfoDialog(ROSTER_EXPORT_WIZARD_TITLE, ROSTER_EXPORT_WIZARD_3 + file, true);
			LOGGER.severe("Could Not Export " + file + " " + e.getMessage());
		}
	}
	
}
