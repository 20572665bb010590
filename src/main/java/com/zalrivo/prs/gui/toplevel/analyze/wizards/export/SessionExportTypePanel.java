/*
 * A Swing panel that collects the options for a session export and exposes them through getters
 * for the wizard. It holds an export type, a file format, a grade item name and grade type, and a
 * header flag. A tabbed pane holds three radio groups: field delimiter, which ID to use, and
 * letter-case forcing. The constructor builds the widgets, then creates the length-limited
 * document and the tab fonts, then loads the saved session preferences into the controls.
 * Listeners keep the controls consistent. Changing the export type enables or disables the file
 * format and shows or hides the grade fields. Changing the file format enables or disables the
 * delimiter tab.
 */
package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.zalrivo.prs.domain.preferences.SessionPreferences;
import com.zalrivo.prs.domain.type.FileFormatType;
import com.zalrivo.prs.domain.type.GradeType;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.domain.type.SessionExportType;
import com.zalrivo.prs.gui.toplevel.analyze.wizards.ForceString;
import com.zalrivo.prs.gui.util.DocumentFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SessionExportTypePanel extends JPanel
{
	/**
	 * cbExportTypeItemStateChanged uses this field to relabel the grade item field. initComponents
	 * uses its own local bundle.
	 */
	private ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
	/**
	 * This single document is shared by the grade item field for both grade export types. Only its
	 * character limit changes: 100 for DESIRE2LEARN and 12 for GRADEQUICK.
	 */
	private DocumentFactory.MaxLengthDocument gradeQuickDoc;
	/**
	 * These static finals are resolved once, when the class loads, from the program's resource
	 * bundle.
	 */
	private static final String GRADE_TYPE = PrsResourceBundle.getString("GLOBAL_GRADE") + ":";
	private static final String POINTS = PrsResourceBundle.getString("GLOBAL_POINTS");
	private static final String PERCENT = PrsResourceBundle.getString("GLOBAL_PERCENT");

	public SessionExportTypePanel()
	{
		initComponents();
		// init must run before initPrefs. Selecting the saved export type fires the item listener,
		// and that handler uses gradeQuickDoc, which init creates.
		init();
		initPrefs();
	}

	private void init()
	{
		gradeQuickDoc = DocumentFactory.getMaxLengthDocument(12);
		Font font = jideTabbedPane1.getFont();
		// The tab font is swapped for a locale-specific font of the same size and style. The
		// selected tab gets the bold variant.
		jideTabbedPane1.setFont(GuiUtils.getLocaleSpecificFont(font.getSize(), font.getStyle()));
		jideTabbedPane1.setSelectedTabFont(GuiUtils.getLocaleSpecificFont(font.getSize(), Font.BOLD));
	}

	private void initPrefs()
	{
		Preferences preferences = SingletonObjects.getPreferences();
		SessionPreferences sessionPrefs = preferences.getSessionPrefs();

		// When this changes the selection, the combo fires the item listener, which updates the
		// file format enablement and the grade fields. When it changes the file format, the action
		// listener updates the delimiter tab.
		cbExportType.setSelectedItem(sessionPrefs.getExportType());
		cbFileFormat.setSelectedItem(sessionPrefs.getFileFormatType());
		exportHeaderCheckBox.setSelected(sessionPrefs.isExportHeader());
		// The grade type is not read from the preferences; it always starts on points.
		gradeTypePointsRB.setSelected(true);

		int id = sessionPrefs.getExportId();
		selectExportId(id);

		ForceString lc = sessionPrefs.getForceId();
		selectForceId(lc);

		ParseByType parseByType = sessionPrefs.getParseByType();
		selectParseBy(parseByType);
	}

	/**
	 * Any id other than ExportOptions.STUDENT_ID, including unknown values, selects the user ID
	 * button.
	 */
	private void selectExportId(int id)
	{
		if (id == ExportOptions.STUDENT_ID)
		{
			useStudentIdRadioButton.setSelected(true);
			useUserIdRadioButton.setSelected(false);
		}
		else
		{
			useStudentIdRadioButton.setSelected(false);
			useUserIdRadioButton.setSelected(true);
		}
	}

	/**
	 * If none of the three flags is set, no button changes, and no-force stays selected from
	 * initComponents.
	 */
	private void selectForceId(ForceString lc)
	{
		if (lc.isForceNone())
		{
			noForceRadioButton.setSelected(true);
			forceLowerRadioButton.setSelected(false);
			forceUpperRadioButton.setSelected(false);
		}
		else if (lc.isForceLower())
		{
			noForceRadioButton.setSelected(false);
			forceLowerRadioButton.setSelected(true);
			forceUpperRadioButton.setSelected(false);
		}
		else if (lc.isForceUpper())
		{
			noForceRadioButton.setSelected(false);
			forceLowerRadioButton.setSelected(false);
			forceUpperRadioButton.setSelected(true);
		}
	}

	/**
	 * A value other than the three listed, or null, changes nothing, so the comma default from
	 * initComponents stays.
	 */
	private void selectParseBy(ParseByType parseByType)
	{
		if (parseByType == ParseByType.COMMA)
		{
			byCommaRadioButton.setSelected(true);
			bySemicolonRadioButton.setSelected(false);
			byTabRadioButton.setSelected(false);
		}
		else if (parseByType == ParseByType.SEMICOLON)
		{
			byCommaRadioButton.setSelected(false);
			bySemicolonRadioButton.setSelected(true);
			byTabRadioButton.setSelected(false);
		}
		else if (parseByType == ParseByType.TAB)
		{
			byCommaRadioButton.setSelected(false);
			bySemicolonRadioButton.setSelected(false);
			byTabRadioButton.setSelected(true);
		}
	}

	/**
	 * The handler ignores the event and reads the current selection. A combo change delivers both
	 * a deselect and a select event, and each call leaves the same state.
	 */
	private void cbExportTypeItemStateChanged()
	{
		SessionExportType exportType = getExportType();
		// Only XML disables the file format combo; every other export type enables it.
		if (exportType != SessionExportType.XML)
		{
			cbFileFormat.setEnabled(true);
		}
		else
		{
			cbFileFormat.setEnabled(false);
		}

		if (exportType == SessionExportType.DESIRE2LEARN)
		{
			gradeItemNameLabel.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.gradeItemNameLabel.text"));
			// The name is cleared each time, so text typed for one grade export type does not
			// carry over to the other.
			gradeItemNameTextField.setText("");
			gradeItemNameLabel.setVisible(true);
			gradeItemNameTextField.setVisible(true);
			// The limit is set on the shared document before it is installed, so the field
			// enforces 100 characters for this type.
			gradeQuickDoc.setMaxNumCaharacters(100);
			gradeItemNameTextField.setDocument(gradeQuickDoc);

			gradeTypeLabel.setVisible(true);
			gradeTypePercentRB.setVisible(true);
			gradeTypePointsRB.setVisible(true);
		}
		else if (exportType == SessionExportType.GRADEQUICK)
		{
			gradeItemNameLabel.setText(bundle.getString("SESSION_EXPORT_WIZARD_5"));
			gradeItemNameTextField.setText("");
			gradeItemNameLabel.setVisible(true);
			gradeItemNameTextField.setVisible(true);
			gradeQuickDoc.setMaxNumCaharacters(12);
			gradeItemNameTextField.setDocument(gradeQuickDoc);

			// GRADEQUICK shows the name field with a 12-character limit but hides the
			// points/percent choice.
			gradeTypeLabel.setVisible(false);
			gradeTypePercentRB.setVisible(false);
			gradeTypePointsRB.setVisible(false);
		}
		else
		{
			// Every other type hides all grade controls. The document and its limit stay as they
			// were until a grade type is chosen again.
			gradeItemNameLabel.setVisible(false);
			gradeItemNameTextField.setVisible(false);
			gradeTypeLabel.setVisible(false);
			gradeTypePercentRB.setVisible(false);
			gradeTypePointsRB.setVisible(false);
		}
	}

	/**
	 * The checks run in order: semicolon, then tab. Anything else, including comma, returns COMMA.
	 */
	public ParseByType getParseByType()
	{
		if (bySemicolonRadioButton.isSelected())
		{
			return ParseByType.SEMICOLON;
		}
		else if (byTabRadioButton.isSelected())
		{
			return ParseByType.TAB;
		}
		else
		{
			return ParseByType.COMMA;
		}
	}

	/**
	 * The buttons share a group, so at most one is selected. Percent is returned only when its
	 * button is on; otherwise the result is POINTS.
	 */
	public GradeType getGradeType()
	{
		if (gradeTypePointsRB.isSelected())
		{
			return GradeType.POINTS;
		}
		else if (gradeTypePercentRB.isSelected())
		{
			return GradeType.PERCENT;
		}
		else
		{
			return GradeType.POINTS;
		}
	}

	public boolean isForceUpper()
	{
		boolean b = false;
		if (forceUpperRadioButton.isSelected())
		{
			b = true;
		}
		return b;
	}

	public boolean isForceLower()
	{
		boolean b = false;
		if (forceLowerRadioButton.isSelected())
		{
			b = true;
		}
		return b;
	}

	public SessionExportType getExportType()
	{
		return (SessionExportType) cbExportType.getSelectedItem();
	}

	/**
	 * The result is USER_ID unless the student ID button is selected, so it matches what
	 * selectExportId set up.
	 */
	public int getIdUsage()
	{
		int selectedId = ExportOptions.USER_ID;
		if (useStudentIdRadioButton.isSelected())
		{
			selectedId = ExportOptions.STUDENT_ID;
		}

		return selectedId;
	}

	/**
	 * This replaces the list model on the given SessionExportPanel through its field directly. The
	 * list shows the array in the given order.
	 */
	public void setAvailableList(SessionExportPanel exportPanel, String[] availableFields)
	{
		DefaultComboBoxModel m = new DefaultComboBoxModel(availableFields);
		exportPanel.availableFieldsList.setModel(m);
	}

	public String getGradeItemName()
	{
		return gradeItemNameTextField.getText();
	}

	public JComboBox getExportTypeCB()
	{
		return cbExportType;
	}

	public boolean isUseExportHeader()
	{
		return exportHeaderCheckBox.isSelected();
	}

	public FileFormatType getFileFormat()
	{
		return (FileFormatType) cbFileFormat.getSelectedItem();
	}

	/**
	 * Tab index 0 is the delimiter tab, so this relies on the tab order built in initComponents.
	 */
	private void cbFileFormatActionPerformed()
	{
		FileFormatType ft = getFileFormat();
		// A null format takes the else branch and is treated like CSV.
		if (ft != null && !ft.isCSV())
		{
			jideTabbedPane1.setEnabledAt(0, false);
			// the parse tab is disabled, so move to the student ID tab if it was showing.
			if (jideTabbedPane1.getSelectedIndex() == 0)
			{
				// A disabled tab can stay selected, so the view moves to the ID tab at index 1.
				jideTabbedPane1.setSelectedIndex(1);
			}
		}
		else
		{
			jideTabbedPane1.setEnabledAt(0, true);
			// Each CSV or null selection also jumps back to the delimiter tab, even if another tab
			// was showing.
			jideTabbedPane1.setSelectedIndex(0);
		}
	}

	private void initComponents()
	{
		ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
		JLabel label1 = new JLabel();
		cbExportType = new JComboBox();
		// The combo lists the SessionExportType constants in declaration order.
		cbExportType.setModel(new DefaultComboBoxModel(SessionExportType.values()));

		JLabel label2 = new JLabel();
		cbFileFormat = new JComboBox();
		gradeItemNameLabel = new JLabel();
		gradeItemNameTextField = new JTextField();
		gradeTypeLabel = new JLabel();
		gradeTypePointsRB = new JRadioButton();
		gradeTypePercentRB = new JRadioButton();
		exportHeaderCheckBox = new JCheckBox();
		jideTabbedPane1 = new JideTabbedPane();
		JPanel panel1 = new JPanel();
		byCommaRadioButton = new JRadioButton();
		bySemicolonRadioButton = new JRadioButton();
		byTabRadioButton = new JRadioButton();
		JPanel panel2 = new JPanel();
		useStudentIdRadioButton = new JRadioButton();
		useUserIdRadioButton = new JRadioButton();
		JPanel panel3 = new JPanel();
		noForceRadioButton = new JRadioButton();
		forceUpperRadioButton = new JRadioButton();
		forceLowerRadioButton = new JRadioButton();

		CellConstraints cc = new CellConstraints();

		// ======== this ========
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setMinimumSize(new Dimension(180, 327));
		// Labels sit in column 3 and controls span columns 5 to 9; only column 9 stretches. The
		// row group makes rows 1, 3 and 5 equal in height. Row 13, with weight 1.0, takes the
		// leftover height for the tabbed pane.
		setLayout(new FormLayout(new ColumnSpec[]
		{
			FormFactory.DEFAULT_COLSPEC,
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			FormFactory.DEFAULT_COLSPEC,
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			FormFactory.DEFAULT_COLSPEC,
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			FormFactory.DEFAULT_COLSPEC,
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0d),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 0.0d)
		}, new RowSpec[]
		{
			FormFactory.DEFAULT_ROWSPEC,
			FormFactory.LINE_GAP_ROWSPEC,
			FormFactory.DEFAULT_ROWSPEC,
			FormFactory.LINE_GAP_ROWSPEC,
			new RowSpec(Sizes.dluY(10)),
			FormFactory.LINE_GAP_ROWSPEC,
			FormFactory.DEFAULT_ROWSPEC,
			FormFactory.LINE_GAP_ROWSPEC,
			new RowSpec(RowSpec.TOP, Sizes.DLUY3, 0.0d),
			FormFactory.LINE_GAP_ROWSPEC,
			FormFactory.DEFAULT_ROWSPEC,
			new RowSpec(RowSpec.TOP, Sizes.dluY(12), 0.0d),
			new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0d),
		}));
		((FormLayout) getLayout()).setRowGroups(new int[][]
				{
			{
				1, 3, 5
			}
				});

		// ---- label1 ----
		label1.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.label1.text"));
		add(label1, cc.xy(3, 1));


		// ---- cbExportType ----
		cbExportType.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				cbExportTypeItemStateChanged();
			}
		});
		add(cbExportType, cc.xywh(5, 1, 5, 1));

		// ---- label2 ----
		label2.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.label2.text"));
		add(label2, cc.xy(3, 3));

		// ---- cbFileFormat ----
		cbFileFormat.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cbFileFormatActionPerformed();
			}
		});
		cbFileFormat.setModel(new DefaultComboBoxModel(FileFormatType.values()));
		add(cbFileFormat, cc.xywh(5, 3, 5, 1));

		// ---- gradeItemNameLabel ----
		gradeItemNameLabel.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.gradeItemNameLabel.text"));
		gradeItemNameLabel.setVisible(false);
		add(gradeItemNameLabel, cc.xy(3, 5));

		// ---- gradeItemNameTextField ----
		gradeItemNameTextField.setVisible(false);
		add(gradeItemNameTextField, cc.xywh(5, 5, 5, 1));

		// ---- gradeTypeLabel ----
		gradeTypeLabel.setText("text");
		// This second call replaces the placeholder text set just above.
		gradeTypeLabel.setText(GRADE_TYPE);
		add(gradeTypeLabel, cc.xy(3, 7));

		// ---- gradeTypePointsRB ----
		gradeTypePointsRB.setText(POINTS);
		add(gradeTypePointsRB, cc.xy(5, 7));

		// ---- gradeTypePercentRB ----
		gradeTypePercentRB.setText(PERCENT);
		add(gradeTypePercentRB, cc.xy(7, 7));

		// ---- exportHeaderCheckBox ----
		exportHeaderCheckBox.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.exportHeaderCheckBox.text"));
		// This default is overwritten by the saved header preference in initPrefs.
		exportHeaderCheckBox.setSelected(true);
		add(exportHeaderCheckBox, cc.xywh(3, 11, 7, 1));

		// ======== panel1 ========
		{
			panel1.setBorder(new EmptyBorder(10, 10, 10, 10));
			panel1.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default"), new RowSpec[]
			{
				new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0d),
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
			}));
			((FormLayout) panel1.getLayout()).setRowGroups(new int[][]
					{
				{
					1, 3, 5
				}
					});

			// ---- byCommaRadioButton ----
			byCommaRadioButton.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.byCommaRadioButton.text"));
			byCommaRadioButton.setSelected(true);
			panel1.add(byCommaRadioButton, cc.xy(1, 1));

			// ---- bySemicolonRadioButton ----
			bySemicolonRadioButton.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.bySemicolonRadioButton.text"));
			panel1.add(bySemicolonRadioButton, cc.xy(1, 3));
			// ---- byTabRadioButton ----
			byTabRadioButton.setText(bundle.getString("BY_TAB"));
			panel1.add(byTabRadioButton, cc.xy(1, 5));
		}
		// The tabs are added in a fixed order: delimiter at 0, ID at 1, case at 2.
		// cbFileFormatActionPerformed depends on indexes 0 and 1.
		jideTabbedPane1.addTab(bundle.getString("SESSION_EXPORT_TYPE_PANEL.tabParseFile.tab.title"), panel1);

		// ======== panel2 ========
		{
			panel2.setBorder(new EmptyBorder(10, 10, 10, 10));
			panel2.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default"), new RowSpec[]
			{
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
			}));

			// ---- useStudentIdRadioButton ----
			useStudentIdRadioButton.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.useStudentIdRadioButton.text"));
			useStudentIdRadioButton.setSelected(true);
			panel2.add(useStudentIdRadioButton, cc.xy(1, 1));

			// ---- useUserIdRadioButton ----
			useUserIdRadioButton.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.useUserIdRadioButton.text"));
			panel2.add(useUserIdRadioButton, cc.xy(1, 3));
		}
		jideTabbedPane1.addTab(bundle.getString("SESSION_EXPORT_TYPE_PANEL.tabStudentId.tab.title"), panel2);

		// ======== panel3 ========
		{
			panel3.setBorder(new EmptyBorder(10, 10, 10, 10));
			panel3.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default"), new RowSpec[]
			{
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
			}));

			// ---- noForceRadioButton ----
			noForceRadioButton.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.noForceRadioButton.text"));
			noForceRadioButton.setSelected(true);
			panel3.add(noForceRadioButton, cc.xy(1, 1));

			// ---- forceUpperRadioButton ----
			forceUpperRadioButton.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.forceUpperRadioButton.text"));
			panel3.add(forceUpperRadioButton, cc.xy(1, 3));

			// ---- forceLowerRadioButton ----
			forceLowerRadioButton.setText(bundle.getString("SESSION_EXPORT_TYPE_PANEL.forceLowerRadioButton.text"));
			panel3.add(forceLowerRadioButton, cc.xy(1, 5));
		}
		jideTabbedPane1.addTab(bundle.getString("SESSION_EXPORT_TYPE_PANEL.tabNetId.tab.title"), panel3);

		// The tabbed pane spans columns 1 to 9, wider than the controls above, which start at
		// column 5.
		add(jideTabbedPane1, cc.xywh(1, 13, 9, 1));
		// ---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(gradeTypePointsRB);
		buttonGroup1.add(gradeTypePercentRB);

		// ---- buttonGroup2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(byCommaRadioButton);
		buttonGroup2.add(bySemicolonRadioButton);
		buttonGroup2.add(byTabRadioButton);

		// ---- buttonGroup3 ----
		ButtonGroup buttonGroup3 = new ButtonGroup();
		buttonGroup3.add(useStudentIdRadioButton);
		buttonGroup3.add(useUserIdRadioButton);

		// ---- buttonGroup4 ----
		ButtonGroup buttonGroup4 = new ButtonGroup();
		buttonGroup4.add(noForceRadioButton);
		buttonGroup4.add(forceUpperRadioButton);
		buttonGroup4.add(forceLowerRadioButton);
	}

	private JComboBox cbExportType;
	private JComboBox cbFileFormat;
	private JLabel gradeItemNameLabel;
	private JTextField gradeItemNameTextField;
	private JLabel gradeTypeLabel;
	private JRadioButton gradeTypePointsRB;
	private JRadioButton gradeTypePercentRB;
	private JCheckBox exportHeaderCheckBox;
	private JideTabbedPane jideTabbedPane1;
	private JRadioButton byCommaRadioButton;
	private JRadioButton bySemicolonRadioButton;
	private JRadioButton byTabRadioButton;
	private JRadioButton useStudentIdRadioButton;
	private JRadioButton useUserIdRadioButton;
	private JRadioButton noForceRadioButton;
	private JRadioButton forceUpperRadioButton;
	private JRadioButton forceLowerRadioButton;
}
