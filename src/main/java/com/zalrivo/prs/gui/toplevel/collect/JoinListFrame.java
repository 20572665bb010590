/*
 * Shows a frame with one table over a list of JoinListDisplayData kept in this class. The inner
 * model reads that list directly. Each mutator changes the list and then fires the matching table
 * event, except insertRow, which leaves the event to the caller.
 */
package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.domain.JoinListDisplayData;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The list of clickers joined to the class: a table of the student, the clicker and the hub it
 * joined through, one row per clicker.
 */
public class JoinListFrame extends JFrame {

	/**
	 * Resource keys, resolved each time getColumnName runs. Their order matches the cases of
	 * getValueAt, and the eighth key falls to its default case.
	 */
	private static final String[] COLUMNS = {"GLOBAL_LASTNAME", "GLOBAL_FIRSTNAME", "GLOBAL_STUDENTID", "GLOBAL_CLICKERID",
			"JOIN_LIST_FRAME_2", "JOIN_LIST_FRAME_3", "JOIN_LIST_FRAME_4", "JOIN_LIST_FRAME_5"};
	private final List<JoinListDisplayData> rows = new ArrayList<JoinListDisplayData>();
	private final JoinTableModel model = new JoinTableModel();

	public JoinListFrame() {
		super(PrsResourceBundle.getString("JOIN_LIST_FRAME_1"));
		setIconImage(GuiUtils.getTitlebarIcon());
		add(new JScrollPane(new JTable(model)));
		setSize(700, 400);
	}

	public void setDataVector(List<JoinListDisplayData> data) {
		// The entries are copied into rows, so later changes to the data list do not reach the
		// table.
		rows.clear();
		rows.addAll(data);
		model.fireTableDataChanged();
	}

	/**
	 * @return the row of the entry, or -1
	 */
	public int getRowIndexFor(JoinListDisplayData data) {
		// indexOf matches by JoinListDisplayData.equals and returns the row of the first equal
		// entry.
		return rows.indexOf(data);
	}

	public void updateRow(int row, JoinListDisplayData data) {
		// row must be a valid index; otherwise List.set throws IndexOutOfBoundsException.
		rows.set(row, data);
		model.fireTableRowsUpdated(row, row);
	}

	public void addRow(JoinListDisplayData data) {
		rows.add(data);
		// The new row is last, so after adding to a list of four the event names row 4 alone.
		model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * Inserts without telling the table; the caller fires fireTableRowsInserted for the batch.
	 */
	public void insertRow(int row, JoinListDisplayData data) {
		rows.add(row, data);
	}

	public void fireTableRowsInserted(int firstRow, int lastRow) {
		model.fireTableRowsInserted(firstRow, lastRow);
	}

	public String getRowDataForIndex(int row, int column) {
		// A null cell becomes an empty string, so callers always get text.
		Object value = model.getValueAt(row, column);
		return value == null ? "" : value.toString();
	}

	private class JoinTableModel extends AbstractTableModel {

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return PrsResourceBundle.getString(COLUMNS[column]);
		}

		public Object getValueAt(int row, int column) {
			JoinListDisplayData data = rows.get(row);
			switch (column) {
			case 0:
				// Columns 0 and 1 read through the entry's student; the other columns read the
				// entry itself.
				return data.getStudent().getLastName();
			case 1:
				return data.getStudent().getFirstName();
			case 2:
				return data.getStudentId();
			case 3:
				return data.getClickerId();
			case 4:
				return data.getJoinId();
			case 5:
				return data.getHubRadioId();
			case 6:
				return data.getPort();
			default:
				return data.getBroadcastName();
			}
		}
	}
}
