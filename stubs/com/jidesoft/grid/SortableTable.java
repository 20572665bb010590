/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.grid.SortableTable:
 * a JTable that sorts its rows on a header click. Its model is the given model wrapped in a
 * SortableTableModel, so TableModelWrapperUtils can map a view row back to the model row.
 * Renderers and editors registered with CellRendererManager and CellEditorManager are used
 * for the cell classes they were registered for.
 */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortableTable extends JTable {
	private boolean selectInsertedRows;

	public SortableTable() {
		setAutoCreateRowSorter(true);
	}

	public SortableTable(TableModel model) {
		this();
		setModel(model);
	}

	/** Wraps the model, so getModel() returns the wrapper around it. */
	public void setModel(TableModel model) {
		super.setModel(model instanceof SortableTableModel ? model : new SortableTableModel(model, this));
	}

	/** Whether rows added to the model become the selection. */
	public void setSelectInsertedRows(boolean selectInsertedRows) {
		this.selectInsertedRows = selectInsertedRows;
	}

	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (selectInsertedRows && e.getType() == TableModelEvent.INSERT && e.getFirstRow() >= 0) {
			clearSelection();
			for (int row = e.getFirstRow(); row <= e.getLastRow() && row < getModel().getRowCount(); row++) {
				int viewRow = convertRowIndexToView(row);
				addRowSelectionInterval(viewRow, viewRow);
			}
		}
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = CellRendererManager.getRenderer(getCellClass(row, column));
		return renderer != null ? renderer : super.getCellRenderer(row, column);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = CellEditorManager.getEditor(getCellClass(row, column));
		return editor != null ? editor : super.getCellEditor(row, column);
	}

	private Class<?> getCellClass(int row, int column) {
		TableModel actual = ((SortableTableModel) getModel()).getActualModel();
		int modelColumn = convertColumnIndexToModel(column);
		if (actual instanceof ContextSensitiveTableModel) {
			return ((ContextSensitiveTableModel) actual).getCellClassAt(convertRowIndexToModel(row), modelColumn);
		}
		return actual.getColumnClass(modelColumn);
	}

	/** The wrapper a SortableTable puts around its model; it hands every call to the model. */
	public static class SortableTableModel extends AbstractTableModel {
		private final TableModel model;
		private final JTable table;

		SortableTableModel(TableModel model, JTable table) {
			this.model = model;
			this.table = table;
			model.addTableModelListener(new javax.swing.event.TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					int first = e.getFirstRow();
					int last = e.getLastRow();
					int rows = SortableTableModel.this.model.getRowCount();
					// The models here report a row appended at the end as inserted at the row count;
					// such an insert is taken as the rows at the end of the model.
					if (e.getType() == TableModelEvent.INSERT && last >= rows && last != Integer.MAX_VALUE) {
						first = Math.max(0, rows - (last - first + 1));
						last = rows - 1;
					}
					fireTableChanged(new TableModelEvent(SortableTableModel.this, first, last, e.getColumn(), e.getType()));
				}
			});
		}

		public TableModel getActualModel() {
			return model;
		}

		/** @return the model row shown at the view row, or -1 for a row outside the table */
		public int getActualRowAt(int row) {
			if (row < 0 || row >= table.getRowCount()) {
				return -1;
			}
			return table.convertRowIndexToModel(row);
		}

		public int getRowCount() {
			return model.getRowCount();
		}

		public int getColumnCount() {
			return model.getColumnCount();
		}

		public String getColumnName(int column) {
			return model.getColumnName(column);
		}

		public Class<?> getColumnClass(int column) {
			return model.getColumnClass(column);
		}

		public boolean isCellEditable(int row, int column) {
			return model.isCellEditable(row, column);
		}

		public Object getValueAt(int row, int column) {
			return model.getValueAt(row, column);
		}

		public void setValueAt(Object value, int row, int column) {
			model.setValueAt(value, row, column);
		}
	}
}
