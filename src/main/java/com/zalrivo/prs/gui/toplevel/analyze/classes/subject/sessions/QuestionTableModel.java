/*
 * A Swing table model that lists a session's polled questions, one row each, with the question
 * name, an editable include-in-mark checkbox and the percent correct rounded to two decimals. Each
 * row is read from its PolledQuestion when the table asks for it, so changes to a question show on
 * the next repaint. Ticking or unticking the checkbox writes the flag to the question, repaints
 * that cell and then asks the ResponseDataView to recompute the marks. addRow and clear change the
 * row list and fire the matching events so an attached JTable stays in step.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.subject.sessions;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The polled questions of a session: name, whether the question counts in the marks (editable),
 * and its percent correct.
 */
public class QuestionTableModel extends AbstractTableModel {

    /**
     * Column indices; the percent column (index 2) has no constant and is reached through the
     * default branches below.
     */
    private static final int NAME_COL = 0;
    private static final int INCLUDE_COL = 1;
    private static final String[] COLUMN_NAMES = {
        PrsResourceBundle.getString("GLOBAL_QUESTION"),
        PrsResourceBundle.getString("QUESTION_TABLE_MODEL_INCLUDE_IN_MARK"),
        PrsResourceBundle.getString("QUESTION_TABLE_MODEL_PERCENT_CORRECT")};

    private final ResponseDataView responseDataView;
    private final List<PolledQuestion> rows;

    public QuestionTableModel(ResponseDataView responseDataView, List<PolledQuestion> polledQuestions) {
        this.responseDataView = responseDataView;
        // The rows are a copy of the given list, so addRow and clear here leave the caller's list
        // unchanged.
        this.rows = new ArrayList<PolledQuestion>(polledQuestions);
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
        // Boolean makes JTable draw and edit the include column as a checkbox; Double right-aligns
        // the percent column and sorts it as a number.
        return column == INCLUDE_COL ? Boolean.class : (column == NAME_COL ? String.class : Double.class);
    }

    public Object getValueAt(int row, int column) {
        PolledQuestion pq = rows.get(row);
        switch (column) {
            case NAME_COL:
                return pq.getQuestion().getName();
            case INCLUDE_COL:
                return Boolean.valueOf(pq.isIncludeInMark());
            default:
                // Rounds to two decimals: 66.666 times 100 is 6666.6, which rounds to 6667, and
                // 6667 / 100.0 gives 66.67.
                return Double.valueOf(Math.round(QuestionUtils.getQuestionPercentCorrect(pq) * 100) / 100.0);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == INCLUDE_COL;
    }

    /**
     * Including or excluding a question recomputes the marks of the session.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == INCLUDE_COL) {
            rows.get(row).setIncludeInMark(((Boolean) value).booleanValue());
            // The cell event is fired before the marks are recomputed, so the checkbox shows the
            // new state even if recomputing takes a while.
            fireTableCellUpdated(row, column);
            responseDataView.updateMarkDataView();
        }
    }

    /**
     * @return the question of the row, or null for a row outside the table (such as -1)
     */
    public PolledQuestion getRowPolledQuestionFor(int row) {
        // JTable.getSelectedRow returns -1 when nothing is selected, so callers can pass its
        // result straight in and test for null.
        return (row >= 0 && row < rows.size()) ? rows.get(row) : null;
    }

    public void addRow(PolledQuestion polledQuestion) {
        rows.add(polledQuestion);
        // The new row is the last one, so the inserted range starts and ends at the new size minus
        // one.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void clear() {
        rows.clear();
        fireTableDataChanged();
    }
}
