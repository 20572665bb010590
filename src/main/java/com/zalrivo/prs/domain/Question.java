/*
 * Holds what a question needs to be asked and graded: type, choice labelling, correct answers,
 * partial credit, points, chances, timer, content, choices, standards and its image. Most state
 * sits in plain fields behind getters and setters, and the lists are handed out live rather than
 * copied, so callers share them. The type flags delegate to QuestionType, while getChoicesLetters
 * and getPackedCorrectAnswers derive labels and packed answers from choiceType, numChoices and the
 * type. setQuestionImage keeps questionImage and multimediaObjects in step.
 */
package com.zalrivo.prs.domain;

import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.QuestionTimerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.StandardGuidType;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;

/**
 * A question as it is asked: its type, choices, correct answers, points, chances and timer, its
 * content and images. Grading is done by QuestionUtils.
 */
public class Question extends Prs {

	/**
	 * Choice labels in order; there are only ten, so a numChoices above 10 still yields ten
	 * labels.
	 */
	private static final String LETTERS = "ABCDEFGHIJ";
	/**
	 * Digit labels run 1 to 9 and then 0, so the tenth choice is labelled 0.
	 */
	private static final String DIGITS = "1234567890";

	private String name = "";
	private QuestionType questionType = QuestionType.MULTIPLE_CHOICE;
	private ChoiceType choiceType = ChoiceType.ALPHABETIC;
	private int numChoices = 5;
	private int numChances = 1;
	private int points = 1;
	private QuestionTimerType timer = QuestionTimerType.SIXTY;
	private List<String> correctAnswers = new ArrayList<String>();
	private ArrayList<PartialCreditAnswer> partialCreditAnswers = new ArrayList<PartialCreditAnswer>();
	private String questionContent = "";
	/**
	 * Sorted by its String keys, so iteration follows key order rather than insertion order.
	 */
	private TreeMap<String, QuestionChoice> choices = new TreeMap<String, QuestionChoice>();
	private List<String> standards = new ArrayList<String>();
	private List<PersistentImage> multimediaObjects = new ArrayList<PersistentImage>();
	private PersistentImage questionImage;
	/**
	 * Stays null unless set; getQuestionImagesNoCorrectAnswer then falls back to the question
	 * image.
	 */
	private ArrayList<PersistentImage> questionImagesNoCorrectAnswer;
	private QuestionAttributes attributes = new QuestionAttributes();
	private Lesson parentLesson;

	public Question() {
	}

	public Question(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public QuestionType getQuestionType() {
		return questionType;
	}

	public void setQuestionType(QuestionType questionType) {
		this.questionType = questionType;
	}

	public ChoiceType getChoiceType() {
		return choiceType;
	}

	public void setChoiceType(ChoiceType choiceType) {
		this.choiceType = choiceType;
	}

	public int getNumChoices() {
		return numChoices;
	}

	public void setNumChoices(int numChoices) {
		this.numChoices = numChoices;
	}

	/**
	 * How many answers a student may give; the last one within these counts.
	 */
	public int getNumChances() {
		return numChances;
	}

	public void setNumChances(int numChances) {
		this.numChances = numChances;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public QuestionTimerType getTimer() {
		return timer;
	}

	public void setTimer(QuestionTimerType timer) {
		this.timer = timer;
	}

	public boolean isNumeric() {
		// These flags read questionType, which must not be null when they are called.
		return questionType.isNumeric();
	}

	public boolean isAnswerSeries() {
		return questionType.isAnswerSeries();
	}

	public boolean isShortAnswer() {
		return questionType.isSortAnswer();
	}

	public boolean isMultipleChoice() {
		return questionType.isMultipleChoice();
	}

	public boolean isTrueFalse() {
		return questionType.isTrueFalse();
	}

	/**
	 * The correct answers: letters (or digits) for multiple choice, T or F for true/false, the
	 * exact text for short answers and answer series, and for numeric questions one value or the
	 * two ends of a range. The localized words Any and None stand for every or no answer.
	 */
	public List<String> getCorrectAnswers() {
		// Returns the live list, so a caller's changes alter the question; addCorrectAnswer
		// appends without checking for duplicates.
		return correctAnswers;
	}

	public void setCorrectAnswers(List<String> correctAnswers) {
		this.correctAnswers = correctAnswers;
	}

	public void addCorrectAnswer(String answer) {
		correctAnswers.add(answer);
	}

	/**
	 * The correct answers in one string: joined as they are for multiple choice and true/false
	 * ("AC"), separated by "|" otherwise ("3|5").
	 */
	public String getPackedCorrectAnswers() {
		// Answers are joined in list order, with no separator for a single answer; an empty list
		// gives an empty result.
		String separator = isMultipleChoice() || isTrueFalse() ? "" : "|";
		return StringUtils.join(correctAnswers.iterator(), separator);
	}

	public String getPackedCorrectAnswersForReceiver() {
		// Upper-cases the packed form, e.g. short answers "yes|no" become "YES|NO".
		return getPackedCorrectAnswers().toUpperCase();
	}

	public ArrayList<PartialCreditAnswer> getPartialCreditAnswers() {
		return partialCreditAnswers;
	}

	public void setPartialCreditAnswers(ArrayList<PartialCreditAnswer> partialCreditAnswers) {
		this.partialCreditAnswers = partialCreditAnswers;
	}

	/**
	 * The labels of the choices: letters from A, or digits 1-9 and 0, as many as there are
	 * choices.
	 */
	public ArrayList<String> getChoicesLetters() {
		// A null choice type falls back to letters.
		String labels = choiceType != null && !choiceType.isLetters() ? DIGITS : LETTERS;
		ArrayList<String> letters = new ArrayList<String>();
		// Example: five letter choices give A to E, twelve give only A to J, and zero or a
		// negative count gives an empty list.
		for (int i = 0; i < numChoices && i < labels.length(); i++) {
			letters.add(labels.substring(i, i + 1));
		}
		return letters;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public TreeMap<String, QuestionChoice> getChoices() {
		return choices;
	}

	/**
	 * The standards the question is tagged with, by standards document (outer key): each inner map
	 * gives a standard ID its guid type. The tags name no document nor kind, so they stand under
	 * one key with the type UNKNOWN, which is looked up among every kind.
	 */
	public HashMap getStandardsMap() {
		// Duplicate standard IDs collapse into one entry.
		final HashMap<String, StandardGuidType> ids = new HashMap<String, StandardGuidType>();
		for (String standard : standards) {
			ids.put(standard, StandardGuidType.UNKNOWN);
		}
		final HashMap<String, HashMap<String, StandardGuidType>> standardsMap = new HashMap<String, HashMap<String, StandardGuidType>>();
		// With no standards the result is an empty map rather than one holding an empty inner map.
		if (!ids.isEmpty()) {
			standardsMap.put("", ids);
		}
		return standardsMap;
	}

	/**
	 * The IDs of the standards the question is tagged with.
	 */
	public List<String> getStandards() {
		return standards;
	}

	public void setStandards(List<String> standards) {
		this.standards = standards;
	}

	public List<PersistentImage> getMultimediaObjects() {
		return multimediaObjects;
	}

	public PersistentImage getQuestionImage() {
		return questionImage;
	}

	/**
	 * Keeps the image with the question (written once to the temp directory as the question's
	 * image file) as its only multimedia object.
	 */
	public void setQuestionImage(BufferedImage image) {
		// System.nanoTime gives each call its own file name.
		String fileName = System.getProperty("java.io.tmpdir") + File.separator + "question" + System.nanoTime() + ".jpg";
		// A null image clears the question image, and multimediaObjects is emptied below.
		this.questionImage = image != null ? new PersistentImage(image, fileName) : null;
		// Deleted right after construction, so this call leaves no file at that name behind.
		new File(fileName).delete();
		// Cleared even when the new image is null, so earlier multimedia objects are always
		// dropped.
		multimediaObjects.clear();
		if (questionImage != null) {
			multimediaObjects.add(questionImage);
		}
	}

	public ImageIcon getQuestionImageIcon() {
		// Null when there is no question image.
		return questionImage != null ? questionImage.getImageIcon() : null;
	}

	/**
	 * Images of the question without its correct answer marked: the question, then its choices.
	 * Nothing makes separate ones, so a question with an image gives that image alone.
	 */
	public ArrayList<PersistentImage> getQuestionImagesNoCorrectAnswer() {
		// Builds a fresh one-element list on each call, so changes to it never reach the question;
		// the result is null when neither the list nor an image exists.
		if (questionImagesNoCorrectAnswer == null && questionImage != null) {
			ArrayList<PersistentImage> images = new ArrayList<PersistentImage>();
			images.add(questionImage);
			return images;
		}
		return questionImagesNoCorrectAnswer;
	}

	public QuestionAttributes getAttributes() {
		return attributes;
	}

	public Lesson getParentLesson() {
		return parentLesson;
	}

	public void setParentLesson(Lesson parentLesson) {
		this.parentLesson = parentLesson;
	}

	@Override
	public String toString() {
		return name;
	}
}
