/*
 * Edits a class's descriptive details: name, semester, meeting time, room, building and
 * instructor, each in a text field. Only the class name is bound to PrsClassInfoModel, and that
 * model's validation result feeds the feedback display. The other five fields are filled once from
 * the PrsClass during construction. Their edits reach the class only when a caller invokes
 * updateClassInfo, which writes them back in one step.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.Building;
import com.zalrivo.prs.domain.Instructor;
import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.Room;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.model.PrsClassInfoModel;
import com.zalrivo.prs.gui.util.DocumentFactory;
import com.jgoodies.forms.factories.Borders;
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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * Class: PrsClassInfoPanel
 * </p>
 * <p>
 * Description: This is the panel which shows details for a class: 
 * name, semester, meeting time, room, building and instructor.
 * </p>
 */
public class PrsClassInfoPanel extends PrsFeedbackPanel
{
	/**
	 * Created in initDataBindingAndValidation, so it is null until the constructor has run that
	 * method.
	 */
	private PrsClassInfoModel prsClassInfoModel;
	
	public PrsClassInfoPanel(PrsClass prsClass)
	{
		initComponents();
		
		// The 40-character limit is installed before the binding. That way the binding attaches to
		// this document and not to one that would be swapped out afterwards.
		classNameTextField.setDocument(DocumentFactory.getMaxLengthDocument(40));			
		
		initDataBindingAndValidation(prsClass);
		
		// Each tooltip comes from getToolTipText with the item name filled in, for example room.
		roomComboBox.setToolTipText(getToolTipText("room"));
		buildingComboBox.setToolTipText(getToolTipText("building"));
		instructorComboBox.setToolTipText(getToolTipText("instructor"));
		setModel(prsClassInfoModel.getValidationResultModel());
	}
	
	private void initDataBindingAndValidation(PrsClass prsClass)
	{
		
		
		prsClassInfoModel = new PrsClassInfoModel(prsClass);
		prsClassInfoModel.bindClassName(classNameTextField);
		populateClassInfo(prsClass);
		
	}
	/**
	 * Fills the text fields with the values of the given class. 
	 * @param prsClass
	 */
	private void populateClassInfo(PrsClass prsClass)
	{
		
		// Each value is checked for null, so a class without an instructor, building, room,
		// semester or meeting time leaves that field blank instead of failing.
		Instructor instructor = prsClass.getInstructor();
		if(instructor != null)
		{
			instructorComboBox.setText(instructor.getEntryName());
		}
		
		Building building = prsClass.getBuilding();
		if(building != null)
		{
			buildingComboBox.setText(building.getEntryName());
		}
		
		
		Room room = prsClass.getRoom();
		if(room != null)
		{
			roomComboBox.setText(room.getEntryName());
		}
		
		String semester=prsClass.getSemester();
		if(semester!=null)
		{
			semesterTextField.setText(semester);
		}
		
		String meeting=prsClass.getMeetingTimeTxt();
		
		if(meeting!=null)
		{
			meetingTimeTextField.setText(meeting);
		}
		
		
	}
	
	public ValidationResultModel getValidationResultModel()
	{
		return prsClassInfoModel.getValidationResultModel();
	}
	
	/**
	 * Returns the component that shall be focused when the panel is shown.
	 * @return the focused component
	 */
	public JComponent getFirstFocusedComponent() 
	{
		return classNameTextField;
	}
	/**
	 * Updates the given PrsClass object with the values on the panel.
	 * @param prsClass
	 * 
	 */
	public void updateClassInfo(PrsClass prsClass)
	{
		// New Instructor, Building and Room objects are always built from the field text. A blank
		// field gives an object whose name is an empty string, not a null reference. The class
		// name is not written here, because its binding handles it.
		prsClass.setInstructor(new Instructor(instructorComboBox.getText()));
		prsClass.setBuilding(new Building(buildingComboBox.getText()));
		prsClass.setRoom(new Room(roomComboBox.getText()));
		prsClass.setMeetingTimeTxt(meetingTimeTextField.getText());
		prsClass.setSemester(semesterTextField.getText());
	}
	
	private String getToolTipText(String itemName)
	{		
		// MessageFormat fills all three placeholders with the same name. With "room", the result
		// reads "- Add a new room or edit an existing room: Enter key" and then "- Delete a room:
		// Delete key or Backspace key", with the keys in bold. The pattern contains no
		// apostrophes, so MessageFormat quoting does not affect it.
		String tip = "<html>" + MessageFormat.format(
				"- Add a new {0} or edit an existing {1}: <strong>Enter</strong> key<br>" 
				+ "- Delete a {2}: <strong>Delete</strong> key or <strong>Backspace</strong> key</html>",
				itemName, itemName, itemName);  
		
		return tip;                                                                       
	}
	// GUI Builder Code
	private void initComponents()
	{
		  // The bundle is looked up for the default locale and supplies every label text in this
		  // panel.
		  ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
		  
		  JPanel panel1 = new JPanel();
        //---- classNameLabel ----
        JLabel classNameLabel = new JLabel();
        
        classNameTextField = new JTextField();
		JLabel semesterLabel =new JLabel();
		semesterTextField = new JTextField();
		
        
        JLabel meetingTimeLabel=new JLabel();
        meetingTimeTextField = new JTextField();
	
        //---- roomLabel ----
        JLabel roomLabel = new JLabel();

        //---- roomComboBox ----
        roomComboBox = new JTextField();

        //---- buildingLabel ----
        JLabel buildingLabel = new JLabel();

        //---- buildingComboBox ----
        buildingComboBox = new JTextField();

        //---- instructorLabel ----
        JLabel instructorLabel = new JLabel();

        //---- instructorComboBox ----
        instructorComboBox = new JTextField();

		CellConstraints cc = new CellConstraints();

		//======== this ========
		setLayout(new BorderLayout());

		//======== panel1 ========
		
		
		panel1.setBorder(Borders.DLU4_BORDER);
		// The rows alternate content and gap. Fields sit in odd rows 1 through 11, and the last
		// row takes all extra height, which keeps the fields at the top. Column 4 is a fixed slot
		// for the validation marker.
		panel1.setLayout(new FormLayout(
			new ColumnSpec[] {
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
				new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(15), 0.0) //error component width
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
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0)				
			}));

		//---- classNameLabel ----
		classNameLabel.setText(bundle.getString("PrsClassInfoPanel.classNameLabel.text"));	
		panel1.add(classNameLabel, cc.xy(1, 1));

		//---- classNameTextField ----
		classNameTextField.setPreferredSize(new Dimension(11, 22));
		// The field sits in a fill column, so it stretches to the panel's width whatever its
		// preferred width.
		panel1.add(classNameTextField, cc.xy(3, 1));
		
		//	 ---- semesterLabel ----
		semesterLabel.setText(bundle.getString("PrsClassInfoPanel.semesterLabel.text"));
		panel1.add(semesterLabel, cc.xy(1, 3));

		//---- semesterTextField ----
		semesterTextField.setPreferredSize(new Dimension(11, 22));
		panel1.add(semesterTextField, cc.xy(3,3));
		
		//---- meetingTimeLabel ----
		meetingTimeLabel.setText(bundle.getString("PrsClassInfoPanel.meetingTimeLabel.text"));
		
		panel1.add(meetingTimeLabel, cc.xy(1, 5));

		//---- meetingTimeTextField ----        
		panel1.add(meetingTimeTextField, cc.xy(3, 5)); 

		//---- roomLabel ----
		roomLabel.setText(bundle.getString("PrsClassInfoPanel.roomLabel.text"));
		panel1.add(roomLabel, cc.xy(1, 7));

		//---- roomComboBox ----
		roomComboBox.setPreferredSize(new Dimension(94, 22));
		roomComboBox.setEditable(true);
		panel1.add(roomComboBox, cc.xy(3, 7));

		//---- buildingLabel ----
		buildingLabel.setText(bundle.getString("PrsClassInfoPanel.buildingLabel.text"));
		
		panel1.add(buildingLabel, cc.xy(1, 9));

		//---- buildingComboBox ----
		buildingComboBox.setEditable(true);
		buildingComboBox.setPreferredSize(new Dimension(94, 22));
		panel1.add(buildingComboBox, cc.xy(3, 9));

		//---- instructorLabel ----
		instructorLabel.setText(bundle.getString("PrsClassInfoPanel.instructorLabel.text"));		
		panel1.add(instructorLabel, cc.xy(1, 11));

		//---- instructorComboBox ----
		instructorComboBox.setEditable(true);
		instructorComboBox.setPreferredSize(new Dimension(94, 22));
		panel1.add(instructorComboBox, cc.xy(3, 11));
		

		add(panel1, BorderLayout.CENTER);
		
		
	}

	private JTextField classNameTextField;
	
	private JTextField semesterTextField;


	private JTextField meetingTimeTextField;
	
	/**
	 * Holds the room's entry name as free text. updateClassInfo turns it into a new Room.
	 */
	private JTextField roomComboBox;

	private JTextField buildingComboBox;

	private JTextField instructorComboBox;
}
