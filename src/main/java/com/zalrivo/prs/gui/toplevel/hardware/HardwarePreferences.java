/*
 * Edits the shared hardware preferences object and applies the result to the running hubs kept by
 * HubManager. The fields are filled from the preferences when the dialog is built, and the
 * constructor itself shows the dialog; being modal, it returns only after OK or Cancel disposes
 * it. OK runs save, which writes the values back, stores them and switches the virtual hub on or
 * off. When the port list text differs, save also starts a background thread that closes the
 * serial hubs and scans again. Cancel drops the edits, since nothing is written before save.
 */
package com.zalrivo.prs.gui.toplevel.hardware;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.io.port.PortManager;
import com.zalrivo.prs.io.port.identify.ScanPorts;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.UiRepository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The hardware setup dialog: the serial ports to look for hubs on, the soft clickers' virtual hub
 * and the instructor (master) clicker. OK saves the settings and looks for hubs again when the
 * ports changed. Opening it shows it, modal.
 */
public class HardwarePreferences extends JDialog {

	/**
	 * Declared before the fields below because field initializers run in order, and those fields
	 * read their starting values from it.
	 */
	private com.zalrivo.prs.domain.preferences.HardwarePreferences hardwarePrefs = SingletonObjects.getPreferences().getHardwarePrefs();

	private JTextField serialPortsField = new JTextField(hardwarePrefs.getSerialPorts(), 25);
	private JCheckBox virtualClickersCheckBox = new JCheckBox(PrsResourceBundle.getString("HARDWARE_PREFERENCES_2"), hardwarePrefs.getEnableVirtualClickers());
	private JCheckBox masterClickerCheckBox = new JCheckBox(PrsResourceBundle.getString("HARDWARE_PREFERENCES_3"), hardwarePrefs.getEnableMasterClicker());
	private JTextField masterClickerIdField = new JTextField(hardwarePrefs.getMasterClickerId(), 12);

	public HardwarePreferences(JFrame owner, String title) {
		super(owner, title, true);
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(PrsResourceBundle.getString("HARDWARE_PREFERENCES_1")));
		fields.add(serialPortsField);
		fields.add(virtualClickersCheckBox);
		fields.add(new JLabel());
		fields.add(masterClickerCheckBox);
		fields.add(masterClickerIdField);

		JButton hubsButton = new JButton(PrsResourceBundle.getString("HARDWARE_PREFERENCES_4"));
		hubsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Requires that HubManager has already been built, since getInstance only returns
				// the stored instance.
				HubManager.getInstance().setVisible(true);
			}
		});
		JButton okButton = new JButton(PrsResourceBundle.getString("GLOBAL_OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
				dispose();
			}
		});
		JButton cancelButton = new JButton(PrsResourceBundle.getString("GLOBAL_CANCEL"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(hubsButton);
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
		// Modal, so this call blocks inside the constructor until OK or Cancel disposes the
		// dialog.
		setVisible(true);
	}

	private void save() {
		String serialPorts = serialPortsField.getText().trim();
		// Compared after trimming against the stored value, so spaces added around the same list,
		// such as " COM1 " against "COM1", do not count as a change.
		boolean portsChanged = !serialPorts.equals(hardwarePrefs.getSerialPorts());
		hardwarePrefs.setSerialPorts(serialPorts);
		hardwarePrefs.setEnableVirtualClickers(virtualClickersCheckBox.isSelected());
		hardwarePrefs.setEnableMasterClicker(masterClickerCheckBox.isSelected());
		hardwarePrefs.setMasterClickerId(masterClickerIdField.getText().trim());
		try {
			// A failed store is only printed; the in-memory preferences already hold the new
			// values and are used for the rest of the run.
			UiRepository.savePreferences();
		} catch (Exception e) {
			System.out.println("WARNING: HardwarePreferences: settings not saved: " + e);
		}

		// Applies the checkbox to the existing virtual hub at once, without waiting for a rescan.
		for (PortManager hub : HubManager.getInstance().getHubList()) {
			if (hub.getPortInfo().isVirtualHub()) {
				hub.getPortInfo().setPortEnabled(virtualClickersCheckBox.isSelected());
			}
		}
		if (portsChanged) {
			// Runs off the event thread, so closing ports and scanning do not freeze the window;
			// closePorts keeps hubs without a serial port, so only serial hubs are dropped before
			// the new scan.
			new Thread(new Runnable() {
				public void run() {
					HubManager.getInstance().closePorts();
					new ScanPorts();
				}
			}, "HardwarePreferences: scanPorts").start();
		}
	}
}
