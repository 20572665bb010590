/*
 * Lets the user edit a question's partial-credit answers in a two-column table and reads them back
 * as PartialCreditAnswer objects. The constructor fills the table from the question, with the
 * points as text, and adds Add and Delete buttons. The question itself is never changed here; the
 * caller decides whether to store what getPartialCreditAnswers returns. Rows come back in table
 * order.
 */
package com.zalrivo.prs.gui.toplevel.analyze.lessons;

import com.zalrivo.prs.domain.PartialCreditAnswer;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Edits the partial-credit answers of a question: one row per answer with the points it earns.
 */
public class PartialCreditPanel extends JPanel {

	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] {
			PrsResourceBundle.getString("GLOBAL_ANSWER"), PrsResourceBundle.getString("GLOBAL_POINTS") }, 0);
	private final JTable table = new JTable(tableModel);

	public PartialCreditPanel(Question question) {
		super(new BorderLayout(5, 5));
		for (PartialCreditAnswer answer : question.getPartialCreditAnswers()) {
			// Points are stored as text, so loaded rows and typed rows are parsed the same way
			// later.
			tableModel.addRow(new Object[] { answer.getAnswer(), String.valueOf(answer.getPoints()) });
		}
		JButton addButton = new JButton(PrsResourceBundle.getString("GLOBAL_ADD"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A blank row; it stays out of the result until an answer is typed.
				tableModel.addRow(new Object[] { "", "0" });
			}
		});
		JButton removeButton = new JButton(PrsResourceBundle.getString("GLOBAL_DELETE"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				// With no row selected, getSelectedRow returns -1 and nothing is removed.
				if (row >= 0) {
					tableModel.removeRow(row);
				}
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(addButton);
		buttons.add(removeButton);
		add(new JLabel(question.getName() + ": " + question.getPackedCorrectAnswers()), BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * The rows with an answer and numeric points; other rows are dropped.
	 */
	public ArrayList<PartialCreditAnswer> getPartialCreditAnswers() {
		// A value still in an open cell editor is not yet in the model, so editing is stopped
		// first to commit it.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		ArrayList<PartialCreditAnswer> answers = new ArrayList<PartialCreditAnswer>();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			String answer = String.valueOf(tableModel.getValueAt(row, 0)).trim();
			try {
				// Example: "1.5" gives 1.5, and the row is kept if its answer is not empty; "abc"
				// throws and the row is skipped; an answer of only spaces trims to empty and is
				// dropped even with valid points.
				double points = Double.parseDouble(String.valueOf(tableModel.getValueAt(row, 1)).trim());
				if (answer.length() > 0) {
					answers.add(new PartialCreditAnswer(answer, points));
				}
			} catch (NumberFormatException e) {
				// not a number: the row is left out
			}
		}
		return answers;
	}
}
