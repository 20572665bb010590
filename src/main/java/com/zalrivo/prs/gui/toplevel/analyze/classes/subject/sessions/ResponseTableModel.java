/*
 * A Swing table model with one row for each response to a polled question. Each row is built once,
 * in updateTable, from the session's roster and answer key, and is stored as a vector of cell
 * values. getValueAt only reads those stored cells, so the table shows the state at the last
 * update until updateTable runs again. The constructor runs the same build, and each call replaces
 * all rows and fires a full data change.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The valid responses to one polled question: who answered, what, whether it is correct and with
 * what confidence. The last column holds the Response itself and is hidden by the view.
 */
public class ResponseTableModel extends AbstractTableModel {

    /**
     * Public indices that the view uses to find the answer text and the hidden Response object in
     * a row.
     */
    public static final int RESPONSE_COL = 3;
    public static final int RESPONSE_OBJECT_COL = 7;
    /**
     * The last header is empty because the view hides that column.
     */
    private static final String[] COLUMN_NAMES = {
        PrsResourceBundle.getString("RESPONSE_TABLE_MODEL_NAME"),
        PrsResourceBundle.getString("GLOBAL_STUDENTID"),
        PrsResourceBundle.getString("GLOBAL_CLICKERID"),
        PrsResourceBundle.getString("RESPONSE_TABLE_MODEL_RESPONSE"),
        PrsResourceBundle.getString("RESPONSE_TABLE_MODEL_CORRECT"),
        PrsResourceBundle.getString("RESPONSE_TABLE_MODEL_CONFIDENCE"),
        PrsResourceBundle.getString("RESPONSE_TABLE_MODEL_KEY"),
        ""};
    /**
     * Parallel to COLUMN_NAMES: both arrays must keep the same length and order, or getColumnClass
     * and getColumnName will describe different columns.
     */
    private static final Class<?>[] COLUMN_TYPES = {String.class, String.class, String.class, String.class,
        Boolean.class, String.class, String.class, Object.class};

    private Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

    public ResponseTableModel(Session session, PolledQuestion polledQuestion, List responses) {
        updateTable(session, polledQuestion, responses);
    }

    /**
     * Rebuilds the rows from the given responses; a null question or list leaves the table empty.
     */
    public void updateTable(Session session, PolledQuestion polledQuestion, List responses) {
        // The new rows are built in a separate vector and swapped in at once, so the table never
        // reads a half-built list.
        Vector<Vector<Object>> newRows = new Vector<Vector<Object>>();
        if (polledQuestion != null && responses != null) {
            for (Object o : responses) {
                // The list is raw, so an element that is not a Response throws ClassCastException
                // here.
                Response response = (Response) o;
                // With no roster or no matching student the name cell is an empty string rather
                // than null.
                Student student = session.getRoster() == null ? null : session.getRoster().getStudent(response);
                Vector<Object> row = new Vector<Object>();
                row.add(student == null ? "" : student.getFullName());
                row.add(response.getStudentID());
                row.add(response.getClickerID());
                row.add(response.getContent());
                // Correctness is judged against the session's answer key, so the same response can
                // show a different result in another session.
                row.add(Boolean.valueOf(QuestionUtils.isCorrectAnswer(session.getAnswerKey(), polledQuestion.getQuestion(), response)));
                // A missing confidence shows as an empty string.
                row.add(response.getConfidence() == null ? "" : response.getConfidence().toString());
                row.add(response.getTestKey());
                // The order of these adds must match the column indices: the Response object goes
                // last so that it lands at RESPONSE_OBJECT_COL (7).
                row.add(response);
                newRows.add(row);
            }
        }
        rows = newRows;
        fireTableDataChanged();
    }

    /**
     * Returns the live row vector, not a copy; the next updateTable replaces the field, so an
     * older reference keeps the old rows.
     */
    public Vector getRowVector() {
        return rows;
    }

    public int getRowCount() {
        return rows.size();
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
        return COLUMN_TYPES[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row).get(column);
    }
}
