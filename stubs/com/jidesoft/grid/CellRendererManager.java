/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.grid.CellRendererManager:
 * the cell renderers registered by cell class, which SortableTable uses.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {
	private static final Map<Class<?>, TableCellRenderer> RENDERERS = new HashMap<Class<?>, TableCellRenderer>();

	/** Starts again from the table's own default renderers. */
	public static void initDefaultRenderer() {
		RENDERERS.clear();
	}

	public static void registerRenderer(Class<?> clazz, TableCellRenderer renderer) {
		RENDERERS.put(clazz, renderer);
	}

	/** @return the renderer registered for the class, or null */
	public static TableCellRenderer getRenderer(Class<?> clazz) {
		return RENDERERS.get(clazz);
	}
}
