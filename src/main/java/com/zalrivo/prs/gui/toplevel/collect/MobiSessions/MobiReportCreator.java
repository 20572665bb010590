/*
 * Builds the live report data shown on mobile devices during a clicker session. It covers
 * per-question counts and percent correct, a bar graph of answer categories, each student's answer
 * to the current question, and cumulative per-student and per-question session scores. One
 * MobiReportData object is created once and changed in place, and every public getter refreshes
 * some of its fields from internal maps and returns that same object.
 * initStudentResponsePerQuestionReport must run at the start of each question to reset the
 * per-question maps and counters. addResponse then grades each incoming clicker response, keeps
 * only the latest accepted answer per clicker ID, and updates the question counters, the student
 * session totals and the bar graph categories; the maps keyed by clicker ID and question number
 * outlive each question, so scores accumulate for the life of the instance.
 */
package com.zalrivo.prs.gui.toplevel.collect.MobiSessions;

import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.MobiReportType;
import com.zalrivo.prs.domain.type.MobiResponseFilterType;
import com.zalrivo.prs.domain.type.MobiStudentSortType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.TrueFalseType;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import zalritia.dm.deviceapi.mobi.reports.MCBarGraphData;
import zalritia.dm.deviceapi.mobi.reports.MobiReportData;
import zalritia.dm.deviceapi.mobi.reports.QuestionData;
import zalritia.dm.deviceapi.mobi.reports.StudentResponse;
import zalritia.dm.deviceapi.mobi.reports.StudentSessionData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class MobiReportCreator
{
    /**
     * Localized labels: the first two are responses that isResponseInvalid accepts without further
     * checks, and the third names the bar graph category that collects invalid responses.
     */
    private static final String NONE_CORRECT_ANSWER = PrsResourceBundle.getString("GLOBAL_NONE");
    private static final String ANY_CORRECT_ANSWER = PrsResourceBundle.getString("GLOBAL_ANY");
    private static final String INVALID_CATEGORY = PrsResourceBundle.getString("CHART_MANAGER_1");

    private HashMap studentsResponses; //key=clicker ID, value=StudentResponse object, Use this to find what was the last response submitted by a given student
    private HashMap modifiedQuestionResponses; //key=clicker ID, value=StudentResponse object, copy of the responses to the previous question
    /**
     * Key is clicker ID and value is the converted Response last accepted for the current
     * question; addResponse compares a resubmission against it and uses it to take the old answer
     * out of the bar graph.
     */
    private HashMap actualResponses;
    private HashMap<String,StudentSessionData> studentsSessionResponses;  //key=clicker ID, value=StudentSessionData object, Use this to get the cumulative percent correct per student
    private HashMap<Integer,QuestionData> SessionQuestionData;  //key=question number, value=QuestionData object, Use this to get all the question data for a given question
    /**
     * Key is the category text (a choice letter, a free response text or the invalid label) and
     * value is its bar graph entry for the current question; it is seeded with one zero entry per
     * choice at the start of each question.
     */
    private HashMap<String, MCBarGraphData> allValuesAnswerCategories;
    /**
     * Key is clicker ID and value is an Integer count of submissions for the current question,
     * including ones that were ignored; it is compared with the question's number of chances.
     */
    private HashMap studentsResponsesNum;

    private Question currentQuestion;
    /**
     * Per-question tallies; total counts each clicker once, and a changed answer moves one unit
     * between the correct and incorrect counts without touching the total.
     */
    private int totalResponsesForQuestion=0;
    private int totalCorrectResponsesForQuestion=0;
    private int totalIncorrectResponsesForQuestion=0;
    private SessionPreferences sessionPrefs;
    /**
     * Number of the current question, 1-based once the first question starts; it is also the key
     * of that question's entry in SessionQuestionData.
     */
    private int numQuestions = 0;
    /**
     * The one report object every getter returns, so a caller holding it sees later updates made
     * by this class.
     */
    private MobiReportData mobiReportData;
    private ArrayList<String> currentQuestionChoices;
    private SessionManager responseSessionManager;

    /**
     * Creates a report creator for the given session manager.
     */
     public MobiReportCreator(SessionManager sessionManager)
     {
        this.responseSessionManager = sessionManager;
        // The per-question maps and sessionPrefs are not created here, so addResponse and
        // getQuestionSummaryReport rely on initStudentResponsePerQuestionReport having run first.
        mobiReportData = new MobiReportData();
        mobiReportData.setSessionQuestionsData(new ArrayList<QuestionData>());
        mobiReportData.setStudentSessionData(new ArrayList<StudentSessionData>());
        mobiReportData.setMCBarGraphData(new ArrayList<MCBarGraphData>());
        mobiReportData.setStudentResponsesPerQuestion(new ArrayList<StudentResponse>());
        mobiReportData.setQuestionTimeRemaining("");
        numQuestions = 0;
        studentsSessionResponses = new HashMap<String,StudentSessionData>();
        SessionQuestionData = new HashMap<Integer,QuestionData>();
     }

     /**
      * Starts a new question: it resets every per-question map and counter, advances the question
      * number and clears the per-question fields of the shared report, while the session-wide maps
      * keep their contents.
      */
     public void initStudentResponsePerQuestionReport( Question pCurrentQuestion, SessionPreferences pSessionPrefs, String pQuestionTimeRemaining)
     {
        // The previous question's answers are saved for removeStudentPrevResponse only when there
        // were some; if the last question got no responses, the older copy is kept.
        if (studentsResponses != null && studentsResponses.size()>0)
        {
        	modifiedQuestionResponses = new HashMap(studentsResponses);
        }
        actualResponses = new HashMap();
        studentsResponsesNum = new HashMap();
        studentsResponses = new HashMap();
        // The bar graph map must exist before setCurrentQuestionChoiceLetters, which seeds it with
        // one zero entry per choice.
        allValuesAnswerCategories = new HashMap<String, MCBarGraphData>();
        currentQuestion = pCurrentQuestion;
        setCurrentQuestionChoiceLetters( pCurrentQuestion );
        sessionPrefs= pSessionPrefs;
        totalResponsesForQuestion=0;
        totalCorrectResponsesForQuestion=0;
        totalIncorrectResponsesForQuestion=0;
        // The question number is advanced before updateQuestionData, so the new question gets its
        // own entry with 0 correct, 0 incorrect and 0.0 percent right away.
        numQuestions++;
        mobiReportData.setCurrentQuestionPercentCorrect(0.0);
        mobiReportData.setCurrentQuestionTotalResponses(0);
        mobiReportData.setMCBarGraphData(new ArrayList<MCBarGraphData>());
        mobiReportData.setStudentResponsesPerQuestion(new ArrayList<StudentResponse>());
        mobiReportData.setQuestionTimeRemaining(pQuestionTimeRemaining);
        updateQuestionData();
     }

     /**
      * Fills the summary fields; the current index and the total question count are both
      * numQuestions, because the current question is always the latest one started.
      */
     public MobiReportData getQuestionSummaryReport(String pQuestionTimeRemaining)
     {
         double newQuestionPercentCorrect = 0;
         mobiReportData.setCurrentQuestionIndex(numQuestions);
         mobiReportData.setSessionTotalNumberOfQuestions(numQuestions);
         mobiReportData.setCurrentQuestionTotalResponses(totalResponsesForQuestion);
         // The student count is the size of the join list, not the number of clickers that
         // answered.
         mobiReportData.setSessionStudentNumber(responseSessionManager.getClickerJoinManager().getJoinListSize());
         newQuestionPercentCorrect = getQuestionPercentCorrect();
         mobiReportData.setCurrentQuestionPercentCorrect(newQuestionPercentCorrect);
         // The remaining time is passed through only when the timer preference is on; otherwise
         // the field is blanked.
         if(sessionPrefs.getShowTimer())
         {
        	 mobiReportData.setQuestionTimeRemaining(pQuestionTimeRemaining);
         }
         else
         {
        	 mobiReportData.setQuestionTimeRemaining("");
         }
         return mobiReportData;
     }

     /**
      * Publishes the bar graph as a new list sorted by MCBarGraphData's natural order, so the
      * map's hash order never reaches the report.
      */
     public MobiReportData getMCBarGraphReport()
     {
        if(allValuesAnswerCategories!=null && allValuesAnswerCategories.values()!=null)
        {
        	ArrayList<MCBarGraphData> sortedValuesAnswerCategories = new ArrayList<MCBarGraphData>(allValuesAnswerCategories.values());
        	Collections.sort(sortedValuesAnswerCategories);
        	mobiReportData.setMCBarGraphData(sortedValuesAnswerCategories);
        }
        mobiReportData.setCurrentQuestionTotalResponses(totalResponsesForQuestion);
        // Without a session manager or join manager the student count is reported as 0 rather than
        // reading through them.
        if(responseSessionManager!=null && responseSessionManager.getClickerJoinManager()!=null){
            mobiReportData.setSessionStudentNumber(responseSessionManager.getClickerJoinManager().getJoinListSize());
        }else{
            mobiReportData.setSessionStudentNumber(0);
        }

        return mobiReportData;
     }

     /**
      * The per-question student list uses the response filter preference; any other report type
      * uses the grid filter preference, and the result is sorted by StudentResponse's natural
      * order.
      */
     public MobiReportData getStudentResponsesPerQuestionReport(MobiReportType mobiReportType)
     {
         if(studentsResponses!=null)
         {
         	List<StudentResponse> filteredStudentResponses;
         	if(mobiReportType == MobiReportType.STUDENT_RESPONSE_PER_QUESTION)
         		filteredStudentResponses = filterStudentResponses(studentsResponses.values(), sessionPrefs.getMobiStudentResponseFilterType());
         	else
         		filteredStudentResponses = filterStudentResponses(studentsResponses.values(), sessionPrefs.getMobiStudentGridFilterType());

         	Collections.sort(filteredStudentResponses);
         	mobiReportData.setStudentResponsesPerQuestion(filteredStudentResponses);
         }
         mobiReportData.setCurrentQuestionPercentCorrect(getQuestionPercentCorrect());
         return mobiReportData;
     }

     /**
      * Sorts the cumulative per-student data by percent correct when the preference asks for
      * ascending or descending score; for any other sort type the list stays in the map's
      * unspecified order.
      */
     public MobiReportData getCumulativeStudentReport()
     {
    	 // With no graded students yet, the report keeps whatever student list it already holds,
    	 // which is the empty list from the constructor.
    	 if (studentsSessionResponses != null && studentsSessionResponses.size()>0)
    	 {
    		 ArrayList<StudentSessionData> sortedStudentsSessionResponses = new ArrayList<StudentSessionData>(studentsSessionResponses.values());
    		 if(sessionPrefs.getMobiStudentSortType()==MobiStudentSortType.SCORE_ASCENDING)
    		 {
    			 // Collections.sort is stable, so students with equal percentages keep their
    			 // relative order from the copied list.
    			 Collections.sort(sortedStudentsSessionResponses, new Comparator<StudentSessionData>(){
    				 public int compare(StudentSessionData s1, StudentSessionData s2){
    					 if (s1.getStudentPercentCorrect() > s2.getStudentPercentCorrect())
    						 return 1;
    					 if (s1.getStudentPercentCorrect() < s2.getStudentPercentCorrect())
    						 return -1;
    					 return 0;
    				 }
    			 });
    		 }
    		 if(sessionPrefs.getMobiStudentSortType()==MobiStudentSortType.SCORE_DESCENDING)
    		 {
    			 Collections.sort(sortedStudentsSessionResponses, new Comparator<StudentSessionData>(){
    				 public int compare(StudentSessionData s1, StudentSessionData s2){
    					 if (s1.getStudentPercentCorrect() > s2.getStudentPercentCorrect())
    						 return -1;
    					 if (s1.getStudentPercentCorrect() < s2.getStudentPercentCorrect())
    						 return 1;
    					 return 0;
    				 }
    			 });
    		 }

    		 mobiReportData.setStudentSessionData(sortedStudentsSessionResponses);
    	 }
    	 
    	 double cumulativeSessionPercentCorrect = getCumulativeSessionPercentCorrect();
    	 mobiReportData.setSessionPercentCorrect(cumulativeSessionPercentCorrect);
    	 
    	 System.out.println("***************getCumulativeSessionPercentCorrect: "+getCumulativeSessionPercentCorrect());
         return mobiReportData;
     }

     /**
      * Publishes every question's data sorted by QuestionData's natural order, together with the
      * session-wide percent correct.
      */
     public MobiReportData getSessionQuestionsData()
     {
    	 if (SessionQuestionData != null)
    	 {
    		 ArrayList<QuestionData> sortedSessionQuestionsData = new ArrayList<QuestionData>(SessionQuestionData.values());
    		 Collections.sort(sortedSessionQuestionsData);
    		 mobiReportData.setSessionQuestionsData(sortedSessionQuestionsData);
    	 }
    	 double cumulativeSessionPercentCorrect = getCumulativeSessionPercentCorrect();
    	 mobiReportData.setSessionPercentCorrect(cumulativeSessionPercentCorrect);
         return mobiReportData;
     }

     /**
      * Create StudentResponse object
      */
     private StudentResponse createStudentResponse(Response pCurrentResponse, Roster rosterIn, boolean isCorrectResponse)
     {
         String fullName = "";
         Student student;
         try
         {
             // A failed roster lookup is printed and the response is still reported, with an empty
             // name, so one bad lookup does not stop grading.
             student = rosterIn.getStudent(pCurrentResponse);
             if(student!=null)
             {
                 fullName = student.getFullName();
             }
         }
         catch(Exception e)
         {
             e.printStackTrace();
             fullName = "";
         }

         return new StudentResponse(pCurrentResponse.getClickerID(), fullName, pCurrentResponse.getContent(), pCurrentResponse.getResponseTime(), isCorrectResponse );
     }

     /**
      * Create StudentSessionData object
      */
     private StudentSessionData createStudentSessionData( Response pCurrentResponse, Roster rosterIn )
     {
         String fullName = "";
         Student student;
         try
         {
             student = rosterIn.getStudent(pCurrentResponse);
             if(student!=null)
             {
                 fullName = student.getFullName();
             }
         }
         catch(Exception e)
         {
             e.printStackTrace();
             fullName = "";
         }

         // A new student starts at 0 of 0 and 0.0 percent; gradeCorrect or gradeIncorrect sets the
         // real counts right after creating it.
         return new StudentSessionData(pCurrentResponse.getClickerID(), fullName, 0, 0, 0.0);
     }

    /**
     * Add a new response to the collection of responses.  We only keep the last
     * response from students.<br>
     * returns true if Response was submitted, else returns false
     */
    public boolean addResponse( Response pCurrentResponse, Question pCurrentQuestion, Session responseSession )
    {
    	// Returns true for a clicker's first response to the question, and for a changed answer
    	// made within the allowed chances; a repeat of the same answer or any submission past the
    	// limit returns false and changes nothing except the attempt count.
    	boolean addedResponse = false;

    	// Works on a copy, so the content conversions below do not alter the caller's Response.
    	Response currentResponse = new Response();
    	currentResponse.setContent(pCurrentResponse.getContent());
    	currentResponse.setTestKey(pCurrentResponse.getTestKey());
    	currentResponse.setClickerType(pCurrentResponse.getClickerType());
    	currentResponse.setContent(pCurrentResponse.getContent());
    	currentResponse.setClickerID(pCurrentResponse.getClickerID());
    	if(currentResponse.getStudentID()==null)
        {
            currentResponse.setStudentID("");
        }
        // Content is replaced by the result of QuestionUtils.setConfLevel, then converted below to
        // T/F for true/false questions or to letters otherwise, so that it matches the stored
        // choice letters.
        currentResponse.setContent(QuestionUtils.setConfLevel(pCurrentQuestion, currentResponse));

        StudentResponse studentResponse;
    	boolean isCorrectInitialResponse = false;

    	// Allowed attempts per clicker; for example, with 2 chances a first answer sets the count
    	// to 1, a changed second answer makes it 2 and is accepted, and a third makes it 3 and is
    	// ignored.
    	int maxNumAttempts = pCurrentQuestion.getNumChances();

    	String currentResponseID = currentResponse.getClickerID();
    	if(pCurrentQuestion.getQuestionType() == QuestionType.TRUE_FALSE)
    	{
    		currentResponse.setContent( GuiUtils.convertNumbersToTrueFalse(pCurrentQuestion.getQuestionType(), currentResponse.getContent(), currentResponse.getClickerType() ));
    	}
        else
        	currentResponse.setContent( GuiUtils.convertNumbersToLetters( currentResponse, pCurrentQuestion ) );

    	if(studentsResponses.containsKey(currentResponseID))
        {
    		// Every resubmission is counted, even an identical one, so repeats use up the
    		// student's chances.
    		Integer numAttempts = (Integer)studentsResponsesNum.get(currentResponseID);
            numAttempts = numAttempts + 1;
        	studentsResponsesNum.put(currentResponseID, numAttempts);
        	if(numAttempts <= maxNumAttempts)
        	{
	            studentResponse = (StudentResponse)studentsResponses.get(currentResponseID);
	            Response previousResponse = (Response)actualResponses.get(currentResponseID);
	            //check to see if student answer has changed
	            if(!previousResponse.getContent().equalsIgnoreCase(currentResponse.getContent()))
	            {
	            	addedResponse = true;
	    	        // The previous grade comes from the stored StudentResponse, while validation
	    	        // and grading below use the currentQuestion field set at question start; the
	    	        // parameter only supplies the attempt limit and the content conversion.
	    	        isCorrectInitialResponse = studentResponse.isCorrect();
	
	    	        boolean isInvalid = isResponseInvalid( currentQuestion, currentResponse );
	    	        // An invalid response is always graded incorrect and is never sent to the
	    	        // answer key.
	    	        boolean isCorrectFinalResponse = !isInvalid;
	    	        if(!isInvalid)
	    	        {
	    	        	isCorrectFinalResponse = QuestionUtils.isCorrectAnswer(responseSession.getAnswerKey(), currentQuestion, currentResponse );
	    	        }
	
	    	        StudentResponse newStudentResponse = createStudentResponse(currentResponse, responseSession.getRoster(), isCorrectFinalResponse);
	    	        studentsResponses.put(currentResponseID, newStudentResponse);
	    	        actualResponses.put(currentResponseID, currentResponse);
	
	    	        /*What happened with this response?: a)was correct and remains correct b)was incorrect and remains incorrect
	    	        c) was correct but now is incorrect d) was incorrect but is now correct*/
	    	        if(isCorrectInitialResponse && !isCorrectFinalResponse)
	    	        {
	    				totalCorrectResponsesForQuestion--;
	    				totalIncorrectResponsesForQuestion++;
	    				regradeIncorrect(currentResponse, responseSession);
	    	        	updateQuestionData();
	    	        }
	    	        else if(!isCorrectInitialResponse && isCorrectFinalResponse)
	    	        {
	    	        	totalCorrectResponsesForQuestion++;
	    	        	totalIncorrectResponsesForQuestion--;
	    	        	regradeCorrect(currentResponse, responseSession);
	    	        	updateQuestionData();
	    	        }
	            	// The old answer is taken out of its category before the new one is added,
	            	// because the add step recomputes every category's percentage against the
	            	// unchanged total.
	            	if(sessionPrefs.getMobiReportListOrder().contains(MobiReportType.BAR_GRAPH))
	            	{
	                    //update MCBarGraphData to reflect change in student response
	            		this.removeExistingResponsesFromMCBarGraph(previousResponse, currentQuestion, studentResponse.isCorrect());
	            		this.addNewResponsesToMCBarGraph(currentResponse, currentQuestion, newStudentResponse.isCorrect());
	            	}
	            }
        	}
        }
        else
        {
            // First response from this clicker for the question: it is graded, stored, counted in
            // the total and added to the student's session totals.
            boolean isInvalid = isResponseInvalid(currentQuestion, currentResponse);
            boolean isCorrect = !isInvalid;
            if(!isInvalid)
	        {
            	isCorrect = QuestionUtils.isCorrectAnswer(responseSession.getAnswerKey(), currentQuestion, currentResponse );
	        }

            studentResponse = createStudentResponse(currentResponse, responseSession.getRoster(), isCorrect);
            studentsResponses.put(currentResponseID, studentResponse);
            actualResponses.put(currentResponseID, currentResponse);
            studentsResponsesNum.put(currentResponseID, 1);
            addedResponse = true;
            totalResponsesForQuestion++;
            // Progress trace of the running total, printed to standard output.
            System.out.println("total responses "+totalResponsesForQuestion);
            if(isCorrect)
            {
                totalCorrectResponsesForQuestion++;
                gradeCorrect( currentResponse, responseSession );
                updateQuestionData();
            }
            else
            {
                totalIncorrectResponsesForQuestion++;
                gradeIncorrect( currentResponse, responseSession );
                updateQuestionData();
            }
            // First responses update the bar graph without the report list check used for changed
            // answers.
            this.addNewResponsesToMCBarGraph(currentResponse, currentQuestion, isCorrect);
        }
        return addedResponse;
    }

    private double getQuestionPercentCorrect()
    {
    	double percentCorrect = 0;
        if( totalResponsesForQuestion > 0 )
        {
            // 2 correct of 3 gives 66.67. Returns 0 until a response has been counted.
            BigDecimal percentAsDecimal = new BigDecimal( 100.0 * totalCorrectResponsesForQuestion / totalResponsesForQuestion );
            percentCorrect = percentAsDecimal.setScale( 2, BigDecimal.ROUND_HALF_EVEN ).doubleValue();
        }
        return percentCorrect;
    }

    /**
     * Drops the current question's entry and steps the number back, so the next
     * initStudentResponsePerQuestionReport reuses that number; per-student session totals are not
     * changed here.
     */
    public void removeLastQuestionFromSession()
    {
    	SessionQuestionData.remove(numQuestions);
    	numQuestions--;
    }
    
    /**
     * Get total percent correct for entire session.
     */
    private double getCumulativeSessionPercentCorrect()
    {
    	double percentCorrect = 0;
    	double totalAverageScore = 0;
    	for (StudentSessionData studentSessionData : studentsSessionResponses.values())
    	{
    		totalAverageScore += studentSessionData.getStudentPercentCorrect();
    	}
    	// With no graded students the result stays 0 rather than dividing by zero.
    	if(studentsSessionResponses.values().size()>0)
    	{
    		BigDecimal percentAsDecimal = new BigDecimal( totalAverageScore / studentsSessionResponses.values().size() );
    		percentCorrect = percentAsDecimal.setScale( 2, BigDecimal.ROUND_HALF_EVEN ).doubleValue();
    	}
    	return percentCorrect;
    }

    /**
     * Takes the answer saved in modifiedQuestionResponses out of the student's session totals: a
     * correct answer removes one from both counts, so 3 of 4 becomes 2 of 3, and an incorrect one
     * only lowers the total, so 3 of 4 becomes 3 of 3.
     */
    public void removeStudentPrevResponse(String clickerID)
    {
    	// modifiedQuestionResponses is only set when initStudentResponsePerQuestionReport runs
    	// after a question that got responses, and the student's session entry must exist for a
    	// matching clicker ID.
    	if( modifiedQuestionResponses.containsKey(clickerID))
        {
    		StudentResponse prevStudentResponse = (StudentResponse)modifiedQuestionResponses.get(clickerID);
    		boolean wasResponseCorrect = prevStudentResponse.isCorrect();

    		StudentSessionData studentData = studentsSessionResponses.get(clickerID);
    		int numQuestionsAnsweredCorrect = studentData.getNumQuestionsAnsweredCorrect();
    		int numQuestionsTotal = studentData.getNumQuestionsTotal();

    		if(wasResponseCorrect)
	        {
	        	numQuestionsAnsweredCorrect--;
	        	numQuestionsTotal--;
	        	studentData.setNumQuestionsCorrectAndTotal(numQuestionsAnsweredCorrect, numQuestionsTotal);
	        }
	        else
	        {
	        	numQuestionsTotal--;
	        	studentData.setNumQuestionsCorrectAndTotal(numQuestionsAnsweredCorrect, numQuestionsTotal);
	        }
        }
    }

    /**
     * Adds one correct answer to the student's session totals, so 2 of 3 becomes 3 of 4; a student
     * seen for the first time starts at 1 of 1.
     */
    private void gradeCorrect( Response currentResponse, Session responseSession )
    {
    	String currentResponseID = currentResponse.getClickerID();

    	if(studentsSessionResponses.containsKey(currentResponse.getClickerID()))
        {
    		StudentSessionData studentData = studentsSessionResponses.get(currentResponseID);
    		int numQuestionsTotal = studentData.getNumQuestionsTotal();
    		int numQuestionsAnsweredCorrect = studentData.getNumQuestionsAnsweredCorrect();
    		numQuestionsAnsweredCorrect++;
    		numQuestionsTotal++;
    		studentData.setNumQuestionsCorrectAndTotal(numQuestionsAnsweredCorrect, numQuestionsTotal);

    		// The entry is the same object already in the map, so this put only re-stores it.
    		studentsSessionResponses.put(currentResponseID, studentData);
        }
        else
        {
        	StudentSessionData studentData = createStudentSessionData(currentResponse, responseSession.getRoster());
        	studentData.setNumQuestionsCorrectAndTotal(1, 1);
        	studentsSessionResponses.put(currentResponseID, studentData);
        }
    }

    /**
     * Turns an earlier incorrect answer into a correct one: only the correct count rises, because
     * the question was already counted in the total.
     */
    private void regradeCorrect( Response currentResponse, Object responseSession )
    {
    	String currentResponseID = currentResponse.getClickerID();

    	if(studentsSessionResponses.containsKey(currentResponse.getClickerID()))
        {
    		StudentSessionData studentData = studentsSessionResponses.get(currentResponseID);
    		int numQuestionsTotal = studentData.getNumQuestionsTotal();
    		int numQuestionsAnsweredCorrect = studentData.getNumQuestionsAnsweredCorrect();
    		numQuestionsAnsweredCorrect++;
    		studentData.setNumQuestionsCorrectAndTotal(numQuestionsAnsweredCorrect, numQuestionsTotal);

    		studentsSessionResponses.put(currentResponseID, studentData);
        }
        else
        {
        	System.out.println("error in regradeCorrect...");
        }
    }

    /**
     * Adds one incorrect answer, so 2 of 3 becomes 2 of 4; a new student starts at 0 of 1.
     */
    private void gradeIncorrect( Response currentResponse, Session responseSession )
    {
    	String currentResponseID = currentResponse.getClickerID();

        if(studentsSessionResponses.containsKey(currentResponse.getClickerID()))
        {
        	StudentSessionData studentData = studentsSessionResponses.get(currentResponseID);
        	int numQuestionsTotal = studentData.getNumQuestionsTotal();
        	int numQuestionsAnsweredCorrect = studentData.getNumQuestionsAnsweredCorrect();
        	numQuestionsTotal++;
        	studentData.setNumQuestionsCorrectAndTotal(numQuestionsAnsweredCorrect, numQuestionsTotal);
        	studentsSessionResponses.put(currentResponseID, studentData);
        }
        else
        {
        	StudentSessionData studentData = createStudentSessionData(currentResponse, responseSession.getRoster());
        	studentData.setNumQuestionsCorrectAndTotal(0, 1);
        	studentsSessionResponses.put(currentResponseID, studentData);
        }
    }

    /**
     * Turns an earlier correct answer into an incorrect one by lowering only the correct count;
     * the total stays as it was.
     */
    private void regradeIncorrect( Response currentResponse, Session responseSession )
    {
    	String currentResponseID = currentResponse.getClickerID();

        if(studentsSessionResponses.containsKey(currentResponse.getClickerID()))
        {
        	StudentSessionData studentData = studentsSessionResponses.get(currentResponseID);
        	int numQuestionsTotal = studentData.getNumQuestionsTotal();
        	int numQuestionsAnsweredCorrect = studentData.getNumQuestionsAnsweredCorrect();
        	numQuestionsAnsweredCorrect--;
        	studentData.setNumQuestionsCorrectAndTotal(numQuestionsAnsweredCorrect, numQuestionsTotal);
        	studentsSessionResponses.put(currentResponseID, studentData);
        }
        else
        {
        	System.out.println("error in regradeIncorrect...");
        }
    }

    /**
     * Rebuilds the current question's entry from the tallies and replaces any earlier entry under
     * the same number, so the session question list always shows the latest counts.
     */
    private void updateQuestionData()
    {
    	double myPercentCorrect = 0;   
  
        if(totalResponsesForQuestion>0)
        {
            // Rounded as in getQuestionPercentCorrect: 1 correct of 3 stores 33.33. With no
            // responses the entry holds 0.0.
            BigDecimal percentAsDecimal = new BigDecimal( 100.0 * totalCorrectResponsesForQuestion / totalResponsesForQuestion );
            myPercentCorrect = percentAsDecimal.setScale( 2, BigDecimal.ROUND_HALF_EVEN ).doubleValue();
        }
        QuestionData questionData = new QuestionData(numQuestions, totalCorrectResponsesForQuestion, totalIncorrectResponsesForQuestion, myPercentCorrect);
        questionData.setQuestionNumber(numQuestions);
        questionData.setNumCorrect(totalCorrectResponsesForQuestion);
        questionData.setNumIncorrect(totalIncorrectResponsesForQuestion);
        questionData.setPercentCorrect(myPercentCorrect);
    	SessionQuestionData.put(numQuestions, questionData);
    }

    /**
     * Returns a new list in every case, so the caller's sort never reorders the map's values;
     * SHOW_CORRECT and SHOW_INCORRECT select on the stored correct flag.
     */
    private List filterStudentResponses( Collection<StudentResponse> responses, MobiResponseFilterType mobiResponseFilterType )
    {
    	ArrayList<StudentResponse> filteredStudentResponses = new ArrayList<StudentResponse>();

    	switch(mobiResponseFilterType)
    	{
    	case SHOW_ALL_RESPONSES:
    		filteredStudentResponses = new ArrayList<StudentResponse>(responses);
    		break;
    	case SHOW_CORRECT_RESPONSES:
    		for (StudentResponse studentResponse : responses)
    		{
    			if(studentResponse.isCorrect())
    			{
    				filteredStudentResponses.add(studentResponse);
    			}
    		}
    		break;
    	case SHOW_INCORRECT_RESPONSES:
    		for (StudentResponse studentResponse : responses)
    		{
    			if(!studentResponse.isCorrect())
    			{
    				filteredStudentResponses.add(studentResponse);
    			}
    		}
    		break;
    	}

    	return filteredStudentResponses;
    }

    /**
     * Seeds a zero bar graph entry for each choice, so choices nobody picked still appear in the
     * graph, and keeps the letters that MC and answer series validation accept.
     */
    private void setCurrentQuestionChoiceLetters( Question pQuestion )
    {
        int numChoices = pQuestion.getNumChoices();
        currentQuestionChoices = new ArrayList<String>( numChoices );

        for( int choiceNum=0 ; choiceNum < numChoices ; choiceNum++ )
        {
            String letter = createChoiceLetter( pQuestion, choiceNum+1 );     // use 1-based
            currentQuestionChoices.add( letter );
            MCBarGraphData newCategoryData = new MCBarGraphData(letter, 0, 0.0);
            allValuesAnswerCategories.put(letter, newCategoryData);
        }
    }
    
    private Iterable<String> getCurrentQuestionChoiceLetters()
    {
        return currentQuestionChoices;
    }

    /**
     * Maps a 1-based choice number to its label: for true/false 1 gives T, 2 gives F and anything
     * else stays a number; alphabetic 1 gives A and 3 gives C; numeric choice 10 gives "0" and
     * other numbers stay as they are.
     */
    private static String createChoiceLetter( Question aQuestion, int aChoiceNum )
    {
        String letter = ""+aChoiceNum;    // Default to just number itself.

        QuestionType type = aQuestion.getQuestionType();
        ChoiceType choiceType = aQuestion.getChoiceType();

        if(type==QuestionType.TRUE_FALSE)
        {
        	if(aChoiceNum==1)
        	{
        		letter = TrueFalseType.T.toString();
        	}
        	else if(aChoiceNum==2)
        	{
        		letter = TrueFalseType.F.toString();
        	}
        }
        else if( choiceType == ChoiceType.ALPHABETIC )
        {
        	// Offsets from 'A', so choice 4 gives 'A'+3, which is D.
        	letter = ""+ (char)('A'+aChoiceNum-1);
        }
        else if( choiceType == ChoiceType.NUMERIC && aChoiceNum == 10 )
        {
        	letter = "0";
        }
        return letter;
    }

    /**
     * Adds the response to its bar graph category and recomputes the category percentages.
     */
    private void addNewResponsesToMCBarGraph(Response currentResponse, Question pCurrentQuestion, boolean isCorrectResponse)
    {
        String response = currentResponse.getContent();
        String category = null;

        boolean isInvalid = isResponseInvalid(pCurrentQuestion, currentResponse);

        if(isInvalid)
        	category = INVALID_CATEGORY;
        else
        {
        	category = getMatchingCategory( pCurrentQuestion.getQuestionType(), allValuesAnswerCategories.keySet(), response );
        	if( category == null )
        		category = response;
        }

        if( category!=null && allValuesAnswerCategories.containsKey(category))
        {
        	//CASE: CHANGING ANSWER OR ADDING FIRST RESPONSE TO EXISTING ANSWER ON BAR GRAPH
            MCBarGraphData categoryData = allValuesAnswerCategories.get(category);
            int count = categoryData.getNumResponsesInCategory();
            count++;
            // This is int arithmetic before BigDecimal, so shares are whole numbers: 1 of 3 gives
            // 33, stored as 33.0. totalResponsesForQuestion is at least 1 here, because
            // addResponse counts a first response before calling this method.
            BigDecimal percentAsDecimal = new BigDecimal(100*count/totalResponsesForQuestion);
            double percentCorrect = percentAsDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            categoryData.setNumResponsesInCategory(count);
            categoryData.setPercentResponsesInCategory(percentCorrect);
            // The category's correct flag is overwritten with the correctness of the response just
            // added.
            categoryData.setCorrect(isCorrectResponse);
            allValuesAnswerCategories.put(category, categoryData);
        }
        else
        {
        	//CASE: ADDING NEW ANSWER TO ALL VALUES ANSWER CATEGORIES

            BigDecimal percentAsDecimal = new BigDecimal(100/totalResponsesForQuestion);
            double percentCorrect = percentAsDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();

        	MCBarGraphData newCategoryData = new MCBarGraphData(category,1,percentCorrect,isCorrectResponse);
        	allValuesAnswerCategories.put(category, newCategoryData);
        }
        
        // recompute every category against the current total
        for(MCBarGraphData data: allValuesAnswerCategories.values())
        {
        	BigDecimal x = new BigDecimal(100*data.getNumResponsesInCategory()/totalResponsesForQuestion);
        	data.setPercentResponsesInCategory(x.setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue());
        }
    }

    /**
     * Removes the response from its bar graph category.
     */
    private void removeExistingResponsesFromMCBarGraph(Response currentResponse, Question pCurrentQuestion, boolean isCorrectResponse)
    {
        String response = currentResponse.getContent();
        String category = null;

        boolean isInvalid = isResponseInvalid( pCurrentQuestion, currentResponse );

        if(isInvalid)
        {
        	category = INVALID_CATEGORY;
        }
        else
        {
        	// Only existing category keys are matched here; a response that matched none yields
        	// null and reaches the printed message.
        	category = getMatchingCategory( pCurrentQuestion.getQuestionType(), allValuesAnswerCategories.keySet(), response );
        }

        if( category!=null && allValuesAnswerCategories.containsKey(category))
        {
        	//CASE: REMOVING RESPONSE FROM EXISTING ANSWER ON BAR GRAPH
			MCBarGraphData categoryData = allValuesAnswerCategories.get(category);
			int count = categoryData.getNumResponsesInCategory();
			count--;
			BigDecimal percentAsDecimal = new BigDecimal(100*count/totalResponsesForQuestion);
			double percentCorrect = percentAsDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();

			categoryData.setNumResponsesInCategory(count);
			categoryData.setPercentResponsesInCategory(percentCorrect);
			categoryData.setCorrect(isCorrectResponse);
			allValuesAnswerCategories.put(category, categoryData);
        }
        else
        {
        	System.out.println("error in removeExistingResponsesFromMCBarGraph");
        }
    }

    /**
     * @param question
     *            current question
     * @param pResponse
     *            current response for the question
     * @returns true if the response is invalid for the question, false if it is valid
     */
    private boolean isResponseInvalid( Question question, Response pResponse )
    {
        String response = GuiUtils.convertNumbersToLetters( pResponse, question );
        boolean isInvalid = false;

        // If blank response - mark it as invalid
        if( response.equalsIgnoreCase( "" ) )
        {
            isInvalid = true;
        }
        // Dont validate for Not validated and user pressed any correct option
        else if( response.equalsIgnoreCase( NONE_CORRECT_ANSWER ) || response.equalsIgnoreCase( ANY_CORRECT_ANSWER ) )
        {
            isInvalid = false;
        }
        // Else proceed with validation
        else
        {
            final QuestionType qType = question.getQuestionType();

            // IR clickers may send 1 or 2 as well as T or F; other clickers must send T or F,
            // compared ignoring case.
            if( qType.isTrueFalse() )
            {
                // validate for TF

                // For ir clickers 1 is true and 2 is false
                if( pResponse.getClickerType().isIr() )
                {
                    if( !(response.equalsIgnoreCase( "1" ) || response.equalsIgnoreCase( "2" ) ||
                        response.equalsIgnoreCase( TrueFalseType.T.toString() ) ||
                        response.equalsIgnoreCase( TrueFalseType.F.toString() )) )
                    {
                        isInvalid = true;
                    }
                }

                // For all other clicker, response should be T or F
                else if( !(response.equalsIgnoreCase( TrueFalseType.T.toString() ) ||
                    response.equalsIgnoreCase( TrueFalseType.F.toString() )) )
                {
                    isInvalid = true;
                }
            }
            else if( qType.isNumeric() )
            {
            	// numeric responses must parse as a number
            	isInvalid = !NumberUtils.isNumber(response);
            }
            else if(  qType.isSortAnswer() )
            {
            	// TODO: Complete validation
                isInvalid = false;
            }
            else
            // AS or MC check to see valid characteres are in response
            {
                // For MC and answer series questions, the valid characters are the current choice
                // letters joined together; with 4 alphabetic choices this is "ABCD".
                final StringBuffer answerChars = new StringBuffer( 10 );

                if( question.getNumChoices() > 0 )
                {
                    for( String validResponse : getCurrentQuestionChoiceLetters() )
                    {
                        answerChars.append( validResponse );
                    }
                }
                final int numChoices = question.getNumChoices();

                // Check for more responses than choices
                if( response.length() > numChoices )
                {
                    isInvalid = true;
                }

                // Validated for duplicates irrespective of IR or RF Clickers
                if( isDuplicating( response ) )
                {
                    isInvalid = true;
                }

                // Check for invalid responses
                if( !StringUtils.containsOnly( response, answerChars.toString() ) )
                {
                    isInvalid = true;
                }

            }
        } // validation else

        return isInvalid;
    }

    /**
     * Does response have dups?
     * 
     * @param response
     * @return true if the response has duplicate characters, false if it has none
     */
    private static boolean isDuplicating( String response )
    {
        boolean res = false;
        final char[] charArray = response.toCharArray();

        for( int i = 0; !res && i < charArray.length; i++ )
        {
            if( StringUtils.countMatches( response, "" + charArray[i] ) > 1 )
            {
                res = true;
            }
        }
        return res;
    }

    /**
     * Find a closely matching category key in the collection of given categories to assign response to, or null if
     * there's no match.
     * @param answerCategories
     *            Collection of category strings, may be null.
     * @return closely matching category key or null if none.
     */
     private String getMatchingCategory( QuestionType questionType, Collection<String> answerCategories, String response )
     {
         boolean isMatch = false;
         String validResponse = null;

         if( answerCategories != null )
         {
             Iterator<String> iter = answerCategories.iterator();

             while( iter.hasNext() && !isMatch )
             {
                 validResponse = iter.next();

                 // Answer series, sort answer and numeric responses must match a key exactly,
                 // ignoring case.
                 if(questionType.isAnswerSeries() || questionType.isSortAnswer() || questionType.isNumeric())
                 {
                     // answer series, sort answer and numeric need an exact match, ignoring case
                     if( validResponse.equalsIgnoreCase( response ) )
                     {
                         isMatch = true;
                     }
                 }
                 else
                 {
                     // For MC the guy should have submitted same no of letters and
                     // should answer same letters
                     if( (validResponse.length() == response.length()) &&
                    		 StringUtils.containsOnly(validResponse, response) &&
                    		 StringUtils.containsOnly(response, validResponse) )
                     {
                         isMatch = true;
                     }
                 }
             } // end while
         }

         return isMatch ? validResponse : null;
     }
}
