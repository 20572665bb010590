/*
 * Builds gradebook report rows for a class's active subject and shows them through a Jasper report
 * viewer. The constructor fills a list of GradebookReportBean in one of two ways: per student
 * across sessions for the three student-ordered types, or per session across students for
 * GRADES_BY_SESSION. Only sessions marked for gradebook attendance count, and the list is stored
 * in the static gradebookData that every instance shares. getReport builds a data source from
 * GradebookBeanFactory, warns if it yields no record, and otherwise passes it to launchJRViewer,
 * which chooses the template by report type. Both builders iterate the students list, which only
 * the three-argument constructor sets.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.Gradebook;
import com.zalrivo.prs.domain.GradebookEntry;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.GradebookReportType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.util.ReportViewer;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.SessionQuery;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ReportGradebookManager
{
   private static final String NO_DATA = PrsResourceBundle.getString("REPORT_NO_DATA");
   private static final String NO_DATA_FOUND = PrsResourceBundle.getString("REPORT_NO_DATA_FOUND");
   private static final String GLOBAL_REPORT_ERROR = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR");
   private static final String GLOBAL_REPORT_ERROR_TEXT = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR_TEXT");

   final static SessionQuery SESSION_QUERY = new SessionQuery();
   private GradebookReportType reportType;
   private PrsClass prsClass;
   /**
    * Shared by every instance and replaced on each construction; read back through
    * getGradebookData.
    */
   private static ArrayList gradebookData;
   private ArrayList<GradebookReportBean> gradebookBeans;
   /**
    * Students the builders iterate; they are taken in the order the caller's list gives.
    */
   private List<Student> students;

   /**
    * Creates a new instance of ReportGradebookManager
    */
   ReportGradebookManager(GradebookReportType reportType, PrsClass prsClass)
   {
      this.reportType = reportType;
      this.prsClass = prsClass;
      poplateGradebookData(reportType);
   }

   /**
    * Creates a new instance of ReportGradebookManager for the given students
    */
   ReportGradebookManager(GradebookReportType reportType, PrsClass prsClass, List<Student> students) {
      this.students = students;
      this.reportType = reportType;
      this.prsClass = prsClass;
      poplateGradebookData(reportType);
   }

   private void poplateGradebookData(GradebookReportType reportType) {
      // The three student types share one builder and differ only in the template chosen in
      // launchJRViewer.
      switch (reportType) {
         case GRADES_BY_STUDENT:
            poplateGradebookDataByStudent();
            break;
         case GRADES_BY_STUDENT_ID:
            poplateGradebookDataByStudent();
            break;
         case GRADES_BY_CLICKER_ID:
            poplateGradebookDataByStudent();
            break;
         case GRADES_BY_SESSION:
            poplateGradebookDataBySession();
            break;
      }
      setGradebookData(gradebookBeans);
   }

   private void poplateGradebookDataBySession() {
      try {
         gradebookBeans = new ArrayList<GradebookReportBean>();
         prsClass.getGradebook();
         String activeSubject = prsClass.getActiveSubject();
         List<Session> sessions = prsClass.getSessions(activeSubject);
         for (Session session : sessions) {
            // Sessions not flagged for gradebook attendance contribute no rows.
            if(session.isIncludeInGradebookAttendance()) {
               // Rows are held back until the loop ends, because the class total they carry needs
               // every student's points.
               ArrayList studentGBData = new ArrayList();
               double totalGrade = 0.0;
               for (Student student : students) {
                  double grade = session.getPoints(student);
                  totalGrade += grade;
                  double maxPoints = session.getMaximumSessionPoints(null);
                  // A fraction rounded half-even to two places, not a percentage: 7 of 9 points
                  // gives 0.78. A zero maximum gives 0.
                  BigDecimal percentCorrectValue = new BigDecimal(maxPoints == 0 ? 0 : grade / maxPoints).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                  double percent = percentCorrectValue.doubleValue();
                  GradebookReportBean gradebookBean = new GradebookReportBean();
                  gradebookBean.setStudentName(student.getName().getFullName());
                  gradebookBean.setStudentId(student.getStudentID());
                  gradebookBean.setClickerId(student.getClickerID());
                  gradebookBean.setGrade(grade);
                  gradebookBean.setPercent(percent);
                  gradebookBean.setMaxPossiblePoints(maxPoints);
                  gradebookBean.setSessionName(session.getSessionName());
                  studentGBData.add(gradebookBean);
               }
               // Class-wide fraction over all students: with two students, a 10-point maximum and
               // scores of 7 and 9, a total of 16 over 20 gives 0.80. No students or a zero
               // maximum gives 0.
               double allMaxPoints = session.getMaximumSessionPoints(null) * students.size();
               BigDecimal allPercentCorrectValue = new BigDecimal(allMaxPoints == 0 ? 0 : totalGrade / allMaxPoints).setScale(2, BigDecimal.ROUND_HALF_EVEN);
               double allPercent = allPercentCorrectValue.doubleValue();
               // getGrade receives a percentage, hence the factor of 100: 0.80 is looked up as
               // about 80.
               String totalGradeStr = SingletonObjects.getPreferences().getGradebookPrefs().getGrade(allPercent * 100);
               for (Object o : studentGBData) {
                  GradebookReportBean gbReportBean = (GradebookReportBean) o;
                  gbReportBean.setTotalGrade(totalGradeStr);
                  gbReportBean.setTotalPercent(allPercent);
                  gradebookBeans.add(gbReportBean);
               }
            }
         }
      } catch (Exception e) {
         // Exceptions are printed and swallowed; sessions already completed keep their rows in the
         // published list.
         e.printStackTrace();
      }
   }

   private void poplateGradebookDataByStudent()
   {
      try
      {
         gradebookBeans = new ArrayList<GradebookReportBean>();
         String activeSubject = prsClass.getActiveSubject();
         List<Session> sessions = prsClass.getSessions(activeSubject);
         Gradebook gradebook = prsClass.getGradebook();
         prsClass.getRoster();
         for (Student student : students)
         {
            // Set once any included session exists; without one, the student still gets a single
            // totals-only row below.
            boolean hasGradeBookComment = false;
            for (Session session : sessions)
            {
               if(session.isIncludeInGradebookAttendance())
               {
                  hasGradeBookComment = true;
                  GradebookReportBean gradebookBean = new GradebookReportBean();
                  gradebookBean.setStudentName(student.getName().getFullName());
                  gradebookBean.setStudentId(student.getStudentID());
                  gradebookBean.setClickerId(student.getClickerID());

                  // The overall figures come from the gradebook entry for this student over the
                  // subject's full session list, looked up with the same arguments for each of the
                  // student's session rows.
                  GradebookEntry gbEntry = gradebook.getGradebookEntry(student, sessions);
                  double grade = session.getMarkByStudent(student);
                  double percent = gbEntry.getPercentCorrectValue();
                  // The entry's percentage becomes a two-place fraction: 78.6 gives 0.79.
                  BigDecimal allPercentCorrectValue = new BigDecimal(percent / 100).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                  double allPercent = allPercentCorrectValue.doubleValue();
                  String totalGradeStr = gbEntry.getGrade();
                  double maxPoints = session.getMaximumSessionPoints(null);
                  // percent is then reused for this session's own fraction, rounded the same way
                  // as in the session report.
                  BigDecimal percentCorrectValue = new BigDecimal(maxPoints == 0 ? 0 : grade / maxPoints).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                  percent = percentCorrectValue.doubleValue();
                  gradebookBean.setGrade(grade);
                  gradebookBean.setPercent(percent);
                  gradebookBean.setMaxPossiblePoints(maxPoints);
                  gradebookBean.setSessionName(session.getSessionName());
                  gradebookBean.setTotalGrade(totalGradeStr);
                  gradebookBean.setTotalPercent(allPercent);
                  gradebookBeans.add(gradebookBean);
               }
            }
            if(!hasGradeBookComment)
            {
               // A totals-only row: session name, grade, per-session percent and maximum stay
               // unset, and totalPercent takes the entry's value as returned.
               GradebookEntry gbEntry = gradebook.getGradebookEntry(student, sessions);
               double percent = gbEntry.getPercentCorrectValue();
               String totalGradeStr = gbEntry.getGrade();

               GradebookReportBean gradebookBean = new GradebookReportBean();
               gradebookBean.setStudentName(student.getName().getFullName());
               gradebookBean.setStudentId(student.getStudentID());
               gradebookBean.setClickerId(student.getClickerID());
               gradebookBean.setTotalGrade(totalGradeStr);
               gradebookBean.setTotalPercent(percent);
               gradebookBeans.add(gradebookBean);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public static JRBeanCollectionDataSource getSource() {
      // A new source is made on each call from GradebookBeanFactory's collection, not directly
      // from an instance's list.
      return new JRBeanCollectionDataSource(GradebookBeanFactory.generateCollection());
   }

   public void getReport()
   {
      HashMap param = new HashMap();
      JRBeanCollectionDataSource source = getSource();
      // next() moves the source's cursor past its first record before the source reaches the
      // viewer.
      if (source != null && source.next())
      {
         launchJRViewer(param, source);
      }
      else
      {
         PrsDefaultDialogs.showWarningDialog(NO_DATA, "<html> " + NO_DATA_FOUND + "</html>", true);
      }
   }

   public void launchJRViewer(HashMap param, JRBeanCollectionDataSource source)
   {
      try
      {
         String jaspername = null;
         InputStream stream = null;

         // Each report type has its own template.
         switch (reportType)
         {
            case GRADES_BY_STUDENT:
               jaspername = "GradesbyStudentName.jasper";
               break;
            case GRADES_BY_STUDENT_ID:
               jaspername = "GradesbyStudentID.jasper";
               break;
            case GRADES_BY_CLICKER_ID:
               jaspername = "GradesbyClickerID.jasper";
               break;
            case GRADES_BY_SESSION:
               jaspername = "GradesBySession.jasper";
               break;
         }
         try
         {
            // The relative name resolves against the package of PRS; a missing template gives a
            // null stream rather than an exception.
            stream = PRS.class.getResourceAsStream("analyze/reports/jasperreports/" + jaspername);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         ReportViewer.showReportViewer(stream, param, source, PrsResourceBundle.getString("REPORT_GRADEBOOK_MANAGER_1"));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public static void setGradebookData(ArrayList gradeBeans)
   {
      gradebookData = gradeBeans;
   }

   public static ArrayList getGradebookData()
   {
      //repeats the first entry at the head of the list
      if (gradebookData != null && gradebookData.size() > 0)
      {
         Object obj = gradebookData.get(0);
         gradebookData.add(0, obj);
      }
      return gradebookData;
   }

   /**
    * Opens the default database and closes it again; an open failure shows an error dialog, and a
    * close failure is printed.
    */
   public static void main(String[] args)
   {
      try
      {
         DB.openDefaultDB();
      } catch (Exception e)
      {
         PrsDefaultDialogs.showInfoDialog(GLOBAL_REPORT_ERROR, GLOBAL_REPORT_ERROR_TEXT, true);
      }

      try
      {
         DB.close();
      } catch (Exception e)
      {
         e.printStackTrace();
      }

   }
}
