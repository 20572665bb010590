/*
 * Turns the responses of one PolledQuestion into a JFreeChart panel. getChart groups the valid
 * responses through categories (checking each with isResponseInvalid and category), optionally
 * keeps only the most given ones or bins numeric ones, records each group's share in
 * categoryValues, then draws a histogram or a bar chart coloured by correctness, by series or by
 * confidence. The setters must be called before getChart, since every option is read only while a
 * chart is built. The percent methods grade the valid responses per clicker ID, apart from any
 * chart.
 */
package com.zalrivo.prs.gui.charts;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.preferences.ChartPreferences;
import com.zalrivo.prs.domain.type.AnswerType;
import com.zalrivo.prs.domain.type.ChartDisplayCategoryType;
import com.zalrivo.prs.domain.type.ChartType;
import com.zalrivo.prs.domain.type.LevelType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.domain.type.TrueFalseType;
import com.zalrivo.prs.domain.util.QuestionUtils;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.Color;
import java.awt.Paint;
import java.text.NumberFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;

/**
 * The chart of the responses to a polled question: one bar per answer (or per range or per most
 * given answer), the correct answer in the correct-response colour, with the colours and fonts of
 * the chart preferences.
 */
public class ChartManager {

	/**
	 * These texts are read from PrsResourceBundle once, when the class loads; INVALID_CATEGORY is
	 * both the invalid bar's label and the map key that bins and barChart look for.
	 */
	private static final String INVALID_CATEGORY = PrsResourceBundle.getString("CHART_MANAGER_1");
	private static final String NONE_CORRECT_ANSWER = PrsResourceBundle.getString("GLOBAL_NONE");
	private static final String ANY_CORRECT_ANSWER = PrsResourceBundle.getString("GLOBAL_ANY");
	private static final int NUMERIC_BINS = 5;

	private PolledQuestion polledQuestion;
	/**
	 * Null means no subtitle; a Double, so that unset can be told apart from zero.
	 */
	private Double cumulativePercent;
	private ChartDisplayCategoryType chartDisplayCategoryType = ChartDisplayCategoryType.ALL_VALUES;
	private boolean confidenceLevelDisplayed;
	/**
	 * Both colour lists are read at construction, the pie list from the current chart preferences;
	 * the setters replace them.
	 */
	private ArrayList seriesColors = ChartColors.getSliceChartColors();
	private ArrayList pieColors = ChartColors.getPieChartColors();
	private boolean correctAnswerHilighted = true;
	private boolean showCorrectAnswer = true;
	private boolean legendDisplayed = true;
	private boolean displayResponsePercentages;
	private PlotOrientation plotOrientation = PlotOrientation.VERTICAL;
	/**
	 * Used only in TOP_FIVE_VALUES mode, so any value but 5 changes how many bars that mode shows.
	 */
	private int topNValues = 5;
	/** The categories of the last chart made, with their percent of the responses. */
	private ArrayList categoryValues = new ArrayList();

	public ChartManager(PolledQuestion polledQuestion) {
		this.polledQuestion = polledQuestion;
	}

	public void setPolledQuestion(PolledQuestion polledQuestion) {
		this.polledQuestion = polledQuestion;
	}

	/** The session's percent correct so far (0 to 100), shown under the title. */
	public void setCumulativePercent(double cumulativePercent) {
		this.cumulativePercent = cumulativePercent;
	}

	public void setChartDisplayCategoryType(ChartDisplayCategoryType chartDisplayCategoryType) {
		this.chartDisplayCategoryType = chartDisplayCategoryType;
	}

	/** Splits each bar by the confidence the students gave, in the confidence colours. */
	public void setConfidenceLevelDisplayed(boolean confidenceLevelDisplayed) {
		this.confidenceLevelDisplayed = confidenceLevelDisplayed;
	}

	public void setSeriesColors(ArrayList seriesColors) {
		this.seriesColors = seriesColors;
	}

	/** The correct, incorrect and invalid colours. */
	public void setPieColors(ArrayList pieColors) {
		this.pieColors = pieColors;
	}

	public void setCorrectAnswerHilighted(boolean correctAnswerHilighted) {
		this.correctAnswerHilighted = correctAnswerHilighted;
	}

	public void setShowCorrectAnswer(boolean showCorrectAnswer) {
		this.showCorrectAnswer = showCorrectAnswer;
	}

	public void setLegendDisplayed(boolean legendDisplayed) {
		this.legendDisplayed = legendDisplayed;
	}

	public void setDisplayResponsePercentages(boolean displayResponsePercentages) {
		this.displayResponsePercentages = displayResponsePercentages;
	}

	public void setPlotOrientation(PlotOrientation plotOrientation) {
		this.plotOrientation = plotOrientation;
	}

	/** How many answers the top values show. */
	public void setTopNValues(int topNValues) {
		this.topNValues = topNValues;
	}

	/**
	 * @return the categories of the last chart made, as Map.Entry of the category and its percent
	 *         (0 to 100) of the valid responses
	 */
	public ArrayList getCategoryValues() {
		// Replaced by each getChart call, so it is empty until a chart is made and describes only
		// the bars of the last one.
		return categoryValues;
	}

	/**
	 * @return the grading of each valid response, by clicker ID
	 */
	public HashMap<String, AnswerType> getCorrectAnswerPerStudent() {
		HashMap<String, AnswerType> result = new HashMap<String, AnswerType>();
		for (Response r : polledQuestion.getValidResponseList()) {
			// A clicker with several valid responses keeps only the last one's grading, as put
			// overwrites the key.
			result.put(r.getClickerID(), answerType(polledQuestion.getQuestion(), r));
		}
		return result;
	}

	/** @return the percent (0 to 100) of the valid responses that are correct */
	public double getCorrectAnswerPercent() {
		return percentOf(AnswerType.CORRECT);
	}

	/** @return the percent (0 to 100) of the valid responses that are wrong, the invalid ones apart */
	public double getIncorrectAnswerPercent() {
		return percentOf(AnswerType.INCORRECT);
	}

	private double percentOf(AnswerType type) {
		HashMap<String, AnswerType> answers = getCorrectAnswerPerStudent();
		if (answers.isEmpty()) {
			return 0;
		}
		// E.g. three correct out of four clickers gives 3 * 100.0 / 4 = 75.0; INVALID gradings
		// count in the total but in neither percent.
		return Collections.frequency(answers.values(), type) * 100.0 / answers.size();
	}

	private static AnswerType answerType(Question question, Response response) {
		// Validity is checked first, so a malformed answer never reaches
		// QuestionUtils.isCorrectAnswer.
		if (isResponseInvalid(question, response)) {
			return AnswerType.INVALID;
		}
		return QuestionUtils.isCorrectAnswer(null, question, response) ? AnswerType.CORRECT : AnswerType.INCORRECT;
	}

	/**
	 * A blank answer is invalid; so is a true/false answer other than T, F (or 1, 2), a numeric
	 * answer that is not a number, and a choice answer longer than the number of choices, with a
	 * choice twice or with a letter that is not a choice. Short answers and the None and Any
	 * answers are always valid.
	 */
	public static boolean isResponseInvalid(Question question, Response response) {
		String answer = answer(question, response).trim();
		QuestionType type = question.getQuestionType();
		if (answer.length() == 0) {
			return true;
		}
		// The None and Any texts and isSortAnswer types return before any format check below.
		if (answer.equalsIgnoreCase(NONE_CORRECT_ANSWER) || answer.equalsIgnoreCase(ANY_CORRECT_ANSWER) || type.isSortAnswer()) {
			return false;
		}
		if (type.isTrueFalse()) {
			// Numbers sent by the clicker are first turned into T or F according to its clicker
			// type, so the check compares letters only.
			answer = GuiUtils.convertNumbersToTrueFalse(type, answer, response.getClickerType());
			return !(answer.equalsIgnoreCase(TrueFalseType.T.toString()) || answer.equalsIgnoreCase(TrueFalseType.F.toString()));
		}
		if (type.isNumeric()) {
			return !NumberUtils.isNumber(answer);
		}
		// Upper-casing makes "ab" and "AB" equal; any letter that occurs twice, as in "AA", makes
		// the answer invalid.
		answer = answer.toUpperCase();
		for (char c : answer.toCharArray()) {
			if (StringUtils.countMatches(answer, String.valueOf(c)) > 1) {
				return true;
			}
		}
		// E.g. with three choices lettered A, B and C, a four-letter answer fails on length and
		// "AD" fails because D is not a choice letter.
		return answer.length() > question.getNumChoices()
				|| !StringUtils.containsOnly(answer, StringUtils.join(question.getChoicesLetters().iterator(), ""));
	}

	/**
	 * The answer as grading reads it: an RF response without its confidence digit, any other
	 * with its numbers turned into letters.
	 */
	private static String answer(Question question, Response response) {
		return response.getClickerType().isRfLCD() ? QuestionUtils.setConfLevel(question, response)
				: GuiUtils.convertNumbersToLetters(response, question);
	}

	/**
	 * The answer a response counts under: the invalid category, T or F, the choice letters in
	 * order ("CA" counts as "AC"), or the answer as given.
	 */
	private static String category(Question question, Response response) {
		// All invalid responses share one category, so they form a single bar.
		if (isResponseInvalid(question, response)) {
			return INVALID_CATEGORY;
		}
		QuestionType type = question.getQuestionType();
		String answer = answer(question, response).trim();
		if (type.isTrueFalse()) {
			// Upper case matches the "T" and "F" keys that categories pre-fills from
			// TrueFalseType.
			return GuiUtils.convertNumbersToTrueFalse(type, answer, response.getClickerType()).toUpperCase();
		}
		if (type.isMultipleChoice() || type.isSurvey()) {
			char[] letters = answer.toUpperCase().toCharArray();
			Arrays.sort(letters);
			return new String(letters);
		}
		// Numeric and other answers keep their text, so "4" and "4.0" become separate categories.
		return answer;
	}

	/**
	 * The response count of each category, in the order the chart shows them.
	 */
	private Map<String, List<Response>> categories() {
		Question question = polledQuestion.getQuestion();
		QuestionType type = question.getQuestionType();
		// Insertion order is the bar order, so pre-filling the choice letters (or T and F) puts
		// them first and shows choices nobody picked as empty bars.
		Map<String, List<Response>> all = new LinkedHashMap<String, List<Response>>();
		if (type.isMultipleChoice() || type.isSurvey()) {
			for (String letter : question.getChoicesLetters()) {
				all.put(letter, new ArrayList<Response>());
			}
		} else if (type.isTrueFalse()) {
			all.put(TrueFalseType.T.toString(), new ArrayList<Response>());
			all.put(TrueFalseType.F.toString(), new ArrayList<Response>());
		}
		List<Response> responses = polledQuestion.getValidResponseList();
		List<String> given = new ArrayList<String>();
		// The first pass gathers categories not pre-filled, once each and in first-seen order; for
		// choice and true/false questions that order stays, so multi-letter answers and the
		// invalid category come after the single letters.
		for (Response r : responses) {
			String category = category(question, r);
			if (!all.containsKey(category) && !given.contains(category)) {
				given.add(category);
			}
		}
		if (type.isNumeric()) {
			// Numeric categories sort by value; non-numeric ones get Double.MAX_VALUE from
			// number() and sort last.
			Collections.sort(given, new Comparator<String>() {
				public int compare(String a, String b) {
					return Double.compare(number(a), number(b));
				}
			});
		} else if (!type.isMultipleChoice() && !type.isSurvey() && !type.isTrueFalse()) {
			// Other question types sort case-insensitively, so "apple" comes before "Banana".
			Collections.sort(given, String.CASE_INSENSITIVE_ORDER);
		}
		for (String category : given) {
			all.put(category, new ArrayList<Response>());
		}
		// The second pass files each response; every category it computes was added above, so get
		// finds a list for each.
		for (Response r : responses) {
			all.get(category(question, r)).add(r);
		}
		if (chartDisplayCategoryType == ChartDisplayCategoryType.TOP_FIVE_VALUES) {
			List<Map.Entry<String, List<Response>>> entries = new ArrayList<Map.Entry<String, List<Response>>>(all.entrySet());
			// Sorts by response count, largest first; Collections.sort is stable, so ties keep the
			// bar order built above.
			Collections.sort(entries, new Comparator<Map.Entry<String, List<Response>>>() {
				public int compare(Map.Entry<String, List<Response>> a, Map.Entry<String, List<Response>> b) {
					return b.getValue().size() - a.getValue().size();
				}
			});
			all = new LinkedHashMap<String, List<Response>>();
			// Takes the first topNValues categories (fewer if there are fewer) and drops empty
			// ones, so five pre-filled letters with only two answered give two bars.
			for (Map.Entry<String, List<Response>> entry : entries.subList(0, Math.min(topNValues, entries.size()))) {
				if (entry.getValue().size() > 0) {
					all.put(entry.getKey(), entry.getValue());
				}
			}
		} else if (chartDisplayCategoryType == ChartDisplayCategoryType.BIN_VALUES && type.isNumeric()) {
			// Binning applies only to numeric questions; for other types BIN_VALUES shows all
			// values.
			all = bins(all);
		}
		return all;
	}

	/**
	 * Numeric answers in equal ranges between the lowest and the highest; invalid ones apart.
	 */
	private Map<String, List<Response>> bins(Map<String, List<Response>> values) {
		// The invalid and non-numeric categories are pulled out, so only numeric keys, already in
		// ascending order from categories, set the range; they are added back after the ranges.
		List<Response> invalid = values.remove(INVALID_CATEGORY);
		Map<String, List<Response>> others = new LinkedHashMap<String, List<Response>>();
		for (String answer : new ArrayList<String>(values.keySet())) {
			if (!NumberUtils.isNumber(answer)) {
				others.put(answer, values.remove(answer));
			}
		}
		Map<String, List<Response>> bins = new LinkedHashMap<String, List<Response>>();
		if (!values.isEmpty()) {
			List<String> answers = new ArrayList<String>(values.keySet());
			double min = number(answers.get(0));
			// The first and last keys are the lowest and highest values, e.g. answers 2, 4 and 12
			// give min 2 and width (12 - 2) / 5 = 2.
			double width = (number(answers.get(answers.size() - 1)) - min) / NUMERIC_BINS;
			// When all answers are equal the width is 0, and a single range then holds every
			// value, since the last range takes everything from its start on.
			int count = width > 0 ? NUMERIC_BINS : 1;
			NumberFormat format = NumberFormat.getInstance();
			for (int i = 0; i < count; i++) {
				double from = min + width * i;
				List<Response> inBin = new ArrayList<Response>();
				for (Map.Entry<String, List<Response>> value : values.entrySet()) {
					double n = number(value.getKey());
					// Ranges include their start and exclude their end, except the last, which
					// also takes the maximum: with min 2 and width 2, the answer 4 falls in 4 - 6
					// and 12 in 10 - 12.
					if (n >= from && (n < from + width || i == count - 1)) {
						inBin.addAll(value.getValue());
					}
				}
				// Labels use the default locale's number format, and a range is kept even when no
				// answer falls in it.
				bins.put(format.format(from) + " - " + format.format(from + width), inBin);
			}
		}
		bins.putAll(others);
		if (invalid != null) {
			bins.put(INVALID_CATEGORY, invalid);
		}
		return bins;
	}

	private static double number(String answer) {
		// Non-numeric text maps to Double.MAX_VALUE, so sorting puts it after every number.
		return NumberUtils.isNumber(answer) ? NumberUtils.createDouble(answer) : Double.MAX_VALUE;
	}

	/**
	 * Makes the chart. A histogram is made of the numeric answers; every other chart has a bar
	 * per category.
	 */
	public JPanel getChart(ChartType chartType) {
		Question question = polledQuestion.getQuestion();
		ChartPreferences prefs = SingletonObjects.getPreferences().getChartPrefs();
		Map<String, List<Response>> categories = categories();
		// Shares are taken of all valid responses, so in TOP_FIVE_VALUES mode the recorded shares
		// can sum to less than 100.
		int total = polledQuestion.getValidResponseList().size();
		categoryValues = new ArrayList();
		for (Map.Entry<String, List<Response>> entry : categories.entrySet()) {
			categoryValues.add(new AbstractMap.SimpleEntry<String, Double>(entry.getKey(),
					total == 0 ? 0.0 : entry.getValue().size() * 100.0 / total));
		}
		JFreeChart chart;
		// A histogram is drawn only for numeric questions; asking for one with any other question
		// type gives the bar chart.
		if (chartType == ChartType.HISTOGRAM && question.getQuestionType().isNumeric()) {
			chart = histogram(question, prefs);
		} else {
			chart = barChart(question, categories, prefs);
		}
		chart.setBackgroundPaint(prefs.getBackgroundColor());
		chart.getTitle().setFont(prefs.getChartTitleFont());
		if (cumulativePercent != null) {
			// Rounded to two decimals first, e.g. 66.666 becomes 66.67 before locale formatting.
			chart.addSubtitle(new TextTitle(PrsResourceBundle.getString("CHART_MANAGER_2") + " "
					+ NumberFormat.getInstance().format(Math.round(cumulativePercent * 100) / 100.0) + "%"));
		}
		return new ChartPanel(chart);
	}

	private JFreeChart histogram(Question question, ChartPreferences prefs) {
		List<Double> values = new ArrayList<Double>();
		for (Response r : polledQuestion.getValidResponseList()) {
			// The histogram reads answers through convertNumbersToLetters and keeps only the
			// valid, numeric ones; it does not use the category map.
			String answer = GuiUtils.convertNumbersToLetters(r, question).trim();
			if (!isResponseInvalid(question, r) && NumberUtils.isNumber(answer)) {
				values.add(number(answer));
			}
		}
		HistogramDataset dataset = new HistogramDataset();
		if (!values.isEmpty()) {
			double[] numbers = new double[values.size()];
			for (int i = 0; i < numbers.length; i++) {
				numbers[i] = values.get(i);
			}
			// The bin count is the number of values capped at 10, e.g. 3 values give 3 bins and 25
			// give 10; with no values the dataset stays empty.
			dataset.addSeries(PrsResourceBundle.getString("GLOBAL_RESPONSES_RECEIVED"), numbers,
					Math.max(1, Math.min(10, values.size())));
		}
		JFreeChart chart = ChartFactory.createHistogram(question.getName(), null, null, dataset, plotOrientation,
				legendDisplayed, true, false);
		XYPlot plot = chart.getXYPlot();
		plot.getDomainAxis().setLabelFont(prefs.getDomainAxisFont());
		plot.getDomainAxis().setTickLabelFont(prefs.getDomainAxisFont());
		plot.getRangeAxis().setTickLabelFont(prefs.getRangeAxisFont());
		// Integer ticks only, since the axis counts responses.
		plot.getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		plot.getRenderer().setSeriesPaint(0, (Paint) seriesColors.get(0));
		return chart;
	}

	private JFreeChart barChart(final Question question, Map<String, List<Response>> categories, ChartPreferences prefs) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String responses = PrsResourceBundle.getString("GLOBAL_RESPONSES_RECEIVED");
		for (Map.Entry<String, List<Response>> entry : categories.entrySet()) {
			// Confidence mode adds one series per LevelType, counting the category's responses at
			// each level.
			if (confidenceLevelDisplayed) {
				for (LevelType level : LevelType.values()) {
					int count = 0;
					for (Response r : entry.getValue()) {
						count += r.getConfidence() == level ? 1 : 0;
					}
					dataset.addValue(count, level.toString(), entry.getKey());
				}
			} else {
				dataset.addValue(entry.getValue().size(), responses, entry.getKey());
			}
		}
		JFreeChart chart = confidenceLevelDisplayed
				? ChartFactory.createStackedBarChart(question.getName(), null, null, dataset, plotOrientation, legendDisplayed, true, false)
				: ChartFactory.createBarChart(question.getName(), null, null, dataset, plotOrientation, legendDisplayed, true, false);
		CategoryPlot plot = chart.getCategoryPlot();
		plot.getDomainAxis().setTickLabelFont(prefs.getDomainAxisFont());
		plot.getRangeAxis().setTickLabelFont(prefs.getRangeAxisFont());
		plot.getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		if (confidenceLevelDisplayed) {
			// Series are added in LevelType.values() order, so series 0, 1 and 2 get the low,
			// medium and high colours only while that order matches.
			renderer.setSeriesPaint(0, prefs.getLowConfidenceColor());
			renderer.setSeriesPaint(1, prefs.getMediumConfidenceColor());
			renderer.setSeriesPaint(2, prefs.getHighConfidenceColor());
		} else {
			final List<Paint> paints = new ArrayList<Paint>();
			// Correctness colours apply only when highlighting and showing the answer are both on,
			// the question is not a survey, it has correct answers, and the bars are not numeric
			// ranges, which mix answers.
			boolean graded = correctAnswerHilighted && showCorrectAnswer && !question.getQuestionType().isSurvey()
					&& question.getCorrectAnswers() != null && !question.getCorrectAnswers().isEmpty()
					&& chartDisplayCategoryType != ChartDisplayCategoryType.BIN_VALUES;
			int i = 0;
			for (Map.Entry<String, List<Response>> entry : categories.entrySet()) {
				if (INVALID_CATEGORY.equals(entry.getKey())) {
					paints.add((Paint) pieColors.get(2));
				} else if (graded) {
					paints.add((Paint) pieColors.get(isCorrect(question, entry.getKey(), entry.getValue()) ? 0 : 1));
				} else {
					// Ungraded bars cycle through the series colours by position, the invalid
					// bar's position included.
					paints.add((Paint) seriesColors.get(i % seriesColors.size()));
				}
				i++;
			}
			// The custom renderer colours by column alone, which works because this branch has a
			// single series; the replaced renderer's settings are lost, so the bar painter and
			// labels below are set on the new one.
			plot.setRenderer(renderer = new BarRenderer() {
				public Paint getItemPaint(int row, int column) {
					return paints.get(column);
				}
			});
			if (graded) {
				LegendItemCollection legend = new LegendItemCollection();
				legend.add(new LegendItem(PrsResourceBundle.getString("CHART_MANAGER_3"), (Color) pieColors.get(0)));
				legend.add(new LegendItem(PrsResourceBundle.getString("CHART_MANAGER_4"), (Color) pieColors.get(1)));
				legend.add(new LegendItem(INVALID_CATEGORY, (Color) pieColors.get(2)));
				// Fixed legend items replace the per-series legend, which would show only one
				// entry for the single series.
				plot.setFixedLegendItems(legend);
			}
		}
		renderer.setBarPainter(new StandardBarPainter());
		if (displayResponsePercentages) {
			final int total = polledQuestion.getValidResponseList().size();
			renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator() {
				public String generateLabel(CategoryDataset data, int row, int column) {
					Number count = data.getValue(row, column);
					// Each label is the bar's count over all valid responses, e.g. 1 of 4 shows as
					// 25%; with no responses the label is empty.
					return total == 0 || count == null ? "" : NumberFormat.getPercentInstance().format(count.doubleValue() / total);
				}
			});
			renderer.setBaseItemLabelsVisible(true);
			// room above the tallest bar for its label
			plot.getRangeAxis().setUpperMargin(0.15);
		}
		return chart;
	}

	/**
	 * A category is correct when its responses are; a category nobody answered is correct when it
	 * is the correct answer.
	 */
	private static boolean isCorrect(Question question, String category, List<Response> responses) {
		if (!responses.isEmpty()) {
			// The first response stands for the bar, since all its responses share one category
			// answer.
			return QuestionUtils.isCorrectAnswer(null, question, responses.get(0));
		}
		// An empty bar compares its label with the packed correct answer, ignoring case, e.g. an
		// unpicked "B" is coloured correct when that answer is "B".
		return category.equalsIgnoreCase(question.getPackedCorrectAnswers());
	}
}
