/*
 * Detail view of one class: a header with the class name and a subject combo, and tabs for the
 * roster and the sessions. setPrsClass refills the header for a class while the subject listener
 * is detached, so only choices made by the user reach the listener. The tab constants match the
 * order in which the constructor adds the tabs.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * The detail view of the selected class: its roster and its sessions in tabs, with the subject
 * whose sessions are shown.
 */
public class PrsSubjectPanel extends JPanel {

    /**
     * Tab indexes as returned by getSelectedTab; they depend on the addTab order in the
     * constructor.
     */
    public static final int ROSTER_TAB = 0;
    public static final int SESSIONS_TAB = 1;

    private final JLabel classNameLabel = new JLabel();
    private final JComboBox subjectComboBox = new JComboBox();
    private final JLabel subjectLabel = new JLabel(PrsResourceBundle.getString("MOVE_SESSION_DIALOG_SUBJECT") + ":");
    private final JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Kept so setPrsClass can detach and reattach it.
     */
    private ActionListener subjectListener;

    public PrsSubjectPanel(JComponent rosterView, JComponent sessionView) {
        super(new BorderLayout());
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
        header.add(classNameLabel);
        header.add(subjectLabel);
        header.add(subjectComboBox);
        add(header, BorderLayout.NORTH);
        tabbedPane.addTab(PrsResourceBundle.getString("GLOBAL_ROSTER"), rosterView);
        tabbedPane.addTab(PrsResourceBundle.getString("GLOBAL_SESSIONS"), sessionView);
        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Shows the class's name and subjects, the active subject selected, without telling the
     * subject listener.
     */
    public void setPrsClass(PrsClass prsClass) {
        classNameLabel.setText(prsClass.getName());
        // Replacing the model and setting the selection can fire action events; detaching the
        // listener first keeps these from being taken as a subject choice.
        if (subjectListener != null) {
            subjectComboBox.removeActionListener(subjectListener);
        }
        subjectComboBox.setModel(new DefaultComboBoxModel(prsClass.getSubjectsForComboBox(false).toArray()));
        subjectComboBox.setSelectedItem(prsClass.getActiveSubject());
        // Classes that do not use subjects show no subject label or combo.
        subjectLabel.setVisible(prsClass.getUseSubject());
        subjectComboBox.setVisible(prsClass.getUseSubject());
        if (subjectListener != null) {
            subjectComboBox.addActionListener(subjectListener);
        }
    }

    public void setSubjectListener(ActionListener listener) {
        subjectListener = listener;
        subjectComboBox.addActionListener(listener);
    }

    /**
     * Null when the combo is empty or has no selection.
     */
    public String getSelectedSubject() {
        return (String) subjectComboBox.getSelectedItem();
    }

    public void addTabChangeListener(ChangeListener listener) {
        tabbedPane.addChangeListener(listener);
    }

    public int getSelectedTab() {
        return tabbedPane.getSelectedIndex();
    }
}
