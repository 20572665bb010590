package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.AnswerKey;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.components.PrsJSpinner;
import com.zalrivo.prs.gui.util.DocumentFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * This panel is used when editing the information on an answer key that
 * already exists, and is also used by a wizard for adding new keys.
 *
 */
public class AnswerKeyInfoPanel extends PrsFeedbackPanel {

    // ------------------------
    // Instance/Class variables
    // ------------------------
    private AnswerKey answerKey;
    /**
     * Built in initDataBindingAndValidation; its validation results feed this feedback panel.
     */
    private AnswerKeyInfoModel answerKeyInfoModel;

    // ------------------------
    //  GUI Component Variables
    // ------------------------
    private JPanel mainPanel;
    private JLabel answerKeyNameLabel;
    private JTextField answerKeyNameTextField;

    private JLabel numTestKeysLabel;
    private PrsJSpinner numTestKeysSpinner;

    //------------------------
    //  Constructor Methods
    //------------------------

    /**
     * This constructor is used when an answer key is being added.
     * The initial value of the answer key is set to the blank string.
     */
    public AnswerKeyInfoPanel() {
        // Components must exist and the key must be set before myInit, which binds the name field
        // to that key.
        initComponents();
        // A new key starts with an empty name, which the validator reports as blank.
        answerKey = new AnswerKey("");
        myInit();
    }

    /**
     * This constructor is used when an existing answer key is being changed. 
     * @param answerKey The answer key whose information is to be changed.
     */
    public AnswerKeyInfoPanel(AnswerKey answerKey) {
        initComponents();
        this.answerKey = answerKey;
        myInit();
        // The test-key count is hidden when editing an existing key.
        setVisibleTestKeysHelp(false);
    }

    private void myInit() {
        // Replaces the field's document before the binding below is set up on the field.
        setAlphaNumericDocument( answerKeyNameTextField );
        initDataBindingAndValidation(answerKey);
        answerKeyNameTextField.setToolTipText(getToolTipText("Answer Key Name"));
        // The feedback panel displays the model's validation results.
        setModel(answerKeyInfoModel.getValidationResultModel());
    }
    
    /**
     * A ShortAnswerDocument is left in place. Any other document is replaced with the factory's
     * alphanumeric document, created with an argument of 30.
     */
    public void setAlphaNumericDocument( JTextField target ) {
    	if ( ! (target.getDocument() instanceof DocumentFactory.ShortAnswerDocument ) ) 
    		target.setDocument(DocumentFactory.getAlphaNumericDocument(30));
    }

    private void initComponents() {
    	ResourceBundle bundle = java.util.ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
    	mainPanel = new JPanel();
        answerKeyNameLabel = new JLabel();
        answerKeyNameTextField = new JTextField();
        numTestKeysLabel = new JLabel();
        numTestKeysSpinner = new PrsJSpinner();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new BorderLayout());

        //======== mainPanel ========
        {
            // Columns are label, gap, a 40 dlu column, gap, a growing fill column (at least 30
            // dlu) and a 10 dlu column. The name field spans columns 3 to 5. Rows are name, a 6
            // dlu gap, spinner, and a last row that takes the remaining height.
            mainPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(Sizes.dluX(40)),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(30), 1),
                    new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(10), 0)
                },
                new RowSpec[] {
                    FormFactory.DEFAULT_ROWSPEC,
                    new RowSpec(RowSpec.TOP, Sizes.DLUY6, 0),
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)
                }));

            //---- answerKeyNameLabel ----
            answerKeyNameLabel.setText(bundle.getString("ANSWER_KEY_INFO_PANEL_answerKeyNameLabel.text"));
            mainPanel.add(answerKeyNameLabel, cc.xy(1, 1));
            mainPanel.add(answerKeyNameTextField, cc.xywh(3, 1, 3, 1));

            //---- numTestKeysLabel ----
            numTestKeysLabel.setText(bundle.getString("ANSWER_KEY_INFO_PANEL_numTestKeysLabel.text"));
            mainPanel.add(numTestKeysLabel, cc.xy(1, 3));

            //---- numTestKeysSpinner ----
            numTestKeysSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
            numTestKeysSpinner.setPreferredSize(new Dimension(28, 22));
            mainPanel.add(numTestKeysSpinner, cc.xy(3, 3));
        }
        add(mainPanel, BorderLayout.CENTER);
    }


    //-----------------------------------
    //  Databinding/Validation initialization method
    //-----------------------------------
 
    /**
     * This method sets up the validation and databinding for this panel
     * and initializes the default values of the text fields.
     * @param answerKey The answer key whose information is to be gathered.
     */
    private void initDataBindingAndValidation(AnswerKey answerKey) {
    	answerKeyInfoModel = new AnswerKeyInfoModel(answerKey);
    	// Validation is turned on, and the commit-on-focus-lost flag is passed as "don't commit".
    	answerKeyInfoModel.bindClassName( answerKeyNameTextField, PrsValidationUtils.DO_VALIDATE, PrsValidationUtils.DONT_COMMIT_ON_FOCUS_LOST );
    }

    //----------------------
    //  Public Access Methods
    //----------------------

    /**
     * Returns the result model for this panel that can be used to determine
     * whether the data in this panel is valid.
     *
     * @return The validation result for this panel.
     */
    public ValidationResultModel getValidationResultModel() {
        return answerKeyInfoModel.getValidationResultModel();
    }

    /**
     * Returns the tool tip for an answer key name text field component.
     * This method centralizes the tool tip text format and thereby ensures consistency.
     *
     * @param userTablePrefix The text filled into each placeholder of the tip.
     * @return The tool tip text.
     */
    private String getToolTipText(String userTablePrefix) {
    	// Both fragments are joined and then formatted. Every placeholder ({0}, {1}, {2}) receives
    	// the same text, e.g. "Answer Key Name". Single quotes in the fragments are treated as
    	// MessageFormat quoting.
    	String tip1 = PrsResourceBundle.getString("ANSWER_KEY_VIEW_NAME_TOOLTIP.1");
        String tip2 = PrsResourceBundle.getString("ANSWER_KEY_VIEW_NAME_TOOLTIP.2");
        Object[] dbMetaData = new Object[]{userTablePrefix, userTablePrefix, userTablePrefix};
        return MessageFormat.format(tip1 + tip2, dbMetaData);
    }

    
    /**
     * This method shows or hides the test keys help widgets based on the caller's
     * needs.
     * @param visible true if the test keys help is to be shown; false to hide the help.
     */
    private void setVisibleTestKeysHelp( boolean visible ) {
    	numTestKeysLabel.setVisible(visible);
    	numTestKeysSpinner.setVisible( visible );
    }
    
    /**
     * Returns the answer key name the user entered.
     * @return Answer key name.
     */
    public String getAnswerKeyName() {
    	return answerKeyNameTextField.getText();
    }

    /**
     * Returns the answer key for which the information was gathered.
     * @return Answer key. 
     */
    public AnswerKey getAnswerKey() {
        return answerKey;
    }
    
    /**
     * Returns the number of test keys the user specified.
     * @return Number of test keys.
     */
    public int getNumberOfTestKeys() {
    	// The model was built from int arguments, so its values are Integers.
    	return (Integer)numTestKeysSpinner.getValue();
    }
}
