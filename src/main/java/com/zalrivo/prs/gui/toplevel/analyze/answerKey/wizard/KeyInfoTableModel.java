/*
 * Table model that shows the questions of an answer key as read-only rows of number, correct
 * answers, points and question type, backed by one Vector that callers can also reach through
 * getRowVector. The row-change methods edit that Vector and then fire the matching table event so
 * attached views repaint. moveRow moves a block of rows in place with a cycle rotation over a
 * sub-range, using gcd to find how many separate cycles to walk. Each cell value is read live from
 * the row's KeyQuestion, so edits made elsewhere to those objects show on the next repaint.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.languages.PrsResourceBundle;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class KeyInfoTableModel extends AbstractTableModel
{
    static PrsResourceBundle res;

    /**
     * The column index constants must match the positions in COLUMN_NAMES and COLUMN_TYPES,
     * because both arrays are indexed directly by column number.
     */
    public static final int QUESTION_NUM = 0;
    public static final int ANSWER = 1;
    public static final int POINTS = 2;
    public static final int QUESTION_TYPE = 3;

    /**
     * The header texts are looked up once, when the class loads, so a language change after that
     * does not alter the headers.
     */
    public static final String[] COLUMN_NAMES = new String[]{ PrsResourceBundle.getString("GLOBAL_QUESTION")+" #", PrsResourceBundle.getString("GLOBAL_ANSWER"), PrsResourceBundle.getString("GLOBAL_POINTS"), PrsResourceBundle.getString("EDITING_POLLED_QUESTION_DIALOG_3")  };

    public Class[] COLUMN_TYPES = new Class[]
            {
                    Integer.class, String.class, Integer.class, QuestionType.class
            };

    public static final Vector COLUMN_NAMES_VECTOR = new Vector<String>(Arrays.asList(COLUMN_NAMES));

    /**
     * The Vector passed to the first constructor is kept as is and not copied, so the caller and
     * the table share it.
     */
    private final Vector dataVector;

    public KeyInfoTableModel(Vector dataVector)
    {
        this.dataVector = dataVector;
    }

    public KeyInfoTableModel(List keys)
    {
        // Copies the list into a new Vector, so later changes to the caller's list do not reach
        // the table.
        dataVector = new Vector<KeyQuestion>(keys);
        System.out.println("");
    }

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public int getRowCount()
    {
        return dataVector.size();
    }

    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class getColumnClass(int col)
    {
        return COLUMN_TYPES[col];
    }

    public Vector getRowVector()
    {
        return dataVector;
    }

    public void addRow(KeyQuestion newData)
    {
        dataVector.insertElementAt(newData, getRowCount());
        // After the append the row count is one higher, so getRowCount() - 1 is the index of the
        // row just added.
        fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }

    public void removeRow(int row)
    {
        dataVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    public KeyQuestion getRow(int rowIndex){
        if (0<=rowIndex && rowIndex<dataVector.size()){
            return (KeyQuestion)dataVector.get(rowIndex);
        }else{
           return null; 
        }
    }

    public int getRowIndexFor(KeyQuestion keyQuestionTemp) {
        // Both contains and indexOf compare with equals, and -1 is returned when no row matches.
        if (dataVector.contains(keyQuestionTemp)){
            return dataVector.indexOf(keyQuestionTemp);
        }else{
            return -1;
        }
    }

    /**
     * Removes the first row equal to the given object and throws a RuntimeException when no row
     * matches.
     */
    public void removeRow(KeyQuestion keyquestion) {
        int indexCandidate = dataVector.indexOf(keyquestion);
        if (indexCandidate >= 0){
            removeRow(indexCandidate);
        }else{
            throw(new RuntimeException("Failed to remove student from table."));
        }
    }

    public void moveRow(int start, int end, int to) {
        // A block start..end moves so that its first row lands at index to; the range to rotate
        // runs from the lower of start and to through the far end of the block's new or old place.
        // Example forward: start=1, end=1, to=3 gives shift=2, a=1, b=3, so indices 1..3 are
        // rotated.
        int shift = to - start;
        int a;
        int b;
        if (shift < 0) {
            a = to;
            b = end;
        } else {
            a = start;
            b = to + end - start;
        }

        // b is inclusive here and rotate takes an exclusive upper bound, hence b + 1, and since
        // many rows may change the whole table is repainted.
        rotate(dataVector, a, b + 1, shift);
        fireTableDataChanged();
    }


    private void rotate(Vector v, int a, int b, int shift) {
        // r is the step between positions along each cycle, and gcd(size, r) cycles cover every
        // position once. For a=1, b=4, shift=2: size=3, r=1, g=1, so index 2 is copied to 1, index
        // 3 to 2, and the saved index-1 element to 3; with shift=-2, r=5 and steps of 5 mod 3 run
        // the cycle the other way.
        int size = b - a;
        int r = size - shift;
        int g = gcd(size, r);
        for (int i = 0; i < g; i++) {
            int to = i;
            Question tmp = (Question) v.elementAt(a + to);
            for (int from = (to + r) % size; from != i; from = (from + r) % size) {
                v.setElementAt((Question) v.elementAt(a + from), (a + to));
                to = from;
            }

            v.setElementAt(tmp, (a + to));
            System.out.println("a:" + a + " to:" + to);
        }
    }


    private static int gcd(int i, int j) {
        return j == 0 ? i : gcd(j, i % j);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Every column returns without storing anything, which matches isCellEditable returning
        // false.
        switch (columnIndex)
        {
            case QUESTION_NUM:
            {
                return;
            }
            case ANSWER:
            {
                return;
            }
            case POINTS:
            {
                return;
            }
            case QUESTION_TYPE:
            {
                return;
            }
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Question question = ((KeyQuestion) dataVector.elementAt(rowIndex)).getQuestion();

        switch (columnIndex)
        {
            case QUESTION_NUM:
            {
                return rowIndex + 1;
            }
            case ANSWER:
            {
                // Correct answers are joined with '-' for NUMERIC questions and '&' for other
                // types, and the trailing separator is trimmed. Example: ["A","C"] gives "A&C",
                // and ["1","5"] on a numeric question gives "1-5"; a null or empty list gives "".
                List answers = question.getCorrectAnswers();
                String toReturn = "";
                if (answers != null)
                {
                    for (String answer : (List<String>) answers)
                    {
                        if (question.getQuestionType() == QuestionType.NUMERIC)
                        {
                            toReturn += answer + "-";
                        }
                        else
                        {
                            toReturn += answer + "&";
                        }
                    }
                    if (toReturn.length() > 0)
                    {
                        toReturn = toReturn.substring(0, toReturn.length() - 1);
                    }
                }
                return toReturn;
            }
            case POINTS:
            {
                return question.getPoints();
            }
            case QUESTION_TYPE:
            {
                return question.getQuestionType();
            }
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int i, int j)
    {
        return false;
    }
}
