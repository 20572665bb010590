/*
 * Edits a free-text correct answer: a labelled text field plus a toggle that stands for any
 * answer. The constructor lays out the three components and then swaps in the field's document, so
 * initComponents must run before setDocument. getCorrectAnswer turns the widgets into a
 * one-element list, and setCorrectAnswer pushes a stored list back into them.
 */
package com.zalrivo.prs.gui.components.questionProperties;

import com.zalrivo.prs.gui.util.DocumentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * A panel containing a container and field editor for DefaultQuestionTypes
 */
public class DefaultAnswerPanel extends JPanel {
    private JLabel answerLabel;
    private JTextField answerTextField;
    private JToggleButton anyToggleButton;

    /**
     * Constructor
     */
    public DefaultAnswerPanel() {
        initComponents();
        setDocument();
    }

    /**
     * Installs an alphanumeric document on the answer field unless it already uses a short answer document.
     */
    public void setDocument() {
        // The instanceof check means a ShortAnswerDocument already on the field survives later
        // calls; any other document, including the field's initial one, is replaced by the
        // alphanumeric one.
        if (!(answerTextField.getDocument() instanceof DocumentFactory.ShortAnswerDocument)) {
            this.answerTextField.setDocument(DocumentFactory.getAlphaNumericDocument(11));
        }
    }

    /**
     * Creates and lays out the components.
     */
    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        answerLabel = new JLabel();
        answerTextField = new JTextField();
        anyToggleButton = new JToggleButton();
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
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC}));

        //---- answerLabel ----
        answerLabel.setText(bundle.getString("QUESTION_EDITOR_CONTAINER_9"));
        // Column 1 is a 10 dlu indent and the even columns are gaps, so the label, the field
        // (fixed at 80 dlu) and the toggle sit in columns 3, 5 and 7 of row 2, below a line gap.
        add(answerLabel, cc.xy(3, 2));
        add(answerTextField, cc.xy(5, 2));

        //---- anyToggleButton ----
        anyToggleButton.setText(bundle.getString("GLOBAL_ANY"));
        add(anyToggleButton, cc.xy(7, 2));
    }

    /**
     * Gets the correct answer.
     *
     * @return the correct answer
     */
    public List<String> getCorrectAnswer() {
        List<String> list = new ArrayList<String>();

        // The list always holds exactly one entry. The toggle wins over any typed text, and
        // non-blank text is returned untrimmed, so " 42 " yields [" 42 "]. Whitespace-only text
        // yields ["None"].
        if (this.anyToggleButton.isSelected()) {
            list.add(0, "Any");
        } else {
            if (this.answerTextField.getText().trim().length() > 0) {
                list.add(this.answerTextField.getText());
            } else {
                list.add("None");
            }
        }
        return list;
    }

    /**
     * Sets the correct answer.
     *
     * @param s List
     */
    public void setCorrectAnswer(List<String> s) {
        Iterator<String> iterator = s.iterator();
        String String = null;
        // Elements are applied in turn with no reset first. "Any" in any case selects the toggle,
        // and every other value overwrites the field, so ["a","b"] leaves "b" shown. An empty list
        // changes nothing, and a selected toggle is never cleared here.
        while (iterator.hasNext()) {
            String = iterator.next();
            if (String.equalsIgnoreCase("Any")) {
                this.anyToggleButton.setSelected(true);
            } else {
                this.answerTextField.setText(String);
            }
        }
    }
}
