package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Wrapper for NewSessionPanel that allows Session Type to be enabled/disabled.
 * @see NewSessionPanel
 */
public class NewSessionDialog extends JDialog {
    /**
     * Remembered so that init applies the same enabled state every time it runs.
     */
    private boolean enableSessionNameClass = true;
    private NewSessionPanel newSessionPanel;
    private JButton startButton;
    private JButton stopButton;
    private WindowAdapter windowListener;
    private ActionListener startButtonActionListener;
    private ActionListener stopButtonActionListener;

    public NewSessionDialog(JFrame parent, QuestionSourceType questionSourceType) throws HeadlessException {
        // The title given here is replaced by setTitle on the next line but one.
        super(parent, "Interwrite Response", true);
        setPreferredSize(new Dimension(600, 300));
        setTitle(PrsResourceBundle.getString("SESSION_MANAGER_4"));
        // The start and stop buttons belong to the panel. Callers attach listeners through the add
        // methods below.
        newSessionPanel = new NewSessionPanel(this, questionSourceType);
        startButton = newSessionPanel.getStartButton();
        stopButton = newSessionPanel.getStopButton();
        init();
    }

    /**
     * Reset NewSessionDialog class (i.e. set whether fields are enabled, turn on session name auto-create)
     * @param enableSessionNameClass Allow user to edit Session Name and Class
     */
    public void restoreNewSession(boolean enableSessionNameClass) throws HeadlessException {
        // Order matters: the enabled state is stored first, because init reapplies the stored
        // value.
        this.enableSessionNameClass = enableSessionNameClass;
        newSessionPanel.setLectureControlsEnabled(enableSessionNameClass);
        newSessionPanel.autoCreateSessionName(true);
        // init adds the panel again. Container.add first removes a component from its current
        // parent, so the panel is not duplicated.
        init();
    }

    public void setBannerTitle(String newBannerTitle) {
        this.setTitle(newBannerTitle);
    }

    private void init() {
        setAlwaysOnTop(true);
        setResizable(false);
        add(newSessionPanel);
        newSessionPanel.setLectureControlsEnabled(enableSessionNameClass);
    }

    /** Get the selected class.
    * @return  the PrsClass structure that's tied to the selected class.
    */
    public PrsClass getCurrentClass() {
        // The returned class object is changed in place. The active subject is set only when one
        // is selected.
        PrsClass lectureType = newSessionPanel.getCurrentClass();
        String subject = getCurrentSubject();
        if (subject != null)  {
            lectureType.setActiveSubject(subject);
        }
        return lectureType;
    }

    /**  Returns the currently selected subject.
     * 
     * @return  the Subject name.
     */
    public String getCurrentSubject() {
        return newSessionPanel.getCurrentSubject();
    }

    /** Get the source of the questions.
    * @return  the selected QuestionSourceType.
    */
    public QuestionSourceType getQuestionSourceType() {
        return newSessionPanel.getQuestionSourceType();
    }

    /**  Get the selected question type.
     * @return   the selected SessionType
     */
    public SessionType getCurrentSessionType() {
        return newSessionPanel.getCurrentSessionType();
    }

    /** Get the selected answer key (optional)
    * @return  the selected AnswerKey
    */
    public AnswerKey getCurrentAnswerKey() {
        return newSessionPanel.getCurrentAnswerKey();
    }

    /**  Get String of current session name.
     * @return      the name of the session
     */
    public String getCurrentSessionName() {
        return newSessionPanel.getCurrentSessionName();
    }

    /**
     * Allow Session Type to be enabled.
     * @param enableSessionType  true to enable the session type combo box
     */
    public void setEnableSessionType(boolean enableSessionType) {
        newSessionPanel.setEnableType(enableSessionType);
    }

    //...........View.........
    /**  Register the WindowAdapter that listens to this dialog
     * @param listener  WindowAdapter associated with parent class of NewSessionDialog
     */
    public void addNewSessionDialogWindowListener(WindowAdapter listener) {
        // Only the latest listener is remembered. One registered by an earlier call stays attached
        // and is not removed by removeListeners.
        this.windowListener = listener;
        addWindowListener(this.windowListener);
    }

    public void addStartClassButtonActionListener(ActionListener listener) {
        this.startButtonActionListener = listener;
        startButton.addActionListener(startButtonActionListener);
    }

    public void addEndClassButtonActionListener(ActionListener listener) {
        this.stopButtonActionListener = listener;
        stopButton.addActionListener(stopButtonActionListener);
    }

    /**
     * Removes only the most recently registered listener of each kind.
     */
    public void removeListeners() {
        startButton.removeActionListener(startButtonActionListener);
        stopButton.removeActionListener(stopButtonActionListener);
        this.removeWindowListener(windowListener);
    }

}
