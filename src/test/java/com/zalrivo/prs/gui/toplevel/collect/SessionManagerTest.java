/*
 * Runs class sessions end to end through SessionManager. Each test opens New Session, picks a
 * session type, a question source and optionally an answer key. It then drives questions through
 * the manager's action methods, feeds clicker responses through a virtual hub, and ends the class
 * in the End Session dialog. setUp builds a fresh data set in a temporary home, with a two-student
 * class and a one-test answer key, and installs the manager objects the session code looks up.
 * tearDown removes listeners, disposes every window and closes both databases. The helpers poll
 * until the saved session appears in the class's unassigned sessions.
 */
package com.zalrivo.prs.gui.toplevel.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.preferences.PrefsManager;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.QuestionSourceType;
import com.zalrivo.prs.domain.type.QuestionTimerType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.SessionType;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.gui.Constants;
import com.zalrivo.prs.gui.components.DialogCloser;
import com.zalrivo.prs.gui.event.PrsEvent;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.gui.toplevel.analyze.GuiDriver;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonListPanel;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonTreeModel;
import com.zalrivo.prs.gui.toplevel.collect.MobiSessions.MobiSessionManager;
import com.zalrivo.prs.gui.toplevel.collect.responseArea.ResponseBox;
import com.zalrivo.prs.gui.toplevel.collect.toolbar.SessionToolbarManager;
import com.zalrivo.prs.gui.toplevel.hardware.HubManager;
import com.zalrivo.prs.io.port.PortInfo;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.io.server.ServerManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.DataSet;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.repository.LessonRepository;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.repository.UiRepository;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A class session from the New Session dialog to its saving, as the Collect button runs it, with
 * responses fired by a hub the way the hub layer fires them.
 */
public class SessionManagerTest {

	/**
	 * The port is of the virtual hub type; tests push responses into the session by calling its
	 * firePacketReceived.
	 */
	private final PortManager hub = new PortManager(null, new PortInfo("Virtual", PortInfo.VIRTUAL_HUB, "", "", ""));
	private SessionManager sessionManager;
	private SessionPreferences prefs;
	/**
	 * A stored key with one test, A, whose two questions are correct on C and A; setUp fills and
	 * saves it, and a test opts in by assigning it to answerKey.
	 */
	private final AnswerKey keyed = new AnswerKey("Keyed");
	/** The answer key the next session uses; none when null. */
	private AnswerKey answerKey;

	@Before
	public void setUp() throws Exception {
		// A new temporary directory as user.home keeps each test's files apart from every other
		// test's.
		File home = Files.createTempDirectory("prs-collect").toFile();
		System.setProperty("user.home", home.getPath());
		// The program's manager without its start window; tray mode keeps the main frame away.
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance creates an IwLearningManager without running any constructor; set then
		// stores it in the static instance field.
		Object manager = unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), IwLearningManager.class);
		set(null, "instance", manager);
		set(null, "trayMode", true);
		new PrefsManager().openPrefsDB();
		DB.openDB(new DataSet(new File(home, "test.prs").getPath()), false);
		new UiRepository();
		IwLearningManager.getPreferences();
		prefs = SingletonObjects.getPreferences().getSessionPrefs();
		PrsClass physics = new PrsClass(null, "Physics");
		// Lee holds clicker C1 and Day holds C2; every response in the tests comes from one of
		// these two IDs.
		physics.getRoster().addStudents(Arrays.asList(student("Lee", "C1"), student("Day", "C2")));
		PrsClassRepository.save(physics);
		Key test = new Key();
		test.setName("A");
		// Question numbers follow the list size, so KC becomes question 1 with answer C and KA
		// question 2 with answer A.
		for (String correct : new String[] {"C", "A"}) {
			KeyQuestion keyQuestion = new KeyQuestion();
			keyQuestion.setQuestionNumber(test.getKeyQuestions().size() + 1);
			keyQuestion.setQuestion(new Question("K" + correct));
			keyQuestion.getQuestion().addCorrectAnswer(correct);
			test.addKeyQuestion(keyQuestion);
		}
		keyed.addKey(test);
		AnswerKeyRepository.save(keyed);
		// Both managers are built only when getInstance returns null, so later tests in the same
		// run reuse the first ones instead of creating them again.
		if (HubManager.getInstance() == null) {
			new HubManager(700, 520);
		}
		if (ServerManager.getInstance() == null) {
			new ServerManager();
		}
		DialogCloser.start();
		// The session manager is built on the event thread and then written into the allocated
		// IwLearningManager, so code that reaches it through the program manager finds this one.
		GuiDriver.onEdt(() -> sessionManager = new SessionManager(new JFrame(), true, QuestionSourceType.IMPROMPTU, new MobiSessionManager()));
		set(manager, "sessionManager", sessionManager);
	}

	@After
	public void tearDown() throws Exception {
		// This test's manager drops its listeners before the next test builds its own.
		sessionManager.removeListeners();
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		DB.close(false);
		PrefsManager.closePrefsDB();
	}

	@Test(timeout = 60000)
	public void participationQuestionTakesResponsesAndTheSessionIsSaved() throws Exception {
		// With auto show chart on, stopping the question opens the chart dialog that the test
		// waits for.
		prefs.setAutoShowChart(true);
		// A loopback socket on port 14555 plays the add-in; the lines the program writes to it are
		// checked after the chart closes.
		Socket addin = new Socket(InetAddress.getLoopbackAddress(), 14555);
		BufferedReader fromPrs = new BufferedReader(new InputStreamReader(addin.getInputStream()));
		startImpromptu(SessionType.PARTICIPATION, "B");
		JFrame toolbar = sessionManager.getSessionToolbarManager().getAlertFrame();

		// Of three responses, only C1's first one, B, ends in the valid list. C2's A arrives
		// before the question starts, and C1's later C is refused, as the box colour shows.
		hub.firePacketReceived(new Response("C2", "A", ClickerType.PRS_RF));
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C1", "B", ClickerType.PRS_RF));
		// Polls until a component reading 1 appears in the toolbar, so the colour checks below run
		// after the response has reached it.
		while (GuiDriver.find(toolbar.getContentPane(), "1") == null) {
			Thread.sleep(50);
		}
		// Response boxes are named by clicker ID, which is how C1's box is found.
		ResponseBox box = (ResponseBox) GuiDriver.all(toolbar.getContentPane()).stream().filter(c -> "C1".equals(c.getName())).findFirst().get();
		assertEquals(Color.GREEN, box.getBackground());
		// A second answer from the same clicker turns the box from green to the over-chances
		// colour.
		hub.firePacketReceived(new Response("C1", "C", ClickerType.PRS_RF));
		assertEquals(Constants.OVER_CHANCES, box.getBackground());

		GuiDriver.later(() -> sessionManager.stopQuestionAction());
		// The chart's title is the localized prefix followed by the question number, 1 here.
		JDialog chart = GuiDriver.waitForDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_MANAGER_107") + "1");
		GuiDriver.click(chart, PrsResourceBundle.getString("GLOBAL_CLOSE"));
		StringBuilder toAddin = new StringBuilder();
		// Reads up to the chart file message and drops every PRS_ACTIVATEPP line, so the expected
		// string holds only the other messages in the order they were sent.
		for (String line = fromPrs.readLine(); !line.startsWith("PRS_CHART_FILE,"); line = fromPrs.readLine()) {
			toAddin.append(line.equals("PRS_ACTIVATEPP") ? "" : line + " ");
		}
		addin.close();
		assertEquals("PRS_READY PRS_GET_QUESTION_DATA PRS_START_QUESTION PRS_QUESTION_DONE ", toAddin.toString());

		PolledQuestion question = endClass().getPolledQuestions().get(0);
		List<Response> valid = question.getValidResponseList();
		assertEquals(1, valid.size());
		assertEquals("B", valid.get(0).getContent());
		// With no answer key, B is checked against the question's own correct answer, the B typed
		// into the impromptu dialog.
		assertTrue(QuestionUtils.isCorrectAnswer(null, question.getQuestion(), valid.get(0)));
	}

	@Test(timeout = 60000)
	public void keepingTheSessionBeforeAnyQuestionStillShowsTheNextChart() throws Exception {
		prefs.setAutoShowChart(true);
		startImpromptu(SessionType.PARTICIPATION, "B");
		// Cancel in End Session keeps the session running; a question asked afterwards must still
		// open its chart, titled 1 because no question came before it.
		GuiDriver.later(() -> sessionManager.exitSessionToolbarAction());
		JDialog end = GuiDriver.waitForDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_17"));
		GuiDriver.click(end, PrsResourceBundle.getString("GLOBAL_CANCEL"));
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C1", "B", ClickerType.PRS_RF));
		GuiDriver.later(() -> sessionManager.stopQuestionAction());
		GuiDriver.waitForDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_MANAGER_107") + "1");
	}

	@Test(timeout = 60000)
	public void homeworkResponsesAreFiledByQuestionNumber() throws Exception {
		// In homework mode three questions open together, and each response is filed under the
		// question number it carries.
		prefs.setNumOfQuestionsSpinner(3);
		startImpromptu(SessionType.HOMEWORK, "");
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		Response response = new Response("C2", "D", ClickerType.PRS_RF);
		// Question 2 lands at index 1, while question 1 at index 0 gets no response.
		response.setQuestionNumber(2);
		hub.firePacketReceived(response);
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());

		Session session = endClass();
		assertEquals(3, session.getPolledQuestions().size());
		assertEquals(0, session.getPolledQuestions().get(0).getResponseList().size());
		assertEquals("D", session.getPolledQuestions().get(1).getResponseList().get(0).getContent());
	}

	@Test(timeout = 60000)
	public void homeworkOnAOneTestKeyIsGradedAndSavedWithItsPercentCorrect() throws Exception {
		// Against the key, C1 answers question 1 with C (correct) and question 2 with B (wrong,
		// the key says A), and C2 answers question 1 with C (correct); the saved session is
		// expected to read 50.0.
		answerKey = keyed;
		startImpromptu(SessionType.HOMEWORK, "");
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		for (String[] line : new String[][] {{"C1", "C", "1"}, {"C1", "B", "2"}, {"C2", "C", "1"}}) {
			Response response = new Response(line[0], line[1], ClickerType.PRS_RF);
			response.setQuestionNumber(Integer.parseInt(line[2]));
			hub.firePacketReceived(response);
		}
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());

		Session session = endClass();
		assertEquals(50.0, session.getSessionPercentCorrect(), 0.001);
		PolledQuestion first = session.getPolledQuestions().get(0);
		assertTrue(QuestionUtils.isCorrectAnswer(session.getAnswerKey(), first.getQuestion(), first.getResponseList().get(0)));
	}

	@Test(timeout = 60000)
	public void participationWithAnAnswerKeyAsksTheKeysQuestions() throws Exception {
		// With a key, the impromptu session asks the key's first question, KC, not one built from
		// the typed B. C1's C is correct and C2's A is not: 1 of 2, or 50 percent.
		answerKey = keyed;
		startImpromptu(SessionType.PARTICIPATION, "B");
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C1", "C", ClickerType.PRS_RF));
		hub.firePacketReceived(new Response("C2", "A", ClickerType.PRS_RF));
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());

		Session session = endClass();
		PolledQuestion first = session.getPolledQuestions().get(0);
		assertEquals("KC", first.getQuestion().getName());
		assertEquals(50.0, session.getSessionPercentCorrect(), 0.001);
		assertTrue(QuestionUtils.isCorrectAnswer(session.getAnswerKey(), first.getQuestion(), first.getResponseList().get(0)));
	}

	@Test(timeout = 60000)
	public void testModeOffersTheSampleClasses() throws Exception {
		// The manager is rebuilt after the flag is set, with the old one's listeners removed
		// first. The flag is reset in finally so later tests see the stored classes.
		PRS.isTestMode = true;
		try {
			sessionManager.removeListeners();
			GuiDriver.onEdt(() -> sessionManager = new SessionManager(new JFrame(), true, QuestionSourceType.IMPROMPTU, new MobiSessionManager()));
			startImpromptu(SessionType.PARTICIPATION, "A");
			// Math101 comes from the sample classes rather than from the stored Physics class.
			assertEquals("Math101", sessionManager.getCurrentPrsClass().getName());
		} finally {
			PRS.isTestMode = false;
		}
	}

	@Test(timeout = 60000)
	public void theChartChangesTheQuestionPropertiesAndTellsMobi() throws Exception {
		final List<Object> toMobi = new ArrayList<Object>();
		// Subscribed under the QUESTION_PROPERTY_CHANGE_FOR_MOBI topic; its updateAction collects
		// each event's payload so the test can wait for the first.
		Object mobi = new Object() {
			public void updateAction(Object event) {
				toMobi.add(((PrsEvent) event).getPayload());
			}
		};
		PrsEventBus.subscribeToUpdateEvent(mobi, "QUESTION_PROPERTY_CHANGE_FOR_MOBI");
		prefs.setAutoShowChart(true);
		startImpromptu(SessionType.PARTICIPATION, "B");
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C1", "A", ClickerType.PRS_RF));
		GuiDriver.later(() -> sessionManager.stopQuestionAction());
		JDialog chart = GuiDriver.waitForDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_MANAGER_107") + "1");

		for (Component c : GuiDriver.all(chart)) {
			// The edit button is found by its tooltip and clicked through later, so the test
			// thread can go on to wait for the edit dialog.
			if (c instanceof AbstractButton && PrsResourceBundle.getString("CHART_CONTAINER_PANEL_10").equals(((AbstractButton) c).getToolTipText())) {
				GuiDriver.later(() -> ((AbstractButton) c).doClick());
			}
		}
		JDialog edit = GuiDriver.waitForDialog(PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_1"));
		// Clicking B and then A changes the correct answer so that C1's A counts, which is why the
		// session reads 100.0 afterwards.
		GuiDriver.click(edit, "B");
		GuiDriver.click(edit, "A");
		GuiDriver.click(edit, PrsResourceBundle.getString("GLOBAL_OK"));
		// Waits for the bus to deliver the change; the payload must be the very PolledQuestion
		// held in the manager's private session field.
		while (toMobi.isEmpty()) {
			Thread.sleep(50);
		}
		Session session = (Session) getField(sessionManager, "session");
		assertSame(session.getPolledQuestions().get(0), toMobi.get(0));
		assertEquals(100.0, session.getSessionPercentCorrect(), 0.001);
	}

	@Test(timeout = 60000)
	public void competitionRanksTheFirstCorrectAnswers() throws Exception {
		prefs.setResponseAreaControl(2);
		startImpromptu(SessionType.PARTICIPATION, "A");
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		// C2's wrong B comes first and its correct A last, so C1 is the first clicker to answer
		// correctly.
		hub.firePacketReceived(new Response("C2", "B", ClickerType.IR));
		hub.firePacketReceived(new Response("C1", "A", ClickerType.IR));
		hub.firePacketReceived(new Response("C2", "A", ClickerType.IR));
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());

		StringBuilder places = new StringBuilder();
		for (Component c : GuiDriver.all(sessionManager.getSessionToolbarManager().getAlertFrame().getContentPane())) {
			if (c instanceof ResponseBox && c.isShowing()) {
				places.append(((ResponseBox) c).getText().trim()).append('|');
			}
		}
		// Five separators means five showing boxes: one filled box starting with rank 1 and Lee
		// and ending in a time with one decimal, then four empty ones.
		assertTrue(places.toString(), places.toString().matches("1\\. Lee AA\\d+\\.\\d s\\|{5}"));
	}

	@Test(timeout = 60000)
	public void lessonQuestionsAdvanceAndStartByThemselves() throws Exception {
		// A lesson, Optics, with two 60-second multiple-choice questions, Lens and Mirror, both
		// correct on A, is put under the tree's root and saved.
		LessonTreeModel lessons = new LessonListPanel().getLessonTreeModel();
		Lesson root = (Lesson) lessons.getRoot();
		Lesson optics = new Lesson("Optics");
		lessons.insertNodeIntoParent(root, optics);
		for (String name : new String[] {"Lens", "Mirror"}) {
			Question question = new Question(name);
			question.setQuestionType(QuestionType.MULTIPLE_CHOICE);
			question.setNumChoices(4);
			question.setTimer(QuestionTimerType.SIXTY);
			question.addCorrectAnswer("A");
			optics.addQuestion(question);
		}
		LessonRepository.saveWithCommit(root, 4);
		// With auto advance and auto start on, stopping a question moves to the next one and
		// starts it, which the timer check confirms.
		prefs.setAutoAdvanceQuestion(true);
		prefs.setAutoStartQuestion(true);

		JDialog picker = startClass(SessionType.PARTICIPATION, QuestionSourceType.LESSON, SessionToolbarManager.SELECT_LESSON);
		JTree tree = GuiDriver.first(picker, JTree.class);
		// The path from the root to Optics selects the whole lesson as the question source.
		GuiDriver.onEdt(() -> tree.setSelectionPath(new TreePath(new Object[] {root, optics})));
		GuiDriver.click(picker, PrsResourceBundle.getString("GLOBAL_OK"));
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C1", "A", ClickerType.PRS_RF));
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());
		assertTrue(sessionManager.getSessionToolbarManager().isTimerRunning());
		hub.firePacketReceived(new Response("C2", "B", ClickerType.PRS_RF));
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());

		// Each response lands on the question that was running when it arrived: C1's on Lens, C2's
		// on Mirror.
		List<PolledQuestion> asked = endClass().getPolledQuestions();
		assertEquals("Lens", asked.get(0).getQuestion().getName());
		assertEquals("C1", asked.get(0).getResponseList().get(0).getClickerID());
		assertEquals("Mirror", asked.get(1).getQuestion().getName());
		assertEquals("C2", asked.get(1).getResponseList().get(0).getClickerID());
	}

	@Test(timeout = 60000)
	public void instructorWindowShowsOnTheFirstRequest() throws Exception {
		startImpromptu(SessionType.PARTICIPATION, "A");
		// A single call must be enough for the instructor window to become visible.
		GuiDriver.onEdt(() -> sessionManager.instructorWindowAction(false));
		assertTrue(sessionManager.isInstructorWindowVisible());
	}

	@Test(timeout = 60000)
	public void pausedQuestionDropsResponsesAndTheTypeChangesToSelfPaced() throws Exception {
		// Start, pause, start: C1's B arrives while running, C2's A while paused and is dropped,
		// and C2's D after the restart, so the saved list reads C1B C2D.
		startImpromptu(SessionType.PARTICIPATION, "B");
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C1", "B", ClickerType.PRS_RF));
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C2", "A", ClickerType.PRS_RF));
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		hub.firePacketReceived(new Response("C2", "D", ClickerType.PRS_RF));
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());

		// End Session, Change the session type: the session is saved and New Session shows again.
		GuiDriver.later(() -> sessionManager.exitSessionToolbarAction());
		JDialog end = GuiDriver.waitForDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_17"));
		GuiDriver.click(end, PrsResourceBundle.getString("END_SESSION_DIALOG_2"));
		prefs.setNumOfQuestionsSpinner(2);
		// Two questions in self-paced mode; C1's answer to question 2 is filed at index 1.
		startImpromptu(SessionType.SELF_PACED, "");
		GuiDriver.onEdt(() -> sessionManager.startPauseQuestionAction());
		Response response = new Response("C1", "C", ClickerType.PRS_RF);
		response.setQuestionNumber(2);
		hub.firePacketReceived(response);
		GuiDriver.onEdt(() -> sessionManager.stopQuestionAction());
		endClass();

		List<Session> sessions;
		// Polls until both sessions are saved; the participation session is read at index 0 and
		// the self-paced one at index 1.
		while ((sessions = PrsClassRepository.findPrsClass("Physics").getSessions(PrsClass.UNASSIGNED_SESSIONS)).size() < 2) {
			Thread.sleep(50);
		}
		StringBuilder responses = new StringBuilder();
		for (Response r : sessions.get(0).getPolledQuestions().get(0).getResponseList()) {
			responses.append(r.getClickerID()).append(r.getContent()).append(' ');
		}
		assertEquals("C1B C2D ", responses.toString());
		assertEquals(SessionType.SELF_PACED, sessions.get(1).getSessionType());
		assertEquals("C", sessions.get(1).getPolledQuestions().get(1).getResponseList().get(0).getContent());
	}

	/** Opens the New Session dialog, chooses the session type and source, and clicks Start class. */
	private JDialog startClass(SessionType type, QuestionSourceType source, String sourceDialog) throws Exception {
		GuiDriver.later(() -> sessionManager.setNewSessionDialogVisible(true));
		JDialog dialog = GuiDriver.waitForDialog(PrsResourceBundle.getString("SESSION_MANAGER_4"));
		for (Component c : GuiDriver.all(dialog)) {
			if (c instanceof JComboBox) {
				JComboBox combo = (JComboBox) c;
				// Combo boxes are told apart by their first item: session types, question sources,
				// or a list whose second entry is an AnswerKey. For any other combo, or a null
				// answerKey, the current selection is set again and stays.
				Object item = combo.getItemAt(0) instanceof SessionType ? type : combo.getItemAt(0) instanceof QuestionSourceType ? source
						: combo.getItemCount() > 1 && combo.getItemAt(1) instanceof AnswerKey ? answerKey : null;
				GuiDriver.onEdt(() -> combo.setSelectedItem(item == null ? combo.getSelectedItem() : item));
			}
		}
		AbstractButton start = (AbstractButton) GuiDriver.find(dialog, PrsResourceBundle.getString("NEW_SESSION_PANEL_7"));
		GuiDriver.later(() -> start.doClick());
		// Returns the dialog that the chosen source opens, found by the title passed in
		// sourceDialog.
		return GuiDriver.waitForDialog(sourceDialog);
	}

	private void startImpromptu(SessionType type, String correctAnswer) throws Exception {
		JDialog impromptu = startClass(type, QuestionSourceType.IMPROMPTU, PrsResourceBundle.getString("ON_THE_FLY_PANEL_1"));
		// The correct answer goes into the field found by the ON_THE_FLY_PANEL_2 key before OK is
		// clicked.
		GuiDriver.type(impromptu, "ON_THE_FLY_PANEL_2", correctAnswer);
		GuiDriver.click(impromptu, PrsResourceBundle.getString("GLOBAL_OK"));
	}

	/** Ends the class through the End Session dialog; returns the session saved in the class. */
	private Session endClass() throws Exception {
		GuiDriver.later(() -> sessionManager.exitSessionToolbarAction());
		JDialog end = GuiDriver.waitForDialog(PrsResourceBundle.getString("SESSION_TOOLBAR_17"));
		GuiDriver.click(end, PrsResourceBundle.getString("END_SESSION_DIALOG_4"));
		List<Session> sessions;
		// Polls every 50 ms until the class has a saved session; only the test's timeout bounds
		// the wait.
		do {
			Thread.sleep(50);
			sessions = PrsClassRepository.findPrsClass("Physics").getSessions(PrsClass.UNASSIGNED_SESSIONS);
		} while (sessions.isEmpty());
		return sessions.get(0);
	}

	private static Object getField(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void set(Object manager, String name, Object value) throws Exception {
		// The field is always looked up on IwLearningManager; a null manager sets a static field.
		Field field = IwLearningManager.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(manager, value);
	}

	private static Student student(String last, String clicker) {
		// Every student gets first name A and uses the last name as the student ID.
		Student student = new Student("A", last);
		student.setStudentID(last);
		student.setClickerID(clicker);
		return student;
	}
}
