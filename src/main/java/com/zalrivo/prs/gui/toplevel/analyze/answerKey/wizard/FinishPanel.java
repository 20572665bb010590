/*
 * Lays out a fixed message label beside a read-only text pane using a JGoodies FormLayout, and
 * holds no state beyond its components. The columns are a left column that grows, a standard label
 * gap and a right column fixed at 175 dialog units. The rows are one of default height, a line gap
 * and one that grows.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class FinishPanel 
extends JPanel {
	
	public FinishPanel() {
		initComponents();
		// Clears the text that initComponents puts in the pane, leaving it empty.
		textPane1.setText("");
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		label2 = new JLabel();
		scrollPane1 = new JScrollPane();
		textPane1 = new JTextPane();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setLayout(new FormLayout(
			new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(Sizes.dluX(175))
			},
			new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)
			}));

		//---- label2 ----
		label2.setText("You have finished creating a new class.");
		add(label2, cc.xy(1, 1));

		//======== scrollPane1 ========
		{

			//---- textPane1 ----
			textPane1.setText("Dana to provide help.");
			// The pane is both read-only and disabled, so its text can be neither edited nor
			// focused.
			textPane1.setEditable(false);
			textPane1.setEnabled(false);
			scrollPane1.setViewportView(textPane1);
		}
		// The scroll pane spans rows 1 to 3 of the right column and takes the full height, while
		// the label stays in the top-left cell.
		add(scrollPane1, cc.xywh(3, 1, 1, 3));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel label2;
	private JScrollPane scrollPane1;
	private JTextPane textPane1;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

}
