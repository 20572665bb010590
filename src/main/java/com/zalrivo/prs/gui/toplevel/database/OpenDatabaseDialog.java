/*
 * A modal password prompt shown before the active data set is opened. OK stores the typed password
 * on the active data set held by DataSetManager. Cancel and the close box both set the cancel
 * flag. Because the dialog is modal, the code that shows it waits until a button hides it, then
 * reads getCancelFlag. Both buttons blank the field before hiding, so a dialog shown again starts
 * empty.
 */
package com.zalrivo.prs.gui.toplevel.database;

import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DataSetManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the password of the active data set before it is opened. Cancel, or the close box,
 * sets the cancel flag, and the data set is then not opened.
 */
public class OpenDatabaseDialog extends JDialog {

	/**
	 * Twenty columns only sets the preferred width that pack uses; it does not limit the password
	 * length.
	 */
	private final JPasswordField passwordField = new JPasswordField(20);
	private boolean cancelFlag = false;

	public OpenDatabaseDialog() {
		setModal(true);
		setTitle(PrsResourceBundle.getString("OPEN_DATABASE_DIALOG_1"));

		JButton okButton = new JButton(PrsResourceBundle.getString("GLOBAL_OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reset on every OK, so a dialog reused after an earlier Cancel reports success.
				cancelFlag = false;
				// The char array from getPassword becomes a String stored on the data set; the
				// caller reads the password from there, since the field is blanked next.
				DataSetManager.getDataSetInfo().getActiveDataSet().setPassword(new String(passwordField.getPassword()));
				passwordField.setText("");
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton(PrsResourceBundle.getString("GLOBAL_CANCEL"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelFlag = true;
				passwordField.setText("");
				setVisible(false);
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The close box goes through the Cancel button, so the flag is set and the field
				// cleared exactly as a click would do it.
				cancelButton.doClick();
			}
		});

		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(new JLabel(PrsResourceBundle.getString("OPEN_DATABASE_DIALOG_2")), BorderLayout.WEST);
		content.add(passwordField, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter in the password field triggers OK.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(null);
	}

	public boolean getCancelFlag() {
		return cancelFlag;
	}

	public JPasswordField getPasswordField() {
		return passwordField;
	}
}
