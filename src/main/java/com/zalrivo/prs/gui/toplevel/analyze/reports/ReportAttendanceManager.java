/*
 * Builds attendance report rows for one class and subject and shows them in a Jasper report
 * viewer. The constructor fills a list of AttendanceReportBean according to the report type: one
 * row per student per session, only the absent rows per session, or one row per session a student
 * missed. It then stores that list in the static attendanceData, so the rows of the most recently
 * built instance are the ones shared by the class. getReport builds a data source from
 * AttendanceBeanFactory. It shows a warning if the source yields no record, and otherwise hands it
 * to launchJRViewer, which picks the compiled report template by report type.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.type.AttendanceReportType;
import com.zalrivo.prs.domain.type.AttendanceType;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.util.ReportViewer;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ReportAttendanceManager
{
   private static final String NO_DATA = PrsResourceBundle.getString("REPORT_NO_DATA");
   private static final String NO_DATA_FOUND = PrsResourceBundle.getString("REPORT_NO_DATA_FOUND");
   private static final String GLOBAL_REPORT_ERROR = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR");
   private static final String GLOBAL_REPORT_ERROR_TEXT = PrsResourceBundle.getString("GLOBAL_REPORT_ERROR_TEXT");
   private AttendanceReportType reportType;
   private String subject;
   /**
    * Shared by every instance and replaced each time an instance is constructed; read back through
    * getAttendanceData.
    */
   private static ArrayList attendanceData;
   /**
    * Rows built by this instance; stays null if the subject is null, since neither populate method
    * then creates the list.
    */
   private ArrayList<AttendanceReportBean> attendanceBeans;
   private PrsClass prsClass;

   /**
    * Creates a new instance of ReportAttendanceManager
    */
   ReportAttendanceManager(AttendanceReportType repoType, PrsClass prsClass, String subject)
   {
      reportType = repoType;
      this.prsClass = prsClass;
      // A null subject falls back to the class's active subject; if that is null too, no rows are
      // built and null is published as the shared data.
      if (subject == null)
      {
         this.subject = prsClass.getActiveSubject();
      }
      else
      {
         this.subject = subject;
      }
      // Population runs inside the constructor, so the shared static data changes as soon as an
      // instance is created.
      poplateAttendanceData(repoType);
   }

   private void poplateAttendanceData(AttendanceReportType reportType)
   {
      // Both session-based types share one builder, which filters on reportType itself; only the
      // student-absence type walks students first.
      switch (reportType)
      {
         case ATTENDANCE_BY_SESSION:
            poplateAttendanceDataBySession();
            break;
         case ATTENDANCE_BY_ABSENCE:
            poplateAttendanceDataBySession();
            break;
         case ATTENDANCE_BY_STUDENT_ABSENCE:
            poplateAttendanceDataByStudentAbsence();
            break;
      }
      setAttendanceData(attendanceBeans);
   }

   private void poplateAttendanceDataBySession()
   {
      try
      {
         if (subject != null)
         {
            attendanceBeans = new ArrayList<AttendanceReportBean>();
            Roster roster = prsClass.getRoster();
            List<Session> sessions = prsClass.getSessions(subject);
            for (Session session : sessions)
            {
               // The counts cover every student on the roster, including students whose rows the
               // absence report drops; a status other than ABSENT or PARTICIPATED is counted in
               // neither and leaves absent unset.
               int totalAbsent = 0;
               int totalPresent = 0;
               ArrayList tempSessionBeans = new ArrayList();
               List<Student> studentList = roster.getStudentList(SeatingSortType.SORT_BY_LAST_NAME);
               for (Student student : studentList)
               {
                  AttendanceReportBean reportBeans = new AttendanceReportBean();
                  reportBeans.setReportTitle(reportType.toString());
                  reportBeans.setStudentName(student.getFullName());
                  reportBeans.setStudentId(student.getStudentID());
                  reportBeans.setClickerId(student.getClickerID());
                  reportBeans.setSessionName(session.getSessionName());
                  reportBeans.setSubjectName(subject);
                  reportBeans.setClassName(prsClass.getName());
                  AttendanceType type = session.getAttendanceType(student);
                  reportBeans.setAbsentStr(type.toString());
                  if (type == AttendanceType.ABSENT)
                  {
                     reportBeans.setAbsent(true);
                     totalAbsent++;
                  }
                  else if (type == AttendanceType.PARTICIPATED)
                  {
                     reportBeans.setAbsent(false);
                     totalPresent++;
                  }
                  // Example: with three students, two absent and one who participated, the
                  // by-session report keeps all three rows, the absence report keeps two, and
                  // every kept row carries totalAbsent 2 and totalPresent 1.
                  if (reportType == AttendanceReportType.ATTENDANCE_BY_ABSENCE && type == AttendanceType.ABSENT)
                  {
                     tempSessionBeans.add(reportBeans);
                     continue;
                  }
                  if (reportType == AttendanceReportType.ATTENDANCE_BY_SESSION)
                  {
                     tempSessionBeans.add(reportBeans);
                  }
               }
               // The totals are known only after the whole roster is scanned, so they are stamped
               // onto the session's rows afterwards.
               for (AttendanceReportBean o : (ArrayList<AttendanceReportBean>) tempSessionBeans)
               {
                  AttendanceReportBean bean = o;
                  bean.setTotalAbsent(totalAbsent);
                  bean.setTotalPresent(totalPresent);
               }
               attendanceBeans.addAll(tempSessionBeans);
            }
         }
      }
      catch (Exception e)
      {
         // Exceptions are printed and swallowed; rows added before the failure stay in the list
         // that gets published.
         e.printStackTrace();
      }
   }

   private void poplateAttendanceDataByStudentAbsence()
   {
      try
      {
         if (subject != null)
         {
            attendanceBeans = new ArrayList<AttendanceReportBean>();
            List<Student> students = prsClass.getRoster().getStudentList(SeatingSortType.SORT_BY_LAST_NAME);
            for (Student student : students)
            {
               // Rows come from the class's list of sessions this student missed; a null list adds
               // nothing, and this report sets no totals.
               List<Session> sessions = prsClass.getSessionAbsenceList(student);
               if (sessions != null)
               {
                  for (Session session : sessions)
                  {
                     AttendanceReportBean reportBeans = new AttendanceReportBean();
                     reportBeans.setReportTitle(reportType.toString());
                     reportBeans.setStudentName(student.getName().getFullName());
                     reportBeans.setStudentId(student.getStudentID());
                     reportBeans.setClickerId(student.getClickerID());
                     reportBeans.setSessionName(session.getSessionName());
                     reportBeans.setSubjectName(subject);
                     reportBeans.setClassName(prsClass.getName());
                     attendanceBeans.add(reportBeans);
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public static JRBeanCollectionDataSource getSource() {
      // A new source is made on each call from AttendanceBeanFactory's collection, not directly
      // from an instance's list.
      return new JRBeanCollectionDataSource(AttendanceBeanFactory.generateCollection());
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
      } else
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
         // Both session-based types use the same template.
         switch (reportType)
         {
            case ATTENDANCE_BY_SESSION:
               jaspername = "SessionAttendance.jasper";
               break;
            case ATTENDANCE_BY_ABSENCE:
               jaspername = "SessionAttendance.jasper";
               break;
            case ATTENDANCE_BY_STUDENT_ABSENCE:
               jaspername = "AbsenceByStudent.jasper";
               break;
         }
         try
         {
            // A relative name passed to Class.getResourceAsStream resolves against the package of
            // PRS, and a missing resource yields null rather than an exception.
            stream = PRS.class.getResourceAsStream("analyze/reports/jasperreports/" + jaspername);
         } catch (Exception e)
         {
            e.printStackTrace();
         }
         ReportViewer.showReportViewer(stream, param, source, PrsResourceBundle.getString("REPORT_ATTENDANCE_MANAGER_1"));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public static void setAttendanceData(ArrayList attendanceBeans)
   {
      attendanceData = attendanceBeans;
   }

   public static ArrayList getAttendanceData()
   {
      //repeats the first entry at the head of the list
      if (attendanceData != null && attendanceData.size() > 0)
      {
         Object obj = attendanceData.get(0);
         attendanceData.add(0, obj);
      }
      return attendanceData;
   }

   /**
    * Opens the default database and closes it again, showing an error dialog only if opening
    * fails; a failure to close is ignored.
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
      }
   }
}
