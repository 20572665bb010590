/*
 * Models one polled class meeting and grades it. Questions are added with addQuestion as they are
 * polled. At the end, initTotalAbsence ties unlabelled responses to roster students by clicker ID.
 * Marks, attendance and percent correct are then worked out from the polled questions and their
 * responses through QuestionUtils, and the answer key supplies each question's points per test
 * key. Several sessions can be combined: mergeErrorCheck reports whether they fit, then
 * mergeSession or appendSession copies their questions, responses and clicker joins into this one.
 * save writes the session through DB.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.type.AttendanceType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.PersistenceException;
import com.zalrivo.prs.utilities.PrsMultiValueMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * One class meeting in which questions were polled: the polled questions with their responses,
 * the roster and answer key they are graded against, who joined, and the marks and percent
 * correct worked out from them.
 */
public class Session extends Prs {

	/**
	 * Depth handed to DB.saveWithCommit when a committed save stores the session.
	 */
	public static final int SESSION_ACTIVATION_DEPTH = 25;

	private final SessionType sessionType;
	private String sessionName;
	private final Roster roster;
	private String subject;
	private AnswerKey answerKey;
	private final List<PolledQuestion> polledQuestions = new ArrayList<PolledQuestion>();
	/**
	 * Percent correct per question; after calculateSessionPercentCorrect it runs in the same order
	 * as polledQuestions, otherwise it holds whatever addQuestionPercentCorrect appended.
	 */
	private final List<Double> questionPercentCorrectList = new ArrayList<Double>();
	/**
	 * Only its keys are read here, to decide whether a student was PRESENT.
	 */
	private LinkedHashMap joinedClickerIdsMap = new LinkedHashMap();
	private PrsMultiValueMap joinedStudentIdsMap = new PrsMultiValueMap();
	private boolean includeInGradebookAttendance = true;
	private boolean usePointsPerQuestion = true;
	/**
	 * Shared out across marked questions when usePointsPerQuestion is false, and ignored
	 * otherwise.
	 */
	private double maximumSessionPoints = 100.0;

	public Session(SessionType sessionType, String sessionName, Roster roster) {
		this.sessionType = sessionType;
		this.sessionName = sessionName;
		this.roster = roster;
	}

	public SessionType getSessionType() {
		return sessionType;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public Roster getRoster() {
		return roster;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public AnswerKey getAnswerKey() {
		return answerKey;
	}

	public void setAnswerKey(AnswerKey answerKey) {
		this.answerKey = answerKey;
	}

	/**
	 * True when the answer key has more than one version (test key).
	 */
	public boolean isMuiltKeys() {
		return answerKey != null && answerKey.getNumKeys() > 1;
	}

	public List<PolledQuestion> getPolledQuestions() {
		return polledQuestions;
	}

	public void addQuestion(PolledQuestion polledQuestion) {
		polledQuestions.add(polledQuestion);
	}

	/**
	 * A session is kept only when at least one question was polled.
	 */
	public boolean isValidSession() {
		return !polledQuestions.isEmpty();
	}

	public LinkedHashMap getJoinedClickerIdsMap() {
		return joinedClickerIdsMap;
	}

	public void setJoinedClickerIdsMap(LinkedHashMap joinedClickerIdsMap) {
		this.joinedClickerIdsMap = joinedClickerIdsMap;
	}

	public void setJoinedStudentIdsMap(PrsMultiValueMap joinedStudentIdsMap) {
		this.joinedStudentIdsMap = joinedStudentIdsMap;
	}

	public boolean isIncludeInGradebookAttendance() {
		return includeInGradebookAttendance;
	}

	/**
	 * With points per question each question is worth its own points; otherwise the session's
	 * maximum points are shared evenly by the questions included in the mark.
	 */
	public boolean isUsePointsPerQuestion() {
		return usePointsPerQuestion;
	}

	/**
	 * The most points a student can get: with points per question the sum of the points of the
	 * questions included in the mark (as the named key version has them, when a key is given),
	 * otherwise the session's maximum points.
	 */
	public double getMaximumSessionPoints(String keyName) {
		if (!usePointsPerQuestion) {
			return maximumSessionPoints;
		}
		// Example: included questions worth 2 and 3 and an excluded one worth 5 give 5.0; where a
		// key version's points differ, the key version's points are used.
		double points = 0;
		for (PolledQuestion polledQuestion : polledQuestions) {
			if (polledQuestion.isIncludeInMark()) {
				points += getGradedQuestion(polledQuestion, keyName).getPoints();
			}
		}
		return points;
	}

	/**
	 * The student's mark, worked out from the responses: for each question included in the mark,
	 * the question's points when the student's valid response is correct (with several key
	 * versions, the points of the version the response names); otherwise, with points per
	 * question, the partial credit its answer earns. Without points per question a correct
	 * answer is worth the session's maximum points shared by the marked questions.
	 */
	public double getMarkByStudent(Student student) {
		// Counted first because, without points per question, each correct answer earns the
		// maximum divided by this count. The count is never 0 when that division runs: with no
		// marked questions every response below is null and skipped.
		int markedQuestions = 0;
		for (PolledQuestion polledQuestion : polledQuestions) {
			if (polledQuestion.isIncludeInMark()) {
				markedQuestions++;
			}
		}
		double mark = 0;
		for (PolledQuestion polledQuestion : polledQuestions) {
			// Questions left out of the mark yield null here, so they add nothing, not even
			// partial credit.
			final Response response = polledQuestion.isIncludeInMark() ? polledQuestion.getValidResponseForStudent(student) : null;
			if (response == null) {
				continue;
			}
			// With a single key version the test key is ignored, and the polled question's own
			// points count.
			final String keyName = isMuiltKeys() ? response.getTestKey() : null;
			if (QuestionUtils.isCorrectAnswer(answerKey, polledQuestion.getQuestion(), response)) {
				// Example without points per question: 100 maximum points, 4 marked questions and
				// 3 correct answers give 75.0; a wrong answer then earns nothing.
				mark += usePointsPerQuestion ? getGradedQuestion(polledQuestion, keyName).getPoints()
						: getMaximumSessionPoints(keyName) / markedQuestions;
			} else if (usePointsPerQuestion) {
				mark += QuestionUtils.getPartialCredit(polledQuestion.getQuestion(), response);
			}
		}
		return mark;
	}

	/**
	 * The mark of the roster student with the student ID; 0 when there is none (a clicker that
	 * joined with no student ID has none).
	 */
	public double getMarkByStudent(String studentID) {
		// A null ID, or one not on the roster, yields 0 rather than an exception.
		final Student student = studentID != null ? roster.getStudentBySID(studentID) : null;
		return student != null ? getMarkByStudent(student) : 0;
	}

	public double getPoints(Student student) {
		return getMarkByStudent(student);
	}

	// The question as the key version has it (for its points), else the polled question itself.
	private Question getGradedQuestion(PolledQuestion polledQuestion, String keyName) {
		// Falls back to the polled question when there is no key name, no answer key, no key with
		// that name, or no key question (or question) at that question number.
		if (keyName != null && answerKey != null) {
			final Key key = answerKey.getKey(keyName);
			final KeyQuestion keyQuestion = key != null ? key.getKeyQuestion(polledQuestion.getQuestionNumber()) : null;
			if (keyQuestion != null && keyQuestion.getQuestion() != null) {
				return keyQuestion.getQuestion();
			}
		}
		return polledQuestion.getQuestion();
	}

	/**
	 * For each version of the answer key, its questions holding only the responses given under
	 * that version.
	 */
	public Map<String, ArrayList<ArrayList<PolledQuestion>>> getResponsesByKeyName() {
		// Keeps the key versions in the answer key's order, and each value is a list holding one
		// list of questions; with no answer key the map is empty.
		final Map<String, ArrayList<ArrayList<PolledQuestion>>> result = new LinkedHashMap<String, ArrayList<ArrayList<PolledQuestion>>>();
		if (answerKey == null) {
			return result;
		}
		for (Key key : answerKey.getKeys()) {
			final ArrayList<PolledQuestion> keyQuestions = new ArrayList<PolledQuestion>();
			for (PolledQuestion polledQuestion : polledQuestions) {
				// Each question is rebuilt through forTestKey with that version's graded question,
				// so its points come from that version.
				keyQuestions.add(polledQuestion.forTestKey(getGradedQuestion(polledQuestion, key.getName()), key.getName()));
			}
			final ArrayList<ArrayList<PolledQuestion>> lists = new ArrayList<ArrayList<PolledQuestion>>();
			lists.add(keyQuestions);
			result.put(key.getName(), lists);
		}
		return result;
	}

	/**
	 * The roster students who gave a valid response to at least one question.
	 */
	public List<Student> getParticipatingStudentList() {
		final List<Student> participating = new ArrayList<Student>();
		// Roster order is kept, and the break adds a student only once, however many questions
		// they answered.
		for (Student student : roster.getStudentList()) {
			for (PolledQuestion polledQuestion : polledQuestions) {
				if (polledQuestion.getValidResponseForStudent(student) != null) {
					participating.add(student);
					break;
				}
			}
		}
		return participating;
	}

	/**
	 * PARTICIPATED when the student answered, PRESENT when the student's clicker only joined,
	 * otherwise ABSENT.
	 */
	public AttendanceType getAttendanceType(Student student) {
		// Builds the whole participating list on every call, so asking about each student repeats
		// the full scan.
		if (getParticipatingStudentList().contains(student)) {
			return AttendanceType.PARTICIPATED;
		}
		// A student with a blank clicker ID is never PRESENT, only PARTICIPATED or ABSENT.
		if (StringUtils.isNotBlank(student.getClickerID()) && joinedClickerIdsMap.containsKey(student.getClickerID())) {
			return AttendanceType.PRESENT;
		}
		return AttendanceType.ABSENT;
	}

	/**
	 * At the end of the session, responses without a student ID get the ID of the roster student
	 * with their clicker ID, so attendance and marks stay with that student.
	 */
	public void initTotalAbsence() {
		for (PolledQuestion polledQuestion : polledQuestions) {
			for (Response response : polledQuestion.getResponseList()) {
				// Responses that already carry a student ID are left alone, and a response whose
				// clicker is not on the roster keeps its blank ID.
				if (StringUtils.isBlank(response.getStudentID()) && StringUtils.isNotBlank(response.getClickerID())) {
					final Student student = roster.getStudentByClickerID(response.getClickerID());
					if (student != null) {
						response.setStudentID(student.getStudentID());
					}
				}
			}
		}
	}

	/**
	 * Gives the responses of the clicker the student ID; saves the session when asked.
	 */
	public void updateResponseStudentId(String clickerID, String studentID, boolean save) {
		for (PolledQuestion polledQuestion : polledQuestions) {
			for (Response response : polledQuestion.getResponseList()) {
				// Matching ignores case; a blank clickerID matches no response, but a save is
				// still made when asked.
				if (StringUtils.isNotBlank(clickerID) && clickerID.equalsIgnoreCase(response.getClickerID())) {
					response.setStudentID(studentID);
				}
			}
		}
		if (save) {
			save(true);
		}
	}

	public void addQuestionPercentCorrect(double percentCorrect) {
		questionPercentCorrectList.add(percentCorrect);
	}

	/**
	 * Works out every question's percent correct again from its responses.
	 */
	public void calculateSessionPercentCorrect() {
		// Cleared first so repeated calls replace the entries rather than append, leaving one
		// entry per polled question.
		questionPercentCorrectList.clear();
		for (PolledQuestion polledQuestion : polledQuestions) {
			questionPercentCorrectList.add(QuestionUtils.getQuestionPercentCorrect(polledQuestion));
		}
	}

	/**
	 * The mean of the questions' percent correct (0 to 100); 0 when none is known. A homework or
	 * self-paced session polls all its questions at once, and no question of it stops on its own,
	 * so theirs are worked out from the responses.
	 */
	public double getSessionPercentCorrect() {
		// Participation sessions use the list as addQuestionPercentCorrect filled it. Example: 80,
		// 60 and 100 give 80.0.
		if (!sessionType.isParticipation()) {
			calculateSessionPercentCorrect();
		}
		if (questionPercentCorrectList.isEmpty()) {
			return 0;
		}
		double total = 0;
		for (Double percent : questionPercentCorrectList) {
			total += percent;
		}
		return total / questionPercentCorrectList.size();
	}

	/**
	 * Why the sessions cannot be merged: 0 they can, 1 their types differ, 2 their subjects
	 * differ, 3 their numbers of questions differ, 4 their answer keys differ.
	 */
	public int mergeErrorCheck(List sessions) {
		for (Object o : sessions) {
			// Every entry must be a Session or the cast throws ClassCastException; checks run in
			// the order type, subject, size, key, and the first mismatch sets the code.
			final Session other = (Session) o;
			if (other.sessionType != sessionType) {
				return 1;
			}
			if (!StringUtils.equals(other.subject, subject)) {
				return 2;
			}
			if (other.polledQuestions.size() != polledQuestions.size()) {
				return 3;
			}
			// Answer keys are compared by identity, so two distinct key objects count as different
			// even with the same content.
			if (other.answerKey != answerKey) {
				return 4;
			}
		}
		return 0;
	}

	/**
	 * Takes the questions of the first session, each holding the responses all the sessions got
	 * for the question with its number.
	 */
	public void mergeSession(List<Session> sessions) {
		// Needs at least one session; the first one fixes the answer key, the question numbers and
		// their order, and the merged questions are added after any this session already has.
		final Session first = sessions.get(0);
		answerKey = first.answerKey;
		for (PolledQuestion polledQuestion : first.polledQuestions) {
			final PolledQuestion merged = copyQuestion(polledQuestion, polledQuestion.getQuestionNumber());
			for (Session session : sessions) {
				for (PolledQuestion other : session.polledQuestions) {
					// Responses are matched by question number, so a number found only in later
					// sessions adds nothing; the same Response objects are passed on, not copies.
					if (other.getQuestionNumber() == polledQuestion.getQuestionNumber()) {
						for (Response response : other.getResponseList()) {
							merged.addResponse(response);
						}
					}
				}
			}
			polledQuestions.add(merged);
		}
		addJoins(sessions);
	}

	/**
	 * Takes the questions of all the sessions one after another, numbered again from 1.
	 */
	public void appendSession(List<Session> sessions) {
		answerKey = sessions.get(0).answerKey;
		for (Session session : sessions) {
			for (PolledQuestion polledQuestion : session.polledQuestions) {
				// Numbering continues from this session's current size: sessions of 3 and 2
				// questions appended to an empty session become questions 1 to 5.
				final PolledQuestion appended = copyQuestion(polledQuestion, polledQuestions.size() + 1);
				for (Response response : polledQuestion.getResponseList()) {
					appended.addResponse(response);
				}
				polledQuestions.add(appended);
			}
		}
		addJoins(sessions);
	}

	private static PolledQuestion copyQuestion(PolledQuestion polledQuestion, int questionNumber) {
		// Keeps the question, anonymity, mark inclusion and source type, and leaves the responses
		// for the caller to add.
		final PolledQuestion copy = new PolledQuestion(polledQuestion.getQuestion(), questionNumber, polledQuestion.isAnonymous());
		copy.setIncludeInMark(polledQuestion.isIncludeInMark());
		copy.setQuestionSourceType(polledQuestion.getQuestionSourceType());
		return copy;
	}

	private void addJoins(List<Session> sessions) {
		for (Session session : sessions) {
			// When two sessions hold the same clicker ID the later value wins, while the key keeps
			// its first place in the join order.
			joinedClickerIdsMap.putAll(session.joinedClickerIdsMap);
		}
	}

	/**
	 * Stores the session, and writes the data set too when commit is set.
	 */
	public void save(boolean commit) {
		// A PersistenceException is printed and not passed on, so callers get no sign of a failed
		// save.
		try {
			if (commit) {
				// Only a committed save passes a depth; otherwise DB.save is called without one.
				DB.saveWithCommit(this, SESSION_ACTIVATION_DEPTH);
			} else {
				DB.save(this);
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return sessionName;
	}
}
