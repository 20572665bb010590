/*
 * Stand-in for the commercial JIDE Grids class com.jidesoft.combobox.AbstractComboBox:
 * a read-only text field showing the selected item and a button that opens a chooser.
 * The text field editor is the first child, as callers expect. Setting an item fires the
 * property change "selectedItem".
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractComboBox extends JPanel {

	/** The editor: a panel holding the text field that shows the selected item. */
	public static class DefaultTextFieldEditorComponent extends JPanel {
		private final JTextField textField = new JTextField();

		public DefaultTextFieldEditorComponent() {
			super(new BorderLayout());
			textField.setEditable(false);
			add(textField, BorderLayout.CENTER);
		}

		public JTextField getEditorComponent() {
			return textField;
		}
	}

	private final DefaultTextFieldEditorComponent editor = new DefaultTextFieldEditorComponent();
	private final JButton button = new JButton("...");
	private Object selectedItem;

	protected AbstractComboBox() {
		super(new BorderLayout());
		add(editor, BorderLayout.CENTER);
		add(button, BorderLayout.LINE_END);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object chosen = choose(selectedItem);
				if (chosen != null) {
					setSelectedItem(chosen);
				}
			}
		});
	}

	/**
	 * Opens this box's chooser on the current item.
	 *
	 * @return the item chosen, or null when the chooser was cancelled
	 */
	protected abstract Object choose(Object current);

	/** The text shown for an item. */
	protected String toText(Object item) {
		return item == null ? "" : item.toString();
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		Object old = selectedItem;
		selectedItem = item;
		editor.getEditorComponent().setText(toText(item));
		firePropertyChange("selectedItem", old, item);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		editor.getEditorComponent().setEnabled(enabled);
		button.setEnabled(enabled);
	}

	protected JTextField getTextField() {
		return editor.getEditorComponent();
	}
}
