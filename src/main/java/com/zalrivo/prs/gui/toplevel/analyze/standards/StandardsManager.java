/*
 * Builds the standards tab: a banner over a list of every Standard in the open database, and a
 * side panel showing how many there are. reinitializeStandards reads the database, sorts by text
 * and rebuilds the list model and the count label; the constructor calls it, so the database must
 * be open by then, and the importer calls it again after an import. The constructor also installs
 * the help action on the shared tool bar.
 */
package com.zalrivo.prs.gui.toplevel.analyze.standards;

import com.zalrivo.prs.domain.Standard;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.OutlookButtonInfo;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.LessonManagerPanel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The standards tab: the standards held in the data set, listed by their text.
 */
public class StandardsManager {

	private static final String TITLE = PrsResourceBundle.getString("GLOBAL_STANDARDS");

	/**
	 * The main view; outlookPanel below is the side panel handed out through getOutlookButtonInfo.
	 */
	private final JPanel standardPanel = new JPanel(new BorderLayout());
	private final JPanel outlookPanel = new JPanel(new BorderLayout());
	/**
	 * Holds the display strings, not the Standard objects, so a selection cannot lead back to a
	 * Standard.
	 */
	private final DefaultListModel listModel = new DefaultListModel();
	private final JLabel countLabel = new JLabel();

	/**
	 * The lesson manager is not needed by the list.
	 */
	public StandardsManager(LessonManagerPanel lessonManager) {
		standardPanel.add(new PrsDefaultBanner(TITLE, "", PrsIconFactory.getImageIcon("table_24x24.png")), BorderLayout.NORTH);
		standardPanel.add(new JScrollPane(new JList(listModel)), BorderLayout.CENTER);
		outlookPanel.add(countLabel, BorderLayout.NORTH);
		// Writes to the tool bar singleton, so each new StandardsManager replaces the help action
		// of the one before.
		StandardsCommandBarFactory.getInstance().setHelpAction(new HelpAction());
		reinitializeStandards();
	}

	public static String getTitle() {
		return TITLE;
	}

	public Component getStandardPanel() {
		return standardPanel;
	}

	public OutlookButtonInfo getOutlookButtonInfo() {
		return new OutlookButtonInfo(2, TITLE, PrsIconFactory.getImageIcon("docs_16x16.png"),
				PrsIconFactory.getImageIcon("table_24x24.png"), outlookPanel, 0);
	}

	/** Reads the standards of the open data set again, sorted by their text. */
	public void reinitializeStandards() {
		// Copied into an ArrayList so it can be sorted without touching what DB.query returned.
		List<Standard> standards = new ArrayList<Standard>(DB.query(Standard.class));
		Collections.sort(standards, new Comparator<Standard>() {
			public int compare(Standard s1, Standard s2) {
				// String.valueOf turns a null text into "null" instead of throwing; the compare is
				// case-sensitive, so "Zeta" sorts before "alpha".
				return String.valueOf(s1.getStringRepresentation()).compareTo(String.valueOf(s2.getStringRepresentation()));
			}
		});
		// Cleared first, so calling this again after an import rebuilds the list instead of
		// appending to it.
		listModel.clear();
		for (Standard standard : standards) {
			listModel.addElement(standard.getStringRepresentation());
		}
		// The count is the number of standards read, for example " 12 " followed by the title.
		countLabel.setText(" " + standards.size() + " " + TITLE);
	}

	private static class HelpAction extends AbstractAction {
		public HelpAction() {
			// An empty name leaves the button showing only the icon, with the title as its tool
			// tip.
			putValue(Action.NAME, "");
			putValue(Action.SMALL_ICON, PrsIconFactory.getImageIcon("helpIcon16x16.png"));
			putValue(Action.SHORT_DESCRIPTION, PrsResourceBundle.getString("STANDARDS_MANAGER_HELP_TITLE"));
		}

		public void actionPerformed(ActionEvent e) {
			new PrsHelpDialog(PrsResourceBundle.getString("STANDARDS_MANAGER_HELP"),
					PrsResourceBundle.getString("STANDARDS_MANAGER_HELP_TITLE"));
		}
	}
}
