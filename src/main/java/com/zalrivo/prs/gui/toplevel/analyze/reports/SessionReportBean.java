/*
 * Every field has a plain getter and setter with no checks or derived values, so text and objects
 * start null and numbers start at zero until a caller sets them. Each report fills only the fields
 * it reads. The PolledQuestion and the images are held by reference, so later changes to those
 * objects show through.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PolledQuestion;

import java.awt.Image;

/**
 * A response (or a student's question, or a question) of a session, a row of the session reports.
 */
public class SessionReportBean {

	private String sessionName;
	/**
	 * Each row carries its own copy of the names; nothing here shares them across rows.
	 */
	private String className;
	private String lessonName;
	private String studentName;
	/**
	 * studentID and clickerID use an uppercase ID, giving properties studentID and clickerID,
	 * unlike studentId and clickerId in the attendance rows.
	 */
	private String studentID;
	private String clickerID;
	private String qName;
	/**
	 * qNum is a String here, unlike the int qNum of the lesson rows.
	 */
	private String qNum;
	private String corAns;
	private String studentResp;
	/**
	 * includedInMark, absence and partialCredit hold text rather than flags, so a report prints
	 * whatever the caller put there.
	 */
	private String includedInMark;
	private String absence;
	private String partialCredit;
	private PolledQuestion polledQuestion;
	/**
	 * questionImage and chart are java.awt Images held as given; the bean neither loads nor scales
	 * them.
	 */
	private Image questionImage;
	private Image chart;
	/**
	 * The averages, percentage and points are doubles stored as given; none is computed from the
	 * counts below, so the caller must keep them consistent.
	 */
	private double average;
	private double studentAvg;
	private double percentCorrect;
	/**
	 * The accessors are getQMaxPoints and setQMaxPoints. Bean introspection leaves unchanged a
	 * name whose first two letters are capitals, so the property is QMaxPoints, not qMaxPoints.
	 */
	private double QMaxPoints;
	private double pointsReceived;
	/**
	 * studentSessionPoints and sessionMaxPoints are stored independently; for example, 7 of 10
	 * points is kept as the two numbers 7.0 and 10.0.
	 */
	private double studentSessionPoints;
	private double sessionMaxPoints;
	private int totalIncludedInMark;
	/**
	 * The counts are set independently; for example, a row with 3 correct, 1 incorrect and 0
	 * invalid is not checked against studentAttemptedNum.
	 */
	private int studentCorrectNum;
	private int studentIncorrectNum;
	private int studentInvalidNum;
	private int studentAttemptedNum;
	/**
	 * The getter is getSetSessionNumQuestions, so the bean property keeps the set prefix and is
	 * named setSessionNumQuestions.
	 */
	private int setSessionNumQuestions;
	/**
	 * totalNumQuestion and setSessionNumQuestions are separate counts; neither is derived from the
	 * other.
	 */
	private int totalNumQuestion;
	/**
	 * There are eleven fixed name and percentage pairs; a row that uses fewer leaves the later
	 * pairs null. The percentages are Strings, so the caller formats them.
	 */
	private String category1;
	private String category1Percent;
	private String category2;
	private String category2Percent;
	private String category3;
	private String category3Percent;
	private String category4;
	private String category4Percent;
	private String category5;
	private String category5Percent;
	private String category6;
	private String category6Percent;
	private String category7;
	private String category7Percent;
	private String category8;
	private String category8Percent;
	private String category9;
	private String category9Percent;
	private String category10;
	private String category10Percent;
	private String category11;
	private String category11Percent;

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getClickerID() {
		return clickerID;
	}

	public void setClickerID(String clickerID) {
		this.clickerID = clickerID;
	}

	/**
	 * getqName and setqName give the bean property qName; the same lowercase q rule holds for
	 * qNum.
	 */
	public String getqName() {
		return qName;
	}

	public void setqName(String qName) {
		this.qName = qName;
	}

	public String getqNum() {
		return qNum;
	}

	public void setqNum(String qNum) {
		this.qNum = qNum;
	}

	public String getCorAns() {
		return corAns;
	}

	public void setCorAns(String corAns) {
		this.corAns = corAns;
	}

	public String getStudentResp() {
		return studentResp;
	}

	public void setStudentResp(String studentResp) {
		this.studentResp = studentResp;
	}

	public String getIncludedInMark() {
		return includedInMark;
	}

	public void setIncludedInMark(String includedInMark) {
		this.includedInMark = includedInMark;
	}

	public String getAbsence() {
		return absence;
	}

	public void setAbsence(String absence) {
		this.absence = absence;
	}

	public String getPartialCredit() {
		return partialCredit;
	}

	public void setPartialCredit(String partialCredit) {
		this.partialCredit = partialCredit;
	}

	/**
	 * Returns the very object that was set, so changes made to it after the row is built show in
	 * the report.
	 */
	public PolledQuestion getPolledQuestion() {
		return polledQuestion;
	}

	public void setPolledQuestion(PolledQuestion polledQuestion) {
		this.polledQuestion = polledQuestion;
	}

	public Image getQuestionImage() {
		return questionImage;
	}

	public void setQuestionImage(Image questionImage) {
		this.questionImage = questionImage;
	}

	public Image getChart() {
		return chart;
	}

	public void setChart(Image chart) {
		this.chart = chart;
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	public double getStudentAvg() {
		return studentAvg;
	}

	public void setStudentAvg(double studentAvg) {
		this.studentAvg = studentAvg;
	}

	public double getPercentCorrect() {
		return percentCorrect;
	}

	public void setPercentCorrect(double percentCorrect) {
		this.percentCorrect = percentCorrect;
	}

	public double getQMaxPoints() {
		return QMaxPoints;
	}

	/**
	 * The parameter shares the field's capitalised name, so this.QMaxPoints is needed to reach the
	 * field.
	 */
	public void setQMaxPoints(double QMaxPoints) {
		this.QMaxPoints = QMaxPoints;
	}

	public double getPointsReceived() {
		return pointsReceived;
	}

	public void setPointsReceived(double pointsReceived) {
		this.pointsReceived = pointsReceived;
	}

	public double getStudentSessionPoints() {
		return studentSessionPoints;
	}

	public void setStudentSessionPoints(double studentSessionPoints) {
		this.studentSessionPoints = studentSessionPoints;
	}

	public double getSessionMaxPoints() {
		return sessionMaxPoints;
	}

	public void setSessionMaxPoints(double sessionMaxPoints) {
		this.sessionMaxPoints = sessionMaxPoints;
	}

	/**
	 * totalIncludedInMark is a count, while includedInMark on the same row is text; the two are
	 * set separately.
	 */
	public int getTotalIncludedInMark() {
		return totalIncludedInMark;
	}

	public void setTotalIncludedInMark(int totalIncludedInMark) {
		this.totalIncludedInMark = totalIncludedInMark;
	}

	public int getStudentCorrectNum() {
		return studentCorrectNum;
	}

	public void setStudentCorrectNum(int studentCorrectNum) {
		this.studentCorrectNum = studentCorrectNum;
	}

	public int getStudentIncorrectNum() {
		return studentIncorrectNum;
	}

	public void setStudentIncorrectNum(int studentIncorrectNum) {
		this.studentIncorrectNum = studentIncorrectNum;
	}

	public int getStudentInvalidNum() {
		return studentInvalidNum;
	}

	public void setStudentInvalidNum(int studentInvalidNum) {
		this.studentInvalidNum = studentInvalidNum;
	}

	public int getStudentAttemptedNum() {
		return studentAttemptedNum;
	}

	public void setStudentAttemptedNum(int studentAttemptedNum) {
		this.studentAttemptedNum = studentAttemptedNum;
	}

	public int getSetSessionNumQuestions() {
		return setSessionNumQuestions;
	}

	/**
	 * Renaming only this setter or only the getter would split the setSessionNumQuestions bean
	 * property in two.
	 */
	public void setSetSessionNumQuestions(int setSessionNumQuestions) {
		this.setSessionNumQuestions = setSessionNumQuestions;
	}

	public int getTotalNumQuestion() {
		return totalNumQuestion;
	}

	public void setTotalNumQuestion(int totalNumQuestion) {
		this.totalNumQuestion = totalNumQuestion;
	}

	/**
	 * Each categoryN getter and setter pair forms one of the properties category1 to category11;
	 * adding a twelfth needs a field, getter and setter in the same pattern.
	 */
	public String getCategory1() {
		return category1;
	}

	public void setCategory1(String category1) {
		this.category1 = category1;
	}

	/**
	 * Each percent field shares its number with its category, so category1Percent belongs with
	 * category1.
	 */
	public String getCategory1Percent() {
		return category1Percent;
	}

	public void setCategory1Percent(String category1Percent) {
		this.category1Percent = category1Percent;
	}

	public String getCategory2() {
		return category2;
	}

	public void setCategory2(String category2) {
		this.category2 = category2;
	}

	public String getCategory2Percent() {
		return category2Percent;
	}

	public void setCategory2Percent(String category2Percent) {
		this.category2Percent = category2Percent;
	}

	public String getCategory3() {
		return category3;
	}

	public void setCategory3(String category3) {
		this.category3 = category3;
	}

	public String getCategory3Percent() {
		return category3Percent;
	}

	public void setCategory3Percent(String category3Percent) {
		this.category3Percent = category3Percent;
	}

	public String getCategory4() {
		return category4;
	}

	public void setCategory4(String category4) {
		this.category4 = category4;
	}

	public String getCategory4Percent() {
		return category4Percent;
	}

	public void setCategory4Percent(String category4Percent) {
		this.category4Percent = category4Percent;
	}

	public String getCategory5() {
		return category5;
	}

	public void setCategory5(String category5) {
		this.category5 = category5;
	}

	public String getCategory5Percent() {
		return category5Percent;
	}

	public void setCategory5Percent(String category5Percent) {
		this.category5Percent = category5Percent;
	}

	public String getCategory6() {
		return category6;
	}

	public void setCategory6(String category6) {
		this.category6 = category6;
	}

	public String getCategory6Percent() {
		return category6Percent;
	}

	public void setCategory6Percent(String category6Percent) {
		this.category6Percent = category6Percent;
	}

	public String getCategory7() {
		return category7;
	}

	public void setCategory7(String category7) {
		this.category7 = category7;
	}

	public String getCategory7Percent() {
		return category7Percent;
	}

	public void setCategory7Percent(String category7Percent) {
		this.category7Percent = category7Percent;
	}

	public String getCategory8() {
		return category8;
	}

	public void setCategory8(String category8) {
		this.category8 = category8;
	}

	public String getCategory8Percent() {
		return category8Percent;
	}

	public void setCategory8Percent(String category8Percent) {
		this.category8Percent = category8Percent;
	}

	public String getCategory9() {
		return category9;
	}

	public void setCategory9(String category9) {
		this.category9 = category9;
	}

	public String getCategory9Percent() {
		return category9Percent;
	}

	public void setCategory9Percent(String category9Percent) {
		this.category9Percent = category9Percent;
	}

	public String getCategory10() {
		return category10;
	}

	public void setCategory10(String category10) {
		this.category10 = category10;
	}

	public String getCategory10Percent() {
		return category10Percent;
	}

	public void setCategory10Percent(String category10Percent) {
		this.category10Percent = category10Percent;
	}

	public String getCategory11() {
		return category11;
	}

	public void setCategory11(String category11) {
		this.category11 = category11;
	}

	/**
	 * category11Percent closes the fixed set; a report reading category12 finds no such property.
	 */
	public String getCategory11Percent() {
		return category11Percent;
	}

	public void setCategory11Percent(String category11Percent) {
		this.category11Percent = category11Percent;
	}
}
