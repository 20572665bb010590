/*
 * Wraps an outlook tabbed pane whose buttons are styled from a list of OutlookButtonInfo entries.
 * Callers first add every entry, then call commitButtonInfo once to create the tabs and select the
 * first one. The inner pane subclass shares that list: it gives large buttons the large icon in
 * bold and bottom buttons the small icon. A change listener moves keyboard focus to the component
 * of each newly selected tab.
 */
package com.zalrivo.prs.gui.toplevel.analyze;

import com.jidesoft.pane.OutlookTabbedPane;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OutlookTabbedPaneWrapper {

	OutlookTabbedPane prsOutlookTabbedPane;
	final ArrayList<OutlookButtonInfo> outlookButtonInfoList = new ArrayList<OutlookButtonInfo>();

	public OutlookTabbedPaneWrapper() {
		prsOutlookTabbedPane = new PrsOutlookTabbedPane();
		addFocusChangeListener();
	}

	public void addOutlookButtonInfoToList(OutlookButtonInfo buttonInfo) {
		// Inserts at the entry's own index, so each index must be at most the current list size,
		// as in 0, 1, 2; a gap such as 0 then 2 throws IndexOutOfBoundsException.
		outlookButtonInfoList.add(buttonInfo.getIndex(), buttonInfo);
	}

	public void commitButtonInfo() {
		for (OutlookButtonInfo buttonInfo : outlookButtonInfoList) {
			prsOutlookTabbedPane.addTab(buttonInfo.getTitle(), buttonInfo.getComponent());
			// Tabs are added in list order, so these index-based calls hit the right tab only when
			// each entry's index equals its list position.
			prsOutlookTabbedPane.setMnemonicAt(buttonInfo.getIndex(), buttonInfo.getMnemonic());
			prsOutlookTabbedPane.setToolTipTextAt(buttonInfo.getIndex(), buttonInfo.getTitle());
		}
		prsOutlookTabbedPane.setSelectedIndex(0);
	}

	private void addFocusChangeListener() {
		prsOutlookTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				// Focus is requested later on the event thread, after the selection change has
				// finished, and only when a tab is selected.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (prsOutlookTabbedPane.getSelectedComponent() != null) {
							prsOutlookTabbedPane.getSelectedComponent().requestFocusInWindow();
						}
					}
				});
			}
		});
	}

	public OutlookTabbedPane getPrsOutlookTabbedPane() {
		return prsOutlookTabbedPane;
	}

	private class PrsOutlookTabbedPane extends OutlookTabbedPane {

		protected void customizeButton(AbstractButton button) {
			super.customizeButton(button);
			for (OutlookButtonInfo buttonInfo : outlookButtonInfoList) {
				if (buttonInfo.getTitle().equals(button.getName())) {
					button.setIcon(buttonInfo.getLargeIcon());
					button.setFont(UIManager.getFont("Button.font").deriveFont(Font.BOLD));
					button.setToolTipText(buttonInfo.getTitle());
					break;
				}
			}
		}

		protected void customizeBottomButton(AbstractButton button) {
			super.customizeBottomButton(button);
			for (OutlookButtonInfo buttonInfo : outlookButtonInfoList) {
				if (buttonInfo.getTitle().equals(button.getName())) {
					button.setIcon(buttonInfo.getSmallIcon());
					button.setFont(UIManager.getFont("Button.font"));
					button.setToolTipText(buttonInfo.getTitle());
					break;
				}
			}
		}
	}
}
