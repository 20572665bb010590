/*
 * Lays out three mutually exclusive radio choices (skip, manual and import) above an indented
 * checkbox and file chooser that belong to the import choice. Skip starts selected, and the radio
 * listeners enable the two import controls only while import is chosen. Callers read the result
 * through getImportType or isImportRoster, or reach the radio buttons through their getters.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.wizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.combobox.FileChooserComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel of the New Class Wizard that lets the user choose whether to skip the roster,
 * enter it manually or import it from a file.
 */
public class ImportRosterPanel extends JPanel{
	private JCheckBox cbNonPRSrosterImporter;
	private FileChooserComboBox cbImportRoster;
	private JRadioButton rbSkip;
	private JRadioButton rbManualRoster;
	private JRadioButton rbImportRoster;

	public enum ImportType 
	{ 
		SKIP, 
		MANUAL, 
		IMPORT 
	}
	
	public ImportRosterPanel() {
		initComponents();
		init();
	}
	
	public boolean isImportRoster() {
		return rbImportRoster.isSelected();
	}
	
	public JRadioButton getManualRosterRB() {
		return rbManualRoster;
	}
	
	public JRadioButton getImportRosterRB() {
		return rbImportRoster;
	}
	
	public JRadioButton getSkipRB() {
		return rbSkip;
	}
	
    /**
     * Checks import before skip and falls back to MANUAL, so MANUAL is returned when the manual
     * radio is selected and also when no radio is selected; a fresh panel returns SKIP because
     * Skip starts selected.
     */
    public ImportType getImportType() {
        ImportType importType = ImportType.MANUAL;
        if (rbImportRoster.isSelected())
            importType = ImportType.IMPORT;
        else if (rbSkip.isSelected())
            importType = ImportType.SKIP;
        return importType;
    }
	
	private void init() {
		}
	
	private void initComponents() {		
		ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
		rbSkip = new JRadioButton();
		rbManualRoster = new JRadioButton();
		rbImportRoster = new JRadioButton();
		cbNonPRSrosterImporter = new JCheckBox();
		cbImportRoster = new FileChooserComboBox();
		CellConstraints cc = new CellConstraints();
	
		//======== this ========
		setBorder(Borders.DLU4_BORDER);
		// Five columns: a 13 dlu indent, the radio text column, a gap, a growing field column at
		// least 125 dlu wide, and a 15 dlu trailing column. Components sit on odd rows 1 to 9 with
		// line gaps between them, and row 11 absorbs any extra height.
		setLayout(new FormLayout(
			new ColumnSpec[] {
				new ColumnSpec(Sizes.dluX(13)),
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(125), 1.0),
				new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(15), 0.0)
			},
			new RowSpec[] {
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0)
			}));

		//---- rbSkip ----
		rbSkip.setText(bundle.getString("IMPORT_ROSTER_PANEL_rbSkip.text"));
		rbSkip.setSelected(true);
		rbSkip.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rbSkipItemStateChanged(e);
			}
		});
		add(rbSkip, cc.xywh(1, 1, 4, 1));

		//---- rbManualRoster ----
		rbManualRoster.setText(bundle.getString("IMPORT_ROSTER_PANEL_rbManualRoster.text"));
		rbManualRoster.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rbManualRosterItemStateChanged(e);
			}
		});
		add(rbManualRoster, cc.xywh(1, 3, 4, 1));

		//---- rbImportRoster ----
		rbImportRoster.setText(bundle.getString("IMPORT_ROSTER_PANEL_rbImportRoster.text"));
		rbImportRoster.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rbImportRosterItemStateChanged(e);
			}
		});
		add(rbImportRoster, cc.xywh(1, 5, 4, 1));

		//---- cbNonPRSrosterImporter ----
		cbNonPRSrosterImporter.setText(bundle.getString("IMPORT_ROSTER_PANEL_cbNonPRSrosterImporter.text"));
		// Both import controls start hidden and disabled; the radio listeners below change only
		// their enabled state.
		cbNonPRSrosterImporter.setEnabled(false);
		cbNonPRSrosterImporter.setVisible(false);
		cbNonPRSrosterImporter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbNonPRSrosterImporterItemStateChanged(e);
			}
		});
		// Spanning columns 2 to 4, while the radios span 1 to 4, indents the import controls under
		// the radios by the first column's width.
		add(cbNonPRSrosterImporter, cc.xywh(2, 7, 3, 1));

		//---- cbImportRoster ----
		cbImportRoster.setEnabled(false);
		cbImportRoster.setVisible(false);
		add(cbImportRoster, cc.xywh(2, 9, 3, 1));
		
		// Group the radio buttons.
		final ButtonGroup buttonGroup1 = new ButtonGroup();
		// The group makes the three choices exclusive; without it several radios could be selected
		// at once.
		buttonGroup1.add(rbSkip);
		buttonGroup1.add(rbManualRoster);
		buttonGroup1.add(rbImportRoster);		
	}

	/**
	 * These handlers ignore whether the event is a select or a deselect. On a switch, ButtonGroup
	 * fires the old radio's deselect before the new radio's select, so the newly selected radio's
	 * handler runs last and sets the final state. For example, switching from import to skip first
	 * enables the controls, then disables them.
	 */
	private void rbSkipItemStateChanged(ItemEvent e) {
		cbImportRoster.setEnabled(false);
		cbNonPRSrosterImporter.setEnabled(false);
	}

	private void rbManualRosterItemStateChanged(ItemEvent e) {
		cbImportRoster.setEnabled(false);
		cbNonPRSrosterImporter.setEnabled(false);
	}

	private void rbImportRosterItemStateChanged(ItemEvent e) {
		cbImportRoster.setEnabled(true);
		cbNonPRSrosterImporter.setEnabled(true);
	}

	private void cbNonPRSrosterImporterItemStateChanged(ItemEvent e) {
		
	}

	
}
