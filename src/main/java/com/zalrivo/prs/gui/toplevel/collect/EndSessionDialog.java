/*
 * Shows a modal dialog that asks how to stop the current session and records the answer in
 * closeChoice for the caller. The answer is either end the class or change the type/subject. Each
 * option has an icon button and a text link. Both routes call the same handler, which sets
 * closeChoice, detaches listeners and disposes. Cancel and the window close box dispose without
 * touching closeChoice, so it stays CANCEL. The constructor runs initComponents to build the
 * layout, then myInit to add icons and listeners and call setVisible(true). Because the dialog is
 * modal, the constructor returns only after it closes; the caller then reads getCloseType.
 */
package com.zalrivo.prs.gui.toplevel.collect;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.gui.components.PrsButtonNoText;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GCUIutilities;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Buttons allows user to end the session or change just the type/name.
 */
public class EndSessionDialog extends JDialog {

    /**
     * These three values are the only results getCloseType can return.
     */
    public static final int CANCEL = 0;
    public static final int END_CLASS = 1;
    public static final int CHANGE_TYPE = 2;
    /**
     * Starts as CANCEL. Only bEndLectureActionPerformed and bEndTypeActionPerformed change it.
     */
    private int closeChoice = CANCEL;
    /**
     * The listener instances are kept so removeListeners can detach exactly these objects later.
     */
    private WindowAdapter windowListener;
    private ActionListener endLectureActionListener;
    private ActionListener endTypeActionListener;
    private JComponent whatToDoSeparator;
    private PrsButtonNoText bEndType;
    private JideButton changeTypeSubjectButtonLink;
    private PrsButtonNoText bEndLecture;
    private JideButton endClassButtonLink;
    private JButton helpButton;
    private JButton stopButton;

    public EndSessionDialog(JFrame parent) {
        super(parent);
        initComponents();
        // The order matters: myInit uses the components created by initComponents, and it ends by
        // showing the modal dialog, so nothing after this line runs until the dialog closes.
        myInit();
    }

    private void myInit() {
        // Makes the close box dispose the dialog while leaving closeChoice at CANCEL.
        addEndSessionWindowListener();
        // This icon replaces the setIcon(null) from initComponents.
        bEndLecture.setIcon(PrsIconFactory.getImageIcon("end_class_32x32.png"));
        // The assignment inside the call keeps a reference to the listener for removeListeners.
        this.bEndLecture.addActionListener(endLectureActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bEndLectureActionPerformed();
            }
        });
        bEndType.setIcon(PrsIconFactory.getImageIcon("change_type_32x32.png"));
        this.bEndType.addActionListener(endTypeActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bEndTypeActionPerformed();
            }
        });
        helpButton.setIcon(PrsIconFactory.getIcon("helpIcon16x16.png"));
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The help dialog's parent is the application frame from SingletonObjects, not
                // this dialog.
                PrsHelpDialog d = new PrsHelpDialog(PrsResourceBundle.getString("END_SESSION_DIALOG_HELP"), SingletonObjects.getIwLearningFrame(), PrsResourceBundle.getString("END_SESSION_DIALOG_HELP_TITLE"));
            }
        });
        // Replaces the fixed title set in initComponents with the localized one.
        setTitle(PrsResourceBundle.getString("SESSION_TOOLBAR_17"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        GCUIutilities.setTitledSepLF(whatToDoSeparator, 16, Color.blue);
        validate();
        // Packs again because the icons were added after initComponents' first pack and may change
        // the preferred size.
        pack();
        repaint();
        setResizable(false);
        // Modality must be set before setVisible, or the constructor would return before the user
        // chooses.
        setModal(true);
        GuiUtils.setAlwaysOnTop(this);
        // For a modal dialog this call blocks until dispose runs in one of the handlers.
        this.setVisible(true);
    }

    /**
     * Sends the link to the same handler as the icon button, so both record CHANGE_TYPE.
     */
    private void changeTypeSubjectButtonLinkActionPerformed(ActionEvent e) {
        bEndTypeActionPerformed();
    }

    private void endClassButtonLinkActionPerformed(ActionEvent e) {
        bEndLectureActionPerformed();
    }

    /**
     * Cancel path: disposes without setting closeChoice, so getCloseType returns CANCEL unless a
     * choice was already recorded.
     */
    private void bEndActionPerformed() {
        removeListeners();
        dispose();
    }

    private void initComponents() {
        // Strings come straight from the Res bundle for the default locale rather than through
        // PrsResourceBundle.
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        whatToDoSeparator = DefaultComponentFactory.getInstance().createSeparator(bundle.getString("END_SESSION_DIALOG_1"));
        JPanel panel6 = new JPanel();
        bEndType = new PrsButtonNoText();
        changeTypeSubjectButtonLink = new JideButton();
        bEndLecture = new PrsButtonNoText();
        endClassButtonLink = new JideButton();
        JPanel panel8 = new JPanel();
        helpButton = new JButton();
        stopButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setTitle("Interwrite Response");
        setModal(true);
        setResizable(false);
        Container contentPane = getContentPane();
        // Column 2 holds all content between gap columns. Rows 2, 4 and 6 hold the separator, the
        // options panel and the button bar, with paragraph and line gaps between them.
        contentPane.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormFactory.RELATED_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    FormFactory.RELATED_GAP_COLSPEC
                },
                new RowSpec[] {
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, FormSpec.NO_GROW),
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, FormSpec.NO_GROW),
                        FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, FormSpec.NO_GROW)
                }));
        contentPane.add(whatToDoSeparator, cc.xy(2, 2));

        //======== panel6 ========
        {
            panel6.setBorder(null);
            // The 10dlu column indents the options. Icon buttons go in column 2 and links in
            // column 4, with a 6dlu gap between them; the two options sit on rows 1 and 3.
            panel6.setLayout(new FormLayout(
                    ColumnSpec.decodeSpecs("10dlu, pref, left:6dlu, default"),
                new RowSpec[] {
                    FormFactory.PREF_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.PREF_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC
                }));

            //---- bEndType ----
            bEndType.setPreferredSize(new Dimension(50, 50));
            // The icon stays empty until myInit sets it.
            bEndType.setIcon(null);
            bEndType.setVerticalTextPosition(SwingConstants.BOTTOM);
            bEndType.setHorizontalTextPosition(SwingConstants.CENTER);
            panel6.add(bEndType, cc.xy(2, 1));

            //---- changeTypeSubjectButtonLink ----
            changeTypeSubjectButtonLink.setText(bundle.getString("END_SESSION_DIALOG_2"));
            changeTypeSubjectButtonLink.setButtonStyle(3);
            changeTypeSubjectButtonLink.setHorizontalAlignment(SwingConstants.LEFT);
            // The link's handler ignores its event, so this action command is not read here.
            changeTypeSubjectButtonLink.setActionCommand("Change the Type or Subject");
            // A zero minimum size lets FormLayout shrink the link below its text width if space
            // runs short.
            changeTypeSubjectButtonLink.setMinimumSize(new Dimension(0, 0));
            changeTypeSubjectButtonLink.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    changeTypeSubjectButtonLinkActionPerformed(e);
                }
            });
            changeTypeSubjectButtonLink.setFont(GuiUtils.getLocaleSpecificFont(14, Font.BOLD));
            panel6.add(changeTypeSubjectButtonLink, cc.xy(4, 1));

            //---- bEndLecture ----
            bEndLecture.setPreferredSize(new Dimension(50, 50));
            bEndLecture.setIcon(null);
            bEndLecture.setHorizontalTextPosition(SwingConstants.CENTER);
            bEndLecture.setVerticalTextPosition(SwingConstants.BOTTOM);
            panel6.add(bEndLecture, cc.xy(2, 3));

            //---- endClassButtonLink ----
            endClassButtonLink.setText(bundle.getString("END_SESSION_DIALOG_4"));
            endClassButtonLink.setHorizontalAlignment(SwingConstants.LEFT);
            endClassButtonLink.setButtonStyle(3);
            endClassButtonLink.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    endClassButtonLinkActionPerformed(e);
                }
            });
            endClassButtonLink.setFont(GuiUtils.getLocaleSpecificFont(14, Font.BOLD));
            panel6.add(endClassButtonLink, cc.xy(4, 3));
        }
        contentPane.add(panel6, cc.xy(2, 4));

        //======== panel8 ========
        {
            // Column 1 fills and grows, pushing Help and Cancel to the right edge.
            panel8.setBorder(new EmptyBorder(0, 10, 4, 10));
            panel8.setLayout(new FormLayout(
                new ColumnSpec[] {
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                    FormFactory.RELATED_GAP_COLSPEC,
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.RELATED_GAP_COLSPEC,
                    FormFactory.BUTTON_COLSPEC
                },
                RowSpec.decodeSpecs("fill:default:grow")));

            //---- helpButton ----
            panel8.add(helpButton, cc.xy(3, 1));

            //---- stopButton ----
            stopButton.setText(bundle.getString("GLOBAL_CANCEL"));
            stopButton.setHorizontalTextPosition(SwingConstants.CENTER);
            stopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            stopButton.setIcon(null);
            stopButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel runs the same teardown as the close box and leaves closeChoice
                    // unchanged.
                    bEndActionPerformed();
                }
            });
            panel8.add(stopButton, cc.xy(5, 1));
        }
        contentPane.add(panel8, cc.xy(2, 6));
        pack();
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * closeChoice is set before dispose, so the caller sees END_CLASS once the blocking setVisible
     * returns.
     */
    private void bEndLectureActionPerformed() {
        this.closeChoice = this.END_CLASS;
        removeListeners();
        dispose();
    }

    /**
     * Mirrors bEndLectureActionPerformed but records CHANGE_TYPE.
     */
    private void bEndTypeActionPerformed() {
        this.closeChoice = this.CHANGE_TYPE;
        removeListeners();
        dispose();
    }

    public int getCloseType() {
        return closeChoice;
    }

    //  Check when the X is pressed
    private void addEndSessionWindowListener() {
        // The close box disposes the same way Cancel does, and the result stays CANCEL.
        this.addWindowListener(windowListener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                removeListeners();
                dispose();
            }
        });
    }

    /**
     * Detaches only the two icon-button listeners and the window listener. The link, Cancel and
     * help listeners remain attached.
     */
    public void removeListeners() {
        bEndLecture.removeActionListener(endLectureActionListener);
        bEndType.removeActionListener(endTypeActionListener);
        this.removeWindowListener(windowListener);
    }

}
