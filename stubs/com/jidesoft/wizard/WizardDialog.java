/*
 * Stand-in for the commercial JIDE Dialogs class com.jidesoft.wizard.WizardDialog:
 * a JDialog that shows the pages of its PageList one at a time, under a banner, with Back,
 * Next, Finish and Cancel buttons (named "BACK", "NEXT", "FINISH", "CANCEL").
 *
 * Next goes to the page set with setNextPage() while the current page is shown, or else to the
 * page after it in the list; Back returns to the page shown before. When a button moves away
 * from a page, the page gets PAGE_CLOSING with the button as source and may refuse with
 * setAllowClosing(false); the page shown then gets PAGE_OPENED with the same source. Pages set
 * the buttons in setupWizardButtons() with jide-oss ButtonEvent ids (show, hide, enable,
 * disable).
 */
package com.jidesoft.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;

public class WizardDialog extends JDialog {
	private final JButton backButton = new JButton("< Back");
	private final JButton nextButton = new JButton("Next >");
	private final JButton finishButton = new JButton("Finish");
	private final JButton cancelButton = new JButton("Cancel");
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
	private final JPanel pagePanel = new JPanel(new BorderLayout());
	private final Deque<AbstractWizardPage> history = new ArrayDeque<AbstractWizardPage>();
	private final ButtonListener buttonListener = new ButtonListener() {
		public void buttonEventFired(ButtonEvent e) {
			JButton button = getButton(e.getButtonName());
			if (button == null) {
				return;
			}
			switch (e.getID()) {
			case ButtonEvent.SHOW_BUTTON:
				button.setVisible(true);
				break;
			case ButtonEvent.HIDE_BUTTON:
				button.setVisible(false);
				break;
			case ButtonEvent.ENABLE_BUTTON:
				button.setEnabled(true);
				break;
			case ButtonEvent.DISABLE_BUTTON:
				button.setEnabled(false);
				break;
			default:
				break;
			}
		}
	};
	private PageList pageList;
	private AbstractWizardPage currentPage;
	private AbstractWizardPage nextPage;
	private JComponent banner;
	private Image defaultGraphic;

	public WizardDialog(Frame owner, String title) {
		this(owner, title, false);
	}

	public WizardDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		backButton.setName(ButtonNames.BACK);
		nextButton.setName(ButtonNames.NEXT);
		finishButton.setName(ButtonNames.FINISH);
		cancelButton.setName(ButtonNames.CANCEL);
		backButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				back();
			}
		});
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});
		setCancelAction(new AbstractAction("Cancel") {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(finishButton);
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pagePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
	}

	/** The banner above the pages; it shows the title, description and icon of the page shown. */
	public JComponent createBannerPanel() {
		return new BannerPanel();
	}

	/** The icon shown in the banner for pages that have none. */
	public void setDefaultGraphic(Image image) {
		defaultGraphic = image;
	}

	public void setPageList(PageList pageList) {
		this.pageList = pageList;
		for (int i = 0; i < pageList.getPageCount(); i++) {
			AbstractWizardPage page = (AbstractWizardPage) pageList.getPage(i);
			page.setOwner(this);
			page.addButtonListener(buttonListener);
		}
		if (banner == null) {
			banner = createBannerPanel();
			getContentPane().add(banner, BorderLayout.PAGE_START);
		}
	}

	public void setFinishAction(Action action) {
		finishButton.setAction(action);
	}

	public void setCancelAction(Action action) {
		cancelButton.setAction(action);
	}

	public JComponent getButtonPanel() {
		return buttonPanel;
	}

	/** Shows the first page when the dialog is first shown. */
	public void setVisible(boolean visible) {
		if (visible && currentPage == null && pageList != null && pageList.getPageCount() > 0) {
			showPage((AbstractWizardPage) pageList.getPage(0), this);
		}
		super.setVisible(visible);
	}

	/** @return the page Next goes to, or null on the last page */
	public AbstractWizardPage getNextPage() {
		if (nextPage != null) {
			return nextPage;
		}
		int index = pageList.getPageIndexByFullTitle(currentPage.getFullTitle()) + 1;
		return index < pageList.getPageCount() ? (AbstractWizardPage) pageList.getPage(index) : null;
	}

	/** Sets the page Next goes to from the page shown now. */
	public void setNextPage(AbstractWizardPage page) {
		nextPage = page;
	}

	public AbstractWizardPage getPageByTitle(String title) {
		for (int i = 0; i < pageList.getPageCount(); i++) {
			AbstractDialogPage page = pageList.getPage(i);
			if (page.getTitle().equals(title)) {
				return (AbstractWizardPage) page;
			}
		}
		return null;
	}

	/**
	 * Tells the page shown that it is closing, with this dialog as the source.
	 *
	 * @return false when the page refused to close
	 */
	public boolean closeCurrentPage() {
		if (currentPage == null) {
			return true;
		}
		currentPage.firePageEvent(this, PageEvent.PAGE_CLOSING);
		return currentPage.allowClosing();
	}

	private void next() {
		AbstractWizardPage page = getNextPage();
		if (page != null && leave(nextButton)) {
			history.push(currentPage);
			showPage(page, nextButton);
		}
	}

	private void back() {
		if (!history.isEmpty() && leave(backButton)) {
			showPage(history.pop(), backButton);
		}
	}

	private boolean leave(Object source) {
		currentPage.firePageEvent(source, PageEvent.PAGE_CLOSING);
		return currentPage.allowClosing();
	}

	private void showPage(AbstractWizardPage page, Object source) {
		currentPage = page;
		nextPage = null;
		page.initialize();
		pagePanel.removeAll();
		pagePanel.add(page, BorderLayout.CENTER);
		if (banner instanceof BannerPanel) {
			BannerPanel bannerPanel = (BannerPanel) banner;
			bannerPanel.setTitle(page.getTitle());
			bannerPanel.setSubtitle(page.getDescription());
			if (page.getIcon() instanceof ImageIcon) {
				bannerPanel.setTitleIcon((ImageIcon) page.getIcon());
			} else if (defaultGraphic != null) {
				bannerPanel.setTitleIcon(new ImageIcon(defaultGraphic));
			}
		}
		for (JButton button : new JButton[] { backButton, nextButton, finishButton, cancelButton }) {
			button.setVisible(true);
			button.setEnabled(button.getAction() == null || button.getAction().isEnabled());
		}
		backButton.setEnabled(!history.isEmpty());
		page.firePageEvent(source, PageEvent.PAGE_OPENED);
		page.setupWizardButtons();
		pagePanel.revalidate();
		pagePanel.repaint();
	}

	private JButton getButton(String name) {
		for (JButton button : new JButton[] { backButton, nextButton, finishButton, cancelButton }) {
			if (button.getName().equals(name)) {
				return button;
			}
		}
		return null;
	}
}
