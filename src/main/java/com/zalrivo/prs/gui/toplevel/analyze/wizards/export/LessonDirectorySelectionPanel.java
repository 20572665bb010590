package com.zalrivo.prs.gui.toplevel.analyze.wizards.export;

import com.zalrivo.prs.SingletonObjects;
import com.zalrivo.prs.domain.preferences.DirectoryPreferences;
import com.zalrivo.prs.domain.preferences.Preferences;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.combobox.FolderChooserComboBox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Used for capturing the directory to export the lesson to.
 *
 */
public class LessonDirectorySelectionPanel extends JPanel {

	/** Preferences Manager.	 */
	Preferences prefsMgr = SingletonObjects.getPreferences();
	
	/** Directory Preferences. */
	DirectoryPreferences preferences = prefsMgr.getDirectoryPrefs();
    
	/** Default Constructor. */
	public LessonDirectorySelectionPanel() {
		// Let the container render the components
		initComponents();
	}
	
	/** Sets the default file name in the text field.
	 * For example, enter the quiz name, not the directory.
	 * It will be displayed after the path to the file.
	 * @param defaultFileName Default file name.
	 */
	public void setDefaultFileName(String defaultFileName) {
		fileNameTextField.setText(defaultFileName);
	}
	
	/** Gets the export directory from the combo box.
	 * @return Export directory.
	 */
	public String getExportDirectory() {
		// Get the directory
		File sel = (File) this.fcExportDirectory.getSelectedItem();
		
		// Build the path including the text in the file name
		return sel.getAbsolutePath() + File.separator + this.fileNameTextField.getText();
	}
	
	/** Gets the name of the lesson.
	 * @return Text from the file name field.
	 */
	public String getNewLessonName() {
		// This is the raw field text, the same text getExportDirectory appends after the
		// separator.
		return this.fileNameTextField.getText();
	}

	/** 
	 * property Change on files
	 */
	private void fcExportDirectoryPropertyChange(PropertyChangeEvent e) {
		// Every property change on the combo box arrives here, not only selection changes. Only
		// events whose source is the combo box are acted on.
		if (e.getSource().equals(fcExportDirectory)) {
			// Both sides are compared as File objects, so re-reporting the same folder does not
			// rewrite the stored preference.
			File curr = new File(this.preferences.getLessonExportDirectory());
			File sel = (File) fcExportDirectory.getSelectedItem();
			
			if (!sel.equals(curr))
			{
				// The absolute path is stored, and initComponents reads it back, so the next panel
				// opens in the last folder chosen.
				this.preferences.setLessonExportDirectory(sel.getAbsolutePath());
			}		
		}
	}

	/** 
	 * Init components with bundle values
	 */
	private void initComponents() {
		
	    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
	    ResourceBundle bundle = ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
	    fileNameLabel = new JLabel();
	    fileNameTextField = new JTextField();
	    label1 = new JLabel();
	    // Initialize based on curr path
	    File curr = new File(this.preferences.getLessonExportDirectory());
	    // The preferences field is set by its initializer before the constructor calls
	    // initComponents, so the stored directory is readable here.
	    this.fcExportDirectory = new FolderChooserComboBox();
	    // The listener is attached only further down, so this initial selection is never reported
	    // to fcExportDirectoryPropertyChange.
	    this.fcExportDirectory.setSelectedItem(curr);
	    
	    //======== this ========
	    CellConstraints cc = new CellConstraints();
	    // There are two growing columns. Rows 1, 3 and 5 hold content, and rows 2 and 4 are line
	    // gaps.
	    this.setLayout(new FormLayout(
	        ColumnSpec.decodeSpecs("default:grow, default:grow"),
	        new RowSpec[] {
	            FormFactory.DEFAULT_ROWSPEC,
	            FormFactory.LINE_GAP_ROWSPEC,
	            new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
	            FormFactory.LINE_GAP_ROWSPEC,
	            new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0)}));

	    //---- fileNameLabel ----
	    fileNameLabel.setText(bundle.getString("LESSON_DIRECTORY_SELECTION_PANEL_fileNameLabel.text"));
	    this.add(fileNameLabel, cc.xy(1, 1));

	    //---- fileNameTextField ----
	    this.add(fileNameTextField, cc.xy(2, 1));

	    //---- label1 ----
	    label1.setText(bundle.getString("LESSON_DIRECTORY_SELECTION_PANEL_label1.text"));
	    // The label spans rows 3 and 4, beside the combo box in row 3.
	    this.add(label1, cc.xywh(1, 3, 1, 2));

	    // Chooser combo box
	    this.fcExportDirectory.addPropertyChangeListener(new PropertyChangeListener() {
	        public void propertyChange(PropertyChangeEvent e) {
	        	fcExportDirectoryPropertyChange(e);
	        }
	    });
	    
	    this.add(fcExportDirectory, cc.xy(2, 3));
	    // JFormDesigner - End of component initialization  //GEN-END:initComponents
	    
	}

	
	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel fileNameLabel;
	private JTextField fileNameTextField;
	private JLabel label1;
	private FolderChooserComboBox fcExportDirectory;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	
}
