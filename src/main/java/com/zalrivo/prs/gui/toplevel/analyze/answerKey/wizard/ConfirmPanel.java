/*
 * Shows a read-only summary of an answer key's test keys as a stack of collapsible panes, one per
 * key, each holding a table of that key's questions. createCollapsiblePanes clears the stack and
 * builds it again on each call.
 */
package com.zalrivo.prs.gui.toplevel.analyze.answerKey.wizard;

import com.zalrivo.prs.domain.Key;
import com.zalrivo.prs.domain.KeyQuestion;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfirmPanel 
extends JPanel {
	
	private JScrollPane scrollPane;
	private CollapsiblePanes collapsiblePanes;

	
	
	
	public ConfirmPanel() {
		initComponents();
	}
	
	
	
	public void 
	createCollapsiblePanes(List<Key> keys) {
		
		// Clearing first means repeated calls, such as on returning to the confirmation page, do
		// not add duplicate panes. An empty list leaves the stack empty.
		collapsiblePanes.removeAll();
		
		for(Key key : keys) {
		    CollapsiblePane pane = new CollapsiblePane(key.getName());
		    pane.setStyle(1);
		    // Every pane gets the same content height of 225, whatever the number of questions.
		    pane.setContentPaneHeight(225);
		    
		    KeyInfoTableModel keyInfoModel = new KeyInfoTableModel(new Vector());
		    
		    for(KeyQuestion keyQuestion : key.getKeyQuestions()) {
		    	keyInfoModel.addRow(keyQuestion);
		    }
		    
		    pane.setContentPane(new PrsDefaultTablePanel(keyInfoModel));
		    
		    collapsiblePanes.add(pane, "fix");
		}
		
	}
	
	
	private void createTable() {
		
		
		 
	}
	
	
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		scrollPane = new JScrollPane();
		collapsiblePanes = new CollapsiblePanes();

		//======== this ========
		setLayout(new BorderLayout());

		//======== scrollPane ========
		scrollPane.setViewportView(collapsiblePanes);

		add(scrollPane, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}


}
