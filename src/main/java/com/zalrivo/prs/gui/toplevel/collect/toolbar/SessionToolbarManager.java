/*
 * Builds and runs a borderless floating window for a live response session. The window stacks a
 * toolbar, a status bar, a question panel, an optional exam-view panel, three attachable
 * response-area panels and an rf status bar, with the on-the-fly, options and lesson-picker
 * dialogs around it. The constructor creates these in a fixed order because each init step uses
 * objects made by earlier ones, and listeners are added last. Button and option listeners call the
 * action methods, which switch panels on or off and then recompute the window height from the
 * visible panels through repaintSessionToolbar and setSize. The class is also the window's mouse
 * listener for dragging, edge resizing and a timed transparency effect. It caches the current
 * question so a screenshot and its answers go to the server once per question.
 */
package com.zalrivo.prs.gui.toplevel.collect.toolbar;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.QuestionTimerType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.gui.components.CountdownTimer;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonListPanel;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonManagerPanel;
import com.zalrivo.prs.gui.toplevel.analyze.preferences.PreferencesDialog;
import com.zalrivo.prs.gui.toplevel.collect.JExamView;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.toplevel.collect.responseArea.CompetitiveGrid;
import com.zalrivo.prs.gui.toplevel.collect.responseArea.ResponseGrid;
import com.zalrivo.prs.gui.toplevel.collect.responseArea.ResponseList;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.ScreenImage;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.io.server.ServerManager;
import com.zalrivo.prs.io.server.SocketServer;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.Constants;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.Gripper;
import com.jidesoft.swing.JideToggleButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SessionToolbarManager implements MouseListener, MouseMotionListener {

	/**
	 * Title for the lesson picker dialog, with every colon removed from the resource text.
	 */
	public static final String SELECT_LESSON = PrsResourceBundle.getString(
			"REPORTS_SELECT_LESSON").replaceAll(":", "");
	/**
	 * setMaxToolbarWidth picks one of these from the icon size level. mouseDragged uses
	 * maxToolbarWidth as the smallest width a resize may reach, and the large-icon listener sets
	 * the frame width to it.
	 */
	private static final int MAX_TOOLBAR_WIDTH_LARGE = 925;
	private static final int MAX_TOOLBAR_WIDTH_SMALL = 700;
	private SessionStatusBarPanel statusBarPanel;
	private RfStatusBarPanel rfStatusPanel;
	private JFrame sessionToolbarContainer;
	private ResponseGrid grid;
	private ResponseList attendeeList;
	private CompetitiveGrid competitiveGrid;
	private SessionToolbar sessionToolbar;
	private OnTheFlyPanel onTheFlyPanel;
	private OptionsPanel optionsPanel;
	private SessionPreferences sessionPreferences;
	/**
	 * One-shot timer created by resetTransparencyTimer that applies setTransparent four seconds
	 * after the pointer leaves; mouseEntered stops it. Each reset replaces it with a new timer
	 * rather than reusing it.
	 */
	Timer resetTransparentTimer = null;
	private JDialog lessonTree;
	private LessonListPanel lessonListPanel;
	private QuestionPanel questionPanel;
	private JPanel examViewPanel = null;
	private JExamView examView = null;
	private String defaultStatusLabel = "";
	/**
	 * Shared with rfStatusPanel, so updateStatusLabel and the font change in the preferences
	 * listener show up in that panel.
	 */
	private JLabel statusLabel = new JLabel(defaultStatusLabel);
	private SessionManager sessionManager;
	private SessionType sessionType;
	private Gripper gripper;
	/**
	 * Pointer position, in the event source's coordinates, recorded by mousePressed; mouseDragged
	 * measures movement from here.
	 */
	private int startX;
	private int startY;
	/**
	 * mousePressed sets at most one of these per press, and mouseReleased clears both.
	 */
	private boolean startMove = false;
	private boolean startSize = false;
	private Cursor sizeCursor = new Cursor(Cursor.SE_RESIZE_CURSOR);
	private Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);
	private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * Starts null and is set only through setQuestionSourceType. promptForQuestion,
	 * openOnFlyPanel, impromptuButtonAction, saveSessionPreferences and the height cap in
	 * mouseDragged all dereference it, so it must be set before any of them runs.
	 */
	private QuestionSourceType questionSourceType;
	public static final String START = "start";
	public static final String PAUSE = "pause";
	/**
	 * Read once when the class loads; a toolbar with no saved bounds is stretched to this width.
	 */
	private static Dimension screenSize = Toolkit.getDefaultToolkit()
			.getScreenSize();
	/**
	 * Set by the on-the-fly Cancel button and cleared by startAction;
	 * processStartQuestionForOutsideSource skips auto-start while it is set.
	 */
	private boolean cancelImpromptu = false;
	/**
	 * setSize recomputes both heights. minToolbarHeight is the depth below which a press resizes
	 * instead of moving, and it also sets the smallest resize size. maxToolbarHeight is the full
	 * stacked height, used to cap impromptu resizes.
	 */
	private int minToolbarHeight;
	private int maxToolbarWidth = 650;
	private int maxToolbarHeight = 135;
	private final int xboundary = 3;
	/**
	 * Frame size saved before collapsing the toolbar or entering outside-source mode; expanding
	 * restores it, and saveToolbarBounds uses it too.
	 */
	private Dimension toolbarSize;
	/**
	 * collapseAttachedPanelsToolbar sets a flag for each panel it hid, and
	 * expandAttachedPanelsToolbar clears it as it shows that panel again. This way only panels
	 * that were open come back.
	 */
	private boolean wasAStatusBarPanelVisible;
	private boolean wasARfStatusBarPanelVisible;
	private boolean wasAQuestionPanelVisible;
	private boolean wasAExamViewPanelVisible;
	private boolean wasAGridPanelVisible;
	private boolean wasAListPanelVisible;
	private boolean wasACompetitivePanelVisible;
	/**
	 * True between collapseAttachedPanelsToolbar and expandAttachedPanelsToolbar;
	 * optionsButtonAction reads it.
	 */
	private boolean isAttachedPanelsCollapsed;
	/**
	 * Question in progress. getCurrentQuestion fills it once, and resetCurrentQuestion clears it
	 * so the next call builds a new one.
	 */
	private Question currentQuestion = null;

	/**
	 * Order matters. initComponents makes the toolbar and status panels that the later steps use,
	 * and initSessionToolbar needs the response panels and optionsPanel to lay out and size the
	 * frame. The listeners need every component, so they come last. The session type is read once
	 * here; updateSessionType can change it later.
	 */
	public SessionToolbarManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
		sessionType = sessionManager.getCurrentSessionType();
		sessionPreferences = SingletonObjects.getPreferences()
				.getSessionPrefs();
		setMaxToolbarWidth(sessionPreferences.getIconSize());
		initComponents();
		initResponseArea();
		initOtherComponents();
		initSessionToolbar();
		addSessionToolbarListeners();
		// Closing the frame does not dispose it. The listener below stops the presentation and
		// lets the session manager end the session instead.
		sessionToolbarContainer
				.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		sessionToolbarContainer.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				IwLearningManager.stopPrsPresentation();
				sessionManager.exitSessionToolbarAction();
			}
		});
	}

	private void initOtherComponents() {
		onTheFlyPanel = new OnTheFlyPanel(sessionManager, sessionToolbarContainer);
		onTheFlyPanel.addRemoveNumberOfQuestionsOption(sessionType);
		// Cancel only hides the panel and records the cancel in cancelImpromptu; the start button
		// is left as it was.
		onTheFlyPanel.addCancelListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onTheFlyPanel.setVisible(false);
				cancelImpromptu = true;
			}
		});
		// OK writes the chosen settings to the status bar and puts the frame on top. It then lets
		// toggleQuestionPanel and toggleExamViewPanel match both panels to the current mode, and
		// enables Start.
		onTheFlyPanel.addOkListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				impromptuQuestionInfoAction();
				setOnTop(true);
				toggleQuestionPanel();
				toggleExamViewPanel();
				sessionToolbar.setEnableStartbutton(true);
				onTheFlyPanel.resetCancelAction();
			}
		});
		// The options dialog must exist before initHWselfpacedOptions runs and before
		// addSessionToolbarListeners registers its listeners.
		optionsPanel = new OptionsPanel(sessionToolbarContainer, true);
		initHWselfpacedOptions();
	}

	/**
	 * The rf status panel receives statusLabel here. The exam-view objects are created only on
	 * Windows with USE_EXAMVIEW_ACTIVEX set; elsewhere examView and examViewPanel stay null, which
	 * is why most uses of the panel check for null.
	 */
	private void initComponents() {

		sessionToolbar = new SessionToolbar(this, sessionType);
		rfStatusPanel = new RfStatusBarPanel(statusLabel);
		initLessonTree();
		initStatusBarPanel();
		// The question panel starts at index 0 with the selected lesson's questions, or with an
		// empty list when no lesson is selected.
		questionPanel = new QuestionPanel(sessionToolbar, statusBarPanel, getSelectedQuestionList(), 0);

		if (OSdetection.isWindowsOS() && Constants.USE_EXAMVIEW_ACTIVEX) {
			examView = new JExamView(statusBarPanel, this);
			examViewPanel = examView.getExamViewPanel();
		}
	}

	public void enableQuestionChange() {
		if (questionPanel != null) {
			questionPanel.enableQuestionChange();
		}
	}

	public void disableQuestionChange() {
		if (questionPanel != null) {
			questionPanel.disableQuestionChange();
		}
	}

	/**
	 * The status bar shows the anonymous mode label when the anonymous-audience preference is set,
	 * and an empty label otherwise. The anonymous check box listener keeps it in step later.
	 */
	private void initStatusBarPanel() {
		statusBarPanel = new SessionStatusBarPanel(sessionManager);
		if (sessionPreferences.getAnonymousAudience()) {
			statusBarPanel.updateModeStatus(SessionPreferences.ANONYMOUS);
		} else {
			statusBarPanel.updateModeStatus("");
		}
	}

	/**
	 * Only a PARTICIPATION session starts at question number 1 with the HWselfpaced options
	 * enabled; every other type disables them.
	 */
	private void initHWselfpacedOptions() {

		if (sessionType == SessionType.PARTICIPATION) {
			updateQuestionNumber(1);
			setEnableOptionsOnHWselfpaced(true);
		} else {
			setEnableOptionsOnHWselfpaced(false);
		}
	}

	/**
	 * Builds the undecorated frame with a vertical BoxLayout, so panels stack top to bottom in the
	 * order createToolbarPanel adds them. The frame, the gripper and the toolbar all send mouse
	 * events to this object. That is how dragging and edge resizing work without a title bar.
	 */
	private void initSessionToolbar() {
		if (sessionToolbarContainer != null) {
			sessionToolbarContainer.setVisible(false);
			sessionToolbarContainer = null;
		}
		sessionToolbarContainer = new JFrame();
		sessionToolbarContainer.setLayout(new BoxLayout(
				sessionToolbarContainer.getContentPane(), BoxLayout.Y_AXIS));
		gripper = sessionToolbar.getGripper();
		gripper.setRolloverEnabled(true);
		gripper.addMouseListener(this);
		gripper.addMouseMotionListener(this);
		sessionToolbarContainer.addMouseListener(this);
		sessionToolbarContainer.addMouseMotionListener(this);
		sessionToolbar.addMouseListener(this);
		sessionToolbar.addMouseMotionListener(this);
		sessionToolbarContainer.setUndecorated(true);
		sessionToolbarContainer.setTitle("Interwrite Response - "
				+ PrsResourceBundle
						.getString("SESSION_TOOLBAR_MANAGER_100"));
		sessionToolbarContainer.setIconImage(GuiUtils.getTitlebarIcon());
		sessionToolbarContainer.setResizable(true);
		createToolbarPanel();
		// Panels start visible, so togglePanel here hides whichever status bars the preferences
		// turn off.
		if (!sessionPreferences.getShowStatusBar()) {
			togglePanel(statusBarPanel);
		}
		if (!sessionPreferences.getShowRfStatusBar()) {
			togglePanel(rfStatusPanel);
		}
		toggleQuestionPanel();
		sessionToolbarContainer.setFocusable(true);
		sessionToolbar.setFocusable(true);
		// setSize fixes the height from the visible panels; the saved bounds below supply only the
		// location and width.
		setSize();
		Rectangle rect = sessionPreferences.getToolbarBounds();
		// With no saved bounds, or an empty rectangle, the toolbar goes to the top-left corner at
		// full screen width.
		if (rect == null || rect.isEmpty()) {
			sessionToolbarContainer.setLocation(0, 0);
			sessionToolbarContainer.setSize((int) screenSize.getWidth(),
					sessionToolbarContainer.getHeight());
		} else {
			sessionToolbarContainer.setLocation(rect.getLocation());
			sessionToolbarContainer.setSize(((int) rect.getWidth()),
					sessionToolbarContainer.getHeight());
		}
		toolbarSize = sessionToolbarContainer.getSize();
		resetTransparencyTimer();
		// BoxLayout stretches a child up to its maximum size. Capping the toolbar's maximum height
		// at its preferred height keeps it from growing when the frame gets taller; mouseDragged
		// repeats this after each resize.
		if (sessionToolbar != null) {
			Dimension dim = sessionToolbar.getPreferredSize();
			Dimension dim2 = new Dimension(sessionToolbarContainer.getWidth(),
					(int) dim.getHeight());
			sessionToolbar.setMaximumSize(dim2);
		}
	}

	/**
	 * A high icon level gives 925; any other level gives 700.
	 */
	private void setMaxToolbarWidth(LevelType levelType) {
		if (levelType.isHigh()) {
			maxToolbarWidth = MAX_TOOLBAR_WIDTH_LARGE;
		} else {
			maxToolbarWidth = MAX_TOOLBAR_WIDTH_SMALL;
		}
	}

	/**
	 * All three response panels are added and then hidden. At most one is shown again, and only
	 * when the response area is both shown and attached: control 0 is the grid, 1 the attendee
	 * list, and any other value the competitive grid.
	 */
	private void createToolbarPanel() {
		Container content = sessionToolbarContainer.getContentPane();
		content.add(sessionToolbar);
		content.add(statusBarPanel);
		content.add(questionPanel);
		if (OSdetection.isWindowsOS() && Constants.USE_EXAMVIEW_ACTIVEX) {
			content.add(examViewPanel);
			examViewPanel.setVisible(false);
		}
		content.add(competitiveGrid.getPanel());
		content.add(grid.getPanel());
		content.add(attendeeList.getPanel());
		content.add(rfStatusPanel);
		competitiveGrid.setVisiblePanel(false);
		grid.setVisiblePanel(false);
		attendeeList.setVisiblePanel(false);
		if (sessionPreferences.getShowResponseArea()
				&& sessionPreferences.isAttachResponseArea()) {
			int control = sessionPreferences.getResponseAreaControl();
			if (control == 0) {
				grid.setVisiblePanel(true);
			} else if (control == 1) {
				attendeeList.setVisiblePanel(true);
			} else {
				competitiveGrid.setVisiblePanel(true);
			}
		}
	}

	/**
	 * Showing also calls repaintSessionToolbar(true), which recomputes the height from the panels
	 * now visible.
	 */
	public void setToolbarVisible(boolean b) {
		if (b) {
			sessionToolbarContainer.setVisible(true);
			repaintSessionToolbar(true);
		} else {
			sessionToolbarContainer.setVisible(false);
		}
	}

	/**
	 * The one-pixel height increase resizes the frame so its layout is redone. Each call leaves
	 * the frame one pixel taller, and examViewPanel must exist.
	 */
	public void repaintSessionToolbarContainerForExamView() {
		sessionToolbarContainer.setSize(sessionToolbarContainer.getWidth(),
				sessionToolbarContainer.getHeight() + 1);
		sessionToolbarContainer.validate();
		sessionToolbarContainer.repaint();
		examViewPanel.repaint();
	}
	
	public void setupExamViewPanel() {
		examView.setupExamViewPanel();
	}

	/**
	 * Dispatches on questionSourceType, which must already be set. Only the exam-view branch can
	 * return true, passing on examViewButtonAction's result. Lesson and impromptu prompts always
	 * return false, and workspace does nothing.
	 */
	public boolean promptForQuestion() {
		boolean okActioned = false;
		if (questionSourceType.isExamView()) {
			okActioned = examViewButtonAction();
		} else if (questionSourceType.isLesson()) {
			lessonButtonAction();
		} else if (questionSourceType.isImpromptu()) {
			impromptuButtonAction();
		} else if (questionSourceType.isWorkspace()) {
			// Nothing to do for workspace
			okActioned = false;
		}
		return okActioned;
	}

	/**
	 * When the user closes any response window, it hides itself, clears the show-response-area
	 * preference and calls setEnableShowResponseAreaCheckBox(false) on the options dialog. This
	 * method runs before initOtherComponents, so optionsPanel is still null here; it is created
	 * later in the constructor.
	 */
	private void initResponseArea() {
		attendeeList = new ResponseList(sessionManager);
		attendeeList.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				attendeeList.setVisible(false);
				sessionPreferences.setShowResponseArea(false);
				optionsPanel.setEnableShowResponseAreaCheckBox(false);
			}
		});
		grid = new ResponseGrid(sessionManager);
		grid.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				grid.setVisible(false);
				sessionPreferences.setShowResponseArea(false);
				optionsPanel.setEnableShowResponseAreaCheckBox(false);
			}
		});
		competitiveGrid = new CompetitiveGrid(sessionManager, 5);
		competitiveGrid.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				competitiveGrid.setVisible(false);
				sessionPreferences.setShowResponseArea(false);
				optionsPanel.setEnableShowResponseAreaCheckBox(false);
			}
		});
		if (sessionPreferences.getShowResponseArea()) {
			showResponseArea(sessionPreferences.getResponseAreaControl(),
					sessionPreferences.isAttachResponseArea());
		}
	}

	/**
	 * Acts only on a detached response area, showing exactly one of the three windows for the
	 * control value. Value 0 shows the grid, 1 the attendee list (refreshed first with update),
	 * and any other value the competitive grid. createToolbarPanel and
	 * setVisiblePanelResponseAreaControl handle attached panels. optionsPanel is null when this
	 * runs from initResponseArea, hence the check.
	 */
	private void showResponseArea(int responseAreaControl,
			boolean isAttachResponseArea) {
		if (!isAttachResponseArea) {
			if (responseAreaControl == 0) {
				grid.setVisible(true);
				attendeeList.setVisible(false);
				competitiveGrid.setVisible(false);
			} else if (responseAreaControl == 1) {
				attendeeList.update();
				attendeeList.setVisible(true);
				grid.setVisible(false);
				competitiveGrid.setVisible(false);
			} else {
				grid.setVisible(false);
				attendeeList.setVisible(false);
				competitiveGrid.setVisible(true);
			}
		}
		if (optionsPanel != null)
			optionsPanel.toFront();
	}

	/**
	 * Reopens the on-the-fly panel only in a participation session with an impromptu source, and
	 * only when the panel says it should prompt. Answers are cleared first, and the toolbar is
	 * hidden while the panel is shown for the current question number.
	 */
	public void openOnFlyPanel() {
		if (sessionType.isParticipation() &&  getQuestionSourceType().isImpromptu()) {
			if (onTheFlyPanel != null && onTheFlyPanel.isPromptOnTheFlyPanel()) {
				onTheFlyPanel.clearAnswers();
				setToolbarVisible(false);
				onTheFlyPanel.setVisible(true, getCurrentQuestionNumber());
				setToolbarVisible(true);
			}
		}
	}

	/**
	 * True after the on-the-fly Cancel until the next startAction.
	 */
	public boolean wasImpromptuCancelled() {
		return cancelImpromptu;
	}

	public void resetSessionToolbarManager() {
		onTheFlyPanel.addRemoveNumberOfQuestionsOption(sessionType);
	}

	public void resetAttendeeList() {
		attendeeList.resetList();
	}

	public void resetSeatingChart() {
		grid.resetSeatingChartGrid();
	}

	public void resetNonSeatingChart() {
		grid.resetNonSeatingChartGrid();
	}

	public void toggleGrid() {
		if (grid != null) {
			grid.setVisible(!grid.isVisible());
		}
	}

	public void mouseClicked(MouseEvent evt) {

	}

	/**
	 * Shows the resize cursor when the pointer is deeper than minToolbarHeight and within 3 pixels
	 * of the right edge, and the move cursor otherwise. For a 700-pixel-wide frame that means x of
	 * 697 and up. mousePressed uses the same zone to choose between resizing and moving.
	 */
	public void mouseMoved(MouseEvent evt) {

		Rectangle rect = sessionToolbarContainer.getBounds();

		if (evt.getY() > minToolbarHeight && evt.getX() >= rect.width - 3) {
			sessionToolbarContainer.setCursor(sizeCursor);
		} else {
			sessionToolbarContainer.setCursor(moveCursor);
		}
	}

	/**
	 * Entering cancels any pending transparency and calls setTransparent with 0.
	 */
	public void mouseEntered(MouseEvent evt) {
		GuiUtils.setTransparent(sessionToolbarContainer, 0);
		if (resetTransparentTimer != null && resetTransparentTimer.isRunning()) {
			resetTransparentTimer.stop();
		}
	}

	/**
	 * Event coordinates are in the source's space and are compared with the frame size. An exit
	 * whose point still lies inside those bounds, such as onto a child component, does not restart
	 * the transparency timer.
	 */
	public void mouseExited(MouseEvent evt) {
		sessionToolbarContainer.setCursor(defaultCursor);
		int x = evt.getX();
		int y = evt.getY();
		if (y > sessionToolbarContainer.getHeight() || y < 0 || x < 0
				|| x > sessionToolbarContainer.getWidth()) {
			resetTransparencyTimer();
		}
	}

	/**
	 * Swing timers repeat by default, so the action stops the timer after its first run; it fires
	 * once, 4000 ms after this call. Any earlier timer is stopped first, so only one can be
	 * pending.
	 */
	private void resetTransparencyTimer() {
		if (resetTransparentTimer != null) {
			resetTransparentTimer.stop();
		}
		resetTransparentTimer = new javax.swing.Timer(
				4000, new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						setTransparent();
						resetTransparentTimer.stop();
					}
				});
		resetTransparentTimer.start();
	}

	/**
	 * The press point decides the gesture for the whole drag. A press past minToolbarHeight and
	 * inside the right-edge strip starts a resize; anywhere else starts a move.
	 */
	public void mousePressed(MouseEvent evt) {
		Rectangle rectReg = sessionToolbarContainer.getBounds();
		/*
		 * Set up for resizing if we're in the boundary zone
		 */
		if (evt.getY() > minToolbarHeight && evt.getX() > rectReg.width - 3) {
			startSize = true;
			startX = evt.getX();
			startY = evt.getY();
		} else {
			startMove = true;
			startX = evt.getX();
			startY = evt.getY();
		}
	}

	/**
	 * For a move, the frame shifts by the pointer's distance from the press point, and because the
	 * frame follows the pointer, that point stays the reference. Example: a press at (10, 5) and a
	 * drag event at (25, 8) move the frame 15 right and 3 down. For a resize, the event point
	 * becomes the new width and height.
	 */
	public void mouseDragged(MouseEvent evt) {

		if (startMove) {
			Point point = sessionToolbarContainer.getLocation();
			point.x += evt.getX() - startX;
			point.y += evt.getY() - startY;
			sessionToolbarContainer.setLocation(point);
			sessionToolbarContainer.repaint();
		} else if (startSize) {
			Rectangle rectReg = sessionToolbarContainer.getBounds();
			rectReg.width = evt.getX();
			rectReg.height = evt.getY();
			
			// Clamps apply in order. Width and height are at least minToolbarHeight + 30. Height
			// is at most maxToolbarHeight when the response area is not both shown and attached
			// and the source is impromptu. Width is at least maxToolbarWidth. Example: with
			// minToolbarHeight 78 and a drag to (500, 50), the height becomes 108 and the width
			// rises to 700 or 925.
			if (rectReg.width < (minToolbarHeight + 30)) {
				rectReg.width = minToolbarHeight + 30;
			}

			if (rectReg.height < (minToolbarHeight + 30)) {
				rectReg.height = minToolbarHeight + 30;
			}

			if (rectReg.getHeight() > maxToolbarHeight
					&& (!sessionPreferences.getShowResponseArea() || !sessionPreferences.isAttachResponseArea())
							&& getQuestionSourceType().isImpromptu()) {
				rectReg.height = maxToolbarHeight;
			}

			if (rectReg.getWidth() < maxToolbarWidth) {
				rectReg.width = maxToolbarWidth;
			}
			// Caps the toolbar's maximum height at its preferred height, as in initSessionToolbar,
			// so the toolbar itself does not stretch with the new bounds.
			Dimension dim = sessionToolbar.getPreferredSize();
			Dimension dim2 = new Dimension(rectReg.width, (int) dim.getHeight());
			sessionToolbar.setMaximumSize(dim2);
			sessionToolbarContainer.setBounds(rectReg);
			sessionToolbarContainer.validate();
		}
	}

	public void mouseReleased(MouseEvent event) {
		startMove = false;
		startSize = false;
	}

	/**
	 * On Windows and Linux the flag goes straight to setAlwaysOnTop. Elsewhere, true sets the flag
	 * and then calls GuiUtils.setAlwaysOnTop, while false calls only GuiUtils.setAlwaysOnTop.
	 */
	public void setOnTop(boolean b) {
		if (OSdetection.isWindowsOS() || OSdetection.isLinuxOS()) {
			sessionToolbarContainer.setAlwaysOnTop(b);
		} else {
			if (b) {
				sessionToolbarContainer.setAlwaysOnTop(b);
				GuiUtils.setAlwaysOnTop(sessionToolbarContainer);
			} else {
				GuiUtils.setAlwaysOnTop(sessionToolbarContainer);
			}
		}
	}

	/**
	 * Calls GuiUtils.setTransparent with 0 when transparency is off in the preferences or when the
	 * question or exam-view panel is showing. Otherwise, and only while the frame is visible, it
	 * uses the transparency value from the preferences.
	 */
	private void setTransparent() {
		if (!sessionPreferences.isUseTransparency()
				|| (questionPanel != null && questionPanel.isVisible())
				|| (examViewPanel != null && examViewPanel.isVisible())) {
			GuiUtils.setTransparent(sessionToolbarContainer, 0);
		} else if (sessionToolbarContainer != null
				&& sessionToolbarContainer.isVisible()) {
			GuiUtils.setTransparent(sessionToolbarContainer,
					sessionPreferences.getTransparencyValue());
		}
	}

	/**
	 * The frame height is the toolbar's preferred height plus the preferred heights of the visible
	 * panels plus a 4-pixel base. The minimum height is built the same way from a 24-pixel base.
	 * Response panels count only when attached, as the options dialog reports or, before it
	 * exists, the preferences. Example: status bar 20, rf bar 18, question panel 200 and toolbar
	 * 50 give a height of 292 and a minimum of 78, because the question panel adds only 16 to the
	 * minimum.
	 */
	private void setSize() {
		sessionToolbar.validateToolbar();
		JPanel gridPanel = grid.getPanel();
		JPanel attendeeListPanel = attendeeList.getPanel();
		JPanel competitiveGridPanel = competitiveGrid.getPanel();
		int sizeOfSessionToolbar = 4;
		int minSize = 24;

		if (statusBarPanel != null && statusBarPanel.isVisible()) {
			statusBarPanel.validate();
			double prefHeight = statusBarPanel.getPreferredSize().getHeight();
			sizeOfSessionToolbar += prefHeight;
			minSize += prefHeight;
		}

		if (rfStatusPanel != null && rfStatusPanel.isVisible()) {
			rfStatusPanel.validate();
			double prefHeight = rfStatusPanel.getPreferredSize().getHeight();
			sizeOfSessionToolbar += prefHeight;
			minSize += prefHeight;
		}
		if (gridPanel != null
				&& gridPanel.isVisible()
				&& ((optionsPanel == null && sessionPreferences
						.isAttachResponseArea()) || (optionsPanel != null && optionsPanel
						.isAttachResponseArea()))) {
			gridPanel.validate();
			double prefHeight = gridPanel.getPreferredSize().getHeight();
			sizeOfSessionToolbar += prefHeight;
			minSize += prefHeight;
		}

		if (attendeeListPanel != null
				&& attendeeListPanel.isVisible()
				&& ((optionsPanel == null && sessionPreferences
						.isAttachResponseArea()) || (optionsPanel != null && optionsPanel
						.isAttachResponseArea()))) {
			attendeeListPanel.validate();
			double prefHeight = attendeeListPanel.getPreferredSize()
					.getHeight();
			sizeOfSessionToolbar += prefHeight;
			minSize += prefHeight;
		}

		if (competitiveGridPanel != null
				&& competitiveGridPanel.isVisible()
				&& ((optionsPanel == null && sessionPreferences
						.isAttachResponseArea()) || (optionsPanel != null && optionsPanel
						.isAttachResponseArea()))) {
			// The competitive panel's preferred height is pinned at its current value (prefHeight
			// minus the 8 just added), and the frame gets 8 extra pixels for it.
			competitiveGridPanel.validate();
			double prefHeight = competitiveGridPanel.getPreferredSize()
					.getHeight() + 8;
			competitiveGridPanel.setPreferredSize(new Dimension(
					(int) competitiveGridPanel.getPreferredSize().getWidth(),
					(int) prefHeight - 8));
			sizeOfSessionToolbar += prefHeight;
			minSize += prefHeight;
		}

		if (questionPanel != null && questionPanel.isVisible()) {
			questionPanel.validate();
			sizeOfSessionToolbar += questionPanel.getPreferredSize()
					.getHeight();
			minSize += 16;
		}

		if (examViewPanel != null && examViewPanel.isVisible()) {
			examViewPanel.validate();
			sizeOfSessionToolbar += examViewPanel.getPreferredSize()
					.getHeight();
			// The exam-view panel adds 40 to the minimum, whatever its own height.
			minSize += 40;
		}

		sizeOfSessionToolbar += sessionToolbar.getPreferredSize().getHeight();

		// The width is kept; both height fields are replaced on every call.
		sessionToolbarContainer.setSize(sessionToolbarContainer.getWidth(),
				sizeOfSessionToolbar);
		this.maxToolbarHeight = sizeOfSessionToolbar;
		this.minToolbarHeight = minSize;
	}

	/**
	 * Validates each part, and only when resetSize is true does setSize recompute the height. The
	 * collapse handlers pass false so the reduced collapsed size survives.
	 */
	public void repaintSessionToolbar(boolean resetSize) {
		if (rfStatusPanel != null) {
			rfStatusPanel.validate();
		}

		if (questionPanel != null && questionPanel.isVisible()) {
			questionPanel.validate();
		}
		if (sessionToolbar != null) {
			sessionToolbar.validate();
		}
		if (grid != null) {
			grid.getPanel().validate();
		}
		if (attendeeList != null) {
			attendeeList.getPanel().validate();
		}
		if (sessionToolbarContainer != null && resetSize) {
			setSize();
		}
		if (sessionToolbar != null) {
			sessionToolbar.validateToolbar();
		}
		if (sessionToolbarContainer != null) {
			sessionToolbarContainer.validate();
			sessionToolbarContainer.repaint();
		}
	}

	/**
	 * Blank or whitespace-only text deselects the show-rf-status-bar option, and any other text
	 * selects it. For example, "  " trims to "" and counts as blank.
	 */
	public void updateStatusLabel(String vs) {
		statusLabel.setText(vs);
		if (vs.trim().equalsIgnoreCase("")) {
			optionsPanel.setSelectedShowRfStatusBarCheckBox(false);
		} else {
			optionsPanel.setSelectedShowRfStatusBarCheckBox(true);
		}
	}

	public void clearStatusLabel() {
		statusLabel.setText("");
	}

	/**
	 * Registers every toolbar, options and on-the-fly listener. It needs sessionToolbar,
	 * optionsPanel and onTheFlyPanel, so it runs last in the constructor.
	 */
	private void addSessionToolbarListeners() {
		sessionToolbar
				.addCollapseToolbarToggleButtonListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						collapseToolbarAction(e);
					}
				});
		sessionToolbar
				.addCollapseAttachedPanelsToggleButtonListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						collapseAttachedPanelsAction(e);
					}
				});
		// The toolbar is hidden while the modal lesson picker is open, then shown again with its
		// height recomputed.
		sessionToolbar.addLessonToggleButtonActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setToolbarVisible(false);
				lessonButtonAction();
				setToolbarVisible(true);
				repaintSessionToolbar(true);
			}
		});
		sessionToolbar
				.addImpromptuToggleButtonActionListener(new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						impromptuButtonClick();
					}
				});
		// The exam-view panel is set up only when the question bank was closed with OK.
		sessionToolbar
				.addExamViewButtonActionListener(new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						setToolbarVisible(false);
						boolean okActioned = examViewButtonAction();
						setToolbarVisible(true);
						if (okActioned) {
							setupExamViewPanel();
						}
					}
				});
		sessionToolbar.addOptionsButtonActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				optionsButtonAction();
			}
		});
		sessionToolbar
				.addInstructorViewActionListener(new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						instructorWindowAction();
					}
				});
		sessionToolbar.addShowHideGridActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				showHideGridAction();
			}
		});
		// After showOptionsDialog returns, the vote toolbar font from the system preferences goes
		// to the status label, the toolbar and the rf bar. The height is then recomputed because
		// the new font can change their heights.
		optionsPanel.addPreferencesButtonActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PreferencesDialog dialog = new PreferencesDialog(optionsPanel);
				dialog.setAlwaysOnTop(true);
				PreferencesDialog.showOptionsDialog(dialog, false);
				Font font = SingletonObjects.getPreferences().getSystemPrefs()
						.getVoteToolbarFont();
				statusLabel.setFont(font);
				sessionToolbar.setToolbarFont(font);
				rfStatusPanel.setRfStatusBarFont(font);
				rfStatusPanel.validate();
				rfStatusPanel.repaint();
				sessionToolbar.validate();
				sessionToolbar.repaint();
				setSize();
			}
		});
		// Deselecting hides the instructor window. Selecting opens it through the session manager,
		// recomputes the toolbar height and closes the options dialog.
		optionsPanel
				.addInstructorCheckBoxItemListener(new ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						if (evt.getStateChange() == ItemEvent.DESELECTED) {
							sessionManager.setVisibleInstructorWindow(false);
						} else {
							sessionManager.instructorWindowAction(false);
							repaintSessionToolbar(true);
							optionsPanel.closeAction();
						}
					}
				});
		optionsPanel.addShowTimerCheckBoxCheckBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				sessionToolbar.setVisibleCountdownTimer(((AbstractButton) evt
						.getSource()).isSelected());
				repaintSessionToolbar(true);
			}
		});
		optionsPanel.addShowStatusBarCheckBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				togglePanel(statusBarPanel);
			}
		});
		optionsPanel.addShowRfStatusBarCheckBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				togglePanel(rfStatusPanel);
			}
		});
		optionsPanel.addAttachResponseAreaCheckBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean isAttach = ((AbstractButton) e.getSource()).isSelected();
				attachResponseArea(isAttach);
			}
		});
		// The new icon level changes maxToolbarWidth, and the frame is set to exactly that width
		// before the height is recomputed.
		optionsPanel.addLargeIconsRadioButton(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				LevelType levelType = optionsPanel.getIconLevelType();
				setMaxToolbarWidth(levelType);
				sessionToolbar.setIcons(levelType);
				sessionToolbar.validate();
				sessionToolbar.repaint();
				int width = maxToolbarWidth;
				sessionToolbarContainer
						.setSize(width, sessionToolbarContainer.getHeight());
				repaintSessionToolbar(true);
			}
		});
		// There are three cases. Shown and attached puts the chosen panel in the frame; shown and
		// detached opens the chosen window; hidden removes every panel and window. The height is
		// recomputed in each case.
		optionsPanel
				.addShowResponseAreaCheckBoxItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						boolean showResponseArea = ((AbstractButton) e
								.getSource()).isSelected();
						boolean isAttachResponseArea = optionsPanel
								.isAttachResponseArea();
						if (isAttachResponseArea && showResponseArea) {
							setVisiblePanelResponseAreaControl();
						} else if (!isAttachResponseArea && showResponseArea) {
							showResponseArea(
									optionsPanel.getResponseAreaControl(),
									isAttachResponseArea);
						} else {
							grid.setVisible(false);
							attendeeList.setVisible(false);
							competitiveGrid.setVisible(false);
							grid.setVisiblePanel(false);
							attendeeList.setVisiblePanel(false);
							competitiveGrid.setVisiblePanel(false);
						}
						repaintSessionToolbar(true);
					}
				});
		// The attendee-list and grid radio listeners do the same thing. Each switches the visible
		// response area to the selected control, in its attached or detached form, then brings the
		// options dialog back to the front.
		optionsPanel.addAttendeeListRadioButtonItemListener(new ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (optionsPanel.isAttachResponseArea()) {
					setVisiblePanelResponseAreaControl();
				} else {
					setVisibleResponseAreaControl();
				}
				repaintSessionToolbar(true);
				if (optionsPanel != null) {
					optionsPanel.toFront();
				}
			}
		});
		optionsPanel.addGridRadioButtonItemListener(new ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (optionsPanel.isAttachResponseArea()) {
					setVisiblePanelResponseAreaControl();
				} else {
					setVisibleResponseAreaControl();
				}
				repaintSessionToolbar(true);
				if (optionsPanel != null) {
					optionsPanel.toFront();
				}
			}
		});
		optionsPanel.addAnonymousCheckBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (((AbstractButton) e.getSource()).isSelected()) {
					statusBarPanel
							.updateModeStatus(SessionPreferences.ANONYMOUS);
				} else {
					statusBarPanel.updateModeStatus("");
				}
			}
		});
		// Every on-the-fly setting change rewrites the question info in the status bar. A timer
		// change also resets the toolbar countdown to the chosen timer type.
		onTheFlyPanel.addChoiceTypeComboBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				impromptuQuestionInfoAction();
			}
		});
		onTheFlyPanel.addQuestionTimerComboBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				sessionToolbar.resetTimer(onTheFlyPanel
						.getQuestionTimerType());
				impromptuQuestionInfoAction();
			}
		});
		onTheFlyPanel.addChancesComboBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				impromptuQuestionInfoAction();
			}
		});
		onTheFlyPanel.addChoicesComboBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				impromptuQuestionInfoAction();
			}
		});
		onTheFlyPanel.addQuestionTypeComboBoxItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				impromptuQuestionInfoAction();
			}
		});
		onTheFlyPanel.addNumberOfQuestionSpinnerChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				impromptuQuestionInfoAction();
			}
		});
	}

	/**
	 * While the response area is shown, attaching moves the chosen control into the frame and
	 * detaching moves it into its own window. The height is then recomputed.
	 */
	private void attachResponseArea(boolean isAttach) {
		if (optionsPanel.isShowResponseArea()) {
			if (isAttach) {
				setVisiblePanelResponseAreaControl();
			} else {
				setVisibleResponseAreaControl();
			}
			sessionToolbarContainer.validate();
			repaintSessionToolbar(true);
			optionsPanel.toFront();
		} else {
			setVisibleResponseAreaControl();
		}
	}

	/**
	 * Hides all six forms of the response area, then shows only the attached panel for the current
	 * control: 0 is the grid, 1 the attendee list, and any other value the competitive grid.
	 * setVisibleResponseAreaControl below does the same for the detached windows, refreshing the
	 * attendee list first.
	 */
	private void setVisiblePanelResponseAreaControl() {
		grid.setVisiblePanel(false);
		attendeeList.setVisiblePanel(false);
		competitiveGrid.setVisiblePanel(false);
		grid.setVisible(false);
		attendeeList.setVisible(false);
		competitiveGrid.setVisible(false);
		int responseAreaControl = optionsPanel.getResponseAreaControl();
		if (responseAreaControl == 0) {
			grid.setVisiblePanel(true);
		} else if (responseAreaControl == 1) {
			attendeeList.setVisiblePanel(true);
		} else {
			competitiveGrid.setVisiblePanel(true);
		}
	}

	private void setVisibleResponseAreaControl() {
		grid.setVisiblePanel(false);
		attendeeList.setVisiblePanel(false);
		competitiveGrid.setVisiblePanel(false);
		grid.setVisible(false);
		attendeeList.setVisible(false);
		competitiveGrid.setVisible(false);
		int responseAreaControl = optionsPanel.getResponseAreaControl();
		if (responseAreaControl == 0) {
			grid.setVisible(true);
		} else if (responseAreaControl == 1) {
			attendeeList.update();
			attendeeList.setVisible(true);
		} else {
			competitiveGrid.setVisible(true);
		}
	}

	public boolean isTimerRunning() {
		return sessionToolbar.getCountdownTimer().isTimerRunning();
	}

	public boolean isCountdownTimerVisible() {
		return sessionToolbar.isVisibleCountdownTimer();
	}

	public boolean wasQuestionStarted() {
		return sessionToolbar.getCountdownTimer().wasTimerStarted();
	}

	public JFrame getAlertFrame() {
		return sessionToolbarContainer;
	}

	public void stopCountdownTimer() {
		sessionToolbar.getCountdownTimer().stopTimer();
	}

	/**
	 * Toggles the toolbar into lesson mode, then opens the modal lesson picker; the picker's OK
	 * button does the rest.
	 */
	public void lessonButtonAction() {
		sessionToolbar.lessonToggleButtonActionPerformed();
		lessonQuestionButtonAction();
	}

	/**
	 * Ignored while the countdown runs. Otherwise the toolbar is hidden while the on-the-fly panel
	 * is open.
	 */
	public void impromptuButtonClick() {
		if (!isTimerRunning()) {
			setToolbarVisible(false);
			impromptuButtonAction();
			setToolbarVisible(true);
		}
	}

	/**
	 * Sessions other than participation force the on-the-fly timer to SIXTY. The panel is centred
	 * on screen, and it is not shown at all for an outside source.
	 */
	private void impromptuButtonAction() {
		sessionToolbar.impromptuToggleButtonActionPerformed();
		if (!sessionManager.isParticipationSession()) {
			onTheFlyPanel.setTimer(QuestionTimerType.SIXTY);
		}
		onTheFlyPanel.setLocationRelativeTo(null);
		if (!questionSourceType.isOutsideSource()) {
			onTheFlyPanel.setVisible(true, getCurrentQuestionNumber());
		}
	}

	/**
	 * Requires examView. Returns whether the question bank was closed with OK. Only then are both
	 * panels matched to the mode by their toggle methods, the frame taken off top and the status
	 * bar given the question's name.
	 */
	public boolean examViewButtonAction() {
		sessionToolbar.examViewToggleButtonActionPerformed();
		boolean okActioned = examView.openQuestionBank(sessionToolbarContainer);
		if (okActioned) {
			toggleExamViewPanel();
			toggleQuestionPanel();
			setOnTop(false);
			sessionToolbar.toggleLessonImpromptu();
			statusBarPanel.updateQuestionInfo("[ ExamView ]");
			statusBarPanel.updateQuestionName(examView.getQuestionName());
		}
		return okActioned;
	}

	/**
	 * Question changes stay locked while the question runs. The timer starts with the countdown's
	 * hidden state as its argument. The cancel flag is cleared so that a later outside-source
	 * question may auto-start.
	 */
	public void startAction() {
		disableQuestionChange();
		cancelImpromptu  = false;
		sessionToolbar.getCountdownTimer().startTimer(
				!sessionToolbar.isVisibleCountdownTimer());
		sessionToolbar.resetPauseButton();
		sessionToolbar.setEnableStopButton(true);
		statusBarPanel.updateQuestionStatus(PrsResourceBundle
				.getString("SESSION_TOOLBAR_MANAGER_101"));
		activatePPT();
	}

	/**
	 * The activate message is sent only when the socket server has a handler; otherwise nothing is
	 * sent.
	 */
	public void activatePPT() {
		SocketServer socketServer = ServerManager.getInstance().getSocketServer();
		SocketServer.MHandler mHandler = socketServer.getMHandler();
		if (mHandler != null) {
			mHandler.sendActivatePPT();
		}
	}
	
	public void pauseAction() {
		sessionToolbar.getCountdownTimer().pauseTimer();
		sessionToolbar.resetStartButton();
		statusBarPanel.updateQuestionStatus(PrsResourceBundle
				.getString("SESSION_TOOLBAR_MANAGER_102"));
		activatePPT();
	}

	private void collapseAttachedPanelsAction(ActionEvent e) {
		if (sessionToolbarContainer  != null) {
			boolean isSelected = ((AbstractButton)e.getSource()).isSelected();
			if (isSelected) {
				collapseAttachedPanelsToolbar();			
			} else {
				expandAttachedPanelsToolbar();
			}
		}
	}

	/**
	 * Puts the collapse button into the requested state by clicking it, which fires
	 * collapseToolbarAction(ActionEvent) just as a user click would. When the button already
	 * matches, nothing is clicked. Example: with isCollapse true and the button unselected,
	 * doClick selects it and the frame collapses. The on-the-fly panel is disposed in either case.
	 */
	public void collapseToolbarAction(boolean isCollapse) {
		JideToggleButton button = (JideToggleButton)sessionToolbar.getCollapseToolbarToggleButton();
		if ((isCollapse && !button.isSelected()) || (!isCollapse && button.isSelected())) {
			button.setSelected(!isCollapse);
			button.doClick();
		}
		onTheFlyPanel.dispose();
	}
	
	/**
	 * Collapsing saves the full size in toolbarSize. The frame then shrinks to the button width
	 * plus the gripper width plus 12, and to the toolbar's preferred height minus 12. Expanding
	 * restores toolbarSize. Both branches repaint with resetSize false so setSize does not
	 * overwrite the size.
	 */
	private void collapseToolbarAction(ActionEvent e) {
		if (sessionToolbarContainer  != null) {
			AbstractButton button = (AbstractButton)e.getSource();
			if (button.isSelected()) {
				toolbarSize = sessionToolbarContainer.getSize();
				int width = button.getWidth() + 12 + gripper.getWidth();
				int height = (int) sessionToolbar.getPreferredSize().getHeight() - 12;
				sessionToolbarContainer.setSize(width, height);
				repaintSessionToolbar(false);
			} else {
				sessionToolbarContainer.setSize(toolbarSize);
				repaintSessionToolbar(false);
			}
		}
	}
	
	/**
	 * Three cases update the status bar and the Start button. Lesson mode without an answer key
	 * shows the lesson name, falling back to the lesson manager title. It enables Start only when
	 * the current question has a timer and is not a no-vote question. An answer key resets the
	 * timer and shows its name. Otherwise the impromptu settings are shown, and Start is enabled
	 * unless the on-the-fly panel was cancelled.
	 */
	public void lessonToggleButtonAction() {
		AnswerKey answerKey = sessionManager.getCurrentAnswerKey();
		if (sessionToolbar.isLesson() && answerKey == null) {
			Lesson lesson = lessonListPanel.getSelectedLesson();
			String lessonName = LessonManagerPanel.getTitle();
			if (lesson != null) {
				lessonName = lesson.getLessonName();
			}
			statusBarPanel.updateQuestionInfo(lessonName);
			Question question = null;
			if (questionPanel.getCurrentQuestion() != null) {
				question = questionPanel.getCurrentQuestion();
				statusBarPanel.updateQuestionName(question.getName());
			}
			if (questionPanel != null && question != null 
					&& questionPanel.getCurrentQuestion().getTimer() != null
					&& !questionPanel.getCurrentQuestion().getQuestionType().isNoVote()) {
				resetTimer(questionPanel.getCurrentQuestion().getTimer());
				sessionToolbar.setEnableStartbutton(true);
			} else {
				sessionToolbar.resetTimer();
				sessionToolbar.setEnableStartbutton(false);
			}
		} else if (answerKey != null) {
			sessionToolbar.resetTimer();
			initAnswerKeyMode(answerKey.getName());
			sessionToolbar.setEnableStartbutton(true);
		} else {
			sessionToolbar.resetTimer();
			impromptuQuestionInfoAction();
			sessionToolbar.setEnableStartbutton(true);
			if (onTheFlyPanel.wasActionCancelled()) {
				sessionToolbar.setEnableStartbutton(false);
			}
		}
	}
	
	/**
	 * A null lesson empties the question panel. Otherwise the first selected question sets the
	 * timer and enables Start, unless it is a no-vote question. An empty selection resets the
	 * timer and disables Start.
	 */
	private void lessonTreeAction(Lesson lesson) {
		if (lesson != null) {
			statusBarPanel.updateQuestionInfo(lesson.getLessonName());
			List<Question> questionList = lesson
					.getSelectedQuestions();
			updateQuestion(questionList);
			toggleQuestionPanel();
			if (questionList != null && questionList.size() > 0
					&& !questionList.get(0).getQuestionType().isNoVote()) {
				resetTimer(questionList.get(0).getTimer());
				sessionToolbar.setEnableStartbutton(true);
			} else {
				sessionToolbar.resetTimer();
				sessionToolbar.setEnableStartbutton(false);
			}
		} else {
			updateQuestion(new ArrayList<Question>());
			toggleQuestionPanel();
		}
	}

	private void processSelectLesson() {
		lessonTreeAction(lessonListPanel.getSelectedLesson());
	}

	/**
	 * The picker is modal, so showing it blocks the caller until OK or Cancel disposes it.
	 */
	private void initLessonTree() {
		lessonTree = new JDialog(sessionToolbarContainer);
		lessonTree.setTitle(SELECT_LESSON);
		lessonTree.setLayout(new BorderLayout());
		lessonListPanel = new LessonListPanel();
		lessonListPanel.getBannerPanel().setVisible(false);
		lessonTree.add(lessonListPanel, BorderLayout.CENTER);
		lessonTree.setResizable(false);
		lessonTree.setModal(true);
		lessonTree.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
			}
		});
		final JButton okButton = new JButton(PrsResourceBundle
				.getString("GLOBAL_OK"));
		final JButton cancelButton = new JButton(PrsResourceBundle
				.getString("GLOBAL_CANCEL"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				lessonTree.dispose();
			}
		});
		JComponent buttonPanel = new ButtonPanel();
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		buttonPanel.add(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.add(cancelButton, ButtonPanel.CANCEL_BUTTON);
		// The selection is read from lessonListPanel after dispose. toggleQuestionPanel runs again
		// here after processSelectLesson, but it only moves the panel toward its target state, so
		// a second call changes nothing. An empty selection gets a warning and a disabled Start
		// button.
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				lessonTree.dispose();
				processSelectLesson();
				sessionToolbar.toggleLessonImpromptu();
				setOnTop(false);
				toggleQuestionPanel();
				toggleExamViewPanel();
				List<Question> selectedQuestions = getSelectedQuestionList();
				if (selectedQuestions == null || selectedQuestions.size() == 0) {
					PrsDefaultDialogs.showWarningDialog(PrsResourceBundle
							.getString("PEARSON_LESSON_ERROR3"),
							PrsResourceBundle
									.getString("SESSION_LESSON_NO_QUESTIONS_SELECTED"),
							true);
					sessionToolbar.disableStartButton();
				}
			}
		});
		lessonTree.add(buttonPanel, BorderLayout.SOUTH);
		lessonTree.setSize(350, 300);
	}

	/**
	 * Only participation sessions use the question's own timer type; other sessions reset to the
	 * toolbar default.
	 */
	private void resetTimer(QuestionTimerType timerType) {
		if (sessionType.isParticipation()) {
			sessionToolbar.resetTimer(timerType);
		} else {
			sessionToolbar.resetTimer();
		}
	}

	/**
	 * Attached panels are expanded while the options dialog is shown. Afterwards they are
	 * collapsed again if the toolbar's panel-collapse state is still on. The plus/minus interval
	 * is then set from the timer increment preference, and transparency is rescheduled.
	 */
	private void optionsButtonAction() {
		if (isAttachedPanelsCollapsed) {
			expandAttachedPanelsToolbar();
		}
		optionsPanel.setLocationRelativeTo(null);
		GuiUtils.setAlwaysOnTop(optionsPanel);
		optionsPanel.setVisible(true);
		if (isToolbarPanelsCollapsed()) {
			collapseAttachedPanelsToolbar();
		}
		sessionToolbar.setPlusMinusInterval(sessionPreferences
				.getTimerIncrement());
		resetTransparencyTimer();
	}

	private void instructorWindowAction() {
		sessionPreferences.setShowInstructorWindow(true);
		sessionManager.instructorWindowAction(false);
		repaintSessionToolbar(true);
	}

	/**
	 * Flips the show-response-area preference and the matching option. Hiding removes every panel
	 * and window. Showing calls showResponseArea, which opens a window only for a detached area.
	 */
	private void showHideGridAction() {
		if (sessionPreferences.getShowResponseArea()) {
			sessionPreferences.setShowResponseArea(false);
			optionsPanel.setShowResponseArea(false);
			grid.setVisiblePanel(false);
			grid.setVisible(false);
			attendeeList.setVisiblePanel(false);
			attendeeList.setVisible(false);
			competitiveGrid.setVisiblePanel(false);
			competitiveGrid.setVisible(false);
		} else {
			sessionPreferences.setShowResponseArea(true);
			optionsPanel.setShowResponseArea(true);
			showResponseArea(sessionPreferences.getResponseAreaControl(),
					sessionPreferences.isAttachResponseArea());
		}
		sessionToolbarContainer.validate();
		repaintSessionToolbar(true);
		sessionToolbarContainer.requestFocus();
	}

	private void lessonQuestionButtonAction() {
		lessonTree.setLocationRelativeTo(null);
		lessonTree.setVisible(true);
		GuiUtils.setAlwaysOnTop(lessonTree);
	}

	private void initAnswerKeyMode(String name) {
		statusBarPanel.updateQuestionInfo("AnswerKey: " + name);
	}

	/**
	 * Builds text such as "<type>; <choice type>; 4 <choices label>; 1 <chances label>; 10
	 * <questions label>". The choice type and choice count appear only while their combo boxes are
	 * enabled, and the question count only when it is not empty.
	 */
	private void impromptuQuestionInfoAction() {
		String questionInfo = onTheFlyPanel.getQuestionType().toString() + "; ";
		if (onTheFlyPanel.isChoiceTypeComboBoxEnabled()) {
			questionInfo += onTheFlyPanel.getChoiceType().toString() + "; ";
		}
		if (onTheFlyPanel.isChoicesComboBoxEnabled()) {
			questionInfo += onTheFlyPanel.getChoices().toString()
					+ " " + PrsResourceBundle.getString("GLOBAL_CHOICES") + "; ";
		}
		questionInfo += onTheFlyPanel.getChances().toString()
				+ " " + PrsResourceBundle.getString("GLOBAL_CHANCES");
		String numOfQuestions = onTheFlyPanel.getNumberOfQuestions();
		if (!numOfQuestions.equalsIgnoreCase("")) {
			questionInfo += "; "
					+ numOfQuestions + " " + PrsResourceBundle
							.getString("SESSION_TOOLBAR_MANAGER_106");
		}
		statusBarPanel.updateQuestionInfo(questionInfo);
	}
	
	/**
	 * Before hiding each visible panel, this pins its preferred size to its current size, so
	 * togglePanel later adds back the same height. The size and the was-visible flag are also
	 * stored in the preferences. Response panels are collapsed only when the response area is
	 * attached.
	 */
	private void collapseAttachedPanelsToolbar() {
		isAttachedPanelsCollapsed = true;
		if (statusBarPanel.isVisible()) {
			statusBarPanel.setPreferredSize(statusBarPanel.getSize());
			sessionPreferences.setStatusBarPanelSize(statusBarPanel.getSize());
			togglePanel(statusBarPanel);
			wasAStatusBarPanelVisible = true;
			sessionPreferences.setWasAStatusBarPanelVisible(true);
		}
		if (questionPanel.isVisible()) {
			questionPanel.setPreferredSize(questionPanel.getSize());
			sessionPreferences.setQuestionPanelSize(questionPanel.getSize());
			togglePanel(questionPanel);
			wasAQuestionPanelVisible = true;
			sessionPreferences.setWasAQuestionPanelVisible(true);
		}
		if (examViewPanel != null && Constants.USE_EXAMVIEW_ACTIVEX && examViewPanel.isVisible()) {
			examViewPanel.setPreferredSize(examViewPanel.getSize());
			sessionPreferences.setExamViewPanelSize(examViewPanel.getSize());
			togglePanel(examViewPanel);
			wasAExamViewPanelVisible = true;
			sessionPreferences.setWasAExamViewPanelVisible(true);
		}
		if (rfStatusPanel.isVisible()) {
			rfStatusPanel.setPreferredSize(rfStatusPanel.getSize());
			sessionPreferences.setRfStatusBarPanelSize(rfStatusPanel.getSize());
			togglePanel(rfStatusPanel);
			wasARfStatusBarPanelVisible = true;
			sessionPreferences.setWasARfStatusBarPanelVisible(true);
		}
		if (sessionPreferences.isAttachResponseArea() && grid.getPanel().isVisible()) {
			JPanel panel = grid.getPanel();
			panel.setPreferredSize(panel.getSize());
			sessionPreferences.setGridPaneSize(panel.getSize());
			togglePanel(panel);
			wasAGridPanelVisible = true;
			sessionPreferences.setWasAGridPanelVisible(true);
		}
		if (sessionPreferences.isAttachResponseArea() && attendeeList.getPanel().isVisible()) {
			JPanel panel = attendeeList.getPanel();
			panel.setPreferredSize(panel.getSize());
			sessionPreferences.setListPanelSize(panel.getSize());
			togglePanel(panel);
			wasAListPanelVisible = true;
			sessionPreferences.setWasAListPanelVisible(true);
		}
		if (sessionPreferences.isAttachResponseArea() && competitiveGrid.getPanel().isVisible()) {
			JPanel panel = competitiveGrid.getPanel();
			panel.setPreferredSize(panel.getSize());
			sessionPreferences.setCompetitiveGridPaneSize(panel.getSize());
			togglePanel(panel);
			wasACompetitivePanelVisible = true;
			sessionPreferences.setWasACompetitiveGridPanelVisible(true);
		}
	}

	/**
	 * Shows again only the panels the last collapse hid, clearing each field flag; the flags saved
	 * in the preferences stay set.
	 */
	private void expandAttachedPanelsToolbar() {
		isAttachedPanelsCollapsed = false;
		if (wasAStatusBarPanelVisible) {
			togglePanel(statusBarPanel);
			wasAStatusBarPanelVisible = false;
		}
		if (wasAQuestionPanelVisible) {
			togglePanel(questionPanel);
			wasAQuestionPanelVisible = false;
		}
		if (wasAExamViewPanelVisible) {
			togglePanel(examViewPanel);
			wasAExamViewPanelVisible = false;
		}
		if (wasARfStatusBarPanelVisible) {
			togglePanel(rfStatusPanel);
			wasARfStatusBarPanelVisible = false;
		} 
		if (wasAGridPanelVisible) {
			togglePanel(grid.getPanel());
			wasAGridPanelVisible = false;
		}
		if (wasAListPanelVisible) {
			togglePanel(attendeeList.getPanel());
			wasAListPanelVisible = false;
		}
		if (wasACompetitivePanelVisible) {
			togglePanel(competitiveGrid.getPanel());
			wasACompetitivePanelVisible = false;
		}
	}
	
	/**
	 * Flips visibility and adds or removes the panel's preferred height from the frame height; for
	 * example, 300 becomes 260 when a 40-pixel panel is hidden. repaintSessionToolbar(true) then
	 * recomputes the final height with setSize. Nothing happens before the frame exists.
	 */
	private void togglePanel(JPanel panel) {
		if (panel != null && sessionToolbarContainer != null) {
			Dimension dimension = panel.getPreferredSize();
			Dimension sessionToolbarSize = sessionToolbarContainer.getSize();
			panel.setVisible(!panel.isVisible());
			double newHeight = 0;
			if (panel.isVisible()) {
				newHeight = sessionToolbarSize.getHeight() + dimension.getHeight();
			} else {
				newHeight = sessionToolbarSize.getHeight() - dimension.getHeight();
			}
			sessionToolbarContainer.setSize(sessionToolbarContainer.getWidth(), (int)newHeight);
			repaintSessionToolbar(true);
		}
	}

	/**
	 * Drives the panel to its target state. After the call, it is visible exactly when the session
	 * is participation, the toolbar is in lesson mode and the selected lesson has questions.
	 * Non-participation sessions always hide it.
	 */
	private void toggleQuestionPanel() {
		boolean flag = false;
		if (!sessionType.isParticipation()) {
			if (questionPanel.isVisible()) {
				flag = true;
			}
		}
		if (sessionType.isParticipation()) {
			if (!sessionToolbar.isLesson() && questionPanel.isVisible()) {
				flag = true;
			} else if (sessionToolbar.isLesson() && questionPanel.isVisible()
					&& getSelectedQuestionList().size() <= 0) {
				flag = true;
			} else if (sessionToolbar.isLesson() && !questionPanel.isVisible()
					&& getSelectedQuestionList().size() > 0) {
				flag = true;
			}
		}
		if (flag) togglePanel(questionPanel);
	}

	/**
	 * Same pattern: when the exam-view panel exists, it ends up visible exactly when the session
	 * is participation and the toolbar is in exam-view mode.
	 */
	private void toggleExamViewPanel() {
		boolean flag = false;
		if (Constants.USE_EXAMVIEW_ACTIVEX && examViewPanel != null) {
			if (!sessionType.isParticipation()) {
				if (examViewPanel.isVisible()) {
					flag = true;
				}
			}
			if (sessionType.isParticipation()) {
				if (sessionToolbar.isExamView() && !examViewPanel.isVisible()) {
					flag = true;
				} else if (!sessionToolbar.isExamView() 
						&& examViewPanel.isVisible()) {
					flag = true;
				}
			}
			if (flag) togglePanel(examViewPanel);
		}
	}
	
	/**
	 * Loads the list at index 0; exceptions are printed and not rethrown.
	 */
	private void updateQuestion(List<Question> questionList) {
		try {
			questionPanel.updateQuestionList(questionList, 0);
			questionPanel.validate();
			questionPanel.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An answer key comes first, with its questions taken from getMostQuestionsKey, and lesson
	 * mode returns the selected lesson's list. Otherwise the method builds synthetic questions
	 * from the saved on-the-fly preferences, named with a resource prefix and numbered from 1. For
	 * example, 3 questions get suffixes 1, 2 and 3, and a count of 0 gives an empty list.
	 */
	public List<Question> getCurrentQuestions() {
		List<Question> questionList;
		AnswerKey answerKey = sessionManager.getCurrentAnswerKey();
		if (answerKey != null) {
			questionList = new ArrayList<Question>();
			for (KeyQuestion question : answerKey.getMostQuestionsKey().getKeyQuestions()) {
				questionList.add(question.getQuestion());
			}
		} else if (isPrsLesson()) {
			questionList = getSelectedQuestionList();
		} else {
			questionList = new ArrayList<Question>();
			int numOfQuestions = sessionPreferences.getNumOfQuestionsSpinner();
			for (int i = 0; i < numOfQuestions; i++) {
				Question question = new Question(PrsResourceBundle
						.getString("SESSION_TOOLBAR_MANAGER_107")
						+ (i + 1));
				question.setQuestionType(sessionPreferences
						.getQuestionTypeComboBox());
				question.setChoiceType(sessionPreferences
						.getChoiceTypeComboBox());
				question.setNumChoices(sessionPreferences
						.getChoicesComboBox());
				question.setNumChances(sessionPreferences
						.getchancesComboBox().toInt());
				question.setTimer(sessionPreferences
						.getQuestionTimerComboBox());
				questionList.add(question);
			}
		}
		return questionList;
	}

	public CountdownTimer getCountdownTimer() {
		return sessionToolbar.getCountdownTimer();
	}

	public void previousQuestion() {
		if (questionPanel != null) questionPanel.previousButtonActionPerformed();
	}

	public void nextQuestion() {
		if (questionPanel != null)  questionPanel.nextButtonActionPerformed();
	}

	/**
	 * Acts only on a cached question: the image at url becomes its question image, and file is
	 * handed to the server.
	 */
	public void saveQuestionImageForOutsideSource(String url, File file) {
		if (currentQuestion != null) {
			BufferedImage image = GuiUtils.convertJPGFileToImage(url);
			currentQuestion.setQuestionImage(image);
			ServerManager.getInstance().setFileToServer(file);
		}
	}
	
	/**
	 * Hides the question and exam-view panels, saves the frame size, switches the toolbar to
	 * outside-source mode and caches question. The status bar shows "[<source type>] <name>", and
	 * the timer takes the question's timer. Auto-start runs only when the preference is on and the
	 * on-the-fly panel was not cancelled; otherwise Start is just enabled.
	 */
	public void processStartQuestionForOutsideSource(QuestionSourceType questionSourceType, Question question) {
		System.out.println("Processing question for outsizde source. QuestionType: " + questionSourceType);
		this.setQuestionSourceType(questionSourceType);
		if (questionPanel != null && questionPanel.isVisible()) {
			togglePanel(questionPanel);
		}
		if (examViewPanel != null && examViewPanel.isVisible()) {
			togglePanel(examViewPanel);
		}
		toolbarSize = sessionToolbarContainer.getSize();
		sessionToolbar.putToolbarInOutsideSourceMode(questionSourceType);
		currentQuestion = question;
		String label = "[" + questionSourceType + "] " + currentQuestion.getName();
		statusBarPanel.updateQuestionInfo(label);
		sessionToolbar.resetTimer(question.getTimer());	
		if (sessionPreferences.getAutoStartQuestion() && !cancelImpromptu) {
			startAction();
		} else {
			sessionToolbar.setEnableStartbutton(true);
		}
	}

	public void resetCurrentQuestion() {
		currentQuestion = null;
	}
	
	/**
	 * Caches the question panel's current question and captures that panel as the image.
	 */
	public void createScreenImageofQuestion() {
		if (questionPanel != null && questionPanel.isVisible()) {
			currentQuestion = questionPanel.getCurrentQuestion();
			createScreenImage(questionPanel.getQuestionPanel());
		}
	}

	/**
	 * Returns null when the exam-view panel is hidden or no image was captured.
	 */
	public BufferedImage createScreenImageofExamViewQuestion() {
		BufferedImage image = null;
		if (examViewPanel != null && examViewPanel.isVisible()) {
			image = createScreenImage(examView.getQuestionPanel());
		}
		return image;
	}

	/**
	 * Builds the question once and caches it in currentQuestion until resetCurrentQuestion. The
	 * field is set before createQuestionImageFromScreenShot because that method writes into
	 * currentQuestion. A visible ExamView panel supplies the question data; otherwise the
	 * on-the-fly panel and the preferences do. In a participation session, an answer key's
	 * question of the current number comes before all of these and is not cached. Any exception
	 * returns null.
	 */
	public Question getCurrentQuestion() {
		Question question = null;
		try {
			// in a participation session with an answer key, question N asked is the key's question
			// N, up to its last question
			List<Question> keyQuestions = sessionManager.getCurrentAnswerKey() == null || !sessionManager.isParticipationSession() ? null : getCurrentQuestions();
			// Example: with five key questions, question number 3 returns index 2, while number 6
			// falls through to the cached question.
			if (keyQuestions != null && getCurrentQuestionNumber() <= keyQuestions.size()) {
				return keyQuestions.get(getCurrentQuestionNumber() - 1);
			}
			if (currentQuestion == null && examViewPanel != null && examViewPanel.isVisible()) {
				question = new Question(examView.getQuestionName());
				currentQuestion = question;
				question.setQuestionType(examView.getQuestionType());
				question.setChoiceType(examView.getChoiceType());
				question.setNumChoices(examView.getNumChoices());
				question.setNumChances(sessionPreferences.getchancesComboBox().toInt());
				question.setTimer(sessionPreferences.getQuestionTimerComboBox());
				question.setCorrectAnswers(examView.getCorrectAnswer());
				question.setPoints(examView.getPoints());
				question.setStandards(examView.getStandards());
				createQuestionImageFromScreenShot();
			} else if (currentQuestion == null){
				// The screenshot is taken before the fields are set, since it only writes the
				// image into currentQuestion.
				question = new Question(onTheFlyPanel.getQuestionName());
				currentQuestion = question;
				createQuestionImageFromScreenShot();
				question.setQuestionType(sessionPreferences.getQuestionTypeComboBox());
				question.setChoiceType(sessionPreferences.getChoiceTypeComboBox());
				question.setNumChoices(sessionPreferences.getChoicesComboBox());
				question.setNumChances(sessionPreferences.getchancesComboBox().toInt());
				question.setTimer(sessionPreferences.getQuestionTimerComboBox());
				question.setPoints(sessionPreferences.getPoints());
				question.setCorrectAnswers(onTheFlyPanel.getCorrectAnswer());
			} else {
				// A cached question that has no image yet gets a screenshot now.
				if (currentQuestion.getQuestionImage() == null) {
					createQuestionImageFromScreenShot();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return currentQuestion;
	}

	/**
	 * Requires examView; reads the correct answer into the cached question again.
	 */
	public void resetCorrectAnswer() {
		if (currentQuestion != null) {
			currentQuestion.setCorrectAnswers(examView.getCorrectAnswer());
		}
	}
	
	/**
	 * Captures only while the virtual clicker server runs. The image is written to a temporary jpg
	 * that is deleted at exit, and that file is handed to the server. An IOException is printed
	 * and null is returned.
	 */
	private static BufferedImage createScreenImage(JComponent component) {
		BufferedImage image = null;
		if (ServerManager.getInstance().isVirtualClickerServerRunning()) {
			try {
				File file = File.createTempFile("temp", ".jpg");
				file.deleteOnExit();
				image = ScreenImage.createImage(component, file.getAbsolutePath());
				ServerManager.getInstance().setFileToServer(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return image;
	}
	
	/**
	 * Requires a non-null currentQuestion. The screen capture is scaled by 0.7, stored on the
	 * question, saved to a file and passed to the server.
	 */
	public void createQuestionImageFromScreenShot() {
		BufferedImage image = GuiUtils.captureScreen();
		image = GuiUtils.scaleImage(image, .7, sessionToolbar);
		currentQuestion.setQuestionImage(image);
		File file = GuiUtils.saveImageToFile(image);
		ServerManager.getInstance().setFileToServer(file);
	}
	
	/**
	 * Hides the three response windows and the frame; nothing is disposed.
	 */
	public void exitToolbar() {
		grid.setVisible(false);
		attendeeList.setVisible(false);
		competitiveGrid.setVisible(false);
		if (sessionToolbarContainer != null) {
			sessionToolbarContainer.setVisible(false);
		}
	}

	public boolean isSessionRunning() {
		return sessionToolbarContainer != null && sessionToolbarContainer.isVisible();
	}

	public boolean advanceQuestion() {
		return questionPanel.nextButtonActionPerformed();
	}

	public boolean advanceExamView() {
		return examView.advanceQuestion();
	}

	public boolean isToolbarCollapsed() {
		return sessionToolbar.isToolbarCollapsed();
	}

	public boolean isToolbarPanelsCollapsed() {
		return sessionToolbar.isToolbarPanelsCollapsed();
	}

	public boolean isPrsLesson() {
		return sessionToolbar.isLesson();
	}
	
	public boolean isExamView() {
		return sessionToolbar.isExamView();
	}

	public boolean isImpromptu() {
		return sessionToolbar.isImpromptu();
	}

	/**
	 * An outside source is never saved; IMPROMPTU is stored in its place. Bounds are saved before
	 * the toolbar and the options dialog save their own preferences.
	 */
	public void saveSessionPreferences() {
		grid.storeBounds();
		attendeeList.storeBounds();
		saveToolbarBounds();
		if (questionSourceType.isOutsideSource()) {
			sessionPreferences.setQuestionSourceType(QuestionSourceType.IMPROMPTU);
		}
		sessionToolbar.updatePreferences();
		optionsPanel.savePreferences();
		
	}

	/**
	 * Saves bounds as if the toolbar were expanded and without the question and exam-view panels.
	 * A collapsed toolbar is first restored to toolbarSize, then each visible panel's height is
	 * subtracted. Example: a 400-pixel frame with a 200-pixel question panel is saved 200 high.
	 */
	private void saveToolbarBounds() {
		if (((AbstractButton)sessionToolbar.getCollapseToolbarToggleButton()).isSelected()) {
			sessionToolbarContainer.setSize(toolbarSize);
		}
		if (examViewPanel != null && examViewPanel.isVisible()) {
			sessionToolbarContainer.setSize(sessionToolbarContainer.getWidth(), sessionToolbarContainer.getHeight() - examViewPanel.getHeight());
		}
		if (questionPanel != null && questionPanel.isVisible()) {
			sessionToolbarContainer.setSize(sessionToolbarContainer.getWidth(), sessionToolbarContainer.getHeight() - questionPanel.getHeight());
		}
		Rectangle rect = sessionToolbarContainer.getBounds();
		sessionPreferences.setToolbarBounds(rect);
	}

	public void setEnableOptionsOnStartEndQuestion(boolean value) {
		sessionToolbar.setEnableOptionsOnStartEndQuestion(value);
		optionsPanel.setEnableOptionsOnStartEndQuestion(value);
	}
	
	public void setEnableLessonControls(boolean value) {
	}

	public void setEnableOptionsOnHWselfpaced(boolean value) {
		optionsPanel.setEnableOptionsOnHWselfpaced(value);
	}

	public void setEnableStopButton(boolean value) {
		sessionToolbar.setEnableStopButton(value);
	}

	public void setEnableStartButton(boolean value) {
		sessionToolbar.setEnableStartbutton(value);
	}

	/**
	 * Returns the lesson's own list, or a new empty list when no lesson is selected.
	 */
	public List<Question> getSelectedQuestionList() {
		Lesson lesson = lessonListPanel.getSelectedLesson();
		if (lesson == null) {
			return new ArrayList<Question>();
		}
		return lesson.getSelectedQuestions();
	}

	public void setEnableChartButton(boolean value) {
		System.out.println("setEnableChartButton: " + sessionToolbar);
		sessionToolbar.setEnableChartButton(value);
	}

	public void resetStartButton() {
		sessionToolbar.resetStartButton();
	}

	public void resetPauseButton() {
		sessionToolbar.resetPauseButton();
	}

	public void updateQuestionNumber(int i) {
		sessionToolbar.updateQuestionNumber(i);
		statusBarPanel.updateQuestionNumber(i);
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public int getCurrentQuestionNumber() {
		return sessionToolbar.getCurrentQuestionNumber();
	}

	public void updateJoinSplitButton(String user) {
		rfStatusPanel.updateJoinButton(user);
	}
	
	public void updateResponseSplitButton(String response) {
		sessionToolbar.updateResponsesSplitButton(response);
	}

	public void updateQuestionStatus(String status) {
		statusBarPanel.updateQuestionStatus(status);
	}

	/**
	 * Changes the type used by later toggles and timer resets, and shows it in the status bar.
	 */
	public void updateSessionType(SessionType sessionType) {
		this.sessionType = sessionType;
		statusBarPanel.updateSessionType(sessionType.toString());
	}

	public void updateSubjectName(String subject) {
		statusBarPanel.updateSubjectName(subject);
	}

	public QuestionSourceType getQuestionSourceType() {
		return questionSourceType;
	}

	public void setQuestionSourceType(QuestionSourceType sourceType) {
		this.questionSourceType = sourceType;
		sessionToolbar.setQuestionSourceType(sourceType);
	}

	public void addExitButtonActionListener(ActionListener l) {
		sessionToolbar.addExitButtonActionListener(l);
	}

	public void addChartButtonActionListener(ActionListener l) {
		sessionToolbar.addChartButtonActionListener(l);
	}

	public void addInstructorWindowButtonActionListener(ItemListener l) {
		optionsPanel.addInstructorCheckBoxItemListener(l);
	}

	public void addStartPauseButtonActionListener(ActionListener l) {
		sessionToolbar.addStartPauseQuestionButtonActionListener(l);
	}

	/**
	 * Undoes the six mouse registrations made in initSessionToolbar, then asks the toolbar to
	 * remove its own listeners.
	 */
	public void removeListeners() {
		gripper.removeMouseListener(this);
		gripper.removeMouseMotionListener(this);
		sessionToolbarContainer.removeMouseListener(this);
		sessionToolbarContainer.removeMouseMotionListener(this);
		sessionToolbar.removeMouseListener(this);
		sessionToolbar.removeMouseMotionListener(this);
		sessionToolbar.removeListeners();
	}

	public OptionsPanel getOptionsPanel() {
		return optionsPanel;
	}
	
}
