/*
 * Builds a filter strip with two linked combo boxes: classes read from the repository, and the
 * subjects of whichever class is selected. Choosing a class fires the action listener, which
 * rebuilds the subject model from that class and preselects its active subject. Report code reads
 * the two getters when it runs, so there is no other state to keep in step.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.repository.PrsClassRepository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Lets the user choose a class and one of its subjects; the subject starts on the class's active
 * subject.
 */
public class SubjectFilterPanel extends JPanel {

	private static final String SELECT_CLASS_LABEL = PrsResourceBundle.getString("REPORTS_SELECT_CLASS");
	private static final String SELECT_SUBJECT_LABEL = PrsResourceBundle.getString("REPORTS_SELECT_SUBJECT");
	private static final Logger LOGGER = PrsLogger.getPrsLog(SubjectFilterPanel.class);

	private final JComboBox classComboBox = new JComboBox();
	private final JComboBox subjectComboBox = new JComboBox();

	/**
	 * The database must be open: the classes are read here.
	 */
	public SubjectFilterPanel() {
		// If the read fails, the error is logged and the combo box keeps its empty model, so
		// getSelectedPrsClass returns null and the subject list stays empty.
		try {
			classComboBox.setModel(new DefaultComboBoxModel(new Vector<PrsClass>(PrsClassRepository.findAllPrsClassList())));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to get the classes from the database.", e);
		}
		// Items are PrsClass objects and only their names are shown; a null value, which is what
		// is rendered when nothing is selected, draws as an empty label.
		classComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				String name = value == null ? "" : ((PrsClass) value).getName();
				return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			}
		});
		classComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSubjectList();
			}
		});
		// Needed once by hand: the model was set before the listener existed, so the first class,
		// already selected by the new model, never fired an event.
		setSubjectList();
		// Labels sit in columns 2 and 6 and the combo boxes in 4 and 8; the final growing column
		// takes the spare width so the controls keep their preferred size.
		JPanel filterPanel = new JPanel(new FormLayout(
				"5dlu, 75dlu, 5dlu, default, 10dlu, default, 5dlu, default, default:grow",
				"default, fill:10dlu"));
		CellConstraints cc = new CellConstraints();
		filterPanel.add(new JLabel(SELECT_CLASS_LABEL), cc.xy(2, 1));
		filterPanel.add(classComboBox, cc.xy(4, 1));
		filterPanel.add(new JLabel(SELECT_SUBJECT_LABEL), cc.xy(6, 1));
		filterPanel.add(subjectComboBox, cc.xy(8, 1));
		setLayout(new BorderLayout());
		add(filterPanel, BorderLayout.NORTH);
	}

	private void setSubjectList() {
		PrsClass pc = getSelectedPrsClass();
		if (pc == null) {
			// An empty model leaves no subject selected, so getSelectedSubject returns null.
			subjectComboBox.setModel(new DefaultComboBoxModel());
			return;
		}
		subjectComboBox.setModel(new DefaultComboBoxModel(new Vector<String>(pc.getSubjectsForComboBox(false))));
		// The combo box is not editable, so an active subject that is not among the items leaves
		// the selection the new model started with.
		subjectComboBox.setSelectedItem(pc.getActiveSubject());
	}

	/**
	 * @return null when the data set holds no class
	 */
	public PrsClass getSelectedPrsClass() {
		return (PrsClass) classComboBox.getSelectedItem();
	}

	/**
	 * @return null when the class has no subject, and the report then takes the active subject
	 */
	public String getSelectedSubject() {
		return (String) subjectComboBox.getSelectedItem();
	}
}
