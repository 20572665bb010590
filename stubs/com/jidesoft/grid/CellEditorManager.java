/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.grid.CellEditorManager:
 * the cell editor factories registered by cell class, which SortableTable uses.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.table.TableCellEditor;

public class CellEditorManager {
	private static final Map<Class<?>, CellEditorFactory> FACTORIES = new HashMap<Class<?>, CellEditorFactory>();

	/** Starts again from the table's own default editors. */
	public static void initDefaultEditor() {
		FACTORIES.clear();
	}

	public static void registerEditor(Class<?> clazz, CellEditorFactory factory) {
		FACTORIES.put(clazz, factory);
	}

	/** @return a new table editor for the class, or null when none is registered */
	public static TableCellEditor getEditor(Class<?> clazz) {
		CellEditorFactory factory = FACTORIES.get(clazz);
		CellEditor editor = factory == null ? null : factory.create();
		return editor instanceof TableCellEditor ? (TableCellEditor) editor : null;
	}
}
