/*
 * Lays out a component in the centre with a read-only HTML help pane on one side, and sizes the
 * help pane from a share of the overall width.
 */
package com.zalrivo.prs.gui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The content of a wizard page or dialog: the given component beside a help pane showing an HTML
 * help text. The pane takes the page size; the help pane takes the given share of its width.
 */
public class PrsDefaultWizardContentPane extends JPanel {

	/** Share of the width the help pane takes when none is given. */
	private static final double DEFAULT_HELP_PERCENT = 0.3;

	public PrsDefaultWizardContentPane(JComponent content, String help, int width, int height) {
		this(content, help, width, height, 0, DEFAULT_HELP_PERCENT);
	}

	/**
	 * @param helpPosition	0 puts the help at the left of the content, any other value at the right
	 * @param helpPercent	share of the width for the help pane, e.g. 0.35
	 */
	public PrsDefaultWizardContentPane(JComponent content, String help, int width, int height,
			int helpPosition, double helpPercent) {
		super(new BorderLayout());

		JEditorPane helpPane = new JEditorPane("text/html", help);
		helpPane.setEditable(false);
		// The caret is set to 0 so the scroll pane opens at the top of the help text.
		helpPane.setCaretPosition(0);
		JScrollPane helpScrollPane = new JScrollPane(helpPane);
		helpScrollPane.setBorder(BorderFactory.createEmptyBorder());
		// The width is truncated: 600 at 0.3 gives 180 pixels, and BorderLayout gives the content
		// whatever width is left.
		helpScrollPane.setPreferredSize(new Dimension((int) (width * helpPercent), height));

		add(content, BorderLayout.CENTER);
		// Any non-zero position, negative values included, puts the help on the trailing side.
		add(helpScrollPane, helpPosition == 0 ? BorderLayout.LINE_START : BorderLayout.LINE_END);
		setPreferredSize(new Dimension(width, height));
	}
}
