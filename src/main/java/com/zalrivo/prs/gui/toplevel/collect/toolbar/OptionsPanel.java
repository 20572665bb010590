/*
 * Shows the shared session preferences in a modal dialog with two tabs, one for response-window
 * options and one for choosing and filtering Kwik-screen (Mobi) reports, and writes the user's
 * choices back when the dialog closes. The constructor takes the SessionPreferences object from
 * SingletonObjects, builds every control in initComponents, loads the stored values in
 * initSessionPreferences, then adds the help and close buttons and the sound-file chooser. Closing
 * through the close button, closeAction or the window's close box runs savePreferences, which
 * copies each control into that same preferences object and then calls
 * UiRepository.savePreferences. Outside code can register item and action listeners on several
 * controls and can switch controls on or off during a question. The questionStopped flag decides
 * whether the response-area options may be enabled.
 */
package com.zalrivo.prs.gui.toplevel.collect.toolbar;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.PreferenceDefaults;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.domain.type.MobiReportType;
import com.zalrivo.prs.domain.type.MobiResponseFilterType;
import com.zalrivo.prs.domain.type.MobiStudentSortType;
import com.zalrivo.prs.gui.PrsFileFilter;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.components.PrsJSpinner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.collect.NewSessionOptionsPanel;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.UiRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.FileChooserComboBox;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

public class OptionsPanel extends JDialog {
    /**
     * Localized texts for the Kwik-tab controls are read once per dialog when the fields are
     * initialized. Field initializers run before the constructor body, so the texts are already
     * set when initComponents uses them.
     */
    private String SESSION_PRFERENCES_SELECT_REPORTS = PrsResourceBundle.getString("SESSION_PRFERENCES_SELECT_REPORTS");
    private String SESSION_PRFERENCES_STUDENT_RESPONSE_PER_QUESTION_REPORT = PrsResourceBundle.getString("SESSION_PRFERENCES_STUDENT_RESPONSE_PER_QUESTION_REPORT");
    private String SESSION_PRFERENCES_RESPONSE_GRID_REPORT = PrsResourceBundle.getString("SESSION_PRFERENCES_RESPONSE_GRID_REPORT");
    private String SESSION_PRFERENCES_BAR_GRAPH_REPORT = PrsResourceBundle.getString("SESSION_PRFERENCES_BAR_GRAPH_REPORT");
    private String SESSION_PRFERENCES_CUNULATIVE_SCORE_PER_STUDENT_REPORT = PrsResourceBundle.getString("SESSION_PRFERENCES_CUNULATIVE_SCORE_PER_STUDENT_REPORT");
    private String SESSION_PRFERENCES_QUESTION_DATA_REPORT = PrsResourceBundle.getString("SESSION_PRFERENCES_QUESTION_DATA_REPORT");
    private String SESSION_PRFERENCES_QUESTION_SUMMARY_REPORT = PrsResourceBundle.getString("SESSION_PRFERENCES_QUESTION_SUMMARY_REPORT");
    private String SESSION_PRFERENCES_SHOW_INCORRECT_ONLY = PrsResourceBundle.getString("SESSION_PRFERENCES_SHOW_INCORRECT_ONLY");
    private String SESSION_PRFERENCES_SORT_BY_ASCENDING_SCORE = PrsResourceBundle.getString("SESSION_PRFERENCES_SORT_BY_ASCENDING_SCORE");
    private String SESSION_PRFERENCES_SORT_BY_DESCENDING_SCORE = PrsResourceBundle.getString("SESSION_PRFERENCES_SORT_BY_DESCENDING_SCORE");
    private String SESSION_PREFERENCES_SHOW_ALL = PrsResourceBundle.getString("SESSION_PREFERENCES_SHOW_ALL");
    private String SESSION_PREFERENCES_SHOW_CORRECT = PrsResourceBundle.getString("SESSION_PREFERENCES_SHOW_CORRECT");
    private String SESSION_PREFERENCES_SHOW_INCORRECT = PrsResourceBundle.getString("SESSION_PREFERENCES_SHOW_INCORRECT");
    static PrsResourceBundle res;
    private static final Logger LOGGER = PrsLogger.getPrsLog(NewSessionOptionsPanel.class);
    /**
     * The SessionPreferences object from SingletonObjects. initSessionPreferences reads this
     * reference and savePreferences writes to it, so what is saved is whatever the controls show
     * at close time.
     */
    private SessionPreferences sessionPreferences;
    private JButton closeButton;
    /**
     * True until setEnableOptionsOnStartEndQuestion says otherwise.
     * showResponseAreaCheckBoxActionPerformed enables the response-area radio buttons and the
     * attach box only while this is true, so they can be locked while a question is running.
     */
    private boolean questionStopped = true;
    /**
     * showKwikTab controls whether the second (Kwik/Mobi) tab can be chosen. The dialog is built,
     * filled from the stored preferences and packed before the constructor returns.
     */
    public OptionsPanel(JFrame parent, boolean showKwikTab) {
        super(parent);
        sessionPreferences = SingletonObjects.getPreferences().getSessionPrefs();
        // Every component field is null until initComponents runs, so it must come before
        // initSessionPreferences, which sets their values.
        initComponents();

        initSessionPreferences();

        // Index 1 is the Kwik tab, because initComponents adds the response tab first and
        // mobiPrefsPanel second. The tab is disabled, not removed, so it stays visible but cannot
        // be selected.
        if (!showKwikTab)
            tabbedPane1.setEnabledAt(1, false);

        // The dialog title shows the same OPTIONS_PANEL_11 text as the header label, so the header
        // is hidden. The TitledBorder that initComponents put on mainPanel is replaced with a
        // plain 5-pixel margin.
        headerPanel.setVisible(false);
        mainPanel.setBorder(new EmptyBorder(5,5,5,5));

        // create buttons
        closeButton = new JButton(PrsResourceBundle.getString("GLOBAL_CLOSE"));
        JButton helpButton = new JButton();

        // setup close button
        closeButton.addActionListener(new ActionListener() {
            // thisWindowClosing saves the preferences and disposes the dialog itself, so a click
            // always stores the current choices before the dialog goes away.
            public void actionPerformed(ActionEvent e) {
                thisWindowClosing();
                dispose();
            }
        });

        // The help button is added first, without a constraint. The close button is added under
        // the "CANCEL" constraint of the JIDE ButtonPanel, which decides where it is placed.
        jideButtonPanel.addButton(helpButton);
        jideButtonPanel.addButton(closeButton, "CANCEL");

        helpButton.setIcon(PrsIconFactory.getIcon("helpIcon16x16.png"));
        // setup help button
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new help dialog is built on every click, using the localized help text and
                // title.
                new PrsHelpDialog(PrsResourceBundle.getString ("OPTIONS_PANEL_HELP"),
                        PrsResourceBundle.getString ("OPTIONS_PANEL_HELP_TITLE"));
            }

        });

        setTitle (PrsResourceBundle.getString("OPTIONS_PANEL_11"));

        // This replaces the text that initComponents gave the show-response-area box, which came
        // from the small-icons key of the other bundle. The attendee-list radio button's label is
        // replaced in the same way.
        showResponseAreaCheckBox.setText(PrsResourceBundle.getString("OPTIONS_PANEL_23"));
        showResponseAreaCheckBox.setText(PrsResourceBundle.getString("OPTIONS_PANEL_23"));
        attendeeListRadioButton.setText(PrsResourceBundle.getString("OPTIONS_PANEL_25"));

        // Because the dialog is modal, a caller's setVisible(true) blocks until the dialog is
        // hidden or disposed.
        this.setModal(true);

        //hide Preferences button on macOS
        if (OSdetection.isMacOS())
            preferencesButton.setVisible(false);

        // The file chooser is set up after initComponents has created soundFileChooser. pack runs
        // again here so the final size reflects the hidden header and the replaced texts.
        initFileChooser();
        pack();
        GuiUtils.setAlwaysOnTop(this);
    }

    /**
     * Simulates a click on the close button, so outside code closes the dialog through the same
     * save-then-dispose path as the user.
     */
    public void closeAction() {
        closeButton.doClick();
    }

    /**
     * Reloads every control from the shared preferences. The Mobi report boxes are only ever set
     * to selected there, so a box that is already checked stays checked even if its report is no
     * longer stored.
     */
    protected void updateOptionsFromPreferences() {
        initSessionPreferences();
    }

    /**
     * Copies each stored preference into its control and sets the matching enabled states. Action
     * listeners do not fire on setSelected, so every enable or disable that depends on a check box
     * is repeated here explicitly.
     */
    private void initSessionPreferences() {
        attachCheckBox.setSelected(sessionPreferences.isAttachResponseArea());
        showInstructorCheckBox.setSelected(sessionPreferences.isShowInstructorWindow());
        showAnimationCheckBox.setSelected(sessionPreferences.isShowAnimation());

        transparencyCheckBox.setSelected(sessionPreferences.isUseTransparency());
        // The spinner follows the stored transparency flag directly, because
        // transparencyCheckBoxActionPerformed only runs on a user click.
        transparencySpinner.setEnabled(sessionPreferences.isUseTransparency());
        transparencySpinner.setValue(sessionPreferences.getTransparencyValue());

        autoAdvanceQuestionCheckBox.setSelected(sessionPreferences.getAutoAdvanceQuestion());
        autoStartQuestionCheckBox.setSelected(sessionPreferences.getAutoStartQuestion());
        autoShowChartCheckBox.setSelected(sessionPreferences.getAutoShowChart());
        autoExportSessionCheckBox.setSelected(sessionPreferences.isAutoExportSession());
        showCorrectOnRfCheckBox.setSelected(sessionPreferences.getShowCorrectAnswerOnRfClicker());
        showStatusBarCheckBox.setSelected(sessionPreferences.getShowStatusBar());
        showRfStatusBarCheckBox.setSelected(sessionPreferences.getShowRfStatusBar());
        showResponseAreaCheckBox.setSelected(sessionPreferences.getShowResponseArea());
        anonymousCheckBox.setSelected(sessionPreferences.getAnonymousAudience());
        timeIncrementSpinner.setValue(sessionPreferences.getTimerIncrement());

        // The sound radio buttons and the file chooser are enabled only while sound is on. This
        // mirrors what soundCheckBoxActionPerformed does on a click.
        boolean playSound = sessionPreferences.isPlaySound();
        soundCheckBox.setSelected(playSound);
        setEnabledSound(playSound);

        String customSound = sessionPreferences.getCustomSound();
        // With no stored custom path, the chooser keeps whatever it already shows, which is empty
        // on a fresh dialog.
        if (customSound != null)
            soundFileChooser.setSelectedItem(new File(customSound));

        // Both buttons belong to soundButtonGroup, where setSelected(false) has no effect.
        // Whichever of these two calls passes true is the one that moves the selection.
        customSoundRadioButton.setSelected(sessionPreferences.isUseCustomSound());
        defaultSoundRadioButton.setSelected(!sessionPreferences.isUseCustomSound());

        boolean showTimer = sessionPreferences.getShowTimer();
        showTimerCheckBox.setSelected(showTimer);

        // enable or disable time increment unit controls
        if (showTimer) {
            timeIncrementSpinner.setEnabled(true);
            timeIncrementLabel.setEnabled(true);
        } else {
            timeIncrementSpinner.setEnabled(false);
            timeIncrementLabel.setEnabled(false);
        }

        // enable or disable response area controls
        if (sessionPreferences.getShowResponseArea())
            setEnableResponseAreaControls(true);
        else
            setEnableResponseAreaControls(false);

        // initialize grid, attendee list or competition control radio buttons
        int responseAreaControl = sessionPreferences.getResponseAreaControl();
        // 0 selects grid and 1 selects attendee list. Every other stored value, for example 2 or
        // 7, falls into the competition branch. The setSelected(false) calls do nothing inside the
        // button group; the single true call decides.
        if (responseAreaControl == 0) {
            gridRadioButton.setSelected(true);
            attendeeListRadioButton.setSelected(false);
            competitionRadioButton.setSelected(false);
        } else if (responseAreaControl == 1) {
            gridRadioButton.setSelected(false);
            attendeeListRadioButton.setSelected(true);
            competitionRadioButton.setSelected(false);
        } else { // competition control
            gridRadioButton.setSelected(false);
            attendeeListRadioButton.setSelected(false);
            competitionRadioButton.setSelected(true);
        }

        // initialize icon size radio buttons
        if (sessionPreferences.getIconSize().isHigh())
            largeIconsRadioButton.setSelected(true);
        else
            smallIconsRadioButton.setSelected(true);

        // initialize Mobi preferences
        MobiResponseFilterType mobiStudentResponseFilterType = sessionPreferences.getMobiStudentResponseFilterType();
        MobiResponseFilterType mobiStudentGridFilterType = sessionPreferences.getMobiStudentGridFilterType();
        MobiStudentSortType mobiStudentSortType = sessionPreferences.getMobiStudentSortType();
        ArrayList<MobiReportType> mobiReportListOrder = sessionPreferences.getMobiReportListOrder();

        // check for case where we have not Mobi settings saved (new install) use defaults.
        if (mobiStudentResponseFilterType == null)
            mobiStudentResponseFilterType = PreferenceDefaults.MOBI_RESPONSE_FILTER_TYPE;
        if (mobiStudentGridFilterType == null)
            mobiStudentGridFilterType = PreferenceDefaults.MOBI_RESPONSE_FILTER_TYPE;
        if (mobiStudentSortType == null)
            mobiStudentSortType = PreferenceDefaults.MOBI_STUDENT_SORT_TYPE;

        // A stored list checks exactly the reports it names, so an empty list checks none. Only a
        // null list, meaning nothing was ever saved, checks all six.
        if (mobiReportListOrder != null) {
            for (MobiReportType reportType : mobiReportListOrder) {
                // There is no default branch, so a report type not listed here is ignored and no
                // box changes.
                switch (reportType) {
                    case QUESTION_SUMMARY:
                        mobiSummaryPerQuestionReport.setSelected(true);
                        break;
                    case STUDENT_RESPONSE_PER_QUESTION:
                        mobiStudentResponsePerQuestion.setSelected(true);
                        break;
                    case RESPONSE_GRID:
                        mobiResponseGridReport.setSelected(true);
                        break;
                    case BAR_GRAPH:
                        mobiBarGraphReport.setSelected(true);
                        break;
                    case CUMULATIVE_STUDENT_DATA:
                        mobiCumulativeScorePerStudenteport.setSelected(true);
                        break;
                    case QUESTION_DATA:
                        mobiQuestionDataReport.setSelected(true);
                        break;
                }
            }
        } else {
            // With no saved list, all six reports start out selected.
            mobiStudentResponsePerQuestion.setSelected(true);
            mobiResponseGridReport.setSelected(true);
            mobiBarGraphReport.setSelected(true);
            mobiCumulativeScorePerStudenteport.setSelected(true);
            mobiQuestionDataReport.setSelected(true);
            mobiSummaryPerQuestionReport.setSelected(true);
        }

        // The default branch leaves the selection unchanged, which is "show all" because
        // initComponents preselects it. The same holds for the grid filter below.
        switch (mobiStudentResponseFilterType) {
            case SHOW_ALL_RESPONSES:
                rbResponseAllStudents.setSelected(true);
                break;
            case SHOW_CORRECT_RESPONSES:
                rbResponseCorrectAnswer.setSelected(true);
                break;
            case SHOW_INCORRECT_RESPONSES:
                rbResponseIncorrectAnswers.setSelected(true);
                break;
            default:
                break;
        }

        switch (mobiStudentGridFilterType) {
            case SHOW_ALL_RESPONSES:
                rbGridAllStudents.setSelected(true);
                break;
            case SHOW_CORRECT_RESPONSES:
                rbGridCorrectAnswers.setSelected(true);
                break;
            case SHOW_INCORRECT_RESPONSES:
                rbGridIncorrectAnswers.setSelected(true);
                break;
            default:
                break;
        }

        // initComponents preselects neither sort button. If the type is neither ascending nor
        // descending, both stay unselected and savePreferences later leaves the stored sort type
        // alone.
        switch (mobiStudentSortType) {
            case SCORE_ASCENDING:
                mobiSortByScoreAscendingRB.setSelected(true);
                break;
            case SCORE_DESCENDING:
                mobiSortByScoreDescendingRB.setSelected(true);
                break;
            default:
                break;
        }

        // The item listeners enable or disable these radio buttons only when a box actually
        // changes state. A box that stays unchecked fires no event, yet its radio buttons start
        // enabled, so the state is set here directly. The two blocks below do the same for the
        // grid and cumulative reports.
        if (mobiStudentResponsePerQuestion.isSelected()) {
            rbResponseAllStudents.setEnabled(true);
            rbResponseCorrectAnswer.setEnabled(true);
            rbResponseIncorrectAnswers.setEnabled(true);
        } else {
            rbResponseAllStudents.setEnabled(false);
            rbResponseCorrectAnswer.setEnabled(false);
            rbResponseIncorrectAnswers.setEnabled(false);
        }

        if (mobiResponseGridReport.isSelected()) {
            rbGridAllStudents.setEnabled(true);
            rbGridCorrectAnswers.setEnabled(true);
            rbGridIncorrectAnswers.setEnabled(true);
        } else {
            rbGridAllStudents.setEnabled(false);
            rbGridCorrectAnswers.setEnabled(false);
            rbGridIncorrectAnswers.setEnabled(false);
        }

        if (mobiCumulativeScorePerStudenteport.isSelected()) {
            mobiSortByScoreAscendingRB.setEnabled(true);
            mobiSortByScoreDescendingRB.setEnabled(true);
        } else {
            mobiSortByScoreAscendingRB.setEnabled(false);
            mobiSortByScoreDescendingRB.setEnabled(false);
        }
    }

    /**
     * The chooser lists only .wav and .mp3 files.
     */
    private void initFileChooser() {
        PrsFileFilter audioFilter = new PrsFileFilter(".wav");
        audioFilter.addExtension(".mp3");

        soundFileChooser.setFileFilter(audioFilter);
        // select custom sound button when the file chooser is clicked
        ((AbstractComboBox.DefaultTextFieldEditorComponent)soundFileChooser.getComponent(0)).getEditorComponent().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                soundFileChooserMouseClicked();
            }
        });
    }

    /**
     * All three sound controls follow one flag: on lets the user pick between default and custom
     * sound, off greys out the choice.
     */
    private void setEnabledSound(boolean enabled) {
        defaultSoundRadioButton.setEnabled(enabled);
        customSoundRadioButton.setEnabled(enabled);
        soundFileChooser.setEnabled(enabled);
    }

    /**
     * The event source is the sound check box itself, since this is registered only on that box.
     */
    private void soundCheckBoxActionPerformed(ActionEvent e) {
        JCheckBox checkbox = (JCheckBox)e.getSource();
        setEnabledSound(checkbox.isSelected());
    }

    private void soundFileChooserMouseClicked() {
        customSoundRadioButton.setSelected(true);
    }

    // Mobi report items listeners
    private void mobiStudentResponseItemStateChanged(ItemEvent e) {
        if (mobiStudentResponsePerQuestion.isSelected()) {
            rbResponseAllStudents.setEnabled(true);
            rbResponseCorrectAnswer.setEnabled(true);
            rbResponseIncorrectAnswers.setEnabled(true);
        } else {
            rbResponseAllStudents.setEnabled(false);
            rbResponseCorrectAnswer.setEnabled(false);
            rbResponseIncorrectAnswers.setEnabled(false);
        }
    }

    private void mobiStudentGridItemStateChanged(ItemEvent e) {
        if (mobiResponseGridReport.isSelected()) {
            rbGridAllStudents.setEnabled(true);
            rbGridCorrectAnswers.setEnabled(true);
            rbGridIncorrectAnswers.setEnabled(true);
        } else {
            rbGridAllStudents.setEnabled(false);
            rbGridCorrectAnswers.setEnabled(false);
            rbGridIncorrectAnswers.setEnabled(false);
        }
    }

    private void cumulativeScorePerStudenteportItemStateChanged(ItemEvent e) {
        if (mobiCumulativeScorePerStudenteport.isSelected()) {
            mobiSortByScoreAscendingRB.setEnabled(true);
            mobiSortByScoreDescendingRB.setEnabled(true);
        } else {
            mobiSortByScoreAscendingRB.setEnabled(false);
            mobiSortByScoreDescendingRB.setEnabled(false);
        }
    }

    private void studentResponsePerQuestionItemStateChanged(ItemEvent e) {
    }

    // UI Checkbox Listeners
    private void autoStartQuestionCheckBoxActionPerformed(ActionEvent e) {
        if (autoStartQuestionCheckBox.isSelected())
            autoAdvanceQuestionCheckBox.setSelected(true);
    }

    /**
     * This is the reverse half of the rule: turning auto-advance off also clears auto-start, so
     * auto-start is never left on by itself.
     */
    private void autoAdvanceQuestionCheckBoxActionPerformed(ActionEvent e) {
        if (!autoAdvanceQuestionCheckBox.isSelected())
            autoStartQuestionCheckBox.setSelected(false);
    }

    /**
     * Creates every control, sets its default state and text, lays them out with JGoodies
     * FormLayout, and groups the radio buttons. The defaults set here are what remains wherever
     * initSessionPreferences does not override them.
     */
    private void initComponents() {
        // Most labels here come from the standard Java resource bundle at this base name for the
        // default locale. The constructor and the field initializers use PrsResourceBundle
        // instead.
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        mainPanel = new JPanel();
        headerPanel = new JPanel();
        JLabel headerLabel = new JLabel();
        JPanel preferencesPanel = new JPanel();
        preferencesButton = new JButton();
        tabbedPane1 = new JTabbedPane();
        JPanel responsePanel = new JPanel();
        JPanel autoPanel = new JPanel();
        JComponent autoSeparator = compFactory.createSeparator(bundle.getString("NEW_SESSION_OPTIONS_PANEL_6"));
        autoStartQuestionCheckBox = new JCheckBox();
        autoAdvanceQuestionCheckBox = new JCheckBox();
        autoShowChartCheckBox = new JCheckBox();
        autoExportSessionCheckBox = new JCheckBox();
        JPanel iconSizePanel = new JPanel();
        JComponent iconSizeSeparator = compFactory.createSeparator(bundle.getString("iconSizeSeparator.text"));
        largeIconsRadioButton = new JRadioButton();
        smallIconsRadioButton = new JRadioButton();
        JPanel instructorPanel = new JPanel();
        JComponent instructorSeparator = compFactory.createSeparator(bundle.getString("OPTIONS_PANEL_NEW.showInstructorCheckBox.text"));
        showInstructorCheckBox = new JCheckBox();
        JPanel anonymousPanel = new JPanel();
        JComponent anonymousSeparator = compFactory.createSeparator(bundle.getString("OPTIONS_PANEL_3"));
        anonymousCheckBox = new JCheckBox();
        showCorrectOnRfCheckBox = new JCheckBox();
        JPanel responseAreaPanel = new JPanel();
        JComponent responseAreaSeparator = compFactory.createSeparator(bundle.getString("responseAreaSeparator.text"));
        showResponseAreaCheckBox = new JCheckBox();
        gridRadioButton = new JRadioButton();
        attendeeListRadioButton = new JRadioButton();
        competitionRadioButton = new JRadioButton();
        attachCheckBox = new JCheckBox();
        JPanel animationPanel = new JPanel();
        JComponent animationSeparator = compFactory.createSeparator(bundle.getString("OPTIONS_PANEL_5"));
        showAnimationCheckBox = new JCheckBox();
        JPanel soundPanel = new JPanel();
        soundCheckBox = new JCheckBox();
        defaultSoundRadioButton = new JRadioButton();
        customSoundRadioButton = new JRadioButton();
        soundFileChooser = new FileChooserComboBox();
        showTimerCheckBox = new JCheckBox();
        timeIncrementSpinner = new PrsJSpinner();
        timeIncrementLabel = new JLabel();
        JPanel statusBarPanel = new JPanel();
        JComponent statusBarSeparator = compFactory.createSeparator(bundle.getString("OPTIONS_PANEL_1"));
        showStatusBarCheckBox = new JCheckBox();
        showRfStatusBarCheckBox = new JCheckBox();
        JPanel transparencyPanel = new JPanel();
        JComponent transparencySeparator = compFactory.createSeparator(bundle.getString("OPTIONS_PANEL_NEW.transparencySeparator.text"));
        transparencyCheckBox = new JCheckBox();
        transparencySpinner = new PrsJSpinner();
        mobiPrefsPanel = new JPanel();
        mobiReportsPanel = new JPanel();
        selectReport = new JLabel();
        selectReport.setText(SESSION_PRFERENCES_SELECT_REPORTS);
        mobiSummaryPerQuestionReport = new JCheckBox();
        mobiStudentResponsePerQuestion = new JCheckBox();
        mobiStudentResponsePerQuestion.setText(SESSION_PRFERENCES_STUDENT_RESPONSE_PER_QUESTION_REPORT);
        rbResponseAllStudents = new JRadioButton();
        rbResponseCorrectAnswer = new JRadioButton();
        rbResponseIncorrectAnswers = new JRadioButton();
        rbResponseAllStudents.setText(SESSION_PREFERENCES_SHOW_ALL);
        rbResponseCorrectAnswer.setText(SESSION_PREFERENCES_SHOW_CORRECT);
        rbResponseIncorrectAnswers.setText(SESSION_PREFERENCES_SHOW_INCORRECT);
        mobiResponseGridReport = new JCheckBox();
        mobiResponseGridReport.setText(SESSION_PRFERENCES_RESPONSE_GRID_REPORT);
        rbGridAllStudents = new JRadioButton();
        rbGridCorrectAnswers = new JRadioButton();
        rbGridIncorrectAnswers = new JRadioButton();
        rbGridAllStudents.setText(SESSION_PREFERENCES_SHOW_ALL);
        rbGridCorrectAnswers.setText(SESSION_PREFERENCES_SHOW_CORRECT);
        rbGridIncorrectAnswers.setText(SESSION_PREFERENCES_SHOW_INCORRECT);
        mobiBarGraphReport = new JCheckBox();
        mobiCumulativeScorePerStudenteport = new JCheckBox();
        mobiCumulativeScorePerStudenteport.setText(SESSION_PRFERENCES_CUNULATIVE_SCORE_PER_STUDENT_REPORT);
        mobiSortByScoreAscendingRB = new JRadioButton();
        mobiSortByScoreDescendingRB = new JRadioButton();
        mobiQuestionDataReport = new JCheckBox();
        mobiQuestionDataReport.setText(SESSION_PRFERENCES_QUESTION_DATA_REPORT);
        jideButtonPanel = new ButtonPanel();

        //======== this ========
        CellConstraints cc = new CellConstraints();

        setResizable(false);
        // Closing the window from its title bar also goes through thisWindowClosing, so the
        // preferences are saved on that path too.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== mainPanel ========
        {
            // This TitledBorder is replaced with an EmptyBorder by the constructor after this
            // method returns.
            mainPanel.setBorder(new TitledBorder(""));
            // The rows are: header, preferences button, a 6dlu spacer, then content rows at 4, 6,
            // 8 and 10 separated by gap rows. The tabs go in row 6 and the button bar in row 8,
            // leaving row 4 empty.
            mainPanel.setLayout(new FormLayout(
                "default:grow",
                "2*(default), top:6dlu, 3*(default, $lgap), default"));

            //======== headerPanel ========
            {
                headerPanel.setBorder(new MatteBorder(0, 0, 2, 0, Color.black));
                headerPanel.setLayout(new FormLayout(
                    "default, $lcgap, default:grow",
                    "default, $lgap, default"));

                //---- headerLabel ----
                headerLabel.setText(bundle.getString("OPTIONS_PANEL_11"));
                headerPanel.add(headerLabel, cc.xy(3, 1));
            }
            mainPanel.add(headerPanel, cc.xy(1, 1));

            //======== preferencesPanel ========
            {
                // The preferences button is hidden on macOS by the constructor. Outside code
                // supplies its action through addPreferencesButtonActionListener.
                preferencesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

                //---- preferencesButton ----
                preferencesButton.setText(bundle.getString("GLOBAL_PREFERENCES"));
                preferencesPanel.add(preferencesButton);
            }
            mainPanel.add(preferencesPanel, cc.xy(1, 2));

            //======== tabbedPane1 ========
            {

                //======== responsePanel ========
                {
                    // Two growing columns with a 12dlu gutter and content rows 1, 3, 5 and 7 form
                    // a 2-by-4 grid. Its rows hold auto/icon size, instructor/anonymous, response
                    // area/animation, and status bar/transparency.
                    responsePanel.setLayout(new FormLayout(
                        "default:grow, left:12dlu, default:grow",
                        "4*(fill:default, $lgap), 10dlu, default"));

                    //======== autoPanel ========
                    {
                        // In this panel and its siblings the first 10dlu column indents the
                        // controls below a separator that spans both columns.
                        autoPanel.setLayout(new FormLayout(
                            "10dlu, default:grow",
                            "5*(default, $lgap), 10dlu"));
                        autoPanel.add(autoSeparator, cc.xywh(1, 1, 2, 1));

                        //---- autoStartQuestionCheckBox ----
                        autoStartQuestionCheckBox.setText(bundle.getString("OPTIONS_PANEL_17"));
                        autoStartQuestionCheckBox.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                autoStartQuestionCheckBoxActionPerformed(e);
                            }
                        });
                        autoPanel.add(autoStartQuestionCheckBox, cc.xy(2, 3));

                        //---- autoAdvanceQuestionCheckBox ----
                        autoAdvanceQuestionCheckBox.setText(bundle.getString("OPTIONS_PANEL_18"));
                        autoAdvanceQuestionCheckBox.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                autoAdvanceQuestionCheckBoxActionPerformed(e);
                            }
                        });
                        autoPanel.add(autoAdvanceQuestionCheckBox, cc.xy(2, 5));

                        //---- autoShowChartCheckBox ----
                        autoShowChartCheckBox.setText(bundle.getString("NEW_SESSION_OPTIONS_PANEL_4"));
                        autoPanel.add(autoShowChartCheckBox, cc.xy(2, 7));

                        //---- autoExportSessionCheckBox ----
                        autoExportSessionCheckBox.setText(bundle.getString("SESSION_PREFS_PANEL_AUTO_EXPORT"));
                        autoPanel.add(autoExportSessionCheckBox, cc.xy(2, 9));
                    }
                    responsePanel.add(autoPanel, cc.xy(1, 1));

                    //======== iconSizePanel ========
                    {
                        iconSizePanel.setLayout(new FormLayout(
                            "10dlu, default:grow",
                            "2*(default, $lgap), default"));
                        iconSizePanel.add(iconSizeSeparator, cc.xywh(1, 1, 2, 1));

                        //---- largeIconsRadioButton ----
                        largeIconsRadioButton.setText(bundle.getString("OPTIONS_PANEL_NEW.largeIconsRadioButton.text"));
                        iconSizePanel.add(largeIconsRadioButton, cc.xy(2, 3));

                        //---- smallIconsRadioButton ----
                        smallIconsRadioButton.setSelected(true);
                        smallIconsRadioButton.setText(bundle.getString("OPTIONS_PANEL_NEW.smallIconsRadioButton.text"));
                        iconSizePanel.add(smallIconsRadioButton, cc.xy(2, 5));
                    }
                    responsePanel.add(iconSizePanel, cc.xy(3, 1));

                    //======== instructorPanel ========
                    {
                        instructorPanel.setLayout(new FormLayout(
                            "10dlu, default:grow",
                            "default, $lgap, default"));
                        instructorPanel.add(instructorSeparator, cc.xywh(1, 1, 2, 1));

                        //---- showInstructorCheckBox ----
                        showInstructorCheckBox.setText(bundle.getString("OPTIONS_PANEL_NEW.showInstructorCheckBox.text"));
                        instructorPanel.add(showInstructorCheckBox, cc.xy(2, 3));
                    }
                    responsePanel.add(instructorPanel, cc.xy(1, 3));

                    //======== anonymousPanel ========
                    {
                        anonymousPanel.setLayout(new FormLayout(
                            "10dlu, default:grow",
                            "3*(default, $lgap), 10dlu"));
                        anonymousPanel.add(anonymousSeparator, cc.xywh(1, 1, 2, 1));

                        //---- anonymousCheckBox ----
                        anonymousCheckBox.setText(bundle.getString("GLOBAL_ANONYMOUS"));
                        anonymousPanel.add(anonymousCheckBox, cc.xy(2, 3));

                        //---- showCorrectOnRfCheckBox ----
                        showCorrectOnRfCheckBox.setText(bundle.getString("OPTIONS_PANEL_22"));
                        anonymousPanel.add(showCorrectOnRfCheckBox, cc.xy(2, 5));
                    }
                    responsePanel.add(anonymousPanel, cc.xy(3, 3));

                    //======== responseAreaPanel ========
                    {
                        // Three 10dlu columns give two indent levels. The show box spans columns 2
                        // to 4, and the radio buttons and attach box start one step further in at
                        // column 3.
                        responseAreaPanel.setLayout(new FormLayout(
                            "3*(10dlu), default:grow",
                            "6*(default, $lgap), 10dlu"));
                        responseAreaPanel.add(responseAreaSeparator, cc.xywh(1, 1, 4, 1));

                        //---- showResponseAreaCheckBox ----
                        showResponseAreaCheckBox.setText(bundle.getString("OPTIONS_PANEL_NEW.smallIconsRadioButton.text"));
                        showResponseAreaCheckBox.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                showResponseAreaCheckBoxActionPerformed();
                            }
                        });
                        responseAreaPanel.add(showResponseAreaCheckBox, cc.xywh(2, 3, 3, 1));

                        //---- gridRadioButton ----
                        gridRadioButton.setText(bundle.getString("gridRadioButton.text"));
                        // Grid is preselected but disabled. These controls become enabled only
                        // through setEnableResponseAreaControls once the show-response-area box is
                        // on.
                        gridRadioButton.setEnabled(false);
                        gridRadioButton.setSelected(true);
                        responseAreaPanel.add(gridRadioButton, cc.xywh(3, 5, 2, 1));

                        //---- attendeeListRadioButton ----
                        attendeeListRadioButton.setText(bundle.getString("attendeeListRadioButton.text"));
                        attendeeListRadioButton.setEnabled(false);
                        responseAreaPanel.add(attendeeListRadioButton, cc.xywh(3, 7, 2, 1));

                        //---- competitionRadioButton ----
                        competitionRadioButton.setText(bundle.getString("GLOBAL_COMPETITION"));
                        responseAreaPanel.add(competitionRadioButton, cc.xywh(3, 9, 2, 1));

                        //---- attachCheckBox ----
                        attachCheckBox.setText(bundle.getString("attachCheckBox.text"));
                        attachCheckBox.setEnabled(false);
                        responseAreaPanel.add(attachCheckBox, cc.xywh(3, 11, 2, 1));
                    }
                    responsePanel.add(responseAreaPanel, cc.xy(1, 5));

                    //======== animationPanel ========
                    {
                        // The 35dlu third column is sized for the time-increment spinner, with its
                        // label beyond a gap. The sound sub-panel spans columns 2 to 5.
                        animationPanel.setLayout(new FormLayout(
                            "2*(10dlu), 35dlu, $lcgap, default:grow",
                            "5*(default, $lgap), 10dlu"));
                        animationPanel.add(animationSeparator, cc.xywh(1, 1, 5, 1));

                        //---- showAnimationCheckBox ----
                        showAnimationCheckBox.setText(bundle.getString("OPTIONS_PANEL_NEW.showAnimationCheckBox.text"));
                        showAnimationCheckBox.setSelected(true);
                        animationPanel.add(showAnimationCheckBox, cc.xywh(2, 3, 4, 1));

                        //======== soundPanel ========
                        {
                            soundPanel.setLayout(new FormLayout(
                                "2*(10dlu, $lcgap), default:grow",
                                "2*(default, $lgap), default"));

                            //---- soundCheckBox ----
                            soundCheckBox.setText(bundle.getString("OPTIONS_PANEL_NEW.soundCheckBox.text"));
                            // These defaults hold only until initSessionPreferences applies the
                            // stored sound settings.
                            soundCheckBox.setSelected(true);
                            soundCheckBox.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                soundCheckBoxActionPerformed(e);
                                }
                            });
                            soundPanel.add(soundCheckBox, cc.xywh(1, 1, 5, 1));

                            //---- defaultSoundRadioButton ----
                            defaultSoundRadioButton.setText(bundle.getString("GENERAL_PREFS_TAB_PANEL_btnChartFontDefault.text"));
                            defaultSoundRadioButton.setSelected(true);
                            soundPanel.add(defaultSoundRadioButton, cc.xywh(3, 3, 3, 1));
                            soundPanel.add(customSoundRadioButton, cc.xy(3, 5));
                            soundPanel.add(soundFileChooser, cc.xy(5, 5));
                        }
                        animationPanel.add(soundPanel, cc.xywh(2, 5, 4, 1));

                        //---- showTimerCheckBox ----
                        showTimerCheckBox.setText(bundle.getString("OPTIONS_PANEL_26"));
                        showTimerCheckBox.setSelected(true);
                        showTimerCheckBox.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                showTimerCheckBoxActionPerformed();
                            }
                        });
                        animationPanel.add(showTimerCheckBox, cc.xywh(2, 7, 4, 1));

                        //---- timeIncrementSpinner ----
                        timeIncrementSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(15), Integer.valueOf(1), null, Integer.valueOf(1)));
                        animationPanel.add(timeIncrementSpinner, cc.xy(3, 9));

                        //---- timeIncrementLabel ----
                        timeIncrementLabel.setText(bundle.getString("OPTIONS_PANEL_27"));
                        animationPanel.add(timeIncrementLabel, cc.xy(5, 9));
                    }
                    responsePanel.add(animationPanel, cc.xy(3, 5));

                    //======== statusBarPanel ========
                    {
                        statusBarPanel.setLayout(new FormLayout(
                            "10dlu, default:grow",
                            "2*(default, $lgap), default"));
                        statusBarPanel.add(statusBarSeparator, cc.xywh(1, 1, 2, 1));

                        //---- showStatusBarCheckBox ----
                        showStatusBarCheckBox.setText(bundle.getString("OPTIONS_PANEL_14"));
                        statusBarPanel.add(showStatusBarCheckBox, cc.xy(2, 3));

                        //---- showRfStatusBarCheckBox ----
                        showRfStatusBarCheckBox.setText(bundle.getString("OPTIONS_PANEL_15"));
                        statusBarPanel.add(showRfStatusBarCheckBox, cc.xy(2, 5));
                    }
                    responsePanel.add(statusBarPanel, cc.xy(1, 7));

                    //======== transparencyPanel ========
                    {
                        transparencyPanel.setLayout(new FormLayout(
                            "10dlu, default, $lcgap, 35dlu, $lcgap, default:grow",
                            "2*(default, $lgap), default"));
                        transparencyPanel.add(transparencySeparator, cc.xywh(1, 1, 6, 1));

                        //---- transparencyCheckBox ----
                        transparencyCheckBox.setSelected(true);
                        transparencyCheckBox.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                transparencyCheckBoxActionPerformed();
                            }
                        });
                        transparencyPanel.add(transparencyCheckBox, cc.xy(2, 3));

                        //---- transparencySpinner ----
                        transparencySpinner.setModel(new SpinnerNumberModel(50, 10, 90, 10));
                        transparencyPanel.add(transparencySpinner, cc.xy(4, 3));
                    }
                    responsePanel.add(transparencyPanel, cc.xy(3, 7));
                }
                tabbedPane1.addTab(bundle.getString("SESSION_PRFERENCES_RESPONSE_TAB"), responsePanel);

                //======== mobiPrefsPanel ========
                {
                    mobiPrefsPanel.setLayout(new FormLayout(
                        "default, $lcgap, default",
                        "6*(default, $lgap), default"));

                    //======== mobiReportsPanel ========
                    {
                        // Column 1 is a 10dlu indent and the filter radio buttons sit in column 3.
                        // Report boxes span from column 1 across 7 or 9 columns. The rows give 17
                        // content rows at odd numbers 1 to 33, and rows up to 29 are used.
                        mobiReportsPanel.setLayout(new FormLayout(
                            "10dlu, 3*($lcgap, default:grow), $lcgap, default",
                            "16*(default, $lgap), default"));

                        //---- selectReport ----
                        mobiReportsPanel.add(selectReport, cc.xywh(1, 1, 9, 1));

                        //---- mobiSummaryPerQuestionReport ----
                        mobiSummaryPerQuestionReport.setText(SESSION_PRFERENCES_QUESTION_SUMMARY_REPORT);
                        mobiReportsPanel.add(mobiSummaryPerQuestionReport, cc.xywh(1, 3, 7, 1));

                        //---- mobiStudentResponsePerQuestion ----
                        mobiStudentResponsePerQuestion.addItemListener(new ItemListener() {
                            public void itemStateChanged(ItemEvent e) {
                                mobiStudentResponseItemStateChanged(e);
                            }
                        });
                        mobiReportsPanel.add(mobiStudentResponsePerQuestion, cc.xywh(1, 5, 9, 1));

                        //---- rbResponseAllStudents ----
                        rbResponseAllStudents.setSelected(true);
                        mobiReportsPanel.add(rbResponseAllStudents, cc.xy(3, 7));

                        //---- rbResponseCorrectAnswer ----
                        mobiReportsPanel.add(rbResponseCorrectAnswer, cc.xy(3, 9));

                        //---- rbResponseIncorrectAnswers ----
                        mobiReportsPanel.add(rbResponseIncorrectAnswers, cc.xy(3, 11));

                        //---- mobiResponseGridReport ----
                        mobiResponseGridReport.addItemListener(new ItemListener() {
                            public void itemStateChanged(ItemEvent e) {
                                mobiStudentGridItemStateChanged(e);
                            }
                        });
                        mobiReportsPanel.add(mobiResponseGridReport, cc.xywh(1, 13, 9, 1));

                        //---- rbGridAllStudents ----
                        rbGridAllStudents.setSelected(true);
                        mobiReportsPanel.add(rbGridAllStudents, cc.xy(3, 15));

                        //---- rbGridCorrectAnswers ----
                        mobiReportsPanel.add(rbGridCorrectAnswers, cc.xy(3, 17));

                        //---- rbGridIncorrectAnswers ----
                        mobiReportsPanel.add(rbGridIncorrectAnswers, cc.xy(3, 19));

                        //---- mobiBarGraphReport ----
                        mobiBarGraphReport.setText(SESSION_PRFERENCES_BAR_GRAPH_REPORT);
                        mobiReportsPanel.add(mobiBarGraphReport, cc.xywh(1, 21, 7, 1));

                        //---- mobiCumulativeScorePerStudenteport ----
                        mobiCumulativeScorePerStudenteport.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            cumulativeScorePerStudenteportItemStateChanged(e);
                        }
                    });
                        mobiReportsPanel.add(mobiCumulativeScorePerStudenteport, cc.xywh(1, 23, 7, 1));

                        //---- mobiSortByScoreAscendingRB ----
                        mobiSortByScoreAscendingRB.setText(SESSION_PRFERENCES_SORT_BY_ASCENDING_SCORE);
                        mobiReportsPanel.add(mobiSortByScoreAscendingRB, cc.xy(3, 25));

                        //---- mobiSortByScoreDescendingRB ----
                        mobiSortByScoreDescendingRB.setText(SESSION_PRFERENCES_SORT_BY_DESCENDING_SCORE);
                        mobiReportsPanel.add(mobiSortByScoreDescendingRB, cc.xy(3, 27));

                        //---- mobiQuestionDataReport ----
                        mobiReportsPanel.add(mobiQuestionDataReport, cc.xywh(1, 29, 7, 1));
                    }
                    mobiPrefsPanel.add(mobiReportsPanel, cc.xy(1, 1));
                }
                // Because this is the second tab added, the constructor can refer to it by index
                // 1.
                tabbedPane1.addTab(bundle.getString("SESSION_PRFERENCES_KWIK_SCREEN_TAB"), mobiPrefsPanel);
            }
            mainPanel.add(tabbedPane1, cc.xy(1, 6));
            mainPanel.add(jideButtonPanel, cc.xy(1, 8));
        }
        contentPane.add(mainPanel, BorderLayout.CENTER);
        // The dialog is centred on its owner at this first size. The constructor packs again later
        // without moving it.
        pack();
        setLocationRelativeTo(getOwner());

        //---- iconSizeButtonGroup ----
        ButtonGroup iconSizeButtonGroup = new ButtonGroup();
        iconSizeButtonGroup.add(largeIconsRadioButton);
        iconSizeButtonGroup.add(smallIconsRadioButton);

        //---- responseAreaButtonGroup ----
        ButtonGroup responseAreaButtonGroup = new ButtonGroup();
        responseAreaButtonGroup.add(gridRadioButton);
        responseAreaButtonGroup.add(attendeeListRadioButton);
        responseAreaButtonGroup.add(competitionRadioButton);

        //---- soundButtonGroup ----
        ButtonGroup soundButtonGroup = new ButtonGroup();
        soundButtonGroup.add(defaultSoundRadioButton);
        soundButtonGroup.add(customSoundRadioButton);

        //---- buttonGroup1 ----
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(rbResponseAllStudents);
        buttonGroup1.add(rbResponseCorrectAnswer);
        buttonGroup1.add(rbResponseIncorrectAnswers);

        //---- buttonGroup2 ----
        ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(rbGridAllStudents);
        buttonGroup2.add(rbGridCorrectAnswers);
        buttonGroup2.add(rbGridIncorrectAnswers);

        //---- buttonGroup ----
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(mobiSortByScoreAscendingRB);
        buttonGroup.add(mobiSortByScoreDescendingRB);
    }

    /**
     * All close paths (close button, window close box, closeAction) end here.
     */
    private void thisWindowClosing() {
        exitButtonActionPerformed();
    }

    /**
     * The preferences are saved before dispose, so they are written while the controls still hold
     * the user's choices.
     */
    private void exitButtonActionPerformed() {
        savePreferences();
        dispose();
    }

    /**
     * Returns HIGH only when large icons is selected, otherwise LOW.
     */
    public LevelType getIconLevelType() {

        LevelType levelType = LevelType.LOW;
        if (largeIconsRadioButton.isSelected())
            levelType = LevelType.HIGH;
        return levelType;
    }

    // 0 = grid, 1 = attendee list, 2 = competition
    public int getResponseAreaControl() {
        // Any state other than grid or attendee list gives 2, including the case where no button
        // in the group is selected.
        int trackerControl;

        if (gridRadioButton.isSelected())
            trackerControl = 0;
        else if (attendeeListRadioButton.isSelected())
            trackerControl = 1;
        else
            trackerControl = 2;

        return trackerControl;
    }

    /**
     * Reads the attach box directly, so the result reflects the dialog's current state even before
     * it is saved.
     */
    public boolean isAttachResponseArea() {
        return attachCheckBox.isSelected();
    }

    public boolean isShowResponseArea() {
        return showResponseAreaCheckBox.isSelected();
    }

    /**
     * Sets the box and the enabled state of the response-area controls together. Unlike
     * setEnableShowResponseAreaCheckBox, it ignores questionStopped.
     */
    protected void setShowResponseArea(boolean showWindow) {
        showResponseAreaCheckBox.setSelected(showWindow);
        setEnableResponseAreaControls(showWindow);
    }

    /**
     * Copies every control into the shared SessionPreferences and then asks UiRepository to save.
     * Any exception stops the copying at that point, skips the UiRepository call and only logs a
     * warning, so the caller still goes on to dispose the dialog.
     */
    public void savePreferences() {
        try {
            sessionPreferences.setAttachResponseArea(attachCheckBox.isSelected());
            // The instructor-window preference is always stored as false here, whatever the check
            // box shows.
            sessionPreferences.setShowInstructorWindow(false);
            sessionPreferences.setShowAnimation(showAnimationCheckBox.isSelected());
            sessionPreferences.setPlaySound(soundCheckBox.isSelected());

            sessionPreferences.setUseTransparency(transparencyCheckBox.isSelected());
            // The value is parsed from the spinner editor's visible text, not from getValue. Text
            // such as "40" gives 40. Text Integer.valueOf cannot parse throws, which aborts the
            // rest of the save through the catch below.
            sessionPreferences.setTransparencyValue(Integer.valueOf(
                ((JSpinner.DefaultEditor)transparencySpinner.getEditor()).getTextField().getText()));
            sessionPreferences.setAutoAdvanceQuestion(autoAdvanceQuestionCheckBox.isSelected());
            sessionPreferences.setAutoStartQuestion(autoStartQuestionCheckBox.isSelected());
            sessionPreferences.setAutoShowChart(autoShowChartCheckBox.isSelected());
            sessionPreferences.setAutoExportSession(autoExportSessionCheckBox.isSelected());
            sessionPreferences.setShowCorrectAnswerOnRfClicker(showCorrectOnRfCheckBox.isSelected());
            sessionPreferences.setShowStatusBar(showStatusBarCheckBox.isSelected());
            sessionPreferences.setShowRfStatusBar(showRfStatusBarCheckBox.isSelected());
            sessionPreferences.setShowResponseArea(showResponseAreaCheckBox.isSelected());
            sessionPreferences.setAnonymousAudience(anonymousCheckBox.isSelected());
            sessionPreferences.setShowTimer(showTimerCheckBox.isSelected());
            // The timer increment is read from the editor's text in the same way, with the same
            // abort on unparsable text.
            sessionPreferences.setTimerIncrement(Integer.valueOf(
                ((JSpinner.DefaultEditor)timeIncrementSpinner.getEditor()).getTextField().getText()));
            sessionPreferences.setIconSize(getIconLevelType());
            sessionPreferences.setResponseAreaControl(getResponseAreaControl());
            // Custom sound with a file stores the path. Custom sound with no file reverts to the
            // default sound and clears the stored path. Default sound only clears the flag and
            // keeps any stored path, so choosing custom again later still shows that file.
            if (customSoundRadioButton.isSelected() && getSelectedSoundPath() != null) {
                sessionPreferences.setUseCustomSound(customSoundRadioButton.isSelected());
                sessionPreferences.setCustomSound(getSelectedSoundPath());
            } else if (customSoundRadioButton.isSelected() && getSelectedSoundPath() == null) {
                sessionPreferences.setUseCustomSound(false);
                sessionPreferences.setCustomSound(null);
                customSoundRadioButton.setSelected(false);
                // Inside the sound group the deselect above has no effect. This call is what moves
                // the selection back to the default button.
                defaultSoundRadioButton.setSelected(true);
            } else {
                sessionPreferences.setUseCustomSound(false);
            }

            // Reports are always saved in this fixed order, whatever order they were checked in.
            // For example, with bar graph and question summary checked the list is
            // [QUESTION_SUMMARY, BAR_GRAPH]. With none checked an empty list is stored, which
            // reloads as no reports rather than all six.
            ArrayList<MobiReportType> mobiReportListOrder = new ArrayList<MobiReportType>();
            if (mobiSummaryPerQuestionReport.isSelected())
                mobiReportListOrder.add(MobiReportType.QUESTION_SUMMARY);
            if (mobiStudentResponsePerQuestion.isSelected())
                mobiReportListOrder.add(MobiReportType.STUDENT_RESPONSE_PER_QUESTION);
            if (mobiResponseGridReport.isSelected())
                mobiReportListOrder.add(MobiReportType.RESPONSE_GRID);
            if (mobiBarGraphReport.isSelected())
                mobiReportListOrder.add(MobiReportType.BAR_GRAPH);
            if (mobiCumulativeScorePerStudenteport.isSelected())
                mobiReportListOrder.add(MobiReportType.CUMULATIVE_STUDENT_DATA);
            if (mobiQuestionDataReport.isSelected())
                mobiReportListOrder.add(MobiReportType.QUESTION_DATA);

            sessionPreferences.setMobiReportListOrder(mobiReportListOrder);

            // The last choice is taken when neither of the first two radio buttons is selected.
            // The grid filter below follows the same rule.
            if (rbResponseAllStudents.isSelected()) {
                sessionPreferences.setMobiStudentResponseFilterType(MobiResponseFilterType.SHOW_ALL_RESPONSES);
            } else
            if (rbResponseCorrectAnswer.isSelected()) {
                sessionPreferences.setMobiStudentResponseFilterType(MobiResponseFilterType.SHOW_CORRECT_RESPONSES);
            } else {
                sessionPreferences.setMobiStudentResponseFilterType(MobiResponseFilterType.SHOW_INCORRECT_RESPONSES);
            }

            if (rbGridAllStudents.isSelected()) {
                sessionPreferences.setMobiStudentGridFilterType(MobiResponseFilterType.SHOW_ALL_RESPONSES);
            } else
            if (rbGridCorrectAnswers.isSelected()) {
                sessionPreferences.setMobiStudentGridFilterType(MobiResponseFilterType.SHOW_CORRECT_RESPONSES);
            } else {
                sessionPreferences.setMobiStudentGridFilterType(MobiResponseFilterType.SHOW_INCORRECT_RESPONSES);
            }

            // With neither sort button selected, the stored sort type is left as it was.
            if (mobiSortByScoreAscendingRB.isSelected()) {
                sessionPreferences.setMobiStudentSortType(MobiStudentSortType.SCORE_ASCENDING);
            } else if (mobiSortByScoreDescendingRB.isSelected()) {
                sessionPreferences.setMobiStudentSortType(MobiStudentSortType.SCORE_DESCENDING);
            }
            UiRepository.savePreferences();
        } catch (Exception ex) {
            // The exception is swallowed and only this warning is logged.
            LOGGER.warning("Did NOT Save Session dPreferences");
        }
    }

    /**
     * Returns null when nothing is selected or the selected item is not a File. Both cases throw
     * inside the try and are caught.
     */
    private String getSelectedSoundPath() {
        String path = null;
        try {
            path = ((File)soundFileChooser.getSelectedItem()).getPath();
        } catch (Exception ex) { }
        return path;
    }

    /**
     * Enables the response-area options only when the box is checked and no question is running.
     * For example, a checked box with questionStopped false still disables them. User clicks and
     * two public setters reach this method.
     */
    private void showResponseAreaCheckBoxActionPerformed() {
        if (showResponseAreaCheckBox.isSelected() && questionStopped)
            setEnableResponseAreaControls(true);
        else
            setEnableResponseAreaControls(false);
    }

    /**
     * Switches the three layout radio buttons and the attach box together. Their selected states
     * are kept.
     */
    private void setEnableResponseAreaControls(boolean selected) {
        gridRadioButton.setEnabled(selected);
        attendeeListRadioButton.setEnabled(selected);
        competitionRadioButton.setEnabled(selected);
        attachCheckBox.setEnabled(selected);
    }

    private void showTimerCheckBoxActionPerformed() {
        if (showTimerCheckBox.isSelected()) {
            timeIncrementSpinner.setEnabled(true);
            timeIncrementLabel.setEnabled(true);
        } else {
                timeIncrementSpinner.setEnabled(false);
            timeIncrementLabel.setEnabled(false);
        }
    }

    /**
     * Pass false when a question starts and true when it ends. The flag is stored first, so the
     * response-area recheck at the end already sees the new value.
     */
    public void setEnableOptionsOnStartEndQuestion(boolean selected) {
        questionStopped = selected;
        anonymousCheckBox.setEnabled(selected);
        showCorrectOnRfCheckBox.setEnabled(selected);
        showResponseAreaCheckBoxActionPerformed();
    }

    /**
     * Switches the audience and auto-run options on or off as one set. questionStopped and the
     * response-area controls are left unchanged.
     */
    public void setEnableOptionsOnHWselfpaced(boolean selected) {
        anonymousCheckBox.setEnabled(selected);
        showCorrectOnRfCheckBox.setEnabled(selected);
        autoStartQuestionCheckBox.setEnabled(selected);
        autoAdvanceQuestionCheckBox.setEnabled(selected);
        autoShowChartCheckBox.setEnabled(selected);
    }

    private void transparencyCheckBoxActionPerformed() {
        transparencySpinner.setEnabled(transparencyCheckBox.isSelected());
    }

    public void setSelectedShowRfStatusBarCheckBox(boolean b) {
        showRfStatusBarCheckBox.setSelected(b);
    }

    /**
     * Selects or clears the box and then applies the same questionStopped rule as a user click.
     */
    public void setEnableShowResponseAreaCheckBox(boolean b) {
        showResponseAreaCheckBox.setSelected(b);
        showResponseAreaCheckBoxActionPerformed();
    }

    public void setEnableInstructorWindowCheckBox(boolean b) {
        showInstructorCheckBox.setSelected(b);
    }

    // register listeners for the option components
    public void addInstructorCheckBoxItemListener(ItemListener itemListener) {
        showInstructorCheckBox.addItemListener(itemListener);
    }

    public void addShowTimerCheckBoxCheckBoxItemListener(ItemListener itemListener) {
        showTimerCheckBox.addItemListener(itemListener);
    }

    public void addShowStatusBarCheckBoxItemListener(ItemListener itemListener) {
        showStatusBarCheckBox.addItemListener(itemListener);
    }

    public void addShowRfStatusBarCheckBoxItemListener(ItemListener itemListener) {
        showRfStatusBarCheckBox.addItemListener(itemListener);
    }

    public void addAttachResponseAreaCheckBoxItemListener(ItemListener itemListener) {
        attachCheckBox.addItemListener(itemListener);
    }

    public void addShowResponseAreaCheckBoxItemListener(ItemListener itemListener) {
        showResponseAreaCheckBox.addItemListener(itemListener);
    }

    public void addGridRadioButtonItemListener(ItemListener itemListener) {
        gridRadioButton.addItemListener(itemListener);
    }

    /**
     * Because the two icon buttons share a group, this listener also gets a deselect event when
     * small icons is chosen. The grid listener below behaves the same way within its group.
     */
    public void addLargeIconsRadioButton(ItemListener itemListener) {
        largeIconsRadioButton.addItemListener(itemListener);
    }

    public void addAttendeeListRadioButtonItemListener(ItemListener itemListener) {
        attendeeListRadioButton.addItemListener(itemListener);
    }

    public void addAnonymousCheckBoxItemListener(ItemListener itemListener) {
        anonymousCheckBox.addItemListener(itemListener);
    }

    public void addShowCorrectOnRfCheckBoxItemListener(ItemListener itemListener) {
        showCorrectOnRfCheckBox.addItemListener(itemListener);
    }

    /**
     * The button is hidden on macOS, so there this listener has no on-screen trigger.
     */
    public void addPreferencesButtonActionListener(ActionListener actionListener) {
        preferencesButton.addActionListener(actionListener);
    }

    /**
     * All component fields below are created in initComponents and are null before it runs.
     */
    private JPanel mainPanel;
    private JPanel headerPanel;
    private JButton preferencesButton;
    private JTabbedPane tabbedPane1;
    private JCheckBox autoStartQuestionCheckBox;
    private JCheckBox autoAdvanceQuestionCheckBox;
    private JCheckBox autoShowChartCheckBox;
    private JCheckBox autoExportSessionCheckBox;
    private JRadioButton largeIconsRadioButton;
    private JRadioButton smallIconsRadioButton;
    private JCheckBox showInstructorCheckBox;
    private JCheckBox anonymousCheckBox;
    private JCheckBox showCorrectOnRfCheckBox;
    private JCheckBox showResponseAreaCheckBox;
    private JRadioButton gridRadioButton;
    private JRadioButton attendeeListRadioButton;
    private JRadioButton competitionRadioButton;
    private JCheckBox attachCheckBox;
    private JCheckBox showAnimationCheckBox;
    private JCheckBox soundCheckBox;
    private JRadioButton defaultSoundRadioButton;
    private JRadioButton customSoundRadioButton;
    private FileChooserComboBox soundFileChooser;
    private JCheckBox showTimerCheckBox;
    private PrsJSpinner timeIncrementSpinner;
    private JLabel timeIncrementLabel;
    private JCheckBox showStatusBarCheckBox;
    private JCheckBox showRfStatusBarCheckBox;
    private JCheckBox transparencyCheckBox;
    private PrsJSpinner transparencySpinner;
    private JPanel mobiPrefsPanel;
    private JPanel mobiReportsPanel;
    private JLabel selectReport;
    private JCheckBox mobiSummaryPerQuestionReport;
    private JCheckBox mobiStudentResponsePerQuestion;
    private JRadioButton rbResponseAllStudents;
    private JRadioButton rbResponseCorrectAnswer;
    private JRadioButton rbResponseIncorrectAnswers;
    private JCheckBox mobiResponseGridReport;
    private JRadioButton rbGridAllStudents;
    private JRadioButton rbGridCorrectAnswers;
    private JRadioButton rbGridIncorrectAnswers;
    private JCheckBox mobiBarGraphReport;
    private JCheckBox mobiCumulativeScorePerStudenteport;
    private JRadioButton mobiSortByScoreAscendingRB;
    private JRadioButton mobiSortByScoreDescendingRB;
    private JCheckBox mobiQuestionDataReport;
    private ButtonPanel jideButtonPanel;
}
