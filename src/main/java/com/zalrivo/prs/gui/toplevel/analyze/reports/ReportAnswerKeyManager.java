/*
 * Turns an AnswerKey into AnswerKeyReportBean rows, one per question of each key, and shows a
 * JasperReports answer key report. The constructor resets the static answerKeyData list and fills
 * it only for ANSWERKEY_REPORT. Because that list is static and exposed through static accessors,
 * every instance shares it and the latest construction or setAnswerKeyData call replaces it.
 * getReport builds a data source from AnswerKeyBeanFactory and shows a warning when it yields no
 * record. Otherwise it loads the compiled report from the classpath and opens it in ReportViewer.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.type.AnswerKeyReportType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.util.ReportViewer;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Handle ReportAnswerKey Manager tasks
 *
 */
public class ReportAnswerKeyManager {

	//
	// Constants
	//	
	private static final String NO_DATA = PrsResourceBundle.getString("REPORT_NO_DATA");
	private static final String NO_DATA_FOUND = PrsResourceBundle.getString("REPORT_NO_DATA_FOUND");
	private static final String GLOBAL_REPORT_ERROR = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR");
	private static final String GLOBAL_REPORT_ERROR_TEXT = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR_TEXT");

	// Instance variables
	private AnswerKeyReportType reportType;
	private AnswerKey answerKey;

    // report data 
	private static ArrayList answerKeyData;
	/**
	 * Rebuilt by each populate call and copied into the shared answerKeyData only after every row
	 * has been built.
	 */
	private ArrayList<AnswerKeyReportBean> answerKeyBeans;
	
	/**
	 * Reassigning the static list discards rows left by any earlier instance, and any report type
	 * other than ANSWERKEY_REPORT leaves it empty.
	 */
	public ReportAnswerKeyManager(AnswerKeyReportType reportType, AnswerKey answerKey) {
		this.reportType = reportType;		
		this.answerKey = answerKey;
		
		// init question data array
		answerKeyData = new ArrayList();		
				
		// answer key report
		if (reportType == AnswerKeyReportType.ANSWERKEY_REPORT) {
			poplateAnswerKeyDataShowChoices(answerKey, reportType);
		}
	}
	
	/**
	 * answerkey report, show choices
	 */
	private void poplateAnswerKeyDataShowChoices(AnswerKey key, AnswerKeyReportType reportType) {
		// Numbering restarts at 1 for each Key: two tests of three questions give rows 1, 2, 3, 1,
		// 2, 3, each tagged with its test name and the answer key name. A null key or an empty key
		// list adds no rows. Because addAll comes after the loops, an exception part way through
		// is printed and none of that call's rows reach answerKeyData.
		AnswerKeyReportBean answerKeyBean = null;
		try {
			if (key != null) {				
				answerKeyBeans = new ArrayList<AnswerKeyReportBean>();					

				if ((key.getKeys() != null) && (key.getKeys().size() > 0)) {
					int qNum;
		        	Iterator<Key> kIt = key.getKeys().iterator();
		        	while (kIt.hasNext()) {
		        		qNum = 1;
		        		Key k = kIt.next();
		        		Iterator<KeyQuestion> kqIt = k.getKeyQuestions().iterator();
			        	while (kqIt.hasNext()) {		        		
			        		answerKeyBean = new AnswerKeyReportBean();			        		
			        		KeyQuestion kQuestion = kqIt.next();	
			        		Question q = kQuestion.getQuestion();
			        		answerKeyBean.setAnswerKeyName(key.getName());
			        		answerKeyBean.setTestName(k.getName());		        		
			        		answerKeyBean.setQuestionNumber(qNum);
			        		answerKeyBean.setNumChoices(q.getNumChoices());		        	
			        		answerKeyBean.setqType(q.getQuestionType().toString());
			        		// set correctAnswer choice
			        		if (q.getCorrectAnswers() != null && q.getCorrectAnswers().size() > 0) {
			        			// Correct answers are joined with no separator, so ["A", "C"]
			        			// becomes "AC".
			        			StringBuffer cAns = new StringBuffer(20);
				            	Iterator<String> it = q.getCorrectAnswers().iterator();
				            	while(it.hasNext()) {
				            		cAns.append(it.next());		            		
				            	}
				            	answerKeyBean.setCorrectAns(cAns.toString());
			        		}			            	
			        		// numeric answerKeys shoud show two correct answers (from - to)
			        		if (q.getQuestionType() == QuestionType.NUMERIC) {
			        			// For NUMERIC questions with at least two answers, this replaces
			        			// the joined text with a range of the first two: ["5", "10"] gives
			        			// "5   :    10". Any further answers are dropped, and a single
			        			// answer keeps the joined value.
			        			if (q.getCorrectAnswers() != null && q.getCorrectAnswers().size() > 1) {
			        				answerKeyBean.setCorrectAns(q.getCorrectAnswers().get(0) +  "   :    " + q.getCorrectAnswers().get(1));
			        			}
			        		}			        		
			        		
			        		answerKeyBean.setChoiceType(q.getChoiceType().toString());
			            	answerKeyBeans.add(answerKeyBean);
			        		qNum += 1;
			        	}
		        	}			        	
		        	answerKeyData.addAll(answerKeyBeans);
				} 			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	/**
	 * A new factory is created on every call, so each call builds a fresh data source from
	 * whatever generateCollection returns then.
	 */
	public static JRBeanCollectionDataSource getSource() {
		
		// bean factory supplies the report data
		AnswerKeyBeanFactory bf = new AnswerKeyBeanFactory();		
		
		// create a dataSource for the report, loading data from collection
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(bf.generateCollection());		

	    return dataSource;
	 }
	
	
	public void getReport() {
		HashMap parameters = new HashMap();		
	
		// NOTE:  defer ds's until runtime		
		JRBeanCollectionDataSource dataSource = getSource();		
		// next() moves the data source to its first record before it is handed to the viewer. An
		// empty source brings up the warning dialog instead, and the parameters map is always
		// passed empty.
		if (dataSource != null && dataSource.next()) {
			// launch parameterized JR viewer with ds's passed in
			launchJRViewer(parameters, dataSource);
		} else {
			PrsDefaultDialogs.showWarningDialog(NO_DATA, "<html> " + NO_DATA_FOUND + "</html>", true);
		}
	}
	
	/**
	 * Launch the report viewer for the answer key report
	 * 
	 * @param parameters
	 * @param dataSource
	 */
    public void launchJRViewer(HashMap parameters, JRBeanCollectionDataSource dataSource) {
    	
    	try {
	       // determine report type and launch viewer
	        String rptName = null;
	        InputStream reportInMainRpt = null;
	        
	        // Every report type resolves to the same compiled report file.
	        switch (reportType) {
	        case ANSWERKEY_REPORT: {
	        	rptName = "AnswerKeys.jasper";
	        	break;
	        }	        	
			default:
				rptName = "AnswerKeys.jasper";
	        }
	        
	        // create main rpt resource
	        try {
	        	// The path is resolved against the package of PRS, i.e.
	        	// com/zalrivo/prs/gui/toplevel/analyze/reports/jasperreports/AnswerKeys.jasper.
	        	// A missing resource yields null here rather than an exception.
	        	reportInMainRpt = PRS.class.getResourceAsStream("analyze/reports/jasperreports/" + rptName);	        	
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	  
	        // view it
	        ReportViewer.showReportViewer(reportInMainRpt, parameters, dataSource, PrsResourceBundle.getString("ANSWERKEY_REPORT_TYPE_1"));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Replaces the shared list for all instances, including any rows a constructor just built.
     */
    public static void setAnswerKeyData(ArrayList aData) {
    	answerKeyData = aData;
    }
    
    public static ArrayList getAnswerKeyData() {
    	// duplicate the first entry at the head of the list
    	if (answerKeyData != null && answerKeyData.size() > 0) {
	    	// Each call inserts another copy of the first row: [A, B] becomes [A, A, B], and a
	    	// second call gives [A, A, A, B]. The returned object is the shared list itself, so a
	    	// caller's changes affect later calls.
	    	Object ob = answerKeyData.get(0);	    	
	    	answerKeyData.add(0, ob);	    	
    	}
    	
    	return answerKeyData; 
    }
    
    public static void main(String [] args) {
    	// Opens the default database and closes it again, showing an info dialog if opening fails.
    	// Any error on close is ignored.
    	try {
    		DB.openDefaultDB();
    	} catch (Exception e) {
    		PrsDefaultDialogs.showInfoDialog(GLOBAL_REPORT_ERROR,GLOBAL_REPORT_ERROR_TEXT, true);
    	}
    	
    	try {    
    		DB.close();
    	} catch (Exception e) {
    		
    	}    	
    }
}
