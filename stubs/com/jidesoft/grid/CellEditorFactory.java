/*
 * Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.CellEditorFactory:
 * makes a fresh cell editor each time one is needed.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {

	CellEditor create();
}
