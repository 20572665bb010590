/*
 * Lets the user choose one class from a combo box filled from the database. The classList field
 * initialiser queries PrsClassRepository before the constructor body runs. The constructor then
 * builds the widgets, installs the list as the combo model with a renderer that shows each class
 * name, and selects the first entry. getSelectedClass returns the combo box's current item, which
 * the chooser panel passes on to report generation.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

public class RosterReportFilterPanel extends JPanel {


    private static final String SELECT_CLASS_LABEL = PrsResourceBundle.getString("REPORTS_SELECT_CLASS");

    /**
     * The logger is obtained under SessionReportFilterPanel's class, so records from this panel
     * appear under that name.
     */
    private static final Logger LOGGER = PrsLogger.getPrsLog(SessionReportFilterPanel.class);

    /**
     * Runs during construction, before initComponents; it is null if the query threw.
     */
    private List<PrsClass> classList = getExistingClasses();

    public RosterReportFilterPanel() {
        initComponents();
        setClassList();
        // A null or empty list leaves the combo box with its initial empty model, so
        // getSelectedClass then returns null.
        if (classList != null && classList.size() > 0) {
            classComboBox.setSelectedIndex(0);

        }
    }

    public PrsClass getSelectedClass() {
        int i = 0;
        Object selectedElement = null;

        // The cast relies on setClassList having put only PrsClass items in the model.
        return (PrsClass) classComboBox.getSelectedItem();
    }


    /**
     * Does nothing unless the combo box exists and the list has at least one entry. The Vector
     * copy means later changes to classList do not reach the model.
     */
    public void setClassList() {
        if (classComboBox != null && classList != null && classList.size() > 0) {
            classComboBox.setModel(new DefaultComboBoxModel<>(new Vector<PrsClass>(classList)));
            classComboBox.setRenderer(new ClassComboCellRenderer());
            classComboBox.updateUI();
        }
    }

    /**
     * Renders any value by its toString text.
     */
    class SubjectComboCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {

            Component component;
            component = super.getListCellRendererComponent(list, value.toString(), index, isSelected, cellHasFocus);
            return component;
        }
    }

    /**
     * Shows each class by getName rather than toString; the cast requires every rendered item to
     * be a PrsClass.
     */
    class ClassComboCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {

            Component component;
            component = super.getListCellRendererComponent(list, ((PrsClass) value).getName(), index, isSelected, cellHasFocus);
            return component;
        }
    }


    /**
     * Returns the repository's list, or null after printing and logging when the lookup throws;
     * the constructor and setClassList treat null like an empty list.
     */
    public List getExistingClasses() {
        List Classes = null;
        try {
            Classes = PrsClassRepository.findAllPrsClassList();
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.log(Level.SEVERE, "Failed to get existing grades for states and subject from the database.", e);

        }
        return Classes;
    }

    public static void main(String[] args) {
        try {
            // The database must be open before construction, because the classList field
            // initialiser queries it.
            DB.openDefaultDB();
            RosterReportFilterPanel panel = new RosterReportFilterPanel();
            final ApplicationFrame frame = new ApplicationFrame("reports manager");
            frame.setContentPane(panel);
            frame.pack();
            RefineryUtilities.centerFrameOnScreen(frame);
            RefineryUtilities.positionFrameOnScreen(frame, .9, .5);
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void classComboBoxActionPerformed(ActionEvent e) {

    }

    private void initComponents() {
        filterPanel = new JPanel();
        label1 = new JLabel();
        classComboBox = new JComboBox<>();
        CellConstraints cc = new CellConstraints();
        setLayout(new BorderLayout());
        // Label in the 75 dlu column 2 and combo box in column 4; the last column grows, and the
        // second row is a fixed 10 dlu gap.
        filterPanel.setLayout(new FormLayout(
                "5dlu, 75dlu, 5dlu, default, 10dlu, default, 5dlu, default, default:grow",
                "default, fill:10dlu"));
        label1.setText(SELECT_CLASS_LABEL);
        filterPanel.add(label1, cc.xy(2, 1));
        classComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                classComboBoxActionPerformed(e);
            }
        });
        filterPanel.add(classComboBox, cc.xy(4, 1));
        add(filterPanel, BorderLayout.NORTH);
    }

    private JPanel filterPanel;
    private JLabel label1;
    private JComboBox classComboBox;
}
