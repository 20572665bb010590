/*
 * Turns one polled Session into a flat list of SessionReportBean rows and shows them in a
 * JasperReports viewer. The constructor picks one of three builders by report type: a study-guide
 * builder, a per-student detail builder, or a general builder that runs processQuestion on every
 * polled question and fills per-clicker tallies. Each builder stores its rows in the static
 * sessionData list that getSessionData returns, so whichever build or setSessionData call ran last
 * decides the data. getReport wraps the collection from SessionBeanFactory in a bean data source,
 * and launchJRViewer opens the compiled template that matches the report type.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PersistentImage;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.AnswerType;
import com.zalrivo.prs.domain.type.ChartDisplayCategoryType;
import com.zalrivo.prs.domain.type.ChartType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionReportType;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.gui.charts.ChartColors;
import com.zalrivo.prs.gui.charts.ChartManager;
import com.zalrivo.prs.gui.components.ProgressBar;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.ReportViewer;
import com.zalrivo.prs.gui.util.ScreenImage;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.SessionQuery;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.jfree.chart.plot.PlotOrientation;

public class ReportSessionManager
{

	/**
	 * Localized labels, looked up once when the class loads; NO_DATA and NO_DATA_FOUND feed the
	 * empty-report warning, and the rest are written into bean fields.
	 */
	private static final String NO_DATA = PrsResourceBundle.getString("REPORT_NO_DATA");
	private static final String NO_DATA_FOUND = PrsResourceBundle.getString("REPORT_NO_DATA_FOUND");
	private static final String PARTIAL_CREDIT = PrsResourceBundle.getString("GLOBAL_PARTIAL_CREDIT");
	private static final String DID_NOT_RESPONSD = PrsResourceBundle.getString("GLOBAL_NOVOTE");
	private static final String NOT_INCLUDED_IN_MARK = PrsResourceBundle.getString("REPORTS_NOT_INCLUDED_IN_MARK");
	private static final String ABSENT = PrsResourceBundle.getString("GLOBAL_ABSENT");
	
	final static SessionQuery SESSION_QUERY = new SessionQuery();

	private SessionReportType reportType;
	private String sessionName;
	private Session session;
	/**
	 * Static, so every instance shares it: each builder overwrites it through this.sessionData,
	 * and the static accessors read whichever list was stored last.
	 */
	private static ArrayList sessionData;
	/**
	 * Holds one ReportQuestionManager per question passed to processQuestion; poplateSessionData
	 * creates the list before the first call.
	 */
	private ArrayList<ReportQuestionManager> questionsData;
	/**
	 * Rows produced by the builders; processQuestion appends to it, so the list must exist before
	 * that method runs.
	 */
	private ArrayList<SessionReportBean> sessionBeans;
	private double studentPercentCorrect = 0.0;
	/**
	 * Class-wide score as a fraction rounded to two places, e.g. 0.70 for 70%; stays 0.0 when the
	 * session has no points possible.
	 */
	private double classPercent = 0.0;
	/**
	 * The per-clicker tallies are keyed by clicker ID and filled by processQuestion; the correct,
	 * incorrect and invalid maps gain a key together, the first time a clicker's answer has one of
	 * those three answer types.
	 */
	private HashMap<String, Integer> numberOfCorrectAnswersPerStudent = new HashMap<String, Integer>();
	/**
	 * Percentages from 0 to 100, derived from the correct tally after all questions are processed.
	 */
	private HashMap<String, Double> percentCorrectAnswersPerStudent = new HashMap<String, Double>();
	private HashMap<String, Integer> numberOfIncorrectAnswersPerStudent = new HashMap<String, Integer>();
	private HashMap<String, Integer> numberOfInvalidAnswersPerStudent = new HashMap<String, Integer>();
	/**
	 * Counts every valid response by the clicker, whatever its answer type.
	 */
	private HashMap<String, Integer> numberOfAttemptedAnswersPerStudent = new HashMap<String, Integer>();
	private ProgressBar progressDialog;
	private int numberOfQuestions = 0;
	/**
	 * Number of polled questions flagged to be included in the mark; getPointsForQuestion divides
	 * by it when points are shared equally.
	 */
	private int numOfQuestionsToMark = 0;
	

	/**
	 * The report type selects the builder; every type other than the two study guides and details
	 * by student goes to the general builder.
	 */
	public ReportSessionManager(SessionReportType reportType, Session session, ProgressBar progressDialog)
	{
		this.reportType = reportType;
		this.session = session;
		this.progressDialog = progressDialog;

		// Must run before the builders, because the detail and general builders price questions
		// through getPointsForQuestion, whose equal-share division uses this count.
		numOfQuestionsToMark = numOfQuestionsToMark();

		if (reportType.equals(SessionReportType.STUDY_GUIDE) || reportType.equals(SessionReportType.STUDY_GUIDE_MISSED_QUESTIONS))
		{
			poplateSessionDataForStudyGuide(reportType);
		}
		else if (reportType.equals(SessionReportType.SESSION_DETAILS_BY_STUDENT))
		{
			poplateSessionDataForStudentDetails(reportType);
		}
		else
		{
			poplateSessionData(reportType);
		}	
	}

	/**
	 * Returns false for a null session, so callers can ask before a session is loaded.
	 */
	public boolean areMultipleAnswerKeysUsed(Session session)
	{
		boolean retVal = false;
		if(session != null && session.isMuiltKeys())
		{
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * General builder for the summary, review and details-by-question reports. It computes the
	 * class percent and runs processQuestion on every polled question, or on every key's question
	 * lists when multiple keys are used. It then turns the correct tallies into percentages and
	 * copies the class and per-student figures onto each bean. Exceptions are printed and leave
	 * the fields partly built.
	 */
	private void poplateSessionData(SessionReportType reportType2)
	{
		try
		{
			if (session != null)
			{
				List<Student> studentlst = session.getRoster().getStudentList();
				double totalStudentPoints = 0.0;
				for(Student s : studentlst)
				{
					totalStudentPoints += session.getPoints(s);
				}
				
				// The denominator is the per-student maximum times roster size. Example: 3
				// students with 10 points possible each and 21 points earned in total gives 21 /
				// 30 = 0.70.
				double maxSessionPoints = session.getMaximumSessionPoints(null) * studentlst.size();
				if (maxSessionPoints > 0.0)
				{
					// Rounds half to even at two decimals, so 0.7049 becomes 0.70.
					classPercent = new BigDecimal(totalStudentPoints / maxSessionPoints).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
				}
				

				sessionBeans = new ArrayList<SessionReportBean>();
				// This local list shadows the static field until it is assigned after the question
				// block.
				ArrayList sessionData = new ArrayList();

				// Maps each clicker ID to the bean kept for it; for the summary-by-student type
				// only the first bean per clicker survives.
				HashMap hmap = new HashMap();
				int totalNumberOfQuestionsIncludedInMark = 0;

				if (session.getPolledQuestions() != null && session.getPolledQuestions().size() > 0)
				{
					if (this.questionsData == null)
					{
						this.questionsData = new ArrayList<ReportQuestionManager>();
					}

					// With multiple keys, the questions come from getResponsesByKeyName, which
					// holds one list of lists per key name, and numberOfQuestions counts every
					// question across all keys instead of using the polled list size.
					if(session.isMuiltKeys())
					{
						numberOfQuestions = 0;
						
						Set<Entry<String, ArrayList<ArrayList<PolledQuestion>>>> set = session.getResponsesByKeyName().entrySet();
						for(Entry<String, ArrayList<ArrayList<PolledQuestion>>> entry:set)
						{
							ArrayList<ArrayList<PolledQuestion>> lst = entry.getValue();
							for(ArrayList<PolledQuestion> keyList:lst)
							{
								for(PolledQuestion q : keyList)
								{
									if(q.isIncludeInMark())
									{
										totalNumberOfQuestionsIncludedInMark ++;
									}
									
									processQuestion(q);									
									numberOfQuestions ++;
								}
							}
						}						
					}
					else
					{	
						// Single key: the polled list itself is processed in order.
						numberOfQuestions = session.getPolledQuestions().size();
						
						for (PolledQuestion q : session.getPolledQuestions())
						{
							if(q.isIncludeInMark())
							{
								totalNumberOfQuestionsIncludedInMark ++;
							}

							processQuestion(q);
						}					
					}

					// Every clicker with a correct tally gets a percentage here, including zero.
					Set<Entry<String, Integer>> s = this.numberOfCorrectAnswersPerStudent.entrySet();
					for (Iterator iterator = s.iterator(); iterator.hasNext();)
					{

						// contains the percent score for the student split amongst the total number of questions.
						double percentCorrectOfStudent = 0;

						Entry<String, Integer> entry = (Entry<String, Integer>) iterator.next();

						double correctAns = this.numberOfCorrectAnswersPerStudent.get(entry.getKey());
						// The denominator is the polled question count, also when multiple keys
						// were processed above.
						int totalQuestions = session.getPolledQuestions().size();

						if (this.numberOfCorrectAnswersPerStudent.get(entry.getKey()) > 0)
						{
							// calculate percent correct for this student.
							percentCorrectOfStudent = (correctAns / totalQuestions) * 100;
							// Example: 3 correct of 4 questions gives 75.0; 2 of 3 gives 66.666…,
							// stored as 66.67.
							double tempPercent = new BigDecimal(percentCorrectOfStudent).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
							this.percentCorrectAnswersPerStudent.put(entry.getKey(), tempPercent);
						}
						else
						{
							this.percentCorrectAnswersPerStudent.put(entry.getKey(), 0.0D);
						}

					}

					for (Iterator iterator = this.sessionBeans.iterator(); iterator.hasNext();)
					{
						SessionReportBean sbean = (SessionReportBean) iterator.next();
						sbean.setAverage(this.classPercent);
						sbean.setTotalIncludedInMark(totalNumberOfQuestionsIncludedInMark);
						
						// && binds tighter than ||, so non-summary types accept every bean, with
						// later beans for the same clicker overwriting the map entry. The
						// summary-by-student type accepts only the first bean seen per clicker.
						if (reportType != SessionReportType.SESSION_SUMMARY_BY_STUDENT || 
							reportType == SessionReportType.SESSION_SUMMARY_BY_STUDENT && !hmap.containsKey(sbean.getClickerID()))
						{
							// keep one bean per clicker ID
							hmap.put(sbean.getClickerID(), sbean);
	
							// Only clickers with a correct tally get per-student figures; the
							// correct, incorrect and invalid counters are always created together,
							// and attempted is set on every first response, so the four lookups
							// below find values.
							if (this.numberOfCorrectAnswersPerStudent.containsKey(sbean.getClickerID()))
							{
								Double dec = this.percentCorrectAnswersPerStudent.get(sbean.getClickerID());
								// Converts the 0 to 100 percentage back to a fraction, e.g. 75.0
								// becomes 0.75.
								Double ndec = new BigDecimal(dec / 100).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
	
								// points table values.
								double totalPointsPossible = session.getMaximumSessionPoints(null);
								double totalPointsReceivedByStudent = session.getMarkByStudent(sbean.getStudentID());
	
								double calMarkPercent = 0.0;
								
								if(totalPointsPossible > 0.0)
								{
									// Example: 7 of 10 points gives 0.70; the value stays 0.0 when
									// no points are possible.
									calMarkPercent = new BigDecimal((totalPointsReceivedByStudent/totalPointsPossible)).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
								}
								
								sbean.setStudentSessionPoints(totalPointsReceivedByStudent);
								sbean.setSessionMaxPoints(totalPointsPossible);							
	
								int correctN = this.numberOfCorrectAnswersPerStudent.get(sbean.getClickerID());
								int incorrectN = this.numberOfIncorrectAnswersPerStudent.get(sbean.getClickerID());
								int invalidN = this.numberOfInvalidAnswersPerStudent.get(sbean.getClickerID());
								int numberOfAttempted = this.numberOfAttemptedAnswersPerStudent.get(sbean.getClickerID());
	
								sbean.setPercentCorrect(ndec);
								sbean.setStudentAvg(calMarkPercent);
								sbean.setStudentCorrectNum(correctN);
								sbean.setSetSessionNumQuestions(session.getPolledQuestions().size());
								sbean.setStudentIncorrectNum(incorrectN);
								sbean.setStudentInvalidNum(invalidN);
								sbean.setStudentAttemptedNum(numberOfAttempted);
							}
							// Beans rejected by the summary-by-student filter are left out of the
							// report data but remain in sessionBeans.
							sessionData.add(sbean);
						}
					}
				}

				// Publishes the rows to the static field; the report-type blocks below may replace
				// them.
				this.sessionData = sessionData;

				// Summary by question keeps the first bean of each polled question, taken from
				// sessionBeans in processing order, so each question gets one row carrying its
				// category percentages.
				if (reportType == SessionReportType.SESSION_SUMMARY_BY_QUESTION)
				{
					ArrayList hb = new ArrayList();
					HashMap m = new HashMap();
					for (Iterator iterator = this.sessionBeans.iterator(); iterator.hasNext();)
					{
						SessionReportBean bn = (SessionReportBean) iterator.next();
						if (bn.getPolledQuestion() != null && !m.containsKey(bn.getPolledQuestion()))
						{
							m.put(bn.getPolledQuestion(), bn);
							hb.add(bn);
						}
					}
					this.sessionData = hb;
				}

				if (reportType == SessionReportType.SESSION_DETAILS_BY_STUDENT)
				{

					ArrayList hb = new ArrayList();

					Set<Entry<String, SessionReportBean>> s1 = hmap.entrySet();
					for (Iterator iterator = s1.iterator(); iterator.hasNext();)
					{
						Entry<String, SessionReportBean> ety = (Entry<String, SessionReportBean>) iterator.next();
						String studentsID = ety.getKey();

						for (Iterator iterator2 = session.getPolledQuestions().iterator(); iterator2.hasNext();)
						{
							PolledQuestion pq = (PolledQuestion) iterator2.next();
							String qname = pq.getQuestion().getName();

							for (Iterator beanIterator = this.sessionData.iterator(); beanIterator.hasNext();)
							{
								SessionReportBean sessionReportBean = (SessionReportBean) beanIterator.next();

								if (sessionReportBean.getClickerID().equals(studentsID) && sessionReportBean.getqName().equals(qname))
								{
									if (!hb.contains(sessionReportBean))
									{
										hb.add(sessionReportBean);
									}
								}
							}

						}
					}
					this.sessionData = hb;
				}

			}

		} 
		catch (Exception e)
		{
			// Failures are only printed; if one happens before the static field is assigned, that
			// field still holds the rows of an earlier build.
			e.printStackTrace();
		}
	}

	/**
	 * This Method is used for generating the Session Details by student repot.
	 * @param reportType2
	 */
	private void poplateSessionDataForStudentDetails(SessionReportType reportType2)
	{
		// Builds one bean per student and question for every roster student, whether present or
		// not. With multiple keys, only the questions under the student's own key are used,
		// numbered as "key - number". Per-student tallies are kept in fresh maps and copied onto
		// all of that student's beans once the student's questions are done.
		try
		{
			if (session != null)
			{
				this.sessionBeans = new ArrayList<SessionReportBean>();
				List<Student> studentLst = session.getRoster().getStudentList();
				double totalStudentPoints = 0.0;
				double totalStudentPercent = 0.0;
				double totalPointsReceivedByStudent = 0.0;
				// Per-student maximum; used for each student's own fraction and copied onto every
				// bean.
				double totalPointsPossible = session.getMaximumSessionPoints(null);
				double students;
				HashMap keysByStudent = new HashMap();
				
				// Sum the points of all students.
				for(Student stdnt : studentLst)
				{
					students = session.getPoints(stdnt);
					totalStudentPoints += students;
					
					// Populate the keysByStudent map with the students and their test key
					if(session.isMuiltKeys())
					{
						// Looked up once per student, so the question loop can compare keys
						// without rescanning responses.
						keysByStudent.put(stdnt, getStudentTestKey(stdnt));	
					}
				}				
				
				// get the total possible points
				double maxSessionPoints = session.getMaximumSessionPoints(null) * studentLst.size();
				
				// Detemine the class percent
				if (maxSessionPoints > 0.0)
				{
					classPercent = new BigDecimal(totalStudentPoints / maxSessionPoints).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
				}				

				// Each pass resets the marked-question count and the student's fraction, so no
				// value carries over between students.
				for(Student stdnt : studentLst)
				{
					int numberOfQuestionsIncludedInMark = 0;
					totalPointsReceivedByStudent = session.getMarkByStudent(stdnt.getStudentID());
					totalStudentPercent = 0.0;
					
					if(totalPointsPossible > 0.0)
					{
						// Example: 8 of 10 points gives 0.80.
						totalStudentPercent = new BigDecimal(totalPointsReceivedByStudent/totalPointsPossible).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
					}
					
					// Beans are collected first because the totals they need are known only after
					// the student's last question.
					ArrayList<SessionReportBean> rbsWithCorrectInfo = new ArrayList<SessionReportBean>();
					HashMap<String, Integer> numberOfCorrectAnswers = new HashMap<String, Integer>();
					HashMap<String, Integer> numberOfAttemptedAnswers = new HashMap<String, Integer>();

					if (session.getPolledQuestions() != null && session.getPolledQuestions().size() > 0)
					{
						// If test question versions are used then we organize
						// the question based on the test key of the student,
						// otherwise we populate these reports directly from the
						// session (the else section will be like this besides
						// the few if tests.	
						if(session.isMuiltKeys())
						{
							Set<Entry<String, ArrayList<ArrayList<PolledQuestion>>>> set = session.getResponsesByKeyName().entrySet();
							for(Entry<String, ArrayList<ArrayList<PolledQuestion>>> entry:set)
							{
								ArrayList<ArrayList<PolledQuestion>> lst = entry.getValue();
								// The key name prefixes the question number and is compared
								// case-insensitively with the student's stored key; questions
								// under other keys produce no row for this student.
								String key = entry.getKey();

								for(ArrayList<PolledQuestion> keyList:lst)
								{									
									for(PolledQuestion q : keyList)
									{
										//Retrieve whether the question is included in the mark
										boolean questionIncludedInMark = q.isIncludeInMark();
										SessionReportBean reportBean = new SessionReportBean();	
										
										//Retrieve the question number and create the proper structure.
										String questionNumber = key + " - " + q.getQuestionNumber();
										
										//Retrieve the stored test key for the student
										String storedTestKey = (String) keysByStudent.get(stdnt);
										
										//If the test key matches the key currently being processed.
										if(key.equalsIgnoreCase(storedTestKey))
										{											
											reportBean = processQuestionForStudentDetails(session, q, questionNumber, stdnt, reportBean, numberOfCorrectAnswers, numberOfAttemptedAnswers);

											if(!questionIncludedInMark)
											{
												// Flags the row as outside the mark; only flagged-in
												// questions add to the count copied onto every row
												// as the total included in the mark.
												reportBean.setIncludedInMark(NOT_INCLUDED_IN_MARK);
											}
											else
											{
												numberOfQuestionsIncludedInMark ++;
											}
											
											reportBean.setStudentSessionPoints(totalPointsReceivedByStudent);
											reportBean.setSessionMaxPoints(totalPointsPossible);
											
											//If the student did not participate in the session set the absence field to absent.
											if(!session.getParticipatingStudentList().contains(stdnt))
											{
												// Absence comes from the participating list, whether
												// or not responses were found.
												reportBean.setAbsence(ABSENT);
											}
											
											rbsWithCorrectInfo.add(reportBean);
											
										}											
									}
								}
							}

							//Add the correct and attempted number of questions to the beans.
							
							Integer numQuestionsAttempted = 0;
							Integer numQuestionsCorrect = 0;
							// Both branches report the polled question count as the session size,
							// also when the questions came from several keys.
							int sessionNumQuestions = session.getPolledQuestions().size(); 
							
							// A student without a valid response has no map entry, so the zero
							// defaults stay.
							if(numberOfAttemptedAnswers.containsKey(stdnt.getClickerID()))
							{
								numQuestionsAttempted = numberOfAttemptedAnswers.get(stdnt.getClickerID());
							}
							
							if(numberOfCorrectAnswers.containsKey(stdnt.getClickerID()))
							{
								numQuestionsCorrect = numberOfCorrectAnswers.get(stdnt.getClickerID());
							}
							
							for(SessionReportBean bean : rbsWithCorrectInfo)
							{
								bean.setStudentCorrectNum(numQuestionsCorrect);
								bean.setTotalIncludedInMark(numberOfQuestionsIncludedInMark);
								bean.setStudentAttemptedNum(numQuestionsAttempted);
								bean.setSetSessionNumQuestions(sessionNumQuestions);
								// Rows are appended only after their totals are set, grouped by
								// student in roster order.
								this.sessionBeans.add(bean);
							}
						}
						else
						{
							for (PolledQuestion q : session.getPolledQuestions())
							{
								//Retrieve whether the question is included in the mark
								boolean questionIncludedInMark = q.isIncludeInMark();
								SessionReportBean reportBean = new SessionReportBean();	
							
								//Retrieve the question number
								String questionNumber = q.getQuestionNumber() + "";								
								
								// Single key: every polled question produces a row for every
								// student, with the plain question number.
								reportBean = processQuestionForStudentDetails(session, q, questionNumber, stdnt, reportBean, numberOfCorrectAnswers, numberOfAttemptedAnswers);
								// The lesson name is filled only in this single-key branch.
								if(q.getQuestion().getParentLesson() != null)
								{
									reportBean.setLessonName(q.getQuestion().getParentLesson().getLessonName());
								}
								
								if(!questionIncludedInMark)
								{
									reportBean.setIncludedInMark(NOT_INCLUDED_IN_MARK);
								}
								else
								{
									numberOfQuestionsIncludedInMark ++;
								}
								
								//If the student did not participate in the session set the absence field to absent.
								if(!session.getParticipatingStudentList().contains(stdnt))
								{
									reportBean.setAbsence(ABSENT);
								}
								
								reportBean.setStudentSessionPoints(totalPointsReceivedByStudent);
								reportBean.setSessionMaxPoints(totalPointsPossible);
								rbsWithCorrectInfo.add(reportBean);
							}
							
							//Add the correct and attempted number of questions to the beans.
							Integer numQuestionsAttempted = 0;
							Integer numQuestionsCorrect = 0;
							int sessionNumQuestions = session.getPolledQuestions().size(); 
							
							if(numberOfAttemptedAnswers.containsKey(stdnt.getClickerID()))
							{
								numQuestionsAttempted = numberOfAttemptedAnswers.get(stdnt.getClickerID());
							}
							
							if(numberOfCorrectAnswers.containsKey(stdnt.getClickerID()))
							{
								numQuestionsCorrect = numberOfCorrectAnswers.get(stdnt.getClickerID());
							}
							
							for(SessionReportBean bean : rbsWithCorrectInfo)
							{
								bean.setStudentCorrectNum(numQuestionsCorrect);
								bean.setTotalIncludedInMark(numberOfQuestionsIncludedInMark);
								bean.setStudentAttemptedNum(numQuestionsAttempted);
								bean.setSetSessionNumQuestions(sessionNumQuestions);
								this.sessionBeans.add(bean);
							}
						}
					}
				}

				// The same list becomes the static data; with an empty roster it is an empty list.
				this.sessionData = sessionBeans;
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills one detail row for student s on question q and updates the caller's attempted and
	 * correct maps, keyed by clicker ID; it returns the same bean object it was given. Points
	 * received are the full question points when the answer is correct. Otherwise they are the
	 * partial credit when the session uses points per question, the question has partial-credit
	 * answers and the credit is positive; in other cases the field is left unset.
	 */
	private SessionReportBean processQuestionForStudentDetails(Session session2, PolledQuestion q, String qnum, Student s, SessionReportBean reportBean, HashMap<String, Integer> correctAnswers, HashMap<String, Integer> attemptedAnswers)
	{
		// Get the session total possible points.
		double totalPossiblePoints = session2.getMaximumSessionPoints(null);
		
		reportBean.setSessionName(session.getSessionName());
		reportBean.setStudentName(s.getFullName());
		reportBean.setStudentID(s.getStudentID());
		reportBean.setClickerID(s.getClickerID());
		reportBean.setPolledQuestion(q);
		reportBean.setqNum(qnum);
		reportBean.setCorAns(q.getQuestion().getPackedCorrectAnswers());
		reportBean.setAverage(classPercent);
		
		// Question images are attached only with a single key.
		if(!session.isMuiltKeys())
		{
			if (q.getQuestion().getQuestionImageIcon() != null)
			{
				reportBean.setQuestionImage(q.getQuestion().getQuestionImageIcon().getImage());
			}
		}
		
		// A chart image is rendered for every row, so a student-by-question report renders one
		// chart per student and question.
		reportBean.setChart(this.getChart(q));
		double studentTotalPoints = session2.getMarkByStudent(s);
		double mkPersent = 0.0;
		
		if(totalPossiblePoints > 0.0)
		{
			// Example: 6 of 8 points gives 0.75.
			mkPersent = new BigDecimal(studentTotalPoints/totalPossiblePoints).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
		}
		
		reportBean.setStudentAvg(mkPersent);
		reportBean.setClassName(session2.getRoster().getPrsClassName());
		
		if(!session.isMuiltKeys())
		{
			// A single key uses the session-wide maximum; with multiple keys the maximum for the
			// student's own key is used.
			reportBean.setQMaxPoints(getPointsForQuestion(q.getQuestion(), null));
		}
		else
		{
			reportBean.setQMaxPoints(getPointsForQuestion(q.getQuestion(), getStudentTestKey(s)));
		}
		
		
		boolean isQuestionCorrect = false;
		boolean respondedToQuestion = false;
		Response responseToUse = null;
		
		// The loop does not stop at the first match, so when a student has several valid
		// responses, the last one decides the answer, the correctness and the partial credit.
		for (Iterator iterator = q.getValidResponseList().iterator(); iterator.hasNext();)
		{
			Response r = (Response) iterator.next();
			
			// Only the responses of this bean's student count.
			// This is used to determine if a student responded to a question.
			if (s.getStudentID().equalsIgnoreCase(r.getStudentID()))
			{
				respondedToQuestion = true;
				reportBean.setStudentResp(r.getContent());
				isQuestionCorrect = QuestionUtils.isCorrectAnswer(session.getAnswerKey(), q.getQuestion(), r);
				responseToUse = r;
			}
		}
		
		// If the student did not respond to the question.
		if(!respondedToQuestion)
		{
			// Fills the response column so the row still shows an entry for the student.
			reportBean.setStudentResp(DID_NOT_RESPONSD);
		}
		
		// If we have responded to the question, then determine if the question is correct.
		if(respondedToQuestion)
		{
			// Account for the question being attempted if we have gotten to this point.
			if(attemptedAnswers.containsKey(s.getClickerID()))
			{
				// Counts one attempt per question the student answered, however many responses
				// matched; the first attempt stores 1.
				Integer num = attemptedAnswers.get(s.getClickerID());
				attemptedAnswers.put(s.getClickerID(), num + 1);
			}	
			else
			{
				attemptedAnswers.put(s.getClickerID(), 1);
			}
			
			if(isQuestionCorrect)
			{
				// for each correct answer we store this in our hash map for future use.
				if(correctAnswers.containsKey(s.getClickerID()))
				{
					Integer num = correctAnswers.get(s.getClickerID());
					correctAnswers.put(s.getClickerID(), num + 1);
				}
				else
				{
					correctAnswers.put(s.getClickerID(), 1);
				}
				
				// If we find that the question is correct we add the total points possible for this question to the student.
				
				if(!session.isMuiltKeys())
				{
					// Example with equal sharing: 20 maximum points and 4 marked questions gives
					// 5.0 received.
					reportBean.setPointsReceived(getPointsForQuestion(q.getQuestion(), null));
				}
				else
				{
					reportBean.setPointsReceived(getPointsForQuestion(q.getQuestion(), getStudentTestKey(s)));
				}			
			}	
			else if((session.isUsePointsPerQuestion()) && (responseToUse!= null) && 
					(q.getQuestion().getPartialCreditAnswers() != null) && (q.getQuestion().getPartialCreditAnswers().size() > 0))
			{
				// The answer is not correct, so check for partial credit.
				double pointsForQuestion = QuestionUtils.getPartialCredit(q.getQuestion(), responseToUse);
				
				// Zero credit leaves both the points and the partial-credit label unset.
				if(pointsForQuestion > 0.0)
				{
					reportBean.setPointsReceived(pointsForQuestion);
					reportBean.setPartialCredit(PARTIAL_CREDIT);
				}
			}
		}
		
		return reportBean;
	}

	/**
	 * Returns the points for one question: its own points when the session uses points per
	 * question, otherwise an equal share of the maximum for the given key, divided across the
	 * marked questions. Example: a maximum of 20 with 4 marked questions gives 5.0. With no marked
	 * questions the division becomes a double division by zero, which gives infinity or NaN rather
	 * than an exception.
	 */
	private double getPointsForQuestion(Question question, String key)
	{
		double points = 0.0;
		
		if(session.isUsePointsPerQuestion())
		{
			points = question.getPoints();			
		}
		else
		{
			points = 1.0 * session.getMaximumSessionPoints(key) / numOfQuestionsToMark;
		}
		
		return points;
	}

	/**
	 * Counts the polled questions flagged for the mark; returns 0 for a null session.
	 */
	private int numOfQuestionsToMark()
	{
		int num  = 0;
				
		if(this.session != null)
		{
			for(PolledQuestion pq:this.session.getPolledQuestions())
			{
				if(pq.isIncludeInMark())
				{
					num ++;
				}
			}
		}
		
		return num;
	}

	/**
	 * Returns the test key of the first valid response of the student, or an empty string.
	 */
	private String getStudentTestKey(Student student)
	{		
		// Scans every key, every list and every question until a valid response's student ID
		// matches case-insensitively; if the student answered under several keys, the map's
		// iteration order decides which key is returned.
		Set<Entry<String, ArrayList<ArrayList<PolledQuestion>>>> set = this.session.getResponsesByKeyName().entrySet();
		for(Entry<String, ArrayList<ArrayList<PolledQuestion>>> entry:set)
		{
			ArrayList<ArrayList<PolledQuestion>> lst = entry.getValue();
		
			for(ArrayList<PolledQuestion> keyList:lst)
			{									
				for(PolledQuestion q : keyList)
				{
					for(Response r:q.getValidResponseList())
					{
						if (student.getStudentID().equalsIgnoreCase(r.getStudentID()))
						{
							return r.getTestKey();
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * This Method is used for generating the study guide reports.
	 * @param reportType2
	 */
	private void poplateSessionDataForStudyGuide(SessionReportType reportType2)
	{
		// Study guide builder. For each roster student it creates one bean per question, using
		// only the questions under the student's own key when multiple keys are used. The full
		// guide keeps every bean, while the missed-questions guide keeps only unanswered and
		// incorrect ones; category1 carries a localized heading chosen by report type.
		try
		{
			if (session != null)
			{
				this.sessionBeans = new ArrayList<SessionReportBean>();
				List<Student> studentLst = session.getRoster().getStudentList();
				double totalStudentPoints = 0.0;
				// Per-student maximum, the denominator of each student's fraction.
				double totalPointsPossible = session.getMaximumSessionPoints(null);
				double students;
				HashMap keysByStudent = new HashMap();
				
				// Sum the points of all students.
				for(Student stdnt : studentLst)
				{
					students = session.getPoints(stdnt);
					totalStudentPoints += students;
					
					// Populate the keysByStudent map with the students and their test key
					if(session.isMuiltKeys())
					{
						keysByStudent.put(stdnt, getStudentTestKey(stdnt));	
					}
				}				
				
				// get the total possible points
				double maxSessionPoints = session.getMaximumSessionPoints(null) * studentLst.size();
				
				// Detemine the class percent
				if (maxSessionPoints > 0.0)
				{
					classPercent = new BigDecimal(totalStudentPoints / maxSessionPoints).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
				}				

				for(Student stdnt : studentLst)
				{
					if (session.getPolledQuestions() != null && session.getPolledQuestions().size() > 0)
					{
						// If test question versions are used then we organize
						// the question based on the test key of the student,
						// otherwise we populate these reports directly from the
						// session (the else section will be like this besides
						// the few if tests.	
						if(session.isMuiltKeys())
						{
							Set<Entry<String, ArrayList<ArrayList<PolledQuestion>>>> set = session.getResponsesByKeyName().entrySet();
							for(Entry<String, ArrayList<ArrayList<PolledQuestion>>> entry:set)
							{
								ArrayList<ArrayList<PolledQuestion>> lst = entry.getValue();
								String key = entry.getKey();

								// The stored key is compared case-insensitively with each entry's
								// key, and every list group under the matching key is walked.
								if(((String)keysByStudent.get(stdnt)).equalsIgnoreCase(key))
								{
									for(ArrayList<PolledQuestion> keyList:lst)
									{							
										for(PolledQuestion q:keyList)
										{	
											//Retrieve whether the question is included in the mark
											boolean questionIncludedInMark = q.isIncludeInMark();
											SessionReportBean reportBean = new SessionReportBean();										
											
											if(!questionIncludedInMark)
											{
												reportBean.setIncludedInMark(NOT_INCLUDED_IN_MARK);
											}
											
											boolean isQuestionCorrect = false;
											boolean respondedToQuestion = false;
											
											// Header fields are written inside the response loop,
											// so a question with no valid responses keeps only the
											// included-in-mark flag and the category on its row.
											for (Iterator iterator2 = q.getValidResponseList().iterator(); iterator2.hasNext();)
											{
												reportBean.setSessionName(session.getSessionName());
												
												if(!session.getParticipatingStudentList().contains(stdnt))
												{
													reportBean.setAbsence(ABSENT);
												}
												
												reportBean.setStudentName(stdnt.getFullName());
												reportBean.setStudentID(stdnt.getStudentID());
												reportBean.setClickerID(stdnt.getClickerID());	
												reportBean.setqNum(key + " - " + q.getQuestionNumber());
												reportBean.setCorAns(q.getQuestion().getPackedCorrectAnswers());
												reportBean.setAverage(classPercent);
												
												double studentPointsPossible = session.getMarkByStudent(stdnt);
												double mkPersent = 0.0;
												
												if(totalPointsPossible > 0.0)
												{
													mkPersent = new BigDecimal(studentPointsPossible/(totalPointsPossible)).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
												}
												
												reportBean.setStudentAvg(mkPersent);
												reportBean.setClassName(session.getRoster().getPrsClassName());										
												// The response is fetched after the header fields,
												// so each pass rewrites the same values before
												// checking the response.
												Response r = (Response) iterator2.next();
		
												// Only the responses of this bean's student count.
												// This is used to determine if a student responded to a question.
												if (stdnt.getStudentID().equalsIgnoreCase(r.getStudentID()))
												{
													respondedToQuestion = true;
													reportBean.setStudentResp(r.getContent());
													// Passes the session's answer key here; the
													// single-key branch below passes null.
													isQuestionCorrect = QuestionUtils.isCorrectAnswer(session.getAnswerKey(), q.getQuestion(), r);
												}
											}
											
											// Missed questions: a row is kept when the student did
											// not respond or responded incorrectly, and both cases
											// get the same heading.
											if(reportType.equals(SessionReportType.STUDY_GUIDE_MISSED_QUESTIONS))
											{
												if(!respondedToQuestion)
												{
													reportBean.setCategory1(PrsResourceBundle.getString("SESSION_REPORT_TYPE_7"));
													this.sessionBeans.add(reportBean);
												}
												else if(!isQuestionCorrect)
												{
													reportBean.setCategory1(PrsResourceBundle.getString("SESSION_REPORT_TYPE_7"));
													this.sessionBeans.add(reportBean);
												}										
											}
											else if(reportType.equals(SessionReportType.STUDY_GUIDE))
											{
												// The full guide keeps every row.
												reportBean.setCategory1(PrsResourceBundle.getString("SESSION_REPORT_TYPE_6"));
												this.sessionBeans.add(reportBean);
											}
										}
									}
								}
							}
						}
						else
						{
							// Single key: header fields are set before the response loop, so every
							// question yields a complete row even without responses.
							for (PolledQuestion q : session.getPolledQuestions())
							{
								//Retrieve whether the question is included in the mark
								boolean questionIncludedInMark = q.isIncludeInMark();
								SessionReportBean reportBean = new SessionReportBean();
								
								if(!questionIncludedInMark)
								{
									reportBean.setIncludedInMark(NOT_INCLUDED_IN_MARK);
								}
								
								boolean isQuestionCorrect = false;
								boolean respondedToQuestion = false;
								
								reportBean.setSessionName(session.getSessionName());
								
								if(q.getQuestion().getParentLesson() != null)
								{
									reportBean.setLessonName(q.getQuestion().getParentLesson().getLessonName());
								}
								
								reportBean.setStudentName(stdnt.getFullName());
								
								if(!session.getParticipatingStudentList().contains(stdnt))
								{
									reportBean.setAbsence(ABSENT);
								}
								
								reportBean.setStudentID(stdnt.getStudentID());
								reportBean.setClickerID(stdnt.getClickerID());	
								reportBean.setqNum(q.getQuestionNumber() + "");
								reportBean.setCorAns(q.getQuestion().getPackedCorrectAnswers());
								reportBean.setAverage(classPercent);
								
								double studentPointsPossible = session.getMarkByStudent(stdnt);
								double mkPersent = 0.0;
								
								if(totalPointsPossible > 0.0)
								{
									mkPersent = new BigDecimal(studentPointsPossible/(totalPointsPossible)).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
								}
								
								reportBean.setStudentAvg(mkPersent);
								reportBean.setClassName(session.getRoster().getPrsClassName());		
								
								for (Iterator iterator2 = q.getValidResponseList().iterator(); iterator2.hasNext();)
								{
									Response r = (Response) iterator2.next();

									// Only the responses of this bean's student count.
									// This is used to determine if a student responded to a question.
									if (stdnt.getStudentID().equalsIgnoreCase(r.getStudentID()))
									{
										respondedToQuestion = true;
										reportBean.setStudentResp(r.getContent());
										isQuestionCorrect = QuestionUtils.isCorrectAnswer(null, q.getQuestion(), r);
									}
								}
								
								if(reportType.equals(SessionReportType.STUDY_GUIDE_MISSED_QUESTIONS))
								{
									if(!respondedToQuestion)
									{
										reportBean.setCategory1(PrsResourceBundle.getString("SESSION_REPORT_TYPE_7"));
										this.sessionBeans.add(reportBean);
									}
									else if(!isQuestionCorrect)
									{
										reportBean.setCategory1(PrsResourceBundle.getString("SESSION_REPORT_TYPE_7"));
										this.sessionBeans.add(reportBean);
									}										
								}
								else if(reportType.equals(SessionReportType.STUDY_GUIDE))
								{
									reportBean.setCategory1(PrsResourceBundle.getString("SESSION_REPORT_TYPE_6"));
									this.sessionBeans.add(reportBean);
								}
							}
						}
					}
				}

				// Rows were collected student by student, so they follow roster order.
				this.sessionData = sessionBeans;
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Renders the response chart for one polled question to an Image: a histogram for numeric
	 * questions and a bar chart otherwise, with the correct answer highlighted and a legend shown.
	 * The panel is sized 800 by 300, captured through ScreenImage to a file in the temp directory
	 * and reloaded through PersistentImage. Any failure is printed and null is returned.
	 */
	public Image getChart(PolledQuestion pq)
	{

		ArrayList seriesColors = ChartColors.getSliceChartColors();
		ArrayList pieColors = ChartColors.getPieChartColors();

		Image image = null;

		try
		{
			ChartManager chartManager = new ChartManager(pq);
			
			if(!session.isMuiltKeys())
			{
				// The cumulative session percent is passed only with a single key.
				chartManager.setCumulativePercent(session.getSessionPercentCorrect());
			}
			chartManager.setChartDisplayCategoryType(ChartDisplayCategoryType.ALL_VALUES);
			chartManager.setPolledQuestion(pq);
			chartManager.setConfidenceLevelDisplayed(false);
			chartManager.setSeriesColors(seriesColors);
			chartManager.setPieColors(pieColors);

			chartManager.setCorrectAnswerHilighted(true);
			chartManager.setShowCorrectAnswer(true);
			chartManager.setLegendDisplayed(true);
			chartManager.setDisplayResponsePercentages(false);
			chartManager.setChartDisplayCategoryType(ChartDisplayCategoryType.ALL_VALUES);

			chartManager.setPlotOrientation(PlotOrientation.VERTICAL);

			JPanel chartPanel;
			
			if(pq.getQuestion().getQuestionType() == QuestionType.NUMERIC)
			{
				chartPanel = chartManager.getChart(ChartType.HISTOGRAM);
			}
			else
			{
				chartPanel = chartManager.getChart(ChartType.BAR);
			}
			
			
			Dimension d = new Dimension(800, 300);
			chartPanel.setPreferredSize(d);
			ScreenImage sc;

			// save as an image.
			sc = new ScreenImage();
			// Both temporary file names are fixed, so each call overwrites the files from the
			// previous call.
			String path = PrsFileUtils.getTempDirPath();
			// make screen image, take image and save as image.
			BufferedImage img = ScreenImage.createImage(chartPanel, path+"tempChart.jpg");
			// take img and convert to PersistentImage so it can go through the
			// process of storing, thumbnail creation etc.
			PersistentImage pImage = new PersistentImage(img, path+"temp.jpg");
			// Returns the image held by the PersistentImage's icon.
			image = pImage.getImageIcon().getImage();

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return image;
	}
	
	/**
	 * Adds one row per valid response to question pq and updates the per-clicker tallies from the
	 * answer types computed by a new ReportQuestionManager. It requires questionsData and
	 * sessionBeans to exist already, which poplateSessionData arranges. The category percentages,
	 * chart image and question image come from that manager, so every row of a question shares
	 * them.
	 */
	public void processQuestion(PolledQuestion pq)
	{
		ReportQuestionManager qman = new ReportQuestionManager(session, pq);
		questionsData.add(qman);

		for (Iterator iterator2 = pq.getValidResponseList().iterator(); iterator2.hasNext();)
		{
			Response r = (Response) iterator2.next();
			SessionReportBean bean = new SessionReportBean();
			bean.setPolledQuestion(pq);
			
			// The category list is the same for every response to the question, but it is copied
			// onto each row so any row can print the distribution.
			ArrayList lst = qman.getCategoriesValues();
			this.calculateCategories(lst, bean);
			
			HashMap map = qman.getCorrectAnswerByStudent();
			// Answer type recorded for this clicker by the question manager; a null type changes
			// the attempted count only.
			AnswerType aType = (AnswerType) map.get(r.getClickerID());
			
			// A clicker already known has all four counters, so each lookup below returns a value
			// to increment.
			if(this.numberOfCorrectAnswersPerStudent.containsKey(r.getClickerID()))
			{				
				Integer correctAns = numberOfCorrectAnswersPerStudent.get(r.getClickerID());
				Integer incorrectAns = numberOfIncorrectAnswersPerStudent.get(r.getClickerID());
				Integer invalid = numberOfInvalidAnswersPerStudent.get(r.getClickerID());
				Integer attempted = numberOfAttemptedAnswersPerStudent.get(r.getClickerID());
				
				this.numberOfAttemptedAnswersPerStudent.put(r.getClickerID(), attempted + 1);
				
				if(aType == AnswerType.CORRECT)
				{
					int num = correctAns + 1;
					this.numberOfCorrectAnswersPerStudent.put(r.getClickerID(),num);
				}
				else if(aType == AnswerType.INCORRECT)
				{
					int num = incorrectAns + 1;
					this.numberOfIncorrectAnswersPerStudent.put(r.getClickerID(), num);
				}
				else if(aType == AnswerType.INVALID)
				{
					int num = invalid + 1;
					this.numberOfInvalidAnswersPerStudent.put(r.getClickerID(), num);
				}				
			}
			else
			{
				// First response from this clicker: attempted starts at 1, and the three type
				// counters are created together, with 1 on the matching type.
				this.numberOfAttemptedAnswersPerStudent.put(r.getClickerID(), 1);
				
				if(aType == AnswerType.CORRECT)
				{					
					this.numberOfCorrectAnswersPerStudent.put(r.getClickerID(), 1);
					this.numberOfIncorrectAnswersPerStudent.put(r.getClickerID(), 0);
					this.numberOfInvalidAnswersPerStudent.put(r.getClickerID(), 0);
				}
				else if(aType == AnswerType.INCORRECT)
				{
					this.numberOfCorrectAnswersPerStudent.put(r.getClickerID(), 0);
					this.numberOfIncorrectAnswersPerStudent.put(r.getClickerID(), 1);
					this.numberOfInvalidAnswersPerStudent.put(r.getClickerID(), 0);
				}
				else if(aType == AnswerType.INVALID)
				{
					this.numberOfCorrectAnswersPerStudent.put(r.getClickerID(), 0);
					this.numberOfIncorrectAnswersPerStudent.put(r.getClickerID(), 0);
					this.numberOfInvalidAnswersPerStudent.put(r.getClickerID(), 1);
				}				
			}
			
			bean.setChart(qman.getChartImage());
			bean.setClassName(session.getRoster().getPrsClassName());
			bean.setSessionName(session.getSessionName());
			
			if(pq.getQuestion().getParentLesson() != null)
			{
				bean.setLessonName(pq.getQuestion().getParentLesson().getLessonName());
			}
			
			bean.setqName(pq.getQuestion().getName());
			bean.setqNum(String.valueOf(pq.getQuestionNumber()));			
			bean.setCorAns(pq.getQuestion().getPackedCorrectAnswers());
			bean.setClickerID(r.getClickerID());
			
			// Roster lookup by the response's student ID; when nothing matches, the row keeps the
			// clicker ID but no name or student ID.
			Student stud = session.getRoster().getStudentBySID(r.getStudentID());
			
			if (stud != null)
			{
				bean.setStudentName(stud.getFullName());
				bean.setStudentID(stud.getStudentID());
			}		

			// The response content is shown after conversion by GuiUtils.convertNumbersToLetters
			// for this question.
			bean.setStudentResp(GuiUtils.convertNumbersToLetters(r, pq.getQuestion()));

			if (qman.getQuestionImage() != null)
			{
				bean.setQuestionImage(qman.getQuestionImage());
			}
			
			bean.setTotalNumQuestion(session.getPolledQuestions().size());
			
			if(!session.isMuiltKeys())
			{
				bean.setQMaxPoints(getPointsForQuestion(pq.getQuestion(), null));
			}
			else
			{
				// With multiple keys, the student's key is found by scanning responses; when the
				// student is unknown, the key stored on this response is used.
				bean.setQMaxPoints(getPointsForQuestion(pq.getQuestion(), stud != null ? getStudentTestKey(stud) : r.getTestKey()));
			}
			
			if(aType == AnswerType.CORRECT)
			{
				if(!session.isMuiltKeys())
				{
					bean.setPointsReceived(getPointsForQuestion(pq.getQuestion(), null));
				}
				else
				{
					bean.setPointsReceived(getPointsForQuestion(pq.getQuestion(), stud != null ? getStudentTestKey(stud) : r.getTestKey()));
				}
				
			}
			
			else if((session.isUsePointsPerQuestion()) && (pq.getQuestion().getPartialCreditAnswers() != null) && (pq.getQuestion().getPartialCreditAnswers().size() > 0))
			{
				// Partial credit is tried only for answers that are not correct, when the session
				// uses points per question and the question defines partial-credit answers; zero
				// credit leaves the row unchanged.
				double partialCrecitForQuestion = QuestionUtils.getPartialCredit(pq.getQuestion(), r);
				
				if(partialCrecitForQuestion > 0.0)
				{
					bean.setPointsReceived(partialCrecitForQuestion);
					bean.setPartialCredit(PARTIAL_CREDIT);
				}
			}
			
			// Appended to the shared row list in response order.
			this.sessionBeans.add(bean);
		}
	}

	/**
	 * Copies up to eleven category names and percentages from lst, a list of Map.Entry items from
	 * category name to percent, into slots 1 to 11 of the bean in list order; any later entries
	 * are ignored. Each percent is rounded half to even at two places and formatted with the
	 * default locale's NumberFormat plus a percent sign, so 33.3333 becomes "33.33%", or "33,33%"
	 * in a locale that uses a decimal comma.
	 */
	public void calculateCategories(ArrayList lst, SessionReportBean bean)
	{
		int num = 0;

		for (Iterator iterator = lst.iterator(); iterator.hasNext();)
		{
			Entry<String, Double> entry = (Entry<String, Double>) iterator.next();
			String category = entry.getKey();
			Double doubl = entry.getValue();

			Double ndec = new BigDecimal(doubl).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();

			switch (num)
			{
				case 0:
					bean.setCategory1(category);
					bean.setCategory1Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 1:
					bean.setCategory2(category);
					bean.setCategory2Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 2:
					bean.setCategory3(category);
					bean.setCategory3Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 3:
					bean.setCategory4(category);
					bean.setCategory4Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 4:
					bean.setCategory5(category);
					bean.setCategory5Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 5:
					bean.setCategory6(category);
					bean.setCategory6Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 6:

					bean.setCategory7(category);
					bean.setCategory7Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 7:
					bean.setCategory8(category);
					bean.setCategory8Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 8:
					bean.setCategory9(category);
					bean.setCategory9Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 9:
					bean.setCategory10(category);
					bean.setCategory10Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;

				case 10:
					bean.setCategory11(category);
					bean.setCategory11Percent(NumberFormat.getInstance().format(ndec) + "%");
					break;
			}
			num++;
		}
	}

	/**
	 * Builds a fresh JasperReports bean data source over the collection that SessionBeanFactory
	 * generates; it is static, so it needs no manager instance.
	 */
	public static JRBeanCollectionDataSource getSource()
	{

		SessionBeanFactory factory = new SessionBeanFactory();
		Collection cLST = factory.generateCollection();
		JRBeanCollectionDataSource navigationSource = new JRBeanCollectionDataSource(cLST);
		return navigationSource;

	}

	/**
	 * Opens the viewer only when the source has at least one record; otherwise it shows the
	 * localized no-data warning.
	 */
	public void getReport()
	{

		HashMap parameters = new HashMap();

		JRBeanCollectionDataSource dataSource = getSource();

		// show viewer if next method in dataSource returns true, if it does not then it will go to else statement.
		// next method moves the pointer through the results
		if (dataSource != null && dataSource.next())
		{
			// The check has already moved the source past its first record before the viewer
			// receives it.
			launchJRViewer(parameters, dataSource);
		}
		else
		{
			PrsDefaultDialogs.showWarningDialog(NO_DATA, "<html> " + NO_DATA_FOUND + "</html>", true);
		}

	}

	/**
	 * Chooses the compiled template by this manager's report type and loads it as a resource
	 * relative to the PRS class's package. Both study guide types share one template, and any
	 * other type falls back to the details-by-question template. A missing resource gives a null
	 * stream, which is passed to the viewer; failures are printed.
	 */
	public void launchJRViewer(HashMap parameters, JRBeanCollectionDataSource dataSource)
	{
		try
		{
			String fl = "";

			// Manually sets the file loction as Appears in the jar.
			switch (this.reportType)
			{
				case SESSION_DETAILS_BY_QUESTION:
					fl = "SessionDetailsbyQuestion.jasper";
					break;
				case SESSION_DETAILS_BY_STUDENT:
					fl = "SessionDetailsbyStudentWithPoints.jasper";
					break;
				case SESSION_SUMMARY_BY_STUDENT:
					fl = "SessionSummarybyStudent.jasper";
					break;
				case SESSION_SUMMARY_BY_QUESTION:
					fl = "SessionSummarybyQuestion.jasper";
					break;
				case SESSION_REVIEW:
					fl = "SessionReview.jasper";
					break;
				case STUDY_GUIDE:
					fl = "SessionStudyGuideByStudent.jasper";
					break;
				case STUDY_GUIDE_MISSED_QUESTIONS:
					fl = "SessionStudyGuideByStudent.jasper";
					break;
				default:
					fl = "SessionDetailsbyQuestion.jasper";
					break;
			}

			InputStream jasperFile = null;

			try
			{
				jasperFile = PRS.class.getResourceAsStream("analyze/reports/jasperreports/" + fl);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// The parameters are passed through unchanged; getReport sends an empty map.
			ReportViewer.showReportViewer(jasperFile, parameters, dataSource, PrsResourceBundle.getString("REPORT_SESSION_MANAGER_1"));
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the rows shared by all managers.
	 */
	public static void setSessionData(ArrayList sessionData)
	{
		ReportSessionManager.sessionData = sessionData;
	}

	/**
	 * When the list is not empty, another reference to its first element is inserted at index 0
	 * before the list is returned, so the first row appears twice and each call lengthens the list
	 * by one. Returns null if no list was stored.
	 */
	public static ArrayList getSessionData()
	{
		if (sessionData != null && sessionData.size() > 0)
		{
			Object o = sessionData.get(0);
			sessionData.add(0, o);
		}
		return sessionData;
	}

	/**
	 * Stand-alone entry point that opens the default database, loads the session named
	 * "SampleSession1" through SessionQuery and then closes the database. A failure to open shows
	 * an information dialog; later failures are printed or ignored.
	 */
	public static void main(String[] args)
	{
		try
		{
			DB.openDefaultDB();
		} 
		catch (Exception e)
		{
			PrsDefaultDialogs.showInfoDialog("Error", "Database is already open. Close all instances of the application and try again.", true);
		}

		try
		{
			SessionQuery sq = new SessionQuery();
			Session s = sq.getSession("SampleSession1");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// Errors on close are swallowed.
			DB.close();
		} catch (Exception e)
		{
		}
	}

}
