package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.lesson.XmlExportLesson;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

/** Wizard for the exporting a lesson. */
public class LessonExportWizard extends WizardDialog {
	/** Title for the dialog. */
	private static final String LESSON_EXPORT_TITLE = PrsResourceBundle.getString("LESSON_EXPORT_TITLE");

	/** Title for the page. */
	private static final String LESSON_EXPORT_LABEL = PrsResourceBundle.getString("LESSON_EXPORT_1");
	
	/** Lesson to use. */
	private Lesson lesson;
	
	/** Directory selection page. */
	private DirectorySelectionPage dirSelectionPage;
	
	/** Dialog width. */
	private static int dialogWidth = 630;
	
	/** Dialog height. */
	private static int dialogHeight = 400;

	/** Constructor.
	 * @param lesson Lesson to export.
	 */
	public LessonExportWizard(Lesson lesson) {
		// The dialog's owner is a fresh frame made for this dialog alone.
		super(new JFrame(), LESSON_EXPORT_TITLE);
		this.lesson = lesson;
		
		// init ends by showing the dialog, so constructing the wizard opens it.
		init();
	
	}

	/** Initializes the dialog. */
	public void init() {
		// Set the style for the wizard dialog
	    WizardStyle.setStyle(0);
		
	    // Get the default icon
		ImageIcon defaultIcon = PrsIconFactory.getImageIcon("InterWrite_logo_32x32.png");
		
		// Page list
	    PageList list = new PageList();
	    // The page is kept in a field so finishAction can read the chosen directory and name from
	    // it.
	    dirSelectionPage = new DirectorySelectionPage(LESSON_EXPORT_LABEL, "", defaultIcon);
	    list.append(dirSelectionPage);
	    setPageList(list);
	    setFinishAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_EXPORT")) {
				public void actionPerformed(ActionEvent ae) {
					// Nothing is exported or closed unless the current page agrees to close.
					if (closeCurrentPage()) {
						// The export reads the page's text fields, so it runs before the dialog is
						// disposed.
						finishAction();
						dispose();
						nextWindow();
					}
				}
			});
		setCancelAction(new AbstractAction(PrsResourceBundle.getString("GLOBAL_CANCEL")) {
			public void actionPerformed(ActionEvent ae) {
				if (closeCurrentPage()) {
					dispose();
					nextWindow();
				}
			}
		});

		// This is the same size as the one handed to the page's content pane.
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

	/** Page for selecting the export directory and file name. */
	public class DirectorySelectionPage extends AbstractWizardPage {
		/** Directory selection panel. */
		private LessonDirectorySelectionPanel dirSelectionPanel = new LessonDirectorySelectionPanel();
		
		/** Contains directory selection panel. */
		private PrsDefaultWizardContentPane contentPane 
		  = new PrsDefaultWizardContentPane(dirSelectionPanel, PrsResourceBundle.getString("LESSON_DIRECTORY_SELECTION_PANEL"), dialogWidth, dialogHeight);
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
			// Set the default file name
			this.dirSelectionPanel.setBorder(getContentThinBorder());
			// The lesson name, passed through GuiUtils.stripAsFileName, becomes the suggested file
			// name. The outer lesson is reachable because this page class is not static.
			this.dirSelectionPanel.setDefaultFileName(GuiUtils.stripAsFileName(lesson.getLessonName()));
			
			return contentPane;
		}

		/** Creates a banner. 
		 * @return JComponent
		 */
		public JComponent createBannerPanel() {
			return new PrsDefaultBanner("Banner", "");
		}
		
		/** Gets the export directory from the dialog.
		 * @return Export directory.
		 */
		public String getExportDirectory() {
			return this.dirSelectionPanel.getExportDirectory();
		}
		
		/** Gets the name for the lesson entered by the user.
		 * @return Name for the lesson.
		 */
		public String getExportLessonName() {
			return this.dirSelectionPanel.getNewLessonName();
		}
		
		/** Sets up the wizard buttons. */
		public void setupWizardButtons() {
			// Enable back and next button
			fireButtonEvent(3300, "NEXT");
			fireButtonEvent(3300, "BACK");
			fireButtonEvent(3301, "FINISH");
		}
	}
	
	/** Called after the dialog has been closed; does nothing. */
	private void nextWindow() {	}

	/** Exports the lesson to an XML file. */
	protected void finishAction() {
		new ExportOptions();

		String title = "";
		String file = this.dirSelectionPage.getExportDirectory();
		String lessonName = this.dirSelectionPage.getExportLessonName();
		
		// Add the xml file extension if necessary
		if (file.lastIndexOf(lessonName) + lessonName.length() == file.length()) {
			// getExportDirectory always ends with the name field's text, so this branch is taken.
			// For example, "/exports" and "Quiz1" give "/exports/Quiz1.xml". An empty name matches
			// too, because lastIndexOf of an empty string is the string's length, and gives
			// "/exports/.xml".
			file += ".xml";
		}
		
		// The export runs with the final path and the name typed by the user.
		new XmlExportLesson(this.lesson, file, lessonName).execute();
	}
	
}
