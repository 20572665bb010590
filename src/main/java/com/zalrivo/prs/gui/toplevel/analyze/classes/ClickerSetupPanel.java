/*
 * Lays out the three clicker setup sub-panels in a single column, each inside its own titled
 * SimpleInternalFrame. The frames are created and placed by initComponents, and the constructor
 * then puts the given panels into them. Frame titles come from the "com.zalrivo.prs.languages.Res"
 * resource bundle.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * <p><code>ClickerSetupPanel</code> is a panel which combines the
 *   used clicker panel, rf clicker panel and
 *  prs class id panel.
 * For the "Setup" tab of a class/section
 *  </p>
 */
public class ClickerSetupPanel extends JPanel
{
    private SimpleInternalFrame clickerTypeSimpleInternalFrame;
    private SimpleInternalFrame rfSetupSimpleInternalFrame;
    private SimpleInternalFrame classIdSimpleInternalFrame;

    public ClickerSetupPanel(ClickerTypePanel clickerTypePanel, RfSetupPanel rfSetupPanel, PrsClassIDPanel prsClassIdPanel)
    {
        // The frames must exist before the panels are added to them, so this call has to come
        // first.
        initComponents();

        // Onto the frames we put the panels!
        clickerTypeSimpleInternalFrame.add(clickerTypePanel);
        rfSetupSimpleInternalFrame.add(rfSetupPanel, BorderLayout.CENTER);
        classIdSimpleInternalFrame.add(prsClassIdPanel);
    }


    // ----------------- Private methods -----------------

    private void initComponents()
    {
        ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
        clickerTypeSimpleInternalFrame = new SimpleInternalFrame();
        rfSetupSimpleInternalFrame = new SimpleInternalFrame();
        classIdSimpleInternalFrame = new SimpleInternalFrame();

        CellConstraints cc = new CellConstraints();
        // Rows 1, 3 and 5 hold the frames and rows 2 and 4 are line gaps. The clicker-type row
        // gets a grow weight of 0.2 and each of the other two gets 0.4, so extra height goes
        // mostly to the lower frames.
        setLayout(new FormLayout(
                ColumnSpec.decodeSpecs("default:grow"),
                new RowSpec[]
                        {
                                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.2),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.4),
                                FormFactory.LINE_GAP_ROWSPEC,
                                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.4)
                        }));

        ((FormLayout) getLayout()).setRowGroups(new int[][]{{3, 5}});

        //---- clickerTypeSimpleInternalFrame ----
        clickerTypeSimpleInternalFrame.setTitle(res.getString("NEW_CLASS_WIZARD_8"));
        // Each frame's content pane uses a BorderLayout, which the CENTER constraint used for the
        // RF setup panel in the constructor refers to.
        clickerTypeSimpleInternalFrame.getContentPane().setLayout(new BorderLayout());
        add(clickerTypeSimpleInternalFrame, cc.xy(1, 1));

        //---- rfSetupSimpleInternalFrame ----
        rfSetupSimpleInternalFrame.setTitle(res.getString("NEW_CLASS_WIZARD_10"));
        rfSetupSimpleInternalFrame.getContentPane().setLayout(new BorderLayout());
        add(rfSetupSimpleInternalFrame, cc.xy(1, 3));

        //---- classIdSimpleInternalFrame ----
        classIdSimpleInternalFrame.setTitle(res.getString("NEW_CLASS_WIZARD_12"));
        classIdSimpleInternalFrame.getContentPane().setLayout(new BorderLayout());
        add(classIdSimpleInternalFrame, cc.xy(1, 5));
    }




}
