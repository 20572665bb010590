/*
 * Collects the responses to one asked question under the object's lock, and derives from them each
 * clicker's valid answer according to the question's number of chances. Lookups by student go
 * through that valid list, matching on student ID before clicker ID. forTestKey splits the
 * responses out by test key, to be marked against another key's question.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.type.QuestionSourceType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A question as it was asked in a session: its number there, where it came from, whether it
 * counts toward the marks, and every response received for it.
 */
public class PolledQuestion extends Prs {

	private Question question;
	private int questionNumber;
	private boolean anonymous;
	/**
	 * Counts toward the marks until set otherwise, and new questions start as impromptu.
	 */
	private boolean includeInMark = true;
	private QuestionSourceType questionSourceType = QuestionSourceType.IMPROMPTU;
	private final List<Response> responses = new ArrayList<Response>();

	public PolledQuestion(Question question, int questionNumber, boolean anonymous) {
		this.question = question;
		this.questionNumber = questionNumber;
		this.anonymous = anonymous;
	}

	public Question getQuestion() {
		return question;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public boolean isIncludeInMark() {
		return includeInMark;
	}

	public void setIncludeInMark(boolean includeInMark) {
		this.includeInMark = includeInMark;
	}

	public QuestionSourceType getQuestionSourceType() {
		return questionSourceType;
	}

	public void setQuestionSourceType(QuestionSourceType questionSourceType) {
		this.questionSourceType = questionSourceType;
	}

	public synchronized void addResponse(Response response) {
		responses.add(response);
	}

	/**
	 * Every response received, in order of arrival.
	 */
	public synchronized List<Response> getResponseList() {
		// Returns a copy made under the lock, so callers can iterate while responses keep
		// arriving.
		return new ArrayList<Response>(responses);
	}

	/**
	 * One response per clicker, in order of each clicker's first answer: the last answer it gave
	 * within the question's chances. Answers after the chances are used up do not count.
	 */
	public synchronized List<Response> getValidResponseList() {
		// A chance count of zero or less is treated as one.
		final int chances = Math.max(1, question.getNumChances());
		final Map<String, Response> valid = new LinkedHashMap<String, Response>();
		// Attempts are counted per clicker ID; responses with a null clicker ID share a single
		// entry under the null key, which LinkedHashMap allows.
		final Map<String, Integer> attempts = new LinkedHashMap<String, Integer>();
		for (Response response : responses) {
			final String clickerID = response.getClickerID();
			// Example with 2 chances: clicker X answers A, then B, then C. Counts 1 and 2 store A
			// and then B, count 3 is ignored, so B is X's valid response.
			final Integer count = attempts.containsKey(clickerID) ? attempts.get(clickerID) + 1 : 1;
			attempts.put(clickerID, count);
			if (count <= chances) {
				// Putting to an existing key replaces the value but keeps the key's first
				// position, which gives the order by first answer.
				valid.put(clickerID, response);
			}
		}
		return new ArrayList<Response>(valid.values());
	}

	/**
	 * The student's valid response, matched by student ID where the response carries one, else by
	 * clicker ID; null when the student did not answer.
	 */
	public Response getValidResponseForStudent(Student student) {
		// getValidResponseList locks this object and rebuilds the list on every call; this method
		// itself holds no lock.
		for (Response response : getValidResponseList()) {
			if (isResponseOf(response, student)) {
				return response;
			}
		}
		return null;
	}

	static boolean isResponseOf(Response response, Student student) {
		// A response carrying a student ID is judged by that ID alone, ignoring case, so a
		// different student ID gives false even when the clicker IDs agree.
		if (StringUtils.isNotBlank(response.getStudentID())) {
			return response.getStudentID().equalsIgnoreCase(student.getStudentID());
		}
		// A response with neither a student ID nor a clicker ID matches no student.
		return StringUtils.isNotBlank(response.getClickerID()) && response.getClickerID().equalsIgnoreCase(student.getClickerID());
	}

	/**
	 * The same question holding only the responses given under the test key.
	 */
	PolledQuestion forTestKey(Question keyQuestion, String testKey) {
		// The copy keeps the number, anonymity, marking flag and source, but takes the key's
		// question, so its valid responses follow that question's chance count.
		PolledQuestion copy = new PolledQuestion(keyQuestion, questionNumber, anonymous);
		copy.includeInMark = includeInMark;
		copy.questionSourceType = questionSourceType;
		// Reads a locked snapshot through getResponseList; the copy is not yet shared, so it adds
		// to its own list directly.
		for (Response response : getResponseList()) {
			// Compared ignoring case; a null testKey matches only responses whose test key is also
			// null.
			if (StringUtils.equalsIgnoreCase(testKey, response.getTestKey())) {
				copy.responses.add(response);
			}
		}
		return copy;
	}

	@Override
	public String toString() {
		return questionNumber + ": " + question;
	}
}
