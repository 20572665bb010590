/*
 * Builds and shows the dockable-bar window for the analyze data view, with a status bar that
 * reports the current database and the locale. The constructor sets the title bar icon, calls
 * MenubarToolbarManager.initActionsSubscribers and subscribes to database events; showUI is then
 * called with the content to place in the window. showUI sets up the status bar and bars inside
 * the dock manager's layout-load bracket, then restores the saved size and position.
 * databaseAction and setCurrentDatabase change the status bar's database label, which is static
 * and so shared by every instance of this frame.
 */
package com.zalrivo.prs.gui.toplevel.analyze;

import com.zalrivo.prs.domain.preferences.GlobalPreferencesManager;
import com.zalrivo.prs.gui.event.DatabaseEvent;
import com.zalrivo.prs.gui.event.PrsEventBus;
import com.zalrivo.prs.gui.images.PrsIconFactory;
import com.zalrivo.prs.gui.toplevel.IwLearningManager;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassCommandBarFactory;
import com.zalrivo.prs.gui.toplevel.analyze.classes.PrsClassMenuFactory;
import com.zalrivo.prs.gui.toplevel.analyze.menubarToolbarUpdater.MenubarToolbarManager;
import com.zalrivo.prs.gui.toplevel.analyze.preferences.GeneralPrefsTabPanel;
import com.zalrivo.prs.gui.util.GuiUtils;
import com.zalrivo.prs.io.port.OSdetection;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.persistence.DataSet;
import com.jidesoft.action.DefaultDockableBarHolder;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.SwingConstants;

import org.bushe.swing.event.EventServiceEvent;

public class AnalyzeMainFrame extends DefaultDockableBarHolder
{
	private static final String PROFILE_NAME = "jidesoft-prs";

	/**
	 * Static, so one label backs the status bar of every frame built here; createStatusBar sets
	 * its first text and setCurrentDatabase replaces it later.
	 */
	private static final LabelStatusBarItem currentDatabase = new LabelStatusBarItem();

	public AnalyzeMainFrame(String title) throws HeadlessException
	{
		super(title);
		final boolean isMacOS = OSdetection.isMacOS();
		if (isMacOS)
		{
		}

		setIconImage(GuiUtils.getTitlebarIcon()); // set the icon in the title bar. 

		initMenubarsAndToolbars();
		// databaseAction below handles events of this kind, casting each one to DatabaseEvent.
		PrsEventBus.subscribeToDasebaseEvent(this, "DatabasedChanged");
	}

	private void initMenubarsAndToolbars()
	{
		MenubarToolbarManager.initActionsSubscribers();
	}

	public void showUI(Component mainComponent)
	{
		// Closing hides and disposes this frame, then calls
		// IwLearningManager.setLearningFrameVisible so the user is returned to the learning frame.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				super.windowClosing(e);
				AnalyzeMainFrame.this.setVisible(false);
				AnalyzeMainFrame.this.dispose();
				IwLearningManager.setLearningFrameVisible();
			}
		});

		DockableBarManager dockableBarManager = getDockableBarManager();
		// The profile key names the stored bar layout that loadLayoutData reads further down.
		dockableBarManager.setProfileKey(PROFILE_NAME);
		final StatusBar statusBar = createStatusBar();
		getContentPane().add(statusBar, BorderLayout.PAGE_END);

		// Bars and the main content are set up between beginLoadLayoutData and loadLayoutData, so
		// the saved layout is applied to them only once everything is in place.
		dockableBarManager.beginLoadLayoutData();

		try
        {
        	Collection dockableBars = dockableBarManager.getAllDockableBars();
        	// With no bars registered yet, the PrsClass menu bar and tool bar are added as the
        	// defaults; any exception here is ignored, so the frame is still shown.
        	if((dockableBars == null) || (dockableBars.isEmpty() ))
        	{
				dockableBarManager.addDockableBar( PrsClassMenuFactory.getMenuCommandBar());
				dockableBarManager.addDockableBar( PrsClassCommandBarFactory.getToolCommandBar() );
        	}
        }
        catch (Exception e)
        {
        }

        getFocusTraversalPolicy().getInitialComponent(this);

		// The main container's layout is replaced with BorderLayout so that mainComponent fills
		// its center.
		dockableBarManager.getMainContainer().setLayout(new BorderLayout());
		dockableBarManager.getMainContainer().add(mainComponent, BorderLayout.CENTER);

		dockableBarManager.loadLayoutData();

        // The saved location is applied after the bounds, so it overrides the position the bounds
        // set. With no saved bounds the frame takes its preferred size; with no saved location,
        // it is centered.
        Rectangle bounds = GlobalPreferencesManager.getGlobalPreferences().getManageMyDataBounds();
        if(bounds != null)
		{
			setBounds(bounds);
		}
		else
		{
			pack();
		}

		Point location = GlobalPreferencesManager.getGlobalPreferences().getManageMyDataLocation();
        if( location == null )
		{
			setLocationRelativeTo(null);
		}
		else
		{
			setLocation( location );
		}

		setVisible(true);
		toFront();
	}



	/**
	 * @return  The status bar below the analyze data window.
	 */
	private static StatusBar createStatusBar()
	{
		new GeneralPrefsTabPanel(); // created for its side effects only
		StatusBar statusBar = new StatusBar();

		// <- Interwrite Logo (built but not added to the status bar) ->
		LabelStatusBarItem prsIwLogoStatusbarItem = new LabelStatusBarItem();
		prsIwLogoStatusbarItem.setIcon(PrsIconFactory.getImageIcon("InterWrite_logo_16x16.png")); 
		prsIwLogoStatusbarItem.setPreferredWidth(40);
		prsIwLogoStatusbarItem.setAlignment( SwingConstants.CENTER );

		{
			// The label starts out with the path name of the data set currently selected in the
			// learning frame.
			final DataSet dataSet = IwLearningManager.getIwLearningFrame().getSelectedDataSet();
			currentDatabase.setText( dataSet.getPathName() );
		}
		currentDatabase.setFont( GuiUtils.getLocaleSpecificFont( 12, java.awt.Font.PLAIN ) );
		currentDatabase.setAlignment( SwingConstants.CENTER );

		// <- Locale Name (English)
		LabelStatusBarItem prsLocaleStatusbarItem = new LabelStatusBarItem();
		prsLocaleStatusbarItem.setText( PrsResourceBundle.getLocale().getDisplayName() );
		prsLocaleStatusbarItem.setFont( GuiUtils.getLocaleSpecificFont( 12, java.awt.Font.PLAIN ) );
		prsLocaleStatusbarItem.setAlignment( SwingConstants.CENTER );

		// <- Horizontal spacing, database panel.
		statusBar.add( currentDatabase, JideBoxLayout.FLEXIBLE );
		// Each label is followed by glue added with VARY, which takes up the spare width, while
		// the FLEXIBLE labels keep their own share.
		statusBar.add(Box.createGlue(), JideBoxLayout.VARY);

		// <- Horizontal spacing, locale text.
		statusBar.add( prsLocaleStatusbarItem, JideBoxLayout.FLEXIBLE );
		statusBar.add(Box.createGlue(), JideBoxLayout.VARY);

		return statusBar;
	}

	/**
	 * Handles database change events on the PrsEventBus.
	 *
	 * @param	event	Database Event.
	 */
	public void databaseAction( EventServiceEvent event )
	{
		// The event payload is shown through its toString value.
		setCurrentDatabase( ((DatabaseEvent)event).getPayload().toString()	);
	}

	public void setCurrentDatabase( String dataBase )
	{
		currentDatabase.setText( dataBase );
	}
}
