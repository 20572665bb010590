package zalritia.dm.deviceapi.mobi.reports;

import java.math.BigDecimal;

/**
 * Object to hold information regarding a specific question
 */
public class QuestionData implements Comparable<QuestionData> {

	private int questionNumber;

	private int numCorrect = 0;
	private int numIncorrect = 0;
	private double percentCorrect = 0;
	
	// Compares by question number
	@Override
	public int compareTo(QuestionData o) {
		return ((Integer)this.questionNumber).compareTo((Integer)o.questionNumber);
	}

	/**
	 * @param questionNumber: The question's number in the session
	 * @param numCorrect:     Number of people who got this question correct
	 * @param numIncorrect:   Number of people who didn't get this question correct
	 * @param percentCorrect: The percent of the class who got this question correct
	*/	 
	public QuestionData(int questionNumber, int numCorrect, int numIncorrect, double percentCorrect) {
		this.questionNumber = questionNumber;
		this.numCorrect = numCorrect;
		this.numIncorrect = numIncorrect;
		this.percentCorrect = percentCorrect;
	}
	
	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getNumCorrect() {
		return numCorrect;
	}

	public void setNumCorrect(int numCorrect) {
		this.numCorrect = numCorrect;
	}

	public int getNumIncorrect() {
		return numIncorrect;
	}

	public void setNumIncorrect(int numIncorrect) {
		this.numIncorrect = numIncorrect;
	}

	public double getPercentCorrect() {
		return percentCorrect;
	}
	
	public String getPercentCorrectStr() {
		return (new BigDecimal(percentCorrect).setScale(0, BigDecimal.ROUND_HALF_EVEN).intValue()) + "%";
	}

	public void setPercentCorrect(double percentCorrect) {
		this.percentCorrect = percentCorrect;
	}

	@Override
	public boolean equals(Object obj) {
		return ((obj != null) && 
				(obj instanceof QuestionData) && 
				(this.percentCorrect == ((QuestionData)obj).getPercentCorrect()) &&
				(this.questionNumber == ((QuestionData)obj).getQuestionNumber()) &&
				(this.numCorrect == ((QuestionData)obj).getNumCorrect()) &&
				(this.numIncorrect == ((QuestionData)obj).getNumIncorrect()) ? true : false);
	}
	
}
