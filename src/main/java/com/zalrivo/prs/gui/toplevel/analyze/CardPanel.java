package com.zalrivo.prs.gui.toplevel.analyze;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * This class is a JPanel which contains many JPanels. Show a specific Sub-JPanel by using a
 * tag.
 */
public class CardPanel extends JPanel {

	public CardPanel() {
		CardLayout cardLayout = new CardLayout();
		setLayout(cardLayout);
	}

	/**
	 * The tag is the key later passed to showCard. Showing a tag that was never added leaves the
	 * current card in place.
	 */
	public void addCard(Component panel, String tag) {
		add(panel, tag);
	}

	public void showCard(String tag) {
		CardLayout cardLayout = (CardLayout) getLayout();
		cardLayout.show(this, tag);
	}

	public void release() {
		this.removeAll();
	}
}
