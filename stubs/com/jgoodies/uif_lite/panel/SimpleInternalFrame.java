/*
 * Stand-in for the JGoodies UIF demo class com.jgoodies.uif_lite.panel.SimpleInternalFrame:
 * a panel with a title bar over a content pane. Components added to the frame go into its
 * content pane.
 */
package com.jgoodies.uif_lite.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SimpleInternalFrame extends JPanel {
	private JLabel titleLabel;
	private JPanel contentPane;

	public SimpleInternalFrame() {
		this("");
	}

	public SimpleInternalFrame(String title) {
		super(new BorderLayout());
		titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		titleLabel.setOpaque(true);
		// The title bar is a flat label in fixed colours here, unlike the JGoodies class, which
		// paints its header with a gradient.
		titleLabel.setBackground(UIManager.getColor("controlShadow"));
		titleLabel.setForeground(UIManager.getColor("controlLtHighlight"));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
		super.addImpl(titleLabel, BorderLayout.PAGE_START, -1);
		contentPane = new JPanel(new BorderLayout());
		super.addImpl(contentPane, BorderLayout.CENTER, -1);
		setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")));
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public Container getContentPane() {
		return contentPane;
	}

	protected void addImpl(Component component, Object constraints, int index) {
		if (contentPane == null) {
			super.addImpl(component, constraints, index);
		} else {
			contentPane.add(component, constraints, index);
		}
	}
}
