/*
 * Gathers the data for one polled question in a session report, all during construction. It keeps
 * the question's images and builds a chart through ChartManager, saving it as an image via a
 * temp-directory file. From the same manager it reads correct and incorrect percentages and
 * per-student correctness. It then switches the manager to percentage or top-value display and
 * rebuilds the chart to get category values. The getters expose these results to report code.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PersistentImage;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Standard;
import com.zalrivo.prs.domain.type.AnswerType;
import com.zalrivo.prs.domain.type.ChartDisplayCategoryType;
import com.zalrivo.prs.domain.type.ChartType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.charts.ChartColors;
import com.zalrivo.prs.gui.charts.ChartManager;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.QuestionEditorBasicLayout;
import com.zalrivo.prs.gui.util.ScreenImage;
import com.zalrivo.prs.utilities.PrsFileUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import org.jfree.chart.plot.PlotOrientation;

/**
 * Generates necessary data to be output as JasperReports/Question
 *
 */
public class ReportQuestionManager {
   private Session session;
   /**
    * Both percentages stay 0 if chart building fails before they are read.
    */
   private double questionPercentCorrect = 0;
   private double questionPercentInorrect = 0;
   private PolledQuestion polledQuestion;
   private ArrayList<Standard> standards;
   private ArrayList barChartCategories;
   private ArrayList barChartDataset;
   private Image questionImage;
   private Image chartImage;
   private ArrayList<PersistentImage> questionImagesNoCorrectAnswer;
   private HashMap<String, AnswerType>  correctAnswerByStudent; 
   private ArrayList categoriesValues;
   /**
    * Already false when the constructor body runs, so the standards block there is skipped, and
    * standards stays null unless setStandards is called.
    */
   private boolean isStandardsInfoNeeded = false;
   
   /**
    * pq and its question must be non-null, since the first lines dereference them; session is used
    * only for the key mode and cumulative percent.
    */
   ReportQuestionManager(Session session, PolledQuestion pq) {
       this.session = session;
       this.polledQuestion = pq;
       
       //get Question images:
       if (pq.getQuestion().getQuestionImageIcon() != null)
          this.questionImage = polledQuestion.getQuestion().getQuestionImageIcon().getImage();
       
       if (pq.getQuestion().getQuestionImagesNoCorrectAnswer() != null)
           this.questionImagesNoCorrectAnswer =  pq.getQuestion().getQuestionImagesNoCorrectAnswer();
        //get standards
       if (isStandardsInfoNeeded && pq.getQuestion().getStandards() != null && pq.getQuestion().getStandards().size() > 0) {
          if (standards == null)
              standards = new ArrayList<Standard>();
          
          for (String stdName : pq.getQuestion().getStandards()) {
            try {
                 // A failed lookup is printed and skipped, so the list can be shorter than the
                 // question's name list.
                 Standard standard = findStandard(stdName);
                 standards.add(standard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
         }
       }
       
       ArrayList chartColors = ChartColors.getSliceChartColors();
       ArrayList pieColors = ChartColors.getPieChartColors();
       JPanel chart = null;
       // Any exception stops the remaining steps; fields set before it keep their values, and
       // later ones stay null or 0.
       try { 
           ChartManager manager = new ChartManager(pq);
           
           // The session-wide percent is passed only when the session does not use multiple keys.
           if (session.isMuiltKeys() == false)
               manager.setCumulativePercent(session.getSessionPercentCorrect());
           
           manager.setChartDisplayCategoryType(ChartDisplayCategoryType.ALL_VALUES);
           manager.setPolledQuestion(pq);
           manager.setConfidenceLevelDisplayed(false);
           manager.setSeriesColors(chartColors);
         
           manager.setPieColors(pieColors);
           manager.setCorrectAnswerHilighted(true);
           manager.setShowCorrectAnswer(true);
           manager.setLegendDisplayed(true);
           manager.setDisplayResponsePercentages(false);
           manager.setChartDisplayCategoryType(ChartDisplayCategoryType.ALL_VALUES);
           manager.setPlotOrientation(PlotOrientation.VERTICAL);
                 
           // Numeric questions get a histogram; all other types get a bar chart.
           if (polledQuestion.getQuestion().getQuestionType() == QuestionType.NUMERIC)
               chart = manager.getChart(ChartType.HISTOGRAM);
           else
               chart = manager.getChart(ChartType.BAR);
           
           // Sets the size of the chart before ScreenImage captures it.
           chart.setPreferredSize(new Dimension(800, 300));
           
           //Take a screenshot of it save it on temp location:
           new ScreenImage();
           String tempDirPath = PrsFileUtils.getTempDirPath();
           // The chart is written to tempChart.jpg in the temp directory, then wrapped with the
           // temp.jpg path, which getQuestionPanelImage also uses.
           BufferedImage bi = ScreenImage.createImage(chart,  tempDirPath + "tempChart.jpg");
   
            PersistentImage persistentImageSaver = new PersistentImage(bi, tempDirPath + "temp.jpg");
               
            this.setChartImage(persistentImageSaver.getImageIcon().getImage());
           
           //Compute various counts/percent of correctly answered questions:
           questionPercentCorrect = manager.getCorrectAnswerPercent();
           questionPercentInorrect = manager.getIncorrectAnswerPercent();
          
           correctAnswerByStudent = manager.getCorrectAnswerPerStudent();
          
           //Get the various outliers for the barchart:
           manager.setDisplayResponsePercentages(true);
           
           //Number of bins depends on the question type.
           //Numeric and short answer questions show the top values instead of bins:
           if (polledQuestion.getQuestion().getQuestionType() == QuestionType.NUMERIC ||
               polledQuestion.getQuestion().getQuestionType() == QuestionType.SHORT_ANSWER) {
              // Numeric and short-answer questions list their top values with the count set to 9;
              // other types use bins.
              manager.setChartDisplayCategoryType(ChartDisplayCategoryType.TOP_FIVE_VALUES);
              manager.setTopNValues(9);
           } else manager.setChartDisplayCategoryType(ChartDisplayCategoryType.BIN_VALUES);
           //Regenerate the chart so the category values reflect the new settings:
           chart = manager.getChart(ChartType.BAR);
           categoriesValues = manager.getCategoryValues();
           
      } catch (Exception e) {
           e.printStackTrace();
      }
   }
   
   /**
    * Whether information about the Standards that a particular question belongs to
    * should be displayed in the report. By default this information is not sent to the report.
    * @return
    */
   public boolean isStandardsInfoNeeded() {
		return isStandardsInfoNeeded;
	}

   /**
    * Sets whether standards info is wanted in the report.
    * @param isStandardsInfoNeeded
    */
   public void setStandardsInfoNeeded(boolean isStandardsInfoNeeded) {
		this.isStandardsInfoNeeded = isStandardsInfoNeeded;
	}


/**
    * Puts together question panel as an image.
    * @param question 
    */
   private Image getQuestionPanelImage(Question question) {
       // Renders the question through QuestionEditorBasicLayout and captures the panel. If any
       // step throws, persistentImageSaver stays null and the return line throws a
       // NullPointerException.
       JPanel questionPanel = new JPanel();
       questionPanel.setLayout(new BorderLayout());
       PersistentImage persistentImageSaver = null;
       try {
           //Create a question passed in and render it as an image:
           QuestionEditorBasicLayout questionEditorBasicLayout = new QuestionEditorBasicLayout(question);
           questionPanel = questionEditorBasicLayout.getPanel();
       
          //Take a screenshot of it:
          new ScreenImage();
          String tempDirPath = PrsFileUtils.getTempDirPath();
          BufferedImage bi = ScreenImage.createImage(questionPanel,  tempDirPath + "temp.jpg");
          persistentImageSaver = new PersistentImage(bi, tempDirPath + "temp.jpg");
       } catch (Exception e) {
           e.printStackTrace();
       }
        return persistentImageSaver.getImageIcon().getImage(); 
   }
   
   /**
    * Ignores the name and always returns a new Standard.
    */
   public Standard findStandard(String standardShortName) throws Exception {
       Standard std = new Standard();
       return std; 
   }

   /**
    * Null if chart building failed before the image was set.
    */
   public Image getChartImage() {
       return chartImage;
   }

   public void setChartImage(Image chartImage) {
       this.chartImage = chartImage;
   }

   public ArrayList<Standard> getStandards() {
       return standards;
   }

public void setStandards(ArrayList<Standard> standards) {
       this.standards = standards;
   }

   public Image getQuestionImage() {
       return questionImage;
   }

   public void setQuestionImage(Image questionImage) {
       this.questionImage = questionImage;
   }

   public ArrayList getBarChartCategories() {
       return barChartCategories;
   }

   public void setBarChartCategories(ArrayList barChartCategories) {
       this.barChartCategories = barChartCategories;
   }

   public ArrayList getBarChartDataset() {
       return barChartDataset;
   }

   public void setBarChartDataset(ArrayList barChartDataset) {
       this.barChartDataset = barChartDataset;
   }
   
   public double getQuestionPercentCorrect() {
      return questionPercentCorrect;
   }
   
   public void setQuestionPercentCorrect(double questionBeanPercentCorrect) {
      this.questionPercentCorrect = questionBeanPercentCorrect;
   }
   
   /**
    * Read from ChartManager in the constructor, or 0 if that step was not reached.
    */
   public double getQuestionPercentInorrect() {
      return questionPercentInorrect;
   }
   
   public void setQuestionPercentInorrect(double questionBeanPercentInorrect) {
      this.questionPercentInorrect = questionBeanPercentInorrect;
   }

   public HashMap<String, AnswerType> getCorrectAnswerByStudent() {
       return correctAnswerByStudent;
   }

   /**
    * Holds the category values from the second, percentage-display pass; null if construction
    * failed before it.
    */
   public ArrayList getCategoriesValues() {
       return categoriesValues;
   }
   
}
