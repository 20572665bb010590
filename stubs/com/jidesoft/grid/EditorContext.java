/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.grid.EditorContext:
 * a hint that picks a cell editor. The models here give none.
 */
package com.jidesoft.grid;

public class EditorContext {
}
