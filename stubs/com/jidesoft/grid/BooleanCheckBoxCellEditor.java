/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.grid.BooleanCheckBoxCellEditor:
 * edits a Boolean cell with a check box; a click commits the new value.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class BooleanCheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor {
	protected JCheckBox _checkBox;

	public BooleanCheckBoxCellEditor() {
		_checkBox = new JCheckBox();
		configureCheckBox();
		_checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	/** Sets up the check box; subclasses may adjust it after calling this. */
	protected void configureCheckBox() {
		_checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		_checkBox.setBorderPainted(false);
		_checkBox.setOpaque(true);
	}

	public Object getCellEditorValue() {
		return Boolean.valueOf(_checkBox.isSelected());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		_checkBox.setSelected(Boolean.TRUE.equals(value));
		_checkBox.setBackground(table.getSelectionBackground());
		return _checkBox;
	}
}
