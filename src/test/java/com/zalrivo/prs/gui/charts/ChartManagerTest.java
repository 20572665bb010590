/*
 * Checks the percentages a ChartManager derives from a polled question's responses, per answer
 * category and as correct and incorrect shares, including the invalid bucket and the top-N display
 * mode. A shared builder makes the question, and each test calls getChart before reading the
 * category values.
 */
package com.zalrivo.prs.gui.charts;

import static org.junit.Assert.assertEquals;

import com.zalrivo.prs.domain.PolledQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.Response;
import com.zalrivo.prs.domain.type.AnswerType;
import com.zalrivo.prs.domain.type.ChartDisplayCategoryType;
import com.zalrivo.prs.domain.type.ChartType;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * What the chart of a polled question counts: the share of each answer and of the correct ones.
 */
public class ChartManagerTest {

	/**
	 * Builds question Q1 with four choices and correct answer B. Each answer goes to clicker "C0",
	 * "C1" and so on in order, so a test can look a student up by the answer's index.
	 */
	private static PolledQuestion question(String... answers) {
		Question q = new Question("Q1");
		q.setNumChoices(4);
		q.addCorrectAnswer("B");
		PolledQuestion pq = new PolledQuestion(q, 1, false);
		for (int i = 0; i < answers.length; i++) {
			pq.addResponse(new Response("C" + i, answers[i], ClickerType.HERF));
		}
		return pq;
	}

	/**
	 * getCategoryValues is read through raw Objects, so each one is cast to Map.Entry and written
	 * as "key=value" in the manager's order.
	 */
	private static List<String> categories(ChartManager manager) {
		List<String> result = new ArrayList<String>();
		for (Object o : manager.getCategoryValues()) {
			Map.Entry<String, Double> e = (Map.Entry<String, Double>) o;
			result.add(e.getKey() + "=" + e.getValue());
		}
		return result;
	}

	@Test
	public void countsEachChoiceAndTheInvalidAnswers() throws Exception {
		// Responses B, 2, C, E: "2" counts as the second choice B, so B is 2 of 4 = 50.0 and
		// correct. C is 25.0 and incorrect. "E" is outside A to D and is the 25.0 invalid share,
		// so student C3 is INVALID.
		ChartManager manager = new ChartManager(question("B", "2", "C", "E"));
		manager.getChart(ChartType.BAR);
		String invalid = PrsResourceBundle.getString("CHART_MANAGER_1");
		assertEquals("[A=0.0, B=50.0, C=25.0, D=0.0, " + invalid + "=25.0]", categories(manager).toString());
		assertEquals(50.0, manager.getCorrectAnswerPercent(), 1e-9);
		assertEquals(25.0, manager.getIncorrectAnswerPercent(), 1e-9);
		assertEquals(AnswerType.INVALID, manager.getCorrectAnswerPerStudent().get("C3"));
	}

	@Test
	public void topValuesKeepTheMostGivenAnswers() throws Exception {
		// Responses C, B, C, A with the top two kept: C is 2 of 4 = 50.0, and of the tied A and B
		// at 25.0 only A is kept.
		ChartManager manager = new ChartManager(question("C", "B", "C", "A"));
		manager.setChartDisplayCategoryType(ChartDisplayCategoryType.TOP_FIVE_VALUES);
		manager.setTopNValues(2);
		manager.getChart(ChartType.BAR);
		assertEquals("[C=50.0, A=25.0]", categories(manager).toString());
	}
}
