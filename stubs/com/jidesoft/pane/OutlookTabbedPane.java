/*
 * Stand-in for the commercial JIDE Components class com.jidesoft.pane.OutlookTabbedPane:
 * an Outlook-style bar. The selected tab's component fills the top; below it the visible tabs
 * in tab order: the first "bottom button count" of them as large buttons, the others as small
 * icon buttons in a row at the bottom. Tabs are indexed in the order they were added.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OutlookTabbedPane extends JPanel {
	private final List<String> titles = new ArrayList<String>();
	private final List<Component> components = new ArrayList<Component>();
	private final List<Integer> mnemonics = new ArrayList<Integer>();
	private final List<String> toolTips = new ArrayList<String>();
	/** Tab indexes in display order; a tab not listed is hidden. */
	private List<Integer> order = new ArrayList<Integer>();
	private final JPanel south = new JPanel(new BorderLayout());
	private final JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
	private final JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 2, 2));
	private int selectedIndex = -1;
	/** Number of large buttons; all tabs get one until it is set. */
	private int bottomButtonCount = Integer.MAX_VALUE;

	public OutlookTabbedPane() {
		super(new BorderLayout());
		south.add(buttonPanel, BorderLayout.CENTER);
		south.add(bottomPanel, BorderLayout.PAGE_END);
		add(south, BorderLayout.PAGE_END);
	}

	public void addTab(String title, Component component) {
		titles.add(title);
		components.add(component);
		mnemonics.add(Integer.valueOf(0));
		toolTips.add(null);
		order.add(Integer.valueOf(titles.size() - 1));
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		rebuild();
	}

	public int getTabCount() {
		return titles.size();
	}

	public String getTitleAt(int index) {
		return titles.get(index);
	}

	public void setMnemonicAt(int index, int mnemonic) {
		mnemonics.set(index, Integer.valueOf(mnemonic));
		rebuild();
	}

	public void setToolTipTextAt(int index, String toolTip) {
		toolTips.set(index, toolTip);
		rebuild();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public Component getSelectedComponent() {
		return selectedIndex < 0 ? null : components.get(selectedIndex);
	}

	public void setSelectedIndex(int index) {
		if (index < 0 || index >= titles.size()) {
			throw new IndexOutOfBoundsException("Tab index " + index);
		}
		selectedIndex = index;
		rebuild();
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	/** @return the indexes of the shown tabs, in display order */
	public int[] getVisibleTabs() {
		int[] visible = new int[order.size()];
		for (int i = 0; i < visible.length; i++) {
			visible[i] = order.get(i).intValue();
		}
		return visible;
	}

	/** Shows only the tabs with these indexes, keeping the current tab order. */
	public void setVisibleTabs(int[] visibleTabs) {
		List<Integer> visible = new ArrayList<Integer>();
		for (int index : visibleTabs) {
			visible.add(Integer.valueOf(index));
		}
		List<Integer> newOrder = new ArrayList<Integer>();
		for (Integer index : order) {
			if (visible.contains(index)) {
				newOrder.add(index);
			}
		}
		order = newOrder;
		rebuild();
	}

	/** @return the titles of the shown tabs, in display order */
	public String[] getTabOrder() {
		String[] tabOrder = new String[order.size()];
		for (int i = 0; i < tabOrder.length; i++) {
			tabOrder[i] = titles.get(order.get(i).intValue());
		}
		return tabOrder;
	}

	/** Shows the tabs with these titles first, in this order; titles not known are skipped. */
	public void setTabOrder(String[] tabOrder) {
		List<Integer> newOrder = new ArrayList<Integer>();
		for (String title : tabOrder) {
			int index = titles.indexOf(title);
			if (index >= 0 && order.contains(Integer.valueOf(index))) {
				newOrder.add(Integer.valueOf(index));
			}
		}
		for (Integer index : order) {
			if (!newOrder.contains(index)) {
				newOrder.add(index);
			}
		}
		order = newOrder;
		rebuild();
	}

	public int getBottomButtonCount() {
		return bottomButtonCount;
	}

	public void setBottomButtonCount(int bottomButtonCount) {
		this.bottomButtonCount = bottomButtonCount;
		rebuild();
	}

	/** Called for each large tab button, named by its tab title, after it is made. */
	protected void customizeButton(AbstractButton button) {
	}

	/** Called for each small bottom button, named by its tab title, after it is made. */
	protected void customizeBottomButton(AbstractButton button) {
	}

	private void rebuild() {
		removeAll();
		add(south, BorderLayout.PAGE_END);
		Component selected = getSelectedComponent();
		if (selected != null) {
			add(selected, BorderLayout.CENTER);
		}
		buttonPanel.removeAll();
		bottomPanel.removeAll();
		for (int i = 0; i < order.size(); i++) {
			final int index = order.get(i).intValue();
			JToggleButton button = new JToggleButton();
			button.setName(titles.get(index));
			button.setSelected(index == selectedIndex);
			button.setToolTipText(toolTips.get(index));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedIndex(index);
				}
			});
			if (i < bottomButtonCount) {
				button.setText(titles.get(index));
				button.setMnemonic(mnemonics.get(index).intValue());
				button.setHorizontalAlignment(AbstractButton.LEADING);
				customizeButton(button);
				buttonPanel.add(button);
			} else {
				customizeBottomButton(button);
				bottomPanel.add(button);
			}
		}
		revalidate();
		repaint();
	}
}
