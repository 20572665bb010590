/*
 * Builds the Reports tab from two parts: a single-selection list of report kinds for the outlook
 * bar, and a card panel holding one chooser panel per kind under the same names. Picking a list
 * entry shows the matching card. Each card offers a report type and a filter, and its button
 * builds the report. Chooser panels read the database when they are constructed, so all cards are
 * rebuilt each time the card panel becomes visible, and after a rebuild the selected card is shown
 * again.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.AnswerKeyReportType;
import com.zalrivo.prs.domain.type.AttendanceReportType;
import com.zalrivo.prs.domain.type.GradebookReportType;
import com.zalrivo.prs.domain.type.LessonReportType;
import com.zalrivo.prs.domain.type.RosterReportType;
import com.zalrivo.prs.domain.type.SeatingSortType;
import com.zalrivo.prs.domain.type.SessionReportType;
import com.zalrivo.prs.domain.type.StandardsReportType;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.OutlookButtonInfo;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.utilities.PrsLogger;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Reports tab: the outlook bar lists the kinds of report, and the tab shows the chooser panel
 * of the kind selected there.
 */
public class ReportManager {

	private static final String TITLE = PrsResourceBundle.getString("GLOBAL_REPORTS");
	private static final Logger LOGGER = PrsLogger.getPrsLog(ReportManager.class);

	/**
	 * These translated names serve as both the list entries and the card keys. reinitializeReports
	 * adds the panels by index in this order, so any reordering or new name must be matched there;
	 * two names translated alike would share one card key.
	 */
	private static final String[] REPORT_NAMES = {
		PrsResourceBundle.getString("GLOBAL_ROSTER"),
		PrsResourceBundle.getString("GLOBAL_SESSION"),
		PrsResourceBundle.getString("GLOBAL_LESSON"),
		PrsResourceBundle.getString("GLOBAL_ANSWERKEY"),
		PrsResourceBundle.getString("GLOBAL_ATTENDANCE"),
		PrsResourceBundle.getString("GLOBAL_GRADEBOOK"),
		PrsResourceBundle.getString("GLOBAL_STANDARDS")};

	private final CardLayout cards = new CardLayout();
	private final JPanel reportPanel = new JPanel(cards);
	private final JList reportList = new JList(REPORT_NAMES);
	private final JPanel outlookPanel = new JPanel(new BorderLayout());

	/**
	 * The database must be open: the chooser panels read the classes, lessons and keys.
	 */
	public ReportManager() {
		reportList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reportList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showSelectedReport();
			}
		});
		outlookPanel.add(new JScrollPane(reportList), BorderLayout.CENTER);
		// The chooser panels read the classes, lessons and keys when built, so the tab is built
		// again each time it is shown.
		reportPanel.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// Hierarchy events also fire for other changes and when the panel is hidden; only
				// a change in showing that leaves the panel visible triggers the rebuild.
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && reportPanel.isShowing()) {
					reinitializeReports();
				}
			}
		});
		// The cards are built before the first selection, so the selection event from
		// setSelectedIndex finds the Roster card already present.
		reinitializeReports();
		reportList.setSelectedIndex(0);
	}

	public static String getTitle() {
		return TITLE;
	}

	public Component getReportPanel() {
		return reportPanel;
	}

	public OutlookButtonInfo getOutlookButtonInfo() {
		return new OutlookButtonInfo(4, TITLE, PrsIconFactory.getImageIcon("reports_16x16.png"),
				PrsIconFactory.getImageIcon("chart_24x24.png"), outlookPanel, 0);
	}

	/**
	 * Builds the chooser panels again, so they show the data of the open data set.
	 */
	public void reinitializeReports() {
		// The old panels are dropped first, so each rebuild starts from an empty card panel.
		reportPanel.removeAll();
		try {
			reportPanel.add(new RosterReportChooserPanel(RosterReportType.STUDENTS_REPORT), REPORT_NAMES[0]);
			reportPanel.add(new SessionReportChooserPanel(SessionReportType.SESSION_DETAILS_BY_QUESTION), REPORT_NAMES[1]);
			reportPanel.add(new LessonReportChooserPanel(LessonReportType.LESSON_BY_QUESTION), REPORT_NAMES[2]);
			reportPanel.add(new AnswerKeyReportChooserPanel(AnswerKeyReportType.ANSWERKEY_REPORT), REPORT_NAMES[3]);
			reportPanel.add(new AttendanceReportChooserPanel(AttendanceReportType.ATTENDANCE_BY_SESSION), REPORT_NAMES[4]);
			reportPanel.add(new GradebookChooserPanel(), REPORT_NAMES[5]);
			reportPanel.add(new StandardsChooserPanel(), REPORT_NAMES[6]);
		} catch (Exception e) {
			// A failure is logged and stops the remaining adds; the cards added before it stay in
			// place.
			LOGGER.log(Level.SEVERE, "Failed to build the report panels.", e);
		}
		// After removeAll, CardLayout shows the first card added, so the list's current choice is
		// shown again here. revalidate and repaint then lay out and draw the new children.
		showSelectedReport();
		reportPanel.revalidate();
		reportPanel.repaint();
	}

	private void showSelectedReport() {
		// Nothing is selected while the constructor's first rebuild runs, so the show is skipped
		// then.
		if (reportList.getSelectedValue() != null) {
			cards.show(reportPanel, (String) reportList.getSelectedValue());
		}
	}

	/**
	 * A banner, a combo of the report types and the report button, over a filter panel; the
	 * button makes the report of the chosen type.
	 */
	private abstract static class ChooserPanel extends JPanel {

		/**
		 * typeComboBox feeds the button's action; filterPanel is kept so subclasses can cast it
		 * back and read the user's choice.
		 */
		final JComboBox typeComboBox;
		final JPanel filterPanel;

		ChooserPanel(String title, Object[] types, JPanel filterPanel) {
			super(new BorderLayout());
			this.filterPanel = filterPanel;
			typeComboBox = new JComboBox(types);
			JPanel selectorPanel = new JPanel(new BorderLayout());
			selectorPanel.add(new PrsDefaultBanner(title, "", PrsIconFactory.getImageIcon("table_24x24.png")), BorderLayout.NORTH);
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row.add(new JLabel(PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_1")));
			row.add(typeComboBox);
			row.add(new JButton(new AbstractAction(PrsResourceBundle.getString("REPORTS_CHOOSER_PANEL_2")) {
				public void actionPerformed(ActionEvent e) {
					// The selected report type reaches the subclass as an Object, and each
					// subclass casts it to its own report type enum.
					displayReport(typeComboBox.getSelectedItem());
				}
			}));
			selectorPanel.add(row, BorderLayout.CENTER);
			add(selectorPanel, BorderLayout.NORTH);
			// The filter panel's own layout is replaced here, so its children are stacked top to
			// bottom.
			filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
			add(filterPanel, BorderLayout.CENTER);
		}

		abstract void displayReport(Object type);
	}

	/**
	 * The gradebook of a class's active subject, for every student of its roster.
	 */
	private static class GradebookChooserPanel extends ChooserPanel {

		GradebookChooserPanel() {
			super(PrsResourceBundle.getString("GLOBAL_GRADEBOOK"), GradebookReportType.values(), new RosterReportFilterPanel());
		}

		void displayReport(Object type) {
			// With no selected class, the roster is not read and a null student list is passed.
			PrsClass pc = ((RosterReportFilterPanel) filterPanel).getSelectedClass();
			new ReportGradebookManager((GradebookReportType) type, pc,
					pc == null ? null : pc.getRoster().getStudentList(SeatingSortType.SORT_BY_LAST_NAME)).getReport();
		}
	}

	/**
	 * The standards report of one session, of the class and subject it was held in.
	 */
	private static class StandardsChooserPanel extends ChooserPanel {

		StandardsChooserPanel() {
			super(PrsResourceBundle.getString("GLOBAL_STANDARDS"), StandardsReportType.values(), new SessionReportFilterPanel());
		}

		void displayReport(Object type) {
			// A session without polled questions builds no rows; the last report's must not show.
			ReportStandardsManager.setStandardsData(null);
			Session session = null;
			PrsClass pc = null;
			try {
				// A null session makes session.getRoster() throw, which lands in the catch below;
				// a failed class lookup does the same.
				session = ((SessionReportFilterPanel) filterPanel).getSelectedSession();
				pc = PrsClassRepository.findPrsClass(session.getRoster().getPrsClassName());
			} catch (Exception e) {
				// no session to report on: the report says there is no data
				session = null;
			}
			// The subject is read only when a session remains, so a null session also gives a null
			// subject.
			new ReportStandardsManager((StandardsReportType) type, session, pc, session == null ? null : session.getSubject()).getReport();
		}
	}
}
