/*
 * Starts the desktop application and manages backups of its database files. main registers a
 * shutdown hook and opens the preferences store. It then sets the language, font and look and feel
 * and reads the command-line flags. Next it opens the active data set through openDB, which may
 * back it up first. Finally it starts the hub, builds the learning frame on the event thread and
 * launches a background thread that scans ports and starts the socket server. backupDB writes
 * copies named like name_N.prs, with N cycling from 1 up to the configured backup count.
 */
package com.zalrivo.prs.gui.toplevel;

import com.db4o.Db4o;
import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.domain.preferences.PrefsManager;
import com.zalrivo.prs.domain.type.WhenToBackupType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.database.OpenDatabaseDialog;
import com.zalrivo.prs.gui.toplevel.hardware.HubManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.JideLicense;
import com.zalrivo.prs.gui.util.SwingThreader;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.io.port.identify.ScanPorts;
import com.zalrivo.prs.io.server.ServerManager;
import com.zalrivo.prs.io.server.SocketServerInstance;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.languages.SupportedLocales;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.persistence.DataSetManager;
import com.zalrivo.prs.repository.UiRepository;
import com.zalrivo.prs.utilities.Arguments;
import com.zalrivo.prs.utilities.Constants;
import com.zalrivo.prs.utilities.PrsFileUtils;
import com.zalrivo.prs.utilities.PrsLogger;
import com.zalrivo.prs.utilities.WinEventHookCallback;
import com.zalrivo.secondinstanceservice.SecondInstanceService;
import com.inzoom.comjni.Dll;
import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceRoyale;
import com.jgoodies.looks.windows.WindowsLookAndFeel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.CellEditor;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.io.FileSystemUtils;
import org.apache.commons.io.FileUtils;

@SuppressWarnings("unchecked")
public class PRS {

	public GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
	
	/**
	 * Assigned on the event thread inside main before scanPorts runs, because the scan thread
	 * calls enableCollectDataButton on it.
	 */
	private static IwLearningManager iwLearningManager;
	private static OpenDatabaseDialog openDatabaseDialog;

	public static boolean isTestMode;
	public static boolean isTrayMode;
	/**
	 * Read by openDB when it calls DB.openDB, so executeOptionalArguments must run first for the
	 * flag to take effect.
	 */
	public static boolean useHigherDBDebugLevel = false; //can be overridden w/ -showdbupdates argument

	public static Thread scanPortThread;

	/**
	 * Create a new thread for ScanPorts().
	 */
	private static void scanPorts(){  
		// Runs the port scan and starts the server manager in sequence. The collect-data button is
		// enabled only after both have returned and the learning frame exists.
		scanPortThread = new Thread(new Runnable(){
			public void run() { 
				new ScanPorts();

				//start a thread for the Socket Server
				new ServerManager();

				// Polls every 100 ms with no time limit. An interrupt is printed and the loop
				// keeps waiting.
				while( IwLearningManager.getIwLearningFrame() == null ){
					try {	Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }//keep sleeping
				}
				iwLearningManager.enableCollectDataButton();
			}
		});
		scanPortThread.setName("Prs: scanPorts");
		scanPortThread.start();

	} //end scanPorts()

	/**
	 * scanPortThread stays null until scanPorts has run, so callers must not use this any earlier.
	 */
	public static boolean isScanPortsAlive(){
		return scanPortThread.isAlive();
	}
	
	/**
	 * Opens the active data set, backing it up first if configured to do so.
	 */
	private static void openDB(){
		// A new dialog is built on every call, and showOpenDatabaseDialog shows whichever instance
		// was created last. That means openDB must have run at least once before it.
		openDatabaseDialog = new OpenDatabaseDialog();
		try {

			//CHECK FOR AUTOMATIC BACKUP
			GlobalPreferences globalPreferences = GlobalPreferencesManager.getGlobalPreferences(); 
			// Done before DB.openDB, so the copy reflects the file as it stood before this session
			// touches it.
			if (globalPreferences.getWhenToBackup() == WhenToBackupType.DB_OPENS) {
				backupDB(globalPreferences);				
			}

			//Start by trying to open the prs-db
			DataSetManager manager = DataSetManager.getDataSetInfo();
			DataSet activeDS = manager.getActiveDataSet();
			// Parsed as (invalid path and not named defaultDB.prs) or cancelled. An invalid path
			// named defaultDB.prs, without a cancel, still goes to the open branch. A cancel with
			// a valid path skips opening and shows no dialog.
			if ( (!activeDS.isPathValid()) && !(activeDS.getName().equalsIgnoreCase("defaultDB.prs")) || openDatabaseDialog.getCancelFlag()){
				if (!activeDS.isPathValid()) {//give an error on startup if db chosen is invalid
					PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("GLOBAL_DATABASE_ERROR"), PrsResourceBundle.getString("PRS_2"), true);
				}
			}else{ //open the database
				try {
					DB.openDB(activeDS, useHigherDBDebugLevel);
					// The password is cleared only after a successful open.
					activeDS.setPassword(null); //clear pass, we are done with it
					new UiRepository();
				} catch (Exception e) {
					PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("GLOBAL_DATABASE_ERROR"), PrsResourceBundle.getString("GLOBAL_DATABASE_ERROR") + ": " + e.getMessage(), true);
					e.printStackTrace();
					System.exit(0);
				}
				// Free space is checked only when the database opened without error.
				checkDiskSpace(activeDS);
			}

		} catch (Exception e) {
			PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("GLOBAL_ERROR"), PrsResourceBundle.getString("PRS_1"), true);
			e.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * freeSpaceKb reports kilobytes. A warning appears only for values from 1 to 49999, so a
	 * result of 0 gives no warning.
	 */
	public static void checkDiskSpace(DataSet db) {
		try {
			long freespace = 0;

			if (OSdetection.isWindowsOS()) {
				// On Windows the directory is quoted so that a path containing spaces is passed as
				// a single argument.
				freespace = FileSystemUtils.freeSpaceKb("\"" + PrsFileUtils.getDatabaseDirStr() + "\"");
			} else {
				freespace = FileSystemUtils.freeSpaceKb(PrsFileUtils.getDatabaseDirStr());
			}
			System.out.println("freespace:" + freespace);

			if (freespace > (long)0 &&
					  freespace < (long)50000)
			{
				PrsDefaultDialogs.showWarningDialog(PrsResourceBundle.getString("LOW_DISK_SPACE"), 
						   PrsResourceBundle.getString("LOW_DISK_SPACE_ERROR"), true);
			}
		} 
		catch (Exception e) 
		{
			// A failure to measure free space is only logged, and startup continues.
			System.out.println("LOW_DISK_SPACE_WARNING=Warning:  Cannot determine how much available space is on your drive. Please verify that you have sufficient space to run Response.");
			e.printStackTrace();
		}
	}

	/**
	 * Takes the name and source file from the active data set instead of the currently open
	 * database.
	 */
	public static void backupDB(GlobalPreferences globalPreferences) {

		backupDB(globalPreferences,false);
	}
	
	/**
	 * With useCurrentDbName true, the name and source path come from the database that is
	 * currently open. Otherwise they come from the active data set. Every exception is printed and
	 * swallowed, so a failed backup never stops the caller.
	 */
	public static void backupDB(GlobalPreferences globalPreferences, boolean useCurrentDbName) {
		try {

			DataSet workingDB = DataSetManager.getDataSetInfo().getActiveDataSet();
			String origDBName = null;
			if (useCurrentDbName)
			{
				origDBName = DB.getDbName();
			} else 
			{
				DataSetManager manager = DataSetManager.getDataSetInfo(); 
				workingDB = manager.getActiveDataSet();
				origDBName = workingDB.getName();
			}
			
			// Removes the extension, so "class.prs" becomes the base name "class" used to match
			// and build backup names.
			String dbName = origDBName.replaceAll(".prs", "").replaceAll(".PRS", "");

			String backupDirPathName = globalPreferences.getBackupDirectory();
			int numBackupsToKeep = globalPreferences.getNumBackups();

			File backupDirectory = new File(backupDirPathName);
			if( !backupDirectory.exists() ) {
				backupDirectory.mkdirs();
			}
			// Only .prs files directly inside the backup directory are considered, not those in
			// subdirectories.
			Collection backupFiles = FileUtils.listFiles(backupDirectory, new String[] {"prs"}, false);
			backupFiles = new ArrayList(backupFiles);
			File foundFile = null;

			//if there is a backup dir w/backup files, find the newest one based on date and version_num
			if (backupFiles != null ){
				Iterator iter = backupFiles.iterator();
				while(iter.hasNext()){
					File file = (File)iter.next();
					String fileName = file.getName();
					String origName = getOriginalNameFromBackup(fileName);
					// Only backups whose name before the last underscore equals the base name
					// count. For example, "class_3.prs" matches "class". The newest is chosen by
					// modification time, not by its number, because the numbers wrap around.
					if( (origName != null) && origName.equals(dbName) ){					
						if( foundFile == null ){
							foundFile = file;
						}
						else{
							//the file that has been modified most recently is the last backup written
							if( FileUtils.isFileNewer(file, foundFile) ) {
								foundFile = file;
							}
						}
					}
				}
			}
			//GET NAME OF BACKUP FILE
			String backupName = null;
			// Rotation example with numBackups 3: no backups gives class_1, newest class_2 gives
			// class_3, and newest class_3 wraps to class_1, overwriting that slot.
			if (foundFile == null) {
				backupName = dbName + "_1" + ".prs";
			}else {
				String lastName = foundFile.getName();
				lastName = lastName.replaceAll(".prs","");
				// A suffix that is not numeric throws NumberFormatException. The outer catch
				// absorbs it, and no backup is written.
				int versionNum = getBackupVersionNum(lastName);
				if (versionNum < numBackupsToKeep){
					backupName = dbName + "_" + (versionNum+1) + ".prs";
				} else {
					backupName = dbName + "_1" + ".prs";
				}
			}
			File fileToCopy;
			if (useCurrentDbName){
				fileToCopy = new File(DB.getDirectoryName()+ File.separator + DB.getDbName()); 
			} else {
				fileToCopy = new File(workingDB.getPathName());
			}
			File destinationFile = new File(backupDirectory, backupName);
			// An open database is backed up through db4o's own backup on the live instance.
			// Otherwise the file is copied directly, keeping its last-modified date.
			if (DB.isOpen()){
				DB.getDBinstance().ext().backup(destinationFile.getAbsolutePath());				
			} else {
				FileUtils.copyFile(fileToCopy, destinationFile, true);
			}
		}catch (Exception e) {
			System.out.println("Error backing up DB " + e.getMessage());
		}

	}

	/**
	 * Parses the text after the last underscore, so "class_2" gives 2.
	 */
	public static int getBackupVersionNum(String fileName) {
		String curName = fileName.replaceAll(".prs", "");
		curName = curName.substring(curName.lastIndexOf("_") + 1, curName.length());
		return Integer.parseInt(curName);
	}

	/**
	 * Returns null when there is no underscore or the only one is at index 0. For example,
	 * "_2.prs" gives null, so backupDB skips such files.
	 */
	public static String getOriginalNameFromBackup(String fileName) {
		String name = null;
		fileName = fileName.replaceAll(".prs", "");
		int underscoreIndex = fileName.lastIndexOf("_");
		if (underscoreIndex > 0)
			name = fileName.substring(0, underscoreIndex);
		return name;		
	}


	/**
	 * Closes the current DB and opens the active one.
	 */
	public static void switchDB() {
		try {			
			// The current database is closed first, and openDB then reopens whatever data set is
			// active now. Any failure ends the program.
			DB.close(true); 
			openDB();
		} catch (Exception e) {
			PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("GLOBAL_ERROR"), PrsResourceBundle.getString("PRS_1"), true);
			e.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * Replaces every UIManager default that is a FontUIResource with f. Defaults of any other type
	 * are left unchanged.
	 */
	public static void setUIFont (FontUIResource f){
		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get (key);
			if (value instanceof FontUIResource)
				UIManager.put (key, f);
		}
	} 


	/**
	 * Makes Boolean and boolean cells in JIDE grids render and edit as left-aligned checkboxes.
	 * The defaults are initialised first so that these registrations replace them.
	 */
	private static void registerCheckBoxRenderer() {
		CellRendererManager.initDefaultRenderer();

		BooleanCheckBoxCellRenderer renderer = new BooleanCheckBoxCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.LEFT);
		CellRendererManager.registerRenderer(Boolean.class, renderer);
		CellRendererManager.registerRenderer(Boolean.TYPE, renderer);

		CellEditorManager.initDefaultEditor();
		CellEditorFactory factory = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor() {
					// set horizontal alignment of the checkbox
					@Override
					protected void configureCheckBox() {
						super.configureCheckBox();
						_checkBox.setHorizontalAlignment(SwingConstants.LEFT);
					}
				};
			}
		};
		CellEditorManager.registerEditor(Boolean.class, factory);
		CellEditorManager.registerEditor(Boolean.TYPE, factory);        
	}


	public static void showOpenDatabaseDialog() {

		SwingThreader worker = new SwingThreader(openDatabaseDialog);
		worker.setWaitCursor(true);

		// Focus is requested for the password field before the dialog becomes visible.
		worker.grabFocusSafely(openDatabaseDialog.getPasswordField());

		worker.setWaitCursor(false);

		openDatabaseDialog.setVisible(true);

	}

	/**
	 * Entry point: shows the splash screen, sets up the look and feel,
	 * opens the database and starts the managers.
	 */
	public static void main(String[] strings) {
		new SecondInstanceService().begin(30102);
		try {			
		
			// Disables Java2D's DirectDraw pipeline.
			System.setProperty( "sun.java2d.noddraw", "true" );

			JideLicense.setLicense();
			if (OSdetection.isWindowsOS() && Constants.USE_EXAMVIEW_ACTIVEX) {
				Dll.runRoyaltyFree(0L); //licence key placeholder
				Dll.RegisterActiveXDll();
			}
			
			// Added before the preferences and database are opened, so that exiting at any later
			// point runs the cleanup.
			addShutdownHook();

			//first check if a prefs info file is initialized and if not, initialize it, and check if we need a first time install
			PrefsManager manager = new PrefsManager();
			manager.openPrefsDB();

			//init locales to capture system language
			SupportedLocales.initLocales();
			// The bundle must be set before any PrsResourceBundle.getString call, including the
			// splash version text and the error dialogs.
			PrsResourceBundle.setResourceBundle(GlobalPreferencesManager.getGlobalPreferences().getSystemLanguage());

			setUIFont(GuiUtils.getLocaleBasedFontUIResource(12, Font.PLAIN));


			if (manager.isNewInstall()){
				manager.showPreferencesLocationDialog();	    		
			}

			SplashScreen.splash(PrsIconFactory.getImageIcon("Splash-Screen-Response.jpg").getImage());	    	
			if (OSdetection.isWindowsOS()) {
				new WinEventHookCallback(); //used to catch if user restores minimized frame
			}
			if (OSdetection.isMacOS()) {
				MacSetup macSetup = new MacSetup();
				macSetup.setMacProperties(); //mac preferences
			}

			// Look & Feel: Windows, Linux (Plastic) and the system one otherwise
			if (OSdetection.isWindowsOS() || OSdetection.isVistaOS()) {
				try {
					UIManager.setLookAndFeel(new WindowsLookAndFeel());
					UIManager.put("jgoodies.useNarrowButtons", Boolean.FALSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (OSdetection.isLinuxOS())  {
				PlasticLookAndFeel.setPlasticTheme(new ExperienceRoyale());
				try {
					UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else { //for Mac				
				  UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			}

			//get optional arguments
			executeOptionalArguments(strings);

			//this opens DB  
			openDB();
			
			// In shared mode on Linux, the shared directory is made writable by all users.
			if (OSdetection.isLinuxOS() && PrefsManager.isSharedMode()) { 
				PrsFileUtils.setLinuxFilePermissions(PrefsManager.SHARED_INTERWRITE_RESPONSE_DIR.getAbsolutePath(), true, "0777");
			}

			registerCheckBoxRenderer();

			//This manages the Hub
			new HubManager(700, 520);

			// This is assigned before scanPorts starts, because that thread calls
			// enableCollectDataButton on it. The frames are built on the event thread.
			javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					iwLearningManager = new IwLearningManager(isTrayMode);
				}
			});

			// Started last so that the learning manager it relies on already exists.
			scanPorts();


		} catch (Exception e) {
			e.printStackTrace();
			// Any startup failure ends the program.
			System.exit(0);
		}

	} //end main

	private static void startSocketServer(){
		new SocketServerInstance();		
	}



	/**
	 * Parses optional arguments; redirects the console unless -forceconsole is given.
	 */
	private static void executeOptionalArguments(String[] strings ) {

		Arguments arguments = new Arguments(strings);

		// -forceconsole keeps output on the console. Without it, output is redirected by
		// PrsLogger.
		if (!arguments.lookFor("-forceconsole")) {
			PrsLogger.redirectConsole();
		}

		//showdbupdates
		useHigherDBDebugLevel = arguments.lookFor("-showdbupdates");

		isTrayMode = arguments.lookFor("-tray");
		isTestMode = arguments.lookFor("-test");

	}

	private static void addShutdownHook() {

		// db4o's automatic shutdown is turned off so the hook below controls the order: close the
		// ports, close the database, then optionally back it up.
		Db4o.configure().automaticShutDown(false);
		/**
		 * Shutdownhook for stopping the program: closes the ports and the DB,
		 * then backs up the DB if configured to do so on close.
		 */
		Runtime.getRuntime().addShutdownHook(new Thread() {

					@Override
					public void run() { 
						try{
							System.out.println("RUN SHUTDOWN HOOK: ENTER");
							HubManager.getInstance().closePorts(); //closes usb & serial ports

							GlobalPreferences globalPreferences = GlobalPreferencesManager.getGlobalPreferences();
							// Preferences are read before the close, and the database is closed
							// before any close-time backup runs.
							DB.systemClose();
							
							if (globalPreferences.getWhenToBackup() == WhenToBackupType.DB_CLOSES) {
								backupDB(globalPreferences);				
							}
							System.out.println("RUN SHUTDOWN HOOK: EXIT");
						}catch(Exception e){ e.printStackTrace();}
					}
				});
		System.out.println("ADDED SHUTDOWN HOOK");
	} //end addShutdownHook

} //end prs class
