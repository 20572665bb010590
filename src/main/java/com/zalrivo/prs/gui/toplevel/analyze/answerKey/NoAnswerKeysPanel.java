/*
 * Builds a white panel telling the user that no answer keys exist. A banner with a forms icon
 * spans the top row, and beneath it a single line is made of a text label, a small forms icon and
 * a second text label. Both label texts are read once into static fields when the class loads.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.dialog.BannerPanel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NoAnswerKeysPanel extends JPanel {

	private static String LABEL1;
	private static String LABEL3;
	static {
		LABEL1 = PrsResourceBundle.getString("NO_ANSWER_KEYS_PANEL_1");
		LABEL3 = PrsResourceBundle.getString("NO_ANSWER_KEYS_PANEL_2");
	}
    
	static PrsResourceBundle res;
	
    private BannerPanel banner;
    
    private JLabel label1;
    private JLabel label2;
    private JLabel label3;
    
   
    public NoAnswerKeysPanel() {
    	// The banner must exist before initComponents runs, since that method places it in the
    	// layout; its subtitle is the empty string.
    	banner = new PrsDefaultBanner(
    			        PrsResourceBundle.getString("NO_ANSWER_KEYS_PANEL_3" ),  
                        "",
                        PrsIconFactory.getImageIcon( "forms_24x24.png") );
        
        initComponents();
    }

    private void initComponents() {
        label1 = new JLabel();
        label2 = new JLabel();
        label3 = new JLabel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        // Odd columns hold content and even columns are label gaps; the last column fills and
        // takes all extra width (weight 1.0), so the second text stretches. Rows alternate between
        // content and line gaps.
        setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));

        // the banner    	
        add(banner, cc.xywh(1, 1, 5, 1));

        //---- label1 ----
        label1.setText(LABEL1);
        // Row 3 carries the message: text at column 1, the icon at column 3 and text at column 5,
        // separated by the gap columns.
        add(label1, cc.xy(1, 3));

        //---- label2 ----
        label2.setIcon( PrsIconFactory.getImageIcon( "forms_16x16.png") );
        add(label2, cc.xy(3, 3));

        //---- label3 ----
        label3.setText(LABEL3);
        add(label3, cc.xy(5, 3));
    }
}
