/*
 * A bordered bar with a join-count button on the left and the supplied status label filling the
 * rest. Clicking the button toggles the join list of the clicker join manager when one exists.
 */
package com.zalrivo.prs.gui.toplevel.collect.toolbar;

import com.zalrivo.prs.gui.toplevel.hardware.ClickerJoinManager;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * The RF status bar at the bottom of the session toolbar: the number of joined clickers, on a
 * button that shows or hides the join list, and the label with the hubs' broadcast names and join
 * codes.
 */
public class RfStatusBarPanel extends JPanel {

	private final JButton joinButton = new JButton("0");
	private final JLabel joinLabel = new JLabel(PrsResourceBundle.getString("RF_STATUS_BAR_PANEL_1"));
	/**
	 * Supplied by the caller, which keeps setting its text; this panel only places it and sets its
	 * font.
	 */
	private final JLabel statusLabel;

	public RfStatusBarPanel(JLabel statusLabel) {
		super(new BorderLayout(6, 0));
		this.statusLabel = statusLabel;
		setBorder(new MatteBorder(0, 1, 1, 1, Color.black));
		JPanel joinPanel = new JPanel(new BorderLayout(4, 0));
		joinPanel.add(joinLabel, BorderLayout.WEST);
		joinPanel.add(joinButton, BorderLayout.CENTER);
		add(joinPanel, BorderLayout.WEST);
		add(statusLabel, BorderLayout.CENTER);
		joinButton.setToolTipText(PrsResourceBundle.getString("RF_STATUS_BAR_PANEL_2"));
		joinButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing happens when no join manager exists yet.
				if (ClickerJoinManager.getInstance() != null) {
					ClickerJoinManager.getInstance().showHideJoinList();
				}
			}
		});
	}

	public void updateJoinButton(String joined) {
		// Shows the text as given, so the caller formats the count.
		joinButton.setText(joined);
	}

	public void setRfStatusBarFont(Font font) {
		joinButton.setFont(font);
		joinLabel.setFont(font);
		statusLabel.setFont(font);
	}
}
