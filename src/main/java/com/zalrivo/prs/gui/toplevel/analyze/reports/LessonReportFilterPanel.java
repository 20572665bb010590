/*
 * Builds a panel with a labelled combo box listing every lesson in the database, and returns
 * whichever lesson the user has chosen. The lessons are read once, in the constructor.
 */
package com.zalrivo.prs.gui.toplevel.analyze.reports;

import com.zalrivo.prs.domain.Lesson;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DB;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Lets the user choose one lesson of the data set; the report takes in its child lessons too.
 */
public class LessonReportFilterPanel extends JPanel {

	private static final String SELECT_LESSON_LABEL = PrsResourceBundle.getString("REPORTS_SELECT_LESSON");

	private final JComboBox lessonComboBox = new JComboBox();

	/**
	 * The database must be open: the lessons are read here.
	 */
	public LessonReportFilterPanel() {
		// No exception is caught here, so a failing query leaves the constructor;
		// ReportManager.reinitializeReports catches it and logs that the report panels failed to
		// build.
		lessonComboBox.setModel(new DefaultComboBoxModel(new Vector<Lesson>(DB.query(Lesson.class))));
		lessonComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Only the lesson name is drawn; a null value, as with an empty list, draws as an
				// empty string.
				String name = value == null ? "" : ((Lesson) value).getLessonName();
				return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			}
		});
		JPanel filterPanel = new JPanel(new FormLayout(
				"5dlu, 75dlu, 5dlu, default, 10dlu, default, 5dlu, default, default:grow",
				"default, fill:10dlu"));
		CellConstraints cc = new CellConstraints();
		filterPanel.add(new JLabel(SELECT_LESSON_LABEL), cc.xy(2, 1));
		filterPanel.add(lessonComboBox, cc.xy(4, 1));
		setLayout(new BorderLayout());
		add(filterPanel, BorderLayout.NORTH);
	}

	/**
	 * @return null when the data set holds no lesson
	 */
	public Lesson getSelectedLesson() {
		// The model built from a non-empty Vector starts with its first lesson selected.
		return (Lesson) lessonComboBox.getSelectedItem();
	}
}
