/*
 * Builds a panel with a labelled combo box listing every answer key in the database, and hands
 * back whichever key the user has chosen. The keys are loaded once, in the constructor, so keys
 * added later appear only when a new panel is built.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.AnswerKeyRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Lets the user choose one answer key of the data set.
 */
public class AnswerKeyReportFilterPanel extends JPanel {

	private static final String SELECT_ANSWERKEY_LABEL = PrsResourceBundle.getString("REPORTS_SELECT_ANSWERKEY");
	private static final Logger LOGGER = PrsLogger.getPrsLog(AnswerKeyReportFilterPanel.class);

	private final JComboBox answerKeyComboBox = new JComboBox();

	/**
	 * The database must be open: the answer keys are read here.
	 */
	public AnswerKeyReportFilterPanel() {
		try {
			// A failed read is logged and leaves the combo with its initial empty model, so the
			// panel still builds and getSelectedAnswerKey returns null.
			answerKeyComboBox.setModel(new DefaultComboBoxModel(new Vector<AnswerKey>(AnswerKeyRepository.getAllAnswerKeys())));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to get the answer keys from the database.", e);
		}
		answerKeyComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The combo holds AnswerKey objects, so the renderer draws only the key's name; a
				// null value, as when nothing is selected, draws as an empty string.
				String name = value == null ? "" : ((AnswerKey) value).getName();
				return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			}
		});
		JPanel filterPanel = new JPanel(new FormLayout(
				"5dlu, 75dlu, 5dlu, default, 10dlu, default, 5dlu, default, default:grow",
				"default, fill:10dlu"));
		CellConstraints cc = new CellConstraints();
		filterPanel.add(new JLabel(SELECT_ANSWERKEY_LABEL), cc.xy(2, 1));
		filterPanel.add(answerKeyComboBox, cc.xy(4, 1));
		setLayout(new BorderLayout());
		add(filterPanel, BorderLayout.NORTH);
	}

	/**
	 * @return null when the data set holds no answer key
	 */
	public AnswerKey getSelectedAnswerKey() {
		// A DefaultComboBoxModel built from a non-empty Vector selects its first element, so the
		// first key stays chosen until the user picks another.
		return (AnswerKey) answerKeyComboBox.getSelectedItem();
	}
}
