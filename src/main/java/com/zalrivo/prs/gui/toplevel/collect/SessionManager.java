/*
 * Runs a live clicker polling session. The new-session dialog's start button leads to
 * startClassAction, which sets up the toolbar manager, the hubs and a Session. Countdown timer
 * events then drive each question: a start creates or resumes a PolledQuestion and tells the hubs,
 * the soft clicker server, the add-in and the mobi manager. A stop ends the question and may show
 * a chart and auto-advance. Packets that arrive while the timer runs are stamped with the shared
 * stopwatch time and attached to a question. The exit action stores the finished session under the
 * class subject and may auto-export it. startClassAction must run before any timer or packet
 * event, because it creates the toolbar manager and session that those handlers read.
 */
package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.BroadcastClassInfo;
import com.zalrivo.prs.domain.JoinListDisplayData;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.exception.DomainException;
import com.zalrivo.prs.domain.preferences.DirectoryPreferences;
import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.domain.preferences.HardwarePreferences;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.domain.preferences.ResponsePreferences;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.SessionExportType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.gui.actions.CloseAction;
import com.zalrivo.prs.gui.charts.ChartContainerPanel;
import com.zalrivo.prs.gui.components.CountdownTimer;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.event.AddEvent;
import com.zalrivo.prs.gui.event.CountdownTimerEvent;
import com.zalrivo.prs.gui.event.CountdownTimerListener;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.MarkDataView;
import com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.SessionDataView;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.ExportOptions;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.export.SessionExportWizard;
import com.zalrivo.prs.gui.toplevel.collect.MobiSessions.MobiSessionManager;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.SessionToolbarManager;
import com.zalrivo.prs.gui.toplevel.hardware.ClickerJoinManager;
import com.zalrivo.prs.gui.toplevel.hardware.HubManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.PrsShortcutInterface;
import com.zalrivo.prs.gui.util.ScreenImage;
import com.zalrivo.prs.gui.util.SwingThreader;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.io.port.PortInfo;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.io.server.ServerManager;
import com.zalrivo.prs.io.server.SocketServer;
import com.zalrivo.prs.io.server.SocketServerSoftClicker;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.StopWatch;
import com.zalrivo.prs.utilities.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.bushe.swing.event.EventBus;
import org.jfree.ui.RefineryUtilities;

/**
 * Registers itself as a countdown listener in the constructor and as a packet listener when the
 * toolbar manager is first created. removeListeners undoes both, so it must run before an instance
 * is dropped, or the timer and port manager keep calling it.
 */
public class SessionManager implements CountdownTimerListener, PacketReceivedListener, PrsShortcutInterface {
   private NewSessionDialog newSessionDialog;
   /**
    * Stays null until the first start class. The public is* queries guard against that, but
    * packetReceived, the countdown handlers and the exit action assume it is set. Being volatile,
    * a write is seen by any thread that reads it later, such as the swing worker threads started
    * in the exit action.
    */
   private volatile SessionToolbarManager sessionToolbarManager;
   private JFrame parent;
   /**
    * Created by startClassAction. startHomeworkSelfpaced replaces it on each fresh homework or
    * self-paced start, so the one saved at exit is the last one built.
    */
   private Session session;
   /**
    * The participation question now collecting responses. It is created in startParticiation and
    * stays set after the question stops, so the chart and instructor window can still show it.
    */
   private PolledQuestion polledQuestion;
   private PrsClass currentPrsClass;
   private SessionType currentSessionType;
   private AnswerKey currentAnswerKey;
   /**
    * Shared with the mobi manager. Its suspended state tells a resume from a fresh start in
    * questionStarted and startHomeworkSelfpaced, and it supplies every response time.
    */
   private final StopWatch stopWatch = new StopWatch();
   private SessionDataView instructorWindow;
   /**
    * Set true after a homework or self-paced question stops. The next start then asks for
    * confirmation before the collected data is overwritten.
    */
   private boolean overWriteSession = false;
   /**
    * True means the next participation start builds a new PolledQuestion; false means it only
    * resumes the current one. startParticiation sets it false; questionStopped and endClassAction
    * set it true again.
    */
   private boolean createNewPolledQuestion = true;
   /**
    * These four preference groups are static so the static master-clicker queries can load them
    * lazily. Each constructor reloads them from the singleton preferences.
    */
   private static DirectoryPreferences directoryPreferences;
   private static SessionPreferences sessionPreferences;
   private static ResponsePreferences responsePreferences;
   private static HardwarePreferences hardwarePreferences;
   private ClickerJoinManager clickerJoinManager = new ClickerJoinManager();
   private MobiSessionManager mobiSessionManager;
   /**
    * The starting value is replaced in the constructor by the real connection result. Every mobi
    * call in this class checks it first.
    */
   private boolean isMobiConnected = true;
   private CollectGuiUpdate collectGuiUpdate;
   private QuestionSourceType questionSourceType;
   private ChartContainerPanel cPanel;
   /**
    * True when the chart was opened automatically after a stop. closeChart then moves to the next
    * question. The chart button sets it false, so a manually opened chart never advances.
    */
   private boolean autoAdvance;
   /**
    * Set when autoAdvanceStartQuestion has already started the next question. questionStopped
    * reads it and clears it so the options stay disabled for that running question.
    */
   private boolean questionAutoStarted = false;
   /**
    * Set when exit stops a running question. questionStopped then skips the chart and auto-advance
    * and clears the flag at its end.
    */
   private boolean exitButtonClicked = false;
   private JDialog chart;
   /**
    * Static, so the last chart position is reused by every later chart, even one opened from
    * another instance.
    */
   private static Rectangle chartBounds;
   
   /**
    * Preferences load first because both the dialog and the mobi initialisation use
    * sessionPreferences. Any connection to mobi is checked or made here, once per instance.
    */
   public SessionManager(JFrame parent, boolean enableSessionType, QuestionSourceType questionSourceType, MobiSessionManager mobiSessionManager) {
      this.parent = parent;
      this.questionSourceType = questionSourceType;
      initPreferences();
      newSessionDialog = new NewSessionDialog(parent, questionSourceType);
      newSessionDialog.pack();
      newSessionDialog.setLocationRelativeTo(null);
      newSessionDialog.setEnableSessionType(enableSessionType);
      addNewSessionDialogListeners();
      CountdownTimer.addCountdownListener(this);
      this.mobiSessionManager = mobiSessionManager;
      
      // initialize the mobi manager and hand it this session manager
      isMobiConnected = (mobiSessionManager.isMobiConnected());
      // When not connected, it disconnects first and then reconnects. Mobi events are subscribed
      // only when the reconnect succeeds.
      if (! isMobiConnected) {
    	  System.out.println("session manager: isMobiConnected: not connected -  will have to reconnect");
    	  mobiSessionManager.disconnectFromMobi(); //to be safe
    	  isMobiConnected = mobiSessionManager.connectToMobi();
    	  if (isMobiConnected) mobiSessionManager.subscribeToMobiEvents();
      }
      // Only a connected manager gets the shared stopwatch, the preferences and this instance, and
      // is added as a packet listener. Otherwise every later mobi call is skipped.
      if (isMobiConnected) {
    	  System.out.println(("connected to mobi"));
    	  mobiSessionManager.initializeMobiSessionManager(stopWatch, sessionPreferences, this);
    	  subscribeMobiToIncomingResponseEvents();
      }
      else {
    	  System.out.println("not connected to the mobi");
      }
   }
   
   public boolean isMobiConnected() {
	   return isMobiConnected;
   }
   
   /**
    * Adds the mobi manager as a second packet listener beside this class. It does nothing when
    * mobi is not connected, and the unsubscribe below works the same way.
    */
   public void subscribeMobiToIncomingResponseEvents() {
	   if (isMobiConnected) {
		   PortManager.addPacketReceivedListener(mobiSessionManager);
	   }
   }
   
   public void unsubscribeMobiToIncomingResponseEvents() {
	   if (isMobiConnected) {
		   PortManager.removePacketReceivedListener(mobiSessionManager);
	   }
   }
   
   public void setNewSessionDialogVisible(boolean b) {
      newSessionDialog.setVisible(b);
   }
   
    
   private static void initPreferences() {
	   Preferences generalPrefs = SingletonObjects.getPreferences();
      directoryPreferences = generalPrefs.getDirectoryPrefs();
      sessionPreferences = generalPrefs.getSessionPrefs();
      responsePreferences = generalPrefs.getResponsePrefs();
      hardwarePreferences = generalPrefs.getHardwarePrefs();
   }
   
   /**
    * Closing the dialog window does the same as endClassAction, except that
    * createNewPolledQuestion is not reset.
    */
   private void addNewSessionDialogListeners() {
      newSessionDialog.addNewSessionDialogWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent we) {
                 removeListeners();
                 newSessionDialog.dispose();
                 IwLearningManager.setLearningFrameVisible();
              }
           });
      newSessionDialog.addStartClassButtonActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent ae) {
                 startClassAction();
              }
           });
      newSessionDialog.addEndClassButtonActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               endClassAction();
            }
          });
   }
         
   
   /**
    * Called only when the toolbar manager is first created. That keeps this instance from being
    * registered as a packet listener more than once per toolbar.
    */
   private void addSessionToolbarListeners() {
      PortManager.addPacketReceivedListener(this);     
      sessionToolbarManager.addExitButtonActionListener(new AbstractAction() {
         public void actionPerformed(ActionEvent ae) {
            exitSessionToolbarAction();
         }
      });
      sessionToolbarManager.addChartButtonActionListener(new AbstractAction() {
      	  public void actionPerformed(ActionEvent ae) {
      		  // Clearing the flag before opening makes this a view-only chart: closing it neither
      		  // records a percent-correct value nor advances the question.
      		  autoAdvance = false;
      		  displayChart();
      	   }});
      sessionToolbarManager.addStartPauseButtonActionListener(new AbstractAction() {
         public void actionPerformed(ActionEvent ae) {
            startPauseQuestionAction();
         }  
      });
   }
   
   public void removeListeners() {
      CountdownTimer.removeCountdownListener(this);
      PortManager.removePacketReceivedListener(this);
      if (newSessionDialog != null) {
         newSessionDialog.removeListeners();
      }
      if (sessionToolbarManager != null) {
         sessionToolbarManager.removeListeners();
      }
   }
   
   /**
    * Reads the class and subject from the dialog and hides the dialogs. For RF clicker classes it
    * checks for hub hardware, then starts join listening, prepares the toolbar and builds the
    * session. The session is built only after the toolbar is set up, because
    * initSessionToolbarManager sets currentSessionType.
    */
   private void startClassAction()  {
      currentPrsClass = newSessionDialog.getCurrentClass();
      // set class subject, "Unassigned" when none is selected
      String currentSubject = newSessionDialog.getCurrentSubject();
      // A null subject is stored as PrsClass.UNASSIGNED_SESSIONS, so later code that uses
      // getActiveSubject always gets a value.
      currentSubject = (currentSubject == null) ? PrsClass.UNASSIGNED_SESSIONS : currentSubject;
      currentPrsClass.setActiveSubject(currentSubject);
      setVisibleParentDialogs(false);
      // An RF class with no RF hub counted and no enabled virtual hub needs the user's choice. NO
      // shows the dialogs again and aborts; YES goes on without hubs.
      if (currentPrsClass.isRfClickers()) {
         HubManager hubManager = HubManager.getInstance();
         boolean isDonglePlugged = hubManager.getRFhubCount() > 0;
         boolean isVHubEnabled = hubManager.getEnabledVirtualHub() != null;
         if (!isDonglePlugged && !isVHubEnabled) {
            int option = PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("CONFIGURE_CLICKERS_MANAGER_9"),PrsResourceBundle.getString("CONFIGURE_CLICKERS_MANAGER_10"), JOptionPane.YES_NO_OPTION, true);
            if (option == JOptionPane.NO_OPTION) {
               setVisibleParentDialogs(true);
               return;
            }
         }
      }
      System.out.println("INFO: SessionManager.startClassAction ***Start class button clicked on NewSessionDialog***");
      Roster roster = currentPrsClass.getRoster();
      clickerJoinManager.startListeners();
      clickerJoinManager.setRoster(roster);
      currentAnswerKey = newSessionDialog.getCurrentAnswerKey();
      // False means the user refused a session type switch. The dialog is shown again and no new
      // session is built.
      if (!initSessionToolbarManager(newSessionDialog.getCurrentSessionType())) {
         newSessionDialog.setVisible(true);
         return;
      }
      session = new Session(currentSessionType, newSessionDialog.getCurrentSessionName() , roster);
      // A failure to set the answer key or hand the session to mobi is only printed; the class
      // start still goes ahead.
      try {
         session.setAnswerKey(currentAnswerKey);
         if (isMobiConnected) {
        	 mobiSessionManager.setSession(session, sessionToolbarManager.getCountdownTimer());
         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      if (sessionPreferences.isShowInstructorWindow()) {
         instructorWindowAction(false);
      }
      sessionToolbarManager.repaintSessionToolbar(false);
      // The add-in handler may be absent. The ready message is sent only when one exists.
      SocketServer.MHandler mHandler = ServerManager.getInstance().getSocketServer().getMHandler();
      if (mHandler != null) {
         mHandler.sendPrsReady();
      }
   }
   
   private void setVisibleParentDialogs(boolean visible) {
      newSessionDialog.setVisible(visible);
      parent.setVisible(visible);
   }      
   
   /**
    * Returns false only when the user refuses a hub mode change. The first call builds the
    * toolbar, registers its listeners and starts the hubs. Later calls reuse the toolbar, reset it
    * to question 1 and drop the instructor window reference, so the next instructorWindowAction
    * builds a new window.
    */
   private boolean initSessionToolbarManager(SessionType currentSessionType) {
      // The dialog's question source replaces the current one only when both are non-null and the
      // current one is neither POWERPOINT nor WORKSPACE. Those two sources therefore persist
      // across class restarts.
      if (( newSessionDialog.getQuestionSourceType() != null )&&(questionSourceType !=null)) {
         if ((questionSourceType != QuestionSourceType.POWERPOINT)&&(questionSourceType != QuestionSourceType.WORKSPACE)) {
            questionSourceType = newSessionDialog.getQuestionSourceType();
         }
      }
      if (sessionToolbarManager == null) {
         this.currentSessionType = currentSessionType;
         sessionToolbarManager = new SessionToolbarManager(this);
         this.addSessionToolbarListeners();
         initHubs();
      }
      else {
         // a change of hub mode needs confirmation and restarts the hubs
         if (this.currentSessionType.switchHubMode(currentSessionType)) {
            if (!switchSessionTypeDialog(this.currentSessionType, currentSessionType)) {
               return false;
            }
            this.currentSessionType = currentSessionType;
            initHubs();
         }
         this.currentSessionType = currentSessionType;
         sessionToolbarManager.updateSessionType(this.currentSessionType);
         sessionToolbarManager.updateSubjectName(currentPrsClass.getActiveSubject());
         sessionToolbarManager.updateQuestionStatus(PrsResourceBundle.getString("GLOBAL_NOT_ACTIVE"));
         sessionToolbarManager.resetSessionToolbarManager();
         sessionToolbarManager.updateQuestionNumber(1);   	   
         if (instructorWindow != null) {
            instructorWindow = null;
         }
      }
      sessionToolbarManager.setQuestionSourceType(questionSourceType);
      boolean promptForQuestionSource = sessionToolbarManager.promptForQuestion();
      sessionToolbarManager.setToolbarVisible(true);
      // The exam view panel is set up only when the toolbar's question prompt returned true.
      if (questionSourceType.isExamView() && promptForQuestionSource) {
         sessionToolbarManager.setupExamViewPanel();
         sessionToolbarManager.repaintSessionToolbarContainerForExamView();
      }
      if (questionSourceType.isLesson() || questionSourceType.isImpromptu()) {
         sessionToolbarManager.lessonToggleButtonAction();
      }
      return true;
   }
   
   /**
    * The test type byte depends on whether the class is closed-only and whether the session is
    * self-paced. It is sent as one char followed by three spaces, so the field is always four
    * characters. A null or empty broadcast name is replaced by a resource string.
    */
   private void initHubs() {
      byte testTypeByte = HubManager.getInstance().getTestTypeByte(currentPrsClass.isClosedOnly(), currentSessionType.isSelfPaced());
      String broadcastName = currentPrsClass.getBroadcastName();
      if (broadcastName == null || broadcastName.equalsIgnoreCase("")) {
         broadcastName = PrsResourceBundle.getString("SESSION_MANAGER_1");
      }
      HubManager.getInstance().sendStartClass(currentPrsClass, (char)testTypeByte + "   " , broadcastName);
   }
   

   /**
    * Builds the message as prefix, old type, middle text, new type, suffix. YES clears the join
    * list and returns true; any other answer returns false and keeps the join list.
    */
   private boolean switchSessionTypeDialog(SessionType oldType, SessionType newType) {
      boolean cleared = false;
      StringBuilder message = new StringBuilder(PrsResourceBundle.getString("SESSION_MANAGER_100"));
      message.append(" ").append(oldType);
      message.append(" ").append(PrsResourceBundle.getString("SESSION_MANAGER_102")).append(" ");
      message.append(newType);
      message.append(" ").append(PrsResourceBundle.getString("SESSION_MANAGER_101"));
      if (PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString(
         "SESSION_MANAGER_8"), message, JOptionPane.YES_NO_OPTION, true) == JOptionPane.YES_OPTION) {
         clearJoinList();
         cleared = true;
      }
      return cleared;
   }
   
   
   /**
    * Assumes a class has been started; currentPrsClass is null before that.
    */
   public int getNumberOfStudentInRoster() {
      return currentPrsClass.getRoster().getStudentList().size();
   }
   
   
   /**
    * Resetting createNewPolledQuestion makes the first start after a new class build a fresh
    * question instead of resuming the old one.
    */
   public void endClassAction() {
      removeListeners();
      newSessionDialog.dispose();
      IwLearningManager.setLearningFrameVisible();
      createNewPolledQuestion = true;
   }
   
   /**
    * Every joined student except those on maestro or LCD master clickers goes to the roster's
    * pending status. An empty list is not sent, and a DomainException is only logged. Without a
    * current class it does nothing.
    */
   private void sendStudentsToPendingRoster() {
      if (currentPrsClass != null) {
         try {
            Roster roster = currentPrsClass.getRoster();
            Collection joinList = clickerJoinManager.getJoinList();
            List list = new ArrayList(joinList.size());
            for (Iterator it = joinList.iterator(); it.hasNext();)  {
               JoinListDisplayData joinListDisplayData = (JoinListDisplayData)it.next();
               if (!isMasterClicker(joinListDisplayData)) {
                  list.add(joinListDisplayData.getStudent());
               }
            }
            if (!list.isEmpty()) {
               roster.addStudentsToPendingStatusRoster(list);
            }
         }
         catch (DomainException e) {
            System.out.println("EXCEPTION: SessionManager.sendStudentsToPendingRoster ***Failed to add students***" + e);
         }
      }
   }
   
   private boolean isMasterClicker(JoinListDisplayData joinListDisplayData) {
      return joinListDisplayData.getStudent().getClikerType().isMaestro() || 
         joinListDisplayData.getStudent().getClikerType().isLcdMaster();
   }
   
   /**
    * Builds the window only when none exists. With showChart true the chart is hidden while the
    * window is built with the chart dialog as its owner, then shown again. When a participation
    * question is already in progress, the new window is filled with it and its timer started. An
    * existing window is brought forward after the chart is hidden.
    */
   public void instructorWindowAction(boolean showChart) {
      if ((instructorWindow == null) && !isInstructorWindowVisible())      {
         if (showChart) {
            showChart(false);
            instructorWindow = new SessionDataView(chart,session, true);
            showChart(true);
         }
         else {
            instructorWindow = new SessionDataView((JFrame)null,session, false);
         }
         if (!createNewPolledQuestion && polledQuestion != null) {
            instructorWindow.updateSession(session, polledQuestion, false);
            instructorWindow.startInstructorWindowTimer();
            instructorWindow.setSelectedLastQuestion();
         }
         // Closing the window hides it and turns off the show preference, so startClassAction does
         // not reopen it at the next class.
         instructorWindow.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
               super.windowClosing(we);
               instructorWindow.setVisible(false);
               clearInsructorWindowEnable();  
            }
         });
      }
      else {
    	  showChart(false);
    	  instructorWindow.setVisible(true);
      }
   }
   
   public void clearInsructorWindowEnable() {
      sessionPreferences.setShowInstructorWindow(false);
      if (sessionToolbarManager != null) {
         sessionToolbarManager.getOptionsPanel().setEnableInstructorWindowCheckBox(false);
      }
   }
   
   /**
    * After each visibility change it waits 100 ms before returning. It does nothing when no chart
    * is open.
    */
   public void showChart(boolean show) {
	   if (chart != null) {
		   chart.setVisible(show);
		   Utilities.mySleep(100);
	   }
   }
   
   public boolean isInstructorWindowVisible() {
      return (instructorWindow != null && instructorWindow.isVisible());
   }
   
   public void disposeInstructorWindow() {
      if (instructorWindow != null) {
        instructorWindow.stopInstructorWindowTimer();
        instructorWindow.dispose();
        instructorWindow = null;
      }
   }
   
   public void setVisibleInstructorWindow(boolean visible) {
      if (instructorWindow != null){
         instructorWindow.setVisible(visible);
      }
   }
     
   /**
    * Moves the selection one question forward or back from the window's current index. It assumes
    * the instructor window exists.
    */
   public void setSelectedQuestionInstructorWindow(boolean next) {
      if (next) {
         instructorWindow.setSelectedQuestionIndex(instructorWindow.getSelectedQuestionIndex() + 1);
      }
      else {
         instructorWindow.setSelectedQuestionIndex(instructorWindow.getSelectedQuestionIndex() - 1);
      }
   }
   
  
   /**
    * Acts only while a session is running. A running question is first stopped with
    * exitButtonClicked set, so questionStopped skips the chart and auto-advance. The dialog result
    * then decides whether to go back to the new session dialog, end the class, or keep the
    * session.
    */
   public void exitSessionToolbarAction() {
      if (sessionToolbarManager.isSessionRunning()) {
         try {
            StopWatch watch = new StopWatch();
            boolean wasQuestionStarted = sessionToolbarManager.wasQuestionStarted();
            if (wasQuestionStarted) {
            	exitButtonClicked = true;
            	sessionToolbarManager.stopCountdownTimer();
            }
            int exitOption =  new EndSessionDialog(sessionToolbarManager.getAlertFrame()).getCloseType();
            // 0 keeps the session running, 2 returns to the new session dialog, 1 ends the class
            if (exitOption != EndSessionDialog.CANCEL) {
               sessionToolbarManager.exitToolbar();
               if (instructorWindow != null) {
                  instructorWindow.setVisible(false);
               }
            }
            // construct does nothing here, so all the work happens in finished. It stops join
            // listening, moves students to pending, saves the session under the subject and resets
            // the new session dialog for another session.
            if (exitOption == EndSessionDialog.CHANGE_TYPE) {
               exitButtonClicked = false;
               overWriteSession = false;
               session.setJoinedClickerIdsMap(clickerJoinManager.getJoinClickerIdMap());
               session.setJoinedStudentIdsMap(clickerJoinManager.getJoinStudentIdMap());
               GuiUtils.setGlassPaneProgressLandingPage( PrsResourceBundle.getString("SESSION_MANAGER_300"));
                     new SwingWorker("SessionManager: changeSessionType") {
                        public Object construct() {
                           return null;
                        }
                        
                        public void finished() {
                           clickerJoinManager.removeListeners();
                           sendStudentsToPendingRoster();
                           addCompletedSessionToSubject(currentPrsClass);
                           ServerManager.getInstance().getSocketServer().sendToAddin("PRS_STOP_PRESENTATION");
                           newSessionDialog.setBannerTitle(PrsResourceBundle.getString("SESSION_MANAGER_3"));
                           newSessionDialog.restoreNewSession(false);
					  	   newSessionDialog.setVisible(true);
					  	   GuiUtils.hideGlassPaneProgressLandingPage();
                        }
                     }.start();
            }
            else if (exitOption == EndSessionDialog.END_CLASS) {
		        if (isMobiConnected) {
			   	  mobiSessionManager.stopSession();
			   	  unsubscribeMobiToIncomingResponseEvents();
		        }
	            removeListeners();
                clearJoinList();
                clickerJoinManager.cleanUp();
                watch.start();
                SwingThreader swingThreader2 = new SwingThreader(IwLearningManager.getIwLearningFrame());
                swingThreader2.setWaitCursor(true);
                IwLearningManager.setLearningFrameVisible();
                GuiUtils.setGlassPaneProgressLandingPage(PrsResourceBundle.getString("SESSION_MANAGER_300"));
                // The wait cursor set above is cleared only in finished, so it stays on for the
                // whole background end-of-class work.
                new SwingWorker("SessionManager: endClass") {
                    public Object construct() {
                       // Send final JOIN list to this session for the report.
                       session.setJoinedClickerIdsMap(clickerJoinManager.getJoinClickerIdMap());
                       session.setJoinedStudentIdsMap(clickerJoinManager.getJoinStudentIdMap());
                       sendStudentsToPendingRoster();
                       ServerManager.getInstance().getSocketServer().sendToAddin("PRS_STOP_PRESENTATION");
                       HubManager.getInstance().sendEndClass();
                       return null;
                    }
                    public void finished() {
                       saveSessionPrefsandSession();
                       GuiUtils.hideGlassPaneProgressLandingPage();
                       IwLearningManager.refresh();
                       swingThreader2.setWaitCursor(false);
                    }
                 }.start();
            }
         }
         catch(Exception e){
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Clearing overWriteSession here means a later start does not ask about overwriting a session
    * that is already saved.
    */
   private void saveSessionPrefsandSession() {
      overWriteSession = false;
      sessionToolbarManager.saveSessionPreferences();  
      addCompletedSessionToSubject(currentPrsClass);
   }
   
   
   /**
    * Only a session that reports itself valid is stored. It gets absence totals and marks, is
    * added under the class's active subject and is published on the EventBus as ADD_NEW_SESSION.
    * It is auto-exported if that preference is on. A failure at any step is printed, and the
    * earlier steps are not undone.
    */
   private void addCompletedSessionToSubject(PrsClass prsClass) {
      if (session.isValidSession()) {
         try {
            session.initTotalAbsence();
            MarkDataView.updateSessionMarks(session);
            prsClass.addSession(prsClass.getActiveSubject(), session);
            EventBus.publish(new AddEvent(this, session, "ADD_NEW_SESSION"));
            if (sessionPreferences.isAutoExportSession()) {
               autoExportSession();
            }
         }
         catch(Exception e){
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Exports just the current session as raw data, silently. The file name is the export type's
    * string form, an underscore, then the session name as returned by GuiUtils.stripAsFileName.
    * That file sits in the session export directory. Student and net ID forcing both come from the
    * same getForceId preference.
    */
   private void autoExportSession(){
      System.out.println("autoExportSession");
      List<Session> currentSessions = new ArrayList<Session>();
      currentSessions.add(session);
      ExportOptions options = new ExportOptions();
      options.setForceStudentId(sessionPreferences.getForceId());
      options.setForceNetId(sessionPreferences.getForceId());
      options.setParseByType(sessionPreferences.getParseByType());
      options.setUseExportHeader(sessionPreferences.isExportHeader());
      options.setPrsClass(currentPrsClass);
      options.setFileFormat(sessionPreferences.getFileFormatType());
      options.setExportType(SessionExportType.RAWDATA);
      String fileName = options.getExportType()+ "_" + GuiUtils.stripAsFileName(currentSessions.get(0).getSessionName());
      options.setExportFileWriter(directoryPreferences.getSessionExportDirectory() + File.separator + fileName);
      options.setIdUsage(sessionPreferences.getExportId());
      options.setSilentExport(true);
      SessionExportWizard.exportSessionData(SessionExportType.RAWDATA, currentSessions, options);
   }
   
   /**
    * Any open chart is closed first, through closeChart. Nothing is shown without both a session
    * and a polled question. The dialog is modal, so setVisible(true) blocks until it closes. As a
    * result questionStopped continues only after the chart is gone, by which point closeChart may
    * already have started the next question.
    */
   public void displayChart() {
	   if (chart != null) {
		   closeChart();
	   }
	   if (session!= null && polledQuestion != null) {
		   // With autoAdvance the question's percent correct is recorded here. The non-chart
		   // branch of questionStopped records it instead, so each automatically finished
		   // participation question is recorded once.
		   if (autoAdvance) {
			   double question = QuestionUtils.getQuestionPercentCorrect(polledQuestion);
			   session.addQuestionPercentCorrect(question);
		   }
	       chart = new JDialog(sessionToolbarManager.getAlertFrame());
	       GuiUtils.setAlwaysOnTop(chart);
	       chart.setModal(true);
	       chart.setTitle(polledQuestion.getQuestion().getName());
	       chart.getContentPane().setLayout(new BorderLayout());
	       cPanel = new ChartContainerPanel(session, polledQuestion, this);
	       chart.add(cPanel, BorderLayout.CENTER);
	       chart.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	       JButton closeButton = new JButton(PrsResourceBundle.getString("GLOBAL_CLOSE"));
	       CloseDialogAction closeDialogAction = new CloseDialogAction();
	       closeButton.addActionListener(closeDialogAction);
	       cPanel.getActionMap().put("closeChartDialog", closeDialogAction);
	       // Control+shift+Y on the chart panel runs the same close action as the button.
	       cPanel.getInputMap().put(KeyStroke.getKeyStroke("control shift Y"), "closeChartDialog");
	       JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	       p.add(closeButton);
	       chart.add(p, BorderLayout.SOUTH);
	       chart.pack();
	       chart.setAlwaysOnTop(true);
	       chart.addWindowListener(new WindowAdapter() {
	    	   public void windowClosing(WindowEvent we) {
				closeChart();
	    	   }
	       });
	       // The first chart is centred. Later ones reuse the bounds saved by the last closeChart.
	       if (chartBounds == null) {
	    	   RefineryUtilities.centerFrameOnScreen(chart);
	       } else {
	    	   chart.setBounds(chartBounds);
	       }
		   chart.setVisible(true);
	   }
   }
   
	private void setChartOnTop(boolean isTop) {
		chart.setAlwaysOnTop(isTop);
	}
	
	/**
	 * Writes the chart panel to a temporary JPEG that is deleted when the JVM exits. The add-in is
	 * sent PRS_CHART_FILE followed by a comma and the file's absolute path. Failures are only
	 * printed.
	 */
	private void sendChartToAddin(JPanel chart) {
		SocketServer sServer = ServerManager.getInstance().getSocketServer();
		try {
			File tempChart = File.createTempFile("chart", ".jpg");
			tempChart.deleteOnExit();
			String chartName = tempChart.getAbsolutePath();
			ScreenImage.createImage(chart, chartName);
			System.out.println("Chart JPG created at: " + chartName);
			sServer.sendToAddin("PRS_CHART_FILE," + chartName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//executed when close button is pushed or window is closed
	private void closeChart() {
	   	// The bounds are saved before dispose so the next chart opens in the same place. With
	   	// autoAdvance the toolbar moves to the next question number, opens the on-the-fly panel
	   	// and may auto-start. The image is taken from cPanel, which is still referenced after its
	   	// dialog is disposed.
	   	chartBounds = chart.getBounds();
	   	chart.dispose();
	   	chart = null;
	   	if (autoAdvance) {
			sessionToolbarManager.updateQuestionNumber(sessionToolbarManager.getCurrentQuestionNumber() + 1);
			sessionToolbarManager.openOnFlyPanel();
			autoAdvanceStartQuestion();
		}
	   	sendChartToAddin(cPanel.getChartPanel());
	}
   
   /**
    * These queries return false before a class starts, when the session type or toolbar manager is
    * still null.
    */
   public boolean isSelfPacedSession() {
      return (currentSessionType != null && currentSessionType.isSelfPaced());
   }
   
   public boolean isHomeworkSession() {
      return (currentSessionType != null && currentSessionType.isHomework());
   } 
   
   public boolean isParticipationSession() {
      return (currentSessionType != null && currentSessionType.isParticipation());
   }
   
   public boolean isPrsLesson() {
      return (sessionToolbarManager != null && sessionToolbarManager.isPrsLesson());
   }
   
   public boolean isExamView() {
      return (sessionToolbarManager != null && sessionToolbarManager.isExamView());
   }
   
   public boolean isSessionRunning() {
      return (sessionToolbarManager != null && sessionToolbarManager.isSessionRunning());
   }
   
   /**
    * Loads the preferences on demand, so these static queries work before any instance has been
    * created.
    */
   public static boolean isMasterClickerEnabled() {
      if (hardwarePreferences == null) {
         initPreferences();
      }
      return hardwarePreferences.getEnableMasterClicker();
   }
   
   public static String getMasterClickerId() {
      if (hardwarePreferences == null) {
         initPreferences();
      }
      return hardwarePreferences.getMasterClickerId();
   }
   
   public boolean isChartVisible() {
	   return chart != null && chart.isVisible();
   }
   
   public JDialog getChart() {
	   return chart;
   }
   
   /**
    * Goes through closeChart, so an automatically opened chart still triggers auto-advance when
    * disposed this way.
    */
   public void disposeChart() {
	   if (chart != null) {
		   closeChart();
	   }
   }
   
   /**
    * Stops the timer only when a question was started; otherwise it does nothing.
    */
   public void stopQuestionAction() {
      boolean wasQuestionStarted = sessionToolbarManager.wasQuestionStarted();
      if (wasQuestionStarted) {
    	  sessionToolbarManager.stopCountdownTimer();
      }
   }
   
   /**
    * While the timer runs, the button pauses. Otherwise it starts, but after a homework or
    * self-paced stop the user must confirm the overwrite first. Answering NO leaves
    * overWriteSession set, so the next start asks again.
    */
   public void startPauseQuestionAction() {
      if (sessionToolbarManager.isSessionRunning()) {
         if (sessionToolbarManager.isTimerRunning()) { // pause button
            sessionToolbarManager.pauseAction(); // fires Pause event
         }
         else { // start button
            int option = JOptionPane.NO_OPTION;
            if (overWriteSession) {
               option =  PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString(
                  "SESSION_MANAGER_5"), PrsResourceBundle.getString("SESSION_MANAGER_6") +
                  PrsResourceBundle.getString("SESSION_MANAGER_7"), JOptionPane.YES_NO_OPTION, false);
            }
            if (!overWriteSession || (option == JOptionPane.YES_OPTION)) {
               overWriteSession = false;
               sessionToolbarManager.startAction(); // fires Start event
            }
         }
      }
   }
   
   public SessionToolbarManager getSessionToolbarManager() {
      return sessionToolbarManager;
   }
   public PrsClass getCurrentPrsClass() {
      return currentPrsClass;
   }
   public SessionType getCurrentSessionType() {
      return currentSessionType;
   }
   
   public AnswerKey getCurrentAnswerKey() {
      return currentAnswerKey;
   }
   
   public ClickerJoinManager getClickerJoinManager() {
      return clickerJoinManager;
   }
   
   /**
    * Locks the chart, lesson and option controls and captures an image of the question. It then
    * takes the participation path or the homework/self-paced path. A new GUI updater is made only
    * when the stopwatch is not suspended. That suspended check has to come before the resume call,
    * which would clear the suspended state.
    */
   public void questionStarted(CountdownTimerEvent cte) {
      System.out.println("INFO: SessionManager.QuestionStarted: " + sessionToolbarManager);
      sessionToolbarManager.setEnableChartButton(false);
      sessionToolbarManager.setEnableLessonControls(false);
      sessionToolbarManager.setEnableOptionsOnStartEndQuestion(false);
      sessionToolbarManager.createScreenImageofQuestion();
     	Question question = sessionToolbarManager.getCurrentQuestion();
      if (!currentSessionType.isHomework() && !currentSessionType.isSelfPaced()) {
         startParticiation(question);  
      }
      else{ // homework and self-paced      	
         startHomeworkSelfpaced();
      }
      // a fresh start (not a resume) gets a new GUI updater for the current session and question
      if(! stopWatch.isSuspended()) {
    	  collectGuiUpdate = new CollectGuiUpdate(sessionToolbarManager, session, polledQuestion);
      }
      if (stopWatch.isSuspended()) {
         stopWatch.resume();
      }
      else {
         stopWatch.start();
      }
   }
   
   /**
    * With a current question that has not been stopped, the hubs are only told to resume.
    * Otherwise a new PolledQuestion is built, numbered with the toolbar's current question number,
    * added to the session and announced to the instructor window, the add-in and mobi.
    */
   private void startParticiation(Question question) {		 
      if (polledQuestion != null && !createNewPolledQuestion) {
         HubManager.getInstance().sendResumeQuestion();
      }
      else {
         createNewPolledQuestion = false;
         int tolerance = 0;
         boolean sendLetterChoices;
			// Numeric questions never use letter choices. For other questions the choice type
			// decides.
			if (question.getQuestionType().isNumeric()) {
			   sendLetterChoices = false;
			} else {
				sendLetterChoices = question.getChoiceType().isLetters();
			} 
         // Correct answers go to the receivers when either the session or the global preference
         // asks for them; otherwise an empty answer string is sent. A class that uses only cricket
         // clickers gets letter answers converted to numbers for lettered multiple-choice
         // questions.
         if ( (sessionPreferences.getShowCorrectAnswerOnRfClicker() || GlobalPreferencesManager.getGlobalPreferences().getCPSShowCorrectResponsedEnabled())){
	        String sendString = question.getPackedCorrectAnswersForReceiver();
            if (currentPrsClass.isCricketClickersOnly()  && question.isMultipleChoice() && sendLetterChoices) {
               sendString = GuiUtils.convertLettersToNumbers(sendString);
            }
            HubManager.getInstance().sendStartQuestion(sendString, 1, 99, sendLetterChoices);
         }
         else {
        	 HubManager.getInstance().sendStartQuestion("", 1, 99, sendLetterChoices);
         }
         sendStartQuestionToSofterClicker(question);
         if (sessionToolbarManager.getQuestionSourceType().equals(QuestionSourceType.IMPROMPTU) && 
               !sessionPreferences.isPromptOnTheFlyPanel() && !sessionToolbarManager.getCurrentQuestions().contains(question)) {
            // The name is the resource prefix followed by the question number, for example prefix
            // + "3" for question 3. An answer key's own question keeps its name.
            question.setName(PrsResourceBundle.getString("SESSION_TOOLBAR_MANAGER_107") + sessionToolbarManager.getCurrentQuestionNumber());
         }
         polledQuestion = new PolledQuestion(question, sessionToolbarManager.getCurrentQuestionNumber(), sessionPreferences.getAnonymousAudience());
         polledQuestion.setQuestionSourceType(sessionToolbarManager.getQuestionSourceType());
         session.addQuestion(polledQuestion);
         if (instructorWindow != null) {
            instructorWindow.updateSession(session, polledQuestion, true);
            instructorWindow.startInstructorWindowTimer();
         }
         ServerManager.getInstance().getSocketServer().sendToAddin("PRS_START_QUESTION");
         if (isMobiConnected) {
        	 mobiSessionManager.setCurrentQuestion(question);
         }
      }
   }
   
   /**
    * Does nothing when no soft clicker server exists.
    */
   public void sendStartQuestionToSofterClicker(Question question) {
      if (ServerManager.getInstance().getSocketServerSoftClicker() != null) {
         ServerManager.getInstance().getSocketServerSoftClicker().startQuestion(question, 1);
      }
   }
   
   /**
    * On a fresh start this replaces the session with a new one that holds every toolbar question
    * at once, numbered from 1. For example three questions become 1, 2 and 3, and packetReceived
    * maps them back by number minus one. A resume only tells the hubs to continue. Self-paced
    * starts a self-paced test; homework starts an open question and the soft clicker homework.
    */
   private void startHomeworkSelfpaced() {
      if (!stopWatch.isSuspended()) {
         session = new Session(currentSessionType, newSessionDialog.getCurrentSessionName(), currentPrsClass.getRoster());
         session.setAnswerKey(currentAnswerKey);               
         if (instructorWindow != null) {
            instructorWindow.clearView();
         }
         if (currentSessionType.isSelfPaced()) {
            HubManager.getInstance().sendStartSelfPacedTest();
         }
         else {
            HubManager.getInstance().sendStartQuestion("", 1, 99, false);
            SocketServerSoftClicker socketServerSoftClicker = ServerManager.getInstance().getSocketServerSoftClicker();
            if (socketServerSoftClicker != null) {
               socketServerSoftClicker.startHomework();
            }
         }
         List questions = sessionToolbarManager.getCurrentQuestions();
         for (int i = 0; i < questions.size(); i++) {
            Question question = (Question)questions.get(i);
            PolledQuestion polledQuestion= new PolledQuestion(question, i+1, sessionPreferences.getAnonymousAudience());
            session.addQuestion(polledQuestion);
            if (instructorWindow != null) {
               instructorWindow.updateSession(session, polledQuestion, true);
            }                   
         }
      }
      else {
         HubManager.getInstance().sendResumeQuestion();
      }
      if (instructorWindow != null) {
         instructorWindow.startInstructorWindowTimer();
      }
   }
   
   
   /**
    * Suspending the stopwatch keeps the pause out of response times and makes the next
    * questionStarted resume instead of restarting.
    */
   public void questionPaused(CountdownTimerEvent cte) {
      stopWatch.suspend();
      sessionToolbarManager.setEnableChartButton(true);
      HubManager.getInstance().sendPauseQuestion();
   }
   
   
   //this is when the STOP button is clicked or STOP happens naturally when timer hits 0.
   public void questionStopped(CountdownTimerEvent cte) {
	   // collectGuiUpdate is created in questionStarted, so this assumes a question was started
	   // first.
	   collectGuiUpdate.stopTimer();
      sessionToolbarManager.enableQuestionChange();
      ServerManager.getInstance().getSocketServer().sendToAddin("PRS_QUESTION_DONE");
      // Resetting the stopwatch makes the next start a fresh one, which gets a new updater and,
      // for homework or self-paced, a new session.
      stopWatch.stop();
      stopWatch.reset();
      createNewPolledQuestion = true;
      if (instructorWindow != null) {
         instructorWindow.stopInstructorWindowTimer();
      }
      if (currentSessionType.isSelfPaced()) {
         overWriteSession = true;
         HubManager.getInstance().sendEndSelfPacedTest();
      }
      else {
         HubManager.getInstance().sendEndQuestion();
      }
      sessionToolbarManager.resetStartButton();
      sessionToolbarManager.setEnableStopButton(false);
      sessionToolbarManager.updateQuestionStatus(PrsResourceBundle.getString("GLOBAL_NOT_ACTIVE"));
      // The toolbar's current question is cleared when no participation question exists or when
      // that question's source is a response source.
      if (polledQuestion == null || polledQuestion.getQuestionSourceType().isResponse()) {
         sessionToolbarManager.resetCurrentQuestion();
      }
      // After homework the status shows a resource message instead of not active, and the next
      // start will ask before overwriting.
      if (currentSessionType.isHomework()) {
         overWriteSession = true;
         sessionToolbarManager.updateQuestionStatus(PrsResourceBundle.getString("SESSION_MANAGER_14"));
         SocketServerSoftClicker socketServerSoftClicker = ServerManager.getInstance().getSocketServerSoftClicker();
         if (socketServerSoftClicker != null) {
            socketServerSoftClicker.endHomework();
         }
      }
      if (currentSessionType.isParticipation()) {
         if (isMobiConnected) {
        	 mobiSessionManager.stopCurrentQuestion();
         }
		 // Unless exit caused this stop, the chart opens with auto-advance, or the next step runs
		 // at once when the chart preference is off.
		 if (!exitButtonClicked) {
	         if (sessionPreferences.getAutoShowChart()) {
	        	 autoAdvance = true; 
	        	 displayChart();
	         }
	         else {   	         
	        	 // This is the no-chart path: percent correct is recorded and the question number
	        	 // goes up by one, for example 4 becomes 5, before the on-the-fly panel opens and
	        	 // auto-start is tried.
	        	 double question = QuestionUtils.getQuestionPercentCorrect(polledQuestion);
	        	 session.addQuestionPercentCorrect(question);
	        	 sessionToolbarManager.updateQuestionNumber(sessionToolbarManager.getCurrentQuestionNumber() + 1);
	        	 sessionToolbarManager.openOnFlyPanel();
	        	 autoAdvanceStartQuestion();
	         }
		 }
         // The response area is reset only when shown: a seating chart or plain grid when the grid
         // is on, otherwise the attendee list.
         if (sessionPreferences.getShowResponseArea()) {
            if (sessionPreferences.getShowGrid()) {
               if (responsePreferences.isUseSeatingChart()) {
                  sessionToolbarManager.resetSeatingChart();
               }
               else {
                  sessionToolbarManager.resetNonSeatingChart();
               }
            }
            else {
               sessionToolbarManager.resetAttendeeList();
            }
         }
        
		 // If auto-advance already started the next question, the options must stay disabled for
		 // it.
		 if (questionAutoStarted) {
			 sessionToolbarManager.setEnableOptionsOnStartEndQuestion(false);
			 //another question was automatically advanced, so it must be disabled
		     questionAutoStarted = false;
		 }
		 else {
			 sessionToolbarManager.setEnableOptionsOnStartEndQuestion(true);
		 }
         sessionToolbarManager.setEnableLessonControls(true);
         sessionToolbarManager.setEnableChartButton(true);
         sessionToolbarManager.updateResponseSplitButton("0");
         
      }
      // Cleared for every session type, so only the stop caused by the exit action is affected.
      exitButtonClicked = false;
   }
   
   /**
    * advance becomes the result of advanceQuestion or advanceExamView when the auto-advance
    * preference is on, and becomes true for an impromptu source that was not cancelled. With
    * auto-start on, a question starts when advance is true or auto-advance is off. For example a
    * lesson with auto-advance off and auto-start on starts again at the question just opened. A
    * lesson whose advanceQuestion returns false with auto-advance on starts nothing.
    */
   private void autoAdvanceStartQuestion() {
	   boolean advance = false;
	   boolean nextQuestion = sessionPreferences.getAutoAdvanceQuestion();
       if (nextQuestion && sessionToolbarManager.isPrsLesson()) {
    	  advance = sessionToolbarManager.advanceQuestion();
       }else if(nextQuestion && sessionToolbarManager.isExamView()) {
    	  advance = sessionToolbarManager.advanceExamView();
       }else if(sessionToolbarManager.isImpromptu() && !sessionToolbarManager.wasImpromptuCancelled()) {
    	  advance = true;
       }
       if (sessionPreferences.getAutoStartQuestion() && (advance || !nextQuestion)) {
	     sessionToolbarManager.startAction();
		 questionAutoStarted = true;
	   }
   }
   
   /**
    * Also resets the toolbar's join count display to "0".
    */
   private void clearJoinList() {
     clickerJoinManager.clearJoinList();
     updateJoinSplitButton("0");
   }
   
   public void updateJoinSplitButton(String string) {
      if (sessionToolbarManager != null) {
         sessionToolbarManager.updateJoinSplitButton(string);
      }
   }

   // shows the enabled hubs with their join codes in the toolbar status label
   public synchronized void updateBroadcastClassInfo(TreeMap<String, BroadcastClassInfo> broadcastInfoMap) {
      String broadcastString = "";
      try {
         for (BroadcastClassInfo info : broadcastInfoMap.values()) {
            PortInfo portInfo = info.getPortManager().getPortInfo();
            if (portInfo.isRFhub() && portInfo.isPortEnabled()) {
               String jumpCode = "";
               String cricketCode = "";
               if (currentPrsClass == null) {
                  cricketCode = info.getCricketJoinCode();
                  jumpCode = info.getJumpCode();
               }
               else {
                  for (ClickerType clickerType : currentPrsClass.getClickerTypeList()) {
                     if (clickerType == ClickerType.CRICKET) {
                        cricketCode = info.getCricketJoinCode();
                     }
                     else if (clickerType == ClickerType.PRS_RF) {
                        jumpCode = info.getJumpCode();
                     }
                  }
               }
               if (!jumpCode.equalsIgnoreCase("") && cricketCode.equalsIgnoreCase("")) {
                  broadcastString = broadcastString + info.getBroadcastName() + "<" + jumpCode + ">, ";
               }
               else if (jumpCode.equalsIgnoreCase("") && !cricketCode.equalsIgnoreCase("")) {
                  broadcastString = broadcastString + info.getBroadcastName() + "<" + cricketCode + ">, ";
               }
               else if (!jumpCode.equalsIgnoreCase("") && !cricketCode.equalsIgnoreCase("")) {
                  broadcastString = broadcastString + info.getBroadcastName() + "<" + jumpCode + "," + cricketCode + ">, ";
               }
            }
            else if (portInfo.isVirtualHub() && portInfo.isPortEnabled()) {
               broadcastString = broadcastString + info.getBroadcastName() + ", ";
            }
         }
         // Every entry ends with ", ", so when at least one was added the last two characters are
         // that final separator and are cut off.
         if (broadcastString.lastIndexOf(", ") != -1) {
            broadcastString = broadcastString.substring(0, broadcastString.length() - 2);
         }
         sessionToolbarManager.clearStatusLabel();
         sessionToolbarManager.updateStatusLabel(broadcastString);
         // A collapsed toolbar is not repainted. Its label is still updated.
         if (!sessionToolbarManager.isToolbarCollapsed()) {
            sessionToolbarManager.repaintSessionToolbar(false);
         }
      }
      catch (Exception e) {
         System.out.println("EXCEPTION: SessionManager.updateBroadcastClassInfo.broadcastString: " + broadcastString);
         e.printStackTrace();
      }
   }

   /**
    * Packets are ignored unless the timer is running, so responses during a pause or after a stop
    * are dropped. Participation responses go to the current question. Homework and self-paced
    * responses go to the session question at their number minus one, so question 2 goes to index
    * 1. A number of 0 or less is ignored, and an out-of-range number or a non-Response payload is
    * caught and logged as a mismatch.
    */
   public void packetReceived(PacketReceivedEvent pce) {
      if (sessionToolbarManager.isTimerRunning()) {
         try {
            Response response = (Response)pce.getPayload();
            response.setResponseTime(stopWatch.getElapsedTime());
            if (currentSessionType.isParticipation() && polledQuestion != null) {
               polledQuestion.addResponse(response);
            }
            else if ((currentSessionType.isHomework() || currentSessionType.isSelfPaced()) && response.getQuestionNumber() > 0) {
               PolledQuestion pq = session.getPolledQuestions().get(response.getQuestionNumber() - 1); 
               pq.addResponse(response);
            }
         } catch (Exception e) {
        	 System.out.println("WARNING: SessionManager:packetReceived - Question Count Mismatch");
         }
      }
   }

public long getElapsedTime() {
	return stopWatch.getElapsedTime();
}

/**
 * The close button and the control+shift+Y binding both use this action. It takes the same path
 * through closeChart as closing the window, so bounds are saved and auto-advance applies.
 */
private class CloseDialogAction extends CloseAction {
	
	public void actionPerformed(ActionEvent ae) {
		closeChart();
	}
}

}
