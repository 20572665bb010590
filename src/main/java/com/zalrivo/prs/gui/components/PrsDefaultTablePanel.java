/*
 * Wraps a sortable table in a scroll pane and lets callers hide and show columns by model index.
 * setTableModel records the columns the table builds and clears the hidden set. hideColumns and
 * showColumns edit that set, and layoutColumns rebuilds the column model from the recorded list,
 * skipping hidden columns. Label cells are drawn by copying the label's text, icon and tool tip.
 */
package com.zalrivo.prs.gui.components;

import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The table panel used throughout PRS: a sortable table in a scroll pane. Columns can be hidden
 * and shown again by their model index. Cells holding a ComparableJLabel show that label.
 */
public class PrsDefaultTablePanel extends JPanel {

	private final SortableTable table = new SortableTable();
	private final JScrollPane scrollPane = new JScrollPane(table);
	private TableModel tableModel;
	/** Every column of the model, by model index. */
	private final List<TableColumn> columns = new ArrayList<TableColumn>();
	/**
	 * Model indexes to leave out; duplicates collapse into one, and an index with no recorded
	 * column has no effect.
	 */
	private final Set<Integer> hiddenColumns = new HashSet<Integer>();

	public PrsDefaultTablePanel(TableModel tableModel) {
		super(new BorderLayout());
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setDefaultRenderer(ComparableJLabel.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// Passing null lets the default renderer set the selection colours and border
				// while leaving the text empty, not the label's toString.
				super.getTableCellRendererComponent(t, null, isSelected, hasFocus, row, column);
				if (value instanceof JLabel) {
					JLabel label = (JLabel) value;
					setText(label.getText());
					setIcon(label.getIcon());
					setToolTipText(label.getToolTipText());
				} else {
					// One renderer draws every cell, so a value that is not a label must clear the
					// icon left by an earlier cell.
					setIcon(null);
				}
				return this;
			}
		});
		add(scrollPane, BorderLayout.CENTER);
		setTableModel(tableModel);
	}

	public SortableTable getTable() {
		return table;
	}

	/**
	 * @return the model given to this panel, not the sorting wrapper the table holds
	 */
	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(TableModel tableModel) {
		this.tableModel = tableModel;
		table.setModel(tableModel);
		columns.clear();
		// Read right after setModel, when the table has just created one column for each model
		// column.
		for (int i = 0; i < table.getColumnCount(); i++) {
			columns.add(table.getColumnModel().getColumn(i));
		}
		hiddenColumns.clear();
	}

	/**
	 * Hides the columns with these model indexes.
	 */
	public void hideColumns(int[] modelColumns) {
		for (int column : modelColumns) {
			hiddenColumns.add(Integer.valueOf(column));
		}
		layoutColumns();
	}

	/**
	 * Shows the columns with these model indexes again.
	 */
	public void showColumns(int[] modelColumns) {
		for (int column : modelColumns) {
			hiddenColumns.remove(Integer.valueOf(column));
		}
		layoutColumns();
	}

	/**
	 * Listens for clicks on the part of the scroll pane below the rows.
	 */
	public void addScrollPaneMouseListener(MouseListener listener) {
		scrollPane.getViewport().addMouseListener(listener);
	}

	private void layoutColumns() {
		// A structure change of the model makes the table build new columns: all of them go.
		while (table.getColumnCount() > 0) {
			table.removeColumn(table.getColumnModel().getColumn(0));
		}
		// Columns come back in model order, so a column the user dragged elsewhere returns to its
		// model position.
		for (TableColumn column : columns) {
			if (!hiddenColumns.contains(Integer.valueOf(column.getModelIndex()))) {
				table.addColumn(column);
			}
		}
	}
}
