/*
 * A panel that lists a class's sessions for its active subject in a table and opens, adds or
 * deletes them. The inner table model reuses the report's session columns, adds a percent-correct
 * column and takes its row list from that report model, which is also the panel's sessions list.
 * The panel therefore changes rows by editing sessions in place and firing data-changed events.
 * Selected rows are mapped back to model rows before sessions are looked up, and deleting sessions
 * and closing a session window both write to the database.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.zalrivo.prs.persistence.PersistenceException;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The sessions a class holds under its active subject. A double click opens the session's data.
 */
public class SessionPanel extends JPanel {

    /**
     * Set by updateGUI; until then it is null, so deleting sessions needs an earlier updateGUI.
     */
    private PrsClass prsClass;
    /** The table model's rows. */
    private List<Session> sessions;
    /**
     * Building this model assigns sessions (see its constructor), so the sessions list exists as
     * soon as the panel is constructed.
     */
    private final SessionTableModel sessionTableModel = new SessionTableModel();
    private final PrsDefaultTablePanel prsDefaultTablePanel = new PrsDefaultTablePanel(sessionTableModel);

    public SessionPanel() {
        super(new BorderLayout());
        add(prsDefaultTablePanel, BorderLayout.CENTER);
    }

    public PrsDefaultTablePanel getPrsDefaultTablePanel() {
        return prsDefaultTablePanel;
    }

    public void sessionTableMouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && isSessionSelected()) {
            showSessionDataView();
        }
    }

    /**
     * Lists the sessions of the class's active subject.
     */
    public void updateGUI(PrsClass prsClass) {
        this.prsClass = prsClass;
        // The list is cleared and refilled rather than replaced, because the table model keeps its
        // own reference to the same list.
        sessions.clear();
        sessions.addAll(prsClass.getSessions(prsClass.getActiveSubject()));
        sessionTableModel.fireTableDataChanged();
    }

    public void addSession(Session session) {
        // contains uses equals, so a session that is already listed is not added a second time.
        if (!sessions.contains(session)) {
            sessions.add(session);
            sessionTableModel.fireTableDataChanged();
        }
    }

    public boolean isSessionSelected() {
        return prsDefaultTablePanel.getTable().getSelectedRowCount() > 0;
    }

    public List<Session> getSelectedSessions() {
        JTable table = prsDefaultTablePanel.getTable();
        List<Session> selected = new ArrayList<Session>();
        for (int row : table.getSelectedRows()) {
            // The table may show its rows sorted or filtered through wrapper models;
            // getActualRowAt turns view row 0 into, for example, model row 4 before sessions is
            // indexed.
            selected.add(sessions.get(TableModelWrapperUtils.getActualRowAt(table.getModel(), row)));
        }
        return selected;
    }

    /**
     * After confirmation the selected sessions leave their class and the data set.
     */
    public void deleteSelectedSessions() {
        List<Session> selected = getSelectedSessions();
        // Short-circuit: with nothing selected the method returns without showing the confirm
        // dialog.
        if (selected.isEmpty() || PrsDefaultDialogs.showConfirmDialog(PrsResourceBundle.getString("SESSION_ANALYZE_DATA_MANAGER_DELETE_SESSION"),
                PrsResourceBundle.getString("SESSION_PANEL_DELETE_CONFIRM"), JOptionPane.YES_NO_OPTION, true) != JOptionPane.YES_OPTION) {
            return;
        }
        for (Session session : selected) {
            // Each session leaves the class's list before it is deleted, and the class is saved
            // once after the loop.
            removeSession(prsClass, session);
            DB.delete(session);
        }
        saveClass(prsClass);
        updateGUI(prsClass);
    }

    /**
     * Takes the session out of the class's list for its subject (the class keeps that list).
     */
    static void removeSession(PrsClass prsClass, Session session) {
        prsClass.getSessions(session.getSubject()).remove(session);
    }

    static void saveClass(PrsClass prsClass) {
        try {
            DB.saveWithCommit(prsClass, PrsClass.PRS_CLASS_ACTIVATION_DEPTH);
        } catch (PersistenceException e) {
            // A failed save is only printed; the caller goes on and refreshes the list from the
            // class in memory.
            e.printStackTrace();
        }
    }

    /**
     * Opens the first selected session's responses and marks; changes to the session are stored
     * when the window closes.
     */
    public void showSessionDataView() {
        List<Session> selected = getSelectedSessions();
        if (selected.isEmpty()) {
            return;
        }
        // With several rows selected, only the first session is opened.
        final Session session = selected.get(0);
        SessionDataView view = new SessionDataView(IwLearningManager.getAnalyzeMainFrame(), session, false);
        view.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // The session is saved when its window closes, and the table is redrawn so that a
                // changed percent correct shows.
                session.save(true);
                sessionTableModel.fireTableDataChanged();
            }
        });
        view.setVisible(true);
    }

    /**
     * The report's session columns and the percent correct.
     */
    private class SessionTableModel extends com.zalrivo.prs.gui.toplevel.analyze.reports.SessionTableModel {

        /**
         * The report model starts with null and then hands its row list to the outer sessions
         * field, so both objects share one list.
         */
        SessionTableModel() {
            super(null);
            sessions = rows;
        }

        @Override
        public int getColumnCount() {
            // One column is added after the report's columns.
            return super.getColumnCount() + 1;
        }

        @Override
        public String getColumnName(int column) {
            // Column 3 is the percent column; every other index goes to the report model.
            return column == 3 ? PrsResourceBundle.getString("QUESTION_TABLE_MODEL_PERCENT_CORRECT") : super.getColumnName(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 3 ? Double.class : super.getColumnClass(column);
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Rounded to two decimals as in the question table: for example 72.345 times 100 is
            // 7234.5, which rounds to 7235 and gives 72.35.
            return column == 3 ? Double.valueOf(Math.round(rows.get(row).getSessionPercentCorrect() * 100) / 100.0) : super.getValueAt(row, column);
        }
    }
}
