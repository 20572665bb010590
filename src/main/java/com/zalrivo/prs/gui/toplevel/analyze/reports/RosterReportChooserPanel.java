/*
 * Builds a Swing panel where the user picks a roster report type from a combo box and a class from
 * an embedded filter panel, then presses a button to produce the report. The constructor lays out
 * the widgets through initComponents, which already creates the filter panel via
 * createReportPanel, and only then binds the button to DisplayReportAction. A click calls
 * GuiUtils.setGlassPaneProgress, and a worker thread then queues the report work back onto the
 * event thread. The fields reportType and rosterReportPanel are shared by the combo handler,
 * createReportPanel and the report action.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.type.RosterReportType;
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
import com.jidesoft.dialog.BannerPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class RosterReportChooserPanel extends JPanel {


    /**
     * Labels are read from the resource bundle once, when the class loads.
     */
    private static final String REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2");
    private static final String SELECT_REPORT_LABEL = PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_1");
    private static final String GLOBAL_REPORTS_LABEL = PrsResourceBundle.getString("GLOBAL_REPORTS_LABEL");

    private static final ImageIcon REPORT_ICON = PrsIconFactory.getImageIcon("reports_16x16.png");
    /**
     * The filter panel currently embedded; displayReportActionPerformed reads the selected class
     * from it, so createReportPanel must have set it before the button is pressed.
     */
    private RosterReportFilterPanel rosterReportPanel;
    private PrsClass selectedClass;
    /**
     * Starts as the constructor argument and is replaced on each combo box selection; it is the
     * type handed to ReportRosterManager.
     */
    private RosterReportType reportType;
    private final DisplayReportAction displayReportAction = new DisplayReportAction();

    public RosterReportChooserPanel(RosterReportType reportType) {
        this.reportType = reportType;
        initComponents();
        // initComponents must run first because it creates reportButton2; setting the action also
        // gives the button its text and tooltip from REPORT_LABEL.
        reportButton2.setAction(displayReportAction);
    }

    /**
     * Both branches build a fresh RosterReportFilterPanel, store it in rosterReportPanel and
     * return it. In the STUDENTS_REPORT branch a constructor exception is printed and null is
     * returned, and rosterReportPanel keeps its previous value because the assignment never ran.
     */
    public JPanel createReportPanel() {
        RosterReportFilterPanel panel = null;
        switch (reportType) {
            case STUDENTS_REPORT:
                try {
                    rosterReportPanel = new RosterReportFilterPanel();
                    panel = rosterReportPanel;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                rosterReportPanel = new RosterReportFilterPanel();
                panel = rosterReportPanel;
        }
        return panel;
    }


    /**
     * Gives the button its name and tooltip, and forwards clicks to displayReportActionPerformed.
     */
    private class DisplayReportAction extends AbstractAction {
        public DisplayReportAction() {
            putValue(NAME, REPORT_LABEL);
            putValue(SHORT_DESCRIPTION, REPORT_LABEL);
        }

        public void actionPerformed(ActionEvent e) {
            displayReportActionPerformed();
        }
    }

    public void displayReportActionPerformed() {
        // Progress is set on the calling thread; the worker then sleeps about 100 ms, leaving the
        // event thread free to paint it, before invokeLater queues the real work.
        GuiUtils.setGlassPaneProgress(GLOBAL_REPORTS_LABEL);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // This runs on the event dispatch thread, so reading the combo box
                        // selection here is in step with Swing's threading rule; progress is
                        // hidden before getReport, so getReport itself runs without it.
                        selectedClass = rosterReportPanel.getSelectedClass();
                        ReportRosterManager manager = new ReportRosterManager(reportType, selectedClass);
                        GuiUtils.hideGlassPaneProgress();
                        manager.getReport();

                    }
                });
            }
        });
        t.start();
    }

    /**
     * Standalone launcher: the default database is opened first because the filter panel queries
     * classes while it is being constructed.
     */
    public static void main(String[] args) {
        try {
            DB.openDefaultDB();
            RosterReportChooserPanel panel = new RosterReportChooserPanel(RosterReportType.STUDENTS_REPORT);
            final ApplicationFrame frame = new ApplicationFrame("reports manager");
            frame.setContentPane(panel);
            frame.pack();
            RefineryUtilities.centerFrameOnScreen(frame);
            // This second positioning call places the frame 90% across and halfway down the
            // screen, replacing the centring done just before.
            RefineryUtilities.positionFrameOnScreen(frame, .9, .5);
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates reportType on every selection, but builds a filter panel only when panel2 is null;
     * once panel2 exists, later selections change only the type passed to the report.
     */
    private void reportChooserComboBoxActionPerformed(ActionEvent e) {

        // The cast holds because the model is filled from RosterReportType.values().
        reportType = (RosterReportType) reportChooserComboBox.getSelectedItem();
        if (panel2 == null) {
            panel2 = createReportPanel();
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
            add(panel2);
            panel2.revalidate();
            this.revalidate();
        }
    }

    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        //======== panel1 ========
        {
            panel1 = new JPanel();
            panel3 = new PrsDefaultBanner(PrsResourceBundle.getString("GLOBAL_ROSTER"), "", PrsIconFactory.getImageIcon("group_24x24.png"));
            label1 = new JLabel();
            reportChooserComboBox = new JComboBox<>();
            // The model lists every RosterReportType constant in declaration order, with the first
            // one selected.
            reportChooserComboBox.setModel(new DefaultComboBoxModel(RosterReportType.values()));
            reportButton2 = new JButton();
            separator1 = compFactory.createSeparator("");
            // Built with the constructor's reportType, so a filter panel exists before the combo
            // box is ever used.
            panel2 = createReportPanel();
            CellConstraints cc = new CellConstraints();
            this.setLayout(new BorderLayout());

            panel1.setBorder(null);
            // Eight columns and eight rows: the first row grows to hold the banner, the label sits
            // in the 75 dlu column 2, the combo box in column 4, the button spans columns 6 to 7,
            // and the last column absorbs extra width.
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
            // The banner spans all eight columns of the first row.
            panel1.add(panel3, cc.xywh(1, 1, 8, 1));

            //---- label1 ----
            label1.setText(SELECT_REPORT_LABEL);
            panel1.add(label1, cc.xy(2, 3));

            //---- reportChooserComboBox ----
            reportChooserComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    reportChooserComboBoxActionPerformed(e);
                }
            });
            panel1.add(reportChooserComboBox, cc.xy(4, 3));

            //---- reportButton2 ----
            panel1.add(reportButton2, cc.xywh(6, 3, 2, 1));
            // The separator runs from column 2 to the last column on row 5.
            panel1.add(separator1, cc.xywh(2, 5, 7, 1));
        }
        this.add(panel1, BorderLayout.NORTH);

        //======== panel2 ========
        {
            panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        }
        // The header sits NORTH and the filter panel CENTER, so the filter panel takes the
        // remaining space.
        this.add(panel2, BorderLayout.CENTER);
    }

    private JPanel panel1;
    private BannerPanel panel3;
    private JLabel label1;
    private JComboBox reportChooserComboBox;
    private JButton reportButton2;
    private JComponent separator1;
    private JPanel panel2;
}
