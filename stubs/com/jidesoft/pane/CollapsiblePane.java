/*
 * Stand-in for the commercial JIDE Components class com.jidesoft.pane.CollapsiblePane:
 * a panel with a title bar (icon, title and an optional title component) over a content pane;
 * a click on the title bar collapses or expands the content. Mouse events on the title bar are
 * passed on to the pane's own mouse listeners as well.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.plaf.CollapsiblePaneUI;

public class CollapsiblePane extends JPanel {
	private final JLabel titleLabel = new JLabel();
	/** A font given to the title pane is the title's font. */
	private final JPanel titlePane = new JPanel(new BorderLayout()) {
		public void setFont(Font font) {
			super.setFont(font);
			titleLabel.setFont(font);
		}
	};
	private final JPanel contentHolder = new JPanel(new BorderLayout());
	private final CollapsiblePaneUI paneUI = new CollapsiblePaneUI(titlePane);
	private JComponent titleComponent;
	private boolean collapsed;
	private int contentPaneHeight = -1;

	public CollapsiblePane() {
		this("");
	}

	public CollapsiblePane(String title) {
		super(new BorderLayout());
		titleLabel.setText(title);
		titlePane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		titlePane.add(titleLabel, BorderLayout.LINE_START);
		titlePane.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				forward(e);
			}

			public void mouseReleased(MouseEvent e) {
				forward(e);
			}

			public void mouseClicked(MouseEvent e) {
				try {
					setCollapsed(!collapsed);
				} catch (PropertyVetoException ex) {
					// a vetoed change leaves the pane as it is
				}
				forward(e);
			}
		});
		add(titlePane, BorderLayout.PAGE_START);
		add(contentHolder, BorderLayout.CENTER);
	}

	private void forward(MouseEvent e) {
		dispatchEvent(SwingUtilities.convertMouseEvent(titlePane, e, this));
	}

	public CollapsiblePaneUI getUI() {
		return paneUI;
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public void setIcon(Icon icon) {
		titleLabel.setIcon(icon);
	}

	/** The look of the title bar; this stand-in has one look. */
	public void setStyle(int style) {
	}

	/** Whether a focused pane is marked; this stand-in marks none. */
	public void setFocusPainted(boolean focusPainted) {
	}

	/** Sits at the right end of the title bar. */
	public void setTitleComponent(JComponent component) {
		if (titleComponent != null) {
			titlePane.remove(titleComponent);
		}
		titleComponent = component;
		titlePane.add(component, BorderLayout.LINE_END);
		titlePane.revalidate();
	}

	public void setContentPane(Container contentPane) {
		contentHolder.removeAll();
		contentHolder.add(contentPane, BorderLayout.CENTER);
		contentHolder.revalidate();
	}

	/** Fixes the height of the content; -1 lets the content decide. */
	public void setContentPaneHeight(int height) {
		contentPaneHeight = height;
		contentHolder.revalidate();
	}

	public void setCollapsed(boolean collapse) throws PropertyVetoException {
		if (collapse == collapsed) {
			return;
		}
		fireVetoableChange("collapsed", collapsed, collapse);
		collapsed = collapse;
		contentHolder.setVisible(!collapse);
		revalidate();
		repaint();
		firePropertyChange("collapsed", !collapse, collapse);
		EventObject event = new EventObject(this);
		for (CollapsiblePaneListener listener : listenerList.getListeners(CollapsiblePaneListener.class)) {
			if (collapse) {
				listener.paneCollapsed(event);
			} else {
				listener.paneExpanded(event);
			}
		}
	}

	public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
		listenerList.add(CollapsiblePaneListener.class, listener);
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (contentPaneHeight >= 0 && !collapsed) {
			size.height = titlePane.getPreferredSize().height + contentPaneHeight;
		}
		return size;
	}
}
