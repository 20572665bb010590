/*
 * Holds the values a mobi report screen is built from: four lists of response, per-student
 * session, question and bar graph data, plus whole-session and current-question numbers. Setters
 * store each reference as given and getters hand the same reference back. A report such as the
 * cumulative-per-student one reads this object on construction and on each setData call. equals
 * tells two snapshots apart by content, comparing the scalar fields and then each list through
 * compareLists. The Str getters turn a stored percentage into a whole-number string with a
 * trailing percent sign.
 */
package zalritia.dm.deviceapi.mobi.reports;

import java.math.BigDecimal;
import java.util.List;

public class MobiReportData {

    private List<StudentResponse> studentResponsesPerQuestion;
    private List<StudentSessionData> studentSessionData;
    private List<QuestionData> sessionQuestionsData;
    private List<MCBarGraphData> MCBarGraphData;
    /**
     * The cumulative-per-student report redraws its footer only when this value differs from the
     * one it last drew.
     */
    private double sessionPercentCorrect;
    private double currentQuestionPercentCorrect;
    private int currentQuestionTotalResponses;
    private int currentQuestionIndex;
    private int sessionTotalNumberOfQuestions;
    private int sessionStudentNumber;
    private String questionTimeRemaining;

    public int getSessionStudentNumber() {
        return sessionStudentNumber;
    }
    public void setSessionStudentNumber(int sessionStudentNumber) {
        this.sessionStudentNumber = sessionStudentNumber;
    }
    
    public List<MCBarGraphData> getMCBarGraphData() {
        return MCBarGraphData;
    }
    public void setMCBarGraphData(List<MCBarGraphData> MCBarGraphData) {
        this.MCBarGraphData = MCBarGraphData;
    }
    public List<StudentResponse> getStudentResponsesPerQuestion() {
        return studentResponsesPerQuestion;
    }
    public void setStudentResponsesPerQuestion(
            List<StudentResponse> studentResponsesPerQuestion) {
        this.studentResponsesPerQuestion = studentResponsesPerQuestion;
    }
    /**
     * The cumulative-per-student report casts this list to ArrayList and indexes into it, so for
     * that report the list set here must be an ArrayList and not null.
     */
    public List<StudentSessionData> getStudentSessionData() {
        return studentSessionData;
    }
    public void setStudentSessionData(List<StudentSessionData> studentSessionData) {
        this.studentSessionData = studentSessionData;
    }
    public List<QuestionData> getSessionQuestionsData() {
        return sessionQuestionsData;
    }
    public void setSessionQuestionsData(List<QuestionData> sessionQuestionsData) {
        this.sessionQuestionsData = sessionQuestionsData;
    }
    public double getSessionPercentCorrect() {
        return sessionPercentCorrect;
    }
    
    //returns sessionPercentCorrect rounded to a whole number, as a percent string
    public String getSessionPercentCorrectStr() {
        // new BigDecimal(double) keeps the exact binary value, and ROUND_HALF_EVEN sends exact
        // halves to the even neighbour: 12.5 gives 12, 13.5 gives 14 and 66.7 gives 67, so the
        // method returns "67%".
        BigDecimal bdPct = new BigDecimal(sessionPercentCorrect).setScale(0, BigDecimal.ROUND_HALF_EVEN);
        int pctInt = bdPct.intValue();
        return pctInt + "%";
    }
    public void setSessionPercentCorrect(double sessionPercentCorrect) {
        this.sessionPercentCorrect = sessionPercentCorrect;
    }
    public double getCurrentQuestionPercentCorrect() {
        return currentQuestionPercentCorrect;
    }
    
    //returns currentQuestionPercentCorrect rounded to a whole number, as a percent string
    public String getCurrentQuestionPercentCorrectStr() {
        // Same rounding as getSessionPercentCorrectStr; a NaN or infinite value makes the
        // BigDecimal constructor throw NumberFormatException.
        BigDecimal bdPct = new BigDecimal(currentQuestionPercentCorrect).setScale(0, BigDecimal.ROUND_HALF_EVEN);
        int pctInt = bdPct.intValue();
        return pctInt + "%";
    }
    public void setCurrentQuestionPercentCorrect(double currentQuestionPercentCorrect) {
        this.currentQuestionPercentCorrect = currentQuestionPercentCorrect;
    }
    public int getCurrentQuestionTotalResponses() {
        return currentQuestionTotalResponses;
    }
    public void setCurrentQuestionTotalResponses(int currentQuestionTotalResponses) {
        this.currentQuestionTotalResponses = currentQuestionTotalResponses;
    }
    public int getCurrentQuestionIndex() {
        return currentQuestionIndex;
    }
    public void setCurrentQuestionIndex(int currentQuestionIndex) {
        this.currentQuestionIndex = currentQuestionIndex;
    }
    public int getSessionTotalNumberOfQuestions() {
        return sessionTotalNumberOfQuestions;
    }
    public void setSessionTotalNumberOfQuestions(
            int sessionTotalNumberOfQuestions) {
        this.sessionTotalNumberOfQuestions = sessionTotalNumberOfQuestions;
    }

    public String getQuestionTimeRemaining() {
        return questionTimeRemaining;
    }

    public void setQuestionTimeRemaining(String questionTimeRemaining) {
        this.questionTimeRemaining = questionTimeRemaining;
    }
    
    /**
     * Doubles are compared with ==, so a NaN in either instance makes the two unequal, while 0.0
     * and -0.0 match; questionTimeRemaining counts two nulls as equal.
     */
    @Override
    public boolean equals (Object obj){
    	return 	
    	obj != null &&
    	obj instanceof MobiReportData &&
    	(this.currentQuestionIndex == ((MobiReportData)obj).currentQuestionIndex) &&
    	(this.sessionPercentCorrect == ((MobiReportData)obj).sessionPercentCorrect) &&
    	(this.currentQuestionPercentCorrect == ((MobiReportData)obj).currentQuestionPercentCorrect) &&
    	(this.currentQuestionTotalResponses == ((MobiReportData)obj).currentQuestionTotalResponses) &&
    	(this.sessionTotalNumberOfQuestions == ((MobiReportData)obj).sessionTotalNumberOfQuestions) &&
    	(this.sessionStudentNumber == ((MobiReportData)obj).sessionStudentNumber) &&
    	(this.questionTimeRemaining == null ? ((MobiReportData)obj).questionTimeRemaining == null : this.questionTimeRemaining.equals(((MobiReportData)obj).questionTimeRemaining)) &&
    	compareLists(this.studentResponsesPerQuestion, ((MobiReportData)obj).getStudentResponsesPerQuestion()) &&
    	compareLists(this.studentSessionData, ((MobiReportData)obj).getStudentSessionData()) &&
    	compareLists(this.sessionQuestionsData, ((MobiReportData)obj).getSessionQuestionsData()) &&
    	compareLists(this.MCBarGraphData, ((MobiReportData)obj).getMCBarGraphData());
    }
    
    /**
     * Two null lists count as equal and exactly one null as unequal; otherwise List.equals checks
     * size and then elements pairwise in order with each element's own equals, so the element
     * classes decide what matches.
     */
    private boolean compareLists(@SuppressWarnings("rawtypes") List l1, @SuppressWarnings("rawtypes") List l2) {
    	if (l1 == null && l2 == null)
    		return true;
    	if (l1 == null || l2 == null)
    		return false;
    	return l1.equals(l2);
    }
}
