/*
 * Drives the answer-key tab from the shared AnswerKeyList. The list sits in listPanel for the
 * outlook bar, and the card in panel is rebuilt whenever the list's selection settles. A rebuild
 * clears the card and fills AnswerKeyPanel with the selected key's tests, or with an empty list.
 * It then shows that panel or NoAnswerKeysPanel and asks AnswerKeyPanel to refresh the tool and
 * menu bars.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.OutlookButtonInfo;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The answer-key tab: the answer-key list in the outlook bar and, as the card, the tests of the
 * selected answer key (or the "no answer keys" panel). AnswerKeyPanel's actions reach the bars
 * through ANSWERKEY_TOOLBAR_REFRESH (AnswerKeyButtonActionsSubscriber).
 */
public class AnswerKeyManagerPanel {

	private static final String TITLE = PrsResourceBundle.getString("GLOBAL_ANSWER_KEYS");
	private static AnswerKeyManagerPanel instance;

	private final JPanel panel = new JPanel(new BorderLayout());
	private final JPanel listPanel = new JPanel(new BorderLayout());
	private final AnswerKeyPanel answerKeyPanel = new AnswerKeyPanel();
	private final NoAnswerKeysPanel noAnswerKeysPanel = new NoAnswerKeysPanel();
	private final AnswerKeyList answerKeyList = AnswerKeyList.getInstance();

	public AnswerKeyManagerPanel() {
		// Each new instance replaces the one getInstance returns. AnswerKeyList's delete action
		// reaches the panel through it.
		instance = this;
		listPanel.add(new JScrollPane(answerKeyList), BorderLayout.CENTER);
		answerKeyList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Waits for the last event of a selection in progress, so the card is rebuilt once
				// per change.
				if (!e.getValueIsAdjusting()) {
					createCollapsiblePanes();
				}
			}
		});
		// Loads the keys at once, so the card has content before it is first shown.
		replaceAnswerKeyList();
	}

	public static AnswerKeyManagerPanel getInstance() {
		return instance;
	}

	public static String getTitle() {
		return TITLE;
	}

	public Component getPanel() {
		return panel;
	}

	public OutlookButtonInfo getOutlookButtonInfo() {
		// listPanel, holding the scrolled list, is what the outlook bar shows for this tab.
		return new OutlookButtonInfo(3, TITLE, PrsIconFactory.getImageIcon("forms_16x16.png"),
				PrsIconFactory.getImageIcon("forms_24x24.png"), listPanel, 0);
	}

	/** Reloads the answer keys of the open data set. */
	public void replaceAnswerKeyList() {
		answerKeyList.replaceAnswerKeyList();
		// Rebuilds again here as well, which also covers an empty list where no selection event
		// occurs.
		createCollapsiblePanes();
	}

	/** Shows the tests of the selected answer key, or the "no answer keys" panel. */
	public void createCollapsiblePanes() {
		AnswerKey answerKey = answerKeyList.getSelectedAnswerKey();
		panel.removeAll();
		if (answerKey == null) {
			// The empty list clears tests left from the previous key, even though AnswerKeyPanel
			// is not shown.
			answerKeyPanel.createCollapsiblePanes(new ArrayList());
			panel.add(noAnswerKeysPanel, BorderLayout.CENTER);
		} else {
			answerKeyPanel.createCollapsiblePanes(answerKey.getKeys());
			panel.add(answerKeyPanel, BorderLayout.CENTER);
		}
		panel.revalidate();
		panel.repaint();
		// Runs after every rebuild, so the bars' actions match the current selection.
		answerKeyPanel.fireToolbarAndMenubarRefresh();
	}
}
