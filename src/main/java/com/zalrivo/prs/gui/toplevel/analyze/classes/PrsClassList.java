/*
 * Shows the list of PrsClass objects in a scrolling Swing list, under a banner and with a
 * right-click popup menu, and keeps the list's selection in step with additions, removals and
 * replacements. The constructor only creates the list model, so getPrsClassListPanel must run
 * before any method that uses classJList or classPopup, because both are built there. Each change
 * to the model ends by setting a selection, which is how listeners registered through
 * addSelectionListener learn which class is current. The popup items take their actions from the
 * PrsClassManager passed in, and rows are drawn by the inner renderer with alternating stripes.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.gui.Constants;
import com.zalrivo.prs.gui.components.PrsDefaultBanner;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;

public class PrsClassList {
	
	/**
	 * Created in the constructor, so getPrsClassListPanel can fill it before the JList that
	 * displays it exists.
	 */
	private DefaultListModel defaultListModel;
	private JList classJList;
	private JPopupMenu classPopup;

	public void addSelectionListener(ListSelectionListener listener) {
		classJList.addListSelectionListener(listener);
	}
	
	/**
	 * Does nothing on an empty list, so no selection event fires.
	 */
	public void selectFirstClass() {
		if(classJList.getModel().getSize() > 0)
			classJList.setSelectedIndex(0);
	}
	
	public int getClassListSize() {
		return classJList.getModel().getSize();
	}

	public void addMouseListener(MouseListener listener) {
		classJList.addMouseListener(listener);
	}

	public PrsClass getSelectedPrsClass() {
		return (PrsClass) classJList.getSelectedValue();
	}

	/**
	 * Returns null when nothing is selected instead of calling getName on null.
	 */
	public String getSelectedClassName() {
		return classJList.getSelectedValue() != null ? 
			((PrsClass) classJList.getSelectedValue()).getName() : null;
	}
    
	public void addClass(PrsClass pc) {
		defaultListModel.addElement(pc);
		// Clears, then selects the new class and scrolls it into view, so selection listeners are
		// told about it.
		classJList.clearSelection();
		classJList.setSelectedValue(pc, true);
	}
	
    public void selectPrsClass(PrsClass pc) {
    	// The check uses equals; a class that is not in the model leaves the current selection
    	// untouched.
    	if(defaultListModel.contains(pc)) {
			classJList.clearSelection();
			classJList.setSelectedValue(pc, true);
    	}
	}
    
	public void removeSelectedPrsClass() {
		// After the removal the selection jumps to the first row rather than to a neighbour; an
		// emptied list ends with no selection.
		defaultListModel.removeElement(getSelectedPrsClass());
		if(defaultListModel.getSize() > 0)
			classJList.setSelectedIndex(0);
	}

	/**
	 * Removing all elements first clears the selection, then selectFirstClass picks row 0 of the
	 * new contents.
	 */
	public void replacePrsClassList(List<PrsClass> list) {
		defaultListModel.removeAllElements();
		for(PrsClass pc : list) {
			defaultListModel.addElement(pc);
		}
		selectFirstClass();
	}

	public void repaint() {
		classJList.validate();
		classJList.repaint();
	}

	/**
	 * BUTTON3 is the right mouse button.
	 */
	private void classesListMouseClicked(MouseEvent evt) {
		//-- right click get popupMenu...
		if (evt.getButton() == MouseEvent.BUTTON3) {
			classPopup.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}
	
	public PrsClassList() {
		defaultListModel = new DefaultListModel();
	}

	/**
	 * Meant to be called once: a second call would add classList to the model again and replace
	 * classJList and classPopup. The layout has one growing column and three rows (banner, line
	 * gap, and a list that fills the remaining height with grow weight 1).
	 */
	public Component getPrsClassListPanel(final PrsClassManager pcm, final List<PrsClass> classList) {

		for(PrsClass pc : classList)
			defaultListModel.addElement(pc);
		final JPanel panel = new JPanel();
		
		panel.setName("PrsClass List");
		
		final PrsDefaultBanner banner = new PrsDefaultBanner(PrsResourceBundle.getString("GLOBAL_CLASSES"), "",
				PrsIconFactory.getImageIcon("group_24x24.png"));

		JScrollPane classesListSP = new JScrollPane();
		classJList = new JList(defaultListModel);
		classJList.setCellRenderer(new StrippedListCellRenderer());
		classJList.setVisibleRowCount(20);

		classPopup = new JPopupMenu();
		JMenuItem newMI = new JMenuItem();
		JMenuItem editMI = new JMenuItem();
		JMenuItem deleteMI = new JMenuItem();
		JMenuItem exportMI = new JMenuItem();
		JMenuItem importMI = new JMenuItem();
		
        final CellConstraints cc = new CellConstraints();
        
        panel.setLayout(new FormLayout(
                ColumnSpec.decodeSpecs("default:grow"),
                new RowSpec[] {
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)}));

        panel.add(banner, cc.xy(1, 1));
        classJList.setBorder(LineBorder.createBlackLineBorder());
			// With single selection, getSelectedValue always means the one current class.
			classJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			classJList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					classesListMouseClicked(evt);
				}
			});
			classesListSP.setViewportView(classJList);
        panel.add(classesListSP, cc.xy(1, 3));

		// The pcm action fields are set by field initializers, which run before the
		// PrsClassManager constructor body calls this method.
		newMI.setAction(pcm.NEW_CLASS_ACTION.getAction());
		classPopup.add(newMI);
			
		editMI.setAction(pcm.EDIT_CLASS_ACTION.getAction());
		classPopup.add(editMI);
		
		deleteMI.setAction(pcm.DELETE_CLASS_ACTION.getAction());
		classPopup.add(deleteMI);

		classPopup.addSeparator();
		
		importMI.setAction(pcm.IMPORT_CLASS_ACTION.getAction());
		classPopup.add(importMI);
		
		exportMI.setAction(pcm.EXPORT_CLASS_ACTION.getAction());
		classPopup.add(exportMI);
		
		return panel;
	}

    class StrippedListCellRenderer extends DefaultListCellRenderer {
    	private static final int EVEN_ROW_INDEX = 2;
    	private static final int SELECTED = 1;

    	@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
								   boolean isSelected, boolean cellHasFocus) {
    		// Fallback text that includes the row index, used when the value or its name is null.
    		String str = "*!? " + index + " ?!*";
			if(value != null) {
				if(((PrsClass)value).getName() != null) {
					str = ((PrsClass)value).getName();
				}
			}
    		
    		// Selected rows keep the default selection colours.
    		if(isSelected) {
				return super.getListCellRendererComponent(
					list, str, index, isSelected, cellHasFocus);
    		} else {
	    		Component c = super.getListCellRendererComponent(
	    				list, str, index, isSelected, cellHasFocus);
	    		// Unselected rows get the application foreground; index 0 gets STRIPE_BACKGROUND1,
	    		// index 1 gets STRIPE_BACKGROUND2, and so on alternately.
	    		c.setForeground(Constants.FOREGROUND);
	    		//-- alternate the row background colours
	    		if(index % 2 == 1)
	    			c.setBackground(Constants.STRIPE_BACKGROUND2);
	    		else
	    			c.setBackground(Constants.STRIPE_BACKGROUND1);
	    		return c;
    		}
    	}
    }
}
