/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.combobox.FileChooserComboBox:
 * its button opens a JFileChooser for files; the chosen File becomes the selected item.
 */
package com.jidesoft.combobox;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileChooserComboBox extends AbstractComboBox {
	private FileFilter fileFilter;

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	protected int getFileSelectionMode() {
		return JFileChooser.FILES_ONLY;
	}

	protected Object choose(Object current) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(getFileSelectionMode());
		if (fileFilter != null) {
			chooser.setFileFilter(fileFilter);
		}
		if (current instanceof File) {
			File file = (File) current;
			if (file.isDirectory()) {
				chooser.setCurrentDirectory(file);
			} else {
				chooser.setSelectedFile(file);
			}
		}
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		}
		return null;
	}
}
