package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.gui.AlertsManager;
import com.zalrivo.prs.gui.components.ComparableJLabel;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Table model holding the students of a roster, one student per row.
 * 
 */

public class RosterTableModel extends AbstractTableModel implements ContextSensitiveTableModel 
{
	private static final Logger LOGGER = PrsLogger.getPrsLog(RosterTableModel.class);
	

	/**
	 * These indices are used by getValueAt and must match the position of each name in
	 * COLUMN_NAMES. Last name is column 1 and first name is column 2. getColumnClass reads
	 * COLUMN_TYPES by the same index.
	 */
	public static final int ALERT_COL = 0;
	public static final int FIRST_NAME_COL = 2;
	public static final int LAST_NAME_COL = 1;
	public static final int MIDDLE_NAME_COL = 3;
	public static final int NICKNAME_COL = 4;
	public static final int STUDENT_ID_COL = 5;
	public static final int CLICKER_ID_COL = 6;
	public static final int NET_ID_COL = 7;

	/** All columns enabled. */
	public static int[] ALL_COLUMNS =  
	{
		ALERT_COL,
		LAST_NAME_COL,
		FIRST_NAME_COL,
		MIDDLE_NAME_COL,
		NICKNAME_COL,
		STUDENT_ID_COL,
        CLICKER_ID_COL,
		NET_ID_COL,
		
	};
	
	/** All column names. */
	public static String[] COLUMN_NAMES = 
	{ 	PrsResourceBundle.getString("GLOBAL_ALERT"),  
		PrsResourceBundle.getString("GLOBAL_LASTNAME"),  
		PrsResourceBundle.getString("GLOBAL_FIRSTNAME"), 
		PrsResourceBundle.getString("GLOBAL_MIDDLE"),  
		PrsResourceBundle.getString("GLOBAL_NICKNAME"), 
		PrsResourceBundle.getString("GLOBAL_STUDENTID"), 
		PrsResourceBundle.getString("GLOBAL_CLICKERID"),
		PrsResourceBundle.getString("GLOBAL_NETID"),
	}; 
	
	/** Column type info. */
	public Class[] COLUMN_TYPES = 
	{ 	ComparableJLabel.class, 
		String.class, 
		String.class, 
		String.class, 	 
		String.class, 	 
		String.class, 	 
		String.class, 		
		String.class, 
		String.class, 		 
	};
	
	private List<Student> dataList;
	private Roster roster;
	private LabelFactory labelFactory = new LabelFactory();
	
	private boolean officialRoster;
	
	/** Constructor. */
	public RosterTableModel(
			final boolean officialRoster) 
	{
		this.dataList = new ArrayList<Student>();
		this.officialRoster = officialRoster;
	}
	
	public void setRoster(
			final Roster roster)
	{
		this.roster = roster;
		// Calls cashRosterMaps as soon as the roster is set. The alert column asks this roster
		// about duplicate IDs, so setRoster must be called before that column is rendered. A null
		// roster throws here.
		roster.cashRosterMaps();
	}
	
	public boolean isOfficialRoster() 
	{
		return this.officialRoster;
	}

	/**
	 * @return the number of columns 
	 */
	public int getColumnCount() 
	{
		return COLUMN_NAMES.length;
	}
	
	/**
	 * The number of rows in the roster.
	 * 
	 * @return the number of rows in the roster
	 */
	public int getRowCount() 
	{
		if (dataList == null)
			return 0;
		else
			return dataList.size();
	}

	@Override
	public String getColumnName(int index) 
	{
		return COLUMN_NAMES[index];
	}
	
	@Override
	public Class<?> getColumnClass(int index) 
	{
		return COLUMN_TYPES[index];
	}
	
	public List<Student> getRowList()
	{
		return this.dataList;
	}
	
	/**
	 * Returns -1 if the student is not in the list. Both lookups rely on Student.equals.
	 */
	public int getRowIndexFor(
			final Student student)
	{
		int index = -1;
		if (this.dataList.contains(student))
		{
			index = this.dataList.indexOf(student);
		}
		return index;
	}
	
	public Student getStudentForRowIndex(
			final int index)
	{
		return this.dataList.get(index);
	}
	
	/**
	 * Adds a student to the model.  Returns true if successful, else false.
	 * 
	 * @param student
	 * 
	 * @return true or false
	 */
	public boolean addRow(
			final Student student) 
	{
		// A student already present by equals is rejected and returns false.
		if (!this.dataList.contains(student))
		{
			this.dataList.add(student);
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
			return true;
		}
		return false;
	}

	/**
	 * Removes a student from the roster based on the student being edited.
	 * 
	 * @param student the student for which the equivalent row should be removed
	 */
	public void removeStudentRow(
			final Student student) 
	{
		// The index is read before removal, because it is needed for the event. Only the first
		// equal entry is removed. If the student is absent, no event fires and a warning is
		// logged.
		final int row = this.dataList.indexOf(student);
		this.dataList.remove(student);
		if (row>=0)
			fireTableRowsDeleted(row, row);
		else
			LOGGER.log(Level.WARNING, "Failed to remove student from RosterTableModel.");
			
	}

	/**
	 * Adds all students not yet in the model.  Always returns false.
	 * 
	 * @param studentList the students to add
	 * @param cashedRoster unused
	 * 
	 * @return false 
	 */
	public boolean addRows(
			final List<Student> studentList, 
			final boolean cashedRoster) 
	{
		// When the model is empty, the list is replaced by a copy of studentList. Duplicates
		// inside studentList are kept on this path but filtered on the other one.
		if (this.dataList != null && !this.dataList.isEmpty())
		{
			for (final Student student : studentList)
			{
				if (!this.dataList.contains(student))
					this.dataList.add(student);
			}
		}
		else
		{
			this.dataList = new ArrayList<Student>(studentList);
		}
		
		fireTableDataChanged();
		// Always returns false, even when students were added.
		return false;
	}

	/**
	 * Removes all students in the studentList from this model/roster.
	 * 
	 * @param studentList the list of students to remove
	 */
	public void removeRows(
			final List<Student> studentList) 
	{
		this.dataList.removeAll(studentList);
		// Fires a structure change, not a row deletion. A JTable that creates its columns from the
		// model rebuilds them on this event.
		fireTableStructureChanged();
	}
	
	/**
     * removes all rows
     */
	public void removeAllStudentRows() 
	{
		// No table event is fired here.
		if (this.dataList != null)
		{
			this.dataList.clear();
		}
	}
		
	/**
	 * Gets the value for the cell specified by rowIndex and columnIndex
	 * @return Object 
	 */
	public Object getValueAt(
			final int rowIndex, 
			final int columnIndex) 
	{
		// Rows out of range and unknown columns both give an empty string.
		Object retValue = "";
		if (rowIndex>=0 && rowIndex < this.dataList.size())
		{
			final Student student = dataList.get(rowIndex);
			switch (columnIndex)
			{
			case ALERT_COL: 
				retValue = labelFactory.getLabel(student);
				break;
			case FIRST_NAME_COL:
				retValue = student.getFirstName();
				break;
			case LAST_NAME_COL:	
				retValue = student.getLastName();
				break;
			case MIDDLE_NAME_COL:
				retValue = student.getMiddleName();
				break;
			case NICKNAME_COL:
				retValue = student.getNickName();
				break;
			case STUDENT_ID_COL:
				retValue = student.getStudentID();
				break;
			case CLICKER_ID_COL:
				retValue = student.getClickerID();
				break;
			case NET_ID_COL:
				retValue = student.getNetID();
				break;
			}
		}
		
		return retValue;
	}

	/**
	 * Checks if row/col is editable
	 * @return boolean 
	 */
	public boolean isCellEditable(
			final int rowIndex, 
			final int columnIndex) 
	{
		// Every cell is read-only.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getConverterContextAt(int, int)
	 */
	public ConverterContext getConverterContextAt(
			final int rowIndex, 
			final int columnIndex) 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getEditorContextAt(int, int)
	 */
	public EditorContext getEditorContextAt(
			final int rowIndex, 
			final int columnIndex) 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getCellClassAt(int, int)
	 */
	public Class getCellClassAt(
			final int rowIndex, 
			final int columnIndex) 
	{
		return getColumnClass(columnIndex);
	}

	public void updateRow(
			final Student student) 
	{
		if (this.dataList.contains(student)) 
		{
			int row = getRowIndexFor(student);
			this.fireTableRowsUpdated(row, row);
		}
	}
	
	/**
	 * Shows only one alert per student, in this order: blank student ID, then duplicate student
	 * ID, then duplicate clicker ID. For example, a student with a blank ID and a duplicate
	 * clicker ID shows the blank-ID alert.
	 */
	private class LabelFactory
	{
		public ComparableJLabel getLabel(
				final Student student)
		{
			ComparableJLabel retval;
			
			if (StringUtils.isBlank(student.getStudentID()))
			{
				retval = AlertsManager.getBlankStudentIdAlert();
			}
			else if (roster.dupStudentIdAlert(student))
			{
				retval = AlertsManager.getDuplicateStudentIdAlert();
			}
			else if (roster.dupClickerIdAlert(student))
			{
				retval = AlertsManager.getDuplicateClickerIdAlert();
			}
			else
			{
				retval = AlertsManager.getNoIssuesFoundAlert();
			}
			return retval;
		}
	}
	
	/**
	 * Icons are ordered by description. Any other kind of object compares as equal (0). A null
	 * description on this icon throws.
	 */
	public class ComparableImageIcon extends ImageIcon implements Comparable
	{
		public int compareTo(Object o) 
		{
            if (o instanceof ComparableImageIcon)
            {
            	return this.getDescription().compareTo(((ComparableImageIcon)o).getDescription());
            }
            else
            {
            	return 0;
            }
		}
	}

}
