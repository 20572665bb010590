package com.zalrivo.prs.domain.util;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.PartialCreditAnswer;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Static grading helpers: correctness and partial credit for each question type.
 */
public class QuestionUtils {
    
    private static final Logger LOGGER = PrsLogger.getPrsLog(QuestionUtils.class);
    /**
     * Localized words, compared case-insensitively against stored answers and response content, so
     * matching depends on the bundle's locale.
     */
    private static final String NONE_CORRECT_ANSWER = PrsResourceBundle.getString("GLOBAL_NONE");
    private static final String ANY_CORRECT_ANSWER = PrsResourceBundle.getString("GLOBAL_ANY");
	private static final String SLASH = "/";
		
    private QuestionUtils() {
	}
    
    /**
     * Returns whether the question has been answered correctly.
     * 
     * @param answerKey
     * @param question
     * @param response
     * @return 
     */
    public static boolean isCorrectAnswer(AnswerKey answerKey, Question question, Response response) {
        
        boolean correctAnswer = false;
        
        // Without a key, the given question is graded directly against the response.
        if (answerKey == null) {
            // not using an answer key
        	// always expect question here to point back to the same question that the response is for
            correctAnswer = isCorrectAnswer(question, response);
        } else {
            List<Key> keys = answerKey.getKeys();
            // Every key is scanned and break only leaves the inner loop, so if several keys share
            // the response's test key, the last match decides. Stays false when nothing matches.
            for (Key key : keys) {
                String keyName = key.getName();
                String responseKeyName = response.getTestKey();
                if (keyName.equals(responseKeyName)) {
                    List<KeyQuestion> keyQuestions = key.getKeyQuestions();
                    for (KeyQuestion keyQuestion : keyQuestions) {
                        int keyQuestionNum = keyQuestion.getQuestionNumber();
                        int respQuestNum = response.getQuestionNumber();
                        if (keyQuestionNum == respQuestNum) {
                        	// check by modded question against this response to the non-modded question
                            Question keyQuestionQuestion = keyQuestion.getQuestion();
                            correctAnswer = isCorrectAnswer(keyQuestionQuestion, response);
                            break;
                        }
                    }
                }
            }
        }
        
        return correctAnswer;
    }
    
    /**
     * Returns whether the question has been answered correctly.
     *  
     * @param question
     * @param response
     * @return
     */
    private static boolean isCorrectAnswer(Question question, Response response) {
    	    	
        // Numeric response content is turned into letters before it is compared with stored
        // answers.
        String content = GuiUtils.convertNumbersToLetters(response, question);        
        
        List<String> correctAnswers = question.getCorrectAnswers();
        
        // must have at least one valid correct answer stored for the correct answer scoring to work
        if (CollectionUtils.isEmpty(correctAnswers)) {
            return false;
        }
        
        // handles Any correct answer
        if (correctAnswers.get(0).equalsIgnoreCase(ANY_CORRECT_ANSWER)) {
            return true;
        }
        
        boolean correctAnswer = false;

        if (question.isNumeric()) {
            correctAnswer = isCorrectNumericAnswer(question, content);
        } else if (question.isAnswerSeries() || question.isShortAnswer()) {
            correctAnswer = isCorrectExactAnswer(question, content);
        } else if (question.isMultipleChoice() && correctAnswers.size() == 1) {
		    // exact match for single correct answer MCs
			if (response.getClickerType().isRfLCD()) {
				content = setConfLevel(question, response);
			}
			for (String answer : correctAnswers) {
				if (answer.equalsIgnoreCase(content)) {
                    correctAnswer = true;
                    break;
                }
            }		        	
        } else {
            correctAnswer = isCorrectPermutationAnswer(question, response);
        }
                        
        return correctAnswer;
    }
    
    /**
     * Handles numeric questions that can have a single correct answer or a range of correct answers.
     * @param question
     * @return formatted list of correct answers.
     */
    private static List<String> formatNumericAnswers(Question question) {
    	
    	List<String> correctAnswers = question.getCorrectAnswers();
    	
    	// handles numeric answers that a fraction(s)    	
        if (question.isNumeric()) {
            // Fractions become decimals rounded to two places, e.g. "1/3" gives "0.33", so the
            // student must enter 0.33. Non-numeric questions get the list unchanged.
            List<String> actualAnswers = new ArrayList<String>();
            for (String answer : correctAnswers) {
            	String parsedAnswer = parseFractionIntoDouble(answer);
            	actualAnswers.add(parsedAnswer);
            }
            return actualAnswers;
        }
        
        return correctAnswers;
    }
    
    /**
     * Handles when a Numeric question has a single correct answer, or a range of correct answers.
     * @param question the question holding the correct answers
     * @param sanitizedAnswer the user's answer
     * @return true if the user's answer matches the correct answer or lies in the correct range
     */
    private static boolean isCorrectNumericAnswer(Question question, String sanitizedAnswer) {
        	
    	// default as false
    	boolean isCorrectAnswer = false;
    	List<String> correctAnswers = formatNumericAnswers(question);

    	if (!correctAnswers.isEmpty()) {
    		
    		// The first answer is the lower bound and the second the upper; with one answer both
    		// bounds are equal, which means an exact match.
    		String leftRangeAnswer = correctAnswers.get(0);
    		String rightRangeAnswer;
    		
    		if (correctAnswers.size() > 1) {
    			// second answer for a range
    			rightRangeAnswer = correctAnswers.get(1);
    		} else {
    			rightRangeAnswer = leftRangeAnswer;
    		}

    		// Blank bounds are treated as None.
    		if (leftRangeAnswer.equalsIgnoreCase("")) {
    			leftRangeAnswer = NONE_CORRECT_ANSWER;
    		}

    		if (rightRangeAnswer.equalsIgnoreCase("")) {
    			rightRangeAnswer = NONE_CORRECT_ANSWER;
    		}

    		Double leftNum, rightNum, studentAnswer;

    		try {
    			// convert the student answer to Double
    			studentAnswer = Double.valueOf(sanitizedAnswer);
    		} catch (Exception e) {
    			return false;		// return false if student entered a bad answer
    		}    		
    		
    		// handles none and none range (no calculation needed)
    		if (leftRangeAnswer.equalsIgnoreCase(NONE_CORRECT_ANSWER) && rightRangeAnswer.equalsIgnoreCase(NONE_CORRECT_ANSWER)) {
    			isCorrectAnswer = false;
    		} 
    		// handles any and any range (no calculation needed)
    		else if (leftRangeAnswer.equalsIgnoreCase(ANY_CORRECT_ANSWER) && rightRangeAnswer.equalsIgnoreCase(ANY_CORRECT_ANSWER)) {
    			isCorrectAnswer = true;    		
    		} 

			// handles none range (no calculation needed)
			else if (leftRangeAnswer.equalsIgnoreCase(NONE_CORRECT_ANSWER) && rightRangeAnswer.equalsIgnoreCase(ANY_CORRECT_ANSWER)) {
				isCorrectAnswer = true;
			}	    		

			// handles any range (no calculation needed)
			else if (leftRangeAnswer.equalsIgnoreCase(ANY_CORRECT_ANSWER) && rightRangeAnswer.equalsIgnoreCase(NONE_CORRECT_ANSWER)) {
				isCorrectAnswer = true;
			}	    		    		
    		
    		else if (leftRangeAnswer.equalsIgnoreCase(NONE_CORRECT_ANSWER)) { // handle none question
    			try {
    			// convert the correct answer to Double				
    				rightNum = Double.valueOf(rightRangeAnswer);
    				// if this evaluates to true, the student's answer was correct (check for an exact match)
    				if (Double.compare(studentAnswer, rightNum) == 0) {
    					isCorrectAnswer = true;
    				}
    			} catch (Exception e) {		// don't do anything with this exception because it's expected to occur
    				isCorrectAnswer = false;
    			}
    		} 
    		else if (leftRangeAnswer.equalsIgnoreCase(ANY_CORRECT_ANSWER)) { // handle any question
    			try {
    			// convert the correct answer to a Double				
    				rightNum = Double.valueOf(rightRangeAnswer);
    				// if this evaluates to true, the student's answer was correct
    				if (Double.compare(studentAnswer, rightNum) <= 0) {
    					isCorrectAnswer = true;
    				}
    			} catch (Exception e) { 	// don't do anything with this exception because it's expected to occur
    				isCorrectAnswer = false;
    			}
    		} 
    		else if (rightRangeAnswer.equalsIgnoreCase(NONE_CORRECT_ANSWER)){ // handle none question
    			try {
    			// convert the correct answer to a Double				
    				leftNum = Double.valueOf(leftRangeAnswer);
    				// if this evaluates to true, the student's answer was correct
    				// do an exacter match of this answer
    				if (Double.compare(studentAnswer, leftNum) == 0) {
    					isCorrectAnswer = true;
    				}
    			} catch (Exception e) { 	// don't do anything with this exception because it's expected to occur
    				isCorrectAnswer = false;
    			}			
    		} 
    		else if (rightRangeAnswer.equalsIgnoreCase(ANY_CORRECT_ANSWER)){ // handle any question
    			try {
    			// convert the correct answer to a Double				
    				leftNum = Double.valueOf(leftRangeAnswer);
    				// if this evaluates to true, the student's answer was correct
    				if (Double.compare(studentAnswer, leftNum) >= 0) {
    					isCorrectAnswer = true;
    				}
    			} catch (Exception e) { 	// don't do anything with this exception because it's expected to occur
    				isCorrectAnswer = false;
    			}			
    		} 
    		else {		// handle range question			
    			try {
				// convert the correct answers to Doubles
    				rightNum = Double.valueOf(rightRangeAnswer);
    				leftNum = Double.valueOf(leftRangeAnswer);
    				// if this evaluates to true, the student's answer was correct and is in the given range	
    				if (Double.compare(studentAnswer, leftNum) >= 0 && Double.compare(studentAnswer, rightNum) <= 0) {
    					isCorrectAnswer = true;
    				}
    			} catch (Exception e) {		// don't do anything with this exception because it's expected to occur
    				isCorrectAnswer = false;    				
    			}			
    		}
    	}
    	
    	return isCorrectAnswer;
    	
    }
    
    
	/**
	 * Returns whether the question has been answered correctly.
	 *  
	 * @param question
	 * @param content
	 * @return
	 */
	private static boolean isCorrectExactAnswer(Question question, String content) {
    	    	
		// get(0) below needs a non-empty list; the caller has already returned false when it is
		// empty.
		List<String> correctAnswers = formatNumericAnswers(question);

		boolean correctAnswer = false;
		// handle if the answer is None or Any
		// Assume that there is one answer list
		if (NONE_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			correctAnswer = false;
		} else if (ANY_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			correctAnswer = true;
		} else if (correctAnswers.size() == 1) {
			String answer = correctAnswers.get(0);
			// compare ignoring spaces
			if (answer.replaceAll(" ", "").equalsIgnoreCase(content.replaceAll(" ", ""))) {
				correctAnswer = true;
			}
		} else {
			// More than one stored answer is never correct on this path; it is only logged.
			LOGGER.log(Level.WARNING, "FormattedCorrectAnswers should have exactly 1 correct answer");
		}
        
		return correctAnswer;
	}

	
	
	/**
	 * Returns whether the question has been answered correctly.
	 * This only applies to multiple choice (single/multiple answer) and true/false questions.
	 * 
	 * @param question
	 * @param response
	 * @return
	 */
	public static boolean isCorrectPermutationAnswer(Question question, Response response) {
    	    	
		// Callers must supply at least one correct answer, because get(0) below throws on an empty
		// list.
		List<String> correctAnswers = formatNumericAnswers(question);
		boolean correctAnswer = false;
		String content = response.getContent();

		// deal with LCD master clickers
		if (response.getClickerType().isRfLCD()) {
			// For PRS_RF clickers the confidence digit is stripped and also stored on the response
			// as a side effect.
			content = setConfLevel(question, response);
		} else {			// standard clickers
			content = GuiUtils.convertNumbersToLetters(response, question);  
		}
	
		if (NONE_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			correctAnswer = false;
		} else if (ANY_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			correctAnswer = true;
		} else {
			// Answers are joined in list order, e.g. ["A","C"] gives "AC".
			String correctAnswerString = getCorrectAnswerString(correctAnswers);
			// convert true/false to numbers
			if (question.isTrueFalse()) { 
				// Both sides are converted, so true/false answers compare in the same form.
				correctAnswerString = GuiUtils.convertTrueFalseToNumbers(correctAnswerString);
				content = GuiUtils.convertTrueFalseToNumbers(content);
			}
			// check lengths of correct and student answers (case-insensitive)
			if (correctAnswerString.length() == content.length()) {
    		// if lengths of answers match, check to see if the correct answer is 
    		// a permutation of the student's answer
				if (StringUtils.containsOnly(correctAnswerString.toUpperCase(), content.toUpperCase())) {
    			//  do the check again in the other direction so both contain the same characters
					if (StringUtils.containsOnly(content.toUpperCase(), correctAnswerString.toUpperCase())) {
    			
						correctAnswer = true;
					}    			
				}
			}
		}
        
		return correctAnswer;
	}

	
    /**
     * Calculate partial credit for a response to a question.
     * 
     * @param question
     * @param response
     * @return
     */
    public static double getPartialCredit(Question question, Response response) {
    	
    	// Converted once and passed to every branch; the permutation branch gets this converted
    	// form too.
    	String content = GuiUtils.convertNumbersToLetters(response, question);        	    
        List<String> correctAnswers = question.getCorrectAnswers();
        ArrayList<PartialCreditAnswer> pca = question.getPartialCreditAnswers();        
        double partialCreditScore = 0.0;
        
        // No credit unless both correct answers and partial-credit answers exist.
        if (CollectionUtils.isEmpty(correctAnswers) || CollectionUtils.isEmpty(pca)) {
        	return partialCreditScore;
        }
        
         if (question.isNumeric()) {
            partialCreditScore = getPartialCreditforNumericAnswer(question, content);
        } else if (question.isAnswerSeries() || question.isShortAnswer()) {
            partialCreditScore = getPartialCreditForExactAnswer(question, content);
        } else {
            partialCreditScore = getPartialCreditForPermutationAnswer(question, content, response); 
        }
                        
        return partialCreditScore;
    }
    
    
   /**
    * Determine the number of partial credit points given for (un)ordered question.
    *   
    * @param question
    * @return partial credit points
    */
    private static double getPartialCreditForPermutationAnswer(Question question, String content, Response response) {
    	
    	double ptCredit = 0;
    	List<String> correctAnswers = formatNumericAnswers(question); 
        
    	int level = 0;
    	
    	if (response.getClickerType().isRfLCD()) {
    		content = setConfLevel(question, response);
    	}
    	    	    	
		if (null == correctAnswers || correctAnswers.size() == 0) {
			ptCredit = 0;
		} else if (NONE_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			ptCredit = 0;
		} else if (ANY_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			ptCredit = 0;
		} else {
    		if (null != question.getPartialCreditAnswers()) {	
    			Iterator<PartialCreditAnswer> t = question.getPartialCreditAnswers().iterator();
    			PartialCreditAnswer pca;
    			// Every entry is checked, and a later match overwrites an earlier one, so the last
    			// matching entry's points count.
    			while (t.hasNext()) {
    				pca = t.next();
    				if (pca.getAnswer().length() == content.length()) {
    					if (StringUtils.containsOnly(pca.getAnswer().toUpperCase(), content.toUpperCase())) {
    						if (StringUtils.containsOnly(content.toUpperCase(),pca.getAnswer().toUpperCase())) {
    							ptCredit = pca.getPoints();    							
    						}
    					}
    				}
    			}
    		}
    	}		
    	
		return ptCredit;
    
    }
    
    
    /**
     * Determine the number of partial credit points given for a single valued question.
     *  
     * @param question
     * @return partial credit points
     */
     private static double getPartialCreditForExactAnswer(Question question, String content) {
     	
     	double ptCredit = 0;
     	List<String> correctAnswers = formatNumericAnswers(question);
        
 		int level = 0;
     	
		if (null == correctAnswers || correctAnswers.size() == 0) {
			ptCredit = 0;
		} else if (NONE_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			ptCredit = 0;
		} else if (ANY_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
			ptCredit = 0;
		} else {
    		if (null != question.getPartialCreditAnswers()) {	
    			Iterator<PartialCreditAnswer> t = question.getPartialCreditAnswers().iterator();
    			PartialCreditAnswer pca;
    			while (t.hasNext()) {
    				pca = t.next();
    				// compare ignoring spaces
    				if (pca.getAnswer().replaceAll(" ", "").equalsIgnoreCase(content.replaceAll(" ", ""))) {    				  					
		    			ptCredit = pca.getPoints();    							
    				}					
    			}		
			}
		}	
          
     	return ptCredit;
     
     }

     /**
      * Determine the number of partial credit points given for a numerical question. 
      *   
      * @param question
      * @return partial credit points
      */     
     private static double getPartialCreditforNumericAnswer(Question question, String content) {
 
     	double ptCredit = 0;
     	List<String> correctAnswers = formatNumericAnswers(question);
    	
 		if (null == correctAnswers || correctAnswers.size() == 0) {
 			ptCredit = 0;
 		} else if (NONE_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
 			ptCredit = 0;
 		} else if (ANY_CORRECT_ANSWER.equalsIgnoreCase(correctAnswers.get(0))) {
 			ptCredit = 0;
 		} else if (NONE_CORRECT_ANSWER.equalsIgnoreCase(content)) {			// handle invalid answers
 			ptCredit = 0;
 		} else if (ANY_CORRECT_ANSWER.equalsIgnoreCase(content)) {			// handle invalid answers
 			ptCredit = 0;    							
 		} else if (null != question.getPartialCreditAnswers())	{	
			
     			Iterator<PartialCreditAnswer> t = question.getPartialCreditAnswers().iterator();
     			PartialCreditAnswer pca;
     			double studentAnswer;		
     			
     			while (t.hasNext()) {
     				// A parse failure on any entry resets credit to 0, even after an earlier
     				// match; later entries can still set it again.
     				try {
     					pca = t.next();
     					Double dbAnswer = Double.valueOf(pca.getAnswer());
     					studentAnswer = Double.valueOf(content);
     					
     					if (Double.compare(studentAnswer, dbAnswer) == 0) {
     						ptCredit = pca.getPoints();
     								
     					}
     					
     				}catch (Exception ex) {
     					System.out.println("partial credit, or answers are not numbers");
     					ptCredit = 0;
     				}	
     			}
			
     	}
     	return ptCredit;
     
     }    
     
    /**
     * Parse fractions into doubles
     * @param fraction a fraction in the form, (X/Y), where X and Y are integers.
     * @return the fraction in a double format
     */
    private static String parseFractionIntoDouble(String fraction) {
        // if the fraction contains a forward slash
        StringBuilder builder = new StringBuilder(5);
        // Only integer parts around the first slash are accepted: "2/3" gives "0.67" and "4/2"
        // gives "2.0". "1.5/2" or "1/0" fail, because Infinity cannot become a BigDecimal; they
        // are logged and returned unchanged.
        if (fraction.contains("/")) {        	
        	try {
                // scale to two decimal places
                int sepPosition = fraction.indexOf("/");
                String numerator = fraction.substring(0, sepPosition).trim(); 
                String denominator = fraction.substring(sepPosition + 1).trim();
                double numDouble = Integer.parseInt(numerator);
                double denDouble = Integer.parseInt(denominator);
                double result = (numDouble / denDouble);
                BigDecimal bigDecimal = new BigDecimal(result);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                result = bigDecimal.doubleValue();                                
                builder.append(result);
            } catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Error while parsing fraction: " + fraction, e);	
                builder.append(fraction);
            }
        } else {
            builder.append(fraction);
        }
        
        return builder.toString();
    }    
    
    /**
     * Combine array of correct answers into one string
     * 
     * @return One string with combined of answers from array
     */    
    private static String getCorrectAnswerString(List<String> lists) {
     
    	 // A null or empty list gives "".
    	 StringBuilder builder = new StringBuilder(10);

	     if (CollectionUtils.isNotEmpty(lists)) {
	     	for (String temp : lists) {
	     		builder.append(temp);
	     	}
	     }

    	return builder.toString();
    
    }   
	    
    /**
     * Determine & set the confidence level from entered response
     * 
     * @param question
     * @param response
     * @return the response content without the confidence digit
     */    	
    public static String setConfLevel(Question question, Response response) {
    	
    	// Only PRS_RF responses change; for any other clicker the content comes back as is and the
    	// confidence is not touched.
    	String content = response.getContent();
    	String conf;
    	// handle clicker types for confidence levels
    	if (response.getClickerType().isRfLCD()) {
    		LevelType confidence;
    		try {
    			// if multiple choice type questions, get confidence level
    			if (question.isMultipleChoice() || question.isTrueFalse()) {
	    			// Everything after the first character is the confidence: "A1" gives LOW with
	    			// content "A", "A9" gives HIGH with content "A", and "A5" or "AB1" give MEDIUM
	    			// with the content kept whole.
	    			conf = content.substring(1, content.length());	// get last digit of MC
	    			if (conf.equalsIgnoreCase("1")) {
	    				confidence = LevelType.LOW;
	    				content = content.substring(0, 1);	// get first digit of MC
	    			}
	    			else if (conf.equalsIgnoreCase("9")) {
	    				confidence = LevelType.HIGH;
	    				content = content.substring(0, 1);	// get first digit of MC
	    			}
	    			else {
	    				confidence = LevelType.MEDIUM;
	    			}
	    		} else {		// not MC type, do not get MC confidence level
	    			confidence = LevelType.MEDIUM;
	    		}
    		} catch (Exception e) {
    			// Empty or null content lands here and defaults to MEDIUM with the content
    			// unchanged.
    			confidence = LevelType.MEDIUM;		// level exception, so default as medium
    		}
    		// saves the confidence in the response
    		response.setConfidence(confidence);    		
    	}
    	
    	return content;		
    	
    }
    
    /**
     * Sorts the given list in place by ascending question number and returns the same list.
     * Elements must be PolledQuestion or the cast fails; equal numbers keep their order.
     */
    public static List orderPolledQuestionsByNumber(List questions) {
    	Collections.sort(questions, new Comparator<PolledQuestion>() {
			public int compare(PolledQuestion pq1, PolledQuestion pq2) {
				int i = 0;
				if (pq1 == null || pq2 == null) {
					return i;
				} else if (pq1.getQuestionNumber() > pq2.getQuestionNumber()) {
					i = 1;
				} else if (pq1.getQuestionNumber() < pq2.getQuestionNumber()) {
					i = -1;
				}
				return i;
			}
		});
        return questions;
    }

    /**
     * Calculates the percentage of valid responses that answer a polled question correctly.
     * 
     * @param pq
     * @return percent correct
     */
    public static double getQuestionPercentCorrect(PolledQuestion pq) {

        List responses = pq.getValidResponseList();
        // Returning early avoids dividing by zero for a question with no valid responses.
        if (responses.size() == 0) return 0;

        // grades question based on original question, not key question, in case key question has reversed permutation
        Question question = pq.getQuestion();

        double correct = 0.0;
        Response response;
        // calculate number correct by comparing responses to question
        for (Iterator iterator = responses.iterator(); iterator.hasNext();) {
            response = (Response) iterator.next();
            // Stores each response's confidence before it is graded.
            setConfLevel(question, response);
            // Graded without an answer key, against the question itself.
            if (QuestionUtils.isCorrectAnswer(question, response)) correct++;
        }

        // For example, 3 correct out of 4 gives 75.0.
        return correct * 100 / responses.size();
    }
}
