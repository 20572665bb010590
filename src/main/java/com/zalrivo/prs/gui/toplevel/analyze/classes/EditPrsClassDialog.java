/*
 * Wraps the class-editing panel in a dialog owned by the analyze main frame, with Help, OK and
 * Cancel buttons below it. The caller supplies the OK and Cancel actions, so it decides what those
 * buttons do and when they are enabled. The dialog disposes itself on close, opens at a fixed 500
 * by 650 size that cannot be resized, and is centred on the screen; the help button opens a
 * localized help dialog.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.gui.components.PrsHelpDialog;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This dialog contains all the editor panels used to modify the data associated with a given PRS class.
 */
public class EditPrsClassDialog extends JDialog {


    /**
     * Construct a new, empty <code>EditPrsClassDialog</code>.
     * @param panel  tabbed panel contain various editing forms
     * @param okAction  refers to the ok action class as defined in the <code>EditPrsClassManager</code>
     * @param cancelAction  refers to the cancel action class as defined in the <code>EditPrsClassManager</code>
     */
    public EditPrsClassDialog(EditPrsClassPanel panel, Action okAction, Action cancelAction) {
        // Builds the layout before adding the supplied panel, which needs contentPanel to exist.
        super(IwLearningManager.getAnalyzeMainFrame());

        initComponents();
        contentPanel.add(panel, BorderLayout.CENTER);

        // setAction configures the button from the action, so the button's enabled state follows
        // okAction and the text set in initComponents may be replaced by the action's name.
        okButton.setAction(okAction);
        cancelButton.setAction(cancelAction);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        helpButton.setIcon(PrsIconFactory.getIcon("helpIcon16x16.png"));
        // Each click builds a new help dialog whose text and title come from PrsResourceBundle,
        // owned by the learning frame.
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                new PrsHelpDialog(PrsResourceBundle.getString("EDIT_PRS_CLASS_DIALOG_HELP"),
                        SingletonObjects.getIwLearningFrame(),
                        PrsResourceBundle.getString("EDIT_PRS_CLASS_DIALOG_HELP_TITLE"));
            }
        });

        // Runs after pack in initComponents, so the fixed size replaces the packed size, and
        // centring here replaces the position set relative to the owner.
        setSize(500, 650);
        setResizable(false);
        GuiUtils.setScreenCenterLocation(EditPrsClassDialog.this);

    }

    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        buttonBar = new JPanel();
        helpButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setTitle(bundle.getString("EDIT_CLASS"));
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        dialogPane.setBorder(Borders.DIALOG_BORDER);
        dialogPane.setLayout(new BorderLayout());

        //======== contentPanel ========
        contentPanel.setLayout(new BorderLayout());
        dialogPane.add(contentPanel, BorderLayout.CENTER);

        //======== buttonBar ========
        buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        // The leading glue column takes all spare width, pushing Help (column 2), OK (column 4)
        // and Cancel (column 6) to the right edge.
        buttonBar.setLayout(new FormLayout(
                new ColumnSpec[]{
                        FormFactory.GLUE_COLSPEC,
                        FormFactory.PREF_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC
                },
                RowSpec.decodeSpecs("pref")));

        //---- helpButton ----

        buttonBar.add(helpButton, cc.xy(2, 1));

        //---- okButton ----
        okButton.setText(bundle.getString("GLOBAL_OK"));
        buttonBar.add(okButton, cc.xy(4, 1));

        //---- cancelButton ----
        cancelButton.setText(bundle.getString("GLOBAL_CANCEL"));
        buttonBar.add(cancelButton, cc.xy(6, 1));
        dialogPane.add(buttonBar, BorderLayout.SOUTH);
        contentPane.add(dialogPane, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }


    private JPanel dialogPane;
    private JPanel contentPanel;
    private JPanel buttonBar;
    private JButton helpButton;
    private JButton okButton;
    private JButton cancelButton;
}
