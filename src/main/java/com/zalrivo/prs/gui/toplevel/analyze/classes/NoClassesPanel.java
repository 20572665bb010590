/*
 * Centres a one-line message and a New Class button in the Classes card. GridBagLayout with a
 * single unconstrained child keeps the row centred at its preferred size.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.gui.toplevel.analyze.classes.wizard.NewClassWizardManager;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shown in the Classes card while the data set holds no class; it offers the New Class wizard.
 */
public class NoClassesPanel extends JPanel {

    public NoClassesPanel() {
        super(new GridBagLayout());
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(new JLabel(PrsResourceBundle.getString("NO_CLASSES_PANEL_1")));
        JButton newClassButton = new JButton(PrsResourceBundle.getString("PRS_CLASS_MANAGER_NEW_CLASS"));
        newClassButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only constructs the wizard manager and keeps no reference to it.
                new NewClassWizardManager();
            }
        });
        panel.add(newClassButton);
        add(panel);
    }
}
