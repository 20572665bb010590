/*
 * Serializable holder for the options a data set keeps for running sessions. It covers toolbar
 * behaviour, the response-area layout, the defaults of new impromptu questions, automatic export
 * settings, Mobi report choices and saved window geometry. Each field gets its default from its
 * initializer. Getters return stored values without computing anything, except getShowGrid, which
 * derives its answer from responseAreaControl. Null in a Mobi or geometry field means nothing has
 * been stored yet. Setters keep what they are given, with no range checks, and keep mutable
 * objects by reference rather than copying them.
 */
package com.zalrivo.prs.domain.preferences;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

import com.zalrivo.prs.domain.type.ChancesType;
import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.FileFormatType;
import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.domain.type.MobiReportType;
import com.zalrivo.prs.domain.type.MobiResponseFilterType;
import com.zalrivo.prs.domain.type.MobiStudentSortType;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.QuestionTimerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionExportType;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.ForceString;
import com.zalrivo.prs.languages.PrsResourceBundle;

/**
 * The data-collection preferences of a data set: the session toolbar's options, the defaults of
 * impromptu questions (named after the combo boxes that set them), the automatic export, the Mobi
 * reports, and where the session windows were last placed. The Mobi settings start as null,
 * which their readers take as "not saved yet".
 */
public class SessionPreferences implements Serializable {

	/**
	 * Status bar text of a session whose responses are not tied to students.
	 */
	public static final String ANONYMOUS = PrsResourceBundle.getString("GLOBAL_ANONYMOUS");

	/**
	 * Booleans default to false unless set here; the attached response area, animation, both
	 * status bars, the response area and the timer start on.
	 */
	private boolean attachResponseArea = true;
	private boolean showInstructorWindow;
	private boolean showAnimation = true;
	private boolean playSound;
	private boolean useCustomSound;
	/**
	 * Null until a sound is set; useCustomSound starts false.
	 */
	private String customSound;
	private boolean useTransparency;
	/**
	 * Starts at 30; it is stored as an int but set through an Integer parameter.
	 */
	private int transparencyValue = 30;
	private boolean autoAdvanceQuestion;
	private boolean autoStartQuestion;
	private boolean autoShowChart;
	private boolean autoExportSession;
	private boolean showCorrectAnswerOnRfClicker;
	private boolean showStatusBar = true;
	private boolean showRfStatusBar = true;
	private boolean showResponseArea = true;
	/**
	 * False by default; ANONYMOUS is the status bar text for the case where this is true.
	 */
	private boolean anonymousAudience;
	private boolean showTimer = true;
	/**
	 * Starts at 1 and, like transparencyValue, is an int field set through an Integer parameter.
	 */
	private int timerIncrement = 1;
	private LevelType iconSize = LevelType.LOW;
	/**
	 * 0 selects the grid, as getShowGrid shows, so a new data set shows the grid in the attached
	 * response area.
	 */
	private int responseAreaControl;
	private boolean promptOnTheFlyPanel;
	/**
	 * New sessions start with impromptu questions as the source.
	 */
	private QuestionSourceType questionSourceType = QuestionSourceType.IMPROMPTU;
	/**
	 * These three Mobi fields have no initializer, so they are null in a new object even though
	 * PreferenceDefaults defines Mobi filter and sort values.
	 */
	private MobiResponseFilterType mobiStudentResponseFilterType;
	private MobiResponseFilterType mobiStudentGridFilterType;
	private MobiStudentSortType mobiStudentSortType;
	/**
	 * Starts as an empty list rather than null.
	 */
	private ArrayList<MobiReportType> mobiReportListOrder = new ArrayList<MobiReportType>();
	/**
	 * The export defaults are raw data in CSV, with a header row, split by comma.
	 */
	private SessionExportType exportType = SessionExportType.RAWDATA;
	private FileFormatType fileFormatType = FileFormatType.CSV;
	private boolean exportHeader = true;
	private int exportId = 1; // ExportOptions.STUDENT_ID
	/**
	 * Each preferences object gets its own new ForceString, so none of them share this object.
	 */
	private ForceString forceId = new ForceString();
	private ParseByType parseByType = ParseByType.COMMA;
	/**
	 * The fields named after combo boxes and the spinner hold the values of the impromptu question
	 * controls. They start at multiple choice, alphabetic choices, a choice count of 4,
	 * ChancesType.ONE and QuestionTimerType.SIXTY.
	 */
	private QuestionType questionTypeComboBox = QuestionType.MULTIPLE_CHOICE;
	private ChoiceType choiceTypeComboBox = ChoiceType.ALPHABETIC;
	/**
	 * A plain int with no range check, unlike the enum-typed settings around it.
	 */
	private int choicesComboBox = 4;
	private ChancesType chancesComboBox = ChancesType.ONE;
	private QuestionTimerType questionTimerComboBox = QuestionTimerType.SIXTY;
	/**
	 * A second timer value, kept apart from questionTimerComboBox, that starts at SIXTY_MINUTES.
	 */
	private QuestionTimerType homeworkSelfpacedTimerComboBox = QuestionTimerType.SIXTY_MINUTES;
	private int numOfQuestionsSpinner = 10;
	/**
	 * Starts at 1; the setter accepts any int, including zero or negative values.
	 */
	private int points = 1;
	/**
	 * Window bounds stay null until first stored, so a reader must treat null as no saved
	 * position.
	 */
	private Rectangle toolbarBounds;
	private Rectangle responseGridBounds;
	private Rectangle attendeeListBounds;
	/**
	 * Panel sizes stay null until a setter stores them.
	 */
	private Dimension statusBarPanelSize;
	private Dimension rfStatusBarPanelSize;
	private Dimension questionPanelSize;
	private Dimension examViewPanelSize;
	private Dimension gridPaneSize;
	private Dimension listPanelSize;
	private Dimension competitiveGridPaneSize;
	/**
	 * The visibility flags start false until their setters record otherwise.
	 */
	private boolean wasAStatusBarPanelVisible;
	private boolean wasARfStatusBarPanelVisible;
	private boolean wasAQuestionPanelVisible;
	private boolean wasAExamViewPanelVisible;
	private boolean wasAGridPanelVisible;
	private boolean wasAListPanelVisible;
	private boolean wasACompetitiveGridPanelVisible;

	/**
	 * The attached response area shows the grid when its control is 0 (1 is the attendee list,
	 * anything else the competitive grid).
	 */
	public boolean getShowGrid() {
		// With the default control of 0 this returns true; any other value, such as 1 for the
		// attendee list, gives false.
		return responseAreaControl == 0;
	}

	public boolean isAttachResponseArea() {
		return attachResponseArea;
	}

	public void setAttachResponseArea(boolean attachResponseArea) {
		this.attachResponseArea = attachResponseArea;
	}

	public boolean isShowInstructorWindow() {
		return showInstructorWindow;
	}

	public void setShowInstructorWindow(boolean showInstructorWindow) {
		this.showInstructorWindow = showInstructorWindow;
	}

	public boolean isShowAnimation() {
		return showAnimation;
	}

	public void setShowAnimation(boolean showAnimation) {
		this.showAnimation = showAnimation;
	}

	public boolean isPlaySound() {
		return playSound;
	}

	public void setPlaySound(boolean playSound) {
		this.playSound = playSound;
	}

	public boolean isUseCustomSound() {
		return useCustomSound;
	}

	public void setUseCustomSound(boolean useCustomSound) {
		this.useCustomSound = useCustomSound;
	}

	public String getCustomSound() {
		return customSound;
	}

	public void setCustomSound(String customSound) {
		this.customSound = customSound;
	}

	public boolean isUseTransparency() {
		return useTransparency;
	}

	public void setUseTransparency(boolean useTransparency) {
		this.useTransparency = useTransparency;
	}

	public int getTransparencyValue() {
		return transparencyValue;
	}

	/**
	 * Auto-unboxing means a null argument throws NullPointerException and leaves the field
	 * unchanged.
	 */
	public void setTransparencyValue(Integer transparencyValue) {
		this.transparencyValue = transparencyValue;
	}

	public boolean getAutoAdvanceQuestion() {
		return autoAdvanceQuestion;
	}

	public void setAutoAdvanceQuestion(boolean autoAdvanceQuestion) {
		this.autoAdvanceQuestion = autoAdvanceQuestion;
	}

	public boolean getAutoStartQuestion() {
		return autoStartQuestion;
	}

	public void setAutoStartQuestion(boolean autoStartQuestion) {
		this.autoStartQuestion = autoStartQuestion;
	}

	public boolean getAutoShowChart() {
		return autoShowChart;
	}

	public void setAutoShowChart(boolean autoShowChart) {
		this.autoShowChart = autoShowChart;
	}

	public boolean isAutoExportSession() {
		return autoExportSession;
	}

	public void setAutoExportSession(boolean autoExportSession) {
		this.autoExportSession = autoExportSession;
	}

	public boolean getShowCorrectAnswerOnRfClicker() {
		return showCorrectAnswerOnRfClicker;
	}

	public void setShowCorrectAnswerOnRfClicker(boolean showCorrectAnswerOnRfClicker) {
		this.showCorrectAnswerOnRfClicker = showCorrectAnswerOnRfClicker;
	}

	public boolean getShowStatusBar() {
		return showStatusBar;
	}

	public void setShowStatusBar(boolean showStatusBar) {
		this.showStatusBar = showStatusBar;
	}

	public boolean getShowRfStatusBar() {
		return showRfStatusBar;
	}

	public void setShowRfStatusBar(boolean showRfStatusBar) {
		this.showRfStatusBar = showRfStatusBar;
	}

	public boolean getShowResponseArea() {
		return showResponseArea;
	}

	public void setShowResponseArea(boolean showResponseArea) {
		this.showResponseArea = showResponseArea;
	}

	public boolean getAnonymousAudience() {
		return anonymousAudience;
	}

	public void setAnonymousAudience(boolean anonymousAudience) {
		this.anonymousAudience = anonymousAudience;
	}

	public boolean getShowTimer() {
		return showTimer;
	}

	public void setShowTimer(boolean showTimer) {
		this.showTimer = showTimer;
	}

	public int getTimerIncrement() {
		return timerIncrement;
	}

	/**
	 * Same unboxing as in setTransparencyValue: null throws NullPointerException.
	 */
	public void setTimerIncrement(Integer timerIncrement) {
		this.timerIncrement = timerIncrement;
	}

	public LevelType getIconSize() {
		return iconSize;
	}

	public void setIconSize(LevelType iconSize) {
		this.iconSize = iconSize;
	}

	public int getResponseAreaControl() {
		return responseAreaControl;
	}

	/**
	 * No range check is made; getShowGrid tests only for 0, so every other value reads as the grid
	 * not being shown.
	 */
	public void setResponseAreaControl(int responseAreaControl) {
		this.responseAreaControl = responseAreaControl;
	}

	public boolean isPromptOnTheFlyPanel() {
		return promptOnTheFlyPanel;
	}

	public QuestionSourceType getQuestionSourceType() {
		return questionSourceType;
	}

	public void setQuestionSourceType(QuestionSourceType questionSourceType) {
		this.questionSourceType = questionSourceType;
	}

	public MobiResponseFilterType getMobiStudentResponseFilterType() {
		return mobiStudentResponseFilterType;
	}

	public void setMobiStudentResponseFilterType(MobiResponseFilterType mobiStudentResponseFilterType) {
		this.mobiStudentResponseFilterType = mobiStudentResponseFilterType;
	}

	public MobiResponseFilterType getMobiStudentGridFilterType() {
		return mobiStudentGridFilterType;
	}

	public void setMobiStudentGridFilterType(MobiResponseFilterType mobiStudentGridFilterType) {
		this.mobiStudentGridFilterType = mobiStudentGridFilterType;
	}

	public MobiStudentSortType getMobiStudentSortType() {
		return mobiStudentSortType;
	}

	public void setMobiStudentSortType(MobiStudentSortType mobiStudentSortType) {
		this.mobiStudentSortType = mobiStudentSortType;
	}

	public ArrayList<MobiReportType> getMobiReportListOrder() {
		// Returns the live list, not a copy, so reordering it changes these preferences directly.
		return mobiReportListOrder;
	}

	/**
	 * Stores the given list itself, so later changes to the caller's list show here; null is
	 * stored as given.
	 */
	public void setMobiReportListOrder(ArrayList<MobiReportType> mobiReportListOrder) {
		this.mobiReportListOrder = mobiReportListOrder;
	}

	public SessionExportType getExportType() {
		return exportType;
	}

	public FileFormatType getFileFormatType() {
		return fileFormatType;
	}

	public boolean isExportHeader() {
		return exportHeader;
	}

	public int getExportId() {
		return exportId;
	}

	/**
	 * Returns the object itself, so changes made through it stay in these preferences.
	 */
	public ForceString getForceId() {
		return forceId;
	}

	public ParseByType getParseByType() {
		return parseByType;
	}

	public QuestionType getQuestionTypeComboBox() {
		return questionTypeComboBox;
	}

	public void setQuestionTypeComboBox(QuestionType questionTypeComboBox) {
		this.questionTypeComboBox = questionTypeComboBox;
	}

	public ChoiceType getChoiceTypeComboBox() {
		return choiceTypeComboBox;
	}

	public void setChoiceTypeComboBox(ChoiceType choiceTypeComboBox) {
		this.choiceTypeComboBox = choiceTypeComboBox;
	}

	public int getChoicesComboBox() {
		return choicesComboBox;
	}

	public void setChoicesComboBox(int choicesComboBox) {
		this.choicesComboBox = choicesComboBox;
	}

	public ChancesType getchancesComboBox() {
		return chancesComboBox;
	}

	public void setChancesComboBox(ChancesType chancesComboBox) {
		this.chancesComboBox = chancesComboBox;
	}

	public QuestionTimerType getQuestionTimerComboBox() {
		return questionTimerComboBox;
	}

	public void setQuestionTimerComboBox(QuestionTimerType questionTimerComboBox) {
		this.questionTimerComboBox = questionTimerComboBox;
	}

	public QuestionTimerType getHomeworkSelfpacedTimerComboBox() {
		return homeworkSelfpacedTimerComboBox;
	}

	public int getNumOfQuestionsSpinner() {
		return numOfQuestionsSpinner;
	}

	public void setNumOfQuestionsSpinner(int numOfQuestionsSpinner) {
		this.numOfQuestionsSpinner = numOfQuestionsSpinner;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * Returns the stored Rectangle itself; java.awt.Rectangle is mutable, so changing the returned
	 * object changes the saved bounds.
	 */
	public Rectangle getToolbarBounds() {
		return toolbarBounds;
	}

	/**
	 * Keeps the caller's Rectangle object rather than a copy.
	 */
	public void setToolbarBounds(Rectangle toolbarBounds) {
		this.toolbarBounds = toolbarBounds;
	}

	public Rectangle getResponseGridBounds() {
		return responseGridBounds;
	}

	public void setResponseGridBounds(Rectangle responseGridBounds) {
		this.responseGridBounds = responseGridBounds;
	}

	public Rectangle getAttendeeListBounds() {
		return attendeeListBounds;
	}

	public void setAttendeeListBounds(Rectangle attendeeListBounds) {
		this.attendeeListBounds = attendeeListBounds;
	}

	public void setStatusBarPanelSize(Dimension statusBarPanelSize) {
		this.statusBarPanelSize = statusBarPanelSize;
	}

	public void setRfStatusBarPanelSize(Dimension rfStatusBarPanelSize) {
		this.rfStatusBarPanelSize = rfStatusBarPanelSize;
	}

	public void setQuestionPanelSize(Dimension questionPanelSize) {
		this.questionPanelSize = questionPanelSize;
	}

	public void setExamViewPanelSize(Dimension examViewPanelSize) {
		this.examViewPanelSize = examViewPanelSize;
	}

	public void setGridPaneSize(Dimension gridPaneSize) {
		this.gridPaneSize = gridPaneSize;
	}

	public void setListPanelSize(Dimension listPanelSize) {
		this.listPanelSize = listPanelSize;
	}

	public void setCompetitiveGridPaneSize(Dimension competitiveGridPaneSize) {
		this.competitiveGridPaneSize = competitiveGridPaneSize;
	}

	public void setWasAStatusBarPanelVisible(boolean wasAStatusBarPanelVisible) {
		this.wasAStatusBarPanelVisible = wasAStatusBarPanelVisible;
	}

	public void setWasARfStatusBarPanelVisible(boolean wasARfStatusBarPanelVisible) {
		this.wasARfStatusBarPanelVisible = wasARfStatusBarPanelVisible;
	}

	public void setWasAQuestionPanelVisible(boolean wasAQuestionPanelVisible) {
		this.wasAQuestionPanelVisible = wasAQuestionPanelVisible;
	}

	public void setWasAExamViewPanelVisible(boolean wasAExamViewPanelVisible) {
		this.wasAExamViewPanelVisible = wasAExamViewPanelVisible;
	}

	public void setWasAGridPanelVisible(boolean wasAGridPanelVisible) {
		this.wasAGridPanelVisible = wasAGridPanelVisible;
	}

	public void setWasAListPanelVisible(boolean wasAListPanelVisible) {
		this.wasAListPanelVisible = wasAListPanelVisible;
	}

	public void setWasACompetitiveGridPanelVisible(boolean wasACompetitiveGridPanelVisible) {
		this.wasACompetitiveGridPanelVisible = wasACompetitiveGridPanelVisible;
	}
}
