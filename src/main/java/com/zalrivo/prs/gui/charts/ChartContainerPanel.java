package com.zalrivo.prs.gui.charts;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Session;
import com.zalrivo.prs.domain.type.ChartDisplayCategoryType;
import com.zalrivo.prs.domain.type.ChartType;
import com.zalrivo.prs.gui.toplevel.collect.SessionManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jfree.chart.plot.PlotOrientation;

/**
 * The chart of a polled question, with a choice of how its answers are grouped (all values,
 * ranges, most given).
 */
public class ChartContainerPanel extends JPanel {

	private final Session session;
	private final PolledQuestion polledQuestion;
	private final JComboBox categoryComboBox = new JComboBox(ChartDisplayCategoryType.values());
	private JPanel chartPanel;

	public ChartContainerPanel(Session session, PolledQuestion polledQuestion) {
		super(new BorderLayout());
		this.session = session;
		this.polledQuestion = polledQuestion;
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(categoryComboBox);
		add(north, BorderLayout.NORTH);
		categoryComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateChart();
			}
		});
		updateChart();
	}

	/**
	 * The chart shown at the end of a question while a session runs.
	 */
	public ChartContainerPanel(Session session, PolledQuestion polledQuestion, SessionManager sessionManager) {
		this(session, polledQuestion);
	}

	private void updateChart() {
		if (chartPanel != null) {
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
