/*
 * Edits a numeric correct answer as a pair of bounds, each an editable combo box whose typed text
 * is a number or the translated None or Any. The constructor builds the combos, widens the
 * NumberFormat and installs numeric documents before setting the models. getCorrectAnswer parses
 * both editors into a two-element list of double strings. setCorrectAnswer reverses that,
 * formatting stored values back for display.
 */
package com.zalrivo.prs.gui.components.questionProperties;

import com.zalrivo.prs.gui.util.DocumentFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel containing a container and field editor for NumericQuestionTypes
 */
public class NumericAnswerPanel extends JPanel {

    /**
     * Uses the default locale for both parsing and display, so grouping and decimal separators
     * follow it.
     */
    private NumberFormat nf = NumberFormat.getInstance();

    /**
     * Static finals, so the translations are looked up once when the class loads.
     */
    private final static String TRANSLATED_NONE = PrsResourceBundle.getString("GLOBAL_NONE");
    private final static String TRANSLATED_ANY = PrsResourceBundle.getString("GLOBAL_ANY");

    /**
     * DefaultComboBoxModel selects its first element, so this empty entry makes both combos start
     * blank.
     */
    private final static String answerOptions[] = {"", TRANSLATED_NONE, TRANSLATED_ANY};


    /**
     * Constructor
     */
    public NumericAnswerPanel() {
        initComponents();
        // Lifts the default cap of three fraction digits, so setCorrectAnswer shows 1.23456 in
        // full rather than rounding it to 1.235.
        nf.setMaximumFractionDigits(Integer.MAX_VALUE);
        setDocument();
        answer1CB.setModel(new DefaultComboBoxModel(answerOptions));
        answer2CB.setModel(new DefaultComboBoxModel(answerOptions));
    }

    /**
     * Installs a bounded numeric document on both combo box editors unless one is already installed.
     */
    public void setDocument() {

        double minValue = -99999999999.0;
        double maxValue = 99999999999.0;

        // Only the first editor's document is checked, but both are replaced together, so a second
        // call keeps the installed documents. The casts rely on each combo's editor component
        // being a JTextField.
        if (!(((JTextField) answer1CB.getEditor().getEditorComponent()).getDocument() instanceof DocumentFactory.NumericDocument)) {
            ((JTextField) answer1CB.getEditor().getEditorComponent()).setDocument(DocumentFactory.geNumericDocument(minValue, maxValue));
            ((JTextField) answer2CB.getEditor().getEditorComponent()).setDocument(DocumentFactory.geNumericDocument(minValue, maxValue));
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        lowLabel = new JLabel();
        answer1CB = new JComboBox();
        highLabel = new JLabel();
        answer2CB = new JComboBox();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
                new ColumnSpec[]{
                        new ColumnSpec(Sizes.dluX(10)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(Sizes.dluX(80)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC},
                new RowSpec[]{
                        new RowSpec(Sizes.DLUY3),
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC}));

        //---- lowLabel ----
        lowLabel.setText(bundle.getString("EDITING_POLLED_QUESTION_DIALOG_20"));
        // Labels sit in column 3 and combos in the 80 dlu column 5, on rows 2 and 4 with a line
        // gap between them.
        add(lowLabel, cc.xy(3, 2));

        //---- answer1CB ----
        answer1CB.setEditable(true);
        add(answer1CB, cc.xy(5, 2));

        //---- highLabel ----
        highLabel.setText(bundle.getString("EDITING_POLLED_QUESTION_DIALOG_7"));
        add(highLabel, cc.xy(3, 4));

        //---- answer2CB ----
        answer2CB.setEditable(true);
        add(answer2CB, cc.xy(5, 4));
    }


    /**
     * Gets correct answer from fields
     *
     * @return String list
     */
    public List<String> getCorrectAnswer() {
        List<String> list = new ArrayList<String>();
        // Index 0 comes from the first combo and index 1 from the second. A translated Any or None
        // typed in any case is kept exactly as typed.
        if (((JTextField) answer1CB.getEditor().getEditorComponent()).getText().equalsIgnoreCase(TRANSLATED_ANY) || ((JTextField) answer1CB.getEditor().getEditorComponent()).getText().equalsIgnoreCase(TRANSLATED_NONE)) {
            list.add(0, ((JTextField) answer1CB.getEditor().getEditorComponent()).getText());
        } else {
            // Only a truly empty field maps to None here; whitespace-only text falls through to
            // parsing.
            if (((JTextField) answer1CB.getEditor().getEditorComponent()).getText().equalsIgnoreCase("")) {
                list.add(0, TRANSLATED_NONE);
            } else {
                // If parsing fails, a message is printed and the field counts as blank.
                try {
                    // NumberFormat.parse reads the longest numeric prefix. In a US locale "1,500"
                    // becomes "1500.0" and "12abc" becomes "12.0"; only text with no leading
                    // number fails.
                    list.add(0, String.valueOf(nf.parse(((JTextField) answer1CB.getEditor().getEditorComponent()).getText()).doubleValue()));
                } catch (Exception e) {
                    System.out.println("answer entered is not in the correct numeric format");
                    list.add(0, TRANSLATED_NONE);
                }
            }
        }
        // The second bound follows the same rules, so the result always has exactly two entries.
        if (((JTextField) answer2CB.getEditor().getEditorComponent()).getText().equalsIgnoreCase(TRANSLATED_ANY) || ((JTextField) answer2CB.getEditor().getEditorComponent()).getText().equalsIgnoreCase(TRANSLATED_NONE)) {
            list.add(1, ((JTextField) answer2CB.getEditor().getEditorComponent()).getText());
        } else {
            if (((JTextField) answer2CB.getEditor().getEditorComponent()).getText().equalsIgnoreCase("")) {
                list.add(1, TRANSLATED_NONE);
            } else {
                try {
                    list.add(1, String.valueOf(nf.parse(((JTextField) answer2CB.getEditor().getEditorComponent()).getText()).doubleValue()));
                } catch (Exception e) {
                    System.out.println("answer entered is not in the correct numeric format");
                    list.add(1, TRANSLATED_NONE);
                }
            }

        }

        return list;
    }


    /**
     * Sets the correct answer to display on the GUI fields
     *
     * @param s List of correct answers to be set
     */
    public void setCorrectAnswer(List<String> s) {
        // Expects at least two entries. A translated Any or None is shown as stored; anything else
        // must parse as a Java double, or parseDouble throws.
        if (s.get(0).equalsIgnoreCase(TRANSLATED_ANY) || s.get(0).equalsIgnoreCase(TRANSLATED_NONE)) {
            ((JTextField) answer1CB.getEditor().getEditorComponent()).setText(s.get(0));
        } else {
            Double num = Double.parseDouble(s.get(0));
            // Formatting restores grouping for display: in a US locale "1500.0" shows as "1,500",
            // which getCorrectAnswer parses back to the same value.
            String tmp = nf.format(num);
            ((JTextField) answer1CB.getEditor().getEditorComponent()).setText(tmp);
        }

        if (s.get(1).equalsIgnoreCase(TRANSLATED_ANY) || s.get(1).equalsIgnoreCase(TRANSLATED_NONE)) {
            ((JTextField) answer2CB.getEditor().getEditorComponent()).setText(s.get(1));
        } else {
            Double num = Double.parseDouble(s.get(1));
            String tmp = nf.format(num);
            ((JTextField) answer2CB.getEditor().getEditorComponent()).setText(tmp);
        }
    }


    private JLabel lowLabel;
    /**
     * The first combo supplies list index 0 and the second index 1, in both getCorrectAnswer and
     * setCorrectAnswer.
     */
    private JComboBox answer1CB;
    private JLabel highLabel;
    private JComboBox answer2CB;
}
