/*
 * Runs the launcher window that starts the rest of the application, and keeps its shared state in
 * static fields so that static helpers such as refresh, cleanUpOnExit and DBnotOpenAction can
 * reach the frame, tray and analyze objects. The constructor subscribes to database events, builds
 * the frame, and loads preferences and classes when the database is open. It then either shows a
 * tray icon or shows the frame, wires the button and tray actions, and connects to Mobi. A
 * database switch runs PRS.switchDB in a worker; when it finishes, checkIfDBisOpen either builds
 * the analyze objects for the first time or refreshes each panel. The constructor must run before
 * any static method here, because they all use iwLearningFrame.
 */
package com.zalrivo.prs.gui.toplevel;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.domain.preferences.PrefsManager;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeDataManager;
import com.zalrivo.prs.gui.toplevel.analyze.AnalyzeMainFrame;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.AnswerKeyManagerPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.wizard.NewClassWizardManager;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonManagerPanel;
import com.zalrivo.prs.gui.toplevel.analyze.reports.ReportManager;
import com.zalrivo.prs.gui.toplevel.analyze.standards.StandardsManager;
import com.zalrivo.prs.gui.toplevel.collect.MobiSessions.MobiSessionManager;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.toplevel.database.DatabaseManager;
import com.zalrivo.prs.gui.toplevel.hardware.HardwarePreferences;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.SwingThreader;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.io.server.ServerManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.RepositoryException;
import com.zalrivo.prs.repository.UiRepository;
import com.zalrivo.prs.sample.PrsClassSampleDataManager;
import com.zalrivo.prs.utilities.PrsFileUtils;
import com.zalrivo.prs.utilities.PrsLogger;
import com.zalrivo.prs.utilities.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.bushe.swing.event.EventServiceEvent;

/**
 * IW Learning Manager This is the main class for IW that manages all GUI frames
 * and actions.
 *
 */
public class IwLearningManager {
	
	private static final Logger LOGGER = PrsLogger.getPrsLog(IwLearningManager.class);
	
	public static final String RETRIEVE_ALL_CLASSES_THREAD = "IwLearningManager: retrieveAllClasses";

	/**
	 * Set once in the constructor; static methods read it without a null check, so calling them
	 * before construction throws NullPointerException.
	 */
	private static volatile IwLearningFrame iwLearningFrame;

	/**
	 * Created only when the constructor gets useTray true; addListeners touches it only in tray
	 * mode.
	 */
	private static volatile Tray iwTray;

	/**
	 * Stays null when the database was closed at startup; checkIfDBisOpen uses that null to choose
	 * first-time setup over a refresh.
	 */
	private static AnalyzeDataManager analyzeDataManager;

	/**
	 * Taken from analyzeDataManager right after it is built, so both are null or set together.
	 */
	private static AnalyzeMainFrame analyzeMainFrame;

	private SessionManager sessionManager;

	/**
	 * Null until retrieveAllClasses or processCollectData loads it; refreshPrsClassList replaces
	 * it after a database switch.
	 */
	private volatile List<PrsClass> allPrsClassList;

	/**
	 * Built lazily, either at startup when the global preference asks for it or on the first Help
	 * click, and then reused.
	 */
	private FirstLookDialog firstLookDialog = null;

	private static IwLearningManager instance;

	private static boolean trayMode = false;
	
	private MobiSessionManager mobiSessionManager;
	
	/**
	 * The analyze frame is built with showUI on the first Analyze click and only made visible
	 * after that.
	 */
	private boolean isFirstTime = true;

	/**
	 * The order matters: instance and the frame must exist before anything else touches them, and
	 * preferences are loaded before AnalyzeDataManager is created.
	 */
	public IwLearningManager(boolean useTray) {

		instance = this;
		
        PrsEventBus.subscribeToDasebaseEvent(this, "DatabasedChanged");

		iwLearningFrame = new IwLearningFrame();

		// With the database closed, no analyze objects are created, and the buttons are disabled
		// further down by DBnotOpenAction.
		if (DB.isOpen()) {

			getPreferences();

			// creates the analyze data object.
			analyzeDataManager = new AnalyzeDataManager();

			retrieveAllClasses();

			// Once we retrieve all the classes from the class
			// repository, enables
			// the analyze data button.
			iwLearningFrame.setEnabledAnalzeDataButton(true);

			// creates the frame.
			analyzeMainFrame = analyzeDataManager.getAnalyzeMainFrame();

			iwLearningFrame.setEnabledHardClassButtons(true);
		}

		// In tray mode the frame is not shown here; the tray icon is the entry point instead.
		if (useTray) {
			trayMode = true;
			iwTray = new Tray(iwLearningFrame);
			iwTray.setTrayIconVisible();
		} else {
			iwLearningFrame.setSimpleView(GlobalPreferencesManager.getGlobalPreferences().isSimpleView());
			iwLearningFrame.setVisible(true);
		}

		// save the learning frame so it can be used later
		SingletonObjects.setIwLearningFrame(iwLearningFrame);
		// Must follow tray creation, because in tray mode addListeners registers actions on
		// iwTray.
		addListeners();

		iwLearningFrame.showProgressStatusBasedOnThreads(1);

		SplashScreen.disposeSplash();

		// show the FirstLookDialog if enabled in the global preferences
		if(GlobalPreferencesManager.getGlobalPreferences().getShowFirstLookDialog()){
			firstLookDialog = new FirstLookDialog(iwLearningFrame);
			firstLookDialog.setVisible(true);
		} 

		GuiUtils.getUsableScreen();

		Utilities.checkRegistration();

		// Checked after the frame and splash are handled, so the error dialog appears over a
		// visible frame and all of its buttons end up disabled.
		if (!DB.isOpen()) {
			DBnotOpenAction();
		}
		 
		// Each manager creates its own Mobi session manager; the exit action later disconnects it
		// and unsubscribes.
		mobiSessionManager = new MobiSessionManager();
		
		// try to connect to Mobi and listen for its events
		mobiSessionManager.connectToMobi();
		mobiSessionManager.subscribeToMobiEvents();

	}
                       
	
	/**
	 * Shows the database error built from two resource-bundle strings and disables every button on
	 * the frame. It requires the constructor to have run.
	 */
	public static void DBnotOpenAction() {
		PrsDefaultDialogs.showErrorDialog(PrsResourceBundle
				.getString("GLOBAL_DATABASE_ERROR"), PrsResourceBundle
				.getString("CLIENT_DB_1"), true);
		iwLearningFrame.setEnabledAllButtons(false);
	}

	/***
	 * Sets up or refreshes the analyze data objects after a database switch.
	 *
	 * @return true if the database is open
	 */
	private boolean checkIfDBisOpen() {
		// Called after each database switch. If analyzeDataManager is null (the database was
		// closed at startup), it does the first-time setup. Otherwise it re-enables the buttons
		// and refreshes every panel for the new database.
		if (DB.isOpen()) {
			   // Preferences are reloaded on every switch, so cleanUpOnExit saves those of the
			   // current database.
			   getPreferences();
			   if (analyzeDataManager == null) {
			    // Check to see whether user is already collecting data. If so,
			    // disable collect data button
			    if (PRS.isScanPortsAlive()) {
			     // While the scan ports are alive, data is already being collected, so a second
			     // collection is not offered.
			     iwLearningFrame.setEnabledCollectDataButton(false);
			    } else {
			     iwLearningFrame.setEnabledCollectDataButton(true);
			    }

			    // Disabled here; retrieveAllClasses enables it again only when the new database
			    // yields a non-empty class list.
			    iwLearningFrame.setEnabledAnalzeDataButton(false);
			    iwLearningFrame.setEnabledHardClassButtons(true);

			    // creates the analyze data object.
			    analyzeDataManager = new AnalyzeDataManager();

			    retrieveAllClasses();

			    // creates the frame.
			    analyzeMainFrame = analyzeDataManager.getAnalyzeMainFrame();
			   } else {
			    iwLearningFrame.setEnabledAllButtons(true);
			    refreshUiAfterDBswitch();
			   }

			   return true;
		}

		// Closed database: shows the error and disables the buttons. The worker's finished step
		// ignores the returned false.
		DBnotOpenAction();
		return false;
	}

	/**
	 * Reads the preferences of the open database and stores them in SingletonObjects, where
	 * cleanUpOnExit later looks for them to save.
	 */
	public static void getPreferences() {
		Preferences preferences = UiRepository.getPreferences();
		SingletonObjects.setPreferences(preferences);

	}

	/**
	 * @return whether the application runs in tray mode
	 */
	public static boolean getTrayMode() {
		return trayMode;
	}

	public static void setLearningFrameVisible() {
		setLearningFrameVisible(true);
	}

	/***
	 * Shows or hides the learning frame unless in tray mode.
	 *
	 * @param visible
	 */
	public static void setLearningFrameVisible(boolean visible) {
		// In tray mode this call has no effect, since the tray controls access to the frame.
		if (!trayMode) {
			iwLearningFrame.setVisible(visible);
		}
	}

	/***
	 * Revalidates and repaints the learning frame.
	 *
	 * On Linux and macOS it also brings the learning frame to the front.
	 */
	public static void refresh(){
		// Nothing is done in tray mode. On Linux and macOS the frame is hidden, the calling thread
		// sleeps for 300 ms, and the frame is shown and raised again.
		if(!trayMode){
			iwLearningFrame.validate();
			iwLearningFrame.repaint();
			
			//so the application comes to the front
			if(OSdetection.isLinuxOS() || OSdetection.isMacOS()) {
			    iwLearningFrame.setVisible(false);
			    //short pause before showing the frame again
			    Utilities.mySleep(300);
			    iwLearningFrame.setVisible(true);//needs this again 
			    iwLearningFrame.toFront(); 
			    setFront();
			}
		}
	}
	
    // this sets the application to front on MacOS
    public static void setFront() {
        // On macOS only, this runs osascript asking Finder to make the process named "Response"
        // frontmost. The process is not waited on, and a failure to start it is only printed.
        if(OSdetection.isMacOS()) {           
            String[] cmd = {
                "osascript",
                "-e",
                "tell application \"Finder\" to set frontmost of application process \""+ 
                "Response"+
                "\" to true"
              };
            
              try {
                Runtime.getRuntime().exec(cmd);
              }
              catch (Exception e) {
                e.printStackTrace();
              }

        }
    }

	/**
	 * Test mode uses sample classes. Otherwise the list comes from getAllPrsClassList, which
	 * returns null on a repository error. For a null or empty list nothing is initialised and the
	 * button state is left unchanged; any exception is printed and swallowed.
	 */
	public void retrieveAllClasses() {
		try {
			// First retrieves the entire list of classes for lookup purposes.
			allPrsClassList = PRS.isTestMode ? PrsClassSampleDataManager
					.retrieveAllClasses() : getAllPrsClassList();

			// Next, create all of the analyze data managers.
			if ((allPrsClassList != null) && !allPrsClassList.isEmpty()) {

				analyzeDataManager.initAllAnalyzeManagers(allPrsClassList);

				// Enable the analyze data button.
				iwLearningFrame.setEnabledAnalzeDataButton(true);
				
				iwLearningFrame.showProgressStatusBasedOnThreads(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieves all classes from the repository, creating a default class if
	 * there are none.
	 */
	public List<PrsClass> getAllPrsClassList() {
		// An empty repository yields a one-element list holding a new default class; for example,
		// 0 stored classes gives a list of size 1. A RepositoryException is logged and null is
		// returned, so callers must handle null.
		List<PrsClass> allClasses = null;
		try {
			allClasses = PrsClassRepository.getAllPrsClassListSODA();
			if (allClasses.isEmpty()) {
				allClasses = new ArrayList<PrsClass>();
				// Create New
				allClasses.add(PrsClassManager.createDefaultClass());
				LOGGER.log(Level.INFO,  "Created Default Class");
			}
		} catch (RepositoryException e) {
			LOGGER.log(Level.SEVERE, "Failed to retrieve all PrsClasses from DB.", e);
		}
		return allClasses;
	}

	/**
	 * Registers five actions on the frame with fromTray false. In tray mode it also registers the
	 * same five on the tray with fromTray true, which changes their labels and icons.
	 */
	private void addListeners() {
		addWindowClosingListener();

		ActionListener newDbListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				processNewDataSet();
			}
		};

		iwLearningFrame.addCreateNewDatabaseListener(newDbListener);

		ActionListener deleteDbListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteDatabaseAction();
			}
		};

		iwLearningFrame.addDeleteDatabaseListener(deleteDbListener);

		ActionListener openDbListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				browseDatabase();
			}
		};

		iwLearningFrame.addOpenExistingDatabaseListener(openDbListener);

		iwLearningFrame.addExitListener(new SetupExitAction(false));

		iwLearningFrame.addAnalyzeDataListener(new SetupAnalyzeAction(false));

		iwLearningFrame.addCollectDataListener(new SetupCollectAction(false));

		iwLearningFrame
				.addSetupHardwareListener(new SetupHardwareAction(false));

		iwLearningFrame.addSetupClassAListener(new SetupClassAction(false));

		// Configure the tray.
		if (getTrayMode()) {
			iwTray.addExitListener(new SetupExitAction(true));
			iwTray.addAnalyzeDataListener(new SetupAnalyzeAction(true));
			iwTray.addCollectDataListener(new SetupCollectAction(true));
			iwTray.addSetuphardwareListener(new SetupHardwareAction(true));
			iwTray.addSetupClassAction(new SetupClassAction(true));
		}

		ActionListener helpListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reuses the dialog from startup if one was built then.
				if (firstLookDialog == null) {
					firstLookDialog = new FirstLookDialog(iwLearningFrame);
				}

				firstLookDialog.setVisible(true);
			}
		};

		iwLearningFrame.addHelpListener(helpListener);
	}

	private void browseDatabase() {
		// A new DatabaseManager is created for each request and given this manager.
		new DatabaseManager(this).browseDatabase(iwLearningFrame);
	}

	private void deleteDatabaseAction() {
		new DatabaseManager(this).deleteDatabase(iwLearningFrame);
	}

	private void addWindowClosingListener() {
		iwLearningFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				cleanUpOnExit();
			}
		});
	}

	/**
	 * Responsible for the following: 1. Exit the applicaiton and free up all
	 * the GUI elements and save the preferences.
	 */
	public static void cleanUpOnExit() {
		// Runs for both the window-close event and the Exit action. It hides the frame, saves
		// preferences if present, saves the outlook pane if analyze exists, deletes temp files,
		// closes the preferences store, and stops the add-in presentation, then ends the JVM with
		// status 0. Code after System.exit never runs.
		iwLearningFrame.setVisible(false);

		Preferences preferences = SingletonObjects.getPreferences();
		if (preferences != null) {
			DB.save(preferences);
		}

		if (analyzeDataManager != null) {
			analyzeDataManager.saveOutlookTabbedPane();
		}
		//delete all files in the temp directory
		PrsFileUtils.deleteTempDir();
		PrefsManager.closePrefsDB();
		stopPrsPresentation();

		System.exit(0);
	}
		
	public static void stopPrsPresentation(){
		
        // The stop message is sent only when both the server manager instance and its socket
        // server exist; otherwise nothing happens.
        if(ServerManager.getInstance()!=null){

            if(ServerManager.getInstance().getSocketServer()!=null){
                ServerManager.getInstance().getSocketServer().sendToAddin("PRS_STOP_PRESENTATION");
            }   
        }
       
	}
	
	// This creates the new database.
	public void processNewDataSet() {

		new DatabaseManager(this).showNewDatabaseDialog();

	}

	/**
	 * Loads the class list lazily if it is still null. A non-empty list builds a new
	 * SessionManager on every call and shows its dialog. An empty list shows a warning made of two
	 * bundle strings on separate lines and returns the previous sessionManager, which may be null.
	 */
	public SessionManager processCollectData(boolean showSessionDialog, QuestionSourceType questionSourceType) {
		if (allPrsClassList == null) {
			allPrsClassList = PRS.isTestMode ? PrsClassSampleDataManager.retrieveAllClasses() : getAllPrsClassList();
		}
		
		if (allPrsClassList.size() > 0) {
			sessionManager = new SessionManager(iwLearningFrame, showSessionDialog, questionSourceType, mobiSessionManager);
			sessionManager.setNewSessionDialogVisible(true);
		} else {
			StringBuffer msg = new StringBuffer();
			msg.append(PrsResourceBundle.getString("IW_LEARNING_MANAGER_2"));
			msg.append("\n");
			msg.append(PrsResourceBundle.getString("IW_LEARNING_MANAGER_3"));
			PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("IW_LEARNING_MANAGER_4"), msg, true);
		}
		
		return sessionManager;
	}

	public static IwLearningFrame getIwLearningFrame() {
		return iwLearningFrame;
	}

	public static AnalyzeMainFrame getAnalyzeMainFrame() {
		return analyzeMainFrame;
	}

	public static AnalyzeDataManager getAnalyzeDataManager() {
		return analyzeDataManager;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	/**
	 * Returns null until the constructor has run; afterwards it returns the most recently
	 * constructed manager.
	 */
	public static IwLearningManager getInstance() {

		if (instance == null) {
			return null;
		}
		return instance;
	}

	/**
	 * With the database closed the call does nothing, so the button keeps whatever state it had.
	 */
	public void enableCollectDataButton() {
		if (DB.isOpen()) {
			iwLearningFrame.setEnabledCollectDataButton(true);
		}
	}

	/**
	 * Replaces the class list and updates the class manager with it.
	 *
	 * @param allPrsClassList
	 */
	public void refreshPrsClassList(List<PrsClass> allPrsClassList) {

		// The field is replaced even when the class manager is null or the database is closed;
		// only the manager update depends on those.
		this.allPrsClassList = allPrsClassList;

		// Requires analyzeDataManager to be set, that is, a database was open at startup or a
		// switch has completed.
		PrsClassManager manager = analyzeDataManager.getPrsClassManager();

		if ((manager != null) && DB.isOpen()) {
			manager.replacePrsClassList(allPrsClassList);

		}

	}

	public void refreshLessonsList() {

		// Like the other refresh methods, this skips the work when its panel is null or the
		// database is closed.
		LessonManagerPanel lessonsPanel = analyzeDataManager
				.getLessonManager();

		if ((lessonsPanel != null) && DB.isOpen()) {
			lessonsPanel.reinitializeLessonsForNewDB();
		}
	}

	public void refreshStandardssList() {

		StandardsManager standardsManager = analyzeDataManager
				.getStandardsManager();

		if ((standardsManager != null) && DB.isOpen()) {
			standardsManager.reinitializeStandards();
		}
	}

	public void refreshReportsList() {

		// Reports need two steps: the manager clears its reports, then the analyze data manager
		// rebuilds the reports tab.
		ReportManager reportsPanel = analyzeDataManager.getReportManager();

		if ((reportsPanel != null) && DB.isOpen()) {
			// clears the reports so they start clean after a DB change
			reportsPanel.reinitializeReports();
			analyzeDataManager.reinitReportsTab();
		}
	}

	private void refreshAnswerKeyList() {

		AnswerKeyManagerPanel keys = analyzeDataManager
				.getAnswerKeyManager();
		if ((keys != null) && DB.isOpen()) {
			keys.replaceAnswerKeyList();
		}
	}

	/**
	 * Passes the data set on to the learning frame.
	 *
	 * @param dataSet
	 */
	public void setDatabase(DataSet dataSet) {
		iwLearningFrame.setDatabase(dataSet);
	}

	/**
	 * Switches the database in a background worker and refreshes the UI
	 * afterwards.
	 *
	 * @param event
	 */
	public void databaseAction(EventServiceEvent event) {
		// The glass-pane message and wait cursor go up before the worker starts. The switch runs
		// in construct and the UI update in finished, so both indicators stay up until
		// checkIfDBisOpen has rebuilt or refreshed the analyze objects.
		final SwingThreader threader = new SwingThreader(iwLearningFrame);
		GuiUtils.setGlassPaneProgressLandingPage(PrsResourceBundle
				.getString("IW_LEARNING_MANAGER_100"));
		threader.setWaitCursor(true);

		// Kept disabled during the switch; checkIfDBisOpen or retrieveAllClasses enables it again.
		iwLearningFrame.setEnabledAnalzeDataButton(false);

		new SwingWorker("IwLearningManager: databaseAction Worker") {

			@Override
			public Object construct() {

				PRS.switchDB();

				return null;
			}

			@Override
			public void finished() {

				IwLearningManager.this.checkIfDBisOpen();

				iwLearningFrame
						.showProgressStatusBasedOnThreads(1);

				threader.setWaitCursor(false);
				GuiUtils.hideGlassPaneProgressLandingPage();

				// repaint the window after the switch
				IwLearningManager.refresh();

			}

		}.start();

	}

	/**
	 * Refreshes classes, lessons, standards, reports and answer keys in that order, then the whole
	 * analyze view. An exception is logged and skips the remaining steps.
	 */
	private void refreshUiAfterDBswitch() {
		try {
			refreshPrsClassList(getAllPrsClassList());

			refreshLessonsList();

			refreshStandardssList();

			refreshReportsList();

			refreshAnswerKeyList();

			// On DB change, every panel would refresh.
			analyzeDataManager.refreshAnalyzeData();

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to refresh ", e);
		}
	}

	/**
	 * Requires analyzeMainFrame to have been created, which happens only with an open database.
	 */
	public void setVisibleAnalyzeDataFrame(boolean visible) {

		analyzeMainFrame.setVisible(visible);

	}

	/**
	 * The tray variant has no icon and uses its own label key; the frame variant uses the generic
	 * exit label and a 32x32 icon.
	 */
	private class SetupExitAction extends AbstractAction {

		public SetupExitAction(boolean fromTray) {

			if (fromTray) {
				putValue(Action.NAME,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_100"));
				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_100"));

			} else {
				putValue(Action.NAME,
						PrsResourceBundle.getString("GLOBAL_EXIT"));
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("close_32x32.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("GLOBAL_EXIT"));
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			
			// A disconnect failure only prints a message, so the application still exits.
			try {
				if(mobiSessionManager != null) {
					mobiSessionManager.disconnectFromMobi();
					mobiSessionManager.unsubscribeToEvents();
				}
			} catch(Exception ex) {
				System.out.println("tried to diconnect...");
			}

			//exit the application
			cleanUpOnExit();
		}

	}

	/**
	 * The tray variant uses a 16x16 icon and the frame variant a 32x32 one; the label and tooltip
	 * are the same.
	 */
	private class SetupAnalyzeAction extends AbstractAction {

		public SetupAnalyzeAction(boolean fromTray) {

			if (fromTray) {
				putValue(Action.NAME,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_101"));
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("manage_data_16x16.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_101"));
			} else {
				putValue(Action.NAME,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_101"));
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("manage_data_32x32.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_101"));
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Hides the launcher first, so only the analyze frame is visible.
				iwLearningFrame.setVisible(false);

				//setup the analyze frame the first time it is opened
				if(isFirstTime) {
					// If showUI throws, isFirstTime stays true, so the next click tries the full
					// setup again instead of only showing the frame.
					analyzeMainFrame.showUI(analyzeDataManager.getAnalyseDataView());
					isFirstTime = false;
				} else {
					setVisibleAnalyzeDataFrame(true);
				} 
				
			} catch (Exception ex) {
				ex.printStackTrace();
				LOGGER.log(Level.SEVERE, "Failed to create PrsClassManager.", ex);
			}
		}

	}

	private class SetupCollectAction extends AbstractAction {

		public SetupCollectAction(boolean fromTray) {

			if (fromTray) {
				putValue(Action.NAME,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_102"));
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("addtocart_16x16.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_102"));
			} else {
				putValue(Action.NAME,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_102"));
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("addtocart_32x32.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_102"));
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The question source type is read from the stored preferences on every click, so a
			// changed preference applies to the next session.
			processCollectData(true,
					UiRepository.getPreferences().getSessionPrefs().getQuestionSourceType());
		}

	}

	private class SetupHardwareAction extends AbstractAction {

		/**
		 * The frame variant sets no NAME, only an icon and tooltip; the tray variant also sets a
		 * label.
		 */
		public SetupHardwareAction(boolean fromTray) {

			if (fromTray) {
				putValue(Action.NAME,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_104"));
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("tools_16x16.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_104"));
			} else {
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("tools_32x32.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_104"));

			}
		}

		@Override
		@SuppressWarnings("deprecation")
		public void actionPerformed(ActionEvent e) {
			// Constructing HardwarePreferences opens the hardware settings over the learning
			// frame; the reference is not kept.
			new HardwarePreferences(iwLearningFrame, PrsResourceBundle
					.getString("IW_LEARNING_MANAGER_5"));

		}

	}

	private class SetupClassAction extends AbstractAction {

		/**
		 * The frame variant sets only a tooltip, with no label or icon.
		 */
		public SetupClassAction(boolean fromTray) {

			if (fromTray) {
				putValue(Action.NAME,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_103"));
				putValue(Action.SMALL_ICON,
						PrsIconFactory.getIcon("group_16x16.png"));

				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_103"));
			} else {
				putValue(Action.SHORT_DESCRIPTION,
						PrsResourceBundle.getString("IW_LEARNING_FRAME_103"));
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Constructing the wizard manager starts the new-class wizard; the reference is not
			// kept.
			new NewClassWizardManager();

		}

	}
}
