/*
 * Builds a roster view with two stacked collapsible panes, one for the official roster table and
 * one for the pending roster table, each with a row of action buttons in its title bar. The caller
 * supplies both table panels and a RosterPanelActions holding the button actions; this panel only
 * places and wires them. A lock checkbox on the official pane saves the locked flag of the roster
 * given to setRoster, so setRoster must be called before the box is clicked. Ancestor listeners
 * put each table back into its wrapper after it leaves a container inside a dialog, and collapse
 * requests take effect after a short delay.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.gui.components.PrsDefaultTablePanel;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.gui.util.SwingWorker;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.PersistenceException;
import com.zalrivo.prs.repository.Repository;
import com.zalrivo.prs.utilities.PrsLogger;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class RosterPanel extends JPanel 
{
	private static final Logger LOGGER = PrsLogger.getPrsLog(RosterPanel.class);
	
	/**
	 * Both table panels come from the caller; this class only sets their selection mode and places
	 * each one in its wrapper.
	 */
	private final PrsDefaultTablePanel officialRosterTablePanel;
	private final PrsDefaultTablePanel pendingRosterTablePanel;

	private CollapsiblePane officialRosterCollapsiblePane;
	/**
	 * Content of the official pane; the ancestor listener re-adds the table panel here without
	 * touching the pane itself.
	 */
	private final JPanel officialRosterTablePanelWrapper = new JPanel(new BorderLayout());

	private CollapsiblePane pendingRosterCollapsiblePane;
	private final JPanel pendingRosterTablePanelWrapper = new JPanel(new BorderLayout());
	
	/**
	 * Only getOfficialRosterCollapsiblePane assigns this, so it always holds the official pane;
	 * the lock listener and setLockRosterCheckBox read it to swap the lock icon.
	 */
	private CollapsiblePane collapsiblePane;
	private OfficialRosterAncestorListener officialRosterAncestorListener;
	private JCheckBox lockRosterCheckBox;
	/**
	 * Roster whose locked flag the checkbox saves; null until setRoster is called.
	 */
	private Roster roster;
	
	public RosterPanel(
			PrsDefaultTablePanel officialRoster, 
			PrsDefaultTablePanel pendingRoster, 
			RosterPanelActions rosterPanelActions) 
	{
		this.officialRosterTablePanel = officialRoster;
		this.pendingRosterTablePanel = pendingRoster;
		// Multiple interval selection lets any set of rows be chosen for the move, delete and
		// merge actions.
		this.officialRosterTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.pendingRosterTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		this.officialRosterTablePanelWrapper.add(this.officialRosterTablePanel, BorderLayout.CENTER);
		// Both wrappers ask for 500 by 350 pixels as their preferred size.
		this.officialRosterTablePanelWrapper.setPreferredSize(new Dimension(500,350));
		
		this.pendingRosterTablePanelWrapper.add(this.pendingRosterTablePanel, BorderLayout.CENTER);
		this.pendingRosterTablePanelWrapper.setPreferredSize(new Dimension(500,350));
		
		// Any exception while building is logged and swallowed, so the constructor always returns;
		// the pane and checkbox fields can then still be null.
		try 
		{
			initialize();
			addComps(rosterPanelActions);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "RosterPanel had an initialization error.", e);
		}
	}

	private void initialize() throws Exception 
	{
		this.setLayout(new BorderLayout());
	}

	private void addComps(RosterPanelActions rosterPanelActions) throws Exception 
	{
		final CollapsiblePanes collpsiblePanes = new CollapsiblePanes();
		this.officialRosterCollapsiblePane = getOfficialRosterCollapsiblePane(rosterPanelActions);
		collpsiblePanes.add(this.officialRosterCollapsiblePane);
		this.pendingRosterCollapsiblePane = getPendingStatusRosterCollapsiblePane(rosterPanelActions);
		// The pending pane is expanded explicitly; the official pane keeps the default state of a
		// new CollapsiblePane.
		this.pendingRosterCollapsiblePane.setCollapsed(false);
		collpsiblePanes.add(this.pendingRosterCollapsiblePane);
		// Called after both panes are added, so the spare height goes below them.
		collpsiblePanes.addExpansion();
		
		this.add(new JScrollPane(collpsiblePanes));
		
		// The official listener is kept in a field so that release can remove it later.
		this.officialRosterAncestorListener = new OfficialRosterAncestorListener();
		this.officialRosterTablePanel.addAncestorListener(this.officialRosterAncestorListener);
		final PendingRosterAncestorListener pendingRosterAncestorListener = new PendingRosterAncestorListener();
		this.pendingRosterTablePanel.addAncestorListener(pendingRosterAncestorListener);
	}

	/**
	 * A Swing component has only one parent, so adding it here also detaches the table panel from
	 * wherever it was.
	 */
	private void reAddOfficialRosterTablePanel()
	{
		this.officialRosterTablePanelWrapper.add(this.officialRosterTablePanel, BorderLayout.CENTER);
	}
	
	private void reAddPendingRosterTablePanel()
	{
		this.pendingRosterTablePanelWrapper.add(this.pendingRosterTablePanel, BorderLayout.CENTER);
	}

	/**
	 * Needs the official pane built in addComps; listeners added here hear expand and collapse
	 * events of the official pane only.
	 */
	public void addOfficialRosterCollapsiblePaneListener(CollapsiblePaneListener collapsiblePaneListener)
	{
		this.officialRosterCollapsiblePane.addCollapsiblePaneListener(collapsiblePaneListener);
	}
	
	/**
	 * Creates and returns the CollapsiblePane that contains the official roster table.
	 * 
	 * @return the CollapsiblePane that contains the official roster table
	 */
	private CollapsiblePane getOfficialRosterCollapsiblePane(RosterPanelActions rosterPanelActions) 
	{
		// Assigns the shared field, not a local, which is what lets the lock listener and
		// setLockRosterCheckBox change this pane's icon later.
		collapsiblePane = new CollapsiblePane();
		collapsiblePane.setTitle(PrsResourceBundle.getString("ROSTER_PANEL_1"));
		collapsiblePane.setIcon(PrsIconFactory.getIcon("official_roster_new.png"));
		collapsiblePane.setStyle(1);
		
		final JPanel rosterButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		
		final JideButton removeAllRemoveAllButton = new JideButton();
		removeAllRemoveAllButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		removeAllRemoveAllButton.setAction(rosterPanelActions.getDeleteAllOfficialAction());
		// Top and bottom margins are zero while left and right reuse the button's current insets,
		// removing vertical padding inside the title bar.
		removeAllRemoveAllButton.setMargin(new Insets(0,removeAllRemoveAllButton.getInsets().left,0, removeAllRemoveAllButton.getInsets().right));
		removeAllRemoveAllButton.setButtonStyle(1);	   
		
		// This local shadows the field of the same name; the listener below captures the local,
		// and the field is pointed at the same object further down.
		final JCheckBox lockRosterCheckBox = new JCheckBox(PrsResourceBundle.getString("ROSTER_PANEL_2")); 

		lockRosterCheckBox.setMargin(new Insets(0,0, 0,0));
		
		// Updates the icon and saves the roster's locked state.
		lockRosterCheckBox.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent evt) 
			{
				collapsiblePane.setIcon(lockRosterCheckBox.isSelected() ?PrsIconFactory.getIcon("official_roster_locked_new.png"): PrsIconFactory.getIcon("official_roster_unlocked_ne.png"));
				// The flag is set on the in-memory roster before saving, so the save writes the
				// new value.
				roster.setLocked(lockRosterCheckBox.isSelected());
				try 
				{
					// A failed save is logged. The checkbox, the icon and the in-memory
					// roster go back to the previous locked state.
					Repository.saveWithCommit(roster);
				} 
				catch (PersistenceException dae) 
				{
					LOGGER.log(Level.SEVERE, "Saving the roster's locked state failed.", dae);
					// The checkbox still shows the new state here, so its negation is the old one:
					// a box just ticked gives previousLocked false.
					final boolean previousLocked = !lockRosterCheckBox.isSelected();
					roster.setLocked(previousLocked);
					setLockRosterCheckBox(previousLocked);
				}
			}
		});
		

		final JideButton deleteSelectedButton = new JideButton();
		deleteSelectedButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		deleteSelectedButton.setAction(rosterPanelActions.getDeleteSelectedOfficialAction());
		// Margins reuse the delete-all button's insets rather than this button's own.
		deleteSelectedButton.setMargin(new Insets(0,removeAllRemoveAllButton.getInsets().left,0,removeAllRemoveAllButton.getInsets().right));
		deleteSelectedButton.setButtonStyle(1);	   

		// Laid out right-aligned with 4 pixel gaps: delete selected, delete all, a vertical
		// separator, then the lock checkbox.
		rosterButtonPanel.add(deleteSelectedButton);
		rosterButtonPanel.add(removeAllRemoveAllButton);
		rosterButtonPanel.add(new JSeparator(JSeparator.VERTICAL));
	 	rosterButtonPanel.add(lockRosterCheckBox);        
	 	this.lockRosterCheckBox = lockRosterCheckBox;
	        
		// The button row becomes the title component, and the wrapper, not the table panel
		// directly, becomes the content.
		collapsiblePane.setTitleComponent(rosterButtonPanel);
		collapsiblePane.setContentPane(this.officialRosterTablePanelWrapper);
 		// Use the font that is used for all other labels.
		((CollapsiblePaneUI)collapsiblePane.getUI()).getTitlePane().setFont(UIManager.getFont("Label.font"));
		return collapsiblePane;
	}

	/**
	 * Creates a CollapsiblePane (similar to a JPanel) that contains the pending
	 * roster table, with the merge, move and delete buttons in its title.
	 * 
	 * @return the CollapsiblePane that is used to contain the pending roster
	 * table
	 */
	private CollapsiblePane getPendingStatusRosterCollapsiblePane(RosterPanelActions rosterPanelActions) 
	{
		// A local variable here, so the shared collapsiblePane field keeps pointing at the
		// official pane.
		CollapsiblePane collapsiblePane = new CollapsiblePane(PrsResourceBundle.getString("ROSTER_PANEL_3"));
		collapsiblePane.setIcon(PrsIconFactory.getIcon("pending_status_new.png"));
		final JPanel pendingRosterButtonPanel = createPendingStatusRosterButtonPanel(rosterPanelActions);

		collapsiblePane.setStyle(1);
		collapsiblePane.setTitleComponent(pendingRosterButtonPanel);
		collapsiblePane.setContentPane(this.pendingRosterTablePanelWrapper);
 		// Use the font that is used for all other labels.
		((CollapsiblePaneUI)collapsiblePane.getUI()).getTitlePane().setFont(UIManager.getFont("Label.font"));
		return collapsiblePane;
	}
	
	private JPanel createPendingStatusRosterButtonPanel(RosterPanelActions actions) 
	{
		final JPanel rosterButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		
		final JideButton moveAllButton = new JideButton();
		moveAllButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		moveAllButton.setAction(actions.getMoveAllAction());
		moveAllButton.setMargin(new Insets(0,moveAllButton.getInsets().left,0,moveAllButton.getInsets().right));
		moveAllButton.setButtonStyle(1);
		
		final JideButton moveSelectedButton = new JideButton();
		moveSelectedButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		moveSelectedButton.setAction(actions.getMoveSelectedAction());
		moveSelectedButton.setMargin(new Insets(0,moveSelectedButton.getInsets().left,0,moveSelectedButton.getInsets().right));
		moveSelectedButton.setButtonStyle(1);
		
		final JideButton deleteAllButton = new JideButton();
		deleteAllButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		deleteAllButton.setAction(actions.getDeleteAllPendingAction());
		deleteAllButton.setMargin(new Insets(0,deleteAllButton.getInsets().left,0,deleteAllButton.getInsets().right));
		deleteAllButton.setButtonStyle(1);
		
		final JideButton deleteSelectedButton = new JideButton();
		deleteSelectedButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		deleteSelectedButton.setAction(actions.getDeleteSelectedAction());
		deleteSelectedButton.setMargin(new Insets(0,deleteSelectedButton.getInsets().left,0,deleteSelectedButton.getInsets().right));
		deleteSelectedButton.setButtonStyle(1);

		final JideButton mergeButton = new JideButton();
		mergeButton.setFont(GuiUtils.getLocaleSpecificFont(12, Font.PLAIN));
		mergeButton.setAction(actions.getMergeActionAction());
		// The merge button takes its margins from the delete selected button's insets.
		mergeButton.setMargin(new Insets(0,deleteSelectedButton.getInsets().left,0,deleteSelectedButton.getInsets().right));
		mergeButton.setButtonStyle(1);

		// Right-aligned order: merge, separator, move selected, move all, separator, delete
		// selected, delete all.
		rosterButtonPanel.add(mergeButton);
		rosterButtonPanel.add(new JSeparator(JSeparator.VERTICAL));
		rosterButtonPanel.add(moveSelectedButton);
		rosterButtonPanel.add(moveAllButton);
		rosterButtonPanel.add(new JSeparator(JSeparator.VERTICAL));
		rosterButtonPanel.add(deleteSelectedButton);
		rosterButtonPanel.add(deleteAllButton);
		
		
        return rosterButtonPanel;
	}	

	/**
	 * @return the lockRosterCheckBox
	 */
	public JCheckBox getLockRosterCheckBox() 
	{
		return this.lockRosterCheckBox;
	}
	
	public void release()
	{
		// Detaches the official table's ancestor listener, after which the official table is no
		// longer put back into its wrapper when it leaves a dialog.
		if (this.officialRosterTablePanel!=null)
			this.officialRosterTablePanel.removeAncestorListener(this.officialRosterAncestorListener);
	}

	/**
	 * @param locked whether the lock roster checkbox is selected
	 */
	public void setLockRosterCheckBox(boolean locked) 
	{
		// setSelected fires no action event, so this changes the checkbox and icon without running
		// the save listener.
		this.lockRosterCheckBox.setSelected(locked);
		// Same icon choice as the checkbox listener, based on the box state just set.
		collapsiblePane.setIcon(this.lockRosterCheckBox.isSelected() ?PrsIconFactory.getIcon("official_roster_locked_new.png"): PrsIconFactory.getIcon("official_roster_unlocked_ne.png"));
	}


	public void setOfficialRosterPaneCollapsed(
			final boolean collapsed) 
	{
		// Delegates to collapsePane, so the change lands after its delay, not on return.
		collapsePane(collapsed,
				officialRosterCollapsiblePane);
	}

	public void setPendingStatusRosterPaneCollapsed(final boolean collapsed) 
	{
		collapsePane(collapsed, pendingRosterCollapsiblePane);
	}
	
    private void collapsePane(final boolean collapse, final CollapsiblePane collapsiblePane) 
    {
    	// construct only waits and finished sets the state, so the pane changes about 200 ms after
    	// the call.
    	new SwingWorker("RosterPanel.collapsePane: "+collapsiblePane.getTitle()) 
    	{
    		@Override
    		public Object construct() 
    		{
    			try 
    			{
    				// An interrupted sleep just ends the wait early; the collapse still happens in
    				// finished.
    				Thread.sleep(200);
    			} 
    			catch (InterruptedException ex)
    			{  // ignore interruption 
    			}
    			
    			return null;
    		}
    		
    		@Override
    		public void finished() 
    		{
    			try 
    			{
    				// A PropertyVetoException means a listener rejected the change; the pane is
    				// left as it was.
    				collapsiblePane.setCollapsed(collapse);
    			}
    			catch (PropertyVetoException e) 
    			{  // ignore veto
    			}
    		}
    	}.start();
    }


	/**
	 * @param roster the roster to set
	 */
	public void setRoster(Roster roster) 
	{
		// Only stored; the checkbox listener reads it on each click.
		this.roster = roster;
	}


	/**
	 * Registered on the official table panel; only removal events act.
	 */
	private class OfficialRosterAncestorListener implements AncestorListener
	{
		@Override
		public void ancestorAdded(AncestorEvent event) 
		{
			
		}

		@Override
		public void ancestorRemoved(AncestorEvent event) 
		{
			// Re-adds the table only when the container it left lies in a JDialog window; removals
			// elsewhere are ignored.
			if (SwingUtilities.getWindowAncestor(event.getAncestor()) instanceof JDialog)
			{
				reAddOfficialRosterTablePanel();
			}
		}

		@Override
		public void ancestorMoved(AncestorEvent event) 
		{
		}
	}

	private class PendingRosterAncestorListener implements AncestorListener
	{

		@Override
		public void ancestorAdded(AncestorEvent event) 
		{
			
		}

		@Override
		public void ancestorRemoved(AncestorEvent event) 
		{
			// Same rule as the official listener, for the pending table and its wrapper.
			if (SwingUtilities.getWindowAncestor(event.getAncestor()) instanceof JDialog)
			{
				reAddPendingRosterTablePanel();
			}
		}

		@Override
		public void ancestorMoved(AncestorEvent event) 
		{
		}

	}



}
