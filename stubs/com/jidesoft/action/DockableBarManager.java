/*
 * Stand-in for the commercial JIDE Action Framework class com.jidesoft.action.DockableBarManager:
 * keeps the command bars of a DefaultDockableBarHolder, stacked at the top of the frame by
 * their init index, above the main container.
 */
package com.jidesoft.action;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DockableBarManager {
	private final List<CommandBar> bars = new ArrayList<CommandBar>();
	private final JPanel barPanel = new JPanel();
	private final JPanel mainContainer = new JPanel(new BorderLayout());

	DockableBarManager(Container contentPane) {
		barPanel.setLayout(new BoxLayout(barPanel, BoxLayout.Y_AXIS));
		contentPane.setLayout(new BorderLayout());
		contentPane.add(barPanel, BorderLayout.PAGE_START);
		contentPane.add(mainContainer, BorderLayout.CENTER);
	}

	/** Names the saved bar layout; this stand-in saves no layouts, so every start uses the defaults. */
	public void setProfileKey(String profileKey) {
	}

	/** Bars added until loadLayoutData() are laid out together by it. */
	public void beginLoadLayoutData() {
	}

	public void loadLayoutData() {
		layoutBars();
	}

	public Collection<CommandBar> getAllDockableBars() {
		return new ArrayList<CommandBar>(bars);
	}

	public void addDockableBar(CommandBar bar) {
		bars.add(bar);
		layoutBars();
	}

	public void removeAllDockableBars() {
		bars.clear();
		layoutBars();
	}

	public void showDockableBar(String name) {
		for (CommandBar bar : bars) {
			if (name.equals(bar.getName())) {
				bar.setVisible(true);
			}
		}
	}

	public Container getMainContainer() {
		return mainContainer;
	}

	private void layoutBars() {
		bars.sort(new Comparator<CommandBar>() {
			public int compare(CommandBar a, CommandBar b) {
				return a.getInitIndex() - b.getInitIndex();
			}
		});
		barPanel.removeAll();
		for (CommandBar bar : bars) {
			bar.setAlignmentX(0f);
			barPanel.add(bar);
		}
		barPanel.revalidate();
		barPanel.repaint();
	}
}
