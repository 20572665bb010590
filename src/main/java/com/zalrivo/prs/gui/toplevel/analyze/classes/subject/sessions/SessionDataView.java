/*
 * A dialog with two tabs that show one session: a ResponseDataView with its responses and a
 * MarkDataView with its marks. showSession builds both tabs for a session, and updateSession
 * either rebuilds them for a new session or adds the next polled question to the current one.
 * While a question runs, a one-second Swing timer refreshes the responses. Stopping the timer
 * queues one last refresh of responses and marks. Calls that recompute marks run
 * MarkDataView.updateSessionMarks before the mark tab redraws, and dispose stops the timer.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A session's response data and marks. The analyze view opens it on a stored session; during
 * collection it is the instructor window, fed with each polled question and refreshed by a timer
 * while a question is running.
 */
public class SessionDataView extends JDialog {

    /**
     * Refresh period of the instructor timer in milliseconds: one second.
     */
    private static final int REFRESH_MILLIS = 1000;

    private Session session;
    private ResponseDataView responseDataView;
    private MarkDataView markDataView;
    private final JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * A Swing Timer fires on the event dispatch thread, so the listener can touch the view
     * directly; it reads the field on each tick and so follows a view that showSession has
     * replaced.
     */
    private final Timer instructorWindowTimer = new Timer(REFRESH_MILLIS, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            responseDataView.updateResponseData();
        }
    });

    /**
     * @param owner the chart dialog the window belongs to
     * @param alwaysOnTop whether the window stays above other windows
     */
    public SessionDataView(JDialog owner, Session session, boolean alwaysOnTop) {
        super(owner);
        init(session, alwaysOnTop);
    }

    public SessionDataView(JFrame owner, Session session, boolean alwaysOnTop) {
        super(owner);
        init(session, alwaysOnTop);
    }

    /**
     * The dialog is sized from the response view, so showSession has to run before setSize.
     */
    private void init(Session session, boolean alwaysOnTop) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        showSession(session);
        if (alwaysOnTop) {
            GuiUtils.setAlwaysOnTop(this);
        }
        setSize(responseDataView.getSize());
        GuiUtils.setScreenCenterLocation(this);
        setVisible(true);
    }

    private void showSession(Session session) {
        this.session = session;
        setTitle(session.getSessionName());
        // Removing the tabs first means that switching sessions leaves no tabs from the old
        // session.
        tabbedPane.removeAll();
        responseDataView = new ResponseDataView(this, session);
        markDataView = new MarkDataView(session);
        tabbedPane.addTab(PrsResourceBundle.getString("SESSION_DATA_VIEW_RESPONSES"), responseDataView);
        tabbedPane.addTab(PrsResourceBundle.getString("SESSION_DATA_VIEW_MARKS"), markDataView);
        // validate lays out the new tabs if the dialog is already showing.
        validate();
    }

    /**
     * Shows a newly polled question. A different session replaces the view; it already holds the
     * question.
     */
    public void updateSession(Session session, PolledQuestion polledQuestion, boolean addToTableModel) {
        // The sessions are compared by reference, so an equal but distinct Session object still
        // rebuilds the view.
        if (session != this.session) {
            showSession(session);
            responseDataView.setSelectedLastIndex();
        } else {
            responseDataView.addPolledQuestion(polledQuestion, addToTableModel);
        }
        // Both branches redraw the marks from what is already stored; updateMarkDataView is the
        // call that also recomputes them.
        markDataView.updateMarks();
    }

    public void clearView() {
        responseDataView.clear();
    }

    public void startInstructorWindowTimer() {
        instructorWindowTimer.start();
    }

    /**
     * The last refresh runs once the stop has been handled (or its chart dialog shows), after the
     * session manager has recorded the question's percent correct.
     */
    public void stopInstructorWindowTimer() {
        instructorWindowTimer.stop();
        // invokeLater holds the last refresh until the events already queued have run.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                responseDataView.updateResponseData();
                updateMarkDataView();
            }
        });
    }

    public void setSelectedLastQuestion() {
        responseDataView.setSelectedLastIndex();
    }

    public int getSelectedQuestionIndex() {
        return responseDataView.getSelectedQuestionIndex();
    }

    /**
     * An index outside the question list is ignored.
     */
    public void setSelectedQuestionIndex(int index) {
        // Example: with 3 polled questions, 0 to 2 select and refresh, while -1 or 3 do nothing.
        if (index >= 0 && index < session.getPolledQuestions().size()) {
            responseDataView.setSelectedQuestionIndex(index);
            responseDataView.updateResponseData();
        }
    }

    /**
     * Recomputes the session's marks and shows them.
     */
    public void updateMarkDataView() {
        // The session's marks are recomputed before the tab redraws, otherwise the tab would show
        // the old marks.
        MarkDataView.updateSessionMarks(session);
        markDataView.updateMarks();
    }

    @Override
    public void dispose() {
        // Without this stop a running timer would keep refreshing a view that has been disposed.
        instructorWindowTimer.stop();
        super.dispose();
    }
}
