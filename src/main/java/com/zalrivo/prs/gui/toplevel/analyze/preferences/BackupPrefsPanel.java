/*
 * Builds the Backup preferences page as a two-column grid of labels and controls. Each control
 * writes its value into the passed GlobalPreferences as soon as it changes, and there is no apply
 * or cancel step. The last button asks PRS to back up the database immediately with those
 * preferences.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.domain.preferences.GlobalPreferences;
import com.zalrivo.prs.domain.type.WhenToBackupType;
import com.zalrivo.prs.gui.toplevel.PRS;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Backup page: when the data set is backed up, where, how many copies are kept, and a backup
 * made now. Changes go straight into the global preferences.
 */
public class BackupPrefsPanel extends JPanel {

	public BackupPrefsPanel(final GlobalPreferences globalPreferences) {
		super(new BorderLayout());
		// Adding the grid at NORTH keeps its rows at their preferred height instead of stretching
		// them.
		JPanel grid = new JPanel(new GridLayout(0, 2, 8, 8));
		add(grid, BorderLayout.NORTH);

		final JComboBox whenToBackup = new JComboBox(WhenToBackupType.values());
		// The combo shows the stored choice before the listener is added, so this setup does not
		// write anything back.
		whenToBackup.setSelectedItem(globalPreferences.getWhenToBackup());
		whenToBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				globalPreferences.setWhenToBackup((WhenToBackupType) whenToBackup.getSelectedItem());
			}
		});
		grid.add(new JLabel(PrsResourceBundle.getString("BACKUP_PREFS_PANEL_1")));
		grid.add(whenToBackup);

		// The field cannot be edited directly, so the directory changes only through the Browse
		// dialog.
		final JTextField directory = new JTextField(globalPreferences.getBackupDirectory());
		directory.setEditable(false);
		JButton browse = new JButton(PrsResourceBundle.getString("GLOBAL_BROWSE"));
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at the current backup directory and accepts only directories.
				JFileChooser chooser = new JFileChooser(globalPreferences.getBackupDirectory());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(BackupPrefsPanel.this) == JFileChooser.APPROVE_OPTION) {
					globalPreferences.setBackupDirectory(chooser.getSelectedFile().getPath());
					// The text is read back from the preferences after storing, so it shows
					// exactly what was saved.
					directory.setText(globalPreferences.getBackupDirectory());
				}
			}
		});
		grid.add(new JLabel(PrsResourceBundle.getString("BACKUP_PREFS_PANEL_2")));
		grid.add(directory);
		// An empty label fills the left cell so that Browse stays in the right-hand column.
		grid.add(new JLabel());
		grid.add(browse);

		// The count can range from 1 to 99; SpinnerNumberModel throws IllegalArgumentException if
		// the stored count is outside that range.
		final JSpinner numBackups = new JSpinner(new SpinnerNumberModel(globalPreferences.getNumBackups(), 1, 99, 1));
		numBackups.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				globalPreferences.setNumBackups((Integer) numBackups.getValue());
			}
		});
		grid.add(new JLabel(PrsResourceBundle.getString("BACKUP_PREFS_PANEL_3")));
		grid.add(numBackups);

		JButton backupNow = new JButton(PrsResourceBundle.getString("BACKUP_PREFS_PANEL_4"));
		backupNow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PRS.backupDB(globalPreferences, true);
			}
		});
		// Another empty left cell keeps Backup Now aligned with the controls.
		grid.add(new JLabel());
		grid.add(backupNow);
	}
}
