/*
 * Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.ContextSensitiveTableModel:
 * a table model that names the class of each cell, so a SortableTable picks the renderer and
 * editor registered for that class.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;

public interface ContextSensitiveTableModel extends TableModel {

	ConverterContext getConverterContextAt(int rowIndex, int columnIndex);

	EditorContext getEditorContextAt(int rowIndex, int columnIndex);

	Class<?> getCellClassAt(int rowIndex, int columnIndex);
}
