/*
 * Shows an answer key editor panel in a modal, always-on-top dialog with OK and Cancel buttons,
 * and keeps OK enabled only while the edit is acceptable. The constructor builds the frame in
 * initComponents, adds or wraps the given panel in myInit, then blocks in setVisible until OK,
 * Cancel or closing the window disposes it. Update events on the answer-key question topic reach
 * updateAction, which toggles OK from the panel's table state or the validators' payloads. Cancel
 * and window closing write the name captured at open time back onto the edited key.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey;

import com.zalrivo.prs.gui.components.PrsDefaultWizardContentPane;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.event.UpdateEvent;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.AnswerKeyInfoPanel;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.AnswerKeyInfoValidator;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.KeyInfoPanel;
import com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard.KeyInfoValidator;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.bushe.swing.event.EventServiceEvent;

public class EditAnswerKeyDialog extends JDialog {

	private String name; // the original name, restored when Cancel is clicked
	private Component component; // the edited component, used to restore the name on Cancel
	private JPanel contentPanel;
	private JButton okButton;
	private final int width = 800;
	private final int height = 550;
	/**
	 * Set to 0 after OK and 2 after Cancel or closing the window; starting at 2 means any close
	 * that skips okButtonActionPerformed reports a cancel.
	 */
	private int returnCode = 2;
	
	static PrsResourceBundle res;

	public EditAnswerKeyDialog( Frame owner, String title, JComponent component ) {
		super( owner, title );
		this.component = component;
		// initComponents must run first because myInit adds the panel into contentPanel, which
		// initComponents creates.
		initComponents();
		myInit(component);
	}

	private void myInit( JComponent component ) {
		// An AnswerKeyInfoPanel is added bare and keeps its packed size; any other component is
		// cast to JPanel and KeyInfoPanel, so it must be a KeyInfoPanel, and it gets wrapped with
		// help text at a fixed 800 by 550.
		if ( component instanceof AnswerKeyInfoPanel ) {
			contentPanel.add( component );
			// The name is captured before the dialog shows so that cancelButtonActionPerformed can
			// put it back.
			name = ((AnswerKeyInfoPanel)component).getAnswerKeyName();
		}
		else {
			PrsDefaultWizardContentPane tPane = 
				new PrsDefaultWizardContentPane( 
					(JPanel)component, 
					PrsResourceBundle.getString("EDIT_ANSWER_KEY_DIALOG_HELP"), 
					width, 
					height, 
					0, 
					.3 );
			contentPanel.add( tPane);
			name = ((KeyInfoPanel) component).getCurrentKey().getName();
		}
		PrsEventBus.subscribeToUpdateEvent( this, "ANSWERKEY_QUESTION_UPDATE" );
		
		pack();
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		// Routing window closing through the cancel handler makes closing the window restore the
		// name just as Cancel does.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButtonActionPerformed();
			}
		});
		setAlwaysOnTop( true );	
		// Because the dialog is modal, setVisible below blocks the constructor until dispose runs,
		// so callers can read getReturnCode once the constructor returns.
		setModal( true);
		// Resizing after pack replaces the packed size for the wrapped KeyInfoPanel, and centering
		// comes afterwards so that it uses the final size.
		if ( ! (component instanceof AnswerKeyInfoPanel) ) 
			this.setSize( width, height );
		JideSwingUtilities.globalCenterWindow( this );
		setVisible(true);	
	}
	
	private void initComponents() {
    	ResourceBundle bundle = java.util.ResourceBundle.getBundle("com.zalrivo.prs.languages.Res");
		JPanel dialogPane = new JPanel();
		contentPanel = new JPanel();
		JPanel buttonBar = new JPanel();
		okButton = new JButton();
		JButton cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

		//======== this ========
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setBorder(Borders.DIALOG_BORDER);
			dialogPane.setLayout(new BorderLayout());

			//======== contentPanel ========
			{
				contentPanel.setLayout(new BorderLayout());
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			//======== buttonBar ========
			{
				buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
				// The glue column takes the free width and pushes both buttons to the right edge;
				// OK sits in column 2 and Cancel in column 4, with a related gap between them.
				buttonBar.setLayout(new FormLayout(
					new ColumnSpec[] {
						FormFactory.GLUE_COLSPEC,
						FormFactory.BUTTON_COLSPEC,
						FormFactory.RELATED_GAP_COLSPEC,
						FormFactory.BUTTON_COLSPEC
					},
					RowSpec.decodeSpecs("pref")));

				//---- okButton ----
				okButton.setText( bundle.getString("GLOBAL_OK") );
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButtonActionPerformed();
					}
				});
				buttonBar.add(okButton, cc.xy(2, 1));

				//---- cancelButton ----
				cancelButton.setText( bundle.getString("GLOBAL_CANCEL") );
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButtonActionPerformed();
					}
				});
				buttonBar.add(cancelButton, cc.xy(4, 1));
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
	}
	
	public int getReturnCode() {
		return returnCode;
	}
	
	private void okButtonActionPerformed() {
		returnCode = 0;
		dispose();
	}

	private void cancelButtonActionPerformed() {
		returnCode = 2;
		dispose();
		// The name is reset on the key object itself, undoing any rename made to it while the
		// dialog was open.
		if ( component instanceof AnswerKeyInfoPanel ) 
			((AnswerKeyInfoPanel)component).getAnswerKey().setName(name);
		else if ( component instanceof KeyInfoPanel ) 
			((KeyInfoPanel)component).getCurrentKey().setName(name);
	}
	
	/**
	 * For the question-update topic sent by the KeyInfoPanel, OK is enabled only when the answer
	 * table is non-empty. For validator events, a blank payload or the duplicate-name
	 * message disables OK, and any other text enables it.
	 */
	public void updateAction( EventServiceEvent update ) {
		UpdateEvent uEvent = ((UpdateEvent)update);
		Object source = uEvent.getSource();
		if ("ANSWERKEY_QUESTION_UPDATE".equals(uEvent.getTopic()) &&
				source instanceof KeyInfoPanel ) {
			if ( ((KeyInfoPanel)source).isAnswerTableEmpty() )
				okButton.setEnabled( false );
			else
				okButton.setEnabled( true );
		}
		else if ( source instanceof KeyInfoValidator || source instanceof AnswerKeyInfoValidator ) {
			String error = (String)uEvent.getPayload();
			// A payload holding a plain key name such as "Quiz 1" enables OK, while the
			// duplicate-name message disables it even though it is non-blank, because it is
			// compared with the same localized string the validator publishes.
			if ( error != null && ! error.trim().equalsIgnoreCase("") ) {
				if ( error.trim().equalsIgnoreCase( PrsResourceBundle.getString("ANSWER_KEY_INFO_VALIDATOR_2" ) ) )
					okButton.setEnabled( false );
				else
					okButton.setEnabled( true );
			}
			else
				okButton.setEnabled( false );
		}
	}
}
