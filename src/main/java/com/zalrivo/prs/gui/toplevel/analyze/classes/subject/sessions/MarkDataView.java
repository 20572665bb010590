/*
 * Table of each student's marks in a session: points, possible points and percent. Rows are read
 * from the session on every call, so a view shows new marks once its table is told to repaint.
 * Every view registers itself in a weak static map on construction. updateSessionMarks finds all
 * views of a given session and refreshes them on the event thread.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The marks of a session's students: points, possible points and percent. The session works a
 * mark out from the responses whenever it is asked, so after responses, student IDs or the
 * questions included in the mark change, updateSessionMarks refreshes every view of the session.
 */
public class MarkDataView extends JPanel {

    private static final String[] COLUMN_NAMES = {
        PrsResourceBundle.getString("RESPONSE_TABLE_MODEL_NAME"),
        PrsResourceBundle.getString("GLOBAL_STUDENTID"),
        PrsResourceBundle.getString("GLOBAL_CLICKERID"),
        PrsResourceBundle.getString("MARK_DATA_VIEW_POINTS"),
        PrsResourceBundle.getString("MARK_DATA_VIEW_POSSIBLE"),
        PrsResourceBundle.getString("MARK_DATA_VIEW_PERCENT")};

    /** The views open now, to be refreshed when their session's marks change. */
    private static final Map<MarkDataView, Boolean> VIEWS = Collections.synchronizedMap(new WeakHashMap<MarkDataView, Boolean>());

    private final Session session;
    private final MarkTableModel markTableModel = new MarkTableModel();

    public MarkDataView(Session session) {
        super(new BorderLayout());
        this.session = session;
        add(new PrsDefaultTablePanel(markTableModel), BorderLayout.CENTER);
        VIEWS.put(this, Boolean.TRUE);
    }

    /**
     * Shows the marks the session gives now.
     */
    public void updateMarks() {
        markTableModel.fireTableDataChanged();
    }

    /**
     * Refreshes the mark views of the session.
     */
    public static void updateSessionMarks(Session session) {
        final List<MarkDataView> views = new ArrayList<MarkDataView>();
        // Iterating a synchronized map needs its lock held; the matches are copied out so the lock
        // is not held during the refresh.
        synchronized (VIEWS) {
            for (MarkDataView view : VIEWS.keySet()) {
                // Sessions are matched by identity, not by equals.
                if (view.session == session) {
                    views.add(view);
                }
            }
        }
        for (final MarkDataView view : views) {
            // Each refresh is queued on the Swing event thread, so this can be called from any
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    view.updateMarks();
                }
            });
        }
    }

    private class MarkTableModel extends AbstractTableModel {

        private List<Student> students() {
            // A session without a roster shows no rows.
            return session.getRoster() == null ? new ArrayList<Student>() : session.getRoster().getStudentList();
        }

        public int getRowCount() {
            return students().size();
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Columns 3 to 5 hold numbers, so they are reported as Double.
            return column >= 3 ? Double.class : String.class;
        }

        public Object getValueAt(int row, int column) {
            Student student = students().get(row);
            double possible = session.getMaximumSessionPoints(null);
            switch (column) {
                case 0:
                    return student.getFullName();
                case 1:
                    return student.getStudentID();
                case 2:
                    return student.getClickerID();
                case 3:
                    return Double.valueOf(session.getMarkByStudent(student));
                case 4:
                    return Double.valueOf(possible);
                default:
                    // Percent to two decimals: mark 7 of 9 gives 7 * 10000 / 9 = 7777.8, rounded
                    // to 7778, then divided by 100.0 to 77.78. With 0 possible points the percent
                    // is 0.0.
                    return Double.valueOf(possible > 0 ? Math.round(session.getMarkByStudent(student) * 10000 / possible) / 100.0 : 0.0);
            }
        }
    }
}
