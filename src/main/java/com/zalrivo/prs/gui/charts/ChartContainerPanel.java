/*
 * Wraps a ChartManager chart in a panel with a grouping combo box on top; every combo change, and
 * the session-time edit button, throws the chart away and builds a new one. A histogram is drawn
 * only for numeric questions with ALL_VALUES chosen, otherwise a bar chart. The session's
 * cumulative percent goes under the title unless session.isMuiltKeys() is true.
 */
package com.zalrivo.prs.gui.charts;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.ChartDisplayCategoryType;
import com.zalrivo.prs.domain.type.ChartType;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.analyze.lessons.EditingPolledQuestionDialog;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.bushe.swing.event.EventBus;
import org.jfree.chart.plot.PlotOrientation;

/**
 * The chart of a polled question, with a choice of how its answers are grouped (all values,
 * ranges, most given).
 */
public class ChartContainerPanel extends JPanel {

	private final Session session;
	private final PolledQuestion polledQuestion;
	/**
	 * Offers every ChartDisplayCategoryType; its selected item decides both the grouping and the
	 * chart kind.
	 */
	private final JComboBox categoryComboBox = new JComboBox(ChartDisplayCategoryType.values());
	private final JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * Null until the first updateChart; each redraw puts a new panel here.
	 */
	private JPanel chartPanel;

	public ChartContainerPanel(Session session, PolledQuestion polledQuestion) {
		super(new BorderLayout());
		this.session = session;
		this.polledQuestion = polledQuestion;
		north.add(categoryComboBox);
		add(north, BorderLayout.NORTH);
		categoryComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateChart();
			}
		});
		// The first chart uses the combo's default selection, its first item.
		updateChart();
	}

	/**
	 * The chart shown at the end of a question while a session runs, with a button that changes
	 * the question's properties: the question is graded again, its chart drawn again and the
	 * change handed to Mobi.
	 */
	public ChartContainerPanel(Session session, PolledQuestion polledQuestion, final SessionManager sessionManager) {
		// Builds the combo and the first chart first, so the button lands after the combo in the
		// top row.
		this(session, polledQuestion);
		JButton changeQuestionButton = new JButton(PrsIconFactory.getIcon("changequestionprops_16x16.png"));
		changeQuestionButton.setToolTipText(PrsResourceBundle.getString("CHART_CONTAINER_PANEL_10"));
		changeQuestionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EditingPolledQuestionDialog dialog = new EditingPolledQuestionDialog(sessionManager.getSessionToolbarManager().getAlertFrame(),
						polledQuestion.getQuestion());
				GuiUtils.setAlwaysOnTop(dialog);
				// Regrading and redrawing run once setVisible returns, so they reflect the edit
				// only if the dialog has been closed by then.
				dialog.setVisible(true);
				// Recomputing the session first lets the redrawn chart's subtitle carry the new
				// cumulative percent.
				session.calculateSessionPercentCorrect();
				updateChart();
				EventBus.publish(new UpdateEvent(ChartContainerPanel.this, polledQuestion, "QUESTION_PROPERTY_CHANGE_FOR_MOBI"));
			}
		});
		north.add(changeQuestionButton);
	}

	private void updateChart() {
		if (chartPanel != null) {
			// Removes the previous chart so the panel keeps only one chart child.
			remove(chartPanel);
		}
		ChartManager manager = new ChartManager(polledQuestion);
		if (!session.isMuiltKeys()) {
			manager.setCumulativePercent(session.getSessionPercentCorrect());
		}
		manager.setChartDisplayCategoryType((ChartDisplayCategoryType) categoryComboBox.getSelectedItem());
		manager.setDisplayResponsePercentages(true);
		manager.setPlotOrientation(PlotOrientation.VERTICAL);
		chartPanel = manager.getChart(polledQuestion.getQuestion().getQuestionType().isNumeric()
				&& categoryComboBox.getSelectedItem() == ChartDisplayCategoryType.ALL_VALUES ? ChartType.HISTOGRAM : ChartType.BAR);
		add(chartPanel, BorderLayout.CENTER);
		// Needed because a child was swapped after the panel may already be on screen.
		revalidate();
		repaint();
	}

	/**
	 * @return the chart itself, without the grouping choice
	 */
	public JPanel getChartPanel() {
		return chartPanel;
	}
}
