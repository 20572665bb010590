/*
 * Builds the Gradebook preferences page as an editable two-column table of letter grades and their
 * minimum percentages. Whenever any cell changes, the listener reads every row back and replaces
 * the whole grade scale in the data set's gradebook preferences.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.GradebookPreferences;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The Gradebook page: the grade scale, each letter with the lowest percentage that earns it,
 * highest first. An edit goes straight into the data set's gradebook preferences.
 */
public class GradebookPrefsPanel extends JPanel {

	public GradebookPrefsPanel() {
		super(new BorderLayout());
		final GradebookPreferences gradebookPrefs = SingletonObjects.getPreferences().getGradebookPrefs();
		String[] letters = gradebookPrefs.getGradeLetters();
		// Letters and minimums are parallel arrays, and the fill loop assumes minimums has at
		// least as many entries as letters.
		double[] minimums = gradebookPrefs.getGradeMinimums();

		final DefaultTableModel model = new DefaultTableModel(new Object[] {
				PrsResourceBundle.getString("GLOBAL_GRADE"), PrsResourceBundle.getString("GLOBAL_PERCENT") }, 0) {
			// Declaring the second column as Double makes JTable use a numeric editor and renderer
			// for it.
			public Class<?> getColumnClass(int column) {
				return column == 0 ? String.class : Double.class;
			}
		};
		for (int i = 0; i < letters.length; i++) {
			model.addRow(new Object[] { letters[i], minimums[i] });
		}
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// The whole scale is rebuilt from the table, so the row order becomes the saved
				// order.
				String[] newLetters = new String[model.getRowCount()];
				double[] newMinimums = new double[model.getRowCount()];
				for (int i = 0; i < newLetters.length; i++) {
					newLetters[i] = (String) model.getValueAt(i, 0);
					Object minimum = model.getValueAt(i, 1);
					// If any percentage cell is empty, nothing is saved for this edit.
					if (minimum == null) {
						return;
					}
					newMinimums[i] = (Double) minimum;
				}
				gradebookPrefs.setGradeScale(newLetters, newMinimums);
			}
		});
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}
}
