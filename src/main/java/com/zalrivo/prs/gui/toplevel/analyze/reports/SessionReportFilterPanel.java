/*
 * Shows a class combo, an optional subject combo and a table of sessions, and hands the chosen
 * Session to callers. Classes are loaded from the repository when the panel is created; choosing a
 * class refills the subject list and then loads the sessions of the class's active subject, and
 * choosing a subject loads that subject's sessions. selectSessions rebuilds the table rows in the
 * same order as the sessions list, and getSelectedSession relies on that order to map a table row
 * back to a Session. Callers attach their own mouse and table model listeners through addListener
 * and addTableModelListener.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelListener;

public class SessionReportFilterPanel extends JPanel {
  private static final Logger LOGGER = PrsLogger.getPrsLog(SessionReportFilterPanel.class);
  private static final String SELECT_CLASS_LABEL = PrsResourceBundle.getString("REPORTS_SELECT_CLASS");
  private static final String SELECT_SUBJECT_LABEL = PrsResourceBundle.getString("REPORTS_SELECT_SUBJECT");

  private java.util.List<String> subjectList;
  /**
   * Runs as a field initializer, before the constructor body; null when the repository call
   * throws.
   */
  private java.util.List<PrsClass> classList = getExistingClasses();

  /**
   * After each selectSessions with a non-null list, row i holds sessions.get(i).
   */
  private SessionTableModel tableModel; //Sessions for the selected subject.
  private java.util.List<Session> sessions; //data for the table.

  /**
   * Package-visible; initComponents places it in the centre of this panel.
   */
  PrsDefaultTablePanel table1;

  public SessionReportFilterPanel() {
    //Load data for the first class.
    if ((classList != null) && (classList.size() > 0)) {
      PrsClass pc = classList.get(0);

      if (pc != null) {
        subjectList = pc.getSubjectsForComboBox(false);

        // Each subject with a non-empty session list overwrites sessions, so the last such subject
        // wins: with subjects A (3 sessions), B (none) and C (2), the table starts with C's two
        // sessions. With no class, sessions stays null.
        for (String s : subjectList) {
          if ((pc.getSessions(s) != null) && (pc.getSessions(s).size() > 0)) {
            sessions = pc.getSessions(s);
          }
        }
      }
    }

    tableModel = new SessionTableModel(sessions);

    // Created before initComponents, which uses table1 as the centre panel.
    table1 = new PrsDefaultTablePanel(tableModel);

    initComponents();
    // Must follow initComponents, which creates classComboBox.
    setClassList();

    if ((classList != null) && (classList.size() > 0)) {
      // Selecting index 0 fires the class combo's action listener, which reloads the subjects and
      // then the sessions of that class's active subject.
      classComboBox.setSelectedIndex(0);
    }
  }

  /**
   * Mouse listeners go on the JTable itself; model listeners go on the panel's table model.
   */
  public void addListener(MouseInputAdapter listener) {
    table1.getTable().addMouseListener(listener);
  }

  public void addTableModelListener(TableModelListener listener) {
    table1.getTableModel().addTableModelListener(listener);
  }

  /**
   * Returns the session in row 0 when nothing is selected.
   */
  public Session getSelectedSession() {
    int r = table1.getTable().getSelectedRow();

    if (r == -1) {
      r = 0; //Select first element if there is no user selection.
    }

    // The table's model may wrap the underlying model, so the view row is mapped to the underlying
    // row before indexing sessions.
    int actualRowIndex = TableModelWrapperUtils.getActualRowAt(table1.getTable().getModel(), r);

    return sessions.get(actualRowIndex);
  }

  /**
   * The subject list is refreshed first and the active subject's sessions are loaded last, so they
   * replace any sessions loaded when the subject combo fires during the refresh.
   */
  private void classComboBoxActionPerformed() {
    changeSubjectList();
    PrsClass pc = (PrsClass) classComboBox.getSelectedItem();

    if (pc != null) {
      selectSessions(pc, pc.getActiveSubject());
    }
  }

  public void changeSubjectList() {
    java.util.List<String> si = null;

    PrsClass pc = (PrsClass) classComboBox.getSelectedItem();

    if (pc != null) {
      si = pc.getSubjectsForComboBox(false);
    }

    // The subject combo and label are shown only for more than two entries: with three they appear
    // and the list is replaced, with two or fewer they are hidden and the old list stays.
    if ((si != null) && (si.size() > 2)) {
      subjectComboBox.setVisible(true);
      subjectLabel.setVisible(true);

      setSubjectList(si);

      if (si.size() > 0) {
        // Firing the subject combo here loads the first subject's sessions.
        subjectComboBox.setSelectedIndex(0);
      }
    } else {
      subjectComboBox.setVisible(false);
      subjectLabel.setVisible(false);
    }
  }

  /**
   * Stores the list and, once the combo exists, installs a fresh model and renderer; updateUI
   * refreshes the combo's look.
   */
  private void setSubjectList(java.util.List<String> subjectList) {
    this.subjectList = subjectList;

    if ((subjectComboBox != null) && (subjectList != null)) {
      subjectComboBox.setModel(new DefaultComboBoxModel<String>(new Vector<String>(subjectList)));
      subjectComboBox.setRenderer(new SubjectComboCellRenderer());
      subjectComboBox.updateUI();
    }
  }

  /**
   * With no classes this does nothing and the combo stays empty.
   */
  public void setClassList() {
    if ((classComboBox != null) && (classList != null) && (classList.size() > 0)) {
      classComboBox.setModel(new DefaultComboBoxModel<PrsClass>(new Vector<PrsClass>(classList)));
      classComboBox.setRenderer(new ClassComboCellRenderer());
      classComboBox.updateUI();
    }
  }

  /**
   * Returns null after logging if the repository call throws; callers check for null.
   */
  public java.util.List<PrsClass> getExistingClasses() {
    java.util.List<PrsClass> results = null;

    try {
      results = PrsClassRepository.findAllPrsClassList();
    } catch (Exception exc) {
      exc.printStackTrace();
      LOGGER.log(Level.SEVERE, "Failed to get existing grades for states and subject from the database.", exc);
    }

    return results;
  }

  /**
   * A null list for the subject sets sessions to null and leaves the table rows unchanged.
   */
  private void selectSessions(PrsClass pc, String subject) {
    sessions = pc.getSessions(subject);

    if (sessions != null) {
      // Rows are removed from index 0 until none remain, then added in list order so row i matches
      // sessions.get(i).
      while (tableModel.getRowCount() > 0) {
        tableModel.removeRow(0);
      }

      for (Session s : sessions) {
        tableModel.addRow(s);
      }

      // Notifies table model listeners such as the chooser's, which disables its report action.
      tableModel.fireTableDataChanged();
    }
  }

  /**
   * Standalone preview: opens the default database and shows this panel alone in a frame.
   */
  public static void main(String[] args) {
    try {
      DB.openDefaultDB();

      final SessionReportFilterPanel flattenTable = new SessionReportFilterPanel();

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

  private void subjectComboBoxActionPerformed() {
    selectSessions((PrsClass) classComboBox.getSelectedItem(),
      (String) subjectComboBox.getSelectedItem());
  }

  /**
   * One subject change can reach selectSessions through both the action listener and this item
   * listener, and item events come for both deselection and selection; each call rebuilds the
   * table from scratch, so the rows end the same.
   */
  private void subjectComboBoxItemStateChanged() {
    selectSessions((PrsClass) classComboBox.getSelectedItem(),
      (String) subjectComboBox.getSelectedItem());
  }

  /**
   * Header row: class label and combo in columns 2 and 4, subject label and combo in columns 6 and
   * 8, with the last column taking extra width; the session table fills the centre.
   */
  private void initComponents() {

    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    JPanel jPanel1 = new JPanel();
    JLabel classLabel = new JLabel();
    classComboBox = new JComboBox();
    subjectLabel = new JLabel();
    subjectComboBox = new JComboBox();
    JPanel panel1 = table1;

    //======== this ========
    CellConstraints cc = new CellConstraints();
    setLayout(new BorderLayout());

    //======== jPanel1 ========
    {
      jPanel1.setLayout(new FormLayout(
        "5dlu, 75dlu, 5dlu, default, 10dlu, default, 5dlu, default, default:grow",
        "default, fill:10dlu")); // end FormSpecs

      //---- classLabel ----
      classLabel.setText(SELECT_CLASS_LABEL);
      jPanel1.add(classLabel, cc.xy(2, 1)); // end FormAttributes

      //---- classComboBox ----
      classComboBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          classComboBoxActionPerformed();
        }
      });
      jPanel1.add(classComboBox, cc.xy(4, 1));

      //---- subjectLabel ----
      subjectLabel.setText(SELECT_SUBJECT_LABEL);
      jPanel1.add(subjectLabel, cc.xy(6, 1)); // end FormAttributes

      //---- subjectComboBox ----
      subjectComboBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          subjectComboBoxActionPerformed();
        }
      });
      subjectComboBox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
          subjectComboBoxItemStateChanged();
        }
      });
      jPanel1.add(subjectComboBox, cc.xy(8, 1));
    }

    add(jPanel1, BorderLayout.NORTH);

    //======== panel1 ========
    {
      // panel1 is table1 itself, given five-pixel side margins and a vertical BoxLayout.
      panel1.setBorder(new EmptyBorder(0, 5, 0, 5));
      panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
    }
    add(panel1, BorderLayout.CENTER);
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private JComboBox classComboBox;
  private JLabel subjectLabel;
  private JComboBox subjectComboBox;
  // JFormDesigner - End of variables declaration  //GEN-END:variables

  class ClassComboCellRenderer extends DefaultListCellRenderer {

    /**
     * A null entry, or a class with no name, shows a placeholder built from its index, for example
     * *!? 2 ?!* at index 2.
     */
    public Component getListCellRendererComponent(JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {

      String name = null;

      if ((value != null) && (((PrsClass) value).getName() != null)) {
        name = ((PrsClass) value).getName();
      } else {
        name = "*!? " + index + " ?!*"; //Placeholder for an unnamed class.
      }

      return super.getListCellRendererComponent(list, name, index, isSelected,
        cellHasFocus);
    } //getListCellRendererComponent

  }

  class SubjectComboCellRenderer extends DefaultListCellRenderer {

    public SubjectComboCellRenderer() {
      super();
    }

    public Component getListCellRendererComponent(JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
      // Each subject is displayed through its toString.
      return super.getListCellRendererComponent(list, value.toString(), index, isSelected, cellHasFocus);
    } //getListCellRendererComponent

  }
}
