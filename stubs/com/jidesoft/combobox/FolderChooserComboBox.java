/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.combobox.FolderChooserComboBox:
 * its button opens a JFileChooser for directories; the chosen File becomes the selected item.
 */
package com.jidesoft.combobox;

import javax.swing.JFileChooser;

public class FolderChooserComboBox extends FileChooserComboBox {

	protected int getFileSelectionMode() {
		return JFileChooser.DIRECTORIES_ONLY;
	}
}
