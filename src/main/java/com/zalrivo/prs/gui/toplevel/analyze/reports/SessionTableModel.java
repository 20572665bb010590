/*
 * Backs a Swing table of sessions, one row per Session held in a list and three columns read from
 * it. The list starts as a copy of the sessions given to the constructor and changes only through
 * addRow and removeRow, which fire the insert or delete event for the same index so an attached
 * JTable stays in step. getValueAt reads each cell from the Session on demand, so later changes to
 * a session show up the next time the table repaints.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The sessions a session report can be made for: name, type and number of questions, one row per
 * session in the order they were added.
 */
public class SessionTableModel extends AbstractTableModel {

	/**
	 * Resolved once, when the class loads, so the headers keep the language that was active at
	 * that moment.
	 */
	private static final String[] COLUMN_NAMES = {
		PrsResourceBundle.getString("GLOBAL_SESSION_NAME"),
		PrsResourceBundle.getString("SESSION_PANEL_TYPE"),
		PrsResourceBundle.getString("SESSION_PANEL_QUESTIONS")};

	protected final List<Session> rows = new ArrayList<Session>();

	/**
	 * @param sessions the first rows; may be null
	 */
	public SessionTableModel(List<Session> sessions) {
		if (sessions != null) {
			rows.addAll(sessions);
		}
	}

	public void addRow(Session session) {
		rows.add(session);
		// The new session is always the last row, so the event names index size − 1 both times:
		// the third session added gives rows 2 to 2.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void removeRow(int row) {
		// An index out of range throws from the list here, before any event is fired.
		rows.remove(row);
		fireTableRowsDeleted(row, row);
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
		// Integer for the question count lets a sorter order it by number and the default renderer
		// right-align it.
		return column == 2 ? Integer.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		Session session = rows.get(row);
		switch (column) {
			case 0:
				return session.getSessionName();
			case 1:
				return String.valueOf(session.getSessionType());
			default:
				// Column 2, and any index past it, lands here.
				return Integer.valueOf(session.getPolledQuestions().size());
		}
	}
}
