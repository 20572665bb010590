/*
 * Turns a Lesson and all of its child lessons into flat LessonReportBean rows, then shows them as
 * a JasperReports report. The constructor walks the lesson tree depth-first, parent before
 * children, and appends each lesson's rows to the static lessonData list. For
 * LESSON_NO_CORRECT_ANSWER each question image becomes its own row; every other type gives one row
 * per question. getReport then checks the image flag, builds a data source from LessonBeanFactory,
 * and opens a viewer with the .jasper file that matches the report type. Because lessonData is
 * static, all instances share it, and each new manager replaces it.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.PersistentImage;
import com.zalrivo.prs.domain.QuestionManager;
import com.zalrivo.prs.domain.type.LessonReportType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.util.ReportViewer;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.LessonQuery;
import com.zalrivo.prs.repository.LessonRepository;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Each Lesson can have child Lessons and each Lesson has a list of QuestionManagers,
 * each of which manages a Question object.
 * This class is responsible for creating LessonReportBeans based on lesson reporting type: with or without answer
 * choices. Essentially each Lesson is flattened out into a list of LessonReportBeans, which are then sent
 * to JasperReports where they are turned in to a report.
 */
public class ReportLessonManager {
    private static final String NO_DATA = PrsResourceBundle.getString("REPORT_NO_DATA");
    private static final String NO_DATA_FOUND = PrsResourceBundle.getString("REPORT_NO_DATA_FOUND");
    private static final String DATA_NOT_GENERATED = PrsResourceBundle.getString("REPORT_DATA_NOT_GENERATED");
    
    private static final String GLOBAL_REPORT_ERROR = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR");
    private static final String GLOBAL_REPORT_ERROR_TEXT = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR_TEXT");
    private LessonReportType reportType;
    private Lesson lesson;
    /**
     * Shared by every instance. Each constructor call replaces it, so only the latest manager's
     * rows stay unless setLessonData replaces it again.
     */
    private static ArrayList lessonData;
    /**
     * Reset at the start of each recursive call, so it only ever holds the rows of the lesson
     * currently being processed.
     */
    private ArrayList<LessonReportBean> lessonBeans;
    /**
     * Starts true and is cleared only in poplateLessonData when a question lacks the image it
     * needs; the show-choices path never clears it.
     */
    private boolean reviewedAndGeneratedImages = true;
            
    public ReportLessonManager(LessonReportType reportType, Lesson lesson) {
        this.reportType = reportType;
        this.lesson = lesson;
        // Any rows left by an earlier manager are dropped here, before the tree is walked.
        lessonData = new ArrayList();
        // Only LESSON_NO_CORRECT_ANSWER uses per-image rows; all other types fall through to one
        // row per question.
        if (reportType == LessonReportType.LESSON_NO_CORRECT_ANSWER)
           poplateLessonDataShowChoices(this.lesson, reportType);
        else
            poplateLessonData(this.lesson, reportType);
    }


    /**
     * Places choices under each Question as separate report rows.
     * @param lesson
     * @param reportType
     */
    private void poplateLessonDataShowChoices(Lesson lesson, LessonReportType reportType) {
        // An exception here skips the rest of this lesson, its children, and its addAll. A
        // parent's own catch lets it carry on with that lesson's siblings.
        try {
            if (lesson != null) {
                lessonBeans = new ArrayList();
                if (lesson.getQuestionManagers() != null && lesson.getQuestionManagers().size() > 0) {
                    // Question numbering restarts at 1 for each lesson, child lessons included.
                    int qNum = 1;
                    for (QuestionManager qm : lesson.getQuestionManagers()) {
                        ArrayList<String> choices = qm.getQuestion().getChoicesLetters();
                        // The blank entry lines letters up with images: letters A,B,C become
                        // "",A,B,C, so image 0 (the question) gets no letter and image 2 gets B.
                        choices.add(0, "");
                        
                        int choiceImagesRow = 0;
                        if (qm.getQuestion().getQuestionImagesNoCorrectAnswer() != null) {
                            for (Iterator<PersistentImage> it = qm.getQuestion().getQuestionImagesNoCorrectAnswer().iterator(); it.hasNext();) {
                                LessonReportBean lb = new LessonReportBean();
                                lb.setLessonName(lesson.getLessonName());
                                lb.setqNum(qNum);
                                lb.setQuestionName(qm.getQuestion().getName());
                                lb.setChoiceLetter(choices.get(choiceImagesRow));

                                PersistentImage persistentImage = it.next();
                                // The first image in the list is the question itself; each later
                                // image is one choice, with one row per image.
                                if (choiceImagesRow == 0)
                                   lb.setQuestionImage(persistentImage.getImageIcon().getImage());
                                else
                                    lb.setChoiceImage1(persistentImage.getImageIcon().getImage());

                                lessonBeans.add(lb);
                                choiceImagesRow++;
                            }
                        }

                        qNum++;
                    }
                    
                    // Rows are added only after all of this lesson's questions, so a parent's rows
                    // always come before its children's.
                    lessonData.addAll(lessonBeans);
                }
                
                //Loop through each children Lesson as well.
                if (lesson.getChildLessons() != null && lesson.getChildLessons().size() > 0) {
                    for (Lesson childLesson: lesson.getChildLessons()) {
                        // The recursive call re-creates lessonBeans, so this lesson's rows must
                        // already be in lessonData by this point.
                        poplateLessonDataShowChoices(childLesson, reportType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates one report row per Question.
     * @param lesson
     * @param reportType
     */
    private void poplateLessonData(Lesson lesson, LessonReportType reportType) {
        try {
            if (lesson != null) {
                // Fresh list per lesson; child lessons append their own rows to lessonData later.
                lessonBeans = new ArrayList();
                if (lesson.getQuestionManagers() != null && lesson.getQuestionManagers().size() > 0) {
                    for (QuestionManager qm : lesson.getQuestionManagers()) {
                        LessonReportBean lb = new LessonReportBean();
                        lb.setLessonName(lesson.getLessonName());
                        lb.setQuestionName(qm.getQuestion().getName());
                        // A question without an image still gets a row, but the missing image
                        // clears the flag, so getReport shows a warning instead of the report.
                        if (reportType == LessonReportType.LESSON_BY_QUESTION) {
                            if (qm.getQuestion().getQuestionImage() != null)
                                lb.setQuestionImage(qm.getQuestion().getQuestionImage().getImageIcon().getImage());
                            else 
                                reviewedAndGeneratedImages = false;
                                
                        } else if (reportType == LessonReportType.LESSON_NO_CHOICES) {
                            // Uses only the first image of the no-correct-answer list. A null list
                            // clears the flag. A null first entry leaves the row without an image
                            // but keeps the flag. An empty list throws, and the outer catch drops
                            // this lesson's rows.
                            if (qm.getQuestion().getQuestionImagesNoCorrectAnswer() != null) {
                                   ArrayList<PersistentImage> questionImages = qm.getQuestion().getQuestionImagesNoCorrectAnswer();
                                   if (questionImages.get(0) != null)
                                       lb.setQuestionImage(questionImages.get(0).getImageIcon().getImage());
                            } else 
                              reviewedAndGeneratedImages = false;
                        } 
                        
                        
                        // Types other than the two checked above still get a row, with only the
                        // lesson and question names.
                        lessonBeans.add(lb);
                            
                    }
                    lessonData.addAll(lessonBeans);
                }
                //Loop through each children Lesson as well.
                if (lesson.getChildLessons() != null && lesson.getChildLessons().size() > 0) {
                    for (Lesson childLesson: lesson.getChildLessons()) {
                        poplateLessonData(childLesson, reportType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns an instance of JRBeanCollectionDataSource built from the collection
     * of LessonReportBeans generated by LessonBeanFactory.
     */
    public static JRBeanCollectionDataSource getSource() {
        // Static and not tied to this instance's report type; the rows come from
        // LessonBeanFactory.
        LessonBeanFactory fa = new LessonBeanFactory();
        return new JRBeanCollectionDataSource(fa.generateCollection());
    }
    
    /**
     * Opens the lesson report in a JRViewer, or shows a warning when there is no data.
     */
    public void getReport() {
        // No report parameters are set; the map is passed empty to the viewer.
        HashMap reportParams = new HashMap();
        // Any question missing its image blocks the whole report, not just that row.
        if (!reviewedAndGeneratedImages) {
            PrsDefaultDialogs.showWarningDialog(NO_DATA, "<html> " + DATA_NOT_GENERATED + "</html>", true);
        } else {
            JRBeanCollectionDataSource source = getSource();
            //only pop up a jp viewer if there is a report to be seen:
            if (source != null && source.next()) {
                launchJRViewer(reportParams, source);
            } else PrsDefaultDialogs.showWarningDialog(NO_DATA, "<html> " + NO_DATA_FOUND + "</html>", true);
        }
    }
    
    public void launchJRViewer(HashMap reportParams, JRBeanCollectionDataSource source) {
        try {
            InputStream jrFileStream = null;
            String reportFileName = null;
            
            //Determine what actual file we need:
            switch (reportType) {
            case LESSON_BY_QUESTION:
                reportFileName = "LessonQuestions.jasper";
                break;
            case LESSON_NO_CHOICES:
                reportFileName = "LessonQuestions.jasper";
                break;
            case LESSON_NO_CORRECT_ANSWER:
                reportFileName = "LessonWithChoicesNoCorrectAnswer.jasper";
                break;
            default:
                reportFileName = "LessonQuestions.jasper";
                break;
            }
            
            //Open up the viewer: 
            try {
               // The path is resolved relative to the PRS class's package; getResourceAsStream
               // returns null if the file is absent.
               jrFileStream = PRS.class.getResourceAsStream("analyze/reports/jasperreports/" + reportFileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
               
            // The viewer title comes from the resource bundle.
            ReportViewer.showReportViewer(jrFileStream, reportParams, source, PrsResourceBundle.getString("REPORT_LESSON_MANAGER_1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLessonData(ArrayList data) {
       // Replaces the list shared by all instances, including rows a constructor built.
       lessonData = data;
    }
    /**
     * Returns the lesson data with its first entry doubled.
     * @return
     */
    public static ArrayList getLessonData() {
        // Each call inserts one more copy of the first element, so the list grows by one per call:
        // [a,b] becomes [a,a,b], then [a,a,a,b].
        if (lessonData != null && lessonData.size() > 0) {
            Object zeroIndex = lessonData.get(0);
            lessonData.add(0, zeroIndex);
        }
        return lessonData;
    }
    /**
     * For testing purposes ONLY!
     */
    public static void main(String[] args) {
        // A failure to open the database only shows a dialog; the lookup below still runs.
        try {
            DB.openDefaultDB();
        } catch (Exception e) {
            PrsDefaultDialogs.showInfoDialog(GLOBAL_REPORT_ERROR, 
                                             GLOBAL_REPORT_ERROR_TEXT, true);
        }
             
        try {
            // The LessonQuery instance is created before the lookup and then discarded.
            new LessonQuery();
            Lesson lesson = LessonRepository.findLesson("DemoLesson1");
            
                      // Builds the rows for DemoLesson1 and shows the by-question report.
                      new ReportLessonManager(LessonReportType.LESSON_BY_QUESTION, lesson).getReport();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
       try {
           DB.close();
       } catch (Exception ignore) {}
       
    }
}
