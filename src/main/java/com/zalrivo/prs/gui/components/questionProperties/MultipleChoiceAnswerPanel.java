/*
 * Picks the correct answer of a choice question from ten toggle buttons plus an any/clear toggle,
 * in a mode driven by the shared QuestionProperties. updateNumLetters labels the buttons with
 * digits or letters, updateTrueFalse can relabel the first two T and F, and only the first
 * getNumChoices of them are shown. Clicks go through toggleButtonActionPerformed. For true/false
 * questions it keeps the T/F pair exclusive; for answer series it builds an ordered string in a
 * status label. setVisibleSeriesStatus sets that label's visibility, which switches
 * getCorrectAnswer and setCorrectAnswer into series mode.
 */
package com.zalrivo.prs.gui.components.questionProperties;

import com.zalrivo.prs.domain.type.ChoiceType;
import com.zalrivo.prs.domain.type.QuestionType;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A panel containing between 1-10 toggle buttons that have
 * True and False properties set or letter-numbered names
 */
public class MultipleChoiceAnswerPanel extends JPanel {

    /**
     * Answer buttons in screen order. addToggleButtonsToList fills the list once, and the code
     * assumes exactly ten entries, since updateNumLetters addresses index 9 directly.
     */
    private List<JToggleButton> toggleButtons = new ArrayList<JToggleButton>();

    /**
     * Labels written by updateTrueFalse and matched, ignoring case, by updateButtonsForTrueFalse.
     */
    private static final String T = "T";
    private static final String F = "F";

    /**
     * Read at click time for the question type and number of choices, so later changes to it take
     * effect on the next click.
     */
    private QuestionProperties questionProperties;
    

    /**
     * Constructor
     *
     * @param qp QuestionProperties
     */
    public MultipleChoiceAnswerPanel(QuestionProperties qp) {
        questionProperties = qp;
        // Order matters: initComponents creates the button fields, addToggleButtonsToList collects
        // them, and only then can labels and visibility be set from the properties.
        initComponents();
        addToggleButtonsToList();
        updateNumLetters(qp.getChoiceType());
        updateShowHideButtons(qp.getNumChoices());
    }

    /**
     * Updates the toggle buttons letters based on the choice type
     *
     * @param choiceType ChoiceType
     */
    public void updateNumLetters(ChoiceType choiceType) {

        //set letters manually
        if (choiceType == ChoiceType.NUMERIC) {
            // Stops one short of the end, so buttons 0 to 8 read 1 to 9; the tenth button is then
            // labelled 0.
            for (int i = 0; i < toggleButtons.size() - 1; i++) {
                toggleButtons.get(i).setText((i + 1) + "");
            }
            toggleButtons.get(9).setText("0");

        } else {
            //iterate from A upwards
            char set = 'A';
            // For every other choice type the ten buttons read A to J, taken by incrementing the
            // char.
            for (JToggleButton jToggleButton : toggleButtons) {
                jToggleButton.setText(set + "");
                set++;
            }
        }
        this.validate();
        this.repaint();
    }


    /**
     * Displays on the buttons indicated by the number of choices the user chooses
     *
     * @param val Number of choices to be displayed (1-10)
     */
    public void updateShowHideButtons(int val) {
//set numChoices across
        for (int i = 0; i < val; i++) {
            // For val 4, buttons 0 to 3 are shown and 4 to 9 hidden. val must lie between 0 and
            // 10: a larger value runs get past the list, and a negative one starts the second loop
            // at a negative index.
            toggleButtons.get(i).setVisible(true);
        }

        for (int i = val; i < toggleButtons.size(); i++) {
            toggleButtons.get(i).setVisible(false);
        }
        this.validate();
        this.repaint();
    }


    /**
     * Updates the toggle buttons labeled A and B to represent true and false
     */
    public void updateTrueFalse() {
        // Only the first two labels change; the other buttons keep their text and visibility.
        toggleButtons.get(0).setText(T);
        toggleButtons.get(1).setText(F);
    }

    private void addToggleButtonsToList() {
        // Only the first two buttons are named. updateButtonsForTrueFalse uses these names to find
        // the partner of a clicked T or F button.
        toggleButton0.setName("0");
        toggleButtons.add(toggleButton0);
        toggleButton1.setName("1");
        toggleButtons.add(toggleButton1);
        toggleButtons.add(toggleButton2);
        toggleButtons.add(toggleButton3);
        toggleButtons.add(toggleButton4);
        toggleButtons.add(toggleButton5);
        toggleButtons.add(toggleButton6);
        toggleButtons.add(toggleButton7);
        toggleButtons.add(toggleButton8);
        toggleButtons.add(toggleButton9);
    }

    /**
     * Creates toggle buttons
     */
    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        toggleButton0 = new JToggleButton();
        toggleButton1 = new JToggleButton();
        toggleButton2 = new JToggleButton();
        toggleButton3 = new JToggleButton();
        toggleButton4 = new JToggleButton();
        toggleButton5 = new JToggleButton();
        toggleButton6 = new JToggleButton();
        toggleButton7 = new JToggleButton();
        toggleButton8 = new JToggleButton();
        toggleButton9 = new JToggleButton();
        toggleButtonAny = new JToggleButton();
        JPanel panel1 = new JPanel();
        seriesLabel = new JLabel();
        answerSeriesStatus = new JLabel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        this.setPreferredSize(new Dimension(45, 25));
        // Twenty-three columns: a 10 dlu indent, gaps in the even columns, and the ten answer
        // buttons plus the any toggle in odd columns 3 to 23. The rows are a 3 dlu top gap, the
        // button row 2, a line gap, and row 4 for the series panel.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                        new ColumnSpec(Sizes.dluX(10)),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC},
                new RowSpec[]{
                        new RowSpec(Sizes.DLUY3),
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC}));

        //---- toggleButton0 ----
        toggleButton0.setText("0");
        // The digit set just above is overwritten by updateNumLetters in the constructor. All ten
        // answer buttons share one handler, which tells them apart through the event source.
        toggleButton0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton0, cc.xy(3, 2));

        //---- toggleButton1 ----
        toggleButton1.setText("1");
        toggleButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton1, cc.xy(5, 2));

        //---- toggleButton2 ----
        toggleButton2.setText("2");
        toggleButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton2, cc.xy(7, 2));

        //---- toggleButton3 ----
        toggleButton3.setText("3");
        toggleButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton3, cc.xy(9, 2));

        //---- toggleButton4 ----
        toggleButton4.setText("4");
        toggleButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton4, cc.xy(11, 2));

        //---- toggleButton5 ----
        toggleButton5.setText("5");
        toggleButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton5, cc.xy(13, 2));

        //---- toggleButton6 ----
        toggleButton6.setText("6");
        toggleButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton6, cc.xy(15, 2));

        //---- toggleButton7 ----
        toggleButton7.setText("7");
        toggleButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton7, cc.xy(17, 2));

        //---- toggleButton8 ----
        toggleButton8.setText("8");
        toggleButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton8, cc.xy(19, 2));

        //---- toggleButton9 ----
        toggleButton9.setText("9");
        toggleButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonActionPerformed(e);
            }
        });
        add(toggleButton9, cc.xy(21, 2));

        //---- toggleButtonAny ----
        toggleButtonAny.setText(bundle.getString("GLOBAL_ANY"));
        // Goes to a separate handler whose behaviour depends on whether this button currently
        // reads Clear.
        toggleButtonAny.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleButtonAnyActionPerformed(e);
            }
        });
        add(toggleButtonAny, cc.xy(23, 2));

        //======== panel1 ========
        {
            // Inner layout: the series label in column 3 and the status label in column 5, which
            // fills its cell and takes all spare width through its grow weight of 1.
            panel1.setLayout(new FormLayout(
                    new ColumnSpec[]{
                            new ColumnSpec(Sizes.dluX(10)),
                            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                            FormFactory.DEFAULT_COLSPEC,
                            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                            new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)},
                    RowSpec.decodeSpecs("default")));

            //---- seriesLabel ----
            seriesLabel.setText(bundle.getString("MULTIPLE_CHOICE_ANSWER_PANEL_1"));
            // Both labels start hidden. The status label's visibility later acts as the
            // series-mode flag read by getCorrectAnswer and setCorrectAnswer.
            seriesLabel.setVisible(false);
            panel1.add(seriesLabel, cc.xy(3, 1));

            //---- answerSeriesStatus ----
            answerSeriesStatus.setVisible(false);
            panel1.add(answerSeriesStatus, cc.xy(5, 1));
        }
        // Spans all 23 columns of row 4, so the series text runs under the whole button row.
        add(panel1, cc.xywh(1, 4, 23, 1));
    }

    /**
     * clears the toggle button selection
     */
    public void clearSelectionToggleButtons() {
        // Resets every answer button, hidden ones included, then the any toggle and the series
        // string.
        for (JToggleButton jToggleButton : toggleButtons) {
            jToggleButton.setSelected(false);
        }

        toggleButtonAny.setSelected(false);
        answerSeriesStatus.setText("");
    }

    private void toggleButtonAnyActionPerformed(ActionEvent e) {
        // A null event, as passed by setCorrectAnswer, skips the Clear check and selects all. The
        // text reads Clear only while setVisibleSeriesStatus(true) is in effect, and then every
        // selection and the series string are wiped.
        if (e != null && ((JToggleButton) e.getSource()).getText().equalsIgnoreCase("Clear")) {
            clearSelectionToggleButtons();
        } else {
            // Selects all ten buttons, hidden ones included, on every click, whether that click
            // selected or deselected the any toggle.
            for (JToggleButton jToggleButton : toggleButtons) {
                jToggleButton.setSelected(true);
            }
        }
    }

    private void toggleButtonActionPerformed(ActionEvent e) {
        // Picking a specific answer always cancels the any toggle. True/false and series questions
        // then get extra handling; other types get none.
        toggleButtonAny.setSelected(false);
        QuestionType questionType = questionProperties.getQuestionType();


        if (questionType.isTrueFalse()) {
            updateButtonsForTrueFalse((JToggleButton) e.getSource());
        } else if (questionType.isAnswerSeries()) {
            updateSeriesStatus((JToggleButton) e.getSource());
        }
    }

    private void updateButtonsForTrueFalse(JToggleButton button) {
        // Acts only on buttons reading T or F. It deselects the other of the pair whichever way
        // the clicked one moved, so at most one of the two stays selected.
        if (button.getText().equalsIgnoreCase(T) || button.getText().equalsIgnoreCase(F)) {
            if (button.getName().equalsIgnoreCase("0")) {
                toggleButtons.get(1).setSelected(false);
            } else if (button.getName().equalsIgnoreCase("1")) {
                toggleButtons.get(0).setSelected(false);
            }
        }
    }

    private void updateSeriesStatus(JToggleButton toggleButton) {
        String seriesStatus = answerSeriesStatus.getText();
        String buttonText = toggleButton.getText();
        
        // Each picked button adds one character, so this guard freezes the string once its length
        // reaches the number of choices. With 4 choices, picking C then A gives "CA", and
        // unpicking C gives "A". Once it reads "ABCD", further clicks, even deselections, leave it
        // unchanged.
        if (seriesStatus.length() < questionProperties.getNumChoices()) {
            if (toggleButton.isSelected()) {
                // A label already in the string is not appended again, so no choice repeats.
                if (seriesStatus.indexOf(buttonText) == -1) {
                    seriesStatus += buttonText;
                }
            } else {
                // replace drops every occurrence of the label and keeps the other picks in their
                // original order.
                seriesStatus = seriesStatus.replace(buttonText, "");
            }
        }
        answerSeriesStatus.setText(seriesStatus);
        this.validate();
        this.repaint();
    }


    /**
     * @param visible boolean
     */
    public void setVisibleSeriesStatus(boolean visible) {
        //clear toggle buttons
        if (visible) {
            // Turning series mode on discards prior selections, so the series string starts empty
            // and agrees with the buttons.
            clearSelectionToggleButtons();
        }

        seriesLabel.setVisible(visible);
        answerSeriesStatus.setVisible(visible);


        // toggleButtonAnyActionPerformed tests for this literal Clear. Any replaces the localized
        // text set in initComponents.
        if (visible) {
            toggleButtonAny.setText("Clear");
        } else {
            toggleButtonAny.setText("Any");
        }
    }


    /**
     * Gets the correct answer.
     *
     * @return the correct answer
     */
    public List<String> getCorrectAnswer() {
        List<String> list = new ArrayList<String>();


        // Series mode wins: it returns the series string as the only entry, or "None" when blank.
        if (answerSeriesStatus.isVisible()) {
            if (answerSeriesStatus.getText().trim().length() > 0) {
                list.add(answerSeriesStatus.getText());
            } else {
                list.add("None");
            }

        } else if (toggleButtonAny.isSelected()) {
            list.add("Any");
        } else {
            // Otherwise it returns the selected buttons that are also visible, in screen order, so
            // hidden choices picked by a select-all are left out. With A and C selected the result
            // is ["A", "C"].
            Iterator<JToggleButton> iterator = toggleButtons.iterator();
            while (iterator.hasNext()) {
                JToggleButton tb = iterator.next();
                if (tb.isSelected() && tb.isVisible()) {
                    list.add(tb.getText());
                }
            }
        }
        // The list is empty here only when no visible button is selected, so an unanswered
        // question yields ["Any"] rather than "None".
        if (list.size() <= 0) {
            list.add("Any");
        }
        return list;
    }


    /**
     * Sets the correct answer.
     *
     * @param s List
     */
    public void setCorrectAnswer(List<String> s) {
        // Nothing is cleared first, so values add to the current selection. In series mode each
        // element replaces the status text and the last one wins. Series mode must already be set
        // through setVisibleSeriesStatus, since the label's visibility picks the branch.
        Iterator<String> iterator = s.iterator();
        String String = null;
        while (iterator.hasNext()) {
            String = iterator.next();

            if (answerSeriesStatus.isVisible()) {
                answerSeriesStatus.setText(String);
            } else if (String.equalsIgnoreCase("Any")) {
                // The null event takes the handler's select-all path; then the any toggle itself
                // is marked selected.
                toggleButtonAnyActionPerformed(null);
                toggleButtonAny.setSelected(true);
            } else {
                Iterator<JToggleButton> ito = toggleButtons.iterator();
                while (ito.hasNext()) {
                    JToggleButton tb = ito.next();

                    // Labels match ignoring case, so "a" selects the button reading A. A value
                    // with no matching label is ignored.
                    if (tb.getText().equalsIgnoreCase(String)) {
                        tb.setSelected(true);
                    }
                }
            }
        }
        this.validate();
        this.repaint();
    }


    private JToggleButton toggleButton0;
    private JToggleButton toggleButton1;
    private JToggleButton toggleButton2;
    private JToggleButton toggleButton3;
    private JToggleButton toggleButton4;
    private JToggleButton toggleButton5;
    private JToggleButton toggleButton6;
    private JToggleButton toggleButton7;
    private JToggleButton toggleButton8;
    private JToggleButton toggleButton9;
    private JToggleButton toggleButtonAny;
    private JLabel seriesLabel;
    /**
     * Holds the answer series as the concatenated labels of picked buttons; its visibility doubles
     * as the series-mode flag.
     */
    private JLabel answerSeriesStatus;
}
