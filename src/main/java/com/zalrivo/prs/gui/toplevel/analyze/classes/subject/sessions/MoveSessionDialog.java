/*
 * Modal dialog to move a session under another subject, either in its own class or in a different
 * class. The class combo lists every class from the repository, with the session's own class
 * preselected. Each class choice refills the subject combo with that class's subjects. OK hands
 * the choice to the static move method and closes only when move succeeds. The constructor shows
 * the dialog itself, so it returns only after the dialog is closed.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Moves a session to another subject of its class or to a subject of another class. Modal; the
 * move happens on OK.
 */
public class MoveSessionDialog extends JDialog {

    private final JComboBox classCombo = new JComboBox();
    private final JComboBox subjectCombo = new JComboBox();

    public MoveSessionDialog(Frame owner, final PrsClass prsClass, final Session session) {
        super(owner, PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_1"), true);
        try {
            List<PrsClass> classes = PrsClassRepository.findAllPrsClassList();
            classCombo.setModel(new DefaultComboBoxModel(classes.toArray()));
        } catch (Exception e) {
            classCombo.setModel(new DefaultComboBoxModel(new Object[] {prsClass}));
        }
        classCombo.setSelectedItem(prsClass);
        // The first fill is done directly, before the listener is attached.
        fillSubjects();
        classCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fillSubjects();
            }
        });

        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel(PrsResourceBundle.getString("GLOBAL_CLASS")));
        fields.add(classCombo);
        fields.add(new JLabel(PrsResourceBundle.getString("MOVE_SESSION_DIALOG_SUBJECT")));
        fields.add(subjectCombo);

        JButton okButton = new JButton(PrsResourceBundle.getString("GLOBAL_OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // When move returns false the dialog stays open after its error message.
                if (move(prsClass, session, (PrsClass) classCombo.getSelectedItem(), (String) subjectCombo.getSelectedItem())) {
                    dispose();
                }
            }
        });
        JButton cancelButton = new JButton(PrsResourceBundle.getString("GLOBAL_CANCEL"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(new JLabel(session.getSessionName()), BorderLayout.NORTH);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
        GuiUtils.setScreenCenterLocation(this);
        setVisible(true);
    }

    private void fillSubjects() {
        PrsClass target = (PrsClass) classCombo.getSelectedItem();
        // A null class leaves the subject combo empty.
        subjectCombo.setModel(new DefaultComboBoxModel(target == null ? new Object[0] : target.getSubjectsForComboBox(false).toArray()));
    }

    /**
     * Files the session under the target subject and takes it from its present one. Moving onto
     * its own subject changes nothing.
     *
     * @return false when nothing was chosen
     */
    public static boolean move(PrsClass source, Session session, PrsClass target, String subject) {
        // Also reached when the chosen class has no subjects, because the subject combo is then
        // empty.
        if (target == null || subject == null) {
            PrsDefaultDialogs.showErrorDialog(PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_1"),
                    PrsResourceBundle.getString("MOVE_SESSION_DIALOG_CHOOSE"), true);
            return false;
        }
        // Same class and same subject leaves the session in place. Same class with another subject
        // still goes on to the remove and add steps below.
        if (target == source && subject.equals(session.getSubject())) {
            return true;
        }
        // Takes the session from its present subject before filing it under the new one.
        // session.getSubject() was read above, before this step.
        SessionPanel.removeSession(source, session);
        // The source class is saved here only when the session leaves it; within one class only
        // addSession follows.
        if (target != source) {
            SessionPanel.saveClass(source);
        }
        target.addSession(subject, session);
        return true;
    }
}
