/*
 * A wizard page with a labelled text field for the merged session's name, prefilled from the first
 * session in the list. The wizard listens to the field's keys through addKeyListener, checks the
 * name with hasErrors and reads it trimmed with getSessionName.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions.mergeWizard;

import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * Merge wizard page: the name of the merged session, proposed from the first selected session.
 */
public class SessionName extends JPanel {

    private final JTextField nameField = new JTextField();

    public SessionName(List<Session> sessions) {
        super(new BorderLayout(5, 5));
        add(new JLabel(PrsResourceBundle.getString("GLOBAL_SESSION_NAME")), BorderLayout.NORTH);
        add(nameField, BorderLayout.CENTER);
        // With an empty list the field starts blank, so hasErrors is true until a name is typed.
        if (!sessions.isEmpty()) {
            nameField.setText(sessions.get(0).getSessionName());
        }
    }

    /**
     * Key events of the name field go to the listener, so the wizard follows the name as typed.
     */
    @Override
    public synchronized void addKeyListener(KeyListener listener) {
        // The listener is added to the text field instead of the panel, because the field gets the
        // key events; synchronized matches the signature of Component.addKeyListener.
        nameField.addKeyListener(listener);
    }

    /**
     * A blank name is an error.
     */
    public boolean hasErrors() {
        // isBlank treats text of only spaces as empty, matching the trim in getSessionName.
        return StringUtils.isBlank(nameField.getText());
    }

    public String getSessionName() {
        return nameField.getText().trim();
    }
}
