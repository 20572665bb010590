/*
 * Shows a PartialCreditPanel, or any other JPanel wrapped in a wizard pane that carries help text,
 * in a modal dialog with OK and Cancel buttons. The constructor builds the frame, adds the content
 * and shows it, so it returns only after the user closes the dialog; getReturnCode then reports
 * which button ended it. updateAction lets update events switch OK on or off depending on whether
 * a key-info panel's answer table is empty.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.KeyInfoPanel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.bushe.swing.event.EventServiceEvent;

public class PartialCreditDialog
extends JDialog {

	private PartialCreditPanel partialCreditPanel;
	/**
	 * These set the dialog size only for content wrapped in the wizard pane; a PartialCreditPanel
	 * keeps its packed size.
	 */
	private final int w = 800;
	private final int h = 550;
	static PrsResourceBundle res;

	/**
	 * Starts as CANCEL_OPTION, so closing through the window frame, which runs neither button
	 * handler, reports cancel.
	 */
	private int returnCode = JOptionPane.CANCEL_OPTION;

	public PartialCreditDialog(Frame parent, String title,
			JComponent partialCreditPanel1) {
		super(parent, title);
		initComponents();

		myInit(partialCreditPanel1);
	}

	private void myInit(JComponent panel) {

		if (panel instanceof PartialCreditPanel) {
			this.partialCreditPanel = (PartialCreditPanel) panel;
			this.contentPanel.add(panel);
		} else {
			// Any other component must be a JPanel at this point, or this cast fails.
			JPanel content = (JPanel) panel;
			PrsDefaultWizardContentPane wizContentPane = new PrsDefaultWizardContentPane(
					content, PrsResourceBundle.getString(
							"PARTIAL_CREDIT_DIALOG_HELP"),
							this.w, this.h);
			this.contentPanel.add(wizContentPane);
		}

		// pack runs first, and setSize below overrides it for wrapped content only.
		this.pack();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setAlwaysOnTop(true);
		this.setResizable(false);
		// Modal is set before setVisible, so setVisible blocks until a button or the window close
		// disposes the dialog.
		this.setModal(true);
		if (!(panel instanceof PartialCreditPanel)) {
			this.setSize(this.w, this.h);
		}
		JideSwingUtilities.globalCenterWindow(this);
		this.setVisible(true);
	}

	private void initComponents() {
		this.dialogPane = new JPanel();
		this.contentPanel = new JPanel();
		this.buttonBar = new JPanel();
		this.okButton = new JButton();
		this.cancelButton = new JButton();
		final CellConstraints cc = new CellConstraints();

		// ======== this ========
		final Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			this.dialogPane.setBorder(Borders.DIALOG_BORDER);
			this.dialogPane.setLayout(new BorderLayout());

			// ======== contentPanel ========
			{
				this.contentPanel.setLayout(new BorderLayout());
			}
			this.dialogPane.add(this.contentPanel, BorderLayout.CENTER);

			// ======== buttonBar ========
			{
				this.buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
				// OK goes in column 2 and Cancel in column 4, with the leading glue column pushing
				// both to the right.
				this.buttonBar.setLayout(new FormLayout(new ColumnSpec[] {
						FormFactory.GLUE_COLSPEC,
						FormFactory.BUTTON_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.BUTTON_COLSPEC },
						RowSpec.decodeSpecs("pref")));

				// ---- okButton ----
				this.okButton.setText("OK");
				this.okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						PartialCreditDialog.this.okButtonActionPerformed();
					}
				});
				this.buttonBar.add(this.okButton, cc.xy(2, 1));

				// ---- cancelButton ----
				this.cancelButton.setText("Cancel");
				this.cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						PartialCreditDialog.this.cancelButtonActionPerformed();
					}
				});
				this.buttonBar.add(this.cancelButton, cc.xy(4, 1));
			}
			this.dialogPane.add(this.buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(this.dialogPane, BorderLayout.CENTER);
		this.pack();
		this.setLocationRelativeTo(this.getOwner());
	}

	public int getReturnCode() {
		return this.returnCode;
	}

	private void okButtonActionPerformed() {
		// The choice is recorded before dispose, so getReturnCode sees it once the constructor
		// returns.
		this.returnCode = JOptionPane.OK_OPTION;
		this.dispose();
	}

	private void cancelButtonActionPerformed() {
		this.returnCode = JOptionPane.CANCEL_OPTION;
		this.dispose();
	}

	// disable ok button if the answer table is empty
	public void updateAction(EventServiceEvent receivedEvent) {
		// The event must be an UpdateEvent or this cast fails; any other topic is ignored.
		if ("ANSWERKEY_QUESTION_UPDATE".equals(((UpdateEvent) receivedEvent)
				.getTopic())) {
			// OK is toggled only when the first child of contentPanel is a KeyInfoPanel: it is
			// disabled while the answer table is empty and enabled otherwise.
			if (this.contentPanel.getComponent(0) instanceof KeyInfoPanel) {
				if (((KeyInfoPanel) this.contentPanel.getComponent(0))
						.isAnswerTableEmpty()) {
					this.okButton.setEnabled(false);
				} else {
					this.okButton.setEnabled(true);
				}
			}
		}
	}

	private JPanel dialogPane;
	private JPanel contentPanel;
	private JPanel buttonBar;
	private JButton okButton;
	private JButton cancelButton;

}
