/*
 * Builds the horizontal Swing toolbar shown during a response-collection session. It holds
 * start/pause and stop buttons, a countdown timer, a response counter, question-source buttons,
 * and student-pick, chart, preferences, help and exit buttons. The constructor reads session and
 * system preferences from the shared singleton, lays out the components, wires the built-in
 * listeners, and applies icon size, font and timer length. The owning manager then adds its own
 * behaviour through the add...Listener methods, which also bind Ctrl+Shift shortcuts and keep each
 * listener so removeListeners can detach it. The current question source decides which buttons are
 * visible, and whether switching sources first asks to leave the outside source.
 */
package com.zalrivo.prs.gui.toplevel.collect.toolbar;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.preferences.SystemPreferences;
import com.zalrivo.prs.domain.type.GridDisplayLineType;
import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.QuestionTimerType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.components.CountdownTimer;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.hardware.ClickerJoinManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.PrsShortcutInterface;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.io.server.ServerManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.Constants;
import com.zalrivo.prs.utilities.Utilities;
import com.jidesoft.swing.Gripper;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

/**
 * Panel that lays out every control itself and exposes enable, visibility and listener hooks to
 * its SessionToolbarManager.
 */
public class SessionToolbar extends JPanel implements PrsShortcutInterface {
    /**
     * START and PAUSE are stored as the start/pause button's component name to record which state
     * it shows; resetStartButton and resetPauseButton switch between them.
     */
    public static final String START = "start";
    public static final String PAUSE = "pause";
    /**
     * Starts as impromptu; setQuestionSourceType and putToolbarInOutsideSourceMode change it, and
     * the isLesson/isExamView/isImpromptu checks read it.
     */
    private QuestionSourceType questionSource = QuestionSourceType.IMPROMPTU;

    /**
     * Fetched once in the constructor and read later by the icon, timer and font code, so icon
     * size is looked up again on each click rather than cached.
     */
    private SessionPreferences sessionPreferences;
    private SystemPreferences systemPreferences;
    private SessionType sessionType;
    private SessionToolbarManager sessionToolbarManager;

    /**
     * Each listener added by the owner is kept here so removeListeners can take the same instance
     * off its button; any that were never added stay null.
     */
    private ActionListener startPauseButtonActionListener;
    private ActionListener stopButtonLocalActionListener;
    private ActionListener stopButtonActionListener;
    private ActionListener exitButtonActionListener;
    private ActionListener collapseToolbarToggleButtonActionListener;
    private ActionListener sbPrefsActionListener;
    private ActionListener chartButtonActionListener;
    private ActionListener lessonButtonActionListener;
    private ActionListener examViewButtonActionListener;
    private ActionListener impromptuButtonActionListener;
    private ActionListener collapseAttachedPanelsToggleButtonActionListener;

    /**
     * The manager must already supply a session manager, because myInit calls
     * toggleLessonImpromptu, which reads the current answer key through it.
     */
    public SessionToolbar(SessionToolbarManager sessionToolbarManager, SessionType sessionType) {
        Preferences preferenceCopy = SingletonObjects.getPreferences();
        sessionPreferences = preferenceCopy.getSessionPrefs();
        systemPreferences = preferenceCopy.getSystemPrefs();

        this.sessionToolbarManager = sessionToolbarManager;
        this.sessionType = sessionType;

        myInit();
    }

    /**
     * Order matters here: components must exist before listeners, icons, fonts and the timer are
     * applied to them.
     */
    private void myInit() {
        // The two labels and onFlyButton are not made in initComponents, but setIcons and
        // setToolbarFont set properties on them, so they must exist first.
        noLessonLabel = new JLabel(PrsResourceBundle.getString("SESSION_TOOLBAR_3"));
        outsideSourceLabel = new JLabel();
        onFlyButton = new JideButton();
        initComponents();

        // Runs after initComponents so the stop button exists and already has its tooltip, to
        // which the shortcut text is appended.
        addStopButtonLocalActionListener();

        // Built-in pick-student action; it needs no outside listener and is not touched by
        // removeListeners.
        pickStudentButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ClickerJoinManager clickerJoinManager = sessionToolbarManager.getSessionManager().getClickerJoinManager();
                String pickedStudent;

                int joinListSize = clickerJoinManager.getJoinListSize();
                // With nobody in the join list, a notice dialog is shown instead of a name.
                if (joinListSize > 0) {
                    // pick a random index into the join list
                    int randomNumber = Utilities.pickRandomInteger(joinListSize - 1);

                    // get the info
                    pickedStudent = clickerJoinManager.getInfoBasedOnIndex(randomNumber, GridDisplayLineType.forName(SingletonObjects.getPreferences().getResponsePrefs().getTopLine()));
                    PrsDefaultDialogs.showInfoDialogLargeText(PrsResourceBundle.getString("SESSION_TOOLBAR_100"), pickedStudent, true);
                } else {
                    PrsDefaultDialogs.showInfoDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_100"), PrsResourceBundle.getString("SESSION_TOOLBAR_101"), true);
                }
            }
        });

        insertQuestionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Sends the insert-prompt message to the add-in over the socket server; the button
                // is only visible for PowerPoint or outside sources.
                ServerManager.getInstance().getSocketServer().sendToAddin("PRS_PROMPT_INSERT");
            }
        });

        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The help dialog is built on each click with the manager's alert frame as its
                // owner.
                new PrsHelpDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_HELP"), sessionToolbarManager.getAlertFrame(), PrsResourceBundle.getString("SESSION_TOOLBAR_HELP_TITLE"));
            }
        });
        

        // Hidden unless the current source is an outside source; setQuestionSourceType shows or
        // hides it again when the source changes.
        if (!isToolbarInOutsideSourceMode()) {
            insertQuestionButton.setVisible(false);
        }

        // The exam view button is shown only on Windows and only when the ActiveX constant allows
        // it.
        if (!OSdetection.isWindowsOS() || !Constants.USE_EXAMVIEW_ACTIVEX) {
            examViewButton.setVisible(false);
        }

        // Sets icons from the preference level before toggleLessonImpromptu and the font step,
        // which both revalidate the layout.
        setIcons(sessionPreferences.getIconSize());

        toggleLessonImpromptu();

        // The button starts in the start state; stop stays disabled until a caller enables it with
        // setEnableStopButton.
        startPauseButton.setName(START);
        stopButton.setEnabled(false);

        onFlyButton.setHorizontalTextPosition(SwingConstants.CENTER);

        // Timer visibility follows the show-timer preference.
        setVisibleCountdownTimer(sessionPreferences.getShowTimer());

        // add a border around the entire panel
        setBorder(new MatteBorder(1, 1, 1, 1, Color.black));
        
        setToolbarFont(systemPreferences.getVoteToolbarFont());
        
        // Replaces the 30-second placeholder timer with the length from preferences for this
        // session type.
        resetTimer();
    }

    /**
     * A high level picks the 32 px set and any other level picks the 16 px set; the countdown
     * timer is told the level as well.
     */
    public void setIcons(LevelType levelType) {
        ((CountdownTimer) timerPanel).setIcons(levelType);
        if (levelType.isHigh()) {
            setLargeIcons();
        } else {
            setSmallIcons();
        }
        ((CountdownTimer) timerPanel).setIcons(levelType);
    }

    /**
     * Only PowerPoint sources show the insert-question button; every other source hides it.
     */
    public void setQuestionSourceType(QuestionSourceType qst) {
        questionSource = qst;
        if (questionSource.isPowerPoint()) {
            insertQuestionButton.setVisible(true);
        } else {
            insertQuestionButton.setVisible(false);
        }
    }

    /**
     * Keeps the icon and tooltip in step with the toggle: selected shows scroll-down, unselected
     * shows scroll-up, in the size the preference gives at click time.
     */
    private void collapseAttachedPanelsToggleButtonActionPerformed() {
        if (collapseAttachedPanelsToggleButton.isSelected()) {
            if (sessionPreferences.getIconSize().isHigh()) {
                collapseAttachedPanelsToggleButton.setIcon(PrsIconFactory.getIcon("scrolldn_32x32.png"));
            } else {
                collapseAttachedPanelsToggleButton.setIcon(PrsIconFactory.getIcon("scrolldn_16x16.png"));
            }
            collapseAttachedPanelsToggleButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_202"));
        } // end if
        else {
            if (sessionPreferences.getIconSize().isHigh()) {
                collapseAttachedPanelsToggleButton.setIcon(PrsIconFactory.getIcon("scrollup_32x32.png"));
            } else {
                collapseAttachedPanelsToggleButton.setIcon(PrsIconFactory.getIcon("scrollup_16x16.png"));
            }
            collapseAttachedPanelsToggleButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_200"));
        } // end else
    }

    /**
     * Same pattern as the panels toggle: selected shows fast-forward, unselected shows rewind,
     * with matching tooltips.
     */
    private void collapseToolbarToggleButtonActionPerformed() {
        if (collapseToolbarToggleButton.isSelected()) {
            if (sessionPreferences.getIconSize().isHigh()) {
                collapseToolbarToggleButton.setIcon(PrsIconFactory.getIcon("fastf_32x32.png"));
            } else {
                collapseToolbarToggleButton.setIcon(PrsIconFactory.getIcon("fastf_16x16.png"));
            }
            collapseToolbarToggleButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_201"));
        } // end if
        else {
            if (sessionPreferences.getIconSize().isHigh()) {
                collapseToolbarToggleButton.setIcon(PrsIconFactory.getIcon("rewnd_32x32.png"));
            } else {
                collapseToolbarToggleButton.setIcon(PrsIconFactory.getIcon("rewnd_16x16.png"));
            }
            collapseToolbarToggleButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_9"));
        } // end else
    }

    /**
     * Creates every control and adds it in order; under the left-aligned FlowLayout the order of
     * add calls is the left-to-right order on screen.
     */
    private void initComponents() {
        gripper = new Gripper();
        collapseToolbarToggleButton = new JideToggleButton();
        collapseAttachedPanelsToggleButton = new JideToggleButton();
        JSeparator jSeparator1 = new JSeparator();
        startPauseButton = new JideButton();
        stopButton = new JideButton();
        JSeparator jSeparator2 = new JSeparator();
        timerPanel = new JPanel();
        JSeparator jSeparator3 = new JSeparator();
        responsesButton = new JLabel();
        JSeparator jSeparator4 = new JSeparator();
        impromptuButton = new JideButton();
        lessonButton = new JideButton();
        examViewButton = new JideButton();
        insertQuestionButton = new JideButton();
        JSeparator jSeparator5 = new JSeparator();
        pickStudentButton = new JideButton();
        chartButton = new JideButton();
        sbPrefs = new JideButton();
        helpButton = new JideButton();
        JSeparator jSeparator6 = new JSeparator();
        bExit = new JideButton();

        setAutoscrolls(true);
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        gripper.setRolloverEnabled(true);
        gripper.setRollover(true);
        // The gripper is 8 by 30 px and always shows its rollover look.
        gripper.setPreferredSize(new java.awt.Dimension(8, 30));
        add(gripper);

        collapseToolbarToggleButton.setIcon(null);
        collapseToolbarToggleButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_9"));
        collapseToolbarToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        collapseToolbarToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                collapseToolbarToggleButtonActionPerformed();
            }
        });
        add(collapseToolbarToggleButton);

        collapseAttachedPanelsToggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        collapseAttachedPanelsToggleButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_200"));
        collapseAttachedPanelsToggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                collapseAttachedPanelsToggleButtonActionPerformed();
            }
        });
        add(collapseAttachedPanelsToggleButton);

        // Each vertical separator is 2 by 22 px and splits the toolbar into groups.
        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new java.awt.Dimension(2, 22));
        add(jSeparator1);

        startPauseButton.setIcon(null);
        startPauseButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        startPauseButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_13"));
        add(startPauseButton);

        stopButton.setIcon(null);
        stopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        stopButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_14"));
        add(stopButton);

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new java.awt.Dimension(2, 22));
        add(jSeparator2);

        // creates a default timer of 30 seconds
        timerPanel.setBorder(null);
        timerPanel.setLayout(new java.awt.FlowLayout());
        // The placeholder time sits in the seconds field with all date fields zero; the timer gets
        // this toolbar, the increment preference and the toolbar font.
        timerPanel = new CountdownTimer(this, new GregorianCalendar(0, 0, 0, 0, 0, 30), sessionPreferences.getTimerIncrement(),
                systemPreferences.getVoteToolbarFont());
        add(timerPanel);

        jSeparator3.setPreferredSize(new java.awt.Dimension(2, 22));
        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        add(jSeparator3);

        responsesButton.setIcon(null);
        // The counter starts at "0" and is later set through updateResponsesSplitButton;
        // setToolbarFont replaces this font.
        responsesButton.setText("0");
        responsesButton.setFont(new java.awt.Font("Dialog", 0, 20));
        responsesButton.setToolTipText(PrsResourceBundle.getString("GLOBAL_RESPONSES_RECEIVED"));
        responsesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        responsesButton.setHorizontalAlignment(SwingConstants.CENTER);
        add(responsesButton);

        jSeparator4.setPreferredSize(new java.awt.Dimension(2, 22));
        jSeparator4.setOrientation(SwingConstants.VERTICAL);
        add(jSeparator4);

        impromptuButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_15"));
        impromptuButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        add(impromptuButton);

        lessonButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lessonButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_16"));
        add(lessonButton);

        examViewButton.setHorizontalTextPosition(SwingConstants.CENTER);
        examViewButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_50"));
        add(examViewButton);

        insertQuestionButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_18"));
        insertQuestionButton.setHorizontalTextPosition(SwingConstants.CENTER);
        add(insertQuestionButton);

        jSeparator5.setPreferredSize(new java.awt.Dimension(2, 22));
        jSeparator5.setOrientation(SwingConstants.VERTICAL);
        add(jSeparator5);

        pickStudentButton.setIcon(null);
        pickStudentButton.setBorderPainted(true);
        pickStudentButton.setBorder(null);
        pickStudentButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pickStudentButton.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_100"));
        add(pickStudentButton);

        chartButton.setIcon(null);
        chartButton.setBorderPainted(true);
        chartButton.setBorder(null);
        // Chart starts disabled until a caller turns it on with setEnableChartButton.
        chartButton.setEnabled(false);
        chartButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        add(chartButton);

        sbPrefs.setIcon(null);
        sbPrefs.setBorderPainted(true);
        sbPrefs.setBorder(null);
        sbPrefs.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sbPrefs.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_12"));
        add(sbPrefs);
        
        helpButton.setIcon(null);
        helpButton.setBorderPainted(true);
        helpButton.setBorder(null);
        helpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        helpButton.setToolTipText(PrsResourceBundle.getString("GLOBAL_HELP"));
        add(helpButton);

        jSeparator6.setOrientation(SwingConstants.VERTICAL);
        jSeparator6.setPreferredSize(new java.awt.Dimension(2, 22));
        add(jSeparator6);

        bExit.setIcon(null);
        bExit.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        bExit.setToolTipText(PrsResourceBundle.getString("SESSION_TOOLBAR_17"));
        add(bExit);
    }

    // Variables declaration
    private JideButton bExit;
    private JideButton chartButton;
    private JideButton helpButton;
    private JideToggleButton collapseAttachedPanelsToggleButton;
    private JideToggleButton collapseToolbarToggleButton;
    private Gripper gripper;
    private JideButton startPauseButton;
    private JideButton stopButton;
    /**
     * Declared as JPanel but holds a CountdownTimer once initComponents has run, which is why the
     * casts elsewhere succeed.
     */
    private JPanel timerPanel;
    /**
     * A label, not a button, showing the response count.
     */
    private JLabel responsesButton;
    private JideButton impromptuButton;
    private JideButton lessonButton;
    private JideButton examViewButton;
    private JideButton insertQuestionButton;
    private JideButton pickStudentButton;
    private JideButton sbPrefs;
    private JLabel noLessonLabel;
    private JLabel outsideSourceLabel;
    private JideButton onFlyButton;
    /**
     * Question number starts at 1 and is only stored and returned by this class.
     */
    private int currentQuestionNumber = 1;
    // End of variables declaration

    private void setSmallIcons() {
        // Uses the 16 px images, then revalidates so the layout shrinks to the smaller icons.
        collapseToolbarToggleButton.setIcon(PrsIconFactory.getImageIcon("rewnd_16x16.png"));
        chartButton.setIcon(PrsIconFactory.getImageIcon("chart_16x16.png"));
        impromptuButton.setIcon(PrsIconFactory.getImageIcon("impromptu_questions_16x16.png"));
       
        lessonButton.setIcon(PrsIconFactory.getImageIcon("script_16x16.png"));
        stopButton.setIcon(PrsIconFactory.getImageIcon("stop_16x16.png"));
        
        startPauseButton.setIcon(PrsIconFactory.getImageIcon("play_16x16.png"));
        sbPrefs.setIcon(PrsIconFactory.getImageIcon("prefs_16x16.png"));
        onFlyButton.setIcon(PrsIconFactory.getIcon("impr_questions_options_16x16.png"));
        insertQuestionButton.setIcon(PrsIconFactory.getIcon("addquestion_16x16.png"));

        bExit.setIcon(PrsIconFactory.getIcon("close_16x16.png"));
        collapseAttachedPanelsToggleButton.setIcon(PrsIconFactory.getIcon("scrollup_16x16.png"));
        examViewButton.setIcon(PrsIconFactory.getIcon("ev_16x16.png"));
        helpButton.setIcon(PrsIconFactory.getIcon("helpIcon16x16.png"));
        pickStudentButton.setIcon(PrsIconFactory.getIcon("user_16x16.png"));

        validateToolbar();
    } // end setSmallIcons

    private void setLargeIcons() {
        // Uses the 32 px images, the same set as setSmallIcons, then revalidates for the larger
        // sizes.
        collapseToolbarToggleButton.setIcon(PrsIconFactory.getImageIcon("rewnd_32x32.png"));
        chartButton.setIcon(PrsIconFactory.getImageIcon("chart_32x32.png"));
        impromptuButton.setIcon(PrsIconFactory.getImageIcon("impromptu_questions_32x32.png"));
      
        lessonButton.setIcon(PrsIconFactory.getImageIcon("script_32x32.png"));
        stopButton.setIcon(PrsIconFactory.getImageIcon("stop_32x32.png"));
        
        startPauseButton.setIcon(PrsIconFactory.getImageIcon("play_32x32.png"));
        sbPrefs.setIcon(PrsIconFactory.getImageIcon("prefs_32x32.png"));
        onFlyButton.setIcon(PrsIconFactory.getIcon("impr_questions_options_32x32.png"));
        insertQuestionButton.setIcon(PrsIconFactory.getIcon("addquestion_32x32.png"));

        bExit.setIcon(PrsIconFactory.getIcon("close_32x32.png"));
        collapseAttachedPanelsToggleButton.setIcon(PrsIconFactory.getIcon("scrollup_32x32.png"));
        examViewButton.setIcon(PrsIconFactory.getIcon("ev_32x32.png"));
        helpButton.setIcon(PrsIconFactory.getIcon("helpIcon32x32.png"));
        pickStudentButton.setIcon(PrsIconFactory.getIcon("user_32x32.png"));        

        validateToolbar();
    } // end setLargeIcons()

    /**
     * Recomputes layout and repaints, needed after icons, fonts or children change size.
     */
    public void validateToolbar() {
        validate();
        repaint();
    }

    /**
     * @return the toolbar's gripper
     */
    public Gripper getGripper() {
        return gripper;
    }

    /**
     * Run by the built-in stop listener and the Ctrl+Shift+X binding; it only stops the countdown.
     */
    public void stopButtonActionPerformed() {
        getCountdownTimer().stopTimer();
    }

    /**
     * put the start/pause button in its start state and show the play icon.
     */
    public void resetStartButton() {
        // Switches the name back to START and picks the play icon in the preference size, so the
        // next click is read as a start.
        startPauseButton.setName(START);
        if (sessionPreferences.getIconSize().isHigh()) {
            startPauseButton.setIcon(PrsIconFactory.getIcon("play_32x32.png"));
        } else {
            startPauseButton.setIcon(PrsIconFactory.getIcon("play_16x16.png"));
        }
    }

    /**
     * put the start/pause button in its pause state and show the pause icon.
     */
    public void resetPauseButton() {
        // Marks the button PAUSE and shows the pause icon sized by preference.
        startPauseButton.setName(PAUSE);
        if (sessionPreferences.getIconSize().isHigh()) {
            startPauseButton.setIcon(PrsIconFactory.getIcon("pause_32x32.png"));
        } else {
            startPauseButton.setIcon(PrsIconFactory.getIcon("pause_16x16.png"));
        }
    }

    public void updateQuestionNumber(int nQuestionNumber) {
        currentQuestionNumber = nQuestionNumber;
    }

    public int getCurrentQuestionNumber() {
        return currentQuestionNumber;
    }

    /**
     * update the displayed number of responses received
     * @param value, text to show
     */
    public void updateResponsesSplitButton(String value) {
        // Takes the text as given; no number formatting or check is done here.
        responsesButton.setText(value);
    }

    /**
     * get the countdown timer of the toolbar.
     * @return the countdown timer
     */
    public CountdownTimer getCountdownTimer() {
        return (CountdownTimer) timerPanel;
    }

    /**
     * resets the timer. participation sessions use the question time,
     * other sessions use the homework/self-paced time.
     */
    public void resetTimer() {                     
        // Participation sessions take the question timer preference; all other session types take
        // the homework/self-paced preference.
        if (sessionType.isParticipation()) {
            initTimer(sessionPreferences.getQuestionTimerComboBox());
        } else {
            initTimer(sessionPreferences.getHomeworkSelfpacedTimerComboBox());
        }
    }

    /**
     * The given timer type is used only in participation sessions; any other type still uses the
     * homework/self-paced preference, ignoring qtt.
     */
    public void resetTimer(QuestionTimerType qtt) {
        if (sessionType.isParticipation()) {
            initTimer(qtt);
        } else {
            initTimer(sessionPreferences.getHomeworkSelfpacedTimerComboBox());
        }
    }

    /**
     * A null type falls back to the default question time. A type of 1 minute 30 seconds becomes a
     * calendar of (0, 0, 0, 0, 1, 30), passed to the timer's reset.
     */
    private void initTimer(QuestionTimerType qtt) {
        if (qtt == null) {
            qtt = QuestionTimerType.getDefaultQuestionTime();
        }

        int nHour = qtt.getHours();
        int nMin = qtt.getMinutes();
        int nSec = qtt.getSeconds();

        (((CountdownTimer) timerPanel)).resetTimer(new GregorianCalendar(0, 0, 0, nHour, nMin, nSec));
    }

    /**
     * Passes the minute step used by the timer's plus and minus controls.
     */
    public void setPlusMinusInterval(int nMin) {
        ((CountdownTimer) timerPanel).setPlusMinusInterval(nMin);
    }

    public void setVisibleCountdownTimer(boolean visible) {
        timerPanel.setVisible(visible);
    }

    public boolean isVisibleCountdownTimer() {
        return timerPanel.isVisible();
    }

    public void setEnableExitButton(boolean value) {
        bExit.setEnabled(value);
    }

    public void setEnableStartbutton(boolean value) {
        startPauseButton.setEnabled(value);
    }

    public void setEnableStopButton(boolean value) {
        stopButton.setEnabled(value);
    }

    public void setEnableChartButton(boolean value) {
        chartButton.setEnabled(value);
    }

    public void setEnableStudentButton(boolean value) {
        pickStudentButton.setEnabled(value);
    }

    /**
     * Impromptu, exam view and lesson buttons are enabled or disabled together, for use around
     * starting and ending a question.
     */
    public void setEnableOptionsOnStartEndQuestion(boolean value) {
        impromptuButton.setEnabled(value);
        examViewButton.setEnabled(value);
        lessonButton.setEnabled(value);
    }

    /**
     * Switches to impromptu only when exitOutsideSource allows it; the manager is told before the
     * toolbar updates its own source and button visibility.
     */
    public void impromptuToggleButtonActionPerformed() {
        if (exitOutsideSource()) {
            sessionToolbarManager.setQuestionSourceType(QuestionSourceType.IMPROMPTU);
            setQuestionSourceType(QuestionSourceType.IMPROMPTU);
        }
    }

    /**
     * Same flow as impromptu, moving to the lesson source.
     */
    public void lessonToggleButtonActionPerformed() {
        if (exitOutsideSource()) {
            sessionToolbarManager.setQuestionSourceType(QuestionSourceType.LESSON);
            setQuestionSourceType(QuestionSourceType.LESSON);
        }
    }

    /**
     * Same flow as impromptu, moving to the exam view source.
     */
    public void examViewToggleButtonActionPerformed() {
        if (exitOutsideSource()) {
            sessionToolbarManager.setQuestionSourceType(QuestionSourceType.EXAMVIEW);
            setQuestionSourceType(QuestionSourceType.EXAMVIEW);
        }
    }

    /**
     * All the mode checks below ask the current question source, so they change together whenever
     * the source is set.
     */
    public boolean isToolbarInOutsideSourceMode() {
        return questionSource.isOutsideSource();
    }

    public boolean isLesson() {
        return questionSource.isLesson();
    }

    public boolean isExamView() {
        return questionSource.isExamView();
    }

    public boolean isImpromptu() {
        return questionSource.isImpromptu();
    }

    /**
     * Collapsed state is the toggle's selected state; there is no separate flag.
     */
    public boolean isToolbarCollapsed() {
        return collapseToolbarToggleButton.isSelected();
    }

    public boolean isToolbarPanelsCollapsed() {
        return collapseAttachedPanelsToggleButton.isSelected();
    }

    /**
     * Returns true when not in an outside source, or when the user confirms leaving one; returns
     * false only if the user declines.
     */
    public boolean exitOutsideSource() {
        boolean result = true;
        if (isToolbarInOutsideSourceMode()) {
            // A return of 0 is JOptionPane's yes choice.
            if (PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_39"), PrsResourceBundle.getString("SESSION_TOOLBAR_40"), JOptionPane.YES_NO_OPTION, true) == 0) {
                // we are in an outside source and the user confirmed
                // leaving it, so tell the add-in to stop the presentation
                ServerManager.getInstance().getSocketServer().sendToAddin("PRS_STOP_PRESENTATION");
                sessionToolbarManager.resetCurrentQuestion();
                // Passes the still-current outside source to the manager; the calling action then
                // sets the new source itself.
                sessionToolbarManager.setQuestionSourceType(questionSource);
                insertQuestionButton.setVisible(false);
            } // end if
            else // NO
            {
                // Declining leaves the source, add-in and buttons as they were.
                result = false;
            }
        } // end if

        return result;
    }

    /**
     * Stores the source, so PowerPoint sources show the insert button, and puts the source's
     * toString text in the outside-source label.
     */
    public void putToolbarInOutsideSourceMode(QuestionSourceType surceType) {
        setQuestionSourceType(surceType);
        outsideSourceLabel.setText(surceType.toString());

        validateToolbar();
    }

    /**
     * Enables start when the lesson button is enabled or an answer key is loaded; otherwise start
     * keeps its current enabled state.
     */
    public void toggleLessonImpromptu() {
        boolean lessonButtonEnabled = lessonButton.isEnabled();

        // Removing a component that is not a child of this panel does nothing, so this is harmless
        // on first use.
        remove(outsideSourceLabel);

        // The label text shows whether an answer key is loaded; the label is only changed here,
        // not added.
        AnswerKey ak = sessionToolbarManager.getSessionManager().getCurrentAnswerKey();
        if (lessonButtonEnabled || (ak != null)) {
            if (ak != null) {
                noLessonLabel.setText(PrsResourceBundle.getString("SESSION_TOOLBAR_19"));
                startPauseButton.setEnabled(true);
            } else {
                noLessonLabel.setText(PrsResourceBundle.getString("SESSION_TOOLBAR_3"));
                startPauseButton.setEnabled(true);
            }
        } // end if
        validateToolbar();
    }

    public void disableStartButton() {
        startPauseButton.setEnabled(false);
    }

    public Component getCollapseToolbarToggleButton() {
        return collapseToolbarToggleButton;
    }

    /**
     * Applies the toolbar font to the response counter and timer, and a half-size version to the
     * source labels.
     */
    public void setToolbarFont(Font font) {
    	responsesButton.setFont(font);
    	// GuiUtils gives the counter a preferred size built from this font and the sample text
    	// "2222".
    	responsesButton.setPreferredSize(GuiUtils.createSizedTextField(font, "2222"));        
        ((CountdownTimer) timerPanel).setTimerFont(font);
        
        // Integer division halves the size: 20 becomes 10 and 15 becomes 7.
        Font newFont = new Font(font.getFontName(), font.getStyle(), font.getSize() / 2);
        noLessonLabel.setFont(newFont);
        outsideSourceLabel.setFont(newFont);
        
        validateToolbar();
    }

    public void updatePreferences() {
    }

    /**
     * Built-in stop handler added once during init; it is an AbstractAction so it can also be
     * placed in the action map.
     */
    private void addStopButtonLocalActionListener() {
        stopButton.addActionListener(stopButtonLocalActionListener = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                stopButtonActionPerformed();
            } // end actionPerformed
        } // end AbstractAction
        );

        // WHEN_IN_FOCUSED_WINDOW makes the shortcut fire wherever focus is in the window, not only
        // on the button.
        KeyStroke accel = KeyStroke.getKeyStroke("control shift X");
        stopButton.getActionMap().put("stopQuestion1", (Action) stopButtonLocalActionListener);
        stopButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "stopQuestion1");
        if (stopButton.getToolTipText() != null) {
            stopButton.setToolTipText(stopButton.getToolTipText() + "   " + "Ctrl+Shift+X");
        } else {
            stopButton.setToolTipText("Ctrl+Shift+X");
        }
    }

    /**
     * Adds the owner's stop listener beside the built-in one, so a click runs both. Its input-map
     * entry for Ctrl+Shift+X replaces "stopQuestion1", so the key runs only this listener.
     */
    public void addStopQuestionButtonActionListener(ActionListener stopButtonActionListener) {
        this.stopButtonActionListener = stopButtonActionListener;

        stopButton.addActionListener(stopButtonActionListener);
        KeyStroke accel = KeyStroke.getKeyStroke("control shift X");
        // The listener must be an Action, such as an AbstractAction, or this cast throws
        // ClassCastException; the same holds for every add method below.
        stopButton.getActionMap().put("stopQuestion2", (Action) stopButtonActionListener);
        stopButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "stopQuestion2");
        if (stopButton.getToolTipText() != null) {
            stopButton.setToolTipText(stopButton.getToolTipText() + "   " + "Ctrl+Shift+X");
        } else {
            stopButton.setToolTipText("Ctrl+Shift+X");
        }
    }

    /**
     * The owner's listener decides what start and pause do; the Ctrl+Shift+Q shortcut runs the
     * same Action.
     */
    public void addStartPauseQuestionButtonActionListener(ActionListener startPauseButtonActionListener) {
        this.startPauseButtonActionListener = startPauseButtonActionListener;
        startPauseButton.addActionListener(startPauseButtonActionListener);
        KeyStroke accel = KeyStroke.getKeyStroke("control shift Q");
        startPauseButton.getActionMap().put("startPauseQuestion", (Action) startPauseButtonActionListener);
        startPauseButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "startPauseQuestion");
        if (startPauseButton.getToolTipText() != null) {
            startPauseButton.setToolTipText(startPauseButton.getToolTipText() + "   " + "Ctrl+Shift+Q");
        } else {
            startPauseButton.setToolTipText("Ctrl+Shift+Q");
        }
    }

    /**
     * Wires exit to the owner's listener and to Ctrl+Shift+E.
     */
    public void addExitButtonActionListener(ActionListener exitButtonActionListener) {
        this.exitButtonActionListener = exitButtonActionListener;
        bExit.addActionListener(exitButtonActionListener);

        KeyStroke accel = KeyStroke.getKeyStroke("control shift E");
        bExit.getActionMap().put("exit", (Action) exitButtonActionListener);
        bExit.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "exit");
        if (bExit.getToolTipText() != null) {
            bExit.setToolTipText(bExit.getToolTipText() + "   " + "Ctrl+Shift+E");
        } else {
            bExit.setToolTipText("Ctrl+Shift+E");
        }
    }

    /**
     * The owner's collapse listener runs beside the built-in icon-swap listener added in
     * initComponents.
     */
    public void addCollapseToolbarToggleButtonListener(ActionListener collapseToolbarToggleButtonActionListener) {
        this.collapseToolbarToggleButtonActionListener = collapseToolbarToggleButtonActionListener;
        collapseToolbarToggleButton.addActionListener(collapseToolbarToggleButtonActionListener);
    }

    /**
     * Same pairing as the toolbar toggle, for the attached panels toggle.
     */
    public void addCollapseAttachedPanelsToggleButtonListener(ActionListener collapseAttachedPanelsToggleButtonActionListener) {
        this.collapseAttachedPanelsToggleButtonActionListener = collapseAttachedPanelsToggleButtonActionListener;
        collapseAttachedPanelsToggleButton.addActionListener(collapseAttachedPanelsToggleButtonActionListener);
    }

    /**
     * Preferences button click and Ctrl+Shift+P run the owner's Action.
     */
    public void addOptionsButtonActionListener(ActionListener sbPrefsActionListener) {
        this.sbPrefsActionListener = sbPrefsActionListener;
        sbPrefs.addActionListener(sbPrefsActionListener);

        KeyStroke accel = KeyStroke.getKeyStroke("control shift P");
        sbPrefs.getActionMap().put("prefs", (Action) sbPrefsActionListener);
        sbPrefs.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "prefs");
        if (sbPrefs.getToolTipText() != null) {
            sbPrefs.setToolTipText(sbPrefs.getToolTipText() + "   " + "Ctrl+Shift+P");
        } else {
            sbPrefs.setToolTipText("Ctrl+Shift+P");
        }
    }

    /**
     * No button click is wired; only Ctrl+Shift+W is bound, held on the preferences button's maps,
     * which fire window-wide.
     */
    public void addInstructorViewActionListener(ActionListener actionListener) {
        KeyStroke accel = KeyStroke.getKeyStroke("control shift W");
        sbPrefs.getActionMap().put("instructorView", (Action) actionListener);
        sbPrefs.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "instructorView");
    }

    /**
     * Also keystroke-only: Ctrl+Shift+Z goes through the preferences button's maps to the grid
     * show/hide Action.
     */
    public void addShowHideGridActionListener(ActionListener actionListener) {
        KeyStroke accel = KeyStroke.getKeyStroke("control shift Z");
        sbPrefs.getActionMap().put("showHideGrid", (Action) actionListener);
        sbPrefs.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "showHideGrid");
    }

    /**
     * With no tooltip set, the localized chart name is used before the shortcut text, so the
     * tooltip always names the button.
     */
    public void addChartButtonActionListener(ActionListener chartButtonActionListener) {
        this.chartButtonActionListener = chartButtonActionListener;
        chartButton.addActionListener(chartButtonActionListener);

        KeyStroke accel = KeyStroke.getKeyStroke("control shift Y");
        chartButton.getActionMap().put("chart", (Action) chartButtonActionListener);
        chartButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel,
                "chart");
        if (chartButton.getToolTipText() != null) {
            chartButton.setToolTipText(chartButton.getToolTipText() + "   "
                    + "Ctrl+Shift+Y");
        } else {
            chartButton.setToolTipText(PrsResourceBundle.getString("GLOBAL_CHARTS") + "   " + "Ctrl+Shift+Y");
        }
    }

    /**
     * Lesson button click and Ctrl+Shift+L run the owner's Action.
     */
    public void addLessonToggleButtonActionListener(ActionListener lessonButtonActionListener) {
        this.lessonButtonActionListener = lessonButtonActionListener;
        lessonButton.addActionListener(lessonButtonActionListener);

        KeyStroke accel = KeyStroke.getKeyStroke("control shift L");
        lessonButton.getActionMap().put("lessonMode", (Action) lessonButtonActionListener);
        lessonButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "lessonMode");
        if (lessonButton.getToolTipText() != null) {
            lessonButton.setToolTipText(lessonButton.getToolTipText() + "   " + "Ctrl+Shift+L");
        } else {
            lessonButton.setToolTipText("Ctrl+Shift+L");
        }
    }

    public void addImpromptuToggleButtonActionListener(ActionListener impromptuButtonActionListener) {
        this.impromptuButtonActionListener = impromptuButtonActionListener;
        impromptuButton.addActionListener(impromptuButtonActionListener);

        KeyStroke accel = KeyStroke.getKeyStroke("control shift I");
        impromptuButton.getActionMap().put("impromptuMode", (Action) impromptuButtonActionListener);
        impromptuButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "impromptuMode");
        if (impromptuButton.getToolTipText() != null) {
            impromptuButton.setToolTipText(impromptuButton.getToolTipText() + "   " + "Ctrl+Shift+I");
        } else {
            impromptuButton.setToolTipText("Ctrl+Shift+I");
        }
    }

    /**
     * Exam view button click and Ctrl+Shift+V run the owner's Action.
     */
    public void addExamViewButtonActionListener(ActionListener examViewButtonActionListener) {
        this.examViewButtonActionListener = examViewButtonActionListener;
        examViewButton.addActionListener(examViewButtonActionListener);

        KeyStroke accel = KeyStroke.getKeyStroke("control shift V");
        examViewButton.getActionMap().put("examView", (Action) examViewButtonActionListener);
        examViewButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, "examView");
        if (examViewButton.getToolTipText() != null) {
            examViewButton.setToolTipText(examViewButton.getToolTipText() + "   " + "Ctrl+Shift+V");
        } else {
            examViewButton.setToolTipText("Ctrl+Shift+V");
        }
    }

    /**
     * Detaches the stored listeners from their buttons; the action-map and input-map bindings and
     * the built-in listeners added in myInit and initComponents stay in place.
     */
    public void removeListeners() {
        startPauseButton.removeActionListener(startPauseButtonActionListener);
        stopButton.removeActionListener(stopButtonActionListener);
        stopButton.removeActionListener(stopButtonLocalActionListener);
        bExit.removeActionListener(exitButtonActionListener);
        collapseToolbarToggleButton.removeActionListener(collapseToolbarToggleButtonActionListener);
        collapseAttachedPanelsToggleButton.removeActionListener(collapseAttachedPanelsToggleButtonActionListener);
        sbPrefs.removeActionListener(sbPrefsActionListener);
        chartButton.removeActionListener(chartButtonActionListener);
        lessonButton.removeActionListener(lessonButtonActionListener);
        impromptuButton.removeActionListener(impromptuButtonActionListener);
        examViewButton.removeActionListener(examViewButtonActionListener);
    }
}
