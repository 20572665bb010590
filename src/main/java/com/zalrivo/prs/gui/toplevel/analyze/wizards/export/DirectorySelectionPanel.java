/*
 * Builds the roster export page: a file name field, a folder chooser and a delimiter choice. The
 * folder starts at the roster export directory preference, and a property listener writes any real
 * folder change back to that preference at once. The export code reads the result through
 * getExportDirectory, getRosterName and getParseByType after the user finishes.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.DirectoryPreferences;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.combobox.FolderChooserComboBox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Roster export page: the file name (the class name to start with), the folder, and the delimiter.
 * A folder choice is written to the roster export directory preference at once.
 */
public class DirectorySelectionPanel extends JPanel {

	/**
	 * The shared preferences object; the folder listener writes to it directly, so a change
	 * outlives this panel.
	 */
	private final DirectoryPreferences preferences = SingletonObjects.getPreferences().getDirectoryPrefs();
	private final JTextField fileNameTextField = new JTextField();
	private final FolderChooserComboBox fcExportDirectory = new FolderChooserComboBox();
	private final JRadioButton byCommaRadioButton = new JRadioButton();
	private final JRadioButton bySemicolonRadioButton = new JRadioButton();
	private final JRadioButton byTabRadioButton = new JRadioButton();

	public DirectorySelectionPanel(String className) {
		// Strings come straight from the bundle here rather than through PrsResourceBundle.
		ResourceBundle rb = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
		CellConstraints cc = new CellConstraints();
		setBorder(new EmptyBorder(5, 5, 5, 5));
		// Row 1 holds the file name, row 3 the folder, rows 5 to 7 the three delimiter buttons,
		// and rows 2 and 4 are gaps.
		setLayout(new FormLayout(ColumnSpec.decodeSpecs("default, 3dlu, default:grow"), new RowSpec[] {
			FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
			FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
			FormFactory.DEFAULT_ROWSPEC }));

		// A null class name leaves the field empty; otherwise the name is passed through
		// stripAsFileName first.
		fileNameTextField.setText(className == null ? "" : GuiUtils.stripAsFileName(className));
		add(new JLabel(rb.getString("SESSION_DIRECTORY_SELECTION_PANEL.fileNameLabel.text")), cc.xy(1, 1));
		add(fileNameTextField, cc.xy(3, 1));

		fcExportDirectory.setSelectedItem(new File(preferences.getRosterExportDirectory()));
		// Property changes fire for many properties, not only the selection, so the handler
		// compares with the stored directory and writes only when the folder really differs.
		fcExportDirectory.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				File sel = (File) fcExportDirectory.getSelectedItem();
				if (sel != null && !sel.equals(new File(preferences.getRosterExportDirectory()))) {
					preferences.setRosterExportDirectory(sel.getAbsolutePath());
				}
			}
		});
		add(new JLabel(rb.getString("SESSION_DIRECTORY_SELECTION_PANEL.label1.text")), cc.xy(1, 3));
		add(fcExportDirectory, cc.xy(3, 3));

		byCommaRadioButton.setText(rb.getString("SESSION_EXPORT_TYPE_PANEL.byCommaRadioButton.text"));
		bySemicolonRadioButton.setText(rb.getString("SESSION_EXPORT_TYPE_PANEL.bySemicolonRadioButton.text"));
		byTabRadioButton.setText(rb.getString("BY_TAB"));
		// Comma is the default; the button group keeps exactly one delimiter selected.
		byCommaRadioButton.setSelected(true);
		ButtonGroup group = new ButtonGroup();
		group.add(byCommaRadioButton);
		group.add(bySemicolonRadioButton);
		group.add(byTabRadioButton);
		add(byCommaRadioButton, cc.xy(3, 5));
		add(bySemicolonRadioButton, cc.xy(3, 6));
		add(byTabRadioButton, cc.xy(3, 7));
	}

	/**
	 * The folder and the file name joined with the platform separator; ".csv" is added when the
	 * name lacks it, so the roster importer's file chooser lists the file.
	 */
	public String getExportDirectory() {
		String name = fileNameTextField.getText();
		// For folder /home/t and name "Roster", the result is /home/t/Roster.csv; the check
		// ignores case, so "roster.CSV" is kept as typed.
		return ((File) fcExportDirectory.getSelectedItem()).getAbsolutePath() + File.separator
				+ (name.toLowerCase().endsWith(".csv") ? name : name + ".csv");
	}

	public String getRosterName() {
		// The raw field text, without the ".csv" that getExportDirectory adds.
		return fileNameTextField.getText();
	}

	public ParseByType getParseByType() {
		if (bySemicolonRadioButton.isSelected()) {
			return ParseByType.SEMICOLON;
		} else if (byTabRadioButton.isSelected()) {
			return ParseByType.TAB;
		}
		// Comma is returned whenever neither of the other two buttons is selected.
		return ParseByType.COMMA;
	}
}
