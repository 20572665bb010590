/*
 * Lets the user pick a session report type and a session, then generates the report. The
 * constructor stores the type, builds the banner, the type combo, the report button and a
 * SessionReportFilterPanel, and keeps the report action disabled. Pressing a row in the filter
 * panel's session table enables the action, a double-click fires the button, and any change to the
 * table model disables it again. Running the action checks the report size for one type, shows a
 * glass-pane progress message, and then builds the report through ReportSessionManager on the
 * event thread.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.SessionReportType;
import com.zalrivo.prs.gui.components.ProgressBar;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SessionReportChooserPanel extends JPanel {
   private static final String REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2");
   private static final String SELECT_REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_1");
   private static final String GLOBAL_REPORTS_LABEL = PrsResourceBundle.getString("GLOBAL_REPORTS_LABEL");

   /**
    * Read by createReportPanel and displayReportActionPerformed; replaced whenever the type combo
    * fires.
    */
   private SessionReportType reportType;
   /**
    * Set by createReportPanel for every listed type; stays null on the default branch or when
    * construction throws.
    */
   private SessionReportFilterPanel sessionReportPanel;

   /**
    * Shared by the report button and both table listeners, which enable and disable it.
    */
   final DisplayReportAction displayReportAction = new DisplayReportAction();
   /**
    * Written both by the table mouse listener and just before a report is built.
    */
   private Session selectedSession;

   public SessionReportChooserPanel(SessionReportType reportType) {
      this.reportType = reportType;

      // Must run after reportType is set, since it calls createReportPanel, and before setAction
      // below, since it creates reportButton.
      initComponents();

      reportButton.setAction(displayReportAction);

      // Starts disabled so no report runs before a session row has been pressed.
      displayReportAction.setEnabled(false);
   }

   public JPanel createReportPanel() {
      JPanel reportPanel = null;

      // Each named type builds the same filter panel with both listeners attached; any other type
      // gets an empty JPanel. If the constructor throws, the stack trace is printed and null is
      // returned.
      switch (reportType) {
         case SESSION_DETAILS_BY_QUESTION:
            try {
               sessionReportPanel = new SessionReportFilterPanel();
               sessionReportPanel.addListener(new MyTableListener());
               sessionReportPanel.addTableModelListener(new MyTableModelListener());

               reportPanel = sessionReportPanel;
            } catch (Exception e) {
               e.printStackTrace();
            }

            break;

         case SESSION_SUMMARY_BY_STUDENT:
            try {
               sessionReportPanel = new SessionReportFilterPanel();
               sessionReportPanel.addListener(new MyTableListener());
               sessionReportPanel.addTableModelListener(new MyTableModelListener());

               reportPanel = sessionReportPanel;
            } catch (Exception e) {
               e.printStackTrace();
            }

            break;

         case SESSION_DETAILS_BY_STUDENT:
            try {
               sessionReportPanel = new SessionReportFilterPanel();

               sessionReportPanel.addListener(new MyTableListener());
               sessionReportPanel.addTableModelListener(new MyTableModelListener());

               reportPanel = sessionReportPanel;
            } catch (Exception e) {
               e.printStackTrace();
            }

            break;

         case SESSION_SUMMARY_BY_QUESTION:
            try {
               sessionReportPanel = new SessionReportFilterPanel();
               sessionReportPanel.addListener(new MyTableListener());
               sessionReportPanel.addTableModelListener(new MyTableModelListener());

               reportPanel = sessionReportPanel;
            } catch (Exception e) {
               e.printStackTrace();
            }

            break;

         case SESSION_REVIEW:
            try {
               sessionReportPanel = new SessionReportFilterPanel();
               sessionReportPanel.addListener(new MyTableListener());
               sessionReportPanel.addTableModelListener(new MyTableModelListener());

               reportPanel = sessionReportPanel;
            } catch (Exception e) {
               e.printStackTrace();
            }

            break;

         default:
            reportPanel = new JPanel();
            break;
      }

      return reportPanel;
   }

   public void displayReportActionPerformed() {
      if (reportType == SessionReportType.SESSION_DETAILS_BY_STUDENT) {
         // Example for SESSION_DETAILS_BY_STUDENT: 30 joined clicker ids and 20 polled questions
         // give 600, so an information dialog is shown and the report continues; 30 and 30 give
         // 900, above 750, so an error dialog is shown and nothing is generated.
         if ((sessionReportPanel.getSelectedSession().getJoinedClickerIdsMap().size() * sessionReportPanel.getSelectedSession().getPolledQuestions().size()) > 750) {
            JOptionPane.showMessageDialog(this, PrsResourceBundle.getString("REPORT_SIZE_ERROR"),
               PrsResourceBundle.getString("GLOBAL_ALERT"), JOptionPane.ERROR_MESSAGE);

            return;
         } else {
            JOptionPane.showMessageDialog(this, PrsResourceBundle.getString("REPORT_SIZE_WARNING"),
               PrsResourceBundle.getString("GLOBAL_ALERT"), JOptionPane.INFORMATION_MESSAGE);
         }
      }

      // Runs on the calling thread, normally the event thread via the button, so the overlay is
      // requested before the background thread starts.
      GuiUtils.setGlassPaneProgress(GLOBAL_REPORTS_LABEL);

      final ProgressBar progressDialog = new ProgressBar();

      // The short background sleep hands control back to the event thread, giving it a chance to
      // paint the overlay before the report work is queued back onto it with invokeLater.
      new Thread(new Runnable() {
            public void run() {
               try {
                  Thread.sleep(100);
               } catch (InterruptedException e) {
                  // An interrupt is only printed; the report is still built.
                  e.printStackTrace();
               }

               SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        // Re-read here so the report uses the row selected at run time;
                        // getSelectedSession falls back to row 0 when nothing is selected.
                        selectedSession = sessionReportPanel.getSelectedSession();

                        ReportSessionManager s = new ReportSessionManager(reportType, selectedSession, progressDialog);

                        // Order: the manager receives the progress dialog when it is built, the
                        // dialog and overlay are dismissed next, and only then is getReport
                        // called.
                        progressDialog.kill();

                        GuiUtils.hideGlassPaneProgress();

                        s.getReport();
                     }
                  });
            }
         }).start();
   }

   /**
    * Standalone preview: opens the default database and shows the chooser for
    * SESSION_DETAILS_BY_QUESTION in a frame, centred and then placed at 90% across and 50% down
    * the screen.
    */
   public static void main(String[] args) {
      try {
         DB.openDefaultDB();

         final SessionReportChooserPanel flattenTable = new SessionReportChooserPanel(SessionReportType.SESSION_DETAILS_BY_QUESTION);

         // create a frame
         final org.jfree.ui.ApplicationFrame frame = new org.jfree.ui.ApplicationFrame("reports manager");
         frame.setContentPane(flattenTable);
         frame.pack();
         org.jfree.ui.RefineryUtilities.centerFrameOnScreen(frame);
         org.jfree.ui.RefineryUtilities.positionFrameOnScreen(frame, 0.90, 0.50);
         frame.setVisible(true);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Attached to the filter panel's session table by createReportPanel.
    */
   private class MyTableListener extends MouseInputAdapter {
      public void mousePressed(MouseEvent event) {
         // Every press re-checks the selection, so the action's enabled state follows whether a
         // session is available.
         selectedSession = sessionReportPanel.getSelectedSession();

         if (selectedSession != null) {
            displayReportAction.setEnabled(true);
         } else {
            displayReportAction.setEnabled(false);
         }

         // A double-click goes through reportButton.doClick, which runs displayReportAction and so
         // displayReportActionPerformed.
         if ((event.getClickCount() > 1) && displayReportAction.isEnabled()) {
            reportButton.doClick();
         }
      }

      public void mouseDragged(MouseEvent event) {
      }

      public void mouseReleased(MouseEvent event) {
      }
   }

   /**
    * Any change to the session table, such as reloading rows for a new class or subject, disables
    * the action until a row is pressed again.
    */
   private class MyTableModelListener implements TableModelListener {
      public void tableChanged(TableModelEvent event) {
         displayReportAction.setEnabled(false);
      }
   }

   /**
    * Updates reportType, which the next run uses for the size check and for ReportSessionManager.
    * A new panel is built and added only while reportPanel is null; otherwise the current panel
    * stays in place.
    */
   private void reportChooserComboBoxActionPerformed() {
      reportType = (SessionReportType) reportChooserComboBox.getSelectedItem();

      if (reportPanel == null) {
         reportPanel = createReportPanel();

         // Same vertical BoxLayout that initComponents gives the panel.
         reportPanel.setLayout(new BoxLayout(reportPanel, BoxLayout.Y_AXIS));

         add(reportPanel);

         reportPanel.revalidate();
         // Revalidating the container lays out the newly added panel.
         revalidate();
      }
   }

   /**
    * Builds the header in the north and puts the panel from createReportPanel in the centre of a
    * BorderLayout.
    */
   private void initComponents() {
      // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
      DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
      JPanel jPanel1 = new JPanel();
      PrsDefaultBanner sessionBannerPanel = new PrsDefaultBanner(PrsResourceBundle.getString(
            "GLOBAL_SESSION"), "", PrsIconFactory.getImageIcon("table_24x24.png"));
      JLabel reportChooserComboBoxLabel = new JLabel();
      reportChooserComboBox = new JComboBox();
      reportButton = new JButton();
      JComponent fSeparator49 = compFactory.createSeparator("");
      reportPanel = createReportPanel();

      //======== this ========
      CellConstraints cc = new CellConstraints();
      setLayout(new BorderLayout());

      //======== jPanel1 ========
      {
         jPanel1.setBorder(null);
         // Eight columns and eight rows: the banner spans row 1 across all columns, the label,
         // combo and button sit in row 3 at columns 2, 4 and 6-7, and the separator spans columns
         // 2-8 in row 5.
         jPanel1.setLayout(new FormLayout(
               new ColumnSpec[] {
                  new ColumnSpec(Sizes.DLUX5),
                  new ColumnSpec(Sizes.dluX(75)),
                  new ColumnSpec(Sizes.DLUX5),
                  FormFactory.DEFAULT_COLSPEC,
                  new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(10), 0),
                  new ColumnSpec("max(default;80dlu)"),
                  FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                  new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
               },
               new RowSpec[] {
                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
                  new RowSpec(Sizes.DLUY5),
                  FormFactory.DEFAULT_ROWSPEC,
                  new RowSpec(Sizes.DLUY5),
                  FormFactory.DEFAULT_ROWSPEC,
                  new RowSpec(RowSpec.FILL, Sizes.DLUY5, 1),
                  FormFactory.LINE_GAP_ROWSPEC,
                  FormFactory.DEFAULT_ROWSPEC,
               })); // end FormSpecs
         jPanel1.add(sessionBannerPanel, cc.xywh(1, 1, 8, 1));

         //---- reportChooserComboBoxLabel ----
         reportChooserComboBoxLabel.setText(SELECT_REPORT_LABEL);
         jPanel1.add(reportChooserComboBoxLabel, cc.xy(2, 3)); // end FormAttributes

         //---- reportChooserComboBox ----
         reportChooserComboBox.setModel(new DefaultComboBoxModel(SessionReportType.values()));
         // The combo lists every SessionReportType value; the listener is added after setModel, so
         // installing the model does not call reportChooserComboBoxActionPerformed.
         reportChooserComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               reportChooserComboBoxActionPerformed();
            }
         });
         jPanel1.add(reportChooserComboBox, cc.xy(4, 3));
         jPanel1.add(reportButton, cc.xywh(6, 3, 2, 1));
         jPanel1.add(fSeparator49, cc.xywh(2, 5, 7, 1));
      }

      add(jPanel1, BorderLayout.NORTH);

      //======== reportPanel ========
      {
         // Replaces the layout of the panel from createReportPanel with a vertical BoxLayout.
         reportPanel.setLayout(new BoxLayout(reportPanel, BoxLayout.Y_AXIS));
      }

      add(reportPanel, BorderLayout.CENTER);
      // JFormDesigner - End of component initialization  //GEN-END:initComponents
   }

   // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
   private JComboBox reportChooserComboBox;
   private JButton reportButton;
   private JPanel reportPanel;
   // JFormDesigner - End of variables declaration  //GEN-END:variables

   private class DisplayReportAction extends AbstractAction {
      /**
       * Name and tooltip both show REPORT_LABEL; the button takes its text from this action
       * through setAction.
       */
      public DisplayReportAction() {
         putValue(NAME, REPORT_LABEL);
         putValue(SHORT_DESCRIPTION, REPORT_LABEL);
      }

      public void actionPerformed(ActionEvent e) {
         // Single path for both button clicks and table double-clicks.
         displayReportActionPerformed();
      }
   }
}
