/*
 * Builds a lesson with one multiple-choice question that carries an image, plus an empty child
 * lesson. It runs XmlExportLesson, then checks fragments of the written XML and that the image was
 * copied beside it. The third constructor argument, Quiz, becomes the root lesson's name
 * attribute, not the Lesson's own name Cells.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export.lesson;

import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.QuestionChoice;
import com.zalrivo.prs.gui.components.DialogCloser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The lesson export writes the lesson tree as XML and copies the question images to media/. */
public class XmlExportLessonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lessonIsWrittenWithItsChildrenAndImages() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		DialogCloser.start();
		Question question = new Question("Q1");
		question.setQuestionContent("Which?");
		question.getChoices().put("A", new QuestionChoice("Plant", false));
		question.getChoices().put("B", new QuestionChoice("Animal", true));
		question.addCorrectAnswer("B");
		// A blank 4 by 4 image is enough. Its file name is read from the question's image after
		// export, when the test builds the expected src and path.
		question.setQuestionImage(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
		Lesson lesson = new Lesson("Cells");
		lesson.addQuestion(question);
		lesson.addChildLesson(new Lesson("Part 2"));
		// A separate folder holds the output, so the media subfolder is checked next to the XML
		// file.
		File out = new File(tmp.newFolder("export"), "Quiz.xml");

		new XmlExportLesson(lesson, out.getPath(), "Quiz").execute();

		String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		assertTrue(xml, xml.contains("<lesson name=\"Quiz\"><problem><question name=\"Q1\""));
		String image = question.getQuestionImage().getFileName();
		// The question text and an img tag pointing into media/ share one CDATA section inside the
		// question element.
		assertTrue(xml, xml.contains("correctResponse=\"B\"><![CDATA[Which?<img src=\"media/" + image + "\">]]></question>"));
		assertTrue(xml, xml.contains("<choice texttype=\"html\" correctResponse=\"yes\" answerLabel=\"B\"><![CDATA[Animal]]></choice>"));
		// The child lesson follows the problem element as an empty lesson element nested in the
		// root.
		assertTrue(xml, xml.contains("</problem><lesson name=\"Part 2\" /></lesson>"));
		assertTrue(new File(out.getParentFile(), "media/" + image).isFile());
	}
}
