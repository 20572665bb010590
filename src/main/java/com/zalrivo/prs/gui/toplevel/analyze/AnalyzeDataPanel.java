package com.zalrivo.prs.gui.toplevel.analyze;

import com.zalrivo.prs.languages.PrsResourceBundle;
import com.jidesoft.pane.OutlookTabbedPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A split pane with the Outlook tabbed pane on the left side
 * and the card panel on the right side.
 */
public class AnalyzeDataPanel
extends JPanel
{
	static PrsResourceBundle res;

	private JSplitPane splitPane;


	/**
	 * Constructor.
	 */
	public AnalyzeDataPanel( OutlookTabbedPane leftComponent, CardPanel rightComponent )
	{
		// Must run first, because it creates splitPane.
		initComponents();

		// populate panel
		splitPane.setLeftComponent ( leftComponent  );
		splitPane.setRightComponent( rightComponent );
	}


	/**
	 * Initialize the UI.
	 */
	private void initComponents()
	{
		splitPane = new JSplitPane();
		setName( "fPRS" );
		setLayout( new BorderLayout() );

		// The initial width in pixels given to the outlook tab pane on the left.
		splitPane.setDividerLocation( 200 );
		splitPane.setDividerSize( 4 );
		add( splitPane, BorderLayout.CENTER );
	}
}
