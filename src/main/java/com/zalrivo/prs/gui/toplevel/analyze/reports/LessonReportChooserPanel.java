/*
 * Builds a Swing panel with a banner, a report-type combo box and a display button above a lesson
 * filter panel, and runs a lesson report when the button fires. The constructor lays everything
 * out through initComponents, which creates the filter panel from reportType and keeps it in
 * lessonReportPanel, then binds the button to DisplayReportAction. Pressing the button shows a
 * glass-pane progress message and waits briefly on a background thread. On the event dispatch
 * thread it then reads the chosen lesson from lessonReportPanel and hands it, with the current
 * reportType, to a ReportLessonManager. A combo box selection only updates reportType for later
 * runs.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.type.LessonReportType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.dialog.BannerPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * Lesson Report Chooser panel
 *
 */
public class LessonReportChooserPanel extends JPanel {

    // constants
    private static final String REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2");
    private static final String SELECT_REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_1");
    private static final ImageIcon REPORT_ICON = PrsIconFactory.getImageIcon("reports_16x16.png");
    
    // report selection and action
    private LessonReportType reportType;
    /**
     * Bound to reportButton in the constructor, so its NAME becomes the button text and its
     * SHORT_DESCRIPTION the tooltip.
     */
    final DisplayReportAction displayReportAction = new DisplayReportAction();
    /**
     * Overwritten on the event dispatch thread at each report run with whatever lesson the filter
     * panel holds at that moment.
     */
    private Lesson selectedLesson;
    
    private static final String DISPLAY_REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2");
    private static final String GLOBAL_REPORTS_LABEL = PrsResourceBundle.getString("GLOBAL_REPORTS_LABEL");
        
    private List<Lesson> lessonList;
        
    //Application Logger
    private static final Logger LOGGER = PrsLogger.getPrsLog(LessonReportChooserPanel.class);    
        
    // Instance variables
    private LessonReportFilterPanel lessonReportPanel;
    
    private JPanel selectorPanel;
    private BannerPanel bannerPanel;
    private JLabel selectLabel;
    private JComboBox reportChooserComboBox;
    private JButton reportButton;
    private JComponent separator;
    private JPanel reportPanel;
       
    /**
     * reportType must be stored before initComponents, because createReportPanel switches on it; a
     * null reportType makes that switch throw NullPointerException. setAction can only follow
     * initComponents, which is where reportButton is created.
     */
    public LessonReportChooserPanel(LessonReportType reportType) {
    	this.reportType = reportType;
        initComponents();   
        reportButton.setAction(displayReportAction);
    }

    /**
     * Both branches build a LessonReportFilterPanel and store it in lessonReportPanel, which
     * displayReportActionPerformed later reads. In the LESSON_BY_QUESTION branch a failing
     * constructor is caught and printed, so the method returns null and lessonReportPanel keeps
     * its previous value.
     */
    public JPanel createReportPanel() {
    	// create this type
        LessonReportFilterPanel panel = null;
        switch (reportType) {
        case LESSON_BY_QUESTION:
			try {
				lessonReportPanel = new LessonReportFilterPanel();
				panel = lessonReportPanel;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			lessonReportPanel = new LessonReportFilterPanel();
			panel = lessonReportPanel;;
        }

        return panel;
    }
		
    /**
     * Runs on the event dispatch thread when DisplayReportAction fires, so the glass pane is set
     * there before the worker thread starts.
     */
    public void displayReportActionPerformed() {
 
        	    // make application glass panel visible - simulate work in process
				GuiUtils.setGlassPaneProgress(GLOBAL_REPORTS_LABEL);
				
				// start runnable
				Thread waitThread = new Thread(new Runnable() {
					// Sleeping here, off the event dispatch thread, lets Swing paint the progress
					// message before the report work occupies that thread.
					public void run() {
						  
						// do nothing for short period of time to let message display
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {							
							// An interrupted sleep is only printed, and the report still runs.
							e.printStackTrace();
						}
						
						// run the report on the event dispatch thread
						SwingUtilities.invokeLater(new Runnable() {
					           // Reading the filter panel and hiding the glass pane touch Swing
					           // components, so this runs through invokeLater and not on the
					           // worker thread.
					           public void run() {
					        	   
       								// Lesson Question Report
       								selectedLesson = lessonReportPanel.getSelectedLesson();
       								// The lesson is read about 100 ms after the click, so a
       								// selection change made in that gap is the one reported.
       								ReportLessonManager reportManager = new ReportLessonManager(reportType,
       											selectedLesson);
       								
					        	   // The progress message is removed before getReport runs, so it
					        	   // is already gone while the report is built and shown.
					        	   GuiUtils.hideGlassPaneProgress();
					        	   reportManager.getReport();
					           }
					       });
					}
				});
				waitThread.start();       
    }
    
    // used for testing
    public static void main(String [] args) {
    	try {
    		// A failure opening the database or building the frame is printed, and no frame is
    		// shown.
    		DB.openDefaultDB();
    		
            // testing
	        LessonReportChooserPanel panel = new LessonReportChooserPanel(LessonReportType.LESSON_BY_QUESTION);
	        ApplicationFrame frame = new ApplicationFrame("reports manager");
	        frame.setContentPane(panel);
	        frame.pack();
	        RefineryUtilities.centerFrameOnScreen(frame);
	        // This call replaces the centering above: it places the frame 90% of the way toward
	        // the right edge and halfway down the screen.
	        RefineryUtilities.positionFrameOnScreen(frame, 0.9, 0.5);
	        frame.setVisible(true);
    	} catch (Exception e) {
			e.printStackTrace();
		}        

    }

    // actions
    private class DisplayReportAction extends AbstractAction {
        public DisplayReportAction() {
            putValue(Action.NAME, DISPLAY_REPORT_LABEL);
            putValue(Action.SHORT_DESCRIPTION, REPORT_LABEL);
        }

        public void actionPerformed(ActionEvent e) {
            displayReportActionPerformed();
        }
    }

	/**
	 * Only reportType changes once construction has succeeded: reportPanel can be null here only
	 * if createReportPanel returned null, and that already fails in initComponents. So a selection
	 * never swaps the filter panel and only affects the next report run.
	 */
	private void reportChooserComboBoxActionPerformed(ActionEvent e) {
		reportType = (LessonReportType) reportChooserComboBox.getSelectedItem();		
        if (reportPanel == null) {
        	reportPanel = createReportPanel();
        	reportPanel.setLayout(new BoxLayout(reportPanel,BoxLayout.Y_AXIS));
        	add(reportPanel);
        	reportPanel.revalidate();
        	this.revalidate();
        }
	}
    
    private void initComponents() {
    	DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
    	
        selectorPanel = new JPanel();
        bannerPanel = new PrsDefaultBanner(PrsResourceBundle.getString("GLOBAL_LESSON"),"",PrsIconFactory.getImageIcon("script_24x24.png"));
        selectLabel = new JLabel();
        reportChooserComboBox = new JComboBox();
        // The model holds every LessonReportType value and starts with the first one selected,
        // which can differ from the constructor's reportType. The listener is attached later, so
        // filling the model never calls the handler during construction.
        reportChooserComboBox.setModel(new DefaultComboBoxModel(LessonReportType.values()));
        reportButton = new JButton();
        separator = compFactory.createSeparator("");
        reportPanel = createReportPanel();

        CellConstraints cc = new CellConstraints();

        this.setLayout(new BorderLayout());
        
        //======== selectorPanel ========
        {
            selectorPanel.setBorder(null);            
            // The grid has eight columns and eight rows. The banner spans all columns of the
            // growing first row, the label and combo box sit in columns 2 and 4 of row 3, the
            // button covers columns 6–7, and the separator spans columns 2–8 of row 5.
            selectorPanel.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        new ColumnSpec(Sizes.DLUX5),
                        new ColumnSpec(Sizes.dluX(75)),
                        new ColumnSpec(Sizes.DLUX5),
                        FormFactory.DEFAULT_COLSPEC,
                        new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(10), FormSpec.NO_GROW),
                        new ColumnSpec("max(default;80dlu)"),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, FormSpec.DEFAULT_GROW),
                    },
                    new RowSpec[] {
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, FormSpec.DEFAULT_GROW),
                        new RowSpec(Sizes.DLUY5),
                    	FormFactory.DEFAULT_ROWSPEC,
                        new RowSpec(Sizes.DLUY5),
                    	FormFactory.DEFAULT_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DLUY5, FormSpec.DEFAULT_GROW),
                        FormFactory.LINE_GAP_ROWSPEC,
                    	FormFactory.DEFAULT_ROWSPEC,
                    }));
            
            selectorPanel.add(bannerPanel, cc.xywh(1, 1, 8, 1));
            
            //---- selectLabel ----
            selectLabel.setText(SELECT_REPORT_LABEL);
            selectorPanel.add(selectLabel, cc.xy(2, 3));

            //---- reportChooserComboBox ----
            reportChooserComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                	reportChooserComboBoxActionPerformed(e);
                }
            });
            selectorPanel.add(reportChooserComboBox, cc.xy(4, 3));
            selectorPanel.add(reportButton , cc.xywh(6, 3, 2, 1));
            selectorPanel.add (separator, cc.xywh(2, 5, 7, 1));
        }
        add(selectorPanel, BorderLayout.NORTH);        
        
        // Replaces the filter panel's own layout so its children stack vertically, and places it
        // in the centre of the BorderLayout under the selector.
        reportPanel.setLayout(new BoxLayout(reportPanel,BoxLayout.Y_AXIS));
        add(reportPanel, BorderLayout.CENTER);
    }
}
