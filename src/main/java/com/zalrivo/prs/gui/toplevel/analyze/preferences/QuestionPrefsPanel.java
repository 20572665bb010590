package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import javax.swing.JPanel;

/**
 * The Lesson (question) page. The question preferences hold no setting yet, so the page is empty;
 * PreferencesDialog defines it but does not add it.
 */
public class QuestionPrefsPanel extends JPanel {
}
