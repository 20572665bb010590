package com.zalrivo.prs.io.server;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.SystemInfoImpl;
import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.QuestionTimerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.TrueFalseType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.SessionToolbarManager;
import com.zalrivo.prs.io.Utilities;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

public class SocketServer {
  private static final int PORTNUM = 14555;
  private static final String NONE_CORRECT_ANSWER = PrsResourceBundle
      .getString("GLOBAL_NONE");
  private static final String ANY_CORRECT_ANSWER = PrsResourceBundle
      .getString("GLOBAL_ANY");

  /**
   * Holds only the most recently accepted handler; earlier clients are reached only through the
   * clients list.
   */
  private MHandler mHandler;

  private ArrayList<MHandler> clients;

  private ServerSocket servSock;

  private SessionManager sessionManager;
  // The question source type that will be used for collect data
  private QuestionSourceType outsideSourceType = QuestionSourceType.POWERPOINT;

  private File tempFile = null;

  private File tempFileText = null;

  // Counter used to name questions that arrive with a blank name
  private int numberOfUnnamedQuestions = 0;

  private final int TRUE_FALSE = 1;
  private final int ANSWER_SERIES = 2;
  private final int SHORT_ANSWER = 3;
  private final int NUMERIC = 4;

  SocketServer() {
    clients = new ArrayList<MHandler>();
    try {
      // Binds to the loopback address only, so only programs on this machine can connect; 50 is
      // the backlog of pending connections. If the port is already taken, servSock stays null and
      // runServer later ends the process.
      servSock = new ServerSocket(PORTNUM, 50, InetAddress.getLoopbackAddress());
      log("INFO: SocketServer: PPT Server Listening on port: " + PORTNUM);
    } catch (IOException e) {
      log("EXCEPTION: Unable to create PPT Server");
    }
  }

  public QuestionSourceType getQuestionSourceType() {
    return outsideSourceType;
  }

  public File getTempTextFile() {
    return tempFileText;
  }

  /**
   * Send the specified text out to all clients connected to us.
   * 
   * @param str
   *          the text to send
   */
  public void sendToAddin(String str) {
    MHandler cl;
    cl = null;
    for (int i = 0; i < clients.size(); i++) {
      cl = clients.get(i);
      if (cl != null) {
        cl.send(str);
      }
    }
    log("INFO: SocketServer.sendToAddin: " + str);

  }

  private ChoiceType getChoicesType(int type) {
    ChoiceType cType;
    // Only 1 means alphabetic; every other code, including 0, gives numeric choices.
    if (type == 1) {
      cType = ChoiceType.ALPHABETIC;
    } else {
      cType = ChoiceType.NUMERIC;
    }
    return cType;
  }

  /**
   * Maps the question type code sent by the client:
   * <p>
   * True or False = 1
   * <p>
   * Answer Series = 2
   * <p>
   * Short Answer = 3
   * <p>
   * Numeric = 4
   * <p>
   * Anything else is Multiple Choice.
   * 
   * @param type
   *          the type code from the client
   * @return the matching question type
   */
  private QuestionType getQuestionType(int type) {
    QuestionType qType = QuestionType.MULTIPLE_CHOICE;

    if (type == TRUE_FALSE) {
      qType = QuestionType.TRUE_FALSE;
    } else if (type == ANSWER_SERIES) {
      qType = QuestionType.ANSWER_SERIES;
    } else if (type == SHORT_ANSWER) {
      qType = QuestionType.SHORT_ANSWER;
    } else if (type == NUMERIC) {
      qType = QuestionType.NUMERIC;
    }

    return qType;
  }

  /**
   * The correct answer from the MHandler is not in a form that Question can
   * understand, so convert it and add it to the question.
   * 
   * @param q
   *          the question to add the correct answers to
   * @param answer
   *          the answer as sent by the client
   * @param qt
   *          the question type code sent by the client
   */
  private void fixAnswer(Question q, String answer, int qt) {
    // in case we need to parse it later, let's UPPERCASE it
    answer = answer.trim().toUpperCase();

    // Numeric answers are separated by '|' and may be many
    // characters, like 12345, so make sure we take that into
    // consideration
    if (qt == NUMERIC) {
      // "12|345|" gives the answers "12" and "345"; blank pieces are dropped.
      String[] answers = answer.split("\\|");
      for (String s : answers) {
        if (!StringUtils.isBlank(s) && !s.equalsIgnoreCase("|") ) {
          q.addCorrectAnswer(s);
        }
      }
    } else if (qt == 0
        && !answer.equalsIgnoreCase(ANY_CORRECT_ANSWER)
        && !answer.equalsIgnoreCase(NONE_CORRECT_ANSWER)) {
      // For type code 0, each character is a separate correct letter, so "ABD" adds A, B and D.
      // Only code 0 takes this branch; other codes fall to the last branch.
      int length = answer.length();
      if (length > 1) {
        for (int i = 0; i < length; i++) {
          q.addCorrectAnswer(answer.substring(i, i + 1));
        }
      } else {
        q.addCorrectAnswer(answer);
      }
    } else {
      // The answer is already upper case here, so "true" arrives as "TRUE".
      if (answer.equalsIgnoreCase("TRUE")
          || answer.equalsIgnoreCase(TrueFalseType.TRUE.toString())) {
        answer = "T";
      } else if (answer.equalsIgnoreCase("FALSE")
          || answer.equalsIgnoreCase(TrueFalseType.FALSE.toString())) {
        answer = "F";
      }
      // WORKSPACE sends the full string 'None' or 'Any' so we
      // must set it to the other language choice in PRS
      else if (answer.equalsIgnoreCase(NONE_CORRECT_ANSWER)) {
        // Replaces the upper-cased text with the resource bundle string so the stored answer has
        // the bundle's exact casing.
        answer = NONE_CORRECT_ANSWER;
      } else if (answer.equalsIgnoreCase(ANY_CORRECT_ANSWER)) {
        answer = ANY_CORRECT_ANSWER;
      }
      q.addCorrectAnswer(answer);
    }

  }

  private void closeChart() {
    sessionManager.disposeChart();
  }

  public MHandler getMHandler() {
    return mHandler;
  }

  /**
   * Accepts client connections and starts a handler thread for each one.
   * Exits the process if the server socket could not be created.
   */
  public void runServer() {
    Socket s;
    String host;

    try {

      for (;; ) {

        // A null socket means the constructor could not bind the port, which is taken to mean
        // another instance already holds it, so the whole process exits.
        if (servSock == null) {
          log(PrsResourceBundle.getString("SOCKET_SERVER1"));
          System.out
              .println("exiting, another instance PPT Server already running");
          System.exit(0);
        }
        // Wait for a connection. Calling accept() blocks the server until
        // it has a connection from some client, returning a Socket socket.
        s = servSock.accept();
        host = s.getInetAddress().getHostName();
        log("INFO: Accepted connection from: " + s);

        // Start a handler thread for this client
        mHandler = new MHandler(s, host);
        clients.add(mHandler);

        mHandler.start();
      }
    } catch (IOException e) {
      log("EXCEPTION: In runServer: " + e);
    }
  }

  protected void log(String s) {
    System.out.println(s);
  }

  /**
   * Thread to talk to a client.
   */
  public class MHandler extends Thread {

    protected Socket clientSock;
    protected BufferedReader is;
    protected PrintWriter pw;
    protected String clientIP;
    protected QuestionSourceType clientSourceType = QuestionSourceType.POWERPOINT;

    public MHandler(Socket s, String ip) throws IOException {
      super.setName("INFO: SocketServer: MHandler: " + s);
      clientSock = s;
      clientIP = ip;
      is = new BufferedReader(new InputStreamReader(s.getInputStream()));
      pw = new PrintWriter(s.getOutputStream(), true);
    }

    @Override
    public void run() {
      String line;
      StringTokenizer st = null;
      String command;
      try {

        // readLine returns null when the client closes the socket; the finally block then drops
        // this handler from clients.
        while ((line = is.readLine()) != null) {
          log("INFO: Received from: " + clientSock + " " + line);
          st = new StringTokenizer(line, ",");
          // A blank line has no token, so nextToken throws and the outer catch ends this client's
          // connection. The same happens on any missing or non-numeric field in the handlers
          // below.
          command = st.nextToken();
          if (command.equals("PRS_HELLO")) {
            System.out.println("INFO: PROCESS PRS_HELLO");
            processHello(st);
          } else if (command.equals("PRS_GET_VERSION")) {
            System.out.println("INFO: PROCESS PRS_GET_VERSION");
            processGetVersion();
          } else if (command.equals("PRS_GOODBYE")) {
            System.out.println("INFO: PROCESS PRS_GOODBYE");
            send("PRS_OK");
          } else if (command.equals("PRS_QUESTION_DATA")) {
            System.out.println("INFO: PROCESS PRS_QUESTION_DATA");

          } else if (command.equals("PRS_SNAPSHOT_DONE")) {
            System.out.println("INFO: PROCESS PRS_SNAPSHOT_DONE");
            processSnapshotDone(st);
          } else if (command.equals("PRS_SNAPSHOT_INSERT_DONE")) {
            System.out.println("INFO: PROCESS PRS_SNAPSHOT_INSERT_DONE");
            processSnapshotDone(st);
          } else if (command.equals("PRS_QUESTION_DATA_DONE")) {
            System.out.println("INFO: PROCESS PRS_QUESTION_DATA_DONE");
            processQuestionDataDone();
          } else if (command.equals("PRS_NO_QUESTION")) {
            System.out.println("INFO: PROCESS PRS_NO_QUESTION");
            processNoQuestion();
          } else if (command.equals("PRS_ABORT_QUESTION")) {
            System.out.println("INFO: PROCESS PRS_ABORT_QUESTION");
            processAbortQuestion();
          } else if (command.equals("PRS_NEW_QUESTION")) {
            System.out.println("INFO: PROCESS PRS_NEW_QUESTION");
            processNewQuestion(st);
          } else if (command.equals("PRS_INSERT_QUESTION")) {
            System.out.println("INFO: PROCESS PRS_INSERT_QUESTION");
            processInsertQuestion(st);
          } else if (command.equals("PRS_CLOSE_SESSION")) {
            System.out.println("INFO: PROCESS PRS_CLOSE_SESSION");
            // Replies PRS_OK to every connected client, not only this one.
            cleanup(true);
          } else if (command.equals("PRS_QUIT")) {
            System.out.println("INFO: PROCESS PRS_QUIT");
            send("PRS_OK");
            // Ends the whole application, not just this connection, right after the reply.
            System.exit(0);
          } else if (command.equals("PRS_SESSION_RUNNING")) {
            System.out.println("INFO: PROCESS PRS_SESSION_RUNNING");
            if (sessionManager == null) {
              send("PRS_SESSION_NO");
            } else {
              if (sessionManager.isSessionRunning()) {
                send("PRS_SESSION_YES");
              } else {
                send("PRS_SESSION_NO");
              }
            }
          }

          // Every received line ends with this pause and PRS_ACTIVATEPP, including unrecognised
          // commands and PRS_QUESTION_DATA, which does nothing else.
          Utilities.mySleep(50);
          
          // Send the activate PPT message after we have processed a request
          try {
            send("PRS_ACTIVATEPP");
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        log("INFO: " + clientSock + " disconnected");
        clients.remove(this);
      }
    }

    /**
     * Sends the activate message to the add-in after a short pause. Nothing is
     * sent on Linux.
     */
    public final void sendActivatePPT() {
      if (!OSdetection.isLinuxOS()) {
        // Note short sleep here to give PPT time to be ready if busy
        Utilities.mySleep(10);

        try {
          send("PRS_ACTIVATEPP");
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      System.out.flush();
    } // end sendActivatePPT

    public  void sendPrsReady() {
      send("PRS_READY");
      Utilities.mySleep(100);
      // Workspace on Windows goes straight to the question data done step;
      // otherwise ask the client for the question data
      if (clientSourceType == QuestionSourceType.WORKSPACE
          && OSdetection.isWindowsOS()) {
        processQuestionDataDone();
      } else {
        send("PRS_GET_QUESTION_DATA");
      }
    }

    private void processHello(StringTokenizer st) {

      int ptype = Integer.parseInt(st.nextToken());

      // Lesson types 10 and 11 are Workspace and 0 is PowerPoint. Any other value shows a warning
      // and sends PRS_NOT_READY, but the method goes on with the previous source type.
      if (ptype == 11 || ptype == 10) {
        System.out
            .println("Received hello from WORKSPACE.  Lesson type: " + ptype);
        clientSourceType = QuestionSourceType.WORKSPACE;
      } else if (ptype == 0) {
        System.out.println("Received hello from POWERPOINT.  Lesson type: "
            + ptype);
        clientSourceType = QuestionSourceType.POWERPOINT;
      } else {
        PrsDefaultDialogs.showWarningDialog(
            PrsResourceBundle.getString("SOCKET_SERVER3"),
            PrsResourceBundle.getString("SOCKET_SERVER5"), true);

        // Tell the add-in we are not ready
        send("PRS_NOT_READY");
      }

      // Reset question numbering
      numberOfUnnamedQuestions = 0;

      // sessionManager is shared by all clients and replaced on every hello.
      sessionManager = IwLearningManager.getInstance()
          .getSessionManager();

      if (sessionManager != null && sessionManager.isSessionRunning()) {

        Utilities.mySleep(100);

        // If the current session is a homework or self paced session, or
        // a question was started then prevent the PR&S APPLICATION from
        // starting collect data
        if (sessionManager.isHomeworkSession()
            || sessionManager.isSelfPacedSession()
            || sessionManager.getSessionToolbarManager()
                .wasQuestionStarted()) {

          PrsDefaultDialogs.showWarningDialog(
              PrsResourceBundle.getString("SOCKET_SERVER3"),
              PrsResourceBundle.getString("SOCKET_SERVER2"), true);

          send("PRS_NOT_READY");

          // otherwise all is well
        } else {

          sendPrsReady();
        }

      } else { // create a new session

        // No PRS_READY is sent on this path.
        sessionManager = IwLearningManager.getInstance()
            .processCollectData(false, clientSourceType);

      }

    }

    /**
     * Builds a question from the comma separated fields sent by the client:
     * name, question type, number of choices, answer, score method, points,
     * number of chances, timer, answer column, correct column, points column,
     * choice type and retries.
     */
    private void processNewQuestion(StringTokenizer st) {

      if (sessionManager == null) {
        return;
      }

      sessionManager.getSessionToolbarManager()
          .collapseToolbarAction(false);

      // StringTokenizer treats ",," as a single delimiter, so an empty field would shift every
      // later field by one; a blank name is therefore sent as a single space. Quotes are stripped,
      // but a comma inside the name still splits it.
      String name = st.nextToken().replaceAll("\"", "");

      if (name.equals(" ")) {
        // Unnamed questions are numbered 1, 2, 3 and so on; processHello resets the count to 0.
        numberOfUnnamedQuestions++;
        name = PrsResourceBundle.getString("SOCKET_SERVER_100") + " #"
            + numberOfUnnamedQuestions;
      }

      System.out.println("question name = " + name);

      Question q = new Question(name);

      int qt = Integer.parseInt(st.nextToken());
      QuestionType questionType = getQuestionType(qt);
      q.setQuestionType(questionType);

      int numChoices = Integer.parseInt(st.nextToken());
      // for True or False, Short Answer and Numeric, set choices to 2
      if (questionType == QuestionType.TRUE_FALSE
          || questionType == QuestionType.SHORT_ANSWER
          || questionType == QuestionType.NUMERIC) {
        // These types always get 2 choices, whatever count the client sent.
        numChoices = 2;
      }

      q.setNumChoices(numChoices);

      // Answer
      String answer = st.nextToken();
      fixAnswer(q, answer, qt);

      // Score method
      int scoreMethod = Integer.parseInt(st.nextToken());

      // Points
      int points = Integer.parseInt(st.nextToken());
      q.setPoints(points);

      // Number of chances
      q.setNumChances(Integer.parseInt(st.nextToken()));

      // Timer
      q.setTimer(QuestionTimerType.myValueOf(st.nextToken()));

      // Answer Column
      int answerColumnIndex = Integer.parseInt(st.nextToken());

      // Correct column
      int correctColumnIndex = Integer.parseInt(st.nextToken());

      // Points Column
      int pointsColumnIndex = Integer.parseInt(st.nextToken());

      // Set the answers type for question
      int ctype = Integer.parseInt(st.nextToken());
      q.setChoiceType(getChoicesType(ctype));

      // Retries
      int retries = Integer.parseInt(st.nextToken());

      // On Windows the add-in saves a snapshot to a temp file; on Mac the image is taken from a
      // screen shot below. If setupTempFiles failed and tempFile is null, the empty catch skips
      // the request.
      if (OSdetection.isWindowsOS()) {
        try {
          setupTempFiles();

          // ask the add-in to save a snapshot to this path
          final String sPath = tempFile.getAbsolutePath();
          send("PRS_SNAPSHOT " + sPath);
        } catch (Exception e) {
        }
      }

      // sessionManager is known to be non-null here because of the check at the top.
      closeChart();

      outsideSourceType = clientSourceType;
      if (sessionManager != null) {
        sessionManager.getSessionToolbarManager()
            .processStartQuestionForOutsideSource(clientSourceType, q);

        // On Mac OSX the question image is taken from a screen shot here
        if( OSdetection.isMacOS() ) {
          sessionManager.getSessionToolbarManager().createQuestionImageFromScreenShot();
        }
      }
    }

    private void processGetVersion() {
      String prsVersion = new SystemInfoImpl().getPrsVersion();

      send("PRS_VERSION," + prsVersion);
    }

    private void processAbortQuestion() {
      int confirm = PrsDefaultDialogs.showConfirmDialog("Interwrite Response",
          PrsResourceBundle.getString("SOCKET_SERVER4"),
          JOptionPane.YES_NO_OPTION, true);

      // user declined the confirm dialog
      if (confirm == JOptionPane.NO_OPTION) {
        // Only an explicit No cancels; any other dialog result stops the question.
        send("PRS_CANCEL");
      } else {
        closeChart();
        sessionManager.stopQuestionAction();
      }
    }

    private void processQuestionDataDone() {
      // Pauses are placed between the messages sent to the add-in.
      Utilities.mySleep(100);
      send("PRS_READY");
      Utilities.mySleep(100);
      send("PRS_Start_Presentation");
      if (sessionManager != null) {
        sessionManager.getSessionToolbarManager().setOnTop(true);
      } else {
        System.out.println("***** Unable to set toolbar on top, sessionManager is null *****");
      }
    }

    private void setupTempFiles() {
      try {
        // createTempFile makes a new name on each call, so every question gets its own snapshot
        // file.
        tempFile = File.createTempFile("temp", ".jpg");
        tempFile.deleteOnExit();

        // The text file shares the image file's name with the first "jpg" replaced by "txt". It is
        // only named here, not created.
        String textFileName = tempFile.getAbsolutePath().replaceFirst("jpg",
            "txt");
        tempFileText = new File(textFileName);
        tempFileText.deleteOnExit();
      } catch (Exception e) {
      }
    }

    private void processInsertQuestion(StringTokenizer st) {
      if (OSdetection.isWindowsOS()) {
        try {
          setupTempFiles();

          // ask the add-in to save a snapshot to this path
          final String sPath = tempFile.getAbsolutePath();
          send("PRS_SNAPSHOT " + sPath);
        } catch (Exception e) {
        }
      } else {
        sessionManager.getSessionToolbarManager().createQuestionImageFromScreenShot();
      }
    }

    private void processSnapshotDone(StringTokenizer st) {
      // tempFile is null until a question or insert has set up temp files on Windows, and then
      // nothing is saved.
      if (tempFile != null) {
        final String sPath = tempFile.getAbsolutePath();
        sessionManager.getSessionToolbarManager()
            .saveQuestionImageForOutsideSource(sPath, tempFile);
      }
    }

    private void processSnapshotInsertDone(StringTokenizer st) {
    }

    private void processNoQuestion() {

      if (sessionManager != null) {
        SessionToolbarManager toolbarManager = sessionManager
            .getSessionToolbarManager();
        toolbarManager.collapseToolbarAction(true);
        toolbarManager.resetCurrentQuestion();
        toolbarManager.setEnableStartButton(false);
        closeChart();
      }

    }

    /**
     * Send the supplied text to this client. This method is used both from here
     * and from outside to send text to just this client.
     * 
     * @param s
     *          The string to send
     */
    public void send(String s) {
      // PrintWriter never throws on write errors, so a closed socket gives no error here.
      pw.println(s);
      pw.flush();
      System.out.println("Sent to socket: " + clientSock + "," + s);

    }

  } // end MHandler

  protected void cleanup(boolean bDestroy) {
    if (bDestroy) {
      sendToAddin("PRS_OK");
    }
  }

}
