/*
 * Lets the user pick an answer-key report type in a combo box, set filters in an
 * AnswerKeyReportFilterPanel below it, and press a button to run the report. The constructor
 * builds the layout and then binds the button to DisplayReportAction. Running the action shows a
 * progress glass pane and pauses a worker thread briefly. It then builds the report on the event
 * thread with ReportAnswerKeyManager, from reportType and the answer key chosen in the filter
 * panel.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.type.AnswerKeyReportType;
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

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class AnswerKeyReportChooserPanel extends JPanel {

    private static final String REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2");
    private static final String SELECT_REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_1");
    /**
     * Report type passed to ReportAnswerKeyManager; set by the constructor, replaced by the combo
     * box selection, and read by the switch in createReportPanel.
     */
    private AnswerKeyReportType reportType;
    final DisplayReportAction displayReportAction = new DisplayReportAction();
    private AnswerKey selectedAnswerKey;
    private static final String DISPLAY_REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2");
    private static final String GLOBAL_REPORTS_LABEL = PrsResourceBundle.getString("GLOBAL_REPORTS_LABEL");
    /**
     * Filter panel that the display action reads the selected answer key from; replaced whenever
     * createReportPanel runs.
     */
    private AnswerKeyReportFilterPanel answerKeyReportPanel;
    private JComboBox reportChooserComboBox;
    private JButton reportButton2;
    private JPanel panel2;

    public AnswerKeyReportChooserPanel(AnswerKeyReportType reportType) {
        // reportType must be set before initComponents, because initComponents calls
        // createReportPanel, which switches on it; a null type would throw NullPointerException
        // there.
        this.reportType = reportType;
        initComponents();
        // The button exists only after initComponents, so the action, which also supplies the
        // button's text and tooltip, is attached afterwards.
        reportButton2.setAction(displayReportAction);
    }

    /**
     * Creates the filter panel
     */
    public JPanel createReportPanel() {

        JPanel panel = null;
        // Both branches build the same filter panel; only the ANSWERKEY_REPORT branch catches a
        // construction failure, printing it and returning null.
        switch (reportType) {
            case ANSWERKEY_REPORT:
                try {
                    answerKeyReportPanel = new AnswerKeyReportFilterPanel();
                    panel = answerKeyReportPanel;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                answerKeyReportPanel = new AnswerKeyReportFilterPanel();
                panel = answerKeyReportPanel;
                break;
        }
        return panel;
    }

    public void displayReportActionPerformed() {
        GuiUtils.setGlassPaneProgress(GLOBAL_REPORTS_LABEL);

        new Thread(new Runnable() {

            public void run() {

                try {
                    // After a 100 ms pause the work is handed back to the event thread with
                    // invokeLater, so the Swing reads below and the report building run on that
                    // thread, not on this worker.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // The selection is read when the action runs, and the overlay is hidden
                        // before getReport is called, so it is not shown while the report is
                        // produced.
                        selectedAnswerKey =
                                answerKeyReportPanel.getSelectedAnswerKey();
                        ReportAnswerKeyManager reportMgr =
                                new ReportAnswerKeyManager(reportType, selectedAnswerKey);
                        GuiUtils.hideGlassPaneProgress();
                        reportMgr.getReport();

                    }
                });
            }
        }).start();
    }

    public static void main(String args[]) {
        try {
            // Stand-alone launcher: opens the default database first, then shows the panel in a
            // frame; any failure is only printed.
            DB.openDefaultDB();

            AnswerKeyReportChooserPanel demo = new AnswerKeyReportChooserPanel(AnswerKeyReportType.ANSWERKEY_REPORT);
            final ApplicationFrame frame =
                    new ApplicationFrame("reports manager");
            frame.setContentPane(demo);
            frame.pack();
            RefineryUtilities.centerFrameOnScreen(frame);
            // This call repositions the frame after centering: 0.9 places it near the right edge
            // of the free screen space, and 0.5 keeps it vertically centered.
            RefineryUtilities.positionFrameOnScreen(frame, 0.9, 0.5);
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class DisplayReportAction extends AbstractAction {

        public DisplayReportAction() {
            putValue(Action.NAME, DISPLAY_REPORT_LABEL);
            putValue(Action.SHORT_DESCRIPTION, REPORT_LABEL);
        }

        public void actionPerformed(ActionEvent e) {
            displayReportActionPerformed();
        }
    }

    private void reportChooserComboBoxActionPerformed() {
        // Only reportType is updated here; a filter panel is built and added only when panel2 is
        // null, which initComponents normally prevents by creating one up front.
        this.reportType = (AnswerKeyReportType) reportChooserComboBox.getSelectedItem();
        if (panel2 == null) {
            panel2 = createReportPanel();
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
            add(panel2);
            panel2.revalidate();
            revalidate();
        }
    }

    private void initComponents() {

        DefaultComponentFactory compFactory =
                DefaultComponentFactory.getInstance();
        JPanel panel3 = new JPanel();
        PrsDefaultBanner panel1 = new PrsDefaultBanner(PrsResourceBundle.getString("GLOBAL_ANSWERKEY"), "", PrsIconFactory.getImageIcon("forms_24x24.png"));
        JLabel label1 = new JLabel();
        reportChooserComboBox = new JComboBox();
        reportChooserComboBox.setModel(new DefaultComboBoxModel(
                AnswerKeyReportType.values()));
        reportButton2 = new JButton();
        JComponent separator1 = compFactory.createSeparator("");
        // Built here so the filter panel exists when the window first shows; this relies on
        // reportType already being set.
        panel2 = createReportPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new BorderLayout());


        //======== panel3 ========
        {
            panel3.setBorder(null);
            // Columns: margin, 75 dlu label column, gap, combo column, 10 dlu gap, button column
            // of at least 80 dlu, label gap, growing filler; the banner row and a spacer row grow
            // vertically.
            panel3.setLayout(new FormLayout(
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

            panel3.add(panel1, cc.xywh(1, 1, 8, 1));

            //---- label1 ----
            label1.setText(SELECT_REPORT_LABEL);

            panel3.add(label1, cc.xy(2, 3));

            reportChooserComboBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    reportChooserComboBoxActionPerformed();
                }
            });

            panel3.add(reportChooserComboBox, cc.xy(4, 3));
            // The button spans columns 6 and 7; the separator on row 5 runs from column 2 to the
            // right edge.
            panel3.add(reportButton2, cc.xywh(6, 3, 2, 1));

            panel3.add(separator1, cc.xywh(2, 5, 7, 1));
        }
        add(panel3, BorderLayout.NORTH);

        //======== panel2 ========
        {
            // setLayout replaces the filter panel's own layout with a vertical box, stacking its
            // children top to bottom.
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        }
        add(panel2, BorderLayout.CENTER);

    }
}
