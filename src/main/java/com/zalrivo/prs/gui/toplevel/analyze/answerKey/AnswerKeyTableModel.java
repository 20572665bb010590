package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.PrsDate;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Class to publish AnswerKey data for rendering in a JTable
 */
public class AnswerKeyTableModel extends AbstractTableModel 
{
    
    
    
    
    // Columns for answer key data
    public static final int NUM_KEYS = 0;
    public static final int DATE = 1;   
    
    //Column titles and classes
    public static final String[] COLUMN_NAMES = {
    	PrsResourceBundle.getString("ANSWER_KEY_TABLE_MODEL_1"),
    	PrsResourceBundle.getString("GLOBAL_DATE")
    };
   /**
    * Indexed by column and kept in step with COLUMN_NAMES and the NUM_KEYS and DATE constants. An
    * index outside 0..1 throws.
    */
   public Class[] COLUMN_TYPES = {Integer.class,  PrsDate.class};

    public static final Vector COLUMN_NAMES_VECTOR = 
	new Vector(Arrays.asList(COLUMN_NAMES));
    
    
    // Holds answer key data
    private final Vector dataVector;

	
    /**
     * Creates a new instance of AnswerKeyTableModel
     * @param dataVector
     */
    public AnswerKeyTableModel(Vector dataVector) 
    {
        // The caller's Vector is kept, not copied. Changes made to it elsewhere show in the table
        // but fire no table events.
        this.dataVector = dataVector;
    }

    
    /**
     * Creates a new instance of AnswerKeyTableModel 
     * @param answerKeys
     */
    public AnswerKeyTableModel(List answerKeys) 
    {
	// new Vector copies the list, so later changes to answerKeys do not reach the table.
	this(new Vector(answerKeys));
	System.out.println("");
    }    

    
    /**
     * Get number of columns in the TableModel
     */
    public int getColumnCount() 
    {
        return COLUMN_NAMES.length;
    }

    
    /**
     * Get number of rows in the TableModel
     */
    public int getRowCount() 
    {
        return dataVector.size();
    }
    
    
    /**
     * Get a title name for a given column in the TableModel
     * @param column
     * @return column title name
     */
    public String getColumnName(int column) 
    {
        return COLUMN_NAMES[column];
    }
    
    
    public Class getColumnClass(int columnIndex){
        return COLUMN_TYPES[columnIndex];
    }

    
    public Vector getRowVector() 
    {
        return dataVector;
    }

    
    public void addRow(AnswerKey keyQuestion)
    {
	dataVector.insertElementAt(keyQuestion, getRowCount());
	fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }

    
    public int getRowIndexFor(KeyQuestion keyQuestion) 
    {
	// Rows are matched by equals; the result is -1 when the row is absent.
	if (dataVector.contains(keyQuestion))
	    return dataVector.indexOf(keyQuestion);
	else
	    return -1;
    }
    
    
    public void removeRow(int row) 
    {
	dataVector.removeElementAt(row);
	fireTableRowsDeleted(row, row);
    }

    
    public void removeRow(AnswerKey question) 
    {
	int index = dataVector.indexOf(question);
	if (index >= 0) {
	    removeRow(index);
	}
	else {  // question was not in table
	    // An absent row is an error here, unlike in getRowIndexFor.
	    throw new RuntimeException("Failed to remove student from table.");
	}
    }


    /**
     * Moves the row at row index a to row index to.
     *
     * @param a Index of first row
     * @param length length of rows to move
     * @param to index of last row
     */
    public void moveRow(int a, int length, int to)
    {
	int shift = to - a;
	int first;
	int last;

	if(shift < 0)
	{
	    first = to;
	    last = length;
	}
	else
	{
	    first = a;
	    last = to + length - a;
	}


	rotate(dataVector, first, last + 1, shift);
	fireTableDataChanged();
    }


    /**
     * Rotates the given portion of a Vector by k places
     * @param vect
     * @param a
     * @param to
     * @param k
     */
    private void rotate(Vector vect, int a, int to, int k)
    {
	int i, j;
	int divisor;
	int samples;
	int start;
	Object temp;
	int span;

	// Rotation by cycles: offset p receives the element from (p + samples) % span, which moves
	// each element k places toward the end. gcd(span, samples) cycles cover the range. For
	// example, span 6 and k 2 give samples 4, which makes two cycles of three. A k of 0 leaves the
	// range unchanged.
	span = to - a;
	samples = span - k;
	divisor = gcd(span, samples);

	for(j = 0; j < divisor; j++)
	{
	    start = j;
	    temp = vect.elementAt(a + start);
	    i =  (start + samples) % span;
	    while(i != j)
	    {
		vect.setElementAt(vect.elementAt(a + i), a + start);
		start = i;
		i = (i + samples) % span;
	    }
	    vect.setElementAt(temp, a + start);
	    System.out.println("a:" + a + " to:" + start);
	}
    }


    /**
     * Calculates the greatest common divisor of a and b
     * @param a
     * @param b
     * @return the greatest common divisor
     */
    private static int gcd(int a, int b)
    {
	// Euclid's algorithm. gcd(x, 0) is x, so gcd(0, 0) is 0 and an empty span runs no cycles.
	return b == 0 ? a : gcd(b, a % b);
    }
    
    
    public void setValueAt(Object aValue, int row, int column) 
    {
        AnswerKey tempAnswerKey;
        
        tempAnswerKey = (AnswerKey)dataVector.elementAt(row);
        
        // Nothing is written for any column; isCellEditable always returns false.
        switch (column) 
        {
		case NUM_KEYS:
		default:
			return;
        }
    }
    
    
    /**
     * Get object value at location given by row and column 
     * in the TableModel
     * @param row
     * @param column
     * @return object value
     */
    public Object getValueAt(int row, int column)
    {
        AnswerKey tempAnswer = (AnswerKey)dataVector.elementAt(row);
                
        switch (column) 
        {
		case NUM_KEYS:
			// Counted from the answer key on every call, so it follows later changes to its keys.
			return tempAnswer.getKeys().size();
		case DATE:
			return tempAnswer.getModifiedTimeStamp();
		default:
			// Any other column shows as an empty string.
			return new String();
        }
    }

    
    /**
     * Make all cells NOT editable
     */
    public boolean isCellEditable(int row, int column) 
    {
	return false;
    }  
    
}
