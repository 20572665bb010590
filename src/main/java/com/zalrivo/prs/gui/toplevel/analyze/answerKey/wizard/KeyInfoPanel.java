/*
 * Builds and drives a wizard panel where answer keys are entered one at a time: a name field on
 * top, and below it a question-properties editor, New/Save/Delete buttons and a table of the
 * current key's questions. The panel keeps one current Key bound to the name field through a
 * KeyInfoModel, whose validation results feed the panel's feedback display, and that binding is
 * rebuilt whenever the current key changes. Saving reads the editor into a KeyQuestion, either
 * appends it or updates the clicked row, and publishes an UpdateEvent. Visited keys accumulate in
 * a list that loadNextKey and loadPreviousKey step through by index, and initComponents must run
 * before either init method because they use the widgets it creates.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.domain.Question;
import com.zalrivo.prs.domain.type.QuestionType;
import com.zalrivo.prs.gui.components.PrsDefaultDialogs;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.components.questionProperties.QuestionProperties;
import com.zalrivo.prs.gui.components.questionProperties.QuestionPropertiesManager;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.util.DocumentFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.validator.PrsValidationUtils;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;
import com.jgoodies.validation.ValidationResultModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractDocument;

import org.bushe.swing.event.EventBus;

/**
 * This class is the container panel for adding/viewing/editing questions.
 */
public class KeyInfoPanel extends PrsFeedbackPanel {

    /**
     * Title prefixes for the question frame: ADD_MODE while a new question is being entered,
     * EDIT_MODE once a table row has been clicked.
     */
    private final static String ADD_MODE =
               PrsResourceBundle.getString("GLOBAL_ADD");
    private static final String EDIT_MODE =
               PrsResourceBundle.getString("GLOBAL_EDIT");

    /**
     * Table of the current key's questions; its model is replaced with a fresh KeyInfoTableModel
     * whenever another key is shown.
     */
    private PrsDefaultTablePanel pPrsDefaultTable;

    /**
     * Key currently shown and edited; set by both constructors and then read without null checks
     * by most methods.
     */
    private Key key = null;
    /**
     * Keys collected so far, in the order they were first added; contains() checks keep a key from
     * being listed twice.
     */
    private ArrayList<Key> keys = new ArrayList<Key>();
    /**
     * Binding and validation model for key; replaced, after the old one is released, each time
     * initDataBindingAndValidation runs.
     */
    private KeyInfoModel keyInfoModel;

    /**
     * Null while a new question is being entered; holds the clicked row's KeyQuestion in edit
     * mode, so a save updates it in place instead of appending.
     */
    private KeyQuestion currentKeyQuestion;

    private QuestionPropertiesManager questionPropertiesManager;

    /**
     * Zero-based position of key in keys, moved by loadNextKey and loadPreviousKey; the frame
     * title shows it plus one.
     */
    private int currentKeyIndex = 0;
    /**
     * One-based number of the question being entered or edited, used in the frame title and in the
     * generated question name.
     */
    private int currentQnumber = 1;

    /**
     * Only displayed, as the denominator of the key frame title.
     */
    private int totalNumOfKeys = 0;

    /**
     * Localized None and Any answer texts; areAnswersValid skips its range check when either bound
     * equals one of them, ignoring case.
     */
    private final static String TRANSLATED_NONE =
                PrsResourceBundle.getString("GLOBAL_NONE");
    private final static String TRANSLATED_ANY =
                PrsResourceBundle.getString("GLOBAL_ANY");

    /**
     * Error texts for the save handler; areAnswersValid copies one of the first two into errorMsg.
     */
    private final static String SAVE_ERROR1_QUESTION_LABEL =
                PrsResourceBundle.getString(
                                        "QUESTION_LIST_CONTAINER_SAVE_ERROR_1");
    private final static String SAVE_ERROR2_QUESTION_LABEL =
                PrsResourceBundle.getString(
                                        "GLOBAL_INCORRECT_NUMBER_FORMAT");
    private final static String CANNOT_SAVE_QUESTION_LABEL =
                PrsResourceBundle.getString(
                                        "QUESTION_LIST_CONTAINER_CANNOT_SAVE_QUESTION");

    /**
     * Last message set by areAnswersValid, read by the save handler when it shows its error
     * dialog.
     */
    private String errorMsg = "";

    /** Creates new form KeyInfoPanel */
    public KeyInfoPanel() {
        // initComponents must come first: myInit adds to questionInfoPanel and tablePanel and
        // binds keyNameTextField, all created there.
        initComponents();
        initImages();
        myInit();
    }

    /**
     * Public Constructor. Used when editing existing key
     *
     * @param editKey - the existing key object
     */
    public KeyInfoPanel(final Key editKey) {
        // Assigned before initComponents and editKeyInit because editKeyInit builds the table from
        // this key's questions. The question title then starts one past the last existing
        // question, e.g. a key with 3 questions shows question # 4.
        key = editKey;
        initComponents();
        initImages();
        editKeyInit();
        updateQuestionNumber(ADD_MODE, key.getKeyQuestions().size() + 1);
    }

    /**
     * A method to set the total number of keys in the Key Info Panel
     *
     * @param totalKeys - the total number of keys
     */
    public void setTotalNumOfKeys(final int totalKeys) {
        // The current key is shown as its index plus one, so with currentKeyIndex 0 and totalKeys
        // 5 the title ends in 1 / 5.
        totalNumOfKeys = totalKeys;
        updateKeyNumber(currentKeyIndex + 1);
        updateQuestionNumber(ADD_MODE, key.getKeyQuestions().size() + 1);
    }

    /**
     * A method to set the total number of keys in the Key Info Panel, along
     * with the current key number.
     *
     * @param index - the current key number
     * @param totalKeys - the total number of keys
     */
    public void setTotalNumOfKeys(final int index, final int totalKeys) {
        // Unlike the one-argument form, index is shown exactly as given and currentKeyIndex is
        // left unchanged.
        totalNumOfKeys = totalKeys;
        updateKeyNumber(index);
        updateQuestionNumber(ADD_MODE, key.getKeyQuestions().size() + 1);
    }

    /**
     * A method to initialize any images if necessary.
     */
    private void initImages() {
    }

    /**
     * Method to be called if we are editing an existing key.
     */
    private void editKeyInit() {
        // Add a Question Properties Panel
        questionPropertiesManager = new QuestionPropertiesManager();
        // The table starts out holding the edited key's existing questions, so rows can be clicked
        // and edited right away.
        questionInfoPanel.add(
                        questionPropertiesManager.getQuestionPropertiesPanel());

        // Add a table
        pPrsDefaultTable = new PrsDefaultTablePanel(
                                new KeyInfoTableModel(key.getKeyQuestions()));
        // Rows inserted into the table become selected as they are added.
        pPrsDefaultTable.getTable().setSelectInsertedRows(true);
        // Clicks are handled on release, after the table has updated its selection, so
        // pPrsDefaultTableMouseClicked reads the newly selected row.
        pPrsDefaultTable.getTable().addMouseListener(
                                        new java.awt.event.MouseAdapter() {

            @Override
            public void mouseReleased(final java.awt.event.MouseEvent e) {
                pPrsDefaultTableMouseClicked(e);
            }
        });
        tablePanel.add(pPrsDefaultTable, BorderLayout.CENTER);

        // Unlike myInit, this path installs neither the uppercase filter nor the tooltip on the
        // name field, and leaves the key frame title number for setTotalNumOfKeys to set.
        setAlphaNumericDocument(keyNameTextField);
        initDataBindingAndValidation(key);
        setModel(keyInfoModel.getValidationResultModel());

        // After each question type change the question frame is laid out and repainted again,
        // which refreshes the properties panel it holds.
        questionPropertiesManager.addQuestionTypeActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    questionInternalFrame.validate();
                    questionInternalFrame.repaint();
                }
            }
            );

        pPrsDefaultTable.validate();
        pPrsDefaultTable.repaint();
    }

    /**
     * Setup for a brand-new key: the same widgets as editKeyInit, but with an empty table, a fresh
     * Key, a tooltip on the name field and titles reset to key 1 and question 1.
     */
    private void myInit() {
        // Add a Question Properties Panel
        questionPropertiesManager = new QuestionPropertiesManager();
        questionPropertiesManager.addQuestionTypeActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent ae) {
                    questionInternalFrame.validate();
                    questionInternalFrame.repaint();
                }
            }
            );
        questionInfoPanel.add(
                        questionPropertiesManager.getQuestionPropertiesPanel());

        // Add a table
        pPrsDefaultTable = new PrsDefaultTablePanel(
                                new KeyInfoTableModel(new Vector()));
        pPrsDefaultTable.getTable().setSelectInsertedRows(true);
        pPrsDefaultTable.getTable().addMouseListener(
                                        new java.awt.event.MouseAdapter() {

            @Override
            public void mouseReleased(final java.awt.event.MouseEvent e) {
                pPrsDefaultTableMouseClicked(e);
            }
        });
        tablePanel.add(pPrsDefaultTable, BorderLayout.CENTER);

        keyNameTextField.setToolTipText(getToolTipText(
              PrsResourceBundle.getString("KEY_INFO_PANEL_TEST_NAME_TOOLTIP")));

        setAlphaNumericDocument(keyNameTextField);

        // The new Key must exist before binding, since the model is built around it.
        key = new Key();

        initDataBindingAndValidation(key);
        setModel(keyInfoModel.getValidationResultModel());

        // update number of questions and key number
        updateKeyNumber(1);
        updateQuestionNumber(ADD_MODE, 1);

        // need to do this because setAlphaNumericDocument overwrites this doc.
        ((AbstractDocument) keyNameTextField.getDocument()).setDocumentFilter(
                DocumentFactory.getUppercaseDocumentFilter(11));
    }

    /**
     * Set the keyNameTextField to be an alphanumeric document filter.
     * @param tf - TextField
     */
    public void setAlphaNumericDocument(final JTextField tf) {
        // A field already holding a ShortAnswerDocument keeps it; any other document is replaced,
        // which also drops any filter set on the old one.
        if (!(tf.getDocument() instanceof DocumentFactory.ShortAnswerDocument)) {
            tf.setDocument(DocumentFactory.getAlphaNumericDocument(11));
        }
    }

    /**
     * When the Question Table has been clicked on, change the Question number
     */
    private void pPrsDefaultTableMouseClicked(final java.awt.event.MouseEvent e) {
        // Clicking a row enables New and Delete; newButtonActionPerformed disables them again.
        setEnableButtons(true);
        int row = ((SortableTable) e.getSource()).getSelectedRow();

        TableModel tModel = pPrsDefaultTable.getTableModel();
        if (tModel instanceof KeyInfoTableModel) {
            // change Question panel title
            currentQnumber = row + 1;
            // Row indexes are zero-based, so clicking the third row (row 2) titles the frame in
            // edit mode with # 3 and sets currentQnumber to 3.
            updateQuestionNumber(EDIT_MODE, currentQnumber);
            // From here on currentKeyQuestion is the clicked row, so the next save edits it rather
            // than adding a new question.
            currentKeyQuestion = ((KeyInfoTableModel) tModel).getRow(row);

            //update the Question properties panel with info from the key
            if (currentKeyQuestion != null) {
                Question q = currentKeyQuestion.getQuestion();
                QuestionType type = q.getQuestionType();

                QuestionProperties questionPanel =
                                questionPropertiesManager.
                                                getQuestionPropertiesPanel();

                questionPanel.setQuestionType(type);
                // For TRUE_FALSE the stored choice type and number of choices are not copied into
                // the panel.
                if (type != QuestionType.TRUE_FALSE) {
                    questionPanel.setChoiceType(q.getChoiceType());
                    questionPanel.setNumChoices(q.getNumChoices());
                }

                questionPanel.setPoints(q.getPoints());
                questionPropertiesManager.setCorrectAnswer(
                                                    q.getCorrectAnswers());
            }
        }
    }

    /**
     * Releases the keyInfoModel
     */
    public void release() {
        // Guards against release being called before any model exists.
        if (keyInfoModel != null) {
            keyInfoModel.release();
        }
    }

    /**
     * Method used to establish data binding and validation between the model
     * and the view.
     *
     * @param key - the Key object to bind.
     */
    private void initDataBindingAndValidation(final Key key) {
        // The previous model is released before its replacement is bound to the same name field.
        if (keyInfoModel != null) {
            keyInfoModel.release();
        }

        keyInfoModel = new KeyInfoModel(key);

        // Binding uses the DO_VALIDATE and DONT_COMMIT_ON_FOCUS_LOST options; saveCurrentKey and
        // the save handler copy the field text into the key directly.
        keyInfoModel.bindName(keyNameTextField,
                PrsValidationUtils.DO_VALIDATE,
                PrsValidationUtils.DONT_COMMIT_ON_FOCUS_LOST);

        setModel(keyInfoModel.getValidationResultModel());
    }

    /**
     * This method returns the ValidationResultModel of this Form object.
     * @return Form's ValidationResultModel
     */
    public ValidationResultModel getValidationResultModel() {
        // keyInfoModel is created by both constructors and only replaced afterwards, so it is set
        // once construction finishes.
        return keyInfoModel.getValidationResultModel();
    }

    /**
     * This method takes a string and formats it into the tooltip message
     * pattern.
     * @param text The phrase in the string.
     * @return Pattern
     */
    private String getToolTipText(final String text) {
        // The same text is supplied as arguments 0, 1 and 2 of the localized pattern.
        return MessageFormat.format(PrsResourceBundle.getString(
                                "KEY_INFO_PANEL_TOOLTIP_MSG_PATTERN"),
                                text, text, text);
    }

    /**
     * Method that returns the Answer Key Name retrieved from the text field.
     * @return the answer key name, based on user input
     */
    public String getAnswerKeyName() {
        // Returns the live field text, which can differ from key's stored name until a save copies
        // it across.
        return keyNameTextField.getText();
    }

    /**
     * Builds the widget tree: an outer two-row form with the answer-key frame on top and the
     * question frame below. Inside the question frame, row 1 holds questionInfoPanel, row 3 the
     * button bar and row 5 tablePanel, with rows 1 and 5 growing. Both init methods fill
     * questionInfoPanel and tablePanel afterwards.
     */
    private void initComponents() {

        // Titles set here come from the bundle directly; updateKeyNumber and updateQuestionNumber
        // later rebuild them through PrsResourceBundle with numbers appended.
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res"); // NOI18N
        javax.swing.JPanel Container = new javax.swing.JPanel();
        answerKeyInternalFrame = new com.jgoodies.uif_lite.panel.SimpleInternalFrame();
        javax.swing.JPanel jPanel3 = new javax.swing.JPanel();
        javax.swing.JPanel jPanel4 = new javax.swing.JPanel();
        javax.swing.JLabel keyNameLabel = new javax.swing.JLabel();
        keyNameTextField = new javax.swing.JTextField();
        javax.swing.JPanel QuestionContainer = new javax.swing.JPanel();
        questionInternalFrame = new com.jgoodies.uif_lite.panel.SimpleInternalFrame();
        questionInfoPanel = new javax.swing.JPanel();
        javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        newButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        tablePanel = new javax.swing.JPanel();
        com.jgoodies.forms.layout.CellConstraints cc = new com.jgoodies.forms.layout.CellConstraints();

        setLayout(new java.awt.BorderLayout());

        Container.setLayout(new com.jgoodies.forms.layout.FormLayout(
                new com.jgoodies.forms.layout.ColumnSpec[] {
                    com.jgoodies.forms.layout.ColumnSpec.decode("default:grow")},
                new com.jgoodies.forms.layout.RowSpec[] {
                    new com.jgoodies.forms.layout.RowSpec(
                        com.jgoodies.forms.layout.RowSpec.FILL,
                        com.jgoodies.forms.layout.Sizes.DEFAULT, 1),
                    com.jgoodies.forms.factories.FormFactory.LINE_GAP_ROWSPEC,
                    new com.jgoodies.forms.layout.RowSpec(
                            com.jgoodies.forms.layout.RowSpec.FILL,
                            com.jgoodies.forms.layout.Sizes.DEFAULT, 1)}));

        answerKeyInternalFrame.setVisible(true);
        answerKeyInternalFrame.setTitle(bundle.getString("KEY_INFO_PANEL_answerKeyInternalFrame.title")); // NOI18N

        java.awt.Container answerKeyContentPane =
                    answerKeyInternalFrame.getContentPane();
        answerKeyContentPane.setLayout(new com.jgoodies.forms.layout.FormLayout(
                new com.jgoodies.forms.layout.ColumnSpec[] {
                    new com.jgoodies.forms.layout.ColumnSpec(
                            com.jgoodies.forms.layout.Sizes.dluX(10)),
                    new com.jgoodies.forms.layout.ColumnSpec(
                            com.jgoodies.forms.layout.ColumnSpec.FILL,
                            com.jgoodies.forms.layout.Sizes.DEFAULT, 1.0),
                    com.jgoodies.forms.factories.FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new com.jgoodies.forms.layout.ColumnSpec(
                            com.jgoodies.forms.layout.Sizes.dluX(10))},
                new com.jgoodies.forms.layout.RowSpec[] {
                    new com.jgoodies.forms.layout.RowSpec(
                            com.jgoodies.forms.layout.Sizes.DLUY3),
                    com.jgoodies.forms.factories.FormFactory.LINE_GAP_ROWSPEC,
                    com.jgoodies.forms.factories.FormFactory.DEFAULT_ROWSPEC,
                    com.jgoodies.forms.factories.FormFactory.LINE_GAP_ROWSPEC,
                    new com.jgoodies.forms.layout.RowSpec(
                            com.jgoodies.forms.layout.Sizes.DLUY3)}));

        jPanel3.setLayout(new com.jgoodies.forms.layout.FormLayout(
                new com.jgoodies.forms.layout.ColumnSpec[] {
                    com.jgoodies.forms.layout.ColumnSpec.decode("10dlu:grow")},
                new com.jgoodies.forms.layout.RowSpec[] {
                    com.jgoodies.forms.layout.RowSpec.decode("default")}));

        jPanel4.setLayout(new com.jgoodies.forms.layout.FormLayout(
                new com.jgoodies.forms.layout.ColumnSpec[] {
                    com.jgoodies.forms.layout.ColumnSpec.decode("10dlu"),
                    com.jgoodies.forms.factories.FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    com.jgoodies.forms.factories.FormFactory.DEFAULT_COLSPEC,
                    com.jgoodies.forms.factories.FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    com.jgoodies.forms.layout.ColumnSpec.decode("100dlu")},
                new com.jgoodies.forms.layout.RowSpec[] {
                    com.jgoodies.forms.layout.RowSpec.decode("default")}));

        keyNameLabel.setText(bundle.getString("KEY_INFO_PANEL_keyNameLabel.text")); // NOI18N
        // Label and field sit in columns 3 and 5; columns 2 and 4 are the standard label gaps and
        // column 1 is a fixed indent.
        jPanel4.add(keyNameLabel, cc.xy(3, 1));
        jPanel4.add(keyNameTextField, cc.xy(5, 1));

        jPanel3.add(jPanel4, cc.xy(1, 1));

        answerKeyContentPane.add(jPanel3, cc.xy(2, 3));

        Container.add(answerKeyInternalFrame, cc.xy(1, 1));

        QuestionContainer.setLayout(new com.jgoodies.forms.layout.FormLayout(
                new com.jgoodies.forms.layout.ColumnSpec[] {
                    com.jgoodies.forms.layout.ColumnSpec.decode("default:grow")},
                new com.jgoodies.forms.layout.RowSpec[] {
                    com.jgoodies.forms.layout.RowSpec.decode("fill:default:grow")}));

        questionInternalFrame.setTitle(bundle.getString("KEY_INFO_PANEL_questionInternalFrame.title")); // NOI18N

        java.awt.Container questionContentPane =
                    questionInternalFrame.getContentPane();
        questionContentPane.setLayout(new com.jgoodies.forms.layout.FormLayout(
                new com.jgoodies.forms.layout.ColumnSpec[] {
                    com.jgoodies.forms.layout.ColumnSpec.decode("default:grow")},
                new com.jgoodies.forms.layout.RowSpec[] {
                    new com.jgoodies.forms.layout.RowSpec(
                            com.jgoodies.forms.layout.RowSpec.FILL,
                            com.jgoodies.forms.layout.Sizes.DEFAULT, 1.0),
                    com.jgoodies.forms.factories.FormFactory.LINE_GAP_ROWSPEC,
                    com.jgoodies.forms.factories.FormFactory.DEFAULT_ROWSPEC,
                    com.jgoodies.forms.factories.FormFactory.LINE_GAP_ROWSPEC,
                    new com.jgoodies.forms.layout.RowSpec(
                            com.jgoodies.forms.layout.RowSpec.FILL,
                            com.jgoodies.forms.layout.Sizes.DEFAULT, 1.0)}));

        questionInfoPanel.setLayout(new java.awt.BorderLayout());
        questionContentPane.add(questionInfoPanel, cc.xy(1, 1));

        jPanel1.setLayout(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT));

        newButton.setText(bundle.getString("KEY_INFO_PANEL_newButton.text")); // NOI18N
        // New and Delete start disabled and only become active after a table row is clicked, while
        // Save is enabled from the start.
        newButton.setEnabled(false);
        newButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                newButtonActionPerformed();
            }
        });

        jPanel1.add(newButton);

        saveButton.setText(bundle.getString("KEY_INFO_PANEL_saveButton.text")); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                // The Save button runs addButtonActionPerformed; further listeners can be attached
                // to it through addSaveActionListener.
                addButtonActionPerformed();
            }
        });

        jPanel1.add(saveButton);

        deleteButton.setText(bundle.getString("KEY_INFO_PANEL_deleteButton.text")); // NOI18N
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent e) {
                deleteButtonActionPerformed();
            }
        });

        jPanel1.add(deleteButton);

        questionContentPane.add(jPanel1, cc.xy(1, 3));

        tablePanel.setLayout(new java.awt.BorderLayout());
        questionContentPane.add(tablePanel, cc.xy(1, 5));

        QuestionContainer.add(questionInternalFrame, cc.xy(1, 1));
        Container.add(QuestionContainer, cc.xy(1, 3));
        add(Container, java.awt.BorderLayout.CENTER);
    }

    /**
     * Steps back one key. At index 0 nothing is loaded, yet the current key is still rebound
     * below, so a model released by saveCurrentKey is recreated either way.
     */
    public void loadPreviousKey() {
        int nextKey = currentKeyIndex - 1;
        if (nextKey >= 0 && nextKey < keys.size()) {
            currentKeyIndex = nextKey;
            key = keys.get(currentKeyIndex);
            keyNameTextField.setText(key.getName());
            pPrsDefaultTable.setTableModel(
                               new KeyInfoTableModel(key.getKeyQuestions()));
            // nextKey is zero-based, so stepping from index 1 back to index 0 titles the frame
            // with 1 / total.
            updateKeyNumber(nextKey + 1);
            updateQuestionNumber(
                ADD_MODE,
                key.getKeyQuestions().size() + 1);
        }

        // re-init the model/validation for the current key
        initDataBindingAndValidation(key);
    }

    /**
     * Advances the index before checking it: from index 0 with one stored key the index becomes 1,
     * no stored key exists there, and newKey decides whether a blank key replaces the current one.
     */
    public void loadNextKey(final boolean newKey) {
        // increment the key index
        currentKeyIndex++;
        updateKeyNumber(currentKeyIndex + 1);

        if (currentKeyIndex < keys.size()) {
            key = keys.get(currentKeyIndex);
            keyNameTextField.setText(key.getName());
            pPrsDefaultTable.setTableModel(
                    new KeyInfoTableModel(key.getKeyQuestions()));

            updateQuestionNumber(ADD_MODE, key.getKeyQuestions().size() + 1);
        } else {
            // With newKey false the current key stays on screen while the index and the key number
            // in the title still advance.
            newKey(newKey);
        }

        // if we are creating a new key, we need to re-init the model/validation
        initDataBindingAndValidation(key);
    }

    private void updateKeyNumber(final int i) {
        // For key 2 of 5 this gives the localized frame title followed by " 2 / 5".
        String title = PrsResourceBundle.getString("KEY_INFO_PANEL_answerKeyInternalFrame.title") + " " + i + " / " + totalNumOfKeys;
        answerKeyInternalFrame.setTitle(title);
        answerKeyInternalFrame.validate();
        answerKeyInternalFrame.repaint();
    }

    private void updateQuestionNumber(final String str, final int i) {
        // For ADD_MODE and 4 this gives the add text, a space, the localized word for question,
        // then " # 4".
        String title = str + " " + PrsResourceBundle.getString("GLOBAL_QUESTION") + " # " + i;
        questionInternalFrame.setTitle(title);
        questionInternalFrame.validate();
        questionInternalFrame.repaint();
    }

    /**
     * Copies the name field into key, releases the binding and records the key once in keys. The
     * model stays released until initDataBindingAndValidation runs again, as loadNextKey and
     * loadPreviousKey do.
     */
    public void saveCurrentKey() {
        key.setName(keyNameTextField.getText());

        if (keyInfoModel != null) {
            keyInfoModel.release();
        }

        // add this key into the list
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    /**
     * Always records the outgoing key first, so it stays reachable in keys by index; only when
     * newKey is true is a blank Key created, bound and shown with an empty table.
     */
    private void newKey(final boolean newKey) {
        // first, add this key into the list
        if (!keys.contains(key)) {
            keys.add(key);
        }

        if (newKey) {
            //update the question panels
            currentQnumber = 1;
            updateQuestionNumber(ADD_MODE, currentQnumber);

            // create a new key object and reset the relevant components
            key = new Key();
            initDataBindingAndValidation(key);
            setModel(keyInfoModel.getValidationResultModel());
            keyNameTextField.setText("");
            pPrsDefaultTable.setTableModel(
                                    new KeyInfoTableModel(new Vector()));

            // Focus moves to the name field so the next key's name can be typed at once.
            keyNameTextField.requestFocus();
        }
    }

    /**
     * Toggles only the Save button; New and Delete follow table selection instead.
     */
    public void enableAddButton(final boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    /**
     * Saves the question editor's contents. With no row being edited a new KeyQuestion is created
     * and appended; otherwise the clicked one is updated in place.
     */
    private void addButtonActionPerformed() {

        // Only an empty stored name is replaced; a name already on the key is kept even if the
        // field text has changed since.
        if (key.getName().equalsIgnoreCase("")) {
            key.setName(keyNameTextField.getText());
        }

        boolean addKQ = false;
        if (currentKeyQuestion == null) {
            currentKeyQuestion = new KeyQuestion();
            addKQ = true;
        }

        // Validation runs after a fresh KeyQuestion may have been created, so the failure branch
        // must clear it again.
        if (areAnswersValid()) {
            // A new question, or one whose row is not selected, is numbered after the last
            // existing one. With 3 questions already in the key, it becomes question 4.
            if (addKQ || !pPrsDefaultTable.getTable().isRowSelected(
                    currentQnumber - 1)) {
                currentQnumber = key.getKeyQuestions().size() + 1;
            }

            // Writes the editor values into currentKeyQuestion, numbered with currentQnumber.
            updateKeyQuestion();

            if (addKQ) {
                // New questions go into both the key and the table; the title then advances to the
                // next free number and currentKeyQuestion is cleared so the following save adds
                // another question.
                key.addKeyQuestion(currentKeyQuestion);
                ((KeyInfoTableModel) pPrsDefaultTable.getTableModel()).
                                                addRow(currentKeyQuestion);

                updateQuestionNumber(
                        ADD_MODE,
                        key.getKeyQuestions().size() + 1);
                currentKeyQuestion = null;
            }

            // Both buttons disabled means no row was being edited, so the answer toggles are
            // cleared for the next question; after editing a row they keep showing its answers.
            if (!deleteButton.isEnabled() && !newButton.isEnabled()) {
                questionPropertiesManager.clearSelectionToggleButtons();
            }

            myValidate();

            //update the keys list
            if (!keys.contains(key)) {
                keys.add(key);
            }

            // Subscribers receive the table model after every successful save, tagged
            // ANSWERKEY_QUESTION_UPDATE.
            EventBus.publish(new UpdateEvent(this,
                               pPrsDefaultTable.getTableModel(),
                               "ANSWERKEY_QUESTION_UPDATE"));
        } else {
            // Clearing here also drops a row being edited, so a later save without clicking that
            // row again adds a new question.
            currentKeyQuestion = null;
            PrsDefaultDialogs.showErrorDialog(
                    CANNOT_SAVE_QUESTION_LABEL,
                    errorMsg,
                    true);
        }
    }

    /**
     * Function to check if the answers for the questionPropertiesPanel are
     * valid
     * @return true if the answers are valid, false otherwise
     */
    public boolean areAnswersValid() {
        //Data validation stuff
        //Valid = 1st num is not greater than the 2nd num
        if (questionPropertiesManager.isNumeric()) {
            // Only numeric questions are checked, as a range: the first two answer lines must both
            // parse as numbers, with the first not above the second.
            List c = questionPropertiesManager.getCorrectAnswer();
            String s1 = "";
            String s2 = "";

            //get the correct answer line by line
            if (c.size() > 0) {
                s1 = (String) c.get(0);
            }

            if (c.size() > 1) {
                s2 = (String) c.get(1);
            }

            // The check is skipped when either bound is empty or the localized None/Any text,
            // compared without case, so ["", "5"] passes untouched.
            if ((!s1.equalsIgnoreCase(TRANSLATED_NONE)
                    && !s1.equalsIgnoreCase(TRANSLATED_ANY)
                    && !s1.equalsIgnoreCase(""))
                    && (!s2.equalsIgnoreCase(TRANSLATED_NONE)
                    && !s2.equalsIgnoreCase(TRANSLATED_ANY)
                    && !s2.equalsIgnoreCase(""))) {
                // ["7", "3"] parses but 7 > 3, giving error 1; ["x", "3"] throws
                // NumberFormatException, giving error 2; ["3", "3"] passes since equal bounds are
                // allowed.
                try {
                    Double first = Double.parseDouble(s1);
                    Double second = Double.parseDouble(s2);

                    if (first > second) {
                        errorMsg = SAVE_ERROR1_QUESTION_LABEL;
                        return false;
                    }
                } catch (Exception e) {
                    errorMsg = SAVE_ERROR2_QUESTION_LABEL;
                    return false;
                }
            }
        }

        //if nothing fails, return true
        return true;
    }

    /**
     * Reusing the row's Question when editing changes that object in place instead of replacing it
     * in the key.
     */
    private void updateKeyQuestion() {
        QuestionProperties qPanel =
                questionPropertiesManager.getQuestionPropertiesPanel();

        // use or create a new Question object
        Question q = currentKeyQuestion.getQuestion();
        if (q == null) {
            q = new Question();
        }

        // Names follow the question number: question 4 is named with the localized answer-key
        // label followed by 4.
        q.setName(PrsResourceBundle.getString("GLOBAL_ANSWERKEY")
                  + currentQnumber);
        q.setPoints(qPanel.getPoints());
        // Unlike row loading, which skips choice settings for TRUE_FALSE, saving copies choice
        // type and count for every type.
        q.setQuestionType(qPanel.getQuestionType());
        q.setChoiceType(qPanel.getChoiceType());
        q.setNumChoices(qPanel.getNumChoices());
        q.setCorrectAnswers(questionPropertiesManager.getCorrectAnswer());

        currentKeyQuestion.setQuestion(q);
        currentKeyQuestion.setQuestionNumber(currentQnumber);
    }

    /**
     * Any exception while reading the row count is treated as an empty table.
     */
    public boolean isAnswerTableEmpty() {
        boolean isEmpty = true;
        try {
            if (pPrsDefaultTable.getTableModel().getRowCount() > 0) {
                isEmpty = false;
            }
        } catch (final Exception e) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Returns the panel's own list, not a copy, so changes made by the caller affect later
     * contains checks.
     */
    public ArrayList<Key> getKeys() {
        return keys;
    }

    public Key getCurrentKey() {
        return key;
    }

    /**
     * Deletes the selected row from both the table model and the key, then returns to add mode
     * through newButtonActionPerformed, which clears the selection and retitles with one past the
     * remaining count.
     */
    private void deleteButtonActionPerformed() {
        TableModel tmodel = pPrsDefaultTable.getTableModel();

        if (tmodel instanceof KeyInfoTableModel) {
            int index = pPrsDefaultTable.getTable().getSelectedRow();
            KeyQuestion kq = ((KeyInfoTableModel) tmodel).getRow(index);
            ((KeyInfoTableModel) tmodel).removeRow(kq);
            key.removeKeyQuestion(kq);

            //update the question number.
            updateQuestionNumber(ADD_MODE, currentQnumber);
            myValidate();

            // deselect the rows.
            newButtonActionPerformed();

            EventBus.publish(new UpdateEvent(this,
                                pPrsDefaultTable.getTableModel(),
                                "ANSWERKEY_QUESTION_UPDATE"));
        }
    }

    /**
     * Switches to add mode: disables New and Delete, forgets the edited question and numbers the
     * next one after the last, e.g. 2 questions left gives question # 3.
     */
    private void newButtonActionPerformed() {
        setEnableButtons(false);
        currentKeyQuestion = null;
        currentQnumber = key.getKeyQuestions().size() + 1;

        updateQuestionNumber(ADD_MODE, currentQnumber);
        pPrsDefaultTable.getTable().clearSelection();
        questionPropertiesManager.clearSelectionToggleButtons();
    }

    /**
     * Set all the buttons in this panel to be either enable or disabled.
     *
     * @param enable - indicate true/false to be set for each button.
     */
    private void setEnableButtons(final boolean enable) {
        newButton.setEnabled(enable);
        deleteButton.setEnabled(enable);
    }

    /**
     * Lays out and repaints the table after its rows or values change.
     */
    private void myValidate() {
        pPrsDefaultTable.getTable().validate();
        pPrsDefaultTable.getTable().repaint();
    }

    /**
     * Extra listeners are attached to the same button as the panel's own delete handler.
     */
    public void addDeleteActionListener(final ActionListener listener) {
        deleteButton.addActionListener(listener);
    }

    public void addSaveActionListener(final ActionListener listener) {
        saveButton.addActionListener(listener);
    }

    /**
     * Widgets created in initComponents; the init methods and handlers rely on them being set
     * first.
     */
    private SimpleInternalFrame answerKeyInternalFrame;
    private javax.swing.JTextField keyNameTextField;
    private SimpleInternalFrame questionInternalFrame;
    private javax.swing.JPanel questionInfoPanel;
    private javax.swing.JButton newButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JPanel tablePanel;
}
