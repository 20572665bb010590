/*
 * Shows one class ID field for a PrsClass, bound through PrsClassIDModel, whose validation result
 * drives the feedback display. The field is enabled only while the class reports closed-only. Two
 * property listeners on the class rerun that check when "systemType" or "clickerTypeUpdated"
 * fires, and the second also requires PRS RF clickers. Disabling saves the class's ID in classId
 * and clears it on the class, and re-enabling writes the saved ID back.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.components.PrsFeedbackPanel;
import com.zalrivo.prs.gui.toplevel.analyze.classes.model.PrsClassIDModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrsClassIDPanel extends PrsFeedbackPanel
{	
	private PrsClassIDModel prsClassIDModel;
	
	/**
	 * These listeners are registered on the PrsClass in the constructor and are never removed
	 * here, so they live as long as the class object holds them.
	 */
	private ClosedSystemTypeListener closedSystemTypeListener = new ClosedSystemTypeListener();
	
	private ClickerListener clickerListener=new ClickerListener();
	
	
	private final PrsClass prsClass;
	
	/**
	 * Holds the ID saved while the field is disabled, so it can be restored when the field is
	 * enabled again.
	 */
	private String classId;
	
	public PrsClassIDPanel(PrsClass prsClass)
	{
		this.prsClass = prsClass;
		// The components must exist first, because setClassIDenabled and the binding both work on
		// classIDField and classIDLabel.
		initComponents();
		
		prsClassIDModel = new PrsClassIDModel(prsClass);
		classId = prsClass.getClassID();
		
		// A new JFormattedTextField starts enabled, so a closed-only class keeps its ID untouched.
		// Any other class has its ID moved into classId and cleared.
		setClassIDenabled(prsClass.isClosedOnly());						
				
		prsClass.addPropertyChangeListener("systemType", closedSystemTypeListener);
		prsClass.addPropertyChangeListener("clickerTypeUpdated",clickerListener);
		
		initDataBindingAndValidation();
		setModel(prsClassIDModel.getValidationResultModel());
	}
	
	private void initDataBindingAndValidation()
	{
		prsClassIDModel.bindClassID(classIDField);
				
	}
	
	/**
     * Returns the component that shall be focused when the panel is shown.
     * 
     * @return the focused component
     */
    public JComponent getFirstFocusedComponent() 
    {
        return classIDField;
    }
    
    public ValidationResultModel getValidationResultModel()
	{
		return prsClassIDModel.getValidationResultModel();
	}
    
    /**
     * Enables the class ID and restores the remembered value, or remembers
     * the current value, clears it and disables the class ID.
     */
    private void setClassIDenabled(boolean enable)
	{
    	if(enable)
    	{
    		// The restore happens only on a change from disabled to enabled. Repeated enable
    		// events therefore do not overwrite an ID entered since then.
    		boolean wasEnabled = classIDField.isEnabled();
    		setEnabledClassID(true);
    		if(!wasEnabled)
    			prsClass.setClassID(classId);
    	}
    	else
    	{
    		// If a second disable arrives after the ID was already cleared, the null check keeps
    		// the earlier saved value instead of replacing it with null.
    		if(prsClass.getClassID() != null )
    		{
    			classId = prsClass.getClassID();
    			prsClass.setClassID(null);
    		}
    		setEnabledClassID(false);
    	}
	}
    
    private void setEnabledClassID(boolean boo)
	{
		classIDLabel.setEnabled(boo);
		classIDField.setEnabled(boo);
	}
	
	private class ClosedSystemTypeListener implements PropertyChangeListener
	{ 
		public void propertyChange(PropertyChangeEvent evt)
		{
			setClassIDenabled(prsClass.isClosedOnly());
		}
	}
	
	private class ClickerListener implements PropertyChangeListener
	{ 
		public void propertyChange(PropertyChangeEvent evt)
		{
			// Unlike the system type listener, this one requires PRS RF clickers as well as
			// closed-only. For example, a closed-only class without those clickers gets its ID
			// saved and cleared.
			setClassIDenabled(prsClass.isPrsRfClickers() && prsClass.isClosedOnly());
		}
	}
	
	// GUI Builder Code
	private void initComponents()
	{
		mainPanel = new JPanel();
		classIDLabel = new JLabel();
		classIDField = new JFormattedTextField();

		CellConstraints cc = new CellConstraints();

		setLayout(new BorderLayout());
		
		mainPanel.setBorder(Borders.DLU4_BORDER);
		// Column 3 grows to fill the width, and column 4 is a fixed slot beside the field for the
		// validation marker. Only row 1 is used; rows 3 and 5 stay empty.
		mainPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
						new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(15), 0.0) //error component width
				},
				new RowSpec[] {
						new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC
				}
				));

		//---- classIDLabel ----
		classIDLabel.setText("Class ID:");
		mainPanel.add(classIDLabel, cc.xy(1, 1));
		mainPanel.add(classIDField, cc.xy(3, 1));
		
		add(mainPanel, BorderLayout.CENTER);
	}

	private JPanel mainPanel;
	private JLabel classIDLabel;
	private JFormattedTextField classIDField;
}
