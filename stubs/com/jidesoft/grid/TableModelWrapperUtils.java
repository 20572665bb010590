/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.grid.TableModelWrapperUtils:
 * maps a row of a (sorted) table model back to the row of the model it wraps.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

	/**
	 * @return the row of the innermost model for the given row of the model, which is the
	 *         row itself when the model wraps nothing
	 */
	public static int getActualRowAt(TableModel model, int row) {
		if (model instanceof SortableTable.SortableTableModel) {
			return ((SortableTable.SortableTableModel) model).getActualRowAt(row);
		}
		return row;
	}
}
