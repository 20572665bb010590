/*
 * Lets the user pick an attendance report type in a combo box, and a class and subject in a
 * SubjectFilterPanel shown below it, then run the report with a button. The constructor builds the
 * layout and binds the button to DisplayReportAction. Running the action shows a progress glass
 * pane and pauses a worker thread briefly. On the event thread it then reads the current combo
 * selection and filter values and passes them to ReportAttendanceManager, whose getReport produces
 * the report.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.type.AttendanceReportType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.dialog.BannerPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AttendanceReportChooserPanel extends JPanel {

    private static final String REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2");
    private static final String SELECT_REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_1");
    private static final String GLOBAL_REPORTS_LABEL = PrsResourceBundle.getString("GLOBAL_REPORTS_LABEL");
    private static final ImageIcon REPORT_ICON = PrsIconFactory.getImageIcon("reports_16x16.png");
    private AttendanceReportType reportType;
    /**
     * Filter panel read for class and subject when the report runs; set by createReportPanel.
     */
    private SubjectFilterPanel subjectReportPanel;
    final DisplayReportAction displayReportAction = new DisplayReportAction();
    /**
     * Subject last read from the filter panel, refreshed on each report run.
     */
    private String selectedSubject;
    private javax.swing.JPanel panel1;
    /**
     * Declared as BannerPanel but holds a PrsDefaultBanner, which is therefore a BannerPanel
     * subtype.
     */
    private BannerPanel panel3;
    private javax.swing.JLabel label1;
    private javax.swing.JComboBox reportChooserComboBox;
    private javax.swing.JButton reportButton2;
    private javax.swing.JComponent separator1;
    private javax.swing.JPanel panel2;

    public AttendanceReportChooserPanel(AttendanceReportType reportType) {
        
        this.reportType = reportType;

        // initComponents creates reportButton2, so the action can only be attached after it; the
        // action also sets the button's text and tooltip.
        initComponents();

        reportButton2.setAction(displayReportAction);

        displayReportAction.setEnabled(true);
    }

    /**
     * Creates the filter panel
     */
    public JPanel createReportPanel() {

        // Each call builds a new SubjectFilterPanel and makes it the one the report action reads
        // from.
        subjectReportPanel = new SubjectFilterPanel();
        return subjectReportPanel;
    }

    public void displayReportActionPerformed() {
        GuiUtils.setGlassPaneProgress(GLOBAL_REPORTS_LABEL);

        new Thread(new Runnable() {

            public void run() {

                try {
                    // After a 100 ms pause the work goes back to the event thread with
                    // invokeLater, so the combo and filter reads and the report itself run there,
                    // not on this worker.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // The report type is taken from the combo box at run time, overwriting the
                        // type given to the constructor.
                        reportType = (AttendanceReportType) reportChooserComboBox.getSelectedItem();
                        selectedSubject = subjectReportPanel.getSelectedSubject();
                        ReportAttendanceManager reportMgr = new ReportAttendanceManager(reportType,
                                subjectReportPanel.getSelectedPrsClass(),
                                selectedSubject);
                        // The overlay is hidden before getReport is called, so it is not shown
                        // while the report is produced.
                        GuiUtils.hideGlassPaneProgress();
                        reportMgr.getReport();

                    }
                });
            }
        }).start();
    }

    private class DisplayReportAction extends AbstractAction {

        public DisplayReportAction() {
            // The same resource string is used as the button text and its tooltip.
            putValue(Action.NAME, REPORT_LABEL);
            putValue(Action.SHORT_DESCRIPTION, REPORT_LABEL);
        }

        public void actionPerformed(ActionEvent e) {
            displayReportActionPerformed();
        }
    }

    private void reportChooserComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Creates all children, then puts panel1, which holds the banner and chooser row, in NORTH and
     * the filter panel in CENTER.
     */
    private void initComponents() {

        DefaultComponentFactory compFactory =
                DefaultComponentFactory.getInstance();
        panel1 = new javax.swing.JPanel();
        panel3 = new PrsDefaultBanner(PrsResourceBundle.getString("GLOBAL_ATTENDANCE"), "", PrsIconFactory.getImageIcon("cal_24x24.png"));
        label1 = new javax.swing.JLabel();
        reportChooserComboBox = new javax.swing.JComboBox();
        // The combo lists every AttendanceReportType constant in declaration order; the first
        // becomes the initial selection.
        reportChooserComboBox.setModel(new DefaultComboBoxModel(
                AttendanceReportType.values()));
        reportButton2 = new javax.swing.JButton();
        separator1 = compFactory.createSeparator("");
        panel2 = createReportPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new BorderLayout());


        //======== panel1 ========
        {
            panel1.setBorder(null);
            // Columns: margin, 75 dlu label column, gap, combo column, 10 dlu gap, button column
            // of at least 80 dlu, label gap, growing filler; the banner row and a spacer row grow
            // vertically.
            panel1.setLayout(new FormLayout(
                    new ColumnSpec[]{
                        new ColumnSpec(Sizes.DLUX5),
                        new ColumnSpec(Sizes.dluX(75)),
                        new ColumnSpec(Sizes.DLUX5),
                        FormFactory.DEFAULT_COLSPEC,
                        new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(10), 0.0),
                        new ColumnSpec("max(default;80dlu)"),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
                    },
                    new RowSpec[]{
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
                        new RowSpec(Sizes.DLUY5),
                        FormFactory.DEFAULT_ROWSPEC,
                        new RowSpec(Sizes.DLUY5),
                        FormFactory.DEFAULT_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DLUY5, 1.0),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                    }));

            // The banner spans all eight columns; below it, row 3 holds the label, combo and
            // button, and row 5 the separator.
            panel1.add(panel3, cc.xywh(1, 1, 8, 1));

            //---- label1 ----
            label1.setText(SELECT_REPORT_LABEL);

            panel1.add(label1, cc.xy(2, 3));

            reportChooserComboBox.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    reportChooserComboBoxActionPerformed(e);
                }
            });

            panel1.add(reportChooserComboBox, cc.xy(4, 3));
            panel1.add(reportButton2, cc.xywh(6, 3, 2, 1));

            panel1.add(separator1, cc.xywh(2, 5, 7, 1));
        }
        add(panel1, BorderLayout.NORTH);

        //======== panel2 ========
        {
            // setLayout replaces the filter panel's layout with a vertical box, stacking its
            // children top to bottom.
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        }
        add(panel2, BorderLayout.CENTER);
    }
}
