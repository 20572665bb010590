/*
 * Links a response-collection session to a Mobi display. It builds per-question and per-session
 * reports from incoming clicker responses and pushes whichever report is selected to the device.
 * Responses arrive through packetReceived, or as a whole polled question through updateAction, and
 * are handed to MobiReportCreator. A one-second Swing timer sends the selected report only while
 * the isReportDataUpdated flag is set. Device commands step that selection through the report
 * order stored in session preferences. The expected call order is the constructor, then
 * initializeMobiSessionManager, then setSession (which starts the timer), and finally stopSession;
 * connecting and listener registration are separate calls.
 */
package com.zalrivo.prs.gui.toplevel.collect.MobiSessions;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.MobiReportType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.components.CountdownTimer;
import com.zalrivo.prs.gui.event.PrsEvent;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.SubscriberInfo;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.io.event.PacketReceivedEvent;
import com.zalrivo.prs.io.event.PacketReceivedListener;
import com.zalrivo.prs.utilities.StopWatch;

import zalritia.dm.deviceapi.mobi.IMobiListener;
import zalritia.dm.deviceapi.mobi.MobiPresenter;
import zalritia.dm.deviceapi.mobi.MobiReportEvent;
import zalritia.dm.deviceapi.mobi.MobiService;
import zalritia.dm.deviceapi.mobi.reports.MCBarGraphData;
import zalritia.dm.deviceapi.mobi.reports.MobiReportData;
import zalritia.dm.deviceapi.mobi.reports.QuestionData;
import zalritia.dm.deviceapi.mobi.reports.StudentResponse;
import zalritia.dm.deviceapi.mobi.reports.StudentSessionData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * One instance serves as both the packet listener for clicker responses and the listener for Mobi
 * device events, so both kinds of callback read and write the same fields below.
 */
public class MobiSessionManager implements PacketReceivedListener, IMobiListener {

    private MobiReportCreator mobiReportCreator;
    private StopWatch stopWatch;
    private CountdownTimer countDownTimer;
    private SessionPreferences sessionPreferences;
    private Question currentQuestion=null;
    private Session session;
    private Timer reportSenderTimer;
    /**
     * Dirty flag shared by every path. Responses, question changes and navigation set it, and a
     * successful send clears it. The timer does nothing while it is false.
     */
    private boolean isReportDataUpdated=false;
    /**
     * Holds one entry of the preference report order; getCurrentReport resets it to the first
     * entry if the order no longer contains it. Defaults to QUESTION_SUMMARY when there are no
     * preferences.
     */
    private MobiReportType currentReportSelected;
    private SessionManager responseSessionManager;
    private MobiPresenter mobiPresenter;


    /**
     * Kept so stopSession can remove exactly the subscription that setSession created.
     */
    private SubscriberInfo
            subscriberQuestionPropUpdateEventInfo;

    /**
     * If building the presenter throws, the error is only printed and mobiPresenter stays null.
     * disconnectFromMobi and unsubscribeToEvents check for null before using it.
     */
    public MobiSessionManager() {

        try{
          mobiPresenter=new MobiPresenter();

        }catch(Exception ex){
            System.out.println("error "+ex.getMessage());
        }

    }

    /**
     * Asks the presenter for the available services and requests only the first one. For example,
     * if two services are found, only index 0 is requested; a null or empty list returns false
     * without any request.
     */
    public boolean connectToMobi(){
       List<MobiService> services=mobiPresenter.connect();
       if(services!=null && services.size()>0)
           return mobiPresenter.requestService(services.get(0));
       return false;
    }

    public boolean isMobiConnected(){
        return mobiPresenter.isMobiConnected();
    }

    public void disconnectFromMobi(){

        try{

            if(mobiPresenter!=null)
                mobiPresenter.disconnect();

        } catch (Exception e) {
            System.out.println("error disconnectiong from mobi"  );
            e.printStackTrace();
        }
    }

    public void unsubscribeToEvents(){
        try{
            if(mobiPresenter!=null)
                mobiPresenter.removeListener(this);
        } catch (Exception e) {
            System.out.println("error removing listeners" );
            e.printStackTrace();
        }
    }
    /**
     * Registers this object so the presenter delivers navigation and error commands to
     * eventOccurred; unsubscribeToEvents undoes it.
     */
    public void subscribeToMobiEvents(){

        try{
          mobiPresenter.addListener(this);
        } catch (Exception e) {
            System.out.println("error " + e.getMessage());
        }
    }

    /**
     * Rebuilds the current question's report data from a PrsEvent whose payload must be a
     * PolledQuestion. Any other payload makes the casts throw. The flag is set at the end, so the
     * next timer tick resends even if the list of valid responses is empty.
     */
    public void updateAction(Object eventData) {
        // Runs before setCurrentQuestion, which re-initialises the per-question report for the new
        // question.
        mobiReportCreator.removeLastQuestionFromSession();
        PrsEvent event = (PrsEvent) eventData;
        PolledQuestion polledQuestion=(PolledQuestion) event.getPayload();
        //update reports correct/incorrect

        setCurrentQuestion(polledQuestion.getQuestion());

        for (Response response : polledQuestion.getValidResponseList()) {
            // Removes the clicker's earlier response before re-adding it, so each listed response
            // replaces that clicker's old one instead of being counted next to it.
            mobiReportCreator.removeStudentPrevResponse(response.getClickerID());
            updateResponseInReport(response);
        }
        isReportDataUpdated=true;
    }

    /**
     * Applies only to PARTICIPATION sessions and stamps the response with the stopwatch's elapsed
     * time. Unlike packetReceived, it ignores whether the countdown is running and ignores the
     * return value of addResponse. Any failure is printed and swallowed.
     */
    public void updateResponseInReport(Response response){
        try{
            if (session.getSessionType() == SessionType.PARTICIPATION) {
                System.out.println("processing it...");
                response.setResponseTime(stopWatch.getElapsedTime());
                mobiReportCreator.addResponse(response, this.currentQuestion, this.session);
            }
        }catch (Exception ex) {
            System.out.println("Mobi Session Manager received response");
            ex.printStackTrace();
        }
    }


    /**
     * Picks the starting report as the first entry of the preference order, or QUESTION_SUMMARY if
     * there is none. It stores the collaborators and creates the timer without starting it. This
     * must come before setSession, which builds the report creator from responseSessionManager.
     */
    public void initializeMobiSessionManager(StopWatch stopWatch, SessionPreferences sessionPreferences, SessionManager responseSessionManager){
        if(sessionPreferences!=null && sessionPreferences.getMobiReportListOrder()!=null && sessionPreferences.getMobiReportListOrder().size()>0){
            this.currentReportSelected=sessionPreferences.getMobiReportListOrder().get(0);
        }else{
            this.currentReportSelected=MobiReportType.QUESTION_SUMMARY;
        }
        this.responseSessionManager=responseSessionManager;
        this.stopWatch=stopWatch;
        this.sessionPreferences=sessionPreferences;

        try{
            // A javax.swing.Timer runs this listener on the Swing event dispatch thread every 1000
            // ms. Checking the flag here limits sends to at most one per second, and none while
            // nothing changed.
            reportSenderTimer = new Timer(1000, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (isReportDataUpdated) {
                        System.out.println("event from timer");
                        reportSenderAction();
                    }
                }
            });
        }catch(Exception ex){ System.out.println("exception in timer"); }
    }

    
    /**
     * Assumes initializeMobiSessionManager already created the timer; setSession calls this
     * itself.
     */
    public void startReportSenderTimer(){
        System.out.println("start session timer");
        reportSenderTimer.start();
    }

    /**
     * The message is printed whether or not the timer is actually running; only the return value
     * tells which.
     */
    public boolean isTimerRunning(){
        System.out.println("timer is running");
        return reportSenderTimer.isRunning();
    }

    public void stopReportSenderTimer(){
        reportSenderTimer.stop();
    }

    /**
     * Sends the selected report once. It needs the flag set and a non-empty preference order, and
     * getCurrentReport revalidates the selection first. Each case builds its report, calls
     * showReport with that report type's numeric argument, clears the flag and logs stats. If a
     * case throws before clearing the flag, the flag stays set and the next timer tick retries.
     */
    public void reportSenderAction() {

        if(isReportDataUpdated && sessionPreferences!=null && sessionPreferences.getMobiReportListOrder().size()>0){
            currentReportSelected = getCurrentReport();
            System.out.println(currentReportSelected);
            switch (currentReportSelected) {
                case QUESTION_SUMMARY:
                    try {
                        // The question summary carries the countdown's remaining time, so it
                        // depends on setSession having supplied countDownTimer.
                        MobiReportData questionSummaryReport = mobiReportCreator.getQuestionSummaryReport(countDownTimer.getRemainingTime());
                        mobiPresenter.showReport(questionSummaryReport, 5);
                        isReportDataUpdated=false;

                        //print stats
                        int quesID=questionSummaryReport.getCurrentQuestionIndex();
                        int studentsResp=questionSummaryReport.getCurrentQuestionTotalResponses();
                        int totStudents=questionSummaryReport.getSessionStudentNumber();
                        double pCorrect=questionSummaryReport.getCurrentQuestionPercentCorrect();
                        String remTime=questionSummaryReport.getQuestionTimeRemaining();
                        System.out.println("Question #: "+quesID);
                        System.out.println("Total Responses: "+studentsResp+" / "+totStudents);
                        System.out.println("Question Percent Correct: "+pCorrect);
                        System.out.println("Count down timer: "+remTime);

                    } catch (Exception e) {
                        System.out.println("error sending currentReportSelected: " +currentReportSelected);   
                        e.printStackTrace();
                    }
                    break;

                case BAR_GRAPH:
                    try {
                        MobiReportData barGraphReport = mobiReportCreator.getMCBarGraphReport();
                        // The bar graph is shown only for these four question types and only when
                        // graph data exists. Otherwise the flag stays set, so every tick rebuilds
                        // and rechecks it until the question or the selected report changes.
                        if (this.currentQuestion != null && barGraphReport.getMCBarGraphData() != null &&
                                (currentQuestion.getQuestionType().equals(QuestionType.ANSWER_SERIES)
                                        || currentQuestion.getQuestionType().equals(QuestionType.MULTIPLE_CHOICE)
                                        || currentQuestion.getQuestionType().equals(QuestionType.TRUE_FALSE)
                                        || currentQuestion.getQuestionType().equals(QuestionType.SURVEY))) {
                            mobiPresenter.showReport(barGraphReport, 1);
                            isReportDataUpdated=false;

                            List<MCBarGraphData> mCBarGraphDataList = barGraphReport.getMCBarGraphData();
                            int numResponses = barGraphReport.getCurrentQuestionTotalResponses();
                            int numStudents = barGraphReport.getSessionStudentNumber();

                            //print stats
                            if (mCBarGraphDataList != null) {
                                for(MCBarGraphData d : mCBarGraphDataList){
                                    System.out.println(d.getCategory()+" "+d.getNumResponsesInCategory()+" "+
                                            d.getPercentResponsesInCategory()+" "+d.isCorrect());
                                }

                            }
                            System.out.println("Total Responses: "+numResponses+" / "+numStudents);
                            System.out.println("Count down timer: "+countDownTimer.getRemainingTime());
                        }
                    } catch (Exception e) {
                        System.out.println("error sending currentReportSelected: " +currentReportSelected);
                        e.printStackTrace();
                    }
                    break;

                case STUDENT_RESPONSE_PER_QUESTION:
                case RESPONSE_GRID:
                    try {

                        MobiReportData mobiReportData = mobiReportCreator.getStudentResponsesPerQuestionReport(currentReportSelected);
                        // A per-question list is shown only when it is non-null; the grid is shown
                        // only when a question is current. The flag is cleared below either way,
                        // so a skipped report is not retried until something sets the flag again.
                        if (mobiReportData.getStudentResponsesPerQuestion() != null && currentReportSelected==MobiReportType.STUDENT_RESPONSE_PER_QUESTION) {
                            mobiPresenter.showReport(mobiReportData, 0);
                        } else if (this.currentQuestion != null && currentReportSelected==MobiReportType.RESPONSE_GRID) {
                            mobiPresenter.showReport(mobiReportData, 4);
                        }
                        this.isReportDataUpdated=false;

                        List<StudentResponse> studentResponses = mobiReportData.getStudentResponsesPerQuestion();
                        String percentCorrect = mobiReportData.getCurrentQuestionPercentCorrectStr();

                        // print stats
                        if (studentResponses != null) {
                            for(StudentResponse r : studentResponses){
                                System.out.println(r.getClickerId()+" "+r.getName()+" "+r.getResponse()+" "+
                                r.isCorrect()+" "+r.getTimeRemaining());
                            }
                        }
                        System.out.println("percent correct: "+percentCorrect);
                        System.out.println("Count down timer: "+countDownTimer.getRemainingTime());
                    } catch (Exception e) {
                        System.out.println("error sending currentReportSelected: " +currentReportSelected);
                        e.printStackTrace();
                    }
                    break;

                case QUESTION_DATA:
                    try {
                        MobiReportData mobiReportData = mobiReportCreator.getSessionQuestionsData();
                        // Session question data is shown only when present, but the flag is
                        // cleared even when nothing was sent.
                        if (mobiReportData.getSessionQuestionsData() != null) {
                            mobiPresenter.showReport(mobiReportData, 3);
                        }
                        this.isReportDataUpdated=false;

                        List<QuestionData> questionsData = mobiReportData.getSessionQuestionsData();
                        String percentCorrect = mobiReportData.getSessionPercentCorrectStr();

                        // print stats
                        if (questionsData != null) {
                            for(QuestionData d : questionsData){
                                System.out.println(d.getQuestionNumber()+" "+d.getNumCorrect()+" "+
                                    d.getNumIncorrect()+" "+d.getPercentCorrectStr());
                            }
                        } 
                        System.out.println("session percent correct: "+percentCorrect);
                        System.out.println("Count down timer: "+countDownTimer.getRemainingTime());
                    } catch (Exception e) {
                        System.out.println("error sending currentReportSelected: " +currentReportSelected);
                        e.printStackTrace();
                    }
                    break;


                case CUMULATIVE_STUDENT_DATA:
                    try {

                        MobiReportData mobiReportData = mobiReportCreator.getCumulativeStudentReport();
                        // As with question data, missing per-student session data skips the send
                        // yet still clears the flag.
                        if (mobiReportData.getStudentSessionData() != null) {
                            mobiPresenter.showReport(mobiReportData, 2);
                        }
                        isReportDataUpdated=false;

                        List<StudentSessionData> studentSessionData = mobiReportData.getStudentSessionData();
                        String percentCorrect = mobiReportData.getSessionPercentCorrectStr();                        

                        // print stats
                        if (studentSessionData != null) {
                          for(StudentSessionData d : studentSessionData){
                              System.out.println(d.getClickerId()+" "+d.getName()+" "+d.getNumQuestionsAnsweredCorrect()+" "+
                                  d.getNumQuestionsTotal()+" "+d.getStudentPercentCorrectStr());
                          }
                        }
                        System.out.println("session percent correct: "+percentCorrect);
                        System.out.println("Count down timer: "+countDownTimer.getRemainingTime());
                       
                    } catch (Exception e) {
                        System.out.println("error sending currentReportSelected: " +currentReportSelected);
                        e.printStackTrace();
                    }
                    break;

            }

        }
    }

    /**
     * Handles commands from the device. Navigation changes currentReportSelected and sets the
     * flag, while a communication error or an unknown command leaves both unchanged.
     */
    public void eventOccurred(MobiReportEvent e) {
        System.out.println("*****got event from mobi***");
        switch (e.getCommand()) {
            // Previous steps back, next steps forward and a communication error is only logged.
            // Each of these paths still reaches the send check below.
            case MobiReportEvent.PREVIOUS_REPORT:
                this.getPreviousReport();
                break;
            case MobiReportEvent.NEXT_REPORT:
                this.getNextReport();
                break;
            case MobiReportEvent.COMMUNICATION_ERROR:
                System.out.println("****communications error from mobi****");
                break;
            default:
                System.out.println("Unknown event from Mobi");

        }
        // While the timer runs, the flag set by navigation lets the next tick send within a
        // second. When the timer is stopped, for example before setSession or after stopSession,
        // the report is sent right away instead.
        if (reportSenderTimer != null && !reportSenderTimer.isRunning()) {
            reportSenderAction();
        }
    }


    /**
     * Falls back to the first saved entry if the selection was dropped from the order. For
     * example, with order [BAR_GRAPH, QUESTION_DATA] and selection QUESTION_SUMMARY, indexOf
     * returns -1, so BAR_GRAPH is chosen. Without preferences, or with an empty order, it returns
     * QUESTION_SUMMARY.
     */
    public MobiReportType getCurrentReport() {
        if (sessionPreferences != null && sessionPreferences.getMobiReportListOrder().size() > 0) {

            ArrayList<MobiReportType> mobiReportsSaved = sessionPreferences.getMobiReportListOrder();
            int currentIndex = mobiReportsSaved.indexOf(currentReportSelected);
            //check if saved list is updated since the current report selected
            if (currentIndex < 0 && mobiReportsSaved.size() > 0) {
                currentReportSelected = mobiReportsSaved.get(0);
            }
        }else{
            currentReportSelected=MobiReportType.QUESTION_SUMMARY;
        }
        System.out.println("currentReportSelected:" +currentReportSelected);

        return currentReportSelected;
    }

    /**
     * Moves forward through the preference order and wraps around. With three entries, index 0
     * goes to 1, index 2 wraps to 0, and an unknown selection (-1) goes to 0. With no usable order
     * the flag is cleared and the splash screen is shown instead of a report.
     */
    public void getNextReport() {
        isReportDataUpdated = true;
        if (sessionPreferences != null && sessionPreferences.getMobiReportListOrder().size() > 0) {

            ArrayList<MobiReportType> mobiReportsSaved = sessionPreferences.getMobiReportListOrder();
            int currentIndex = mobiReportsSaved.indexOf(currentReportSelected);
            int sessionReportListSize = mobiReportsSaved.size();
            if (currentIndex < 0 || currentIndex >= sessionReportListSize - 1) {
                currentReportSelected = mobiReportsSaved.get(0);
            }
            else {
                currentReportSelected = mobiReportsSaved.get(currentIndex + 1);
            }
            System.out.println("currentReportSelected:" +currentReportSelected);
        }else{
            this.isReportDataUpdated=false;
            this.mobiPresenter.showSplashScreen();
        }

    }

    /**
     * Moves backward and wraps to the end. With three entries, index 2 goes to 1, and index 0 or
     * an unknown selection (-1) goes to index 2. With no usable order the flag is cleared and the
     * splash screen is shown.
     */
    public void getPreviousReport() {
        isReportDataUpdated = true;
        if (sessionPreferences != null && sessionPreferences.getMobiReportListOrder().size() > 0) {
            ArrayList<MobiReportType> mobiReportsSaved = sessionPreferences.getMobiReportListOrder();
            int currentIndex = mobiReportsSaved.indexOf(currentReportSelected);
            int sessionReportListSize = mobiReportsSaved.size();
            if (currentIndex > sessionReportListSize - 1 || currentIndex <= 0) {
                currentReportSelected = mobiReportsSaved.get(sessionReportListSize - 1);
            }
            else {
                currentReportSelected = mobiReportsSaved.get(currentIndex - 1);
            }
            System.out.println("currentReportSelected:" +currentReportSelected);
        }else{
            this.isReportDataUpdated=false;
            this.mobiPresenter.showSplashScreen();
        }
    }


    /**
     * Re-initialises the per-question report using the countdown's remaining time, so setSession
     * must already have supplied the report creator and timer. Only the four per-question reports
     * are flagged here; session-wide reports wait for stopCurrentQuestion.
     */
    public void setCurrentQuestion(Question question) {
        System.out.println("questions are different");
        this.currentQuestion = question;
        mobiReportCreator.initStudentResponsePerQuestionReport(this.currentQuestion, this.sessionPreferences, this.countDownTimer.getRemainingTime());
        if (currentReportSelected.equals(MobiReportType.QUESTION_SUMMARY) || currentReportSelected.equals(MobiReportType.BAR_GRAPH)
                || currentReportSelected.equals(MobiReportType.STUDENT_RESPONSE_PER_QUESTION) || currentReportSelected.equals(MobiReportType.RESPONSE_GRID)) {
            isReportDataUpdated = true;
        }
    }

    /**
     * Flags only QUESTION_DATA, so the session question table is refreshed when a question ends;
     * other selections are left unflagged.
     */
    public void stopCurrentQuestion(){
        System.out.println("stop question - update session reports");
        if (currentReportSelected.equals(MobiReportType.QUESTION_DATA)) {
            isReportDataUpdated = true;
        }
    }

    /**
     * Creates a fresh report creator, so report data from any earlier session is not carried over.
     * It then subscribes to the question-property update topic and starts the timer, beginning
     * periodic sends.
     */
    public void setSession(Session session, CountdownTimer countDownTimer) {
        this.session = session;
        this.countDownTimer = countDownTimer;
        mobiReportCreator = new MobiReportCreator(this.responseSessionManager);
        subscriberQuestionPropUpdateEventInfo =PrsEventBus.subscribeToUpdateEvent(this, "QUESTION_PROPERTY_CHANGE_FOR_MOBI");
        startReportSenderTimer();
    }

    /**
     * Counts a packet only in a PARTICIPATION session while the countdown is running; packets
     * after the timer stops are ignored. The flag is raised only when addResponse reports a
     * change. Exceptions, including a cast failure on an unexpected payload, are printed and
     * swallowed.
     */
    public void packetReceived(PacketReceivedEvent packetReceivedEvent) {
        try{
            /* send data to mobi when question is active */
            if (session.getSessionType() == SessionType.PARTICIPATION) {
                Response data = (Response) packetReceivedEvent.getPayload();
                System.out.println("got response "+data.getContent());
                if (countDownTimer.isTimerRunning()) {
                    System.out.println("processing it...");
                    data.setResponseTime(stopWatch.getElapsedTime());
                    boolean updateFlg = mobiReportCreator.addResponse(data, this.currentQuestion, this.session);
                    if (updateFlg) {
                        isReportDataUpdated = true;
                    }
                }
            }
        }catch (Exception ex) {
            System.out.println("Mobi Session Manager received response");
            ex.printStackTrace();
        }

    }


     /**
      * Stops periodic sends and drops the event-bus subscription. The Mobi connection and listener
      * are untouched; those need disconnectFromMobi and unsubscribeToEvents.
      */
     public void stopSession(){
          stopReportSenderTimer();
          PrsEventBus.unsubscribe(subscriberQuestionPropUpdateEventInfo);
         System.out.println("session stopped using method");
     }

}
