package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Standard;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.domain.type.StandardGuidType;
import com.zalrivo.prs.domain.type.StandardsReportType;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.util.ReportViewer;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.StandardRepository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Load data for the Standards Report.
 * 
 */
public class ReportStandardsManager {

	// Localized strings
	private static final String NO_DATA = PrsResourceBundle.getString("REPORT_NO_DATA");
	private static final String NO_DATA_FOUND = PrsResourceBundle.getString("REPORT_NO_DATA_FOUND");

	// class information
	private StandardsReportType reportType;
	
	private String subject;

	private Session session;

	// Holds result set for the report
	private static ArrayList standardsData;

	// logger
	private static final Logger LOGGER = PrsLogger.getPrsLog(ReportStandardsManager.class);
	
	private PrsClass prsClass;

	/**
	 * Constructor.
	 * 
	 * @param type -- Type of report
	 */
	public ReportStandardsManager(
			StandardsReportType type,
			Session session,
			PrsClass prsClass, 
			String subject) {
	
		this.reportType = type;
		this.prsClass = prsClass;
		this.session = session;
		// Data is built eagerly, so constructing a manager overwrites the shared standardsData
		// whenever the session has polled data.
		this.subject = subject;

		// load the standardsData list for the reports
		this.poplateData(this.reportType);
	}

	/**
	 * Gather and populate the standards data. 
	 * 
	 */
	private void poplateData(StandardsReportType type) {
		try {
			
			if (this.session != null)
			{
				// Data must exist for the session's mode: per-key response lists for a multi-key
				// session, polled questions otherwise. With neither, or with a null session,
				// standardsData keeps its previous contents.
				if ((this.session.isMuiltKeys() && (this.session.getResponsesByKeyName() != null && this.session.getResponsesByKeyName().size() > 0)
						|| !this.session.isMuiltKeys() && (this.session.getPolledQuestions() != null && this.session.getPolledQuestions().size() > 0)))
				{
					StandardsReportBean srb = null;
					ArrayList srbCollection = new ArrayList();
					// One entry per student and question that has a valid response, holding
					// whether it was correct.
					HashMap<StudentQuestionKey, Boolean> studentResposnes = new HashMap<StudentQuestionKey, Boolean>();
					HashMap<Standard, ArrayList<PolledQuestion>> standardQuestions = new HashMap<Standard, ArrayList<PolledQuestion>>();
					HashMap<Standard, Double> standardTotals = new HashMap<Standard, Double>();

					// process questions and responses, populate various data
					// structures to be used to process the data later
					if (this.session.isMuiltKeys()) 
					{
						// session with multi keys
						for (Map.Entry<String, ArrayList<ArrayList<PolledQuestion>>> entry : this.session
								.getResponsesByKeyName().entrySet()) {
							ArrayList<ArrayList<PolledQuestion>> responsesByKey = entry
									.getValue();
							for (ArrayList<PolledQuestion> responses : responsesByKey) {
								// process questions
								for (PolledQuestion question : responses) {
									processQuestion(question, studentResposnes,
											standardQuestions, standardTotals);
								}
							}
						}
					} else 
					{
						// session with with single key
						for (PolledQuestion question : this.session
								.getPolledQuestions()) {
							processQuestion(question, studentResposnes,
									standardQuestions, standardTotals);
						}
					}

					// create a report bean for each student by standard
					for (Student s : this.session.getRoster().getStudentList(
							SeatingSortType.SORT_BY_LAST_NAME)) {
						for (Map.Entry<Standard, ArrayList<PolledQuestion>> me2 : standardQuestions
								.entrySet()) {
							Standard std = me2.getKey();
							ArrayList<PolledQuestion> questions = me2.getValue();
							// Per-student beans exist only for the by-student report. For the
							// by-class report srb is not built here, and only standardTotals is
							// updated.
							if (type == StandardsReportType.SESSION_SUMMARY_BY_STUDENT_BY_STANDARD) {
								srb = new StandardsReportBean();
								srb.setClassName(this.prsClass.getName());
								srb.setSubjectName(this.subject);
								srb.setSessionName(this.session.getSessionName());
								srb.setStudentName(s.getName().getFullName());
								srb.setClickerID(s.getClickerID());
								srb.setStudentID(s.getStudentID());
								srb.setStandard(std.getStringRepresentation());
							}
							// process questions
							int totalCorrect = 0;
							for (PolledQuestion pq : questions) {
								Boolean correct = isStudentResponseCorrect(
										studentResposnes, s, pq);
								// A null result means no valid response. The question still counts
								// in the denominator, so unanswered questions lower mastery.
								if (correct != null && correct) {
									if (type == StandardsReportType.SESSION_SUMMARY_BY_STUDENT_BY_STANDARD) {
										srb.addCorrectQuestion("" + pq.getQuestionNumber());
									}
									totalCorrect = totalCorrect + 1;
								} else if (correct != null && correct == false) {
									if (type == StandardsReportType.SESSION_SUMMARY_BY_STUDENT_BY_STANDARD) {
										srb.addIncorrectQuestion("" + pq.getQuestionNumber());
									}
								}
							}

							// tally totals for all students and track
							// mastery of standard for the class (for report type1)
							Double total = standardTotals.get(std);
							// Adding 0.00 makes the division floating point: 3 correct of 4 gives
							// 0.75, not 0. questions.size() is at least 1, because processQuestion
							// only creates lists that hold a question.
							double correctTotal = (totalCorrect + 0.00)
									/ (double) questions.size();
							BigDecimal bd = new BigDecimal(correctTotal);
							// total is never null here, because processQuestion seeds 0.00 for
							// every standard it adds to standardQuestions.
							total += bd.doubleValue();
							standardTotals.put(std, total);

							if (type == StandardsReportType.SESSION_SUMMARY_BY_STUDENT_BY_STANDARD) {
								srb.setMastery("" + totalCorrect + "/"
										+ questions.size());
								srbCollection.add(srb);
							}
						}
					}

					// create a report bean by standard (for report type2)
					if (type == StandardsReportType.SESSION_SUMMARY_BY_CLASS_BY_STANDARD) {
						for (Map.Entry<Standard, Double> me3 : standardTotals
								.entrySet()) {
							Standard std = me3.getKey();
							Double total = me3.getValue();
							// The divisor is the whole roster, matching the loop above, where
							// every student adds a fraction (zero when nothing was answered). An
							// empty roster gives 0/0 = NaN, which BigDecimal rejects; the
							// exception is printed and standardsData is left unchanged.
							int studentCount = this.session.getRoster()
									.getStudentList().size();
							double studentAverage_double = total / studentCount;
							BigDecimal totalBD = new BigDecimal(
									studentAverage_double);
							// Example: two students with 3/4 and 2/4 give a total of 1.25 and an
							// average of 0.625, which half-even rounding stores as 0.62. The value
							// is a fraction from 0 to 1.
							totalBD = totalBD.setScale(2, BigDecimal.ROUND_HALF_EVEN);
							srb = new StandardsReportBean();
							srb.setClassName(this.prsClass.getName());
							srb.setSubjectName(this.subject);
							srb.setSessionName(this.session.getSessionName());
							srb.setStandard(std.getStringRepresentation());
							srb.setTotalCorrectPercentage(totalBD.doubleValue());
							srbCollection.add(srb);
						}
					}

					// update data member
					setStandardsData(srbCollection);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Process question and update various data structures to be used to process the data later
	 */
	public void processQuestion(PolledQuestion question,
			HashMap<StudentQuestionKey, Boolean> studentResposnes,
			HashMap<Standard, ArrayList<PolledQuestion>> standardQuestions,
			HashMap<Standard, Double> standardTotals) {

		// get the standard guids for the question, and traverse through
		// them to get then, and put all questions associated with a
		// particular standard into the standardQuestions map
		Question q = question.getQuestion();
		// Each outer value maps standard ids to their guid type. The outer keys are not used.
		HashMap<String, HashMap<String, StandardGuidType>> studentsWithStandards = q
				.getStandardsMap();
		if (studentsWithStandards != null) {
			for (Iterator iterator = studentsWithStandards.entrySet()
					.iterator(); iterator.hasNext();) {
				Map.Entry me = (Map.Entry) iterator.next();
				HashMap<String, StandardGuidType> standards = (HashMap<String, StandardGuidType>) me
						.getValue();
				for (Map.Entry<String, StandardGuidType> me1 : standards
						.entrySet()) {
					// get the standard guids for the question
					String standard = me1.getKey();
					StandardGuidType gtype = me1.getValue();
					Standard std = findStandard(standard, gtype);
					if (std != null) {
						// The question is appended once per id that resolves to this standard, so
						// repeated references list it, and count it in mastery, more than once.
						if (standardQuestions.containsKey(std)) {
							ArrayList<PolledQuestion> polledQuestions = standardQuestions
									.get(std);
							polledQuestions.add(question);
							standardQuestions.put(std, polledQuestions);
						} else {
							ArrayList<PolledQuestion> polledQuestions = new ArrayList<PolledQuestion>();
							polledQuestions.add(question);
							standardQuestions.put(std, polledQuestions);
						}
					}
					// Seeding 0.00 lets the tally in poplateData add to the value without a null
					// check.
					if (std != null && !standardTotals.containsKey(std)) {
						standardTotals.put(std, 0.00);
					}
				}
			}
			// go through each student to populate the studentResposnes map with
			// student response status
			java.util.List<Student> studentList = this.session.getRoster()
					.getStudentList(SeatingSortType.SORT_BY_LAST_NAME);
			// Responses are recorded only for questions that carry a standards map. A student
			// without a valid response gets no entry, which isStudentResponseCorrect reports as
			// null.
			for (Student s : studentList) {
				Response r = question.getValidResponseForStudent(s);
				if (r != null) 
				{
					// Correctness is judged against the session's answer key.
					boolean correct = QuestionUtils.isCorrectAnswer(
							this.session.getAnswerKey(), q, r);

					studentResposnes.put(
							new StudentQuestionKey(s, question),
							correct);
				} else {
					System.out.println("response not found!");
				}
			}
		}
	}

	/**
	 * Check if a session uses multiple answer key 
	 * 
	 * 
	 * @param Session Object
	 */
	public boolean areMultipleAnswerKeysUsed(Session session) {
		boolean answer = false;
		if (session != null && session.isMuiltKeys()) {
			answer = true;
		}
		return answer;
	}

	/**
	 * Check a student question response status -- correct (true) or incorrect (false) 
	 * 
	 * @param HashMap -- student/question response
	 * @param Student Object
	 * @param PolledQuestion Object
	 */
	public Boolean isStudentResponseCorrect(
			HashMap<StudentQuestionKey, Boolean> studentResposnes, Student s,
			PolledQuestion pq) {
		boolean foundResponse = false;
		Boolean correct = null;
		Iterator it = studentResposnes.entrySet().iterator();
		StudentQuestionKey studentQuestionKey = null;
		// A linear scan compares the student and question with equals. The key class defines no
		// equals or hashCode, so a freshly built key would never match a HashMap lookup. The
		// result is null when no entry exists.
		while (it.hasNext() && foundResponse == false) {
			Map.Entry pairs = (Map.Entry) it.next();
			studentQuestionKey = (StudentQuestionKey) pairs.getKey();
			if (studentQuestionKey.getStudent().equals(s)
					&& studentQuestionKey.getQuestion().equals(pq)) {
				foundResponse = true;
			}
		}

		if (foundResponse) {
			correct = studentResposnes.get(studentQuestionKey);
		}
		return correct;
	}
	

	/**
	 * Get standard object for the specified id number and type
	 * 
	 * @param String -- The Id for the standard
	 * @param StandardGuidType -- standard type - topic, standard or mss
	 */
	public Standard findStandard(String standardId, StandardGuidType type) {
		Standard s = null;
		try {
			// A null or unknown type tries topic, standard and MSS ids in that order, and the
			// first hit wins.
			if (type == null || type == StandardGuidType.UNKNOWN) {
				// don't know type of guid --- search everything
				s = StandardRepository.findStandardByTopicId(standardId);
				if (s == null) {
					s = StandardRepository.findStandardByStandardId(standardId);
				}
				if (s == null) {
					s = StandardRepository.findStandardByMssId(standardId);
				}
			} else {
				// known guid type --- search appropriate table
				if (type == StandardGuidType.TOPIC_ID) {
					s = StandardRepository.findStandardByTopicId(standardId);
				} else if (type == StandardGuidType.STANDARD_ID) {
					s = StandardRepository.findStandardByStandardId(standardId);
				} else if (type == StandardGuidType.MSS_ID) {
					s = StandardRepository.findStandardByMssId(standardId);
				}
			}

		} catch (Exception ex) {
			// A lookup error is logged and yields null, so the question is not filed under that
			// id.
			LOGGER.log(Level.SEVERE,
					"StandardsReportManager.findStandard: error finding standard "
							+ standardId, ex);
		}
		return s;
	}

	/**
	 * Using a bean collection factory
	 */
	public static JRBeanCollectionDataSource getSource() {
		return new JRBeanCollectionDataSource(
				StandardsBeanFactory.generateCollection());
	}

	/**
	 * Get report generation input parameters and launch viewer.
	 */
	public void getReport() {

		HashMap paramMap = new HashMap();
		JRBeanCollectionDataSource jrd = ReportStandardsManager.getSource();

		// next() consumes the first record to test for emptiness. getStandardsData repeats the
		// first bean at the front to match that record.
		if (jrd == null || !jrd.next()) {
			PrsDefaultDialogs.showWarningDialog(NO_DATA,
					"<html> " + NO_DATA_FOUND + "</html>", true);
		} else {
			launchJRViewer(paramMap, jrd);
		}
	}

	/**
	 * Launch report viewer with the specified data set.
	 * 
	 * @param params -- JR input parameters
	 * @param jrd -- JR bean datasource
	 */
	public void
			launchJRViewer(
					HashMap params,
					JRBeanCollectionDataSource jrd) {

		try {
			// Launch the viewer to display report

			String jaspername = null;
			InputStream in = null;
	
			// Only the two summary types name a template; any other type leaves jaspername null.
			switch (reportType) {

			case SESSION_SUMMARY_BY_STUDENT_BY_STANDARD:
				jaspername = "SessionReviewByStandardByStudent.jasper";
				break;
			case SESSION_SUMMARY_BY_CLASS_BY_STANDARD:
				jaspername = "SessionReviewByStandardByClass.jasper";
				break;
			}

			// The name is resolved relative to the package of PRS. A missing resource leaves in
			// null.
			try {
				in = PRS.class.getResourceAsStream("analyze/reports/jasperreports/" + jaspername);
			} catch (Exception e) {
				e.printStackTrace();
			}

		    ReportViewer.showReportViewer(in, params, jrd, 
		    		PrsResourceBundle.getString("REPORT_STANDARDS_MANAGER_1"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Standard getter/setter methods

	public static void setStandardsData(ArrayList data) {
		standardsData = data;
	}

	/**
	 * Each call returns a copy of the shared list with the first item repeated at index 0. A null or
	 * empty list is returned untouched.
	 */
	public static ArrayList getStandardsData() {

		if (standardsData != null && standardsData.size() > 0) {
			Object item = standardsData.get(0);
			ArrayList copy = new ArrayList(standardsData);
			copy.add(0, item);
			return copy;
		}
		return standardsData;
	}

	/**
	 * This is an inner, non-static class, so each key also holds the enclosing manager. Equality
	 * is identity.
	 */
	class StudentQuestionKey {
		Student student;
		PolledQuestion question;

		StudentQuestionKey(Student s, PolledQuestion pq) {
			this.student = s;
			this.question = pq;
		}

		public Student getStudent() {
			return student;
		}

		public void setStudent(Student student) {
			this.student = student;
		}

		public PolledQuestion getQuestion() {
			return question;
		}

		public void setQuestion(PolledQuestion question) {
			this.question = question;
		}
	}
}
