/*
 * Holds one report row: clicker ID, name, response text, the time value and whether it was
 * correct, all fixed at construction. compareTo orders by clicker ID alone with case-sensitive
 * String ordering, so two responses with the same clicker ID compare equal.
 */
package zalritia.dm.deviceapi.mobi.reports;

/**
 * One student's latest response to the current question, as the Mobi reports show it. Responses
 * sort by clicker ID, so each student keeps a place in the lists and grids.
 */
public class StudentResponse implements Comparable<StudentResponse> {

	private String clickerId;
	private String name;
	private String response;
	// the stopwatch time at which the response came in; the report printout calls it the time
	// remaining
	private long responseTime;
	private boolean correct;

	public StudentResponse(String clickerId, String name, String response, long responseTime, boolean correct) {
		this.clickerId = clickerId;
		this.name = name;
		this.response = response;
		this.responseTime = responseTime;
		this.correct = correct;
	}

	public int compareTo(StudentResponse o) {
		return clickerId.compareTo(o.clickerId);
	}

	public String getClickerId() {
		return clickerId;
	}

	public String getName() {
		return name;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Returns the stored responseTime unchanged, with no arithmetic applied.
	 */
	public long getTimeRemaining() {
		return responseTime;
	}

	public boolean isCorrect() {
		return correct;
	}
}
