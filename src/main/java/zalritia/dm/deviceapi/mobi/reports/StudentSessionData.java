/*
 * Holds one student's clicker id, name, correct-answer count, total-question count and percent
 * correct, and formats that percent as a whole-number string. The five-argument constructor clamps
 * negative inputs to zero and stores the percent as given, while setNumQuestionsCorrectAndTotal
 * derives the percent from the two counts.
 */
package zalritia.dm.deviceapi.mobi.reports;

import java.math.BigDecimal;

/**
 * Object to hold information regarding a specific student
 */
public class StudentSessionData {

	private String clickerId;
	private String name;
	private double studentPercentCorrect;
	private int numQuestionsAnsweredCorrect = 0;
	private int numQuestionsTotal = 0;

	/**
	 * Name stays null and the counts and percent stay zero until set.
	 */
	public StudentSessionData(String clickerId) {
		this.setClickerId(clickerId);
	}
	public StudentSessionData(String clickerId, String name, int numQuestionsAnsweredCorrect, int numQuestionsTotal, double studentPercentCorrect) {
		
		// Only negative values are clamped; e.g. a total of -3 is stored as 0, while a percent
		// above 100 is kept unchanged.
		if (numQuestionsAnsweredCorrect < 0) {
			numQuestionsAnsweredCorrect = 0;
		}
		
		if (numQuestionsTotal < 0) {
			numQuestionsTotal = 0;
		}
		
		if (studentPercentCorrect < 0.0) {
			studentPercentCorrect = 0.0;
		}
		
		this.setName(name);
		this.setClickerId(clickerId);
		this.setNumQuestionsAnsweredCorrect(numQuestionsAnsweredCorrect);
		this.setNumQuestionsTotal(numQuestionsTotal);
		this.setStudentPercentCorrect(studentPercentCorrect);
		
	}

	public String getClickerId() {
		return clickerId;
	}

	public void setClickerId(String clickerId) {
		this.clickerId = clickerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getStudentPercentCorrect() {
		return studentPercentCorrect;
	}
	
	/**
	 * Rounds half-even to a whole number, e.g. 66.5 gives "66%" and 67.5 gives "68%".
	 */
	public String getStudentPercentCorrectStr() {
		return (new BigDecimal(studentPercentCorrect).setScale(0, BigDecimal.ROUND_HALF_EVEN).intValue()) + "%";
	}

	public void setStudentPercentCorrect(double studentPercentCorrect) {
		this.studentPercentCorrect = studentPercentCorrect;
	}

	public int getNumQuestionsAnsweredCorrect() {
		return numQuestionsAnsweredCorrect;
	}

	public void setNumQuestionsAnsweredCorrect(int numQuestionsAnsweredCorrect) {
		this.numQuestionsAnsweredCorrect = numQuestionsAnsweredCorrect;
	}

	public int getNumQuestionsTotal() {
		return numQuestionsTotal;
	}

	public void setNumQuestionsTotal(int numQuestionsTotal) {
		this.numQuestionsTotal = numQuestionsTotal;
	}
	
	public void setNumQuestionsCorrectAndTotal(int numQuestionsAnsweredCorrect, int numQuestionsTotal) {
		
		// Unlike the constructor, these counts are stored without clamping.
		this.numQuestionsAnsweredCorrect = numQuestionsAnsweredCorrect;
		this.numQuestionsTotal = numQuestionsTotal;
		
		// Calculate the percent correct
		this.studentPercentCorrect = 0;
		
		// A total of zero or less leaves the percent at 0 and skips the division; otherwise 2 of 3
		// gives 66.666..., rounded half-even to 66.67.
		if (numQuestionsTotal > 0) {
			this.studentPercentCorrect = new BigDecimal( ( (100.0 * numQuestionsAnsweredCorrect) / numQuestionsTotal) ).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
		}
		
	}
	
	@Override
	public boolean equals(Object obj) {
		// clickerId is compared with compareTo, so a null clickerId on this object throws
		// NullPointerException, while name is compared null-safely.
		return ((obj != null) && 
				(obj instanceof StudentSessionData) && 
				(this.clickerId.compareTo( ((StudentSessionData)obj).clickerId ) == 0) &&
				(this.name == null ? ((StudentSessionData)obj).name == null : this.name.equals( ((StudentSessionData)obj).name )) &&
				(this.studentPercentCorrect == ((StudentSessionData)obj).getStudentPercentCorrect()) &&
				(this.numQuestionsAnsweredCorrect == ((StudentSessionData)obj).getNumQuestionsAnsweredCorrect()) &&
				(this.numQuestionsTotal == ((StudentSessionData)obj).getNumQuestionsTotal()) ? true : false);
	}
}
