package com.zalrivo.prs.gui.toplevel.analyze;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.gui.event.AddEvent;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.toplevel.IwLearningFrame;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyManagerPanel;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonManagerPanel;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.reports.ReportManager;
import com.zalrivo.prs.gui.toplevel.analyze.reports.ReportsCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.reports.ReportsMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.standards.StandardsCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.standards.StandardsManager;
import com.zalrivo.prs.gui.toplevel.analyze.standards.StandardsMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.ExportManager;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.imports.ImportManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;
import com.zalrivo.prs.utilities.StopWatch;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.pane.OutlookTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.bushe.swing.event.EventServiceEvent;

/**
 * This class manages the 'Analyze Data' application and it's associated 
 * Outlook Bars.
 */
public class AnalyzeDataManager
{
	// tab indices
	public static final int PRSCLASS_TAB = 0;
	/**
	 * Tab indices in default order; setSelectedTab takes these values. TABCOUNT below must equal
	 * the number of constants.
	 */
	public static final int LESSON_TAB = 1;
	public static final int STANDARDS_TAB = 2;
	public static final int ANSWERKEY_TAB = 3;
	public static final int REPORTS_TAB = 4;

	private   CardPanel cardPanel;
	/**
	 * Set by the constructor, so getInstance() returns the most recently built manager, or null
	 * before the first is built.
	 */
	private static AnalyzeDataManager instance; // SINGLETON pattern
	private AnalyzeDataPanel analyzeDataPanel;
	private OutlookTabbedPaneWrapper outlookTabbedPaneWrapper;
	private OutlookTabbedPane outlookTabbedPane;

	private AnalyzeMainFrame analyzeMainFrame;

	// Manager components attached to who will display the PrsClass UI info.
	private PrsClassManager prsClassManager;
	private LessonManagerPanel lessonManager;
	private AnswerKeyManagerPanel answerKeyManager;
	private StandardsManager standardsManager;
	private ReportManager reportManager;
	final ExportManager exportManager = new ExportManager();

	final ImportManager importManager;

	/**
	 * refreshAnalyzeData() does nothing unless the pane holds exactly this many tabs. Saved masks
	 * and tab orders longer than this are ignored.
	 */
	private static final int TABCOUNT = 5;

	private static final Logger LOGGER =
		PrsLogger.getPrsLog( AnalyzeDataManager.class );


	// we support multiple new classes created for a single edit session.
	private ArrayList<PrsClass> newPrsClasses = new ArrayList<PrsClass>();
	/**
	 * The last class added. It is never reset, so every later initClassManager() call selects it
	 * again.
	 */
	private PrsClass newPrsClass;
	final StopWatch stopWatch = new StopWatch(); // debug, verbose


	/**
	 * Constructor.
	 */
	public AnalyzeDataManager()
	{
		instance = this;
		analyzeMainFrame = new AnalyzeMainFrame( PrsResourceBundle.getString( "GLOBAL_MANAGE_DATA" ) );

		cardPanel                =  new CardPanel();
		outlookTabbedPaneWrapper = new OutlookTabbedPaneWrapper();
		outlookTabbedPane        = outlookTabbedPaneWrapper.getPrsOutlookTabbedPane();

		// remove the border so we dont get double borders when embedding in another component
		outlookTabbedPane.setBorder(null);

		analyzeDataPanel = new AnalyzeDataPanel( outlookTabbedPane, cardPanel );
		// Built after the panels because it is handed this manager.
		importManager    = new ImportManager(this);

		// subscribe for PrsClass Add events.
		PrsEventBus.subscribeToAddEvent(this, "ADD_NEW_CLASS");


		// Every resize or move of the frame writes the preferences to disk.
		analyzeMainFrame.addComponentListener(new ResizeListener());
	}


	/**
	 * Shows a progress message on the given frame, if any.
	 *
	 * @param message
	 * @param frame
	 */
	public static void updateProgress(String message, IwLearningFrame frame)
	{
		if (frame != null)
		{
			frame.setProgressStatus(message);
		}
	}

	/**
	 * Manage the initializion of all the Analyze Data managers.
	 */
	public void initAllAnalyzeManagers( List<PrsClass> prsClassList )
	{
		// Timing output only. Each snapshot reports the time spent by the step before it.
		stopWatch.start();
		final IwLearningFrame iwLearningFrame = IwLearningManager.getIwLearningFrame();

		updateProgress(PrsResourceBundle.getString("IW_LEARNING_FRAME_300"), iwLearningFrame);
		// The order matters. initStandardsManager() reads lessonManager, so lessons must be set up
		// first.
		initClassManager(prsClassList);
		stopWatch.printSnapshot( "Time to initClassManager." );
		System.out.println("");

		updateProgress(PrsResourceBundle.getString("IW_LEARNING_FRAME_301"), iwLearningFrame);
		initLessonManager();
		stopWatch.printSnapshot( "Time to initLessonManager." );
		System.out.println("");

		updateProgress(PrsResourceBundle.getString("IW_LEARNING_FRAME_302"), iwLearningFrame);
		initStandardsManager();
		stopWatch.printSnapshot( "Time to initStandardsManager." );
		System.out.println("");

		updateProgress(PrsResourceBundle.getString("IW_LEARNING_FRAME_303"), iwLearningFrame);
		initAnswerKeyManager();
		stopWatch.printSnapshot( "Time to initAnswerKeyManager." );
		System.out.println("");

		updateProgress(PrsResourceBundle.getString("IW_LEARNING_FRAME_304"), iwLearningFrame);
		initReportManager();
		stopWatch.printSnapshot( "Time to initReportManager." );
		System.out.println("");

		// Buttons collected by addOutlookButtonInfo() only appear after this commit, so it runs
		// after every manager has added its own.
		commitOutlookButtonInfo(); // handle the new buttons.
		// Runs last because it registers the tab change listener. Restoring visibility and order
		// therefore does not trigger refreshAnalyzeData().
		restoreOutlookTabbedPane();

		stopWatch.stop();
	}


	/**
	 * Restore tab visibility, bottom button count and tab order
	 * from the preferences, then start listening for tab changes.
	 */
	private void restoreOutlookTabbedPane()
	{
		// Any exception skips the remaining restore steps. For example, a failure while restoring
		// visibility also leaves the tab order at its default.
		try {
			// restore tab visibility
			final GlobalPreferences globalPreferences = GlobalPreferencesManager.getGlobalPreferences();
			int[] mask = globalPreferences.getVisibleOutlookTabs();
			// Accepts 1 to TABCOUNT entries. An empty array or one with 6 or more entries keeps
			// the current visibility.
			if( mask != null && mask.length > 0 && mask.length < TABCOUNT+1 )
			{
				outlookTabbedPane.setVisibleTabs( mask );
			}

			// restore tab button count
			outlookTabbedPane.setBottomButtonCount( globalPreferences.getBottomButtonCount() );

			// restore tab order
			String[] tabOrder = globalPreferences.getTabOrder();
			if( tabOrder != null && tabOrder.length>0 && tabOrder.length<TABCOUNT+1 )
			{
				outlookTabbedPane.setTabOrder(tabOrder);
			}
		} catch (Exception e) {
			// malformed preferences are a non-issue: Just use defaults.
		} finally {
			// Added in finally so tab changes are handled even when the preferences fail to load.
			outlookTabbedPane.addChangeListener(new OutlookBarChangeListener()); // options
		}
	}


	/**
	 * Save tab info when we exit the manager. Primarily
	 * for remembering where they were for next start.
	 */
	public void saveOutlookTabbedPane()
	{
		// Failures are only printed. The in-memory preferences may already hold some of the new
		// values.
		try
		{
			final GlobalPreferences globalPreferences = GlobalPreferencesManager.getGlobalPreferences();
			globalPreferences.setVisibleOutlookTabs  ( outlookTabbedPane.getVisibleTabs() );
			globalPreferences.setBottomButtonCount   ( outlookTabbedPane.getBottomButtonCount() );
			globalPreferences.setTabOrder            ( outlookTabbedPane.getTabOrder() );
			GlobalPreferencesManager.save();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}


	/**
	 * Handles add PrsClass events on the PrsEventBus.
	 *
	 * @param	event	Creation Event.
	 */
	public void addAction( EventServiceEvent event )
	{
		// Assumes an AddEvent whose payload is a PrsClass. Any other event throws
		// ClassCastException.
		newPrsClass = ( PrsClass )( ( AddEvent )event ).getPayload(); // kept so initClassManager() can select it.

		if( prsClassManager == null )
			newPrsClasses.add(newPrsClass);
		else
			prsClassManager.addPrsClass(newPrsClass);
	}


	/**
	 * Creates an instance of our PrsClass Manager.
	 *
	 */
	public void initClassManager( List<PrsClass> prsClassList )
	{
		initClassManager(prsClassList, true);
	}


	/**
	 * Creates an instance of our PrsClass Manager.
	 *
	 */
	public void initClassManager(
		List<PrsClass> prsClassList,
		boolean addToCardPanel
		)
	{
		// If an exception is thrown before line 268 completes, the previous prsClassManager is
		// kept.
		try
		{
			if( !newPrsClasses.isEmpty() )
			{
				newPrsClasses.clear();  // empty all new classes.
			}

			// Unlike the other managers, this one is replaced on every call.
			prsClassManager = new PrsClassManager(prsClassList);
			// With false the manager is built but gets no card and no outlook button.
			if(addToCardPanel)
			{
				cardPanel.addCard(prsClassManager.getClassComponent(), PrsClassManager.getTitle());
				addOutlookButtonInfo(prsClassManager.getOutlookButtonInfo());
			}

			if( newPrsClass != null )
			{
				// select the class that was just created.
				prsClassManager.selectClass(newPrsClass);
			}

			System.out.println("prsClassManager = " + prsClassManager); // debug
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LOGGER.log(Level.SEVERE, "Failed to create PrsClassManager.", e);
		}
	}


	/**
	 * Creates an instance of the Lesson component.
	 *
	 */
	public void initLessonManager()
	{
		try
		{
			// Reused across calls, but its card and button are added again on every call.
			if( lessonManager == null )
				lessonManager = new LessonManagerPanel();

			cardPanel.addCard( lessonManager.getLessonPanel(), LessonManagerPanel.getTitle() );
			addOutlookButtonInfo( lessonManager.getOutlookButtonInfo() );
			System.out.println("lessonManager = " + lessonManager); // debug
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			LOGGER.log(Level.SEVERE, "Failed to create LessonManager.", e );
		}
	}


	/**
	 * Creates an instance of the Standards component.
	 * 
	 */
	public void initStandardsManager()
	{
		try
		{
			// Receives lessonManager as it is now. The null check below runs after this, so if
			// initLessonManager() has not run, StandardsManager gets null.
			standardsManager = new StandardsManager(lessonManager);
			if( lessonManager == null )
				lessonManager = new LessonManagerPanel();

			cardPanel.addCard(standardsManager.getStandardPanel(), StandardsManager.getTitle());
			addOutlookButtonInfo(standardsManager.getOutlookButtonInfo());
			System.out.println("standardsManager = " + standardsManager); // debug
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			LOGGER.log(Level.SEVERE, "Failed to create StandardsManager.", e );
		}
	}


	/**
	 * Creates an instance of the AnswerKey component.
	 * 
	 */
	public void initAnswerKeyManager()
	{
		try
		{
			if( answerKeyManager == null )
				answerKeyManager = new AnswerKeyManagerPanel();

			cardPanel.addCard(answerKeyManager.getPanel(), AnswerKeyManagerPanel.getTitle());
			addOutlookButtonInfo(answerKeyManager.getOutlookButtonInfo());
			// Subscribes again on every call. The handler is updateAction().
			PrsEventBus.subscribeToUpdateEvent(this, "ANSWERKEY_PANEL_REFRESH");
			System.out.println("answerKeyManager = " + answerKeyManager); // debug
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			LOGGER.log(Level.SEVERE, "Failed to create AnswerKeyManager.", e );
		}
	}


	/**
	 * Update the AnswerKey tab UI.
	 * @param	event	Update Event.
	 */
	public void updateAction( EventServiceEvent event )
	{
		// Assumes an UpdateEvent. Any other topic only revalidates and repaints.
		if( "ANSWERKEY_PANEL_REFRESH".equals(((UpdateEvent)event).getTopic() ) )
		{
			// Re-adds the panel under its title, then shows it. answerKeyManager is non-null here
			// because the subscription happens only after it is created.
			cardPanel.addCard( answerKeyManager.getPanel(), AnswerKeyManagerPanel.getTitle());
			cardPanel.showCard( AnswerKeyManagerPanel.getTitle());
		}
		cardPanel.validate();
		cardPanel.repaint();
	}


	public void reinitReportsTab()
	{
		// Requires initReportManager() to have run first. Otherwise reportManager is null.
		cardPanel.addCard(reportManager.getReportPanel(), ReportManager.getTitle());
	}

	/**
	 * Creates an instance of the Report component.
	 *
	 */
	public void initReportManager()
	{
		try
		{
			if( reportManager == null )
				reportManager = new ReportManager();

			cardPanel.addCard(reportManager.getReportPanel(), ReportManager.getTitle());
			addOutlookButtonInfo(reportManager.getOutlookButtonInfo());
			System.out.println("reportManager = " + ReportManager.getTitle()); // debug
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			LOGGER.log(Level.SEVERE, "Failed to create ReportManager.", e );
		}
	}


	public void commitOutlookButtonInfo()
	{
		outlookTabbedPaneWrapper.commitButtonInfo();
	}

	public PrsClassManager getPrsClassManager()
	{
		return prsClassManager;
	}

	public LessonManagerPanel getLessonManager()
	{
		return lessonManager;
	}

	public StandardsManager getStandardsManager()
	{
		return standardsManager;
	}

	public ReportManager getReportManager()
	{
		return reportManager;
	}

	public AnswerKeyManagerPanel getAnswerKeyManager()
	{
		return this.answerKeyManager;
	}

	public Component getAnalyseDataView()
	{
		return analyzeDataPanel;
	}

	public void addOutlookButtonInfo(OutlookButtonInfo outlookButtonInfo)
	{
		outlookTabbedPaneWrapper.addOutlookButtonInfoToList(outlookButtonInfo);
	}

	public AnalyzeMainFrame getAnalyzeMainFrame()
	{
		return analyzeMainFrame;
	}


	/**
	 * The parent of our content manager have been resized. we
	 * need to resize ourself to fill the avaliable area.
	 */
	public void reSize()
	{
		// Screen width minus the tab pane width, less 50 px. For example, 1280 - 200 - 50 = 1030.
		// The height is left unchanged.
		final double w = Toolkit.getDefaultToolkit().getScreenSize().getWidth() - outlookTabbedPane.getSize().getWidth();
		Dimension d = new Dimension( ((int)w)-50, (int)cardPanel.getSize().getHeight() );
		cardPanel.setPreferredSize(d);
	}


	/**
	 * Update the analyze data panel with the currently
	 * visible tab card. Create a new tool bar and menu bar
	 * for it as well. We manage dock bar content here.
	 */
	public void refreshAnalyzeData()
	{
		if (TABCOUNT == outlookTabbedPane.getTabCount())
		{
			// currentCard is the title text of the currently selected Outlook Pane
			String currentCard = outlookTabbedPane.getTitleAt( outlookTabbedPane.getSelectedIndex() );
			System.out.println( "currentCard = " + currentCard + " SelectedIndex: " + outlookTabbedPane.getSelectedIndex() );
			cardPanel.showCard(currentCard);

			// figure out the cards we're going to show.
			final DockableBarManager dockableBarManager = analyzeMainFrame.getDockableBarManager();

			// Titles are compared ignoring case. A title that matches no branch leaves the current
			// bars in place.
			if (currentCard.equalsIgnoreCase( PrsClassManager.getTitle() ))
			{
				// Removes the previous tab's bars so that only this tab's menu and tool bar remain
				// docked.
				dockableBarManager.removeAllDockableBars();
				dockableBarManager.addDockableBar( PrsClassMenuFactory.getMenuCommandBar());
				dockableBarManager.addDockableBar( PrsClassCommandBarFactory.getToolCommandBar() );

				// These names must equal the names of the bars returned by the factories, or
				// nothing is shown.
				dockableBarManager.showDockableBar("PrsClassToolBar"); // toolbar
				dockableBarManager.showDockableBar("PrsClassMenuBar"); // menubar
			}
			else if (currentCard.equalsIgnoreCase(LessonManagerPanel.getTitle()))
			{
				dockableBarManager.removeAllDockableBars();
				dockableBarManager.addDockableBar(LessonMenuFactory.getMenuCommandBar());
				dockableBarManager.addDockableBar(LessonCommandBarFactory.getToolCommandBar());

				dockableBarManager.showDockableBar("LessonToolBar");        // toolbar
				dockableBarManager.showDockableBar(LessonMenuFactory.NAME); // menubar
			}
			else if (currentCard.equalsIgnoreCase(StandardsManager.getTitle()))
			{
				dockableBarManager.removeAllDockableBars();
				dockableBarManager.addDockableBar(StandardsMenuFactory.getMenuCommandBar());
				dockableBarManager.addDockableBar(StandardsCommandBarFactory.getToolCommandBar());

				dockableBarManager.showDockableBar(StandardsCommandBarFactory.NAME); // toolbar
				dockableBarManager.showDockableBar("StandardsMenuBar");              // menubar
			}
			else if (currentCard.equalsIgnoreCase(AnswerKeyManagerPanel.getTitle()))
			{
				dockableBarManager.removeAllDockableBars();
				dockableBarManager.addDockableBar(AnswerKeyMenuFactory.getMenuCommandBar());
				dockableBarManager.addDockableBar(AnswerKeyCommandBarFactory.getToolCommandBar());

				dockableBarManager.showDockableBar( "AnswerKeyToolBar"); // toolbar
				dockableBarManager.showDockableBar( "AnswerKeyMenuBar"); // menubar
			}
			else if (currentCard.equalsIgnoreCase(ReportManager.getTitle()))
			{
				dockableBarManager.removeAllDockableBars();
				dockableBarManager.addDockableBar(ReportsMenuFactory.getMenuCommandBar());
				dockableBarManager.addDockableBar(ReportsCommandBarFactory.getToolCommandBar());

				dockableBarManager.showDockableBar("ReportsToolBar"); // toolbar
				dockableBarManager.showDockableBar("ReportsMenuBar"); // menubar
			}
		}
	}


	public void setSelectedTab(int tabIndex)
	{
		// Once the change listener is registered, this also triggers refreshAnalyzeData().
		outlookTabbedPane.setSelectedIndex(tabIndex);
	}


	public static AnalyzeDataManager getInstance()
	{
		return instance;
	}




	/**
	 * Private class to handle Outlook bar buttons being selected.
	 */
	class OutlookBarChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			refreshAnalyzeData();
		}
	}


	private class ResizeListener implements ComponentListener
	{
		public void componentResized(ComponentEvent e)
		{
			// Saves on every resize event, so a drag writes the preferences many times.
			GlobalPreferencesManager.getGlobalPreferences().setManageMyDataBounds(analyzeMainFrame.getBounds());
			GlobalPreferencesManager.getGlobalPreferences().save();
		}

		public void componentMoved(ComponentEvent e)
		{
			GlobalPreferencesManager.getGlobalPreferences().setManageMyDataLocation(analyzeMainFrame.getLocation());
			GlobalPreferencesManager.getGlobalPreferences().save();
		}

		public void componentShown(ComponentEvent e)
		{
		}

		public void componentHidden(ComponentEvent e)
		{
		}
	}
}
