/*
 * Lays out a student editing panel above a frame holding a roster table supplied by the caller,
 * and swaps the editing panel whenever the selection changes. The constructor builds the layout
 * first, then inserts the first StudentPanel and the table. refreshView later releases and
 * replaces that StudentPanel and carries over the last validation topic. Field values and save
 * state are read through to whichever StudentPanel is current.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class StudentRosterPanel extends JPanel {

    private StudentPanel studentPanel;

    /**
     * Last topic given to publishValidationResult; it stays null until then and is replayed onto
     * each new StudentPanel in refreshView.
     */
    private String topic;

    private boolean officialRoster;

    public StudentRosterPanel(Roster roster,
            Student selectedStudent,
            StudentPanelActions studentPanelActions, PrsDefaultTablePanel prsDefaultTablePanel, boolean officialRoster) {
        this.officialRoster = officialRoster;
        // Must run first, since it creates studentPanelWrapper and the internal frame that the
        // next lines add into.
        initComponents();

        studentPanel = new StudentPanel(roster, selectedStudent, studentPanelActions );
        studentPanelWrapper.add(studentPanel,BorderLayout.CENTER);

        officialRosterSimpleInternalFrame.add(prsDefaultTablePanel,BorderLayout.CENTER);

        if(officialRoster){
            setTitle(PrsResourceBundle.getString("ROSTER_PANEL_1"));
        } else {
            setTitle(PrsResourceBundle.getString("ROSTER_PANEL_3"));
        }
    }

    private void setTitle(String title){
        officialRosterSimpleInternalFrame.setTitle(title);
    }



    public void refreshView(Roster roster,
            Student selectedStudent,
            StudentPanelActions studentPanelActions ){

        // The old panel is released and detached before its replacement is built, so the wrapper
        // never holds two StudentPanels.
        studentPanel.release();
        studentPanelWrapper.remove(studentPanel);

        if(selectedStudent != null){
            studentPanel = new StudentPanel(roster, selectedStudent, studentPanelActions);

        } else {
            // With no selection, a blank Student fills the form and the panel is disabled until a
            // real student is passed in.
            studentPanel = new StudentPanel(roster, new Student(), studentPanelActions);
            studentPanel.disablePanel();

        }
        studentPanelWrapper.add(studentPanel, BorderLayout.CENTER);
        // The swap happens on a container that may already be shown, so revalidate and repaint let
        // the layout and the screen pick up the new child.
        studentPanelWrapper.revalidate();
        studentPanelWrapper.repaint();

        // Without this, the new panel would not publish its validation results under the topic set
        // earlier.
        if(topic != null){
            studentPanel.publishValidationResult(topic);
        }
    }

    public void publishValidationResult(String topic){
        this.topic = topic;
        studentPanel.publishValidationResult(topic);
    }

    public void release(){
        if(studentPanel != null){
            studentPanel.release();
            this.remove(studentPanel);
            studentPanel = null;
        }
    }

    public Student getStudentFields() {
        return studentPanel.getStudentFields();
    }

    public boolean isEnabledSaveButton() {
        return studentPanel.isEnabledSaveButton();
    }

    public void clickSaveButton() {

        // Cleared before the click, so isStudentUpdated reflects what this save sets rather than a
        // value left from an earlier one.
        studentPanel.setInfoUpdated(false);
        studentPanel.clickSaveButton();
    }

    public boolean isStudentUpdated() {
       return studentPanel.isInfoUpdated();
    }

    private void initComponents() {
        studentPanelWrapper = new JPanel();
        officialRosterSimpleInternalFrame = new SimpleInternalFrame();

        CellConstraints cc = new CellConstraints();
        // One growing column. The first row fills and takes any spare height, and the second keeps
        // the table frame at its preferred height.
        setLayout(new FormLayout(
            "default:grow",
            "fill:default:grow, pref"));

        //======== studentPanelWrapper ========
        {
            studentPanelWrapper.setLayout(new BorderLayout());
        }
        add(studentPanelWrapper, cc.xy(1, 1));

        //======== officialRosterSimpleInternalFrame ========
        {
            officialRosterSimpleInternalFrame.setBorder(null);
            officialRosterSimpleInternalFrame.getContentPane().setLayout(new BorderLayout());
        }
        add(officialRosterSimpleInternalFrame, cc.xy(1, 2));
    }

    private JPanel studentPanelWrapper;
    private SimpleInternalFrame officialRosterSimpleInternalFrame;

}
