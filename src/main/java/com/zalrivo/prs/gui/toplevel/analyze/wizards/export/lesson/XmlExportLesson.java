/*
 * Builds a JDOM XML document from a lesson tree and writes it as UTF-8 to the export file, copying
 * question images into a media folder beside it. execute creates the root lesson element and the
 * document, then export walks the lesson. Each question becomes a problem element holding a
 * question element plus choice and Standard elements. Each child lesson becomes a nested lesson
 * element handled by a recursive call. Every export call writes the shared document to the file
 * and records a failed write in writeError, which execute checks to choose the dialog.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export.lesson;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.PersistentImage;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.QuestionChoice;
import com.zalrivo.prs.domain.QuestionManager;
import com.zalrivo.prs.domain.SystemInfoImpl;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalDataException;
import org.jdom.output.XMLOutputter;

/**
 * Control for XML Exporting
 *
 */
public class XmlExportLesson {
	private Lesson lesson;
	private Lesson parentLesson;
	private String exportFileName;
	private String exportLessonName;
	/**
	 * Created by execute before export fills it. Each export call writes this whole document out.
	 */
	private Document docLessonFile;
	/**
	 * Null means no write has failed. After the reset in execute it is only ever set to a message,
	 * so one failed write at any depth makes execute show the error dialog.
	 */
	private String writeError;

	/**
	 * XmlExportLesson
	 *
	 * @param lesson  The current lesson
	 * @param exportFileName The xml filename to write to
	 * @param exportLessonName The xml Lesson name
	 */
	public XmlExportLesson(Lesson lesson, String exportFileName, String exportLessonName) {
		super();
		this.lesson = lesson;
		parentLesson = lesson;
		this.exportFileName = exportFileName;
		this.exportLessonName = exportLessonName;
	}

	/**
	 * Builds the lesson document, writes it to the export file and
	 * tells the user whether the file was exported.
	 *
	 */
	public void execute() {
		new SystemInfoImpl();
		SingletonObjects.getPreferences().getSystemPrefs();
		Element parentNode = new Element("lesson").setAttribute("name", exportLessonName);
		docLessonFile = new Document(parentNode);
		// Cleared so that a failure from an earlier execute on the same instance does not show as
		// an error for this run.
		writeError = null;
		export(lesson,parentNode);
		if (writeError == null) {
			PrsDefaultDialogs.showInfoDialog( PrsResourceBundle.getString("LESSON_EXPORTER_PRS_LESSON_EXPORT"), PrsResourceBundle.getString("LESSON_EXPORTER_PRS_LESSON_FILE_EXPORTED")+  exportFileName,true);
		} else {
			PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("LESSON_EXPORTER_PRS_LESSON_EXPORT"), writeError, true);
		}
	}

	/**
	 * Export the content of this lesson to an xml file.
	 * <p>
	 * We are exporting all children lessons also
	 * <p>
	 * @param lesson
	 */
	private void export(Lesson lesson, Element parentNode) {
		List<QuestionManager> qMs =  lesson.getQuestionManagers();
		if (qMs != null && qMs.size() > 0) {
			for (QuestionManager qM : qMs) {
				Question question = qM.getQuestion();
				Element questionElement = new Element("question");
				Element problemElement = new Element("problem");
				// The problem element is attached to its parent before it is filled. The question
				// element is its first child, followed by the choices and standards added below.
				parentNode.addContent(problemElement);
				problemElement.addContent(questionElement);
				setAttributeWrapper(questionElement,"name", question.getName());
				setAttributeWrapper(questionElement,"mode", question.getQuestionType().toString());
				setAttributeWrapper(questionElement,"texttype","html");
				setAttributeWrapper(questionElement,"chances", question.getNumChances() + "");
				setAttributeWrapper(questionElement,"choices", question.getNumChoices() + "");
				setAttributeWrapper(questionElement,"countdownTimer", question.getTimer().toString());
			    setAttributeWrapper(questionElement,"orientChoices", question.getAttributes().getLayoutType().toString());
			    if (question.getAttributes().isShowChoice()) {
			    	setAttributeWrapper(questionElement,"showChoices","Show");
			    }else {
			    	setAttributeWrapper(questionElement,"showChoices","Hide");
			    }

			    setAttributeWrapper(questionElement,"choicesType", question.getChoiceType().toString());
			    setAttributeWrapper(questionElement,"points", question.getPoints() + "");
			    if (question.getQuestionType().equals(QuestionType.MULTIPLE_CHOICE)) {
				    if (question.getCorrectAnswers() != null && question.getCorrectAnswers().size() > 0) {
				    	// Multiple-choice answers are joined with no separator, so answers A and C
				    	// give correctResponse AC. The 11 is only the buffer's starting capacity.
				    	StringBuffer correctResponse = new StringBuffer(11);
				    	for (String s: question.getCorrectAnswers()) {
				    		correctResponse.append(s);
				    	}
				    	setAttributeWrapper(questionElement,"correctResponse", correctResponse.toString());
				    }
			    }else {
				    // Other question types keep a single answer as is. With two or more answers,
				    // only the first two are kept, joined by a bar, so 3, 5 and 7 give 3|5. A null
				    // or empty list adds no attribute.
				    if (question.getCorrectAnswers() != null && question.getCorrectAnswers().size() == 1) {
				    	setAttributeWrapper(questionElement,"correctResponse", question.getCorrectAnswers().get(0));
				    }else if (question.getCorrectAnswers() != null && question.getCorrectAnswers().size() > 1){
				    	setAttributeWrapper(questionElement,"correctResponse", question.getCorrectAnswers().get(0) + "|" + question.getCorrectAnswers().get(1));
				    }
			    }
			    // The question image is referred to from media/, where updateImages copies it.
			    String image = question.getQuestionImage() != null ? "<img src=\"media/" + question.getQuestionImage().getFileName() + "\">" : "";
			    // The image tag is appended before updateImages scans for img. A question image
			    // alone therefore triggers the media copy when the question has multimedia
			    // objects.
			    String content = updateImages(question.getQuestionContent() + image, question);
			    questionElement.addContent(new CDATA(content));
			    // A TreeMap iterates in key order, so choices appear sorted by their key, and that
			    // key is written as answerLabel.
			    TreeMap<String,QuestionChoice> choices = question.getChoices();
			    if (choices != null) {
				    Iterator<Map.Entry<String, QuestionChoice>> it2 = choices.entrySet().iterator();
				    while (it2.hasNext()) {
				    	Map.Entry<String, QuestionChoice> entrySet =  it2.next();
				    	QuestionChoice choice = entrySet.getValue();
				    	String shortAnswerField = entrySet.getKey();
					    Element choiceElement = new Element("choice");
					    setAttributeWrapper(choiceElement,"texttype",  "html");
					    if (choice.isSelected()) {
					    	setAttributeWrapper(choiceElement,"correctResponse", "yes");
					    }else {
					    	setAttributeWrapper(choiceElement,"correctResponse", "no");
					    }
					    setAttributeWrapper(choiceElement,"answerLabel", shortAnswerField);
					    String choiceLine = updateImages(choice.getContent(), question);
					    choiceElement.addContent(new CDATA(choiceLine));
					    problemElement.addContent(choiceElement);
				    }
			    }
			    // Only the topic keys of each standard's inner map are written, one Standard
			    // element per key. The outer keys and the inner values are not exported.
			    if (question.getStandardsMap() != null && question.getStandardsMap().size() > 0) {
					Iterator<Map.Entry<String, HashMap<String, String>>> it = question.getStandardsMap().entrySet().iterator();
					while (it.hasNext()) {
					    Map.Entry<String, HashMap<String, String>> entry =  it.next();
					    HashMap<String, String> topics = entry.getValue();
					    Iterator<String> topicIt = topics.keySet().iterator();
					    while (topicIt.hasNext()) {
							String topicId =  topicIt.next();
							Element choiceElement = new Element("Standard");
							setAttributeWrapper(choiceElement,"topicId", topicId);
							problemElement.addContent(choiceElement);
					    }
					}
				}
			}
		}
		if (lesson.getChildLessons() != null && lesson.getChildLessons().size() > 0) {
			for (Lesson childLesson : lesson.getChildLessons()) {
				Element childElement = new Element("lesson");
				childElement.setAttribute("name",childLesson.getLessonName());
				parentNode.addContent(childElement);
				// The recursion goes depth first, so a child lesson's questions and its own
				// children are nested under its element before the next sibling is handled.
				export(childLesson,childElement);
			}
		}
		try {
			// This write runs at the end of every export call, so with child lessons the document
			// is written once per lesson visited. The top-level call writes last, and its write
			// holds the complete tree.
			XMLOutputter outputter =  new XMLOutputter();
			FileOutputStream fileOutputStream = new FileOutputStream(exportFileName);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			OutputStreamWriter writer = new OutputStreamWriter(bos,"UTF-8");
			writer.write(outputter.outputString(docLessonFile));
			writer.flush();
			writer.close();
		} catch (IOException e1) {
			writeError = e1.getMessage();
			e1.printStackTrace();
		}
	}

	/**
	 * Copies the question's images into a media directory next to the
	 * export file when the line references an image.
	 *
	 * @param line
	 * @return the line, unchanged
	 */
	public String updateImages(String line,Question question) {
		boolean needMediaZipFile =  false;
		// Images are copied only when the question has multimedia objects and the line contains
		// the substring img anywhere.
		if (question.getMultimediaObjects() != null && question.getMultimediaObjects().size() > 0) {
			if (line != null) {
				int imgIndex = line.indexOf("img");
				if (imgIndex > -1) {
					needMediaZipFile = true;
				}
			}
		}
		if (needMediaZipFile) {
			PrsFileUtils.getMediaDirectory();
			String fileName = exportFileName;
			// The export folder is the part of exportFileName before its last backslash, or before
			// its last slash if there is no backslash. For C:\out\lesson.xml that folder is
			// C:\out, and the images go into C:\out\media.
			int lastIndx = fileName.lastIndexOf("\\");
			if (lastIndx <= -1) {
				lastIndx = fileName.lastIndexOf("/");
			}
			String directory = fileName.substring(0,lastIndx);
			String lectureFileName = directory + File.separator +  "media";
			PrsFileUtils.createDirectoryIfNotCreatedYet(lectureFileName);
			// Every multimedia object of the question is written each time a line qualifies, so
			// question text and image-bearing choices repeat the copy. A failed copy is printed
			// and the remaining images still go.
			for (PersistentImage persImg : question.getMultimediaObjects()) {
				try {
					persImg.createImageFile(lectureFileName + File.separator,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return line;
	}

	/**
	 * Set the attribute name of the element with error checking
	 * @param e
	 * @param name
	 * @param value
	 */
	private static void setAttributeWrapper(Element e,String name, String value) {
		try {
			// JDOM throws IllegalDataException for values containing characters XML does not
			// allow. The attribute is then kept with a placeholder; for example, a bad value for
			// name becomes name has invalid or no data.
			e.setAttribute(name, value);
		} catch (IllegalDataException jdomexc) {
			e.setAttribute(name, name + " has invalid or no data");
		}
	}
}
