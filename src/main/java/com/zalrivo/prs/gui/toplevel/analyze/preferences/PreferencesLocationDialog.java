/*
 * Shows a modal dialog offering three mutually exclusive radio buttons, each followed by a
 * read-only wrapped text area, with a heading text above and a second text area below. The caller
 * supplies one Action per radio button, so clicking an option runs the caller's code, and the
 * choice reaches the caller through those actions. The constructor builds the layout, fills in the
 * localised texts and shows the dialog. Being modal, the constructor returns only after the OK
 * button disposes the dialog.
 */
package com.zalrivo.prs.gui.toplevel.analyze.preferences;

import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class PreferencesLocationDialog extends JDialog
{
    /**
     * getString is a static method of PrsResourceBundle, so each res.getString call resolves
     * through the class and does not read this field's value.
     */
    static PrsResourceBundle res;
    private int buttonSelected = -1;
    private String errorMessage = "";

    public int getButtonSelected()
    {
        return buttonSelected;
    }

    /**
     * Passing true makes the dialog modal; this shapes the end of the constructor.
     */
    public PreferencesLocationDialog(Action localUserAction, Action removableMediaAction, Action sharedAction, JFrame owner)
    {
        super(owner, true);

        // Must run first, because it creates every component the following lines use.
        initComponents();

        // Each radio button takes its text from its action, replacing the text set in
        // initComponents, and a click on the button runs that action.
        setRadioButtonActions(localUserAction, removableMediaAction, sharedAction);
        titleTxtArea.setText(res.getString("PREFERENCES_LOCATION_DIALOG_5"));
        localUserDirTxtArea.setText(res.getString("PREFERENCES_LOCATION_DIALOG_1"));
        removableMediaDirTxtArea.setText(res.getString("PREFERENCES_LOCATION_DIALOG_2"));
        sharedDirTxtArea.setText(res.getString("PREFERENCES_LOCATION_DIALOG_3"));

        setNullBorderToScrollPanes();
        // The other two buttons derive from the first button's font, which is already bold by
        // then, so all three end up with the same bold font.
        localUserRadioButton.setFont(localUserRadioButton.getFont().deriveFont(Font.BOLD));
        removableMediaRadioButton.setFont(localUserRadioButton.getFont().deriveFont(Font.BOLD));
        sharedRadioButton.setFont(localUserRadioButton.getFont().deriveFont(Font.BOLD));

        GuiUtils.makeTextAreaLookLikeLable(localUserDirTxtArea);
        GuiUtils.makeTextAreaLookLikeLable(removableMediaDirTxtArea);
        GuiUtils.makeTextAreaLookLikeLable(sharedDirTxtArea);
        GuiUtils.makeTextAreaLookLikeLable(titleTxtArea);
        GuiUtils.makeTextAreaLookLikeLable(titleTxtArea2);

        // Replaces the title set in initComponents.
        setTitle("Interwrite Response");

        setResizable(false);
        // The pack() that follows resizes the dialog to its preferred layout size, where
        // dialogPane asks for 500 by 500, so the 640 by 400 set here does not last.
        setSize(640,400);
        pack();
        // The dialog is modal, so this call blocks inside the constructor until
        // okButtonActionPerformed disposes the dialog; only then does new return to the caller.
        setVisible(true);

    }

    private void setRadioButtonActions(Action localUserAction, Action removableMediaAction, Action sharedAction)
    {
        localUserRadioButton.setAction(localUserAction);
        removableMediaRadioButton.setAction(removableMediaAction);
        sharedRadioButton.setAction(sharedAction);
    }

    private void setNullBorderToScrollPanes()
    {
        // With the scroll panes' borders removed, the wrapped text areas show no frame around
        // them.
        scrollPane2.setBorder(null);
        scrollPane3.setBorder(null);
        scrollPane4.setBorder(null);
        scrollPane5.setBorder(null);
        scrollPane6.setBorder(null);
    }

    private void okButtonActionPerformed(ActionEvent e)
    {
        // Disposing ends the modal wait, letting the constructor finish.
        dispose();
    }

    private void cancelButtonActionPerformed(ActionEvent e)
    {
        dispose();
    }

    private void initComponents()
    {
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        scrollPane5 = new JScrollPane();
        titleTxtArea = new JTextArea();
        localUserRadioButton = new JRadioButton();
        scrollPane2 = new JScrollPane();
        localUserDirTxtArea = new JTextArea();
        removableMediaRadioButton = new JRadioButton();
        scrollPane3 = new JScrollPane();
        removableMediaDirTxtArea = new JTextArea();
        sharedRadioButton = new JRadioButton();
        scrollPane4 = new JScrollPane();
        sharedDirTxtArea = new JTextArea();
        scrollPane6 = new JScrollPane();
        titleTxtArea2 = new JTextArea();
        buttonBar = new JPanel();
        okButton = new JButton();
        // Used only for placing the OK button in the button bar's FormLayout.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setTitle("InterWrite PRS");
        // The content pane holds dialogPane, which holds contentPanel in the centre and buttonBar
        // along the bottom.
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setPreferredSize(new Dimension(500, 500));
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                // TableLayout uses -1.0 for FILL and -2.0 for PREFERRED, and positive values are
                // fixed pixels. The single column fills the width. Rows 0 to 7 alternate a text
                // area (heights 108, 101, 85 and 82) with a preferred-height radio button row,
                // then the second text area; row 8 stays empty.
                contentPanel.setLayout(new TableLayout(new double[][]{
                        {-1.0},
                        {108.0, -2.0, 101.0, -2.0, 85.0, -2.0, 82.0, -2.0, -2.0}}));
                ((TableLayout) contentPanel.getLayout()).setHGap(5);
                ((TableLayout) contentPanel.getLayout()).setVGap(5);

                //======== scrollPane5 ========
                {

                    //---- titleTxtArea ----
                    titleTxtArea.setPreferredSize(new Dimension(253, 80));
                    titleTxtArea.setWrapStyleWord(true);
                    titleTxtArea.setLineWrap(true);
                    titleTxtArea.setEditable(false);
                    scrollPane5.setViewportView(titleTxtArea);
                }
                // The arguments are first column, first row, last column, last row, then
                // horizontal and vertical alignment; 2 is FULL, so each component fills its one
                // cell.
                contentPanel.add(scrollPane5, new TableLayoutConstraints(0, 0, 0, 0, 2, 2));

                //---- localUserRadioButton ----
                localUserRadioButton.setSelected(true);
                localUserRadioButton.setPreferredSize(new Dimension(250, 23));
                localUserRadioButton.setText(res.getString("PREFERENCES_LOCATION_DIALOG_6"));
                // This button starts selected, so one option is chosen before the user clicks
                // anything.
                contentPanel.add(localUserRadioButton, new TableLayoutConstraints(0, 1, 0, 1, 2, 2));

                //======== scrollPane2 ========
                {

                    //---- localUserDirTxtArea ----
                    localUserDirTxtArea.setPreferredSize(new Dimension(253, 60));
                    localUserDirTxtArea.setWrapStyleWord(true);
                    localUserDirTxtArea.setLineWrap(true);
                    localUserDirTxtArea.setEditable(false);
                    scrollPane2.setViewportView(localUserDirTxtArea);
                }
                contentPanel.add(scrollPane2, new TableLayoutConstraints(0, 2, 0, 2, 2, 2));

                //---- removableMediaRadioButton ----
                removableMediaRadioButton.setText(res.getString("PREFERENCES_LOCATION_DIALOG_7"));
                contentPanel.add(removableMediaRadioButton, new TableLayoutConstraints(0, 3, 0, 3, 2, 2));

                //======== scrollPane3 ========
                {

                    //---- removableMediaDirTxtArea ----
                    removableMediaDirTxtArea.setPreferredSize(new Dimension(253, 60));
                    removableMediaDirTxtArea.setWrapStyleWord(true);
                    removableMediaDirTxtArea.setLineWrap(true);
                    removableMediaDirTxtArea.setEditable(false);
                    scrollPane3.setViewportView(removableMediaDirTxtArea);
                }
                contentPanel.add(scrollPane3, new TableLayoutConstraints(0, 4, 0, 4, 2, 2));

                //---- sharedRadioButton ----
                sharedRadioButton.setText(res.getString("PREFERENCES_LOCATION_DIALOG_8"));
                contentPanel.add(sharedRadioButton, new TableLayoutConstraints(0, 5, 0, 5, 2, 2));

                //======== scrollPane4 ========
                {

                    //---- sharedDirTxtArea ----
                    sharedDirTxtArea.setPreferredSize(new Dimension(253, 60));
                    sharedDirTxtArea.setWrapStyleWord(true);
                    sharedDirTxtArea.setLineWrap(true);
                    sharedDirTxtArea.setEditable(false);
                    scrollPane4.setViewportView(sharedDirTxtArea);
                }
                contentPanel.add(scrollPane4, new TableLayoutConstraints(0, 6, 0, 6, 2, 2));

                //======== scrollPane6 ========
                {

                    //---- titleTxtArea2 ----
                    titleTxtArea2.setPreferredSize(new Dimension(253, 60));
                    titleTxtArea2.setWrapStyleWord(true);
                    titleTxtArea2.setLineWrap(true);
                    titleTxtArea2.setEditable(false);
                    scrollPane6.setViewportView(titleTxtArea2);
                }
                contentPanel.add(scrollPane6, new TableLayoutConstraints(0, 7, 0, 7, 2, 2));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                // Five columns: a growing filler, a gap, a button column, another gap and a second
                // button column. The OK button goes in column 5, the right edge, and column 3
                // holds nothing.
                buttonBar.setLayout(new FormLayout(
                        new ColumnSpec[]{
                                new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 1.0),
                                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                FormFactory.BUTTON_COLSPEC,
                                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                FormFactory.BUTTON_COLSPEC
                        },
                        RowSpec.decodeSpecs("fill:pref")));

                //---- okButton ----
                okButton.setText(res.getString("GLOBAL_OK"));
                // OK only disposes the dialog; any choice has already been delivered through the
                // radio buttons' actions.
                okButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        okButtonActionPerformed(e);
                    }
                });
                buttonBar.add(okButton, cc.xy(5, 1));

            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack runs before positioning so the centring uses the final size; with a null owner,
        // setLocationRelativeTo centres the dialog on the screen.
        pack();
        setLocationRelativeTo(getOwner());

        //---- group ----
        ButtonGroup group = new ButtonGroup();
        // The ButtonGroup lets only one of the three radio buttons be selected at a time. It does
        // not affect layout, so adding it after pack is harmless.
        group.add(localUserRadioButton);
        group.add(removableMediaRadioButton);
        group.add(sharedRadioButton);

    }

    private JPanel dialogPane;
    private JPanel contentPanel;
    private JScrollPane scrollPane5;
    private JTextArea titleTxtArea;
    private JRadioButton localUserRadioButton;
    private JScrollPane scrollPane2;
    private JTextArea localUserDirTxtArea;
    private JRadioButton removableMediaRadioButton;
    private JScrollPane scrollPane3;
    private JTextArea removableMediaDirTxtArea;
    private JRadioButton sharedRadioButton;
    private JScrollPane scrollPane4;
    private JTextArea sharedDirTxtArea;
    private JScrollPane scrollPane6;
    private JTextArea titleTxtArea2;
    private JPanel buttonBar;
    private JButton okButton;

}
